/*
 * Wraps Arrays.asList, so the list is fixed-size and writes through to the array.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

class ArrayUtil {
    static <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }
}
