package unnamed;

import java.util.concurrent.Future;

/**
 * A load whose result is waited for with get().
 */
public interface BitmapFuture<R> extends Future<R> {
}
