/*
 * Serializes any value as its toString() text, writing null for null, through a shared INSTANCE.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

public class ObjectStringSerializer implements ObjectSerializer, JsonTypeAdapter {
    public static final ObjectStringSerializer INSTANCE = new ObjectStringSerializer();

    @Override
    public void write(SerializeContext serializeContext, Object object, Object fieldName, Type fieldType) throws IOException {
        if (object == null) {
            serializeContext.writeNull();
        } else {
            serializeContext.write(object.toString());
        }
    }
}
