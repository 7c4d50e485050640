/*
 * A Glide decoder that accepts every File and wraps it unchanged in a FileWrapper, ignoring size
 * and options.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;

public class FileResourceLoader implements com.bumptech.glide.load.ResourceDecoder<File, File> {
    @Override
    public com.bumptech.glide.load.engine.Resource<File> decode(@NonNull File model, int width, int height, @NonNull com.bumptech.glide.load.Options options) {
        return new FileWrapper(model);
    }

    @Override
    public boolean handles(@NonNull File model, @NonNull com.bumptech.glide.load.Options options) {
        return true;
    }
}
