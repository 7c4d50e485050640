/*
 * Binary search over a sorted int range, plus a lookup that maps a byte position to its segment in
 * an okio segmented byte string's directory.
 */
package unnamed;

public final class ArraySearch {
    public static final int binarySearch(int[] array, int value, int fromIndex, int toIndex) {
        int high = toIndex - 1;
        while (fromIndex <= high) {
            int mid = (fromIndex + high) >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                fromIndex = mid + 1;
            } else if (midValue > value) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // On a miss this returns -(insertion point) - 1. For example, searching 5 in [2, 4, 8]
        // ends with fromIndex 2 and returns -3.
        return -fromIndex - 1;
    }

    public static final int segmentIndex(okio.SegmentedByteString byteString, int pos) {
        // Searches for pos + 1 over only the first segments-length directory entries; on a miss,
        // ~index turns the encoded result back into the insertion point, which becomes the segment
        // index.
        int index = binarySearch(byteString.getDirectory$okio(), pos + 1, 0, byteString.getSegments$okio().length);
        return index < 0 ? ~index : index;
    }
}
