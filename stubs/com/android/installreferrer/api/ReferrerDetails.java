/* Stand-in for the install-referrer library's answer (see InstallReferrerClient). */
package com.android.installreferrer.api;

public class ReferrerDetails {
    private final String referrer;
    private final long clickSeconds;
    private final long installSeconds;
    private final boolean instant;

    public ReferrerDetails(String referrer, long clickSeconds, long installSeconds, boolean instant) {
        this.referrer = referrer;
        this.clickSeconds = clickSeconds;
        this.installSeconds = installSeconds;
        this.instant = instant;
    }

    public String getInstallReferrer() {
        return referrer;
    }

    public long getReferrerClickTimestampSeconds() {
        return clickSeconds;
    }

    public long getInstallBeginTimestampSeconds() {
        return installSeconds;
    }

    public boolean getGooglePlayInstantParam() {
        return instant;
    }
}
