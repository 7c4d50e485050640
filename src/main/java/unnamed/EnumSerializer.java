/*
 * Writes an enum value for the serializer. Null writes a JSON null. With WriteEnumUsingToString
 * enabled it writes the constant's toString as a value; otherwise it writes its ordinal as an int,
 * e.g. 2 for the third declared constant.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

public class EnumSerializer implements ObjectSerializer {

    public static final EnumSerializer INSTANCE = new EnumSerializer();

    @Override
    public void write(
            SerializeContext serializer,
            Object object,
            Object fieldName,
            Type fieldType
    ) throws IOException {

        SerializeWriter out = serializer.getWriter();

        if (object == null) {
            serializer.getWriter().writeNull();
            return;
        }

        if (serializer.isEnabled(SerializerFeature.WriteEnumUsingToString)) {
            serializer.write(
                    ((Enum<?>) object).toString()
            );
        } else {
            out.writeInt(((Enum<?>) object).ordinal());
        }
    }
}
