/*
 * An abstract base that answers getMethod, getGenericType and getField by forwarding to the
 * BindingProvider it keeps from construction.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public abstract class ReflectedMember {
    protected final BindingProvider handle;

    public ReflectedMember(Class<?> scope, BindingProvider handle) {
        this.handle = handle;
    }

    public Method getMethod() {
        return handle.getMethod();
    }

    public Type getGenericType() {
        return handle.getGenericType();
    }

    public Field getField() {
        return handle.getField();
    }
}
