/*
 * Generic over an OssResult subtype; wrap returns a new, empty instance on each call.
 */
package unnamed;

import java.util.concurrent.Future;

public class FutureAdapter<T extends OssResult> {

    public FutureAdapter() {

    }

    public static FutureAdapter wrap(Future future, HttpRequestTask baseRequestTask) {
        return new FutureAdapter<>();
    }
}
