package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

/**
 * One public field of a class, as the field writers and readers see it.
 */
public class BindingProvider {
    private final Field field;

    public BindingProvider(Field field) {
        this.field = field;
    }

    /**
     * Whether the field is written: static and transient fields are not.
     */
    public static boolean isWritten(Field field) {
        return (field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0;
    }

    public Object get(Object object) throws IllegalAccessException {
        return field.get(object);
    }

    public String getFieldName() {
        return field.getName();
    }

    public Class<?> getValueClass() {
        return field.getType();
    }

    public Type getFieldType() {
        return field.getGenericType();
    }

    public Type getGenericType() {
        return field.getGenericType();
    }

    public Field getField() {
        return field;
    }

    /**
     * Bindings are made from fields alone, so there is no accessor method.
     */
    public Method getMethod() {
        return null;
    }

    public <T extends Annotation> T getAnnotation(Class<T> type) {
        return field.getAnnotation(type);
    }
}
