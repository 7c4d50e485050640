/*
 * Exposes SequenceBase's map and joinToString as static methods of this class, passing each
 * argument through unchanged and returning the base result.
 */
package unnamed;

public final class SequenceKt extends SequenceBase {

    public static <T, R> Sequence<R> map(Sequence<? extends T> sequence, Transform<? super T, ? extends R> transform) {
        return SequenceBase.map(sequence, transform);
    }

    public static String joinToString(Sequence sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Transform transform, int flags, Object mask) {
        return SequenceBase.joinToString(sequence, separator, prefix, postfix, limit, truncated, transform, flags, mask);
    }

}
