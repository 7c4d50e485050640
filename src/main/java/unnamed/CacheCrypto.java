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

    /** The text cached as key in dir, or null. */
    public static String decrypt(String dir, String key, boolean encrypted) {
        try {
            byte[] bytes = Files.readAllBytes(new File(dir, key).toPath());
            return new String(encrypted ? XxteaCipher.decryptDefault(bytes) : bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static void encrypt(String dir, String key, String text, boolean encrypted) {
        try {
            new File(dir).mkdirs();
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            Files.write(new File(dir, key).toPath(), encrypted ? XxteaCipher.encryptDefault(bytes) : bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
