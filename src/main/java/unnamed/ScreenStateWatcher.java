/*
 * Keeps an event factory and a screen monitor and receives activity lifecycle callbacks;
 * isScreenOn asks the PowerManager whether the device is in use.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

/**
 * API 14 is where ActivityLifecycleCallbacks appeared, and the annotation tells lint this class
 * relies on it.
 */
@TargetApi(14)
class ScreenStateWatcher implements Application.ActivityLifecycleCallbacks, ScreenMonitor.Listener {
   EventFactory host;
   ScreenMonitor listener;

   ScreenStateWatcher(EventFactory host, ScreenMonitor listener) {
      this.host = host;
      this.listener = listener;
   }

   @Override
   public void onActivityCreated(Activity activity, Bundle bundle) {
   }

   @Override
   public void onActivityDestroyed(Activity activity) {
   }

   @Override
   public void onActivityPaused(Activity activity) {
   }

   @Override
   public void onActivityResumed(Activity activity) {
   }

   @Override
   public void onActivityStarted(Activity activity) {
   }

   @Override
   public void onActivityStopped(Activity activity) {
   }

   @Override
   public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
   }

   /**
    * Returns false when the power service is missing. From API 20 (KITKAT_WATCH) it uses
    * isInteractive, which replaced isScreenOn, and older versions call isScreenOn. The name
    * "power" is the value of Context.POWER_SERVICE.
    */
   boolean isScreenOn(Context context) {
      PowerManager powerManager = (PowerManager)context.getSystemService("power");
      boolean screenOn = false;
      if (powerManager == null) {
         return false;
      } else {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            screenOn = powerManager.isInteractive();
         } else {
            screenOn = powerManager.isScreenOn();
         }

         return screenOn;
      }
   }
}
