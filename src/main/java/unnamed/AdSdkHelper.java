package unnamed;

import android.content.Context;

/**
 * API辅助类，提供对广告SDK的访问接口
 * <p>
 * 此类封装核心管理器实现，提供静态方法访问SDK功能
 */
public final class AdSdkHelper {

    /**
     * 内部使用的管理器实例
     */
    private static AdSdkImpl manager = new AdSdkImpl();


    /**
     * 检查广告SDK是否已初始化
     *
     * @return 管理器返回的初始化状态
     */
    public static boolean isInitialized() {
        return manager.isInitialized();
    }

    /**
     * 获取广告SDK版本号
     *
     * @return 管理器返回的版本号
     */
    public static String getSdkVersion() {
        return manager.getSdkVersion();
    }

    /**
     * 初始化广告SDK
     *
     * @param id      未使用
     * @param context 上下文，使用其应用程序上下文初始化
     * @return 始终返回true
     */
    public static boolean init(String id, Context context) {
        // The manager only ever receives the application context. The id argument is ignored, and
        // the result is true whatever the manager does.
        manager.init(context.getApplicationContext());
        return true;
    }

}
