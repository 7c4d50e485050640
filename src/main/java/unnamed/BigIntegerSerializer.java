/*
 * Writes a BigInteger as unquoted decimal digits. A null value is written as 0 when
 * WriteNullNumberAsZero is enabled, and as null otherwise.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigInteger;

public class BigIntegerSerializer implements ObjectSerializer, JsonTypeAdapter {
    /**
     * The class holds no state, so this single instance can be shared.
     */
    public static final BigIntegerSerializer INSTANCE = new BigIntegerSerializer();

    @Override
    public void write(SerializeContext context,
            Object object, Object fieldName, Type fieldType) throws IOException {
        SerializeWriter out = context.getWriter();

        if (object == null) {
            if (out.isEnabled(SerializerFeature.WriteNullNumberAsZero)) {
                out.writeChar('0');
            } else {
                out.writeNull();
            }
            return;
        }

        BigInteger val = (BigInteger) object;
        // toString gives base-10 digits with a leading minus sign for negatives, written unquoted
        // as a number.
        out.write(val.toString());
    }

}
