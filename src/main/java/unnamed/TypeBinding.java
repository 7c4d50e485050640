package unnamed;

/**
 * Adds no behaviour of its own; everything comes from BaseTypeBinding.
 */
public class TypeBinding extends BaseTypeBinding {
    // The host argument is accepted but not passed on.
    public TypeBinding(BindingHost host, Class<?> type, BindingConfig config) {
        super(type, config);
    }
}
