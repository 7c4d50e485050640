/*
 * Holds a 2D transform and lazily turns it into a local and a world affine matrix. Callers change
 * properties, increment `changeId` and set `skewDirty` when rotation or skew change. `applyParent`
 * then rebuilds the local matrix only if `changeId` moved. It recomputes the world matrix only if
 * the parent's `worldVersion` differs from the cached `parentVersion`. Each recompute increments
 * `worldVersion`, which tells children to recompute in turn, so parents must be applied before
 * their children.
 */
package com.ui;

import com.badlogic.gdx.math.MathUtils;

public class Matrix2D {

    static Matrix2D IDENTITY = new Matrix2D();

    public AffineMatrix worldMatrix = new AffineMatrix();
    public AffineMatrix localMatrix = new AffineMatrix();

    public int worldVersion = 0;
    public int parentVersion  = 0;

    public float x = 0;
    public float y = 0;
    public float scaleX = 1;
    public float scaleY = 1;
    public float pivotX  = 0;
    public float pivotY  = 0;
    public float skewX  = 0;
    public float skewY  = 0;
    public float rotation  = 0;
    public float width  = 0;
    public float height  = 0;

    public boolean anchor  = false;

    public boolean skewDirty  = false;
    public float cosSkewX = 1;
    public float sinSkewX = 0;
    public float negSinSkewY = 0;
    public float cosSkewY = 1;

    public int changeId = 0;
    public int lastChangeId = 0;
    public float scaleFactor = 1;
    public int sizeMode = 0; // 1: scaled by scaleFactor


    public Matrix2D() {

    }

    /**
     * Rebuilds the local matrix from this transform's properties when they have changed,
     * and recomputes the world matrix when the local matrix or the parent's world matrix
     * has changed since the last call.
     *
     * @param parent The parent Matrix2D instance that provides the transformation matrix to be applied.
     */
    public void applyParent(Matrix2D parent) {
        AffineMatrix local = localMatrix;

        if (changeId!=lastChangeId) {
            if (skewDirty) {
                skewDirty = false;
                // The x axis turns by rotation plus skewY and the y axis by rotation plus skewX.
                // At rotation 90 with no skew, the x axis maps to (0, 1) and the y axis to (-1,
                // 0).
                cosSkewX = (float) Math.cos((rotation + skewY) * MathUtils.degRad);
                sinSkewX = (float) Math.sin((rotation + skewY) * MathUtils.degRad);
                negSinSkewY = (float) -Math.sin((rotation + skewX) * MathUtils.degRad);
                cosSkewY = (float) Math.cos((rotation + skewX) * MathUtils.degRad);
            }

            float sx = scaleX, sy = scaleY;
            if (sizeMode==1) {
                sx *= scaleFactor;
                sy *= scaleFactor;
            }
            local.m00 = cosSkewX * sx;
            local.m10 = sinSkewX * sx;
            local.m01 = negSinSkewY * sy;
            local.m11 = cosSkewY * sy;
            // This offset places the pivot point (pivotX·width, pivotY·height) at (x, y). With
            // width 100, pivotX 0.5 and scale 2, m02 becomes x − 100.
            local.m02 = x - ((local.m00 * (pivotX * width))  + (local.m01 * (pivotY * height)));
            local.m12 = y - ((local.m10 * (pivotX * width))  + (local.m11 * (pivotY * height)));
            lastChangeId = changeId;
            if (!anchor) {
                // Without an anchor, (x, y) names the unscaled top-left corner, so the pivot point
                // stays at x + pivotX·width. In the example above, m02 becomes x − 50 and the
                // pivot maps to x + 50.
                local.m02 += pivotX * width ;
                local.m12 += pivotY * height;
            }
            if (sizeMode==1) {
                // This keeps the extra scaleFactor growth centred. With width 100, scaleX 1,
                // pivotX 0 and scaleFactor 2, m02 shifts by −50, so the 200-wide result keeps the
                // same centre. At pivot 0.5 it shifts by nothing.
                local.m02 -= width * scaleX * (0.5f-pivotX)*(scaleFactor-1);
                local.m12 -= height * scaleY * (0.5f-pivotY)*(scaleFactor-1);
            }

            // forces the world matrix to be recomputed
            parentVersion = -1;
        }

        if (parentVersion != parent.worldVersion) {
            // apply parent world matrix to local matrix
            final AffineMatrix parentMatrix = parent.worldMatrix;
            AffineMatrix world =  worldMatrix;
            parentVersion = parent.worldVersion;

            // World = parent × local. Linear parts are multiplied column by column, and the
            // translation is transformed by the parent and then offset by the parent's
            // translation.
            world.m00 = local.m00 * parentMatrix.m00 + local.m10 * parentMatrix.m01;
            world.m10 = local.m00 * parentMatrix.m10 + local.m10 * parentMatrix.m11;
            world.m01 = local.m01 * parentMatrix.m00 + local.m11 * parentMatrix.m01;
            world.m11 = local.m01 * parentMatrix.m10 + local.m11 * parentMatrix.m11;
            world.m02 = local.m02 * parentMatrix.m00 + local.m12 * parentMatrix.m01 + parentMatrix.m02;
            world.m12 = local.m02 * parentMatrix.m10 + local.m12 * parentMatrix.m11 + parentMatrix.m12;
            worldVersion++;
        }
    }
}
