/*
 * Builds the member from clazz and light, then registers light with host.
 */
package unnamed;

public class TypedTargetRequest extends ReflectedMember {

    public TypedTargetRequest(BindingHost host, Class<?> clazz, BindingProvider light) {
        super(clazz, light);
        host.register(light);
    }
}
