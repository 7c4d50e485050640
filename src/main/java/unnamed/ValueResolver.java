/*
 * Callback that turns a named value on a target into another object.
 */
package unnamed;

public interface ValueResolver {
    Object resolve(Object target, String name, Object value);
}
