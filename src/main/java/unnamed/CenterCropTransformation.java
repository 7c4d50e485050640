/*
 * Crops bitmaps to fill the requested size by handing the work to BitmapCropper.crop, and makes
 * every instance interchangeable for caching: equals matches any instance of this class, hashCode
 * is a fixed constant, and the disk cache key is always fed the same fixed ID bytes.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public class CenterCropTransformation extends BaseBitmapTransformation {
    private static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CenterCrop".getBytes(Key.CHARSET);


    @Override
    public boolean equals(Object o) {
        return o instanceof CenterCropTransformation;
    }
    @Override
    protected Bitmap transform(@NonNull pgMrh pool, @NonNull Bitmap toTransform, int outWidth,
                               int outHeight) {
        return BitmapCropper.crop(pool, toTransform, outWidth, outHeight);
    }
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public int hashCode() {
        return -599754482;
    }
}
