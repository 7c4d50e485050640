package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A target that only wants the loaded resource, at its original size.
 */
public abstract class BitmapTarget<T> implements Target<T> {
    private Lifecycle request;

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
    }

    @Override
    public void onCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public void getSize(@NonNull SizeCallback cb) {
        cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public void removeCallback(@NonNull SizeCallback cb) {
    }

    @Nullable
    @Override
    public Lifecycle getRequest() {
        return request;
    }

    @Override
    public void setRequest(@Nullable Lifecycle request) {
        this.request = request;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
