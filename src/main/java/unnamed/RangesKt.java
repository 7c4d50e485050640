/*
 * Int range helpers for descending progressions, exclusive ranges and clamping.
 */
package unnamed;

class RangesKt extends RangesKtBase {
    public static IntProgression downTo(int i, int i2) {
        // Step -1 counts down, so downTo(5, 2) yields 5, 4, 3, 2.
        return IntProgression.Companion.fromClosedRange(i, i2, -1);
    }

    /**
     * For example, coerceIn(7, 0, 5) gives 5 and coerceIn(-1, 0, 5) gives 0. A minimum above the
     * maximum throws instead.
     */
    public static int coerceIn(int i, int i2, int i3) {
        if (i2 <= i3) {
            if (i < i2) {
                return i2;
            }
            return i > i3 ? i3 : i;
        }
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + i3 + " is less than minimum " + i2 + '.');
    }

    public static IntRange until(int i, int i2) {
        // The end is exclusive, so until(0, 3) covers 0..2. The MIN_VALUE check avoids overflow in
        // i2 - 1 by returning an empty range.
        return i2 <= Integer.MIN_VALUE ? IntRange.Companion.getEmpty() : new IntRange(i, i2 - 1);
    }

    public static int coerceAtMost(int i, int i2) {
        return i > i2 ? i2 : i;
    }

    public static int coerceAtLeast(int i, int i2) {
        return i < i2 ? i2 : i;
    }
}
