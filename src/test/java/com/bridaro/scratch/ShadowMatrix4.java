package com.bridaro.scratch;

import com.badlogic.gdx.math.Matrix4;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Java versions of the 9 native static methods of libGDX 1.9.10's Matrix4 (column-major, val[col*4+row]).
 * Needed on Linux arm64: the only arm64 libgdx builds on Maven Central (>= 1.9.12) no longer export
 * Matrix4.mul/inv/det nor the 2-arg mulVec/prj/rot. Applied on every arch so both behave the same.
 */
@Implements(value = Matrix4.class, isInAndroidSdk = false)
public class ShadowMatrix4 {
    private static double m(float[] v, int r, int c) { return v[c * 4 + r]; }

    @Implementation
    protected static void mul(float[] a, float[] b) {
        float[] t = new float[16];
        for (int r = 0; r < 4; r++)
            for (int c = 0; c < 4; c++) {
                double s = 0;
                for (int k = 0; k < 4; k++) s += m(a, r, k) * m(b, k, c);
                t[c * 4 + r] = (float) s;
            }
        System.arraycopy(t, 0, a, 0, 16);
    }

    private static void xform(float[] mat, float[] v, int o, boolean translate, boolean project) {
        double x = v[o], y = v[o + 1], z = v[o + 2], w = translate ? 1 : 0;
        double nx = x * m(mat, 0, 0) + y * m(mat, 0, 1) + z * m(mat, 0, 2) + w * m(mat, 0, 3);
        double ny = x * m(mat, 1, 0) + y * m(mat, 1, 1) + z * m(mat, 1, 2) + w * m(mat, 1, 3);
        double nz = x * m(mat, 2, 0) + y * m(mat, 2, 1) + z * m(mat, 2, 2) + w * m(mat, 2, 3);
        if (project) {
            double iw = 1.0 / (x * m(mat, 3, 0) + y * m(mat, 3, 1) + z * m(mat, 3, 2) + m(mat, 3, 3));
            nx *= iw; ny *= iw; nz *= iw;
        }
        v[o] = (float) nx; v[o + 1] = (float) ny; v[o + 2] = (float) nz;
    }

    @Implementation protected static void mulVec(float[] mat, float[] vec) { xform(mat, vec, 0, true, false); }
    @Implementation protected static void prj(float[] mat, float[] vec) { xform(mat, vec, 0, true, true); }
    @Implementation protected static void rot(float[] mat, float[] vec) { xform(mat, vec, 0, false, false); }

    @Implementation protected static void mulVec(float[] mat, float[] vecs, int offset, int numVecs, int stride) {
        for (int i = 0; i < numVecs; i++) xform(mat, vecs, offset + i * stride, true, false);
    }
    @Implementation protected static void prj(float[] mat, float[] vecs, int offset, int numVecs, int stride) {
        for (int i = 0; i < numVecs; i++) xform(mat, vecs, offset + i * stride, true, true);
    }
    @Implementation protected static void rot(float[] mat, float[] vecs, int offset, int numVecs, int stride) {
        for (int i = 0; i < numVecs; i++) xform(mat, vecs, offset + i * stride, false, false);
    }

    /** Gauss-Jordan with partial pivoting; leaves values untouched and returns false if singular. */
    @Implementation
    protected static boolean inv(float[] values) {
        double[][] a = new double[4][8];
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) a[r][c] = m(values, r, c);
            a[r][4 + r] = 1;
        }
        for (int col = 0; col < 4; col++) {
            int p = col;
            for (int r = col + 1; r < 4; r++) if (Math.abs(a[r][col]) > Math.abs(a[p][col])) p = r;
            if (a[p][col] == 0) return false;
            double[] tmp = a[p]; a[p] = a[col]; a[col] = tmp;
            double d = a[col][col];
            for (int c = 0; c < 8; c++) a[col][c] /= d;
            for (int r = 0; r < 4; r++) {
                if (r == col || a[r][col] == 0) continue;
                double f = a[r][col];
                for (int c = 0; c < 8; c++) a[r][c] -= f * a[col][c];
            }
        }
        for (int r = 0; r < 4; r++) for (int c = 0; c < 4; c++) values[c * 4 + r] = (float) a[r][4 + c];
        return true;
    }

    @Implementation
    protected static float det(float[] values) {
        double[][] a = new double[4][4];
        for (int r = 0; r < 4; r++) for (int c = 0; c < 4; c++) a[r][c] = m(values, r, c);
        double det = 1;
        for (int col = 0; col < 4; col++) {
            int p = col;
            for (int r = col + 1; r < 4; r++) if (Math.abs(a[r][col]) > Math.abs(a[p][col])) p = r;
            if (a[p][col] == 0) return 0f;
            if (p != col) { double[] t = a[p]; a[p] = a[col]; a[col] = t; det = -det; }
            det *= a[col][col];
            for (int r = col + 1; r < 4; r++) {
                double f = a[r][col] / a[col][col];
                for (int c = col; c < 4; c++) a[r][c] -= f * a[col][c];
            }
        }
        return (float) det;
    }
}
