/*
 * Binds a Facebook native ad into a CombinationAdLayout. It first detaches any earlier binding,
 * then adds an AdChoices view when the layout has a parent for one and is enabled. Next it fills
 * the advertiser name, body and call-to-action text, and registers the container so that the icon,
 * the optional media view and the collected text views respond to taps. Finally it shows the
 * layout and reports an impression to the ad holder.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lorrabex.ads.CombinationAdLayout;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdRenderer extends AdBinder<NativeAdHolder, FacebookNativeAd> {
    @Override
    public void close() {
        super.close();
    }

    @Override
    public void render()  {
        Logger.info("AdsAPI", "显示广告内容：" + this.adHolder.adData.describe());
        NativeAd nativeAd = this.holder.nativeAd;
        // Unbinding first keeps the ad from staying attached to a container registered by an
        // earlier render.
        nativeAd.unregisterView();
        this.layout.showFbIcon();
        CombinationAdLayout combinationAdLayout = this.layout;
        if (combinationAdLayout.choiceParent != null && combinationAdLayout.enabled) {
            AdChoicesView adChoicesView = new AdChoicesView(combinationAdLayout.getContext(), nativeAd, true);
            combinationAdLayout.choiceParent.addView(adChoicesView);
            combinationAdLayout.choiceParent.setBackgroundDrawable(null);
        }
        MediaView iconView = combinationAdLayout.fbIcon;
        TextView summaryView = combinationAdLayout.summary;
        TextView bodyView = combinationAdLayout.body;
        TextView enterView = combinationAdLayout.enter;
        MediaView mediaView = combinationAdLayout.media;
        // Only the views added to this list are registered as clickable; the body text is filled
        // but never added.
        List<View> arrayList = new ArrayList<>();
        if (summaryView != null) {
            bindText(summaryView, nativeAd.getAdvertiserName());
            arrayList.add(summaryView);
        }
        bindText(bodyView, nativeAd.getAdBodyText());
        if (enterView != null) {
            // INVISIBLE keeps the button's space in the layout, so the layout does not shift for
            // ads without a call to action.
            enterView.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            enterView.setText(nativeAd.getAdCallToAction());
            arrayList.add(enterView);
        }
        this.layout.showFbMedia();
        // When the layout has no media view, the overload without one is used and only the icon is
        // shown as the ad's image.
        if (mediaView == null) {
            nativeAd.registerViewForInteraction(this.container, iconView, arrayList);
        } else {
            nativeAd.registerViewForInteraction(this.container, mediaView, iconView, arrayList);
        }
        this.layout.show();
        FacebookNativeAd facebookAd = this.holder;
        if (facebookAd != null) {
            facebookAd.notifyImpression();
        }
    }
}
