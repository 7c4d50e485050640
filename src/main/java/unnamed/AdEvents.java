/*
 * Builds analytics events for the ad lifecycle (request, retry, request-out, request failure,
 * show, client show, show failure, click, reward) as EventBuilder objects from EventFactory. Each
 * is filled with the module fields of AdsConfigBuilder plus the ad unit key and the source from
 * AdConstants. Most builders return the event unsent, leaving the send to the caller;
 * reportShowFail and reportNoFbClient send at once. The client-show, click and reward builders
 * also bump counters in AdManager's stats at build time, and resolveAdStyle picks the ads_style
 * value from a size object, falling back to the AdConstants style.
 */
package unnamed;

import android.text.TextUtils;

public class AdEvents {

    /**
     * Resolves the style from bannerSize before delegating, so a retry event carries the concrete
     * banner style whenever styleOf recognises the size, and the AdConstants style otherwise.
     */
    public static EventBuilder buildRetryEvent(
            AdsConfigBuilder moduleInfo,
            AdConstants adConstants,
            String cacheKey,
            Object bannerSize,
            long consumeTime,
            String subAdId,
            String subAdSource) {

        String adStyle = resolveAdStyle(adConstants, bannerSize);
        return buildRetryRequestEvent(moduleInfo, adConstants, cacheKey, adStyle,
                consumeTime, subAdId, subAdSource);
    }

    /**
     * Carries the same fields as buildShowEvent under the name ad_client_show, but also counts a
     * show in AdManager's stats each time it is called, even if the returned event is never sent.
     */
    public static EventBuilder buildClientShowEvent(AdsConfigBuilder moduleInfo,
                                              AdConstants adConstants,
                                              String cacheKey,
                                              Object adSizeObj,
                                              long consumeTime,
                                              String subAdId,
                                              String subAdSource) {

        String adStyle = resolveAdStyle(adConstants, adSizeObj);
        EventBuilder event = newEvent("ad_client_show")
                .put("module_id", moduleInfo.getModuleId())
                .put("position_id", moduleInfo.getPositionId())
                .put("enter_id", moduleInfo.getEnterId())
                .put("configure_id", moduleInfo.getConfigureId())
                .put("user_trace_id", moduleInfo.getUserTraceId())
                .put("ads_unit_id", cacheKey)
                .put("ads_style", adStyle)
                .put("ads_source", adConstants.getSource())
                .put("sub_ad_id", subAdId)
                .put("sub_ad_source", subAdSource);

        // consume_time is left out when it is zero or negative, so a caller that did not time the
        // step passes 0 and the event has no consume_time key rather than a 0 value.
        if (consumeTime > 0) {
            event.put("consume_time", consumeTime);
        }

        // The stats update happens here, before the caller sends the event, so a failed or skipped
        // send does not undo the count.
        AdManager.getInstance().getStats().recordShow(adConstants, moduleInfo);
        return event;
    }

    /**
     * All named events go through this one factory call; only reportNoFbClient uses
     * createBasicEvent instead, which gets none of the module fields.
     */
    private static EventBuilder newEvent(String name) {
        return EventFactory.getInstance().createEvent(name);
    }

    /**
     * Unlike buildClientShowEvent this leaves the stats untouched, so building both events for one
     * impression records the show in stats only once.
     */
    public static EventBuilder buildShowEvent(AdsConfigBuilder moduleInfo,
                                        AdConstants adConstants,
                                        String cacheKey,
                                        Object adSizeObj,
                                        long consumeTime,
                                        String subAdId,
                                        String subAdSource) {

        String adStyle = resolveAdStyle(adConstants, adSizeObj);
        EventBuilder event = newEvent("ad_show")
                .put("module_id", moduleInfo.getModuleId())
                .put("position_id", moduleInfo.getPositionId())
                .put("enter_id", moduleInfo.getEnterId())
                .put("configure_id", moduleInfo.getConfigureId())
                .put("user_trace_id", moduleInfo.getUserTraceId())
                .put("ads_unit_id", cacheKey)
                .put("ads_style", adStyle)
                .put("ads_source", adConstants.getSource())
                .put("sub_ad_id", subAdId)
                .put("sub_ad_source", subAdSource);

        if (consumeTime > 0) {
            event.put("consume_time", consumeTime);
        }
        return event;
    }

    /**
     * Request events use the AdConstants style directly, with no size object to resolve.
     */
    public static EventBuilder buildRequestEvent(AdsConfigBuilder moduleInfo,
                                           AdConstants adConstants,
                                           String cacheKey) {
        return buildRequestEventWithStyle(moduleInfo, adConstants, cacheKey, adConstants.getStyle());
    }

    /**
     * The request event carries no sub-ad fields and no consume_time, unlike the show, click and
     * retry events.
     */
    private static EventBuilder buildRequestEventWithStyle(AdsConfigBuilder moduleInfo,
                                                     AdConstants adConstants,
                                                     String cacheKey,
                                                     String adStyle) {
        return newEvent("ad_request")
                .put("module_id", moduleInfo.getModuleId())
                .put("position_id", moduleInfo.getPositionId())
                .put("enter_id", moduleInfo.getEnterId())
                .put("configure_id", moduleInfo.getConfigureId())
                .put("user_trace_id", moduleInfo.getUserTraceId())
                .put("ads_unit_id", cacheKey)
                .put("ads_style", adStyle)
                .put("ads_source", adConstants.getSource());
    }

    /**
     * consume_time is put here without the positive check, so 0 or a negative value is reported as
     * is; the style again comes straight from AdConstants.
     */
    public static EventBuilder buildRequestOutEvent(AdsConfigBuilder moduleInfo,
                                              String cacheKey,
                                              AdConstants adConstants,
                                              long consumeTime) {
        return newEvent("ad_request_out")
                .put("module_id", moduleInfo.getModuleId())
                .put("position_id", moduleInfo.getPositionId())
                .put("enter_id", moduleInfo.getEnterId())
                .put("configure_id", moduleInfo.getConfigureId())
                .put("user_trace_id", moduleInfo.getUserTraceId())
                .put("ads_unit_id", cacheKey)
                .put("consume_time", consumeTime)
                .put("ads_style", adConstants.getStyle())
                .put("ads_source", adConstants.getSource());
    }

    /**
     * The size-derived style is used only when styleOf returns a non-empty value that differs from
     * the style of AdConstants.unknown; otherwise the caller's AdConstants style wins. Example: if
     * styleOf gives an empty string or the unknown style for a null size, as the failure builders
     * pass, ads_style becomes adConstants.getStyle().
     */
    private static String resolveAdStyle(AdConstants adConstants, Object adSizeObj) {
        String style = AdConstants.styleOf(adSizeObj);
        return (TextUtils.isEmpty(style) || style.equals(AdConstants.unknown.getStyle()))
                ? adConstants.getStyle() : style;
    }

    /**
     * Builds the ad_request_re event with the same field set as the show events, using the style
     * already resolved by buildRetryEvent.
     */
    private static EventBuilder buildRetryRequestEvent(AdsConfigBuilder moduleInfo,
                                                 AdConstants adConstants,
                                                 String cacheKey,
                                                 String adStyle,
                                                 long consumeTime,
                                                 String subAdId,
                                                 String subAdSource) {
        EventBuilder event = newEvent("ad_request_re")
                .put("module_id", moduleInfo.getModuleId())
                .put("position_id", moduleInfo.getPositionId())
                .put("enter_id", moduleInfo.getEnterId())
                .put("configure_id", moduleInfo.getConfigureId())
                .put("user_trace_id", moduleInfo.getUserTraceId())
                .put("ads_unit_id", cacheKey)
                .put("ads_style", adStyle)
                .put("ads_source", adConstants.getSource())
                .put("sub_ad_id", subAdId)
                .put("sub_ad_source", subAdSource);
        if (consumeTime > 0) {
            event.put("consume_time", consumeTime);
        }
        return event;
    }

    public static synchronized void addAdListener(AdsConfigBuilder moduleInfo,
                                                   final AdPositionState callback,
                                                   AdCache adCache) {

    }

    public static synchronized void addShowListener(AdsConfigBuilder moduleInfo,
                                                     final AdPositionState callback,
                                                     AdErrorCode adErrorCode) {

    }

    /**
     * Passes null as the size object, so ads_style depends only on how styleOf treats null and
     * otherwise falls back to the AdConstants style; msg carries the failure text and there are no
     * sub-ad fields.
     */
    public static EventBuilder buildRequestFailEvent(AdsConfigBuilder moduleInfo,
                                               AdConstants adConstants,
                                               String cacheKey,
                                               String subAdId,
                                               long consumeTime,
                                               String msg) {

        String style = resolveAdStyle(adConstants, null);
        EventBuilder event = newEvent("ad_request_fail")
                .put("module_id", moduleInfo.getModuleId())
                .put("position_id", moduleInfo.getPositionId())
                .put("enter_id", moduleInfo.getEnterId())
                .put("configure_id", moduleInfo.getConfigureId())
                .put("user_trace_id", moduleInfo.getUserTraceId())
                .put("ads_unit_id", cacheKey)
                .put("ads_style", style)
                .put("ads_source", adConstants.getSource())
                .put("msg", msg);
        if (consumeTime > 0) {
            event.put("consume_time", consumeTime);
        }
        return event;
    }

    /**
     * Sends at once with a basic event that holds no module or ad fields, so it has no builder for
     * callers to extend.
     */
    public static void reportNoFbClient() {
        EventFactory.getInstance().createBasicEvent("no_fb_client").send();
    }

    /**
     * The reward is counted in stats before the event is built, and the style comes from
     * AdConstants directly instead of a size object.
     */
    public static EventBuilder buildRewardedEvent(AdsConfigBuilder moduleInfo,
                                            AdConstants adConstants,
                                            String cacheKey,
                                            long consumeTime,
                                            String subAdId,
                                            String subAdSource) {
        AdManager.getInstance().getStats().recordReward(adConstants, moduleInfo);
        EventBuilder event = newEvent("ad_rewarded")
                .put("module_id", moduleInfo.getModuleId())
                .put("position_id", moduleInfo.getPositionId())
                .put("enter_id", moduleInfo.getEnterId())
                .put("configure_id", moduleInfo.getConfigureId())
                .put("user_trace_id", moduleInfo.getUserTraceId())
                .put("ads_unit_id", cacheKey)
                .put("ads_style", adConstants.getStyle())
                .put("ads_source", adConstants.getSource())
                .put("sub_ad_id", subAdId)
                .put("sub_ad_source", subAdSource);
        if (consumeTime > 0) {
            event.put("consume_time", consumeTime);
        }
        return event;
    }

    /**
     * Counts the click in stats before building, and like the request-out event puts consume_time
     * without the positive check, so a 0 is reported rather than omitted.
     */
    public static EventBuilder buildClickEvent(AdsConfigBuilder moduleInfo,
                                         AdConstants adConstants,
                                         String cacheKey,
                                         Object adSizeObj,
                                         long consumeTime,
                                         String subAdId,
                                         String subAdSource) {

        String adStyle = resolveAdStyle(adConstants, adSizeObj);
        AdManager.getInstance().getStats().recordClick(adConstants, moduleInfo);
        return newEvent("ad_click")
                .put("module_id", moduleInfo.getModuleId())
                .put("position_id", moduleInfo.getPositionId())
                .put("enter_id", moduleInfo.getEnterId())
                .put("configure_id", moduleInfo.getConfigureId())
                .put("user_trace_id", moduleInfo.getUserTraceId())
                .put("ads_unit_id", cacheKey)
                .put("ads_style", adStyle)
                .put("consume_time", consumeTime)
                .put("ads_source", adConstants.getSource())
                .put("sub_ad_id", subAdId)
                .put("sub_ad_source", subAdSource);
    }

    /**
     * Builds and sends the show-failure event in one call and returns nothing; ads_style is
     * resolved from a null size exactly as in buildRequestFailEvent.
     */
    public static void reportShowFail(AdsConfigBuilder moduleInfo,
                                      AdConstants adConstants,
                                      String cacheKey,
                                      String subAdId,
                                      long consumeTime,
                                      String msg,
                                      String subAdSource,
                                      String adStyle) {
        String style = resolveAdStyle(adConstants, null);
        EventBuilder event = newEvent("ad_show_fail")
                .put("module_id", moduleInfo.getModuleId())
                .put("position_id", moduleInfo.getPositionId())
                .put("enter_id", moduleInfo.getEnterId())
                .put("configure_id", moduleInfo.getConfigureId())
                .put("user_trace_id", moduleInfo.getUserTraceId())
                .put("ads_unit_id", cacheKey)
                .put("ads_style", style)
                .put("ads_source", adConstants.getSource())
                .put("sub_ad_id", subAdId)
                .put("sub_ad_source", subAdSource)
                .put("msg", msg);
        if (consumeTime > 0) {
            event.put("consume_time", consumeTime);
        }
        event.send();
    }
}
