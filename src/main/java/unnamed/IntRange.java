/*
 * Closed integer range with step 1, built on IntProgression, that is empty whenever first exceeds
 * last. All empty ranges are equal and share the hash -1, whatever their bounds. Companion gives
 * access to one shared empty instance.
 */
package unnamed;

public final class IntRange extends IntProgression {
    public static final IntRange.Companion Companion = new IntRange.Companion((DefaultConstructorMarker)null);
    /**
     * 1..0 has its first value above its last, so it is empty.
     */
    private static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public static final IntRange getEmpty() {
        return EMPTY;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            // Two empty ranges are equal even with different bounds; for example 1..0 equals 5..2.
            // Otherwise both first and last must match.
            if (!this.isEmpty() || !((IntRange)other).isEmpty()) {
                if (this.getFirst() != ((IntRange)other).getFirst() || this.getLast() != ((IntRange)other).getLast()) {
                    return false;
                }

                return true;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Example: 2..5 hashes to 2*31+5 = 67. Every empty range gets -1, which keeps the hash
        // consistent with equals.
        return this.isEmpty() ? -1 : this.getFirst() * 31 + this.getLast();
    }

    @Override
    public boolean isEmpty() {
        return this.getFirst() > this.getLast();
    }

    @Override
    public String toString() {
        // Bounds are printed even for an empty range, so EMPTY prints as 1..0.
        return this.getFirst() + ".." + this.getLast();
    }

    public Integer getEndInclusive() {
        return this.getLast();
    }

    public Integer getStart() {
        return this.getFirst();
    }

    public static final class Companion {
        public final IntRange getEmpty() {
            return IntRange.getEmpty();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
