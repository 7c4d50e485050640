/*
 * Maps each QR error-correction level to the two-bit value written into format information.
 */
package unnamed;

/**
 * QR纠错级别枚举类
 */
public enum ErrorCorrectionLevel {
    L(0x1),
    M(0x0),
    Q(0x3),
    H(0x2);

    private final int bits;

    ErrorCorrectionLevel(int bits) {
        this.bits = bits;
    }

    public int getBits(){
        return bits;
    }
}
