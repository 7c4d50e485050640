package unnamed;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.InputStream;

/**
 * Loads string models by turning them into {@link android.net.Uri}s and handing them to a Uri loader.
 *
 * @param <Data> The type of data that will be retrieved from the loader for the given string.
 */
public class StringUriLoader<Data> implements ModelLoader<String, Data> {
    private final ModelLoader<Uri, Data> uriLoader;

    public StringUriLoader(ModelLoader<Uri, Data> uriLoader) {
        this.uriLoader = uriLoader;
    }

    private static Uri toFileUri(String path) {
        return Uri.fromFile(new File(path));
    }

    @Nullable
    private static Uri parseUri(String model) {
        if (TextUtils.isEmpty(model)) {
            return null;
        }
        // absolute paths and strings without a scheme are treated as files
        Uri uri;
        if (model.charAt(0) == '/') {
            uri = toFileUri(model);
        } else {
            uri = Uri.parse(model);
            if (uri.getScheme() == null) {
                uri = toFileUri(model);
            }
        }

        return uri;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull String model, int width, int height,
                                        @NonNull com.bumptech.glide.load.Options options) {
        Uri uri = parseUri(model);
        // handles() accepts every string, so rejection happens here: an empty model or a Uri the
        // wrapped loader refuses yields null.
        if (uri == null || !uriLoader.handles(uri)) {
            return null;
        }
        return uriLoader.buildLoadData(uri, width, height, options);
    }

    @Override
    public boolean handles(@NonNull String model) {
        // Always true, and the real check is left to buildLoadData.
        return true;
    }

    /**
     * Factory for producing {@link StringUriLoader}s that load data from {@link InputStream}s.
     */
    public static class StreamFactory implements ModelLoaderFactory<String, InputStream> {

        @Override
        @NonNull
        public ModelLoader<String, InputStream> build(@NonNull MultiModelFactory multiFactory) {
            // Each factory wraps the Uri loader for the same data type.
            return new StringUriLoader<>(multiFactory.build(Uri.class, InputStream.class));
        }
    }

    /**
     * Factory for producing {@link StringUriLoader}s that load data from {@link ParcelFileDescriptor}s.
     */
    public static class ParcelFileDescriptorFactory
            implements ModelLoaderFactory<String, ParcelFileDescriptor> {

        @NonNull
        @Override
        public ModelLoader<String, ParcelFileDescriptor> build(@NonNull MultiModelFactory factory) {
            return new StringUriLoader<>(factory.build(Uri.class, ParcelFileDescriptor.class));
        }
    }

    /**
     * Factory for producing {@link StringUriLoader}s that load data from {@link AssetFileDescriptor}s.
     */
    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<String, AssetFileDescriptor> {

        @Override
        public ModelLoader<String, AssetFileDescriptor> build(@NonNull MultiModelFactory factory) {
            return new StringUriLoader<>(factory.build(Uri.class, AssetFileDescriptor.class));
        }
    }
}
