/*
 * Shows a loaded banner by placing layoutHolder.bannerLayout, centered at wrap-content size, into
 * container, or into fallbackContainer when container is null, and then reports it as shown to
 * layoutHolder. Closing reports the banner as hidden before the base close runs.
 */
package unnamed;

import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * 横幅广告显示控制类
 * <p>
 * 负责把横幅广告视图放入容器中显示，并在关闭时通知布局持有者。
 */
public class AdDisplayHolder extends AdBinder<IronSourceBanner, BannerLayoutHolder> {

    /**
     * 关闭横幅广告
     * <p>
     * 先通知布局持有者横幅已隐藏，再调用父类的close方法。
     */
    @Override
    public void close() {
        // The holder is told first, and only when one is set; super.close() follows either way.
        if (layoutHolder != null) {
            layoutHolder.onBannerHidden();
        }
        super.close();
    }

    @Override
    public void onBannerLoaded() {
        Log.e("AdsAPI", "显示广告内容：" + adInstance.info.getContent());
        if (container != null) {
            // Existing children are cleared so that repeated loads leave only the current banner
            // in the container.
            container.removeAllViews();

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );

            // Center gravity keeps the wrap-content banner in the middle of the frame.
            params.gravity = Gravity.CENTER;

            // The main container is preferred; fallbackContainer is used only when it is null. Any
            // exception there is logged, and onBannerShown is then not reported.
            container.addView(layoutHolder.bannerLayout, params);
        } else {
            try {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                params.gravity = Gravity.CENTER;
                fallbackContainer.removeAllViews();
                fallbackContainer.addView(layoutHolder.bannerLayout, params);
            } catch (Exception e) {
                Log.e("AdsAPI", "横幅广告显示失败", e);
                return;
            }
        }

        // Reached only after one of the containers has accepted the view.
        if (layoutHolder != null) {
            layoutHolder.onBannerShown();
        }

    }

}
