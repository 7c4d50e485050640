package unnamed;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Request options with static factories that each set a single option.
 */
public class ImageOptions extends BaseRequestOptions<ImageOptions> {

    /** The options as they stand, all at their defaults. */
    public ImageOptions defaults() {
        return this;
    }

    @CheckResult
    @NonNull
    public static ImageOptions diskCacheStrategyOf(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        // Each factory starts from defaults and sets exactly one option; @CheckResult flags
        // callers that discard the returned options instead of chaining on them.
        return new ImageOptions().diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    public static ImageOptions decodeTypeOf(@NonNull com.bumptech.glide.load.DecodeFormat decodeType) {
        return new ImageOptions().format(decodeType);
    }

    @CheckResult
    @NonNull
    public static ImageOptions resourceClassOf(@NonNull Class<?> resourceClass) {
        return new ImageOptions().decode(resourceClass);
    }

}
