/*
 * Stores Glide ResourceDecoder registrations grouped into named buckets and answers lookups by
 * model and resource class. bucketKeys sets the search order: queries walk buckets in that order,
 * and each bucket's entries in registration order, so earlier matches come first in the returned
 * list. Every public method is synchronized on the registry, and each query builds a new list.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ModelLoaderRegistry {
    private final List<String> bucketKeys = new ArrayList();
    private final Map<String, List<ModelLoaderRegistry.LoaderEntry<?, ?>>> entriesByBucket = new HashMap();

    public ModelLoaderRegistry() {
    }

    /**
     * Unlike getLoaders, this lists each matching resource class once, at the position of its
     * first match.
     */
    @NonNull
    public synchronized <T, R> List<Class<R>> getDecoderClasses(@NonNull Class<T> modelClass, @NonNull Class<R> resourceClass) {
        List<Class<R>> resourceClasses = new ArrayList();
        Iterator keyIterator = this.bucketKeys.iterator();

        while (keyIterator.hasNext()) {
            String bucketKey = (String) keyIterator.next();
            List<ModelLoaderRegistry.LoaderEntry<?, ?>> entries = (List) this.entriesByBucket.get(bucketKey);
            if (entries != null) {
                Iterator<ModelLoaderRegistry.LoaderEntry<?, ?>> entryIterator = entries.iterator();

                while (entryIterator.hasNext()) {
                    ModelLoaderRegistry.LoaderEntry<?, ?> entry = (ModelLoaderRegistry.LoaderEntry) entryIterator.next();
                    if (entry.matches(modelClass, resourceClass) && !resourceClasses.contains(entry.resourceClass))
                        resourceClasses.add((Class) entry.resourceClass);
                }
            }
        }

        return resourceClasses;
    }

    /**
     * Moves the given buckets to the front in the given order, while the rest keep their old
     * relative order. Example: old [a, b, c] with [c, x] becomes [c, x, a, b]. Lookups skip
     * buckets that have no registered entries.
     */
    public synchronized void prependBuckets(@NonNull List<String> list) {
        List<String> originalBuckets = new ArrayList(this.bucketKeys);
        this.bucketKeys.clear();
        this.bucketKeys.addAll(list);
        Iterator bucketIterator = originalBuckets.iterator();

        while (bucketIterator.hasNext()) {
            String originalBucket = (String) bucketIterator.next();
            if (!list.contains(originalBucket))
                this.bucketKeys.add(originalBucket);
        }

    }

    @NonNull
    public synchronized <T, R> List<ResourceDecoder<T, R>> getLoaders(@NonNull Class<T> modelClass, @NonNull Class<R> resourceClass) {
        List<ResourceDecoder<T, R>> loaders = new ArrayList();
        Iterator keyIterator = this.bucketKeys.iterator();

        while (keyIterator.hasNext()) {
            String bucketKey = (String) keyIterator.next();
            List<ModelLoaderRegistry.LoaderEntry<?, ?>> entries = (List) this.entriesByBucket.get(bucketKey);
            if (entries != null) {
                Iterator<ModelLoaderRegistry.LoaderEntry<?, ?>> entryIterator = entries.iterator();

                while (entryIterator.hasNext()) {
                    ModelLoaderRegistry.LoaderEntry<?, ?> entry = (ModelLoaderRegistry.LoaderEntry) entryIterator.next();
                    if (entry.matches(modelClass, resourceClass))
                        loaders.add((ResourceDecoder) entry.loader);
                }
            }
        }

        return loaders;
    }

    /**
     * A new bucket name is appended after all existing ones, so it is searched last until
     * prependBuckets moves it.
     */
    public synchronized <T, R> void register(@NonNull String bucket, @NonNull ResourceDecoder<T, R> loader, @NonNull Class<T> modelClass, @NonNull Class<R> resourceClass) {
        this.getOrCreateEntries(bucket).add(new ModelLoaderRegistry.LoaderEntry(modelClass, resourceClass, loader));
    }

    @NonNull
    private synchronized List<ModelLoaderRegistry.LoaderEntry<?, ?>> getOrCreateEntries(@NonNull String bucket) {
        if (!this.bucketKeys.contains(bucket))
            this.bucketKeys.add(bucket);

        List<ModelLoaderRegistry.LoaderEntry<?, ?>> entries = (List) this.entriesByBucket.get(bucket);
        if (entries == null) {
            entries = new ArrayList();
            this.entriesByBucket.put(bucket, entries);
        }

        return (List) entries;
    }

    private static class LoaderEntry<T, R> {
        private final Class<T> dataClass;
        final Class<R> resourceClass;
        final ResourceDecoder<T, R> loader;

        public LoaderEntry(@NonNull Class<T> dataClass, @NonNull Class<R> transcodeClass, ResourceDecoder<T, R> loader) {
            this.dataClass = dataClass;
            this.resourceClass = transcodeClass;
            this.loader = loader;
        }

        /**
         * Matches when the requested data class is the entry's class or a subtype, and the
         * requested resource class is the entry's resource class or a supertype. Example: an entry
         * for (InputStream, String) matches a request for (FileInputStream, CharSequence).
         */
        public boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> transcodeClass) {
            return this.dataClass.isAssignableFrom(dataClass) && transcodeClass.isAssignableFrom(this.resourceClass);
        }
    }
}
