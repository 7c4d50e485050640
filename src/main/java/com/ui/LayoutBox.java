package com.ui;

/**
 * Axis-aligned box. Edges are measured from the origin, and with pivotAsAnchor the anchor fraction
 * of the size is subtracted first.
 */
class LayoutBox {
    float originX = 0.0F;
    float originY = 0.0F;
    float width = 100.0F;
    float height = 100.0F;
    float maxWidth = 0.0F;
    float maxHeight = 0.0F;
    float anchorX = 0.0F;
    float anchorY = 0.0F;
    // When set, the origin sits at the anchor point instead of the corner.
    boolean pivotAsAnchor = false;

    public float getRight() {
        // Example: originX 10, width 100 gives a right edge of 110. With pivotAsAnchor and anchorX
        // 0.25, it gives 10 + 0.75 * 100 = 85.
        return this.originX + (1.0F - (this.pivotAsAnchor ? this.anchorX : 0.0F)) * this.width;
    }

    public float getTop() {
        return this.originY + (1.0F - (this.pivotAsAnchor ? this.anchorY : 0.0F)) * this.height;
    }

    public LayoutBox copyFrom(LayoutBox other) {
        this.originX = other.originX;
        this.originY = other.originY;
        this.width = other.width;
        this.height = other.height;
        this.anchorX = other.anchorX;
        this.anchorY = other.anchorY;
        this.pivotAsAnchor = other.pivotAsAnchor;
        this.maxWidth = other.maxWidth;
        this.maxHeight = other.maxHeight;

        return this;
    }
    /**
     * Width, height, maxWidth and maxHeight are kept. Only position and anchor return to their zero
     * state.
     */
    public void reset() {
        this.originX = 0.0F;
        this.originY = 0.0F;
        this.anchorX = 0.0F;
        this.anchorY = 0.0F;
        this.pivotAsAnchor = false;
    }
    public float getCenterX() {
        return this.originX + (0.5F - (this.pivotAsAnchor ? this.anchorX : 0.0F)) * this.width;
    }

    public float getCenterY() {
        return this.originY + (0.5F - (this.pivotAsAnchor ? this.anchorY : 0.0F)) * this.height;
    }

    public float getLeft() {
        return this.originX + (0.0F - (this.pivotAsAnchor ? this.anchorX : 0.0F)) * this.width;
    }

    public float getBottom() {
        return this.originY + (0.0F - (this.pivotAsAnchor ? this.anchorY : 0.0F)) * this.height;
    }

    /**
     * Position, size and pivot come from the actor's transform. The last two fields are read from
     * the actor itself.
     */
    public LayoutBox copyFrom(SceneActor actor) {
        Matrix2D transform = actor.transform;
        this.originX = transform.x;
        this.originY = transform.y;
        this.width = transform.width;
        this.height = transform.height;
        this.anchorX = transform.pivotX;
        this.anchorY = transform.pivotY;
        this.pivotAsAnchor = transform.anchor;
        this.maxWidth = actor.maxWidth;
        this.maxHeight = actor.maxHeight;
        return this;
    }
}
