/*
 * Turns android.resource URIs into pooled bitmaps for an image-loading pipeline. handles accepts a
 * URI by its scheme alone. decode asks the injected DrawableLoader for a drawable at the requested
 * size, then passes it with the BitmapPool given at construction to BitmapResources.convert.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

/**
 * Decodes {@code android.resource} {@link android.net.Uri}s.
 *
 * <p> We obtain the resource {@link android.graphics.drawable.Drawable} via {@link DrawableLoader}
 * and then convert resulting drawable to bitmap using {@link BitmapResources}. </p>
 */

public class AndroidResourceUriDecoder implements ResourceDecoder<Uri, Bitmap> {

    private final DrawableLoader drawableLoader;
    private final BitmapPool bitmapPool;

    public AndroidResourceUriDecoder(DrawableLoader drawableLoader, BitmapPool bitmapPool) {
        this.drawableLoader = drawableLoader;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public boolean handles(@NonNull Uri source, @NonNull Options options) {
        // Only the scheme is compared, so any path under android.resource is accepted. Calling
        // equals on the constant gives false rather than an exception when getScheme returns null.
        return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(source.getScheme());
    }

    @Nullable
    @Override
    public Resource<Bitmap> decode(@NonNull Uri source, int width, int height, @NonNull Options options) {
        Resource<Drawable> drawableResource = drawableLoader.decode(source, width, height, options);
        // When the loader yields no resource, this decoder returns null too, and no conversion is
        // attempted.
        if (drawableResource == null) {
            return null;
        }
        Drawable drawable = drawableResource.get();
        return  BitmapResources.convert(bitmapPool, drawable, width, height);
    }

}
