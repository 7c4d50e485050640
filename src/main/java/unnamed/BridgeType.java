/*
 * Three bridge kinds whose toString gives the lowercase label, not the constant name.
 */
package unnamed;

public enum BridgeType {
    NATIVE("native"),
    JAVASCRIPT("javascript"),
    NONE("none");

    private final String value;

    BridgeType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
