/*
 * A BaseSender for the case where sending data is not supported: shouldDrop always returns true,
 * and getDelay logs a debug line and returns -1.
 */
package unnamed;

import android.content.Context;

/**
 * 不支持发送数据
 */
class UnsupportedSender extends BaseSender {

    UnsupportedSender(Context context, DataSyncManager dataSyncManager) {
        super(context, dataSyncManager);
    }

    @Override
    public boolean shouldDrop() {
        return true;
    }

    @Override
    long getDelay() {
        Logger.debug(AdsManager.TAG, "[不支持发送数据]");
        return -1;
    }
}
