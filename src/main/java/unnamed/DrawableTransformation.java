/*
 * Converts a Drawable to a Bitmap, runs the wrapped Bitmap transformation on it, and wraps a
 * changed result back into a BitmapDrawable resource. Equality, hash code and the disk cache key
 * all come from the wrapped transformation alone. Two instances that differ only in isRequired
 * therefore count as equal and share cache entries.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

/**
 * A {@link Transformation} that applies a {@link Bitmap} {@link Transformation} to a {@link Drawable}.
 */
public class DrawableTransformation implements Transformation<Drawable> {
  private final Transformation<Bitmap> transformation;
  /**
   * When true, a drawable that cannot be converted to a Bitmap causes an exception; when false, it
   * is passed through untouched.
   */
  private final boolean isRequired;

  public DrawableTransformation(Transformation<Bitmap> transformation, boolean isRequired) {
    this.transformation = transformation;
    this.isRequired = isRequired;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof DrawableTransformation) {
      DrawableTransformation other = (DrawableTransformation) o;
      return transformation.equals(other.transformation);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return transformation.hashCode();
  }

  @NonNull
  @Override
  public Resource<Drawable> transform(
      @NonNull Context context, @NonNull Resource<Drawable> resource, int outWidth,
      int outHeight) {
    BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
    Drawable drawable = resource.get();
    // The converter can return null for drawables it cannot turn into a Bitmap, and the next check
    // handles that case.
    Resource<Bitmap> bitmapResource = DrawableBitmapConverter.convert(bitmapPool, drawable, outWidth,
        outHeight);

    if (bitmapResource == null) {
      if (isRequired) {
        throw new IllegalArgumentException("Unable to convert " + drawable + " to a Bitmap");
      } else {
        // If we don't have to have a drawable, we can just return the original as a fallback.
        return resource;
      }
    }

    Resource<Bitmap> transformed = transformation.transform(context, bitmapResource, outWidth, outHeight);
    // If the transformation returns the same resource, nothing changed. The intermediate bitmap
    // resource is then recycled and the original drawable resource is returned, rather than
    // wrapping the bitmap.
    if (!transformed.equals(bitmapResource)) {
      return wrapBitmap(context, transformed);
    }
    transformed.recycle();
    return resource;
  }

  private Resource<Drawable> wrapBitmap(Context context, Resource<Bitmap> bitmapResource) {
    // Raw cast: BitmapDrawableResource yields a Resource of BitmapDrawable, which is used here as
    // a Resource of Drawable.
    return (Resource) BitmapDrawableResource.obtain(context.getResources(), bitmapResource);
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    transformation.updateDiskCacheKey(messageDigest);
  }

  public Transformation<BitmapDrawable> asBitmapDrawable() {
    // This unchecked cast relies on erasure. A BitmapDrawable input is still read as a Drawable,
    // and the output is either that input or a BitmapDrawable resource.
    return (Transformation<BitmapDrawable>) (Transformation<?>) this;
  }
}
