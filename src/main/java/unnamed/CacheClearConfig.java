/*
 * Holds a cache-clear switch read from JSON config; enabled means the value is 1. It defaults to
 * 1, but parsing a config that lacks the key yields 0 through optInt.
 */
package unnamed;

import org.json.JSONObject;

public class CacheClearConfig extends TrackingEvent {
   private int cacheClearSwitch = 1;

   public boolean isCacheClearEnabled() {
      boolean enabled;
      if (this.cacheClearSwitch == 1) {
         enabled = true;
      } else {
         enabled = false;
      }

      return enabled;
   }

   @Override
   public void parse(int id, JSONObject config) {
      if (config != null) {
         this.cacheClearSwitch = config.optInt("cache_clear_switch");
      }
   }
}
