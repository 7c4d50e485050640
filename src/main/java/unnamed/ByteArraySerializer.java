/*
 * Writes a byte array field through the serializer's writer. A null value becomes "[]" when
 * WriteNullListAsEmpty is enabled, otherwise a JSON null.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

public class ByteArraySerializer implements ObjectSerializer {
    public static ByteArraySerializer INSTANCE = new ByteArraySerializer();

    @Override
    public final void write(SerializeContext serializer, Object object, Object fieldName, Type fieldType) throws IOException {
        SerializeWriter out = serializer.getWriter();
        if (object == null) {
            if (out.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
                out.write("[]");
            } else {
                out.writeNull();
            }
            return;
        }
        // The output format for non-null arrays is whatever SerializeWriter.writeByteArray
        // produces.
        byte[] array = (byte[]) object;
        out.writeByteArray(array);
    }
}
