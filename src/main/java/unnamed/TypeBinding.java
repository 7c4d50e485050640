package unnamed;

/**
 * Adds no behaviour of its own; everything comes from ReflectedMember.
 */
public class TypeBinding extends ReflectedMember {
    // The host argument is accepted but not passed on.
    public TypeBinding(BindingHost host, Class<?> type, BindingProvider config) {
        super(type, config);
    }
}
