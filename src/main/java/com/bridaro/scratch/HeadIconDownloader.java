/*
 * Downloads an image from a URL with Glide, saves it as a PNG file, and remembers the last saved
 * URL so that a repeat request for the same URL skips the download when the file still exists.
 * downloadHeadIcon calls init first, which reads the remembered URL from private SharedPreferences
 * once, and then either reports a hit or hands off to loadBitmap. loadBitmap waits for the Glide
 * result on a new thread and saves it with saveBitmapToFile. Only after a successful save does it
 * store the URL through setHeadIconUrl and commitHeadIconUrl. The single shared instance keeps the
 * prefs, editor and remembered URL across calls.
 */
package com.bridaro.scratch;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.BitmapFuture;
import unnamed.LogUtils;

public class HeadIconDownloader {
    public interface DownloadCallback {
        public void onResult(boolean existed);
    }

    /**
     * All state lives on this one instance, so the init flag and the remembered URL are shared by
     * every caller of getInstance.
     */
    static final HeadIconDownloader INSTANCE = new HeadIconDownloader();

    public static HeadIconDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * The callback gets true on the caller's thread when the existing file is reused, and false on
     * a background thread after a fresh download and save. It is not called when the URL is empty,
     * the load fails or saving fails.
     */
    public void downloadHeadIcon(final Activity activity, final String userUrl, final String savePath, DownloadCallback callback) {
        // Must run before isSameHeadIconUrl, which reads the m_wxHeadIconUrl that init loads.
        init(activity);

        if(TextUtils.isEmpty(userUrl)) {
            LogUtils.info("BitmapDownloader", "UserUrl == null");
            return;
        }

        try {
            if(LogUtils.isEnabled()) LogUtils.info("BitmapDownloader", "get url:" + userUrl);
            if(userUrl == null || userUrl.isEmpty()) return;

            // Both checks must pass: a matching URL with a deleted file, or an existing file saved
            // from a different URL, still triggers a new download.
            if(isSameHeadIconUrl(userUrl) && isFileExist(savePath)) {
                if(LogUtils.isEnabled()) LogUtils.info("BitmapDownloader", "already download file:" + userUrl);
                if(callback != null) callback.onResult(true);
            } else {
                loadBitmap(activity, userUrl, savePath, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void loadBitmap(Activity activity, final String userUrl, final String savePath, final DownloadCallback callback) {
        BitmapFuture futureTarget = null;
        if(TextUtils.isEmpty(userUrl)) {
            LogUtils.info("BitmapDownloader", "userUrl:" + userUrl);
            return;
        }

        try {
            // submit starts the Glide request without blocking; any exception here leaves
            // futureTarget null, and the method returns below without calling back.
            RequestBuilder<Bitmap> requestBuilder = Glide.with(activity).asBitmap();
            requestBuilder.load(userUrl);
            futureTarget = requestBuilder.submit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(futureTarget == null) {
            if(LogUtils.isEnabled()) LogUtils.info("BitmapDownloader", "futureTarget is null");
            return;
        }

        final BitmapFuture _futureTarget = futureTarget;
        // get blocks until Glide finishes, so the wait runs on its own thread instead of the
        // calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = (Bitmap) _futureTarget.get();
                    if(bitmap != null) {
                        if(LogUtils.isEnabled()) LogUtils.info("BitmapDownloader", "load bitmap ok:" + userUrl);
                        boolean saved = saveBitmapToFile(bitmap, savePath);
                        if(saved) {
                            // Storing the URL only after the file is written means a later
                            // isSameHeadIconUrl match always refers to a file that was actually
                            // saved.
                            setHeadIconUrl(userUrl);
                            if(callback != null) callback.onResult(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    boolean saveBitmapToFile(Bitmap bitmap, String savePath) {
        FileOutputStream out = null;
        try {
            if(LogUtils.isEnabled()) LogUtils.info("BitmapDownloader", "savePngToFile start:" + savePath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 is passed, but PNG is lossless, so the value does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();

            // The path is checked after compressing, so a null or empty path still pays for the
            // encode and then returns false.
            if(savePath == null || savePath.isEmpty()) return false;
            File file = new File(savePath);
            out = new FileOutputStream(file);
            out.write(bytes);
            out.flush();
            out.close();

            if(LogUtils.isEnabled()) LogUtils.info("BitmapDownloader", "savePngToFile ok:" + savePath);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    void setHeadIconUrl(String headIconUrl) {
        if(headIconUrl == null || headIconUrl.isEmpty()) return;

        // The URL is kept in Base64 form, for example "abc" becomes "YWJj". isSameHeadIconUrl
        // encodes with the same default-charset getBytes and flags, so the two strings compare
        // equal for the same URL.
        String strBase64 = Base64.encodeToString(headIconUrl.getBytes(), Base64.NO_WRAP);
        // Writes to preferences only when the value actually changes.
        if(!m_wxHeadIconUrl.equals(strBase64)) {
            m_wxHeadIconUrl = strBase64;
            commitHeadIconUrl();
        }
    }

    boolean isFileExist(String path) {
        boolean result = false;
        try {
            File file = new File(path);
            result = file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(LogUtils.isEnabled()) LogUtils.info("BitmapDownloader", "isFileExist:" + result);
        return result;
    }

    boolean isSameHeadIconUrl(String headIconUrl) {
        if(headIconUrl == null || headIconUrl.isEmpty()) return false;

        String strBase64 = Base64.encodeToString(headIconUrl.getBytes(), Base64.NO_WRAP);
        // m_wxHeadIconUrl is "" when nothing is stored, and the Base64 of a non-empty URL is never
        // empty, so a first run always reports no match.
        boolean result = m_wxHeadIconUrl.equals(strBase64);

        if (LogUtils.isEnabled()) {
            LogUtils.info("BitmapDownloader", "m_wxHeadIconUrl:" + m_wxHeadIconUrl);
            LogUtils.info("BitmapDownloader", "strBase64:" + strBase64);
            LogUtils.info("BitmapDownloader", "isWxHeadIconUrlEqual:" + result);
        }
        return result;
    }

    void loadHeadIconUrl() {
        m_wxHeadIconUrl = prefs.getString("WXHeadIconUrl", "");
    }

    private boolean initialized;
    /**
     * Runs only on the first call; later calls return at once and never re-read preferences.
     */
    void init(Activity activity) {
        if(initialized) return;
        initialized = true;
        prefs = activity.getSharedPreferences("BitmapDownloader", Context.MODE_PRIVATE);
        editor = prefs.edit();
        loadHeadIconUrl();
    }

    void commitHeadIconUrl() {
        editor.putString("WXHeadIconUrl", m_wxHeadIconUrl);
        // commit writes synchronously; when reached from loadBitmap it blocks only the download
        // thread.
        editor.commit();
    }

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private String m_wxHeadIconUrl;
}
