/*
 * Three bridge modes whose toString returns the lowercase text given to each constant, such as
 * "native".
 */
package unnamed;

public enum JsBridgeMode {

    NATIVE("native"),

    JAVASCRIPT("javascript"),

    NONE("none");

    private final String mode;

    JsBridgeMode(String mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return mode;
    }
}
