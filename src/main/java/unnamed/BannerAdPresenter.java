/*
 * Fills a native ad layout from the AppLovin ad held by adHolder. Glide fetches the icon and the
 * large image. The title, description and call-to-action text are bound, and the call-to-action
 * button and the image share one click handler. render() stops early if the layout or the ad is
 * missing. The large image is fetched as a bitmap and then set on the view through a posted task,
 * with layout params sized from the bitmap. The holder is released as soon as binding is queued,
 * and the image load may still be running then.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

public class BannerAdPresenter extends AdBinder<ManagedPresenter, Presenter> {

    @Override
    public void render() {
        AdLog.info("AdsAPI", "显示广告内容：" + model.textProvider.getDisplayText());
        if (layout == null) {
            Log.e("AdsAPI", "广告布局为空或者已经被销毁");
            return;
        }
        AppLovinNativeAd ad = adHolder.getAd();
        // A null ad leaves the layout untouched, including its visibility and old texts.
        if (ad == null) return;
        layout.showIcon();
        layout.setVisibility(View.VISIBLE);
        String iconUrl = ad.getIconUrl();
        if (layout.icon != null && !TextUtils.isEmpty(iconUrl)) {
            Glide.with(layout.icon.getContext())
                    .load(iconUrl)
                    .into(layout.icon);
        }
        bindText(layout.summary, ad.getTitle());
        bindText(layout.body, ad.getDescriptionText());

        // Both views share this one listener, so a click on either opens the ad target and records
        // the click.
        View.OnClickListener listener = v -> onAdClicked(ad, v);
        if (layout.enter != null) {
            bindText(layout.enter, ad.getCtaText());
            layout.enter.setOnClickListener(listener);
        }
        String imageUrl = ad.getImageUrl();
        if (layout.bannerImage != null) {
            // A null or empty URL hides the image view and starts no load.
            if (TextUtils.isEmpty(imageUrl)) {
                layout.bannerImage.setVisibility(View.GONE);
                AdLog.info("AdsAPI", model.textProvider.getDisplayText() + "图片地址为空：");
            } else {
                AdLog.info("AdsAPI", model.textProvider.getDisplayText() + "显示大图：" + imageUrl);
                layout.bannerImage.setOnClickListener(listener);
                layout.bannerImage.setVisibility(View.VISIBLE);
                // submit() loads into a future rather than into the view, so the listener below is
                // the only place the bitmap reaches the view.
                RequestBuilder<Bitmap> build = Glide.with(layout.bannerImage.getContext()).asBitmap();
                build.load(imageUrl);
                build.listener(new ImageLoadListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        AdLog.debug("AdsAPI", "bannerimage onResourceReady");
                        try {
                            if (layout != null && layout.bannerImage != null) {
                                // The layout is checked here and again inside the posted task,
                                // because it can be dropped while the load runs. Exceptions are
                                // caught so a torn-down view does not break the callback.
                                layout.bannerImage.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (layout != null) {
                                            try {
                                                layout.bannerImage.setImageBitmap(resource);
                                                // computeLayoutParams receives the view's current
                                                // width and the bitmap's width and height.
                                                layout.bannerImage.setLayoutParams(layout.computeLayoutParams(layout.bannerImage, layout.bannerImage.getWidth(), resource.getWidth(), resource.getHeight()));
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {

                        }
                        // Returning true reports the resource as handled here. Returning false on
                        // failure leaves failure handling to Glide.
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }
                });
                build.submit();
            }
        } else {
            AdLog.info("AdsAPI", model.textProvider.getDisplayText() + "无大图" + (TextUtils.isEmpty(imageUrl) ? "" : imageUrl));
        }
        // The image callback uses only layout and the bitmap, not adHolder, so this release does
        // not disturb a load still in flight.
        adHolder.release();
    }

    /**
     * Opens the ad's click target with the clicked view's context, then marks the holder as
     * clicked.
     */
    private void onAdClicked(AppLovinNativeAd ad, View view) {
        ad.launchClickTarget(view.getContext());
        adHolder.markClicked();
    }
}
