/*
 * Shows a loaded resource in an ImageView. When the resource is an Animatable, it starts the
 * animation and keeps it so it can follow the onStart and onStop lifecycle calls. Load start,
 * clear and failure each drop the current resource and show the given placeholder or error
 * drawable. Subclasses decide through setResource how a resource is put on the view.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AnimatableImageTarget<Z> extends ViewTarget<ImageView, Z>
    implements Transition.ViewAdapter {
  /**
   * The animation of the current resource, or null when that resource is not Animatable; onStart
   * and onStop start and stop it.
   */
  @Nullable private Animatable animatable;

  public AnimatableImageTarget(ImageView view) {
    super(view);
  }

  @Override
  public void onLoadCleared(@Nullable Drawable placeholder) {
    super.onLoadCleared(placeholder);
    // Stopping before the resource is cleared keeps the old animation from running on after its
    // drawable is replaced.
    if (animatable != null) {
      animatable.stop();
    }
    setResourceInternal(null);
    setImageDrawableInternal(placeholder);
  }

  @Override
  public void onLoadStarted(@Nullable Drawable placeholder) {
    super.onLoadStarted(placeholder);
    setResourceInternal(null);
    setImageDrawableInternal(placeholder);
  }

  @Override
  public void onStart() {
    if (animatable != null) {
      animatable.start();
    }
  }

  @Override
  public void onStop() {
    if (animatable != null) {
      animatable.stop();
    }
  }

  @Override
  public void onLoadFailed(@Nullable Drawable errorDrawable) {
    super.onLoadFailed(errorDrawable);
    setResourceInternal(null);
    setImageDrawableInternal(errorDrawable);
  }

  public void setImageDrawableInternal(Drawable drawable) {
    view.setImageDrawable(drawable);
  }

  private void setResourceInternal(@Nullable Z resource) {
    setResource(resource);
    startAnimatable(resource);
  }

  @Override
  public void onResourceReady(@NonNull Z resource,
      @Nullable Transition<? super Z> transition) {
    // With no transition, or when the transition declines, the resource is set directly; otherwise
    // the transition places it and only the animation is started here.
    if (transition == null || !transition.transition(resource, this)) {
      setResourceInternal(resource);
    } else {
      startAnimatable(resource);
    }
  }

  /**
   * Any non-Animatable resource, including null, clears the field, so onStart no longer restarts
   * an old animation.
   */
  private void startAnimatable(@Nullable Z resource) {
    if (resource instanceof Animatable) {
      animatable = (Animatable) resource;
      animatable.start();
    } else {
      animatable = null;
    }
  }

  protected abstract void setResource(@Nullable Z resource);
}
