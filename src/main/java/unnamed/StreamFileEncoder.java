/*
 * Glide encoder that copies an InputStream into a file through a 64 KiB buffer borrowed from the
 * given ByteArrayPool. It returns true only if every chunk was written and the file closed without
 * an IOException. A failure is logged at debug level when that level is enabled and is reported as
 * false.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamFileEncoder implements Encoder<InputStream> {
    private static final String TAG = "StreamEncoder";
    private final ByteArrayPool byteArrayPool;

    public StreamFileEncoder(ByteArrayPool byteArrayPool) {
        this.byteArrayPool = byteArrayPool;
    }

    /**
     * InputStream -> file
     */
    @Override
    public boolean encode(@NonNull InputStream data, @NonNull File file, @NonNull Options options) {
        // The finally block returns the buffer to the pool on every path.
        byte[] buffer = byteArrayPool.get(65536, byte[].class);
        boolean success = false;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            // A read result of -1 ends the loop, and each write copies only the bytes just read.
            int read = data.read(buffer);
            while (read != -1) {
                os.write(buffer, 0, read);
                read = data.read(buffer);
            }
            // Closing inside the try means a failed close counts as a failure; the second close in
            // finally ignores any exception.
            os.close();
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // ignored
                }
            }
            byteArrayPool.put(buffer);
        }
        return success;
    }
}
