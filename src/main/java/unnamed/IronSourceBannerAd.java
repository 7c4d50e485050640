/*
 * Loads a banner through the IronSource SDK and reports the outcome to the base banner class.
 * doInit checks that the config has an IronSource key, then gets an activity from EActivity to
 * initialise the SDK for the banner unit. requestActivity finds an activity, and loadBannerWith
 * creates a layout at the chosen size, registers this object as its listener and starts the load
 * for the placement. The first load callback wins. A success wraps the layout in an
 * IronSourceBanner and reports it loaded; a failure detaches the listener and reports the error.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.lorrabex.ads.EActivity;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

/**
 * 当前 IronSource 横幅广告
 */
public class IronSourceBannerAd extends BaseBannerAd implements BannerListener {
    IronSourceBannerLayout bannerLayout;
    /**
     * Set by whichever load callback arrives first, so a later success or failure is ignored.
     */
    boolean loadHandled = false;

    @Override
    protected void requestActivity() {
        EActivity.LaunchCallback callback = new EActivity.LaunchCallback() {
            @Override
            public void onLaunched(Activity activity) {
                loadBannerWith(activity);
            }


            @Override
            public void onFailed() {
                notifyLoadFailed("activity = NULL");
            }
        };
        // Uses the current activity when there is one. Otherwise EActivity.launch supplies one,
        // and if it fails the load is reported as failed.
        Activity activity = getActivity();
        if (activity == null) {
            EActivity.launch(config.getContext(),callback);
        } else {
            callback.onLaunched(activity);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void loadBannerNow() {
        load();
    }

    /**
     * Called after a banner ad has been clicked.
     */
    @Override
    public void onBannerAdClicked() {
        AdLog.error("AdsAPI", "onBannerAdClicked");
        notifyClicked();

    }

    /**
     * Called if an error occurred during the request for the banner.
     *
     * @param error The object that describes the error, may be null.
     */
    @Override
    public void onBannerAdLoadFailed(IronSourceError error) {
        if( loadHandled ) return;
        loadHandled = true;
        // The message holds the error code and message, or "null" when no error object came with
        // the callback.
        StringBuilder msg = new StringBuilder();
        if(error!=null){
            msg.append(error.getErrorCode()).append("，mgs：").append(error.getErrorMessage());
        }else{
            msg.append("null");
        }
        failWith(" onError-code:" + msg.toString());
    }

    /**
     * Called when an ad request has successfully loaded.
     */
    @Override
    public void onBannerAdLoaded() {
       if( loadHandled ) return;
        loadHandled = true;
        attachBanner();
    }

    /**
     * Called when the banner is about to be hidden
     */
    @Override
    public void onBannerAdScreenDismissed() {
        AdLog.error("AdsAPI", "onBannerAdScreenDismissed");
        // Detaches this object, so the layout's later callbacks no longer reach it.
        bannerLayout.removeBannerListener();
    }

    /**
     * Called when the banner is about to present
     */
    @Override
    public void onBannerAdScreenPresented() {
        AdLog.error("AdsAPI", "onBannerAdScreenPresented");
    }

    @Override
    public void onBannerAdLeftApplication() {
    }

    @Override
    protected void releaseResources() {
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void destroyBanner() {
        destroy();
    }

    private void failWith(String msg){
        // The listener is removed before reporting, so the layout stops calling back after a
        // failure.
        if(this.bannerLayout != null){
            this.bannerLayout.removeBannerListener();
        }
        notifyLoadFailed(msg);
    }

    private void attachBanner(){
        // Reports a load only when a layout exists; with no layout nothing is reported.
        if(this.bannerLayout != null) {
            AdUnit<BannerLayoutHolder> result = new IronSourceBanner(new BannerLayoutHolder(this,this.bannerLayout));
            result.setPlacement(ConfigBuilder);
            result.setBannerSize(this.bannerLayout.getSize());
            result.setAdUnit(adUnit);
            notifyLoaded(result);
        }
    }

    @Override
    protected void doInit(Runnable finish) {
        super.doInit(finish);
        // An empty or missing key ends init with a failure before any activity is requested.
        if (TextUtils.isEmpty(config.getIronSourceKey())) {
            failWith("ironsource key not config");
            return;
        }
        EActivity.launch(getContext(), new EActivity.LaunchCallback() {
            @Override
            public void onLaunched(Activity activity) {
                log("init ironsource banner");
                // IronSource.init needs an activity, which is why it runs inside the launch
                // callback.
                IronSource.init(activity,config.getIronSourceKey(), IronSource.AD_UNIT.BANNER);
                IronSource.shouldTrackNetworkState(getContext(), true);
            }

            @Override
            public void onFailed() {
                failWith("EActivity creat fail");
            }
        });
    }

    private void loadBannerWith(Activity activity) {
        // Size precedence is local config, then remote config, then BANNER. For example, if the
        // local name resolves to null and the remote one resolves to a size, the remote size is
        // used.
        ISBannerSize targetSizeFactory = ISBannerSize.BANNER;
        ISBannerSize localSizeFactory = AdConstants.toBannerSize(getLocalConfig().getBannerSizeName(adUnit));
        ISBannerSize remoteSizeFactory = AdConstants.toBannerSize(remoteConfig.getBannerSizeName());
        if(localSizeFactory != null ){
            targetSizeFactory = localSizeFactory;
        }else if(remoteSizeFactory != null){
            targetSizeFactory = remoteSizeFactory;
        }
        this.bannerLayout = IronSource.createBanner(activity, targetSizeFactory);
        // The listener is attached before loadBanner, so the load callbacks reach this object.
        this.bannerLayout.setBannerListener(this);
        IronSource.loadBanner(this.bannerLayout, ConfigBuilder);
    }

}
