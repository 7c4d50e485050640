/*
 * A single-method contract that turns a source, a key and a context object into a string.
 */
package unnamed;

public interface PlaceholderResolver {

    String resolve(Object source, String key, Object context);
}
