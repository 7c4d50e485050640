/*
 * Exposes a volatile canceled flag readable from any thread without locking.
 */
package unnamed;

import okhttp3.Call;

public class CallCancelFlag {
    private volatile boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel(Call call) {
    }
}
