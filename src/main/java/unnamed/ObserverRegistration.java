/*
 * Creates a reflected member and registers its provider with the given host.
 */
package unnamed;

public class ObserverRegistration extends ReflectedMember {
   public ObserverRegistration(BindingHost host, Class<?> type, BindingProvider provider) {
      super(type, provider);
      host.register(provider);
   }
}
