/*
 * Loads a Mintegral rewarded video and passes its SDK events on to the base loader's callbacks.
 * Loading needs an Activity, so loadAd() uses the current one or launches EActivity and continues
 * in its callback, reporting an error if that launch fails. The handler is handed on, wrapped in
 * holders, only once the video itself has loaded.
 */
package unnamed;

import android.app.Activity;

import com.lorrabex.ads.EActivity;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;

/**
 * Mintegral 激励视频广告加载器
 */
public class RewardVideoAd extends BaseSplashLoader{


    @Override
    protected void loadAd(){
        EActivity.LaunchCallback cb = new EActivity.LaunchCallback() {
            @Override
            public void onLaunched(Activity act){
                loadRewardVideo(act);
            }

            @Override
            public void onFailed(){
                onError("activity = NULL");
            }
        };

        Activity act = getActivity();
        if(act == null){
            EActivity.launch(AdRuntime.getContext(),cb);
        }else{
            cb.onLaunched(act);
        }
    }



    private void loadRewardVideo(Activity activity){
        try {
            // The unit id is resolved through the runtime config, and any exception from building
            // or loading the handler goes to onError with its message.
            MTGRewardVideoHandler handler = new MTGRewardVideoHandler(activity,AdRuntime.getConfig().getValue(unitId), placementId);
            handler.setRewardVideoListener(new RewardVideoListener(){


                @Override
                public void onLoadSuccess(String placementId, String unitId){

                }

                @Override
                public void onVideoLoadSuccess(String placementId, String unitId){

                    final AdHolder<RewardVideoHandle> wrap = new ResourceHolder(new RewardVideoHandle(handler));
                    wrap.setId(RewardVideoAd.this.placementId);
                    wrap.setId(RewardVideoAd.this.unitId);
                    onLoaded(wrap);

                }

                @Override
                public void onVideoLoadFail(String s){
                    onError("onError,"+"Msg:" + s);
                }

                @Override
                public void onAdShow(){
                    onShown();
                }

                @Override
                public void onShowFail(String s){
                    // Show failures go to onShowFailed rather than onError, which keeps them apart
                    // from load errors.
                    onShowFailed(s);
                }

                @Override
                public void onVideoAdClicked(String placementId, String unitId){
                    onClicked();
                }

                @Override
                public void onVideoComplete(String placementId, String unitId){
                    final ValueHolder wrap = new ValueHolder();
                    wrap.setValue(null);
                    onRewarded(wrap);
                }

                @Override
                public void onEndcardShow(String s, String s1){

                }

                @Override
                public void onAdClose(boolean b, String s, float v){
                    onClosed();
                }
            });
            handler.load();
        } catch (Exception e) {
            onError("onError :, " + "Msg:" + e.getMessage());
        }
    }
}
