/*
 * Holder for a ResourceHandle. reset unloads the handle, and release closes it when present before
 * the base release runs.
 */
package unnamed;

/**
 * 支持自动释放的holder
 *
 */
public class ReleasableHolder extends AdHolder<ResourceHandle> {

    public ReleasableHolder(ResourceHandle releasable) {
        super(releasable);
    }

    @Override
    public void reset() {
        ad.unload();
    }

    @Override
    public void release() {
        if (ad != null) {
            ad.close();
        }
        super.release();
    }
}
