/*
 * A cooldown task that, when triggered, refreshes the shared AbTestState and then runs each
 * configured action in list order. scheduleAbTest hands the base class its key, the time key and
 * ACTION_TAG to schedule it.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * AbTest
 */

public class AbTestTask extends CooldownTask {


    ArrayList<AbTest.Action> actions;
    public static final String ACTION_TAG = "abtest_action_" + AbTestTask.class.getSimpleName();

    public AbTestTask(Context context, ArrayList<AbTest.Action> actions, PreferenceStore preferenceStore) {
        super(context, preferenceStore);
        this.actions = actions;
    }

    @Override
    public void onTrigger() {
        // The refresh runs before the null check, so it happens even when no actions were given.
        AbTestState.INSTANCE.refresh();

        ArrayList<AbTest.Action> actions = this.actions;
        if (actions == null) {
            return;
        }
        for (AbTest.Action action : actions) {
            action.execute();
        }
    }

    public void scheduleAbTest() {
        // cooldown of 8 hours
        super.applyCooldown("task_key_ab", 28800000L, "task_updata_time", ACTION_TAG);
    }
}
