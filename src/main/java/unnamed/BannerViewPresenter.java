/*
 * Shows a banner ad by logging the data's settings, then placing the view centered at wrap-content
 * size. It goes into primaryContainer, or into fallbackContainer when primaryContainer is null.
 */
package unnamed;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class BannerViewPresenter extends AdBinder<BannerAdData, View> {
    @Override
    public void show() {
        Log.e("AdsAPI", "显示广告内容：" + data.settings.describe());
        View content = view;

        if (primaryContainer != null) {
            // Earlier children are cleared so that only this banner stays in the container.
            primaryContainer.removeAllViews();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            params.gravity = Gravity.CENTER;
            primaryContainer.addView(content, params);
        } else {
            // Any exception while filling the fallback container is swallowed, so show() can
            // return without the view attached.
            try {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                params.gravity = Gravity.CENTER;
                fallbackContainer.removeAllViews();
                fallbackContainer.addView(content, params);
            } catch (Exception e) {
                // 忽略
            }
        }
    }
}
