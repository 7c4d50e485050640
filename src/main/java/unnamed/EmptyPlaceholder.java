/*
 * A PlaceholderHolder subtype that adds nothing of its own.
 */
package unnamed;

class EmptyPlaceholder extends PlaceholderHolder {
}
