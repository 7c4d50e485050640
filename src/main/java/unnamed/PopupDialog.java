package unnamed;

import com.ui.SceneActor;
import com.ui.TextLabel;

/**
 * A short message over the main screen (a result tip): shown for two seconds, then removed.
 */
public class PopupDialog extends SceneActor {

    public PopupDialog(String text) {
        loadLayout("common/提示弹窗");
        setTitle(text);
        setPivotAndVisible(0.5f, 0.5f, true);
        setPositionXY(context.getScaleX() * 0.5f, context.getScaleY() * 0.4f);
        registerListener(ActionFactory.createSequence(ActionFactory.createWait(2f),
                ActionFactory.createRunnable(this::remove)));
    }

    /** Fills a {name} placeholder of the message. */
    public PopupDialog putSubstitution(String name, Object value) {
        ((TextLabel) findActor("title")).putSubstitution(name, value).applySubstitutions();
        return this;
    }
}
