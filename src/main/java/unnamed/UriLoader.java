/*
 * Adapts Uri models to a resolver for UrlModel. handles accepts only http and https schemes.
 * buildLoadData wraps the Uri's string form in a UrlModel and passes width, height and options
 * through unchanged. Factory builds one whose delegate is the MultiModelFactory's
 * UrlModel-to-InputStream resolver.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UriLoader<Data> implements ModelResolver<Uri, Data> {

    private static final Set<String> SUPPORTED_SCHEMES = Collections
            .unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));

    /**
     * Does all the loading; this class only converts the model type.
     */
    private final ModelResolver<UrlModel, Data> delegate;

    public UriLoader(ModelResolver<UrlModel, Data> delegate) {
        this.delegate = delegate;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull Uri model,
                                        int width,
                                        int height,
                                        @NonNull com.bumptech.glide.load.Options options) {
        return delegate.buildLoadData(new UrlModel(model.toString()), width, height, options);
    }

    @Override
    public boolean handles(@NonNull Uri model) {
        // Exact, case-sensitive match; a Uri with no scheme gives null, which the set never
        // contains, so it is not handled.
        return SUPPORTED_SCHEMES.contains(model.getScheme());
    }

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {

        @Override
        @NonNull
        public ModelResolver<Uri, InputStream> build(MultiModelFactory multiFactory) {
            return new UriLoader<>(multiFactory.build(UrlModel.class, InputStream.class));
        }
    }
}
