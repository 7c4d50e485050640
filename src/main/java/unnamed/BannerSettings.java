package unnamed;

/**
 * The banner size settings that the banner adapters ask for: one per unit, one for all. The ads
 * config of this project names none, so each banner takes its network's standard size.
 */
public class BannerSettings {
    static final BannerSettings instance = new BannerSettings();

    /** The size set for all banners, or null. */
    public static String getBannerSize() {
        return null;
    }

    public static String getBannerSizeName() {
        return getBannerSize();
    }

    public static String getDefaultSize() {
        return getBannerSize();
    }

    /** The size set for one unit, or null. */
    public String getBannerSize(Object unit) {
        return null;
    }

    public String getBannerSizeName(Object unit) {
        return getBannerSize(unit);
    }

    public String getSize(Object unit) {
        return getBannerSize(unit);
    }
}
