package unnamed;

/**
 * One container being written: its parent, the object and the name or index it stands under.
 */
public class ContextRef {
    final ContextRef parent;
    final Object object;
    final Object fieldName;
    final int features;

    public ContextRef(ContextRef parent, Object object, Object fieldName, int features) {
        this.parent = parent;
        this.object = object;
        this.fieldName = fieldName;
        this.features = features;
    }

    /**
     * The path of this object from the root, as a reference names it: $, $.name or $[0].
     */
    @Override
    public String toString() {
        if (parent == null) {
            return "$";
        }
        return fieldName instanceof Integer ? parent + "[" + fieldName + "]" : parent + "." + fieldName;
    }
}
