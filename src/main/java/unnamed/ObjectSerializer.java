package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Writes one value of the classes it is registered for; fieldName is the member name or the
 * element index, fieldType the declared type where one is known.
 */
public interface ObjectSerializer {
    void write(SerializeContext context, Object object, Object fieldName, Type fieldType) throws IOException;
}
