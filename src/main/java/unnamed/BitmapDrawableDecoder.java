package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

import java.io.IOException;

/**
 * Decodes a {@link Bitmap} with the wrapped decoder and wraps the result as a
 * {@link BitmapDrawable} resource.
 *
 * @param <DataType> The type of the data that the wrapped decoder will actually decode.
 */
public class BitmapDrawableDecoder<DataType> implements ResourceDecoder<DataType, BitmapDrawable> {
    /**
     * Does the actual decoding. This class only changes the result type to BitmapDrawable.
     */
    private final ResourceDecoder<DataType, Bitmap> bitmapDecoder;
    private final Resources resources;

    public BitmapDrawableDecoder(@NonNull Resources resources,
                                 @NonNull ResourceDecoder<DataType, Bitmap> bitmapDecoder) {
        // Both arguments are required. Glide's checkNotNull throws here, at construction, rather
        // than on the first decode.
        this.resources = Preconditions.checkNotNull(resources);
        this.bitmapDecoder = Preconditions.checkNotNull(bitmapDecoder);
    }

    @Override
    public boolean handles(@NonNull DataType source, @NonNull Options options)
            throws IOException {
        // Accepts exactly the sources the wrapped decoder accepts.
        return bitmapDecoder.handles(source, options);
    }

    @Override
    public Resource<BitmapDrawable> decode(@NonNull DataType source, int width, int height,
                                           @NonNull Options options) throws IOException {
        // The wrapped decoder's Bitmap resource is handed to BitmapDrawableResource.obtain together
        // with the Resources.
        return BitmapDrawableResource.obtain(resources,
                bitmapDecoder.decode(source, width, height, options));
    }
}
