/*
 * LRU cache built on Glide's LruCache that maps a model plus a width and height to a result. Keys
 * come from a pool shared by all instances. get borrows a key only for the lookup and returns it
 * straight away. A key passed to put belongs to the cache until eviction, when onItemEvicted
 * returns it to the pool.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

import java.util.Queue;

public class SizedCache<A, B> {
    private final LruCache<SizedKey<A>, B> cache;

    public SizedCache(long size) {
        // getSize is not overridden, so each entry counts as one and size caps the number of
        // entries.
        cache = new LruCache<SizedKey<A>, B>(size) {
            @Override
            protected void onItemEvicted(@NonNull SizedKey<A> key, @Nullable B image) {
                key.release();
            }
        };
    }

    @Nullable
    public B get(A model, int width, int height) {
        SizedKey<A> key = SizedKey.obtain(model, width, height);
        B result = cache.get(key);
        // return the lookup key to the pool
        key.release();
        return result;
    }

    public void put(A model, int width, int height, B result) {
        SizedKey<A> key = SizedKey.obtain(model, width, height);
        cache.put(key, result);
    }

    @VisibleForTesting
    static final class SizedKey<A> {
        /**
         * This one pool serves every SizedCache and every type argument, and access to it is
         * guarded by synchronizing on the queue itself.
         */
        private static final Queue<SizedKey<?>> KEY_POOL = Util.createQueue(0);
        private int width;
        private int height;
        private A model;

        private SizedKey() {
            // Private constructor.
        }

        private void init(A model, int width, int height) {
            this.model = model;
            this.width = width;
            this.height = height;
        }

        // SuppressWarnings because the key pool will only ever have SizedKey<A> in it because
        // nothing else is ever put into it.
        @SuppressWarnings("unchecked")
        static <A> SizedKey<A> obtain(A model, int width, int height) {
            // A pooled key is reused when one is available, and otherwise a new key is allocated.
            // Either way, init overwrites all three fields.
            SizedKey<A> sizedKey;
            synchronized (KEY_POOL) {
                sizedKey = (SizedKey<A>) KEY_POOL.poll();
            }
            if (sizedKey == null) {
                sizedKey = new SizedKey<>();
            }
            sizedKey.init(model, width, height);
            return sizedKey;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof SizedKey) {
                SizedKey<?> other = (SizedKey<?>) o;
                // model must be non-null, because equals and hashCode call it directly.
                return height == other.height && width == other.width && model.equals(other.model);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Example: height 2, width 3 and a model hash of 5 give (2 * 31 + 3) * 31 + 5 = 2020.
            int result = height;
            result = 31 * result + width;
            result = 31 * result + model.hashCode();
            return result;
        }

        /**
         * After release, the key can be handed out and overwritten again, so callers must not keep
         * using it.
         */
        public void release() {
            synchronized (KEY_POOL) {
                KEY_POOL.offer(this);
            }
        }
    }
}
