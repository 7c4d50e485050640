package unnamed;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * A {@link ModelLoader} for converting byte arrays into data that can be decoded by Glide.
 *
 * @param <Data> The type of data that will be obtained from the given byte array
 *               (typically an {@link java.io.InputStream} or
 *               {@link ByteBuffer}).
 */
public class ByteArrayLoader<Data> implements ModelLoader<byte[], Data> {

    /**
     * Converts an array of bytes to a more useful model for decoding.
     *
     * @param <Data> The type of data produced from the bytes.
     */
    public interface ByteDecoder<Data> {
        /**
         * Converts the given bytes to the data model and returns it.
         *
         * @param model The bytes being loaded.
         */
        Data decode(byte[] model);

        /**
         * Returns the class of the data produced by this decoder.
         */
        Class<Data> getDataClass();
    }

    /**
     * Wraps each byte array in a ByteBuffer that shares the array instead of copying it.
     */
    public static class ByteBufferFactory implements ModelLoaderFactory<byte[], ByteBuffer> {
        @Override
        @NonNull
        public ModelLoader<byte[], ByteBuffer> build(
                @NonNull MultiModelFactory multiFactory) {
            return new ByteArrayLoader<>(new ByteDecoder<ByteBuffer>() {
                @Override
                public ByteBuffer decode(byte[] model) {
                    // ByteBuffer.wrap does not copy, so later writes to the array show through the
                    // buffer.
                    return ByteBuffer.wrap(model);
                }

                @Override
                public Class<ByteBuffer> getDataClass() {
                    return ByteBuffer.class;
                }
            });
        }

    }

    /**
     * One decoder serves every fetcher this loader builds, so it must not keep per-load state.
     */
    private final ByteDecoder<Data> decoder2;

    public ByteArrayLoader(ByteDecoder<Data> decoder2) {
        this.decoder2 = decoder2;
    }

    @Override
    public LoadData<Data> buildLoadData(
            @NonNull byte[] model, int width, int height, @NonNull com.bumptech.glide.load.Options options) {
        // The cache key is built from the same bytes that are decoded.
        return new LoadData<>(new ByteArrayKey(model), new ByteDataFetcher<>(model, decoder2));
    }

    @Override
    public boolean handles(@NonNull byte[] model) {
        // Every byte array is accepted, including an empty one; the decoder decides what the bytes
        // become.
        return true;
    }

    private static class ByteDataFetcher<Data> implements DataFetcher<Data> {
        private final byte[] model;
        private final ByteDecoder<Data> decoder;

        ByteDataFetcher(byte[] model, ByteDecoder<Data> decoder) {
            this.model = model;
            this.decoder = decoder;
        }

        @Override
        @NonNull
        public com.bumptech.glide.load.DataSource getDataSource() {
            // The bytes are already in memory, so no network or disk read takes place.
            return com.bumptech.glide.load.DataSource.LOCAL;
        }

        @Override
        public void loadData(
                @NonNull com.bumptech.glide.Priority priority, @NonNull DataCallback<? super Data> callback) {
            // Decodes at once on the calling thread and reports exactly once; an exception from
            // decode is thrown to the caller, not passed to the callback.
            callback.onDataReady(decoder.decode(model));
        }

        /**
         * Nothing to release, because all work finishes inside loadData.
         */
        @Override
        public void cleanup() {
            // Do nothing.
        }

        /**
         * Nothing to interrupt, because loadData has already returned its result.
         */
        @Override
        public void cancel() {
            // Do nothing.
        }

        @Override
        @NonNull
        public Class<Data> getDataClass() {
            return decoder.getDataClass();
        }
    }

    public static class InputStreamFactory implements ModelLoaderFactory<byte[], InputStream> {
        @Override
        @NonNull
        public ModelLoader<byte[], InputStream> build(
                @NonNull MultiModelFactory multiFactory) {
            return new ByteArrayLoader<>(new ByteDecoder<InputStream>() {
                @Override
                public InputStream decode(byte[] model) {
                    // Each call makes a new stream, so every load reads from the first byte.
                    return new ByteArrayInputStream(model);
                }

                @Override
                public Class<InputStream> getDataClass() {
                    return InputStream.class;
                }
            });
        }

    }
}
