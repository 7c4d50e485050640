/*
 * Predicate consulted with a serializer context, a value and its key.
 */
package unnamed;

public interface ActionCondition {
    boolean test(SerializeContext serializer, Object value, String key);
}
