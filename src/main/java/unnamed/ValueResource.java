package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

/**
 * A simple {@link com.bumptech.glide.load.engine.Resource} implementation that wraps a particular object.
 *
 * <p>This resource does nothing.
 *
 * @param <T> The type of the data returned by the wrapped resource.
 */
public class ValueResource<T> implements Resource<T> {
  protected final T value;

  public ValueResource(@NonNull T value) {
    // Null is rejected at construction, so get never returns null.
    Preconditions.checkNotNull(value);
    this.value = value;
  }

  @Override
  @NonNull
  public final T get() {
    return value;
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public Class<T> getResourceClass() {
    // The value's runtime class, which may be a subclass of T.
    return (Class<T>) value.getClass();
  }

  @Override
  public final int getSize() {
    // Always 1, so size-based caches count it as one unit whatever the object.
    return 1;
  }

  @Override
  public void recycle() {
    // Do nothing.
  }
}
