package unnamed;

/**
 * 提供转换 double。
 */
public interface DoubleTransform {
    /**
     * Maps one double to another. This is the single abstract method, so a lambda can implement
     * it.
     */
    double apply(double d);
}
