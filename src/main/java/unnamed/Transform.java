package unnamed;

/** A function of one value (SequenceKt's and AppendableUtilKt's transform). */
public interface Transform<T, R> {
    R invoke(T value);
}
