/*
 * Serializer that writes a BigNumber through the context's writer as the text of its toString,
 * with null handled by a writer feature.
 */
package unnamed;

import com.ui.BigNumber;

import java.io.IOException;
import java.lang.reflect.Type;

public class NumberAsStringSerializer implements ObjectSerializer {
	public final static NumberAsStringSerializer INSTANCE = new NumberAsStringSerializer();

	@Override
	public void write(SerializeContext serializer, Object object, Object fieldName, Type fieldType)
			throws IOException {
		SerializeWriter out = serializer.getWriter();

        if (object == null) {
            // Null writes a bare 0 when WriteNullNumberAsZero is enabled, otherwise a null, and
            // nothing more.
            if (out.isEnabled(SerializerFeature.WriteNullNumberAsZero)) {
            	out.write('0');
            } else {
            	out.writeNull();
            }
            return;
        }

		// Any non-null object must be a BigNumber or this cast throws ClassCastException.
		String text = ((BigNumber) object).toString();
		out.write(text);
	}
}
