package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

public class JsonSerializerAdapter implements ObjectSerializer {
    public static JsonSerializerAdapter INSTANCE = new JsonSerializerAdapter();

    @Override
    public void write(SerializeContext serializer, Object object, Object fieldName, Type fieldType) throws IOException {
        // Writes the result of toJSONString() raw, with no quoting added. Any object other than
        // com.alibaba.fastjson.JSONAware throws ClassCastException.
        serializer.getWriter().write(((com.alibaba.fastjson.JSONAware) object).toJSONString());
    }
}
