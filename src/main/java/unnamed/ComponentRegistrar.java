/*
 * Base hook whose registerComponents does nothing until a subclass overrides it to add components
 * to Glide's Registry.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

public abstract class ComponentRegistrar {

    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Default empty impl.
    }
}
