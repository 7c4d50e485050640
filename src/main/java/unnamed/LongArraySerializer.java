/*
 * Writes a libGDX LongArray as a JSON array of its first size items, separated by commas; items
 * beyond size are ignored. A null value becomes [] when WriteNullListAsEmpty is enabled and null
 * otherwise.
 */
package unnamed;

import com.badlogic.gdx.utils.LongArray;

import java.io.IOException;
import java.lang.reflect.Type;

public class LongArraySerializer implements ObjectSerializer {
   public static final LongArraySerializer INSTANCE = new LongArraySerializer();

   @Override
   public final void write(SerializeContext context, Object object, Object fieldName, Type fieldType) throws IOException {
      SerializeWriter writer = context.getWriter();
      if (object == null) {
         if (writer.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
            writer.write("[]");
         } else {
            writer.writeNull();
         }

      } else {
         output: {
            LongArray array;
            items: {
               array = (LongArray)object;
               if (array.size == 0) {
                  writer.appendText("[]");
               } else {
                  writer.appendChar('[');

                  for(int i = 0; i < array.size; ++i) {
                     long value = array.items[i];
                     if (i != 0) {
                        writer.appendChar(',');
                     }

                     writer.writeLong(value);
                  }
                  // Breaking items after the loop falls through to the closing bracket. The empty
                  // case breaks output instead, because appendText has already written both
                  // brackets; for items 3 and 7 the output is [3,7].
                  break items;
               }
               break output;
            }

            writer.appendChar(']');
         }
      }
   }
}
