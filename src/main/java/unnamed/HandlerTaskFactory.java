/*
 * Builds a HandlerTask by passing the handler, context, options and listener straight to its
 * constructor.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class HandlerTaskFactory {
    public HandlerTask create(
            Handler handler, Context context, TaskOptions options, TaskListener listener) {

        return new HandlerTask(handler, context, options, listener);
    }
}
