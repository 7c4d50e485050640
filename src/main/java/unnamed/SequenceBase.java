package unnamed;

import java.util.Iterator;

/** The sequence functions SequenceKt forwards to. */
class SequenceBase {
    static <T, R> Sequence<R> map(Sequence<? extends T> sequence, Transform<? super T, ? extends R> transform) {
        return () -> new Iterator<R>() {
            private final Iterator<? extends T> source = sequence.iterator();

            @Override
            public boolean hasNext() {
                return source.hasNext();
            }

            @Override
            public R next() {
                return transform.invoke(source.next());
            }
        };
    }

    /**
     * Each bit of flags puts the default in place of an argument: separator ", ", prefix "",
     * postfix "", limit -1 (no limit), truncated "...", no transform.
     */
    static String joinToString(Sequence sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Transform transform, int flags, Object mask) {
        if ((flags & 1) != 0) separator = ", ";
        if ((flags & 2) != 0) prefix = "";
        if ((flags & 4) != 0) postfix = "";
        if ((flags & 8) != 0) limit = -1;
        if ((flags & 16) != 0) truncated = "...";
        if ((flags & 32) != 0) transform = null;
        StringBuilder out = new StringBuilder(prefix);
        int count = 0;
        for (Iterator it = sequence.iterator(); it.hasNext(); ) {
            Object element = it.next();
            if (++count > 1) out.append(separator);
            if (limit >= 0 && count > limit) {
                out.append(truncated);
                break;
            }
            out.append(transform != null ? (CharSequence) transform.invoke(element) : String.valueOf(element));
        }
        return out.append(postfix).toString();
    }
}
