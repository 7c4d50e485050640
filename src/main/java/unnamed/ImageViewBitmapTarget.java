package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A {@link ViewTarget} for loading {@link android.graphics.Bitmap Bitmaps}
 * into {@link android.widget.ImageView ImageViews}.
 */
public class ImageViewBitmapTarget extends AnimatableImageTarget<Bitmap> {

    public ImageViewBitmapTarget(ImageView view) {
        super(view);
    }

    /**
     * Sets the bitmap directly on the ImageView without wrapping it in a drawable.
     */
    @Override
    protected void setResource(Bitmap resource) {
        view.setImageBitmap(resource);
    }
}
