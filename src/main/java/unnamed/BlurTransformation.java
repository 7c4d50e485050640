/*
 * A Glide bitmap transformation that shrinks the source by the sampling factor and then
 * stack-blurs the smaller copy with the given radius. Two instances are equal when radius and
 * sampling match. hashCode, toString and the disk cache key are all built from those same two
 * values.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    private static int DEFAULT_RADIUS = 25;
    private static int DEFAULT_SAMPLING = 1;

    private int radius;
    private int sampling;

    public BlurTransformation() {
        this(DEFAULT_RADIUS, DEFAULT_SAMPLING);
    }

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation &&
                ((BlurTransformation) o).radius == radius &&
                ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        // Worked example: radius 25 and sampling 1 give 737513610 + 25000 + 10 = 737538620. Equal
        // instances always get equal hashes.
        return 737513610 + radius * 1000 + sampling * 10;
    }

    @Override
    protected Bitmap transform(
            @NonNull Context context,
            @NonNull BitmapPool pool,
            @NonNull Bitmap toTransform,
            int outWidth,
            int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Sampling must be positive, since 0 would divide by zero. With a 400 by 300 source and
        // sampling 4, the working bitmap is 100 by 75. outWidth and outHeight do not affect this
        // size.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;

        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        applySourceProperties(toTransform, bitmap);

        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling makes the full source fit the smaller bitmap; the
        // filter flag smooths the downscale.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        return StackBlur.blur(bitmap, radius, true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        String input = "jp.wasabeef.glide.transformations.BlurTransformation.1"
                + radius + sampling;
        messageDigest.update(input.getBytes(Key.CHARSET));
    }

    @Override
    public String toString() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
