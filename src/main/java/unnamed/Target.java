/*
 * Callback contract for something that receives a loaded resource: start, failure, ready with an
 * optional transition, and cleared. It supplies its size through a SizeCallback and stores a
 * Lifecycle-typed request handle. Because it extends Glide's LifecycleListener, it also receives
 * lifecycle callbacks.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Target<R> extends com.bumptech.glide.manager.LifecycleListener {

    void onLoadStarted(@Nullable Drawable placeholder);

    void onLoadFailed(@Nullable Drawable errorDrawable);

    void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition);

    void onCleared(@Nullable Drawable placeholder);

    void getSize(@NonNull SizeCallback cb);

    void removeCallback(@NonNull SizeCallback cb);

    @Nullable
    Lifecycle getRequest();

    void setRequest(@Nullable Lifecycle request);
}
