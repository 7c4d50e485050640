package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * obj must be a com.alibaba.fastjson.GoyGr. It writes itself through seAVg to the context's
 * writer.
 */
public class FastJsonSerializer implements ObjectSerializer {
    public static FastJsonSerializer instance = new FastJsonSerializer();

    @Override
    public void write(SerializeContext serializeContext, Object obj, Object obj2, Type type) throws IOException {
        ((com.alibaba.fastjson.GoyGr) obj).seAVg(serializeContext.getWriter());
    }
}
