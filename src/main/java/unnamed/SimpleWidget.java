/*
 * Adds no members and behaves exactly like BaseWidget.
 */
package unnamed;

class SimpleWidget extends BaseWidget {
}
