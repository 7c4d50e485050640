package com.ui;

/**
 * Per-frame text for labels, titled widgets and buttons.
 */
class StringTransitionValue extends FrameRenderer {
    String[] values;

    StringTransitionValue(NodeData data, SceneActor owner) {
        super(data);
        // The owner's current text is the default unless the data carries display text.
        String defaultText = null;
        if (owner instanceof Label) {
            defaultText =  ((Label) owner).getText();
        } else if (owner instanceof TitledWidget) {
            defaultText =  ((TitledWidget) owner).getTitle();
        } else if (owner instanceof ButtonWidget) {
            defaultText =  ((ButtonWidget) owner).getTitle();
        }
        values = new String[height];
        if (data.display != null) {
            defaultText =  ((NodeData.TextData) data.display).text;
        }
        // Frames with no key share the default, which can be null.
        for (int i = 0; i < values.length; i++) values[i] = defaultText;
        if (data.children == null) return;
        for (int i = 0; i < data.childTags.length; i++) {
            int frame = data.childTags[i];
            if (frame < values.length && frame != -1) {
                values[frame] = ((NodeData.TextData) data.children[i]).text;
            }
        }
    }

    @Override
    void draw(SceneActor widget, SceneActor root, int frame, boolean force) {
        // A null value leaves the widget's text unchanged for that frame.
        if (values[frame] == null) return;
        boolean done = false;
        if (widget instanceof Label) {
            Label l = (Label) widget;
            // A localized entry for this frame wins; plain text is used only if there is none or
            // setLocalized returns false.
            if (l.localizedEntry != null && l.localizedEntry.entries != null) {
                GameApp.LocalizedEntry entry = l.localizedEntry.entries.get(frame);
                if (entry != null) {
                    done = l.setLocalized(entry, false);
                }
            }
            if (!done) {
                // With substitution on, the template changes along with the shown text.
                if (l.substitutionEnabled) {
                    l.template = values[frame];
                }
                l.setPlainText(values[frame]);
            }
        } else if (widget instanceof TitledWidget) {
            TitledWidget tw = (TitledWidget) widget;
            if (tw.localizedEntry != null && tw.localizedEntry.entries != null) {
                GameApp.LocalizedEntry entry = tw.localizedEntry.entries.get(frame);
                if (entry != null) {
                    done = tw.setLocalized(entry, false);
                }
            }
            if (!done) {
                tw.setTitle(values[frame]);
            }
        } else if (widget instanceof ButtonWidget) {
            ButtonWidget button = (ButtonWidget) widget;
            // Buttons find their per-frame entries through styleRef, not localizedEntry.
            if (button.styleRef != null && button.styleRef.entries != null) {
                GameApp.LocalizedEntry entry = button.styleRef.entries.get(frame);
                if (entry != null) {
                    done = button.setLocalized(entry, false);
                }
            }
            if (!done) {
                button.setTitle(values[frame]);
            }
        }

    }
}
