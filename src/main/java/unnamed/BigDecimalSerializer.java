/*
 * Writes a BigDecimal as its toString text through the context's writer, and writes a null value
 * as 0 or as null depending on WriteNullNumberAsZero.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;

public class BigDecimalSerializer implements ObjectSerializer, JsonTypeAdapter {
    public static final BigDecimalSerializer INSTANCE = new BigDecimalSerializer();

    @Override
    public void write(SerializeContext serializer, Object object, Object fieldName, Type fieldType) throws IOException {
        SerializeWriter out = serializer.getWriter();

        if (object == null) {
            if (out.isEnabled(SerializerFeature.WriteNullNumberAsZero)) {
                out.writeChar('0');
            } else {
                out.writeNull();
            }

            return;
        }

        BigDecimal val = (BigDecimal) object;

        out.write(val.toString());

        // Appends a dot only when class names are written, the declared type is not BigDecimal and
        // the scale is zero, so a value of 12 is written as 12.
        if (out.isEnabled(SerializerFeature.WriteClassName)
                && BigDecimal.class != fieldType) {
            if (val.scale() == 0) {
                out.writeChar('.');
            }
        }
    }
}
