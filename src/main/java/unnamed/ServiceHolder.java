/*
 * Builds one ViewTreeTraverser and a RootViewTracker constructed around it, handing out both as
 * ViewTraversal.
 */
package unnamed;

public class ServiceHolder {
    private final ViewTreeTraverser primary = new ViewTreeTraverser();
    private final RootViewTracker secondary;

    public ServiceHolder() {
        this.secondary = new RootViewTracker(this.primary);
    }

    public ViewTraversal getPrimary() {
        return this.primary;
    }

    public ViewTraversal getSecondary() {
        return this.secondary;
    }
}
