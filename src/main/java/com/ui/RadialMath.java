package com.ui;

/**
 * Radial 360 fill of a rectangle: the part swept clockwise (or, reversed, counter-clockwise) from
 * the origin side by amount of a full turn, as up to four quads around the centre, one per
 * quarter turn, starting at the top edge (y down). Each vertex takes five floats; the two
 * coordinates go to the floats at offset (0 for the position, 3 for the texture coordinates).
 */
class RadialMath {
    // Edge centres and corners clockwise from the top centre, as multiples of the half size.
    private static final float[] RING_X = {0, 1, 1, 1, 0, -1, -1, -1};
    private static final float[] RING_Y = {-1, -1, 0, 1, 1, 1, 0, -1};

    static int fillRadial(float[] verts, int offset, float x, float y, float width, float height, float amount) {
        return fill(verts, offset, x, y, width, height, amount, 1);
    }

    static int fillRadialReverse(float[] verts, int offset, float x, float y, float width, float height, float amount) {
        return fill(verts, offset, x, y, width, height, amount, -1);
    }

    private static int fill(float[] verts, int offset, float x, float y, float width, float height, float amount, int turn) {
        float hw = width / 2, hh = height / 2;
        float cx = x + hw, cy = y + hh;
        float swept = Math.max(0, Math.min(1, amount)) * 4;
        int quads = 0;
        for (int q = 0; q < 4 && swept > q; q++, quads++) {
            int start = ring(q * 2 * turn);
            int corner = ring(q * 2 * turn + turn);
            int end = ring(q * 2 * turn + 2 * turn);
            float sx = cx + RING_X[start] * hw, sy = cy + RING_Y[start] * hh;
            float kx = cx + RING_X[corner] * hw, ky = cy + RING_Y[corner] * hh;
            float ex = cx + RING_X[end] * hw, ey = cy + RING_Y[end] * hh;
            float part = Math.min(1, swept - q);
            if (part < 1) {
                // The cut point is where the ray at this angle leaves the rectangle.
                double angle = (q + part) * turn * Math.PI / 2;
                float dx = (float) Math.sin(angle), dy = (float) -Math.cos(angle);
                float t = Math.min(dx == 0 ? Float.MAX_VALUE : hw / Math.abs(dx), dy == 0 ? Float.MAX_VALUE : hh / Math.abs(dy));
                ex = cx + dx * t;
                ey = cy + dy * t;
                double cornerPart = Math.atan2(RING_X[start] == 0 ? hw : hh, RING_X[start] == 0 ? hh : hw) / (Math.PI / 2);
                if (part <= cornerPart) {
                    kx = ex;
                    ky = ey;
                }
            }
            int v = q * 20 + offset;
            verts[v] = cx;
            verts[v + 1] = cy;
            verts[v + 5] = sx;
            verts[v + 6] = sy;
            verts[v + 10] = kx;
            verts[v + 11] = ky;
            verts[v + 15] = ex;
            verts[v + 16] = ey;
        }
        return quads;
    }

    private static int ring(int index) {
        return ((index % 8) + 8) % 8;
    }
}
