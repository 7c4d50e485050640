/*
 * Writes an Object array as JSON array text. A null array becomes "[]" when WriteNullListAsEmpty
 * is on, and null otherwise. An element whose exact class equals componentType goes through the
 * given element serializer. Any other element gets a serializer from the context by its runtime
 * class. The array is pushed as the current serialization context while its elements are written,
 * and the previous context is restored afterwards.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

public class ObjectArraySerializer
        implements ObjectSerializer {
    private final Class<?> componentType;
    private final ObjectSerializer elementSerializer;

    public ObjectArraySerializer(Class<?> componentType,
                                 ObjectSerializer elementSerializer) {
        super();
        this.componentType = componentType;
        this.elementSerializer = elementSerializer;
    }

    @Override
    public final void write(SerializeContext context, Object object,
                            Object fieldName, Type fieldType)
            throws IOException {
        SerializeWriter out = context.getWriter();

        if (object == null) {
            if (out.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
                out.write("[]");
            } else {
                out.writeNull();
            }

            return;
        }

        Object[] array = (Object[]) object;
        int i,len;
        len = array.length;
        ContextRef ref = context.getContext();
        // Each element is then written with its index as the field name, under this array's
        // context.
        context.setContext(ref, object, fieldName, 0);

        try {
            out.append('[');
            for (i = 0; i < len; ++i) {
                // A comma is written before every element except the first. For example, ["a",
                // null, 3] with componentType String gives ["a" via elementSerializer, null, 3 via
                // the Integer lookup].
                if (i != 0) {
                    out.append(',');
                }

                Object item = array[i];

                if (item == null) {
                    out.append("null");
                    continue;
                }

                // This is an exact class match, so subclasses of componentType take the lookup
                // path.
                if (item.getClass() == componentType) {
                    elementSerializer.write(context, item, i, null);
                } else {
                    ObjectSerializer itemSerializer = context
                            .getObjectWriter(item.getClass());
                    itemSerializer.write(context, item, i, null);
                }
            }
            out.append(']');
        } finally {
            // Runs in finally, so the outer context comes back even when an element serializer
            // throws.
            context.setContext(ref);
        }
    }
}
