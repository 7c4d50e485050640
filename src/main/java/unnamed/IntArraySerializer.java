/*
 * Writes an int[] as a JSON-style array through SerializeWriter. A null array becomes [] when
 * WriteNullListAsEmpty is enabled, and null otherwise.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

public class IntArraySerializer implements ObjectSerializer {
	public static IntArraySerializer INSTANCE = new IntArraySerializer();

	@Override
	public final void write(SerializeContext serializer, Object object, Object fieldName, Type fieldType)
			throws IOException {
		SerializeWriter out = serializer.getWriter();

		int[] array = (int[]) object;

		if (array == null) {
			if (out.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
				out.write("[]");
			} else {
				out.writeNull();
			}
			return;
		}
		
		out.write('[');
		for (int i = 0; i < array.length; ++i) {
			// A comma precedes each element but the first, so {1,2,3} writes [1,2,3] and an empty
			// array writes [].
			if (i != 0) {
				out.write(',');
			}
			
			int val = array[i];
			
			out.writeInt(val);
		}
		out.write(']');
	}

}
