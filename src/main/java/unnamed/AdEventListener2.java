/*
 * Callbacks for ad load and show, each given AdInfo and a string map, plus a yes-or-no show gate.
 */
package unnamed;

import java.util.Map;

/**
 * 广告事件监听接口
 */
public interface AdEventListener2 {

    void onAdLoaded(AdInfo adInfo,Map<String, String> info);
    void onAdShown(AdInfo adInfo,Map<String, String> info);

    /**
     * @return 判断是否要展示广告
     */
    boolean shouldShowAd(AdInfo adInfo);
}
