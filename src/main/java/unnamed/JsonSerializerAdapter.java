package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

public class JsonSerializerAdapter implements ObjectSerializer {
    public static JsonSerializerAdapter INSTANCE = new JsonSerializerAdapter();

    @Override
    public void write(SerializeContext serializer, Object object, Object fieldName, Type fieldType) throws IOException {
        // Writes the result of seAVg() raw, with no quoting added. Any object other than
        // com.alibaba.fastjson.PUrez throws ClassCastException.
        serializer.getWriter().write(((com.alibaba.fastjson.PUrez) object).seAVg());
    }
}
