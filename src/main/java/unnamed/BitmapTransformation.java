package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Base of the bitmap transformations: hands the bitmap and the bitmap pool to transform and
 * wraps what it returns.
 */
public abstract class BitmapTransformation implements Transformation<Bitmap> {

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap toTransform = resource.get();
        int width = outWidth == Integer.MIN_VALUE ? toTransform.getWidth() : outWidth;
        int height = outHeight == Integer.MIN_VALUE ? toTransform.getHeight() : outHeight;
        Bitmap transformed = transform(context.getApplicationContext(), Glide.get(context).getBitmapPool(), toTransform, width, height);
        return toTransform.equals(transformed) ? resource : new ValueResource<>(transformed);
    }

    protected abstract Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight);

    /** Gives the new bitmap the source's density and alpha. */
    protected void applySourceProperties(Bitmap source, Bitmap target) {
        target.setDensity(source.getDensity());
        target.setHasAlpha(source.hasAlpha());
    }
}
