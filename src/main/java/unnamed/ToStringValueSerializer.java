/*
 * Writes a value as its raw toString text after the prefix from writePrefix. A null value becomes
 * 0 when WriteNullNumberAsZero is enabled and null otherwise.
 */
package unnamed;

final class ToStringValueSerializer extends BaseValueSerializer {

    public ToStringValueSerializer(BindingProvider bindingProvider) {
        super(bindingProvider);
    }

    @Override
    public void writeValue(SerializeContext ctx, Object value) throws Exception {
        SerializeWriter out = ctx.getWriter();

        if (value == null) {
            if (out.isEnabled(SerializerFeature.WriteNullNumberAsZero)) {
                out.write('0');
            } else {
                out.writeNull();
            }

            return;
        }

        // The text is appended unquoted, so it must already be valid JSON, such as 12.5.
        out.append(value.toString());
    }

    @Override
    public void write(SerializeContext ctx, Object object) throws Exception {
        writePrefix(ctx);
        writeValue(ctx, object);
    }
}
