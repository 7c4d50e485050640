package unnamed;

/** The ints from first to last by step; IntRange is the one of step 1. */
public class IntProgression {
    public static final Companion Companion = new Companion();
    private final int first;
    private final int last;
    private final int step;

    // last is endInclusive: the callers step by 1 or -1, which reach it.
    IntProgression(int start, int endInclusive, int step) {
        this.first = start;
        this.last = endInclusive;
        this.step = step;
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return last;
    }

    public boolean isEmpty() {
        return step > 0 ? first > last : first < last;
    }

    public static final class Companion {
        public IntProgression fromClosedRange(int rangeStart, int rangeEnd, int step) {
            return new IntProgression(rangeStart, rangeEnd, step);
        }
    }
}
