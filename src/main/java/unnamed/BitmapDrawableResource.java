package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A resource class that wraps an {@link android.graphics.drawable.BitmapDrawable}.
 */
public final class BitmapDrawableResource implements com.bumptech.glide.load.engine.Resource<BitmapDrawable>, com.bumptech.glide.load.engine.Initializable {
  private final Resources resources;
  private final com.bumptech.glide.load.engine.Resource<Bitmap> bitmapResource;

  /**
   * Returns a new {@link BitmapDrawableResource} that wraps the given
   * {@link Bitmap} resource if it is not null, and null otherwise.
   *
   * @param resources An Android resources object.
   * @param bitmapResource A resource wrapping a {@link Bitmap}.
   */
  @Nullable
  public static com.bumptech.glide.load.engine.Resource<BitmapDrawable> obtain(@NonNull Resources resources,
      @Nullable com.bumptech.glide.load.engine.Resource<Bitmap> bitmapResource) {
    // A null bitmap resource yields null instead of a wrapper, so callers must check the result.
    if (bitmapResource == null) {
      return null;
    }
    return new BitmapDrawableResource(resources, bitmapResource);
  }

  private BitmapDrawableResource(@NonNull Resources resources,
      @NonNull com.bumptech.glide.load.engine.Resource<Bitmap> bitmapResource) {
    this.resources = com.bumptech.glide.util.Preconditions.checkNotNull(resources);
    this.bitmapResource = com.bumptech.glide.util.Preconditions.checkNotNull(bitmapResource);
  }

  @Override
  public int getSize() {
    // The size is the wrapped bitmap resource's size; the drawable wrapper adds nothing.
    return bitmapResource.getSize();
  }

  @NonNull
  @Override
  public Class<BitmapDrawable> getResourceClass() {
    return BitmapDrawable.class;
  }

  @Override
  public void initialize() {
    // Initialization is forwarded only when the wrapped resource supports it; otherwise this does
    // nothing.
    if (bitmapResource instanceof com.bumptech.glide.load.engine.Initializable) {
      ((com.bumptech.glide.load.engine.Initializable) bitmapResource).initialize();
    }
  }

  @NonNull
  @Override
  public BitmapDrawable get() {
    // Each call builds a new BitmapDrawable around the wrapped resource's bitmap.
    return new BitmapDrawable(resources, bitmapResource.get());
  }

  @Override
  public void recycle() {
    // The wrapped resource owns the bitmap, so recycling is delegated to it.
    bitmapResource.recycle();
  }
}
