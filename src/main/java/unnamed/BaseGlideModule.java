package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

/**
 * The app's image-loading module: it may set options and register components; by default it
 * does neither.
 */
public abstract class BaseGlideModule extends ComponentRegistrar implements GlideConfigModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }
}
