/*
 * Wraps a Presenter together with a new BannerAdPresenter, and on release also releases got when
 * it is set.
 */
package unnamed;

public class ManagedPresenter extends AdHolder<Presenter> {

    public ManagedPresenter(Presenter ad) {
        super(ad);
        this.bannerPresenter=new BannerAdPresenter();

    }
    @Override
    protected void onRelease() {
        super.onRelease();
        if(got!=null)got.release();
    }

}
