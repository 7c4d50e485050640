package unnamed;

import android.content.Context;
import android.os.Handler;

/** A task on a Handler, as HandlerTaskFactory builds it. */
public class HandlerTask {
    public HandlerTask(Handler handler, Context context, TaskOptions options, TaskListener listener) {
    }
}
