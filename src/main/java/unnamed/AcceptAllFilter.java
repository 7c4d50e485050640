package unnamed;

import java.lang.reflect.Type;

/**
 * Filter that lets every value through, whatever the context, object, type or key.
 */
public class AcceptAllFilter extends ClassFilter {

    public AcceptAllFilter(Class<?> clazz) {
        super(clazz);
    }

    /**
     * apply
     *
     * @param serializeContext serializeContext
     * @param object object
     * @param type type
     * @param key key
     * @return boolean
     */
    @Override
    protected boolean apply(SerializeContext serializeContext, Object object,
        Type type, Object key) {
        return true;
    }
}
