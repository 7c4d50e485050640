/*
 * Glide transcoder that turns a decoded Bitmap resource into compressed bytes, using JPEG at
 * quality 100 unless another format and quality are given.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;

public class BitmapTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    private final Bitmap.CompressFormat format;
    private final int quality;

    public BitmapTranscoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapTranscoder(@NonNull Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull final Resource<Bitmap> resource, @NonNull Options options) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        resource.get().compress(format, quality, bos);
        // The bitmap is recycled once its bytes are in the stream, so the input resource must not
        // be used after transcode.
        resource.recycle();
        return new ValueResource<>(bos.toByteArray());
    }
}
