/*
 * Builds a table with one colour for each frame, then writes the colour for the current frame onto
 * a widget when drawing. Every entry starts as the display colour, or as the owner's colour when
 * there is no display data. Keyframes then override single entries. Titled actors and buttons
 * receive the colour on their title label.
 */
package com.ui;

class IntTransitionValue extends FrameRenderer {
    int[] values;

    IntTransitionValue(NodeData data, SceneActor owner) {
        super(data);
        values = new int[height];
        if (data.display != null) {
            int color = ((NodeData.ColorData) data.display).color;
            for (int i = 0; i < values.length; i++) values[i] = color;
        } else {
            for (int i = 0; i < values.length; i++) values[i] = owner.getColor();
        }
        if (data.children == null) return;
        for (int i = 0; i < data.childTags.length; i++) {
            int frame = data.childTags[i];
            // Tags of -1 and frames past the table are ignored. With height 10 and tags {0, 12,
            // -1}, only entry 0 is overridden.
            if (frame < values.length && frame != -1) {
                values[frame] = ((NodeData.ColorData) data.children[i]).color;
            }
        }
    }

    @Override
    void draw(SceneActor widget, SceneActor root, int frame, boolean force) {
        if (widget instanceof TitledActor) {
            ((TitledActor) widget).titleLabel.setColor(values[frame]);
        } else if (widget instanceof ButtonWidget) {
            ((ButtonWidget) widget).titleLabel.setColor(values[frame]);
        } else {
            widget.setColor(values[frame]);
        }
    }
}
