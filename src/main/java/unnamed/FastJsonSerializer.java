package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * obj must be a com.alibaba.fastjson.JSONStreamAware. It writes itself through writeJSONString to
 * the context's writer.
 */
public class FastJsonSerializer implements ObjectSerializer {
    public static FastJsonSerializer instance = new FastJsonSerializer();

    @Override
    public void write(SerializeContext serializeContext, Object obj, Object obj2, Type type) throws IOException {
        ((com.alibaba.fastjson.JSONStreamAware) obj).writeJSONString(serializeContext.getWriter());
    }
}
