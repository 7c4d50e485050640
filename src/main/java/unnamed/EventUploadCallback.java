package unnamed;

import java.util.List;

/**
 * The outcome of one batch upload by LotteryUploader.
 */
public interface EventUploadCallback {
    void onSuccess(List<JsonEvent> items);

    void onFailure(List<JsonEvent> items, String reason);
}
