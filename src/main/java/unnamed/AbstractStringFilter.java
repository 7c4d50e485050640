/*
 * Base type for filters that map one string to another string.
 */
package unnamed;

public abstract class AbstractStringFilter implements MarkerInterface2 {

    public abstract String filter(String s);
}
