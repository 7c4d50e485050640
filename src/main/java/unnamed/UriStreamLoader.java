/*
 * A Glide ModelLoader that turns media-image Uris into InputStreams. Only Uris accepted by handles
 * reach buildLoadData, which returns load data only for sizes that MediaUriUtils accepts. The
 * factory creates one loader per build call.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;

import java.io.InputStream;

public class UriStreamLoader implements ModelLoader<Uri, InputStream> {
    private final Context context;

    public static class UriStreamLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        private final Context context;

        public UriStreamLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        @NonNull
        public ModelLoader<Uri, InputStream> build(MultiModelFactory multiFactory) {
            return new UriStreamLoader(this.context);
        }
    }

    public UriStreamLoader(Context context) {
        // Only the application context is kept, so the loader does not hold a reference to
        // whatever shorter-lived context was passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        if (MediaUriUtils.isValidSize(width, height)) {
            return new ModelLoader.LoadData<>(new ObjectKey(uri), MediaStreamFetcher.create(this.context, uri));
        }
        return null;
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return MediaUriUtils.isMediaImage(uri);
    }
}
