/*
 * A BitmapPool that keeps nothing. get and getDirty allocate a new bitmap on each call, and put
 * recycles a bitmap at once.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class SimpleBitmapPool implements BitmapPool {

    @Override
    @NonNull
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        return get(width, height, config);
    }

    @Override
    public void put(Bitmap bitmap) {
        // A bitmap handed to put can no longer be drawn afterwards.
        bitmap.recycle();
    }

    @Override
    @NonNull
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void clearMemory() {

    }

    @Override
    public void trimMemory(int level) {

    }

}
