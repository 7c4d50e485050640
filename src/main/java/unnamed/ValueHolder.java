/*
 * Mutable holder for one Object; setValue and build both return this so calls can be chained.
 */
package unnamed;

public class ValueHolder {

    Object value;

    public ValueHolder() {
    }

    public ValueHolder setValue(Object value) {
        this.value = value;
        return this;
    }

    public ValueHolder build(){
        return this;
    }
}
