// Stand-in for the IronSource SDK (ad service, not rebuilt): the base of its JSON config objects,
// holding the members that the project's copy (com/ironsource/sdk/data/PUrez) calls.
package com.ironsource.sdk.data;

import org.json.JSONObject;

public class HLwwU {
   private JSONObject json;

   public HLwwU(String jsonConfigs) {
      try {
         json = new JSONObject(jsonConfigs);
      } catch (Exception e) {
         json = new JSONObject();
      }
   }

   /** Whether the config holds the key. */
   public boolean seAVg(String key) {
      return json.has(key);
   }

   /** The key's value as text, "" when absent. */
   public String zRNEo(String key) {
      return json.optString(key);
   }
}
