/*
 * Puts an ad holder's view, centered at wrap-content size, into a container and reports the ad as
 * shown. show uses the container field when it is set and otherwise the fallback container, and
 * only the fallback path catches failures. On close, the holder is told before the base close
 * runs.
 */
package unnamed;

import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

public class FrameAdPresenter extends AdBinder<AdUnit, AdColonyAdHolder> {

    @Override
    public void close() {
        if (holder != null) {
            // The holder hears of the close before the base class tears down.
            holder.notifyClosed();
        }
        super.close();
    }

    @Override
    public void show() {
        Log.e("AdsAPI", "显示广告内容：" + ad.platform.getName());

        if (container != null) {
            // 将广告视图添加进容器中
            container.removeAllViews();
            FrameLayout.LayoutParams bannerLp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            bannerLp.gravity = Gravity.CENTER;
            container.addView(holder.adView, bannerLp);

        } else {
            // Without a container the fallback is used; failures there are logged, and shown is
            // not reported.
            try {
                FrameLayout.LayoutParams bannerLp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                bannerLp.gravity = Gravity.CENTER;
                fallbackContainer.removeAllViews();
                fallbackContainer.addView(holder.adView, bannerLp);
            } catch (Exception ex) {
                Log.e("AdsAPI", "显示广告内容失败：" + ad.platform.getName(), ex);
                return;
            }
        }

        // Reached after either placement succeeds. A failed fallback placement returns earlier, so
        // no shown event is sent for it.
        if (holder != null) {
            holder.onAdShown();
        }
    }
}
