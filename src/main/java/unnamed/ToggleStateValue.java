/*
 * A ToggleState that also carries a string value, readable through getValue.
 */
package unnamed;

public class ToggleStateValue extends ToggleState {
    private String value;

    public String getValue() {
        return value;
    }
}
