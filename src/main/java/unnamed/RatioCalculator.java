/*
 * Divides count by total, clamped to 0..1; 3 of 4 gives 0.75.
 */
package unnamed;

public class RatioCalculator {

    public float ratio(int count, int total) {
        if (total <= 0 || count <= 0) {
            return 0;
        }
        float ratio = (float) count / (float) total;
        return ratio > 1 ? 1 : ratio;
    }
}
