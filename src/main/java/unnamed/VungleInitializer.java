package unnamed;

import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

/**
 * 名称：维格隆广告初始化类
 * 作用：初始化维格隆广告SDK，
 */

public abstract class VungleInitializer extends SdkInitializerBase {

    @Override
    protected void init(final Runnable callback) {
        // The callback reaches super.init directly on this path, when the SDK already reports that
        // it is initialized; otherwise it is passed on once initialization succeeds.
        if (Vungle.isInitialized()) {
            super.init(callback);
            return;
        }
        InitCallback init = new InitCallback() {
            @Override
            public void onSuccess() {
                VungleInitializer.super.init(callback);
            }
        };
        // The application context is passed so the SDK keeps no reference to an Activity.
        Vungle.init(getConfigBuilder().getVungleID(), getContext().getApplicationContext(), init);
    }

    @Override
    protected void prepare() {

    }

    @Override
    protected boolean isSdkAvailable() {
        // Any Throwable, including linkage errors, is taken to mean the SDK is absent.
        try {
            Class.forName("com.vungle.warren.Vungle");
        } catch (Throwable e) {
            log("without Vungle sdk:" + e.getMessage());
            return false;
        }
        return true;
    }
}
