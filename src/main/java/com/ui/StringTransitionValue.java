package com.ui;

/**
 * Keeps one string for each frame and applies the current frame's string to a text label, titled
 * actor or button. A widget's localized variant for that frame is tried first. Plain text is used
 * only when there is no variant or the variant is not taken.
 */
class StringTransitionValue extends FrameRenderer {
    String[] values;

    StringTransitionValue(NodeData data, SceneActor owner) {
        super(data);
        // The default starts as the owner's current text or title. Owners of other types leave it
        // null, so `draw` skips their frames unless display or keyframe text fills them.
        String defaultText = null;
        if (owner instanceof TextLabel) {
            defaultText =  ((TextLabel) owner).getText();
        } else if (owner instanceof TitledActor) {
            defaultText =  ((TitledActor) owner).getTitleText();
        } else if (owner instanceof ButtonWidget) {
            defaultText =  ((ButtonWidget) owner).getTitle();
        }
        values = new String[height];
        if (data.display != null) {
            // Display text replaces the owner's text as the default for every frame.
            defaultText =  ((NodeData.TextData) data.display).text;
        }
        for (int i = 0; i < values.length; i++) values[i] = defaultText;
        if (data.children == null) return;
        for (int i = 0; i < data.childTags.length; i++) {
            int frame = data.childTags[i];
            // Keyframes with tag -1 or beyond `height` are dropped, as for the colour table.
            if (frame < values.length && frame != -1) {
                values[frame] = ((NodeData.TextData) data.children[i]).text;
            }
        }
    }

    @Override
    void draw(SceneActor widget, SceneActor root, int frame, boolean force) {
        if (values[frame] == null) return;
        boolean done = false;
        if (widget instanceof TextLabel) {
            TextLabel l = (TextLabel) widget;
            // A localized entry for this frame wins; plain text is used only if there is none or
            // onInputEvent returns false.
            if (l.localizedEntry != null && l.localizedEntry.variants != null) {
                GameApp.LocalizedEntry entry = l.localizedEntry.variants.get(frame);
                if (entry != null) {
                    done = l.onInputEvent(entry, false);
                }
            }
            if (!done) {
                if (l.substitutionEnabled) {
                    // The raw frame string is stored as the template before it is shown, so
                    // substitution can be applied to it.
                    l.template = values[frame];
                }
                l.setTextInternal(values[frame]);
            }
        } else if (widget instanceof TitledActor) {
            TitledActor tw = (TitledActor) widget;
            if (tw.localizedEntry != null && tw.localizedEntry.variants != null) {
                GameApp.LocalizedEntry entry = tw.localizedEntry.variants.get(frame);
                if (entry != null) {
                    done = tw.onInputEvent(entry, false);
                }
            }
            if (!done) {
                tw.setTitle(values[frame]);
            }
        } else if (widget instanceof ButtonWidget) {
            ButtonWidget button = (ButtonWidget) widget;
            // Buttons look up their per-frame variants through `styleRef`, not through
            // `localizedEntry`.
            if (button.styleRef != null && button.styleRef.variants != null) {
                GameApp.LocalizedEntry entry = button.styleRef.variants.get(frame);
                if (entry != null) {
                    done = button.onInputEvent(entry, false);
                }
            }
            if (!done) {
                button.setTitle(values[frame]);
            }
        }

    }
}
