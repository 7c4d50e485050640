package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A target that shows what it loads in a view: the base of the image-view targets. Its size is the
 * view's laid-out size, and it keeps the request that loads into it.
 */
public abstract class ViewTarget<T extends View, Z> extends BitmapTarget<Z> {
    protected final T view;

    public ViewTarget(@NonNull T view) {
        this.view = view;
    }

    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public void onCleared(@Nullable Drawable placeholder) {
        onLoadCleared(placeholder);
    }

    @Override
    public void getSize(@NonNull SizeCallback cb) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width > 0 && height > 0) {
            cb.onSizeReady(width, height);
            return;
        }
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                cb.onSizeReady(v.getWidth(), v.getHeight());
            }
        });
    }
}
