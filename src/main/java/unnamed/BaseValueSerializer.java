package unnamed;

/**
 * Writes one member of an object: writeField writes its name, then its value.
 */
public abstract class BaseValueSerializer {
    protected final BindingProvider valueInfo;

    public BaseValueSerializer(BindingProvider valueInfo) {
        this.valueInfo = valueInfo;
    }

    public void writePrefix(SerializeContext context) {
        context.getWriter().writeFieldName(valueInfo.getFieldName());
    }

    public abstract void write(SerializeContext context, Object object) throws Exception;

    public void writeValue(SerializeContext context, Object value) throws Exception {
        write(context, value);
    }

    public void writeField(SerializeContext context, Object object) throws Exception {
        writePrefix(context);
        writeValue(context, object);
    }
}
