/*
 * Draws an image as a nine-slice grid of nine quads held in one vertex array, with five floats per
 * vertex and the color in the third. applyBehavior takes border sizes, actor size and texture
 * coordinates from a PackageItem. markClean refreshes colors when dirty and, when the world
 * transform version changes, rebuilds the local grid positions and transforms them to screen
 * space. onBeforeDraw submits all 180 floats, and fill flips from ObjectData mirror the grid
 * lines.
 */
package com.ui;

import static com.badlogic.gdx.graphics.GL20.GL_ONE_MINUS_SRC_ALPHA;
import static com.badlogic.gdx.graphics.GL20.GL_SRC_ALPHA;

public class QuadRenderer extends SceneActor {
    private final float[] vertices = new float[180];
    private float width, top;
    private float left;
    private float height;
    private UvRegion atlas;
    private int srcBlend;
    private int dstBlend;
    private boolean dirty2 = false;
    private ShaderEntry shaderEntry;
    private boolean flipX, flipY;

    public QuadRenderer() {
        srcBlend = GL_SRC_ALPHA;
        dstBlend = GL_ONE_MINUS_SRC_ALPHA;
        flipX = flipY = false;
    }

    @Override
    public void onClip(BlendMode p_clip) {
        // These blend functions replace the default source-alpha pair set in the constructor.
        srcBlend = p_clip.srcFunc;
        dstBlend = p_clip.dstFunc;
    }

    @Override
    protected void onDebugChanged() {
        // Debug mode swaps in the stage's grayed shader; otherwise the base region's shader entry
        // is used.
        if (debugEnabled) {
            shaderEntry = context.stage.grayedShader;
        } else {
            shaderEntry = baseRegion;
        }
    }

    @Override
    public void markClean() {
        if (dirty) {
            dirty = false;

            float[] v = vertices;
            // The packed int color is reinterpreted bit for bit as a float and written to each
            // vertex's third float, 36 slots in all.
            float packedFloatColor = Float.intBitsToFloat(packedColor);
            v[2] = v[7] = v[12] = v[17] = v[22] = v[27] = v[32] = v[37] = v[42] = v[47] = v[52] = v[57] = v[62] = v[67] = v[72] = v[77] = v[82] = v[87] = v[92] = v[97] = v[102] = v[107] = v[112] = v[117] = v[122] = v[127] = v[132] = v[137] = v[142] = v[147] = v[152] = v[157] = v[162] = v[167] = v[172] = v[177] = packedFloatColor;
        }
        if (cacheVersion != transform.worldVersion || dirty2) {
            dirty2 = false;
            cacheVersion = transform.worldVersion;
            // Positions are transformed in place, so the local grid coordinates must be rewritten
            // first; otherwise each rebuild would transform values that were already transformed.
            updateVerticalUvs();
            updateHorizontalUvs();
            float m00, m01, m02, m10, m11, m12, x, y;
            float[] v = vertices;
            m00 = transform.worldMatrix.m00;
            m10 = transform.worldMatrix.m10;
            m01 = transform.worldMatrix.m01;
            m11 = transform.worldMatrix.m11;
            m02 = transform.worldMatrix.m02;
            m12 = transform.worldMatrix.m12;
            // nine patches, each with four vertices of five floats
            for (int i = 0; i < 9; i++) {
                int offset = i * 20;

                x = v[offset + 0];
                y = v[offset + 1];
                v[offset + 0] = m00 * x + m01 * y + m02;
                v[offset + 1] = x * m10 + y * m11 + m12;

                x = v[offset + 5];
                y = v[offset + 6];
                v[offset + 5] = m00 * x + m01 * y + m02;
                v[offset + 6] = x * m10 + y * m11 + m12;

                x = v[offset + 10];
                y = v[offset + 11];
                v[offset + 10] = m00 * x + m01 * y + m02;
                v[offset + 11] = x * m10 + y * m11 + m12;

                x = v[offset + 15];
                y = v[offset + 16];
                v[offset + 15] = m00 * x + m01 * y + m02;
                v[offset + 16] = x * m10 + y * m11 + m12;
                // Once a patch's four corners are in world space, its 20 floats are passed to
                // LayoutUtils.transformBox with the stage projection.
                LayoutUtils.transformBox(vertices, offset, context.stage.projection);
            }
        }
    }

    /**
     * Computes the four y grid lines: 0, top*scale, transform.height - height*scale and
     * transform.height, in reverse order when flipY is set. The borders shrink by scale when the
     * actor is not taller than both borders together: an actor height of 20 with borders 10 and 30
     * gives scale 0.5 and inner lines at 5 and 5, while a height of 100 gives 10 and 70.
     */
    void updateVerticalUvs() {
        float scale;
        float value;
        float[] v = vertices;
        if (transform.height > top + height) {
            scale = 1;
        } else {
            scale = transform.height / (top + height);
        }
        value = top * scale;
        float value2 = transform.height - height * scale;
        float a = transform.height, b = 0f;
        if (flipY) {
            value = value2;
            value2 = top * scale;
        } else {
            b = a;
            a = 0f;
        }
        // y coordinates of the four grid lines
        v[46] = v[41] = v[26] = v[21] = v[6] = v[1] = a;

        v[106] = v[101] = v[86] = v[81] = v[66] = v[61] = v[51] = v[56] = v[31] = v[36] = v[11] = v[16] = value;

        v[166] = v[161] = v[146] = v[141] = v[126] = v[121] = v[111] = v[116] = v[91] = v[96] = v[71] = v[76] = value2;

        v[171] = v[176] = v[151] = v[156] = v[131] = v[136] = b;
    }

    /**
     * Uses the same layout for x, with left and width as the borders and flipX reversing the
     * order.
     */
    void updateHorizontalUvs() {
        float[] v = vertices;
        float scale;
        float value;
        float value2;
        if ((transform.width) > left + width) {
            scale = 1;
        } else {
            scale = (transform.width) / (left + width);
        }
        value = left * scale;
        value2 = (transform.width) - width * scale;
        float a = (transform.width), b = 0f;
        if (flipX) {
            value = value2;
            value2 = left * scale;
        } else {
            b = a;
            a = 0f;
        }

        // x coordinates of the four grid lines
        v[135] = v[120] = v[75] = v[60] = v[15] = v[0] = a;
        v[155] = v[140] = v[95] = v[80] = v[35] = v[20] = v[130] = v[125] = v[70] = v[65] = v[10] = v[5] = value;
        v[175] = v[160] = v[115] = v[100] = v[55] = v[40] = v[150] = v[145] = v[90] = v[85] = v[30] = v[25] = value2;
        v[170] = v[165] = v[110] = v[105] = v[50] = v[45] = b;
    }

    @Override
    public void onNameSet(String name) {
        // The name is used as an item URL; the found item reshapes the quad, and
        // transform.changeId is then incremented.
        PackageItem item = context.sceneManager.getItemByUrl(name);
        applyBehavior(item);
        transform.changeId++;
    }

    @Override
    public void onBeforeDraw(ShaderStack shaderStack) {
        // Nothing is drawn until applyBehavior has set the atlas region.
        if (atlas != null) {
            shaderStack.bind(shaderStack.renderer);
            shaderStack.renderer.addVertices(atlas.texture, shaderEntry, srcBlend, dstBlend, vertices, 180);
        }
    }

    @Override
    void applyBehavior(PackageItem item) {
        // For example, a 100×60 item with rect left 10, right 20, bottom 8 and top 12 gives left
        // 10, top 8, width 70 and height 40.
        Rect rect = item.rect;
        left = rect.left;
        top = rect.bottom;
        width = item.width - rect.right - left;
        height = item.height - rect.top - top;
        atlas = item.region;
        originX = item.width;
        originY = item.height;
        transform.width = item.width;
        transform.height = item.height;
        atlas.writeQuadUVs(vertices, left, top, rect.right + left, top + rect.top);
    }

    @Override
    void applyData(ObjectData p_data) {
        super.applyData(p_data);
        if (p_data.widget != null) {
            FillAction def = (FillAction) p_data.widget;
            // Flip flags are only set to true here, never cleared.
            switch (def.fillMode) {
                case Both ->
                    flipX = flipY = true;
                case Horizontal ->
                    flipX = true;
                case Vertical ->
                    flipY = true;
            }
            if (def.hasValue) {
                this.setColor(def.value);
            }
        }
    }
}
