/*
 * Builds one text per frame and passes the drawn frame's text to the actor's onNameSet. Each slot
 * starts as the node's icon name, or as the actor's description when there is no display. Child
 * tags then overwrite single frames.
 */
package com.ui;

class TextFrameRenderer extends FrameRenderer {
    String[] texts;

    TextFrameRenderer(NodeData x, SceneActor act) {
        super(x);

        this.texts = new String[this.height];
        String iconName = act.getDescription();
        if (x.display != null)
            iconName = ((NodeData.IconData)x.display).iconName;

        if (iconName != null) {
            for (int i = 0; i < this.texts.length; i++)
                this.texts[i] = iconName;
        }

        if (x.children != null) {
            // Tags of -1, or tags not below the frame count, are skipped: with 3 frames, tag 3 is
            // ignored.
            for (int i = 0; i < x.childTags.length; i++) {
                int tag = x.childTags[i];
                if (tag < this.texts.length && tag != -1)
                    this.texts[tag] = ((NodeData.IconData)x.children[i]).iconName;
            }
        }
    }

    @Override
    void draw(SceneActor obj, SceneActor other, int frameIndex,
        boolean child) {
        obj.onNameSet(this.texts[frameIndex]);
    }
}
