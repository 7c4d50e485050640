package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

/**
 * An interface for producing frames for a gif image.
 */
public interface GifDecoder {

    /**
     * An interface that can be used to provide reusable resources to {@link GifDecoder}
     * implementations.
     */
    interface BitmapProvider {
        /**
         * Returns a {@link Bitmap} with the given dimensions and config.
         */
        @NonNull
        Bitmap obtainBitmap(int width, int height, @NonNull Bitmap.Config config);

        /**
         * Releases the given {@link Bitmap}.
         */
        void release(@NonNull Bitmap bitmap);

        /**
         * Returns a byte array of the given size.
         */
        @NonNull
        byte[] obtainByteArray(int size);

        /**
         * Returns an int array of the given size.
         */
        @NonNull
        int[] obtainIntArray(int size);

        /**
         * Release the given array.
         */
        void release(@NonNull byte[] bytes);

        /**
         * Release the given array.
         */
        void release(@NonNull int[] array);
    }

    /**
     * The image size and loop count come from the decoded data.
     */
    int getLoopCount();

    int getWidth();
    int getHeight();

    @NonNull
    ByteBuffer getData();

    /**
     * Callers move frames with advance and fetch them with getNextFrame. rewind goes back to the
     * start.
     */
    int getCurrentFrameIndex();

    void advance();

    int getFrameCount();

    /**
     * Nullable, so callers must handle the case where no frame is produced.
     */
    @Nullable
    Bitmap getNextFrame();

    void rewind();

    void clear();

    /**
     * Sets the Bitmap.Config used for the frames this decoder produces.
     */
    void setConfig(@NonNull Bitmap.Config config);
}
