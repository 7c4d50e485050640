/*
 * A concrete, package-private AdAdapter that adds no behaviour of its own.
 */
package unnamed;

class DefaultAdAdapter extends AdAdapter {
}
