/*
 * Hooks for adjusting Glide's builder options and registering components in Glide's registry for a
 * Context; the interface is marked deprecated.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

@Deprecated
public interface GlideConfigModule {

    void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder);

    void registerComponents(
            @NonNull Context context, @NonNull Glide glide, @NonNull Registry registry);
}
