package unnamed;

/**
 * Told how many bytes of a request's body have been sent so far, out of the total.
 */
public interface ProgressListener<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
