package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Where BaseApiRequest keeps its encrypted answer files.
 */
public class CacheDirProvider {
    public static String getBaseDir(Context context) {
        return context == null ? "" : new File(context.getFilesDir(), "api_cache").getPath() + File.separator;
    }
}
