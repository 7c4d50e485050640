/*
 * Holds one shared Boolean constant, disabled, set to false.
 */
package unnamed;

public final class FlagConstants {
    public static final Boolean disabled =Boolean.FALSE;
}
