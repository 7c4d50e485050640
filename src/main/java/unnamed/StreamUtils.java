/*
 * Reads an input stream to its end in 8 KB chunks and returns all the bytes; the caller keeps
 * ownership and must close the stream.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
   public static byte[] readAllBytes(InputStream in) throws IOException {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      byte[] buf = new byte[8192];

      int len;
      while ((len = in.read(buf, 0, buf.length)) != -1) {
         baos.write(buf, 0, len);
      }

      baos.flush();
      return baos.toByteArray();
   }
}
