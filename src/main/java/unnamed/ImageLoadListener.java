package unnamed;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

/**
 *
 * @param <R> The type of {@link Target}.
 */
public interface ImageLoadListener<R> {

  /**
   * Called when a load fails.
   *
   * @param e A {@link GlideException} describing the failure, or null.
   * @param model The model we were loading the resource for.
   * @param target The {@link Target} we were loading the resource into.
   * @param isFirstResource whether this is the first resource of the request.
   */
  boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target,
                            boolean isFirstResource);

  /**
   * Called each time a new resource is set onto the target.
   *
   * @param resource The loaded resource.
   * @param isFirstResource whether this is the first resource of the request.
   */
  boolean onResourceReady(R resource, Object model, Target<R> target,
                                    DataSource dataSource, boolean isFirstResource);
}
