/*
 * Writes Long values as JSON numbers through the serializer's writer. A null becomes 0 or null
 * depending on WriteNullNumberAsZero, and an optional L suffix marks the type.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

public class LongSerializer implements ObjectSerializer, JsonTypeAdapter {
    public static LongSerializer instance = new LongSerializer();

    @Override
    public void write(SerializeContext serializer, Object object, Object fieldName, Type fieldType) throws IOException {
        SerializeWriter out = serializer.getWriter();

        if (object == null) {
            if (out.isEnabled(SerializerFeature.WriteNullNumberAsZero)) {
                out.write('0');
            } else {
                out.writeNull();
            }
            return;
        }

        long val = ((Long) object).longValue();

        out.writeLong(val);

        // The L suffix is added only with WriteClassName, for values within int range, when the
        // declared field type is not Long. A 5 in an Object field is written as 5L, while
        // 5000000000 gets no suffix.
        if (serializer.isEnabled(SerializerFeature.WriteClassName)
                && val <= Integer.MAX_VALUE
                && val >= Integer.MIN_VALUE
                && fieldType != Long.class) {
            out.write('L');
        }
    }
}
