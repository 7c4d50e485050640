/*
 * Picks how long a cached ad instance stays valid from flags on an AdConstants config, logs the
 * choice in seconds and returns it in milliseconds.
 */
package unnamed;

/**
 * 判断缓存实例的有效时长
 */
public class CacheDuration {

    public static long getCacheDuration(AdConstants config) {
        long m = 2700000L; // 45 分钟

        // isFrequent wins over every other flag, a short-term config keeps the 45-minute default,
        // and otherwise the first matching flag in this order applies; for example, isPrimary and
        // isDaily both true gives 30 days.
        if (config.isFrequent()) {
            m = 3600000L; // 1 小时
        } else if (!config.isShortTerm()) {
            if (config.isPrimary()) {
                m = 2592000000L; // 30 天
            } else if (config.isDaily()) {
                m = 1080000L; // 18 分钟
            } else if (config.isRecentlyUpdated()) {
                m = 2592000000L; // 30 天
            } else if (config.isWeekly()) {
                m = 604800000L; // 7 天
            } else if (!config.isSpecial() && (config.isMonthlyWindow() || config.isExpired())) {
                m = 2592000000L; // 30 天
            }
        }
        Logger.info("AdsCache", "[" + config.getName() + "]缓存有效时长=" + m / 1000 + "秒");
        return m;
    }
}
