/*
 * A Glide model loader that passes each model through unchanged as its own data. buildLoadData
 * keys the load with a ModelKey of the model and pairs it with a fetcher that hands the model
 * straight back. handles accepts every model. One shared loader instance serves all model types,
 * and the nested factory returns that same instance.
 */
package unnamed;

import androidx.annotation.NonNull;

public class UnitModelLoader<Model> implements ModelLoader<Model, Model> {
    /**
     * A single untyped instance is cast to each requested type; this works because the loader
     * keeps no per-type state.
     */
    private static final UnitModelLoader<?> INSTANCE = new UnitModelLoader<>();

    /**
     * Returns the shared {@link UnitModelLoader} instance.
     *
     * @param <T> The type of the model.
     */
    @SuppressWarnings("unchecked")
    public static <T> UnitModelLoader<T> get() {
        return (UnitModelLoader<T>) INSTANCE;
    }


    @Deprecated
    public UnitModelLoader() {
    }

    @Override
    public LoadData<Model> buildLoadData(@NonNull Model model, int width, int height,
                                         @NonNull com.bumptech.glide.load.Options options) {
        return new LoadData<>(new ModelKey(model), new ModelDataFetcher<>(model));
    }

    @Override
    public boolean handles(@NonNull Model model) {
        return true;
    }


    public static class UnitFactory<Model> implements ModelLoaderFactory<Model, Model> {
        private static final UnitFactory<?> INSTANCE = new UnitFactory<>();

        /**
         * Returns a model factory that produces {@link UnitModelLoader} instances.
         *
         * @param <T> The type of the model.
         */
        @SuppressWarnings("unchecked")
        public static <T> UnitFactory<T> get() {
            return (UnitFactory<T>) INSTANCE;
        }

        @Deprecated
        public UnitFactory() {
        }

        @NonNull
        @Override
        public ModelLoader<Model, Model> build(MultiModelFactory multiFactory) {
            // multiFactory is not consulted; every build returns the shared loader.
            return UnitModelLoader.get();
        }

    }

    private static class ModelDataFetcher<Model> implements DataFetcher<Model> {
        private final Model model;

        ModelDataFetcher(Model model) {
            this.model = model;
        }

        @Override
        public void loadData(@NonNull com.bumptech.glide.Priority priority,
                             @NonNull DataCallback<? super Model> callback) {
            // The data arrives immediately on the calling thread, with no I/O, so cleanup and
            // cancel have nothing to do.
            callback.onDataReady(model);
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Class<Model> getDataClass() {
            // Reports the model's runtime class, e.g. a String model gives String.class.
            return (Class<Model>) model.getClass();
        }

        @NonNull
        @Override
        public com.bumptech.glide.load.DataSource getDataSource() {
            return com.bumptech.glide.load.DataSource.LOCAL;
        }

        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }
    }
}
