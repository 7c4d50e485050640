/*
 * Abstract writer base whose only change is a default margin of 9.
 */
package unnamed;

public abstract class AdSizeBase extends OneDimensionalWriter {
    @Override
    public int getDefaultMargin() {
        return 9;
    }
}
