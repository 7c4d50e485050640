package unnamed;

/**
 * Told how far an upload has got.
 */
public interface ResponseCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
