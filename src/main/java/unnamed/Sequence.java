package unnamed;

import java.util.Iterator;

/** Values handed out one by one, as SequenceKt maps and joins them. */
public interface Sequence<T> {
    Iterator<T> iterator();
}
