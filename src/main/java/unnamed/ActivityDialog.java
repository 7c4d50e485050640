/*
 * Dialog that skips show and dismiss when the Activity behind its context is already finishing, so
 * neither call reaches a window that is being torn down. findActivity resolves that Activity from
 * the context itself or from one ContextWrapper base level; when none is found, both calls go
 * through to Dialog as normal.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;

public class ActivityDialog extends  Dialog {

    public ActivityDialog(@NonNull Context context ,int theme) {
        super(context ,theme);
    }

    @Override
    public void dismiss() {
        Activity activity = findActivity();

        if (activity != null
                && activity.isFinishing()) {
            return ;
        }

        super.dismiss();
    }

    protected Activity findActivity() {
        Object context = getContext();

        if (context instanceof Activity) {
            return (Activity) context;
        } else if(context instanceof ContextWrapper) {
            // Only one unwrap step is taken: a context wrapped twice around an Activity yields
            // null here, and the finishing check is then skipped.
            context = ((ContextWrapper) context).getBaseContext();

            if (context != null
                    && context instanceof Activity) {
                return (Activity) context;
            }
        }

        return null;
    }

    @Override
    public void show() {
        Activity activity = findActivity();

        if (activity != null
                && activity.isFinishing()) {
            return ;
        }

        super.show();
    }
}
