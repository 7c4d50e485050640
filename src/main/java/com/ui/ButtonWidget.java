/*
 * A button actor that turns pointer input into visual state changes, parent selection writes and
 * listener callbacks. isActive handles a press: it runs a cooldown check and the click listeners,
 * plays the sound, shows the pressed look and may start a repeating long-touch task. onExit
 * handles release and notifies change listeners, while onUpdate only resets the visuals and
 * cancels that task. applyBehavior must run first to resolve the title and icon children that
 * applyData, setTitle and onInputEvent read. The field mode picks the behaviour: mode 0 returns to
 * "up" on release, mode 1 toggles, and mode 2 follows the parent through a binding listener.
 */
package com.ui;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.SnapshotArray;

import unnamed.ActionFactory;
import unnamed.AbstractBuilder;

public class ButtonWidget extends SceneActor implements StateListener {
    private int pressCount = 0;
    public TextLabel titleLabel;
    /**
     * SnapshotArray with begin/end lets listeners add or remove listeners during a callback
     * without disturbing the loop in progress.
     */
    private SnapshotArray<ButtonWidget.ClickListener> clickListeners;
    private boolean longTouch = false;
    private float longTouchDelay = 0.3f;
    /**
     * Cooldown length in seconds; presses are only rate-limited when this is above zero.
     */
    private float delay;
    /**
     * Set to delay on an accepted press and cleared by a delayed task, so a non-zero value means
     * the cooldown is still running.
     */
    private float elapsed;
    private SnapshotArray<ButtonWidget.ChangeListener> changeListeners;
    private AnimationBinder.BindingListener buttonListener;
    /**
     * Slot written into the parent's selection; -1 leaves the parent untouched.
     */
    private int buttonId = -1;
    private int buttonValue = -1;
    private int mode = 0;
    private int fadeType;
    private String soundName;
    private float fadeTime;
    /**
     * The repeating long-touch task while the button is held, or null; each exit path unregisters
     * it before clearing it.
     */
    private AbstractBuilder longTouchTask;
    private String currentKey;
    public SceneActor iconActor;
    GameApp.LocalizedEntry styleRef;

    @Override
    public String getDescription() {
        // The description comes from the icon child, so a button without one returns null.
        if (iconActor!=null) {
            return iconActor.getDescription();
        }
        return null;
    }

    @Override
    protected void onRemoved() {
        // The listener was installed on the parent's behavior, so it is detached there; the field
        // is cleared even if the detach was skipped.
        if (buttonListener!=null) {
            AnimationBinder animationBinder = parent.behavior;
            if (animationBinder!=null) {
                if (animationBinder.skinHolder!=null) {
                    animationBinder.removeBindingListener(buttonListener);
                }
            }
            this.buttonListener =null;
        }
        super.onRemoved();
        changeListeners =null;
    }

    void notifyChangeListeners() {
        if (changeListeners != null) {
            // Notifies each registered change listener once, in the order they were added.
            final Object[] beginChangeListeners = this.changeListeners.begin();
            for (int i = 0, n = changeListeners.size; i < n; i++) {
                ChangeListener changeListener = (ButtonWidget.ChangeListener) beginChangeListeners[i];
                changeListener.changed(this);
            }
            changeListeners.end();
        }
    }

    @Override
    public void onNameSet(String name) {
        if (iconActor!=null) {
            if (name!=null) {
                iconActor.onNameSet(name);
            }
        }
    }

    @Override
    public void onEnter(PointerEvent e) {

    }

    void setFadeProgress(float pct) {
        Matrix2D transform = this.transform;
        // Only a real change updates the transform and bumps changeId, so repeated calls with the
        // same value mark nothing dirty.
        if (transform.scaleFactor !=pct) {
            transform.scaleFactor =pct;
            transform.sizeMode =1;
            transform.changeId++;
        }
    }

    @Override
    public void onExit(PointerEvent e) {
        // Release undoes the pressed look: scale goes back to 1, or the children's "dark" region
        // is replaced with "null".
        if (fadeType == 2) {
            setFadeProgress(1);
        } else if (fadeType == 1) {
            for (int i = 0; i < children.size; i++) {
                SceneActor image = children.items[i];
                image.loadRegion("null");
            }
        }
        if (mode == 0) {
            if (behavior !=null) {
                if (behavior.skinHolder!=null) {
                    behavior.setSelectedPage("button", "up");
                }
            }
        } else if (mode == 1) {
            // toggle mode: flip the current state
            if (behavior !=null) {
                if (behavior.skinHolder!=null) {
                    String attr = behavior.getAttribute("button");
                    if (attr.equals("down")) {
                        behavior.setSelectedPage("button", "up");
                    } else if (attr.equals("up")) {
                        behavior.setSelectedPage("button", "down");
                    }
                }
            }
        }
        // Both id and value must be set; for example id 3 and value 2 in mode 0 writes index 2
        // into slot 3, while mode 1 writes 1 or 0 depending on whether the toggle now shows
        // "down".
        if (buttonValue != -1) {
            if (buttonId != -1) {
                if (parent != null) {
                    if (parent.behavior !=null) {
                        if (mode == 1) {
                            if (behavior != null) {
                                String attrValue = behavior.getAttribute("button");
                                parent.behavior.setSelectedIndex(buttonId, attrValue.equals("down") ? 1 : 0);
                            }
                        } else {
                            parent.behavior.setSelectedIndex(buttonId, buttonValue);
                        }
                    }
                }
            }
        }
        // With long touch, the change notifications were already sent during the press, so release
        // only cancels the repeat; otherwise release sends the single notification.
        if (longTouch) {
            if (longTouchTask!=null) {
                unregisterListener(longTouchTask);
                longTouchTask =null;
            }
        } else {
            if (changeListeners != null) {
                final Object[] beginChangeListeners = (Object[]) this.changeListeners.begin();
                for (int i = 0, n = changeListeners.size; i < n; i++) {
                    ChangeListener changeListener = (ButtonWidget.ChangeListener) beginChangeListeners[i];
                    changeListener.changed(this);
                }
            }
            if (changeListeners != null) {
                changeListeners.end();
            }
        }
    }

    @Override
    public void applyBehavior(PackageItem item) {
        // Named children are only available after the base class has applied the item, so this
        // call has to come first.
        super.applyBehavior(item);
        if (namedChildren!=null) {
            if (namedChildren.containsKey("title")) {
                titleLabel = (TextLabel) namedChildren.get("title");
            }
            if (namedChildren.containsKey("icon")) {
                iconActor = namedChildren.get("icon");
            }
        }
        // The package extension supplies the press effect type, click sound, pressed scale and
        // mode, and overrides the field defaults.
        PackageReader.ButtonExtReader btn = (PackageReader.ButtonExtReader) item.owner.extension;
        if (btn != null) {
            fadeType = btn.downFrame;
            soundName = btn.soundName;
            fadeTime = btn.clickScale;
            mode = btn.mode;
        }
        addEffect(this, true);
    }

    public String getTitle() {
        if (titleLabel != null) {
            return titleLabel.getText();
        }
        return null;
    }

    public void clearChangeListeners() {
        if (changeListeners != null) {
            changeListeners.clear();
        }
    }

    @Override
    public boolean isActive(PointerEvent event) {
        // ignore presses while the cooldown is running
        if ((delay > 0) && elapsed > 0) {
            return false;
        }
        // Cooldown example: with delay 0.5 a press sets elapsed to 0.5, and any press in the next
        // half second is rejected until the delayed task zeroes it.
        elapsed = delay;
        if (delay > 0) {
            AbstractBuilder task = ActionFactory.createDelayedRunnable(delay, () -> {
                elapsed = 0;
            });
            registerListener(task);
        }
        if (clickListeners!=null) {
            final Object[] beginClickListeners = (Object[]) this.clickListeners.begin();
            boolean passed = true;
            for (int i = 0, n = clickListeners.size; i < n; i++) {
                ClickListener changeListener = (ButtonWidget.ClickListener) beginClickListeners[i];
                // The first listener that returns false vetoes the press: no sound, no visual
                // change and no long-touch repeat.
                if (!changeListener.clicked(this, event)) {
                    passed = false;
                    break;
                }
            }
            clickListeners.end();
            if (!passed) {
                return false;
            }
        }
        if (soundName!=null) {
            if (!soundName.isEmpty()) {
                context.effectPlayer.playSound(soundName);
            }
        }
        if (fadeType == 2) {
            setFadeProgress(fadeTime);
        } else if (fadeType == 1) {
            for (int i = 0; i < children.size; i++) {
                SceneActor image = children.items[i];
                image.loadRegion("dark");
            }
        }
        // Toggle and radio modes leave the "down" page alone on press; release or the parent
        // binding sets it.
        if (mode == 1 || mode == 2) {

        } else {
            if (behavior !=null) {
                if (behavior.skinHolder!=null) {
                    behavior.setSelectedPage("button", "down");
                }
            }
        }
        if (longTouch) {
            if (longTouchTask != null) {
                unregisterListener(longTouchTask);
                longTouchTask = null;
            }
            // The first notification is sent at once with pressCount 1; the task then increments
            // pressCount on each firing and notifies again while the task is still registered.
            pressCount = 1;
            notifyChangeListeners();
            // repeats the change notification while the button is held
            AbstractBuilder task = ActionFactory.createRunnable(() -> {
                pressCount++;
                if (longTouch && longTouchTask != null) {
                    longTouchTask.setAlpha(0.1f);
                    notifyChangeListeners();
                }
            });
            registerListener(task);
            // The first setAlpha call uses longTouchDelay (0.3 unless applyData reads another
            // value), and each firing switches it to 0.1.
            task.setAlpha(longTouchDelay);
            task.setLayer(-1);
            longTouchTask = task;
        }
        return true;
    }

    @Override
    public void setTitle(String text) {
        if (titleLabel != null) {
            titleLabel.setText(text);
            if (styleRef != null) {
                // The raw text also becomes the lookup key, so in localized mode 1 it is looked up
                // in the common language table.
                currentKey = text;
                onInputEvent(styleRef, false);
            }
        }
    }

    public interface ClickListener {
        boolean clicked(ButtonWidget button,PointerEvent event);
    }

    public interface ChangeListener {
        void changed(ButtonWidget button);
    }

    @Override
    public void applyData(ObjectData widget) {
        super.applyData(widget);
        if (widget.props != null) {
            // Any "longTouch" property turns repeating on, and its number replaces the default
            // delay.
            JsonValue attr = widget.props.json.get("longTouch");
            if (attr != null) {
                longTouch = true;
                float v = attr.asFloat();
                longTouchDelay = v;
            }
        }
        if (widget.widget == null) return;
        ButtonData btn = (ButtonData) widget.widget;
        // The button's id and value come from the widget data's padding and fontSize fields.
        buttonId = btn.padding;
        buttonValue = btn.fontSize;
        if (titleLabel != null) {
            if (btn.width > 0) {
                titleLabel.setFontScale(btn.width);
            }
        }
        if (btn.upImage != null) {
            setTitle(btn.upImage);
        }
        if (btn.downImage != null) {
            onNameSet(btn.downImage);
        }
        if (btn.label != null) {
            soundName = btn.label;
        }
        // This branch only checks behavior, not skinHolder, before setting the initial "down"
        // page.
        if (btn.enabled && behavior != null) {
            behavior.setSelectedPage("button", "down");
        }
    }

    @Override
    public void setGroupEnabled(boolean value) {
        super.setGroupEnabled(value);
        // Disabling the button stops a running long-touch repeat; enabling it again does not
        // restart one.
        if (!value && longTouchTask!=null) {
            unregisterListener(longTouchTask);
            longTouchTask =null;
        }
    }

    public void removeRemoveListener(ButtonWidget.ChangeListener task) {
        if (changeListeners != null) {
            changeListeners.removeValue(task, true);
        }
    }

    @Override
    public void onUpdate(PointerEvent event) {
        // Resets the visuals and cancels the repeat, but sends no change notification and writes
        // no parent selection.
        if (fadeType == 2) {
            setFadeProgress(1);
        } else if (fadeType == 1) {
            for (int i = 0; i < children.size; i++) {
                SceneActor image = children.items[i];
                image.loadRegion("null");
            }
        }
        if (mode == 0) {
            if (behavior !=null) {
                if (behavior.skinHolder!=null) {
                    behavior.setSelectedPage("button", "up");
                }
            }
        }
        if (longTouchTask!=null) {
            unregisterListener(longTouchTask);
            longTouchTask =null;
        }
    }

    public ButtonWidget.ChangeListener addRemoveListener(ButtonWidget.ChangeListener task) {
        if (changeListeners == null) {
            // The listener array is created lazily and stays null until the first registration.
            changeListeners = new SnapshotArray(true, 4, ButtonWidget.ChangeListener.class);
        }
        changeListeners.add(task);
        return task;
    }

    @Override
    public void onTick() {
        // radio mode: follow the parent's value for this button's id
        if (mode == 2) {
            if (parent.behavior !=null) {
                if (parent.behavior.skinHolder!=null) {
                    // The parent's binding listener sets "down" when the parent's index for
                    // buttonId equals this button's buttonValue and "up" otherwise, giving radio
                    // behaviour across buttons that share an id.
                    AnimationBinder.BindingListener listener = (actor, name, id, altName, index, flag) -> {
                        if (id == buttonId) {
                            if (behavior !=null) {
                                if (behavior.skinHolder!=null) {
                                    if (buttonValue == index) {
                                        behavior.setSelectedPage("button", "down");
                                    } else {
                                        behavior.setSelectedPage("button", "up");
                                    }
                                }
                            }
                        }
                    };
                    parent.behavior.addBindingListener(listener);
                    // Only this reference is kept, so onRemoved can detach the listener from the
                    // parent.
                    buttonListener = listener;
                }
            }
        }
    }

    @Override
    public boolean onInputEvent(GameApp.LocalizedEntry info, boolean b2) {
        // A null entry re-applies the stored one; a new entry is stored and addRemoveEvent is
        // called before it is used.
        if (info == null) {
            info = styleRef;

        } else {
            styleRef = info;
            addRemoveEvent();
        }
        if ((info==null) || (titleLabel==null)) {
            return false;
        }
        String lang = context.getLanguageCode();
        String translation = info.translations.get(lang);
        // In mode 1 a matching entry in the common language texts, keyed by currentKey, overrides
        // the entry's own translation for the current language.
        if (info.mode == 1 && context.commonLanguageTexts!=null && this.currentKey!=null) {
            ObjectMap<String, String> entries = context.commonLanguageTexts.get(this.currentKey);
            if (entries!=null) {
                if (entries.containsKey(lang)) {
                    translation = entries.get(lang);
                }
            }
        }
        if (translation!=null) {
            titleLabel.setFont(context.getLanguageCode());
            if (info.mode == 0) {
                // Mode 0 stores the translation as both template and key, so later substitutions
                // start from the localized text.
                titleLabel.template = this.currentKey = translation;
            }
            // The cached text is cleared before the label is rebuilt, either through substitutions
            // or directly from the translation.
            titleLabel.text = null;
            if (titleLabel.substitutionEnabled && titleLabel.substitutions!=null) {
                if (info.mode == 1) {
                    titleLabel.template = this.currentKey = translation;
                }
                titleLabel.applySubstitutions();
            } else {
                titleLabel.setTextInternal(translation);
            }
            return true;
        }
        return false;
    }
}
