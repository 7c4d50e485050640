/*
 * Writes a float array as a JSON array. NaN elements become null, and the other values are written
 * with Float.toString.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

public class FloatArraySerializer implements ObjectSerializer {
    public static final FloatArraySerializer INSTANCE = new FloatArraySerializer();

    @Override
    public final void write(SerializeContext serializer, Object object, Object fieldName, Type fieldType) throws IOException {
        SerializeWriter out = serializer.getWriter();
        // A null array becomes "[]" when WriteNullListAsEmpty is enabled, otherwise a JSON null.
        if (object == null) {
            if (out.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
                out.write("[]");
            } else {
                out.writeNull();
            }
            return;
        }
        float[] array = (float[]) object;
        // The loop writes every element but the last with a trailing comma, and the last is
        // written after the loop. Example: {1.5f, NaN} gives "[1.5,null]". An empty array returns
        // "[]" early.
        int size = array.length - 1;
        if (size == -1) {
            out.appendString("[]");
            return;
        }
        out.appendChar('[');
        int i = 0;
        while (i < size) {
            float value = array[i];
            if (Float.isNaN(value)) {
                out.writeNull();
            } else {
                out.appendString(Float.toString(value));
            }
            out.appendChar(',');
            i++;
        }
        float value = array[size];
        if (Float.isNaN(value)) {
            out.writeNull();
        } else {
            out.appendString(Float.toString(value));
        }
        out.appendChar(']');
    }
}
