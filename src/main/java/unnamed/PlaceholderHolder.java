/*
 * Package-private subclass of Placeholder that adds no members.
 */
package unnamed;

class PlaceholderHolder extends Placeholder {

}
