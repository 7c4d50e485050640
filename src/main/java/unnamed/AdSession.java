/*
 * Abstract session type. The static createAdSession factory returns an AdSessionImpl once its
 * checks pass, and callers then use the three abstract method pairs, each with a no-argument and a
 * View variant.
 */
package unnamed;

import android.view.View;

public abstract class AdSession {

    /**
     * Checks that the SDK is ready and that both arguments are non-null, then creates the session.
     */
    public static AdSession createAdSession(AdSessionConfiguration adSessionConfiguration,
                                            AdSessionContext adSessionContext) {

        // Readiness is checked before the arguments, so that failure takes priority over a null
        // argument.
        Validator.ensureInitialized();

        Validator.notNull(adSessionConfiguration,
                "AdSessionConfiguration is null");
        Validator.notNull(adSessionContext, "AdSessionContext is null");

        return new AdSessionImpl(adSessionConfiguration, adSessionContext);
    }

    public abstract void PUrez();

    public abstract void PUrez(View view);

    public abstract void iKKLr();

    public abstract void iKKLr(View view);

    public abstract void seAVg();

    public abstract void seAVg(View view);

}
