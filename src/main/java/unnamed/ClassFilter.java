package unnamed;

import java.lang.reflect.Type;

/**
 * A filter bound to one class; apply decides for a value of the object under the given key.
 */
public abstract class ClassFilter {
    protected final Class<?> clazz;

    public ClassFilter(Class<?> clazz) {
        this.clazz = clazz;
    }

    protected abstract boolean apply(SerializeContext serializeContext, Object object, Type type, Object key);
}
