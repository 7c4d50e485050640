/*
 * Turns a decoded Bitmap resource into a BitmapDrawable resource through the Resources given at
 * construction, as a Glide transcoder; the options argument is not used.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An {@link ResourceTranscoder} that converts {@link Bitmap}s into {@link BitmapDrawable}s.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
  private final Resources resources;

  public BitmapDrawableTranscoder(@NonNull Resources resources) {
    // Null resources fail here at construction rather than at the first transcode.
    com.bumptech.glide.util.Preconditions.checkNotNull(resources);
    this.resources = resources;
  }

  @Nullable
  @Override
  public com.bumptech.glide.load.engine.Resource<BitmapDrawable> transcode(@NonNull com.bumptech.glide.load.engine.Resource<Bitmap> toTranscode,
      @NonNull com.bumptech.glide.load.Options options) {
    return BitmapDrawableResource.obtain(resources, toTranscode);
  }
}
