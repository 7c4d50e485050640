/*
 * Chooses the ImageView target for a requested resource class. Exactly Bitmap gets a bitmap
 * target, and Drawable or any subclass gets a drawable target. Any other class throws
 * IllegalArgumentException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public class ViewTargetFactory {

    @NonNull
    public <Z> ViewTarget<ImageView, Z> createTarget(
            @NonNull ImageView view, @NonNull Class<Z> clazz) {
        if (Bitmap.class.equals(clazz)) {
            return (ViewTarget<ImageView, Z>) new ImageViewBitmapTarget(view);
        } else if (Drawable.class.isAssignableFrom(clazz)) {
            return (ViewTarget<ImageView, Z>) new DrawableImageTarget(view);
        } else {
            throw new IllegalArgumentException(
                    "Unhandled class: "
                            + clazz
                            + ", try .as*(Class).transcode(ResourceTranscoder)");
        }
    }
}
