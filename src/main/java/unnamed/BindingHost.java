package unnamed;

/**
 * Takes the member bindings that the field readers register.
 */
public interface BindingHost {
    void register(BindingProvider provider);
}
