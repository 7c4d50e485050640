// Stand-in for the IronSource SDK (ad service, not rebuilt): the base of its JSON config objects,
// holding the members that the project's copy (com/ironsource/sdk/data/SSABCParameters) calls.
package com.ironsource.sdk.data;

import org.json.JSONObject;

public class SSAObj {
   private JSONObject json;

   public SSAObj(String jsonConfigs) {
      try {
         json = new JSONObject(jsonConfigs);
      } catch (Exception e) {
         json = new JSONObject();
      }
   }

   /** Whether the config holds the key. */
   public boolean containsKey(String key) {
      return json.has(key);
   }

   /** The key's value as text, "" when absent. */
   public String getString(String key) {
      return json.optString(key);
   }
}
