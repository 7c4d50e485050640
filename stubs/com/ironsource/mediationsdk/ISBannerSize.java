// Stand-in for the IronSource SDK's banner sizes (ad service, not rebuilt).
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize("BANNER");
    public static final ISBannerSize LARGE = new ISBannerSize("LARGE");
    public static final ISBannerSize RECTANGLE = new ISBannerSize("RECTANGLE");
    public static final ISBannerSize SMART = new ISBannerSize("SMART");
    private final String description;

    private ISBannerSize(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
