/*
 * A Glide LRU cache of resources keyed by Key, where each entry's cost is the resource's own
 * getSize. Evicted non-null items are handed to the registered removal listener. trimMemory maps
 * the system's trim levels to clearing the cache or halving it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.LruCache;

public class LruMemoryCache extends LruCache<Key, Resource<?>> implements ResourceCache {

    private ResourceCache.ResourceRemovedListener resourceRemovedListener;

    public LruMemoryCache(long size) {
        super(size);
    }

    @Override
    protected void onItemEvicted(@NonNull Key key,
                                 @Nullable Resource<?> item) {
        // Eviction is silent until setResourceRemovedListener has been called, and null items are
        // never forwarded.
        if (resourceRemovedListener != null && item != null) {
            resourceRemovedListener.onResourceRemoved(item);
        }
    }

    @Override
    public void setResourceRemovedListener(
            @NonNull ResourceCache.ResourceRemovedListener listener) {
        this.resourceRemovedListener = listener;
    }

    @Override
    protected int getSize(@Nullable Resource<?> item) {
        // A null item falls back to the base class size.
        return item == null ? super.getSize(null) : item.getSize();
    }

    @SuppressLint("InlinedApi")
    @Override
    public void trimMemory(int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            // In the background: clear everything.
            clearMemory();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            // UI hidden or critical pressure while running: keep about half.
            long size = getMaxSize();
            // Worked example: a max size of 100 MB trims down to 50 MB, evicting the least
            // recently used entries first.
            trimToSize(size / 2);
        }
    }
}
