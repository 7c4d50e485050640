/*
 * Binds a Mintegral native campaign into a banner layout. Glide loads the icon straight into its
 * view, and the text views get the app name, description and call-to-action. If the layout has a
 * large image view, that bitmap is fetched with a listener and applied through the view's post
 * queue. The whole layout is then registered with the MtgNativeHandler as the click area. close
 * destroys the loader before the base close.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.MtgNativeHandler;

import java.util.ArrayList;
import java.util.List;

public class MtgNativeBannerPresenter extends AdBinder<NativeAdConfig, MtgNativeAd> {

    @Override
    public void close() {
        // Loader errors are swallowed so that super.close still runs.
        if (adData != null && adData.loader != null) {
            try {
                adData.loader.destroy();
            } catch (Exception ignored) {
            }
        }
        super.close();
    }

    @Override
    protected void showContent() {
        Log.e("AdsAPI", "显示广告内容：" + adConfig.placement.describe());
        // With no layout, nothing is loaded or registered.
        if (adLayout == null) {
            Log.e("AdsAPI", "广告布局为空或者已经被销毁");
            return;
        }
        MtgNativeHandler mNativeHandle = adData.nativeHandler;
        Campaign campaign = adData.campaign;
        boolean autoDownload = adData.autoDownload;
        com.bumptech.glide.RequestBuilder<Bitmap> builder = com.bumptech.glide.Glide.with(adLayout.getContext()).asBitmap();
        builder.load(campaign.getIconUrl());
        builder.into(adLayout.icon);
        bindText(adLayout.summary, campaign.getAppName());
        bindText(adLayout.body, campaign.getAppDesc());
        bindText(adLayout.enter, campaign.getAdCall());
        if (adLayout.bannerImage != null) {
            adLayout.bannerImage.setVisibility(View.VISIBLE);
            com.bumptech.glide.RequestBuilder<Bitmap> bigImageLoader = com.bumptech.glide.Glide.with(adLayout.getContext()).asBitmap();
            bigImageLoader.load(campaign.getImageUrl());
            // The listener must be attached before submit, because submit has no target view and
            // the bitmap only arrives here.
            bigImageLoader.listener(new ImageLoadListener<Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap bitmap, Object s, Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    AdLog.debug("AdsAPI", "bannerimage onResourceReady");
                    try {
                        if (adLayout != null && adLayout.bannerImage != null) {
                            // View.post runs the update on the UI thread, whatever thread calls
                            // this; adLayout is checked again because it may be cleared before the
                            // post runs.
                            adLayout.bannerImage.post(new Runnable() {
                                public void run() {
                                    if (adLayout != null) {
                                        try {
                                            adLayout.bannerImage.setImageBitmap(bitmap);
                                            // The new size is worked out from the view's current
                                            // width and the bitmap's width and height.
                                            adLayout.bannerImage.setLayoutParams(adLayout.computeLayoutParams(adLayout.bannerImage, adLayout.bannerImage.getWidth(), bitmap.getWidth(), bitmap.getHeight()));
                                        }catch (Exception e){}
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                    // Returning false lets Glide carry on with its normal handling after this
                    // listener.
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                    AdLog.error("AdsAPI", "onLoadFailed");
                    return false;
                }
            });
            bigImageLoader.submit();
        }
        List<View> mClickViewList = new ArrayList<>();
        mClickViewList.add(adLayout);
        // The click list holds only the layout, so the whole banner is the clickable area.
        mNativeHandle.registerView(adLayout, mClickViewList, campaign);
    }
}
