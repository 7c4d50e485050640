/*
 * Keeps the serialize context and key separator in per-thread slots while writeValue runs, then
 * returns the separator as it stands after writeValue returns.
 */
package unnamed;

public abstract class SerializerBase {
    private final static ThreadLocal<SerializeContext> contextLocal = new ThreadLocal<SerializeContext>();
    private final static ThreadLocal<Character>        charLocal    = new ThreadLocal<Character>();

    final char writeChar(SerializeContext context, Object object, char keySeperator) {

        contextLocal.set(context);
        charLocal.set(keySeperator);

        writeValue(object);

        // Only the context is cleared afterwards; the separator slot keeps its last value for this
        // thread.
        contextLocal.set(null);
        return charLocal.get();
    }

    public abstract void writeValue(Object object);
}
