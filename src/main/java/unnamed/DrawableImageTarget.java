/*
 * Image-load target that places a loaded Drawable into its ImageView. A null resource clears the
 * view's image.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class DrawableImageTarget extends AnimatableImageTarget<Drawable> {
    public DrawableImageTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(@Nullable Drawable loadingBitmap) {
        view.setImageDrawable(loadingBitmap);
    }
}
