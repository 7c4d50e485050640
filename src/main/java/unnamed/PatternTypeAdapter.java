/*
 * Serializes a java.util.regex.Pattern as its source regex string, or as null, through a shared
 * INSTANCE.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.regex.Pattern;

/**
 * Pattern的序列化适配器类
 */
public class PatternTypeAdapter implements ObjectSerializer, JsonTypeAdapter {
    public static final PatternTypeAdapter INSTANCE = new PatternTypeAdapter();

    @Override
    public void write(SerializeContext serializeContext, Object object, Object fieldName,
                      Type fieldType) throws IOException {
        if (object == null) {
            serializeContext.writeNull();
            return;
        }

        Pattern pattern = (Pattern) object;
        serializeContext.write(pattern.pattern());
    }

}
