/*
 * Builds and sends analytics events for each stage of an ad request: trigger, show-load,
 * hide-load, fail, show, click, close, reward and page show. Each public method gets a fresh event
 * from the EventFactory singleton and stamps it with the request's position key, request id, retry
 * count and trace id. It then adds the fields for that stage, merges the request's extras and
 * sends the event. Methods that receive an AdCache take configure_id, style, source and the cache
 * flag from that cache; the others take configure_id from the request's position info.
 */
package unnamed;

import java.util.Map;

/**
 * 广告事件上报类
 */
public class AdEventReporter {

    /**
     * Reward, close, click and show put the same set of fields from the request and the cache;
     * they differ only in the event name and, for show, in the order the fields are put.
     */
    public static void reportAdReward(AdRequestBuilder requestBuilder, long currentTimeMillis, AdCache cache) {
        EventBuilder event = createEvent("adc_reward");
        event.setCode(requestBuilder.getPositionKey());
        event.setRequestId(requestBuilder.getRequestId());
        event.putValue("module_id", requestBuilder.getRetryCount());
        event.putValue("configure_id", cache.getAdSource());
        // Every report reads getPositionState().info, so the request must have a position state
        // with info set.
        event.putValue("user_trace_id", requestBuilder.getPositionState().info.traceId);
        event.putValue("ads_unit_id", cache.getCacheKey());
        event.putValue("consume_time", currentTimeMillis);
        event.putValue("ad_index", cache.getAdTypeValue());
        event.putValue("ads_style", cache.getCacheState().getStyle());
        event.putValue("ads_source", cache.getCacheState().getSource());
        // is_cache is sent as an int: 1 when isForceCleared() returns true, otherwise 0.
        event.putValue("is_cache", cache.isForceCleared() ? 1 : 0);
        addExtras(requestBuilder, event);
        event.send();
    }

    public static void reportAdClose(AdRequestBuilder requestBuilder, long currentTimeMillis, AdCache cache) {
        EventBuilder event = createEvent("adc_close");
        event.setCode(requestBuilder.getPositionKey());
        event.setRequestId(requestBuilder.getRequestId());
        event.putValue("module_id", requestBuilder.getRetryCount());
        event.putValue("configure_id", cache.getAdSource());
        event.putValue("user_trace_id", requestBuilder.getPositionState().info.traceId);
        event.putValue("ads_unit_id", cache.getCacheKey());
        event.putValue("consume_time", currentTimeMillis);
        event.putValue("ad_index", cache.getAdTypeValue());
        event.putValue("ads_style", cache.getCacheState().getStyle());
        event.putValue("ads_source", cache.getCacheState().getSource());
        event.putValue("is_cache", cache.isForceCleared() ? 1 : 0);
        addExtras(requestBuilder, event);
        event.send();
    }

    /**
     * Every report gets its event through here, so all of them use the one EventFactory instance.
     */
    private static EventBuilder createEvent(String eventName) {
        return EventFactory.getInstance().newEvent(eventName);
    }

    public static void reportAdShowLoad(AdRequestBuilder requestBuilder) {
        EventBuilder event = createEvent("adc_showload");
        event.setCode(requestBuilder.getPositionKey());
        event.setRequestId(requestBuilder.getRequestId());
        event.putValue("module_id", requestBuilder.getRetryCount());
        // No AdCache is passed at this stage, so configure_id comes from the position info's
        // configId rather than from a cache's ad source.
        event.putValue("configure_id", requestBuilder.getPositionState().info.configId);
        event.putValue("user_trace_id", requestBuilder.getPositionState().info.traceId);
        addExtras(requestBuilder, event);
        event.send();
    }

    public static void reportAdHideLoad(AdRequestBuilder requestBuilder, long currentTimeMillis, int code, AdErrorCode errorCode) {
        EventBuilder event = createEvent("adc_hideload");
        event.setCode(requestBuilder.getPositionKey());
        event.setRequestId(requestBuilder.getRequestId());
        // hide_re carries the caller's code on every hide-load event, whether or not an error is
        // given.
        event.putValue("hide_re", code);
        event.putValue("module_id", requestBuilder.getRetryCount());
        event.putValue("consume_time", currentTimeMillis);
        event.putValue("configure_id", requestBuilder.getPositionState().info.configId);
        event.putValue("user_trace_id", requestBuilder.getPositionState().info.traceId);
        if (errorCode != null) {
            // With an error present, setCode is called a second time with the caller's code, after
            // the position key set above; without an error only the position key is set. Example:
            // code 3 with a non-null errorCode sends code 3 together with error_code and msg.
            event.setCode(code);
            event.putValue("error_code", errorCode.getCode());
            event.putValue("msg", errorCode.getMessage());
        }
        addExtras(requestBuilder, event);
        event.send();
    }

    public static void reportAdClick(AdRequestBuilder requestBuilder, long currentTimeMillis, AdCache cache) {
        EventBuilder event = createEvent("adc_click");
        event.setCode(requestBuilder.getPositionKey());
        event.setRequestId(requestBuilder.getRequestId());
        event.putValue("module_id", requestBuilder.getRetryCount());
        event.putValue("configure_id", cache.getAdSource());
        event.putValue("user_trace_id", requestBuilder.getPositionState().info.traceId);
        event.putValue("ads_unit_id", cache.getCacheKey());
        event.putValue("consume_time", currentTimeMillis);
        event.putValue("ad_index", cache.getAdTypeValue());
        event.putValue("ads_style", cache.getCacheState().getStyle());
        event.putValue("ads_source", cache.getCacheState().getSource());
        event.putValue("is_cache", cache.isForceCleared() ? 1 : 0);
        addExtras(requestBuilder, event);
        event.send();
    }

    public static void reportAdFail(AdRequestBuilder requestBuilder, long currentTimeMillis, AdErrorCode errorCode) {
        EventBuilder event = createEvent("adc_fail");
        event.setCode(requestBuilder.getPositionKey());
        event.setRequestId(requestBuilder.getRequestId());
        event.putValue("module_id", requestBuilder.getRetryCount());
        event.putValue("configure_id", requestBuilder.getPositionState().info.configId);
        event.putValue("user_trace_id", requestBuilder.getPositionState().info.traceId);
        // errorCode is read without a null check, so unlike reportAdHideLoad this method needs a
        // non-null error.
        event.putValue("error_code", errorCode.getCode());
        event.putValue("msg", errorCode.getMessage());
        event.putValue("consume_time", currentTimeMillis);
        addExtras(requestBuilder, event);
        event.send();
    }

    /**
     * Used by every report except reportPageShow; a null extras map is skipped, so requests
     * without extras still send.
     */
    private static void addExtras(AdRequestBuilder requestBuilder, EventBuilder event) {
        Map<String, Object> extras = requestBuilder.getExtras();
        if (extras != null) {
            // The extras are merged after each report's fixed fields have been put.
            event.putAll(extras);
        }
    }

    @Deprecated
    public static void reportAdLegacy(AdRequestBuilder requestBuilder, AdCache cache) {
    }

    public static void reportPageShow(AdRequestBuilder requestBuilder, Map<String, Object> data) {
        EventBuilder event = createEvent("adc_page_show");
        event.setCode(requestBuilder.getPositionKey());
        event.setRequestId(requestBuilder.getRequestId());
        event.putValue("module_id", requestBuilder.getRetryCount());
        event.putValue("configure_id", requestBuilder.getPositionState().info.configId);
        event.putValue("user_trace_id", requestBuilder.getPositionState().info.traceId);
        // Page-show merges the caller's data map instead of the request extras; a null map sends
        // only the fixed fields.
        if (data != null) {
            event.putAll(data);
        }
        event.send();
    }

    public static void reportAdTrigger(AdRequestBuilder requestBuilder, boolean isCache) {
        EventBuilder event = createEvent("adc_trigger");
        event.setCode(requestBuilder.getPositionKey());
        event.setRequestId(requestBuilder.getRequestId());
        event.putValue("module_id", requestBuilder.getRetryCount());
        event.putValue("configure_id", requestBuilder.getPositionState().info.configId);
        event.putValue("user_trace_id", requestBuilder.getPositionState().info.traceId);
        // Here is_cache comes straight from the caller's flag, 1 for true and 0 for false, instead
        // of from a cache.
        event.putValue("is_cache", isCache ? 1 : 0);
        addExtras(requestBuilder, event);
        event.send();
    }

    public static void reportAdShow(AdRequestBuilder requestBuilder, long currentTimeMillis, AdCache cache) {
        EventBuilder event = createEvent("adc_show");
        event.setCode(requestBuilder.getPositionKey());
        event.setRequestId(requestBuilder.getRequestId());
        event.putValue("module_id", requestBuilder.getRetryCount());
        event.putValue("user_trace_id", requestBuilder.getPositionState().info.traceId);
        event.putValue("ads_unit_id", cache.getCacheKey());
        event.putValue("consume_time", currentTimeMillis);
        event.putValue("ad_index", cache.getAdTypeValue());
        // As in the other cache-based reports, configure_id is the cache's ad source and not the
        // position info's configId.
        event.putValue("configure_id", cache.getAdSource());
        event.putValue("ads_style", cache.getCacheState().getStyle());
        event.putValue("is_cache", cache.isForceCleared() ? 1 : 0);
        event.putValue("ads_source", cache.getCacheState().getSource());
        addExtras(requestBuilder, event);
        event.send();
    }

}
