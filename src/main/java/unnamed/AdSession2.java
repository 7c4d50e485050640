/*
 * Entry point for ad sessions: createSession checks that OmidChecks reports activation and that
 * both arguments are non-null, then returns an AdSessionEntry; subclasses implement start,
 * registerAdView and finish.
 */
package unnamed;

import android.view.View;

public abstract class AdSession2 {
    public static AdSession2 createSession(AdSessionConfiguration configuration, AdSessionContext context) {
        OmidChecks.checkActivated();
        OmidChecks.checkNotNull(configuration, "AdSessionConfiguration is null");
        OmidChecks.checkNotNull(context, "AdSessionContext is null");
        return new AdSessionEntry(configuration, context);
    }

    public abstract void finish();

    public abstract void registerAdView(View view);

    public abstract void start();
}
