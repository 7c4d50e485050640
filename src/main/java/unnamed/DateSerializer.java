/*
 * Serializes a SimpleDateFormat as its pattern string through the context's writer, and writes
 * JSON null for a null value; the shared INSTANCE has no fields.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;

public class DateSerializer implements ObjectSerializer {
    public static final DateSerializer INSTANCE = new DateSerializer();

    @Override
    public void write(SerializeContext e, Object d, Object n, Type t) throws IOException {
        SerializeWriter w = e.getWriter();
        if (d == null) {
            w.writeNull();
        } else {
            SimpleDateFormat f = (SimpleDateFormat)d;
            String r = f.toPattern();
            // When WriteClassName is on and the runtime class differs from the declared type t,
            // the pattern is wrapped as an object holding the type key with the class name, then a
            // "val" field with the pattern.
            if (w.isEnabled(SerializerFeature.WriteClassName) && d.getClass() != t) {
                w.writeChar('{');
                w.writeFieldName(JSON.DEFAULT_TYPE_KEY);
                e.writeClassName(d.getClass().getName());
                w.writeFieldValue(',', "val", r);
                w.writeChar('}');
            } else {
                w.writeString(r);
            }

        }
    }
}
