/*
 * An OssResult subclass that adds a mutable label and value string pair with plain getters and
 * setters.
 */
package unnamed;

public class LabelValue extends OssResult {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
