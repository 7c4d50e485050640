/*
 * Holds a Mintegral splash handler in a public field; show does nothing.
 */
package unnamed;

import com.mintegral.msdk.out.MTGSplashHandler;

public class SplashAdHolder {
    public MTGSplashHandler splashHandler;

    public SplashAdHolder(MTGSplashHandler splashHandler) {
        this.splashHandler = splashHandler;
    }

    public void show() {
    }
}
