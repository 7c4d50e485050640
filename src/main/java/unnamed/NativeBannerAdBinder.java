/*
 * Fills a CombinationAdLayout with the content of a Facebook native banner ad and makes it
 * clickable. renderAd first unregisters any earlier view, shows the icon and adds an AdChoices
 * view when the layout has a holder for it and is enabled. It then sets the advertiser name, body
 * and call-to-action text and registers the layout with the icon and clickable views before
 * showing it.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lorrabex.ads.CombinationAdLayout;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerAdBinder extends AdBinder<NativeBannerAdWrapper, NativeBannerAd> {

    @Override
    public void renderAd() {
        AdLog.info("AdsAPI","显示广告内容：" + adWrapper.settings.describe());
        // Unregistering first keeps the ad from staying bound to a layout it was registered with
        // earlier.
        nativeAd.unregisterView();

        adLayout.showFbIcon();
        if(adLayout.choiceParent!=null&&adLayout.enabled){
            AdChoicesView choicesView=new AdChoicesView(adLayout.getContext(),nativeAd,true);
            adLayout.choiceParent.addView(choicesView);
            adLayout.choiceParent.setBackgroundDrawable(null);
        }
        // Only the title and the action button, when present, become clickable; the body text is
        // set but not added.
        List<View> clickViews=new ArrayList<>();
        MediaView fbIcon = adLayout.fbIcon;
        TextView title=adLayout.summary;
        TextView desc=adLayout.body;
        TextView action=adLayout.enter;
        if(title!=null){
            setText(title,nativeAd.getAdvertiserName());
            clickViews.add(title);
        }
        setText(desc,nativeAd.getAdBodyText());
        if(action!=null){
            // Without a call to action the button is made invisible rather than gone, so it keeps
            // its space in the layout.
            action.setVisibility(nativeAd.hasCallToAction()? View.VISIBLE:View.INVISIBLE);
            setText(action,nativeAd.getAdCallToAction());
            clickViews.add(action);
        }
        nativeAd.registerViewForInteraction(adLayout,fbIcon,clickViews);
        adLayout.show();
    }
}
