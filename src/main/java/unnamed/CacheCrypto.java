package unnamed;

import android.content.Context;

import com.ui.XxteaCipher;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Cached texts in the app's cache directory, stored encrypted with the save cipher when asked.
 */
public class CacheCrypto {

    /** Null when there is no context or no such cache. */
    public static String read(Context context, String key, boolean encrypted) {
        if (context == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), key);
        if (!file.isFile()) {
            return null;
        }
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            return new String(encrypted ? XxteaCipher.decryptDefault(bytes) : bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
