// Stand-in for Glide's ResourceDecoder (see Glide.java): the decoder interface that the project's
// copies (FileResourceLoader, ModelLoaderRegistry) implement and keep.
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
    boolean handles(T source, Options options) throws IOException;

    Resource<Z> decode(T source, int width, int height, Options options) throws IOException;
}
