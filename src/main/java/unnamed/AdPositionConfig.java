/*
 * Turns one ad-position JSON object into public settings fields and, when a support list is
 * present, into a loader registry of placement names, placement ids and timeouts. The constructor
 * reads every key through optX calls whose fallbacks are the field initializers, so absent keys
 * keep defaults such as -1 or false. It then parses the load_by, support and unsupport arrays.
 * Last, it calls buildLoaders, which reads the timeout fields already set and looks up placement
 * ids in the global config from AdPlacementConfig. The isLoadOn methods later answer trigger
 * queries from the parsed load_by set.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPositionConfig {
   public int defaultPriority = -1;
   public int positionId = -1;
   public String positionName;
   public int defaultTimeOut = -1;
   public int retryTimes;
   public boolean loadNow = false;
   public int showTime = -1;
   public int splitTime = -1;
   public int splitCount = 0;
   public boolean reward;
   public boolean banner;
   public boolean fullScreen;
   public boolean noCache;
   public int timeOut;
   public int timeOutFacebook;
   public int timeOutAdmob;
   public int timeOutUnity;
   public int timeOutApplovin;
   public AdPlacementRegistry loaderConfig;
   private Set<String> loadBy;
   public Set<AdConstants> supported;
   public Set<AdConstants> unsupported;
   private JSONObject rawData;
   private boolean adSwitch;

   /**
    * A null json leaves every field at its initializer and rawData null, so toString then reports
    * empty-data. adSwitch stays false in that case, while a present object without adSwitch yields
    * true.
    */
   public AdPositionConfig(JSONObject json) {
      if (json != null) {
         rawData = json;
         adSwitch = json.optBoolean("adSwitch", true);
         positionId = json.optInt("positionId", -1);
         positionName = json.optString("positionName", "未命名");
         // Passing the field as the fallback keeps its initializer, so retryTimes stays 0 and
         // showTime stays -1 when those keys are missing.
         retryTimes = json.optInt("retry_times", retryTimes);
         showTime = json.optInt("show_time", showTime);
         splitTime = json.optInt("split_time", splitTime);
         splitCount = json.optInt("split_count", splitCount);
         reward = json.optBoolean("reward", reward);
         banner = json.optBoolean("banner", banner);
         fullScreen = json.optBoolean("full", fullScreen);
         timeOut = json.optInt("timeOut", -1);
         timeOutFacebook = json.optInt("timeOut_fb", -1);
         timeOutAdmob = json.optInt("timeOut_admob", -1);
         timeOutUnity = json.optInt("timeOut_unity", -1);
         timeOutApplovin = json.optInt("timeOut_applovin", -1);
         noCache = json.optBoolean("noCache", false);
         // When load_by exists but is not a non-empty array, loadBy becomes an empty set rather
         // than null, and every isLoadOn check returns false. Values are lowercased, so "INIT"
         // matches the "init" check.
         if (json.has("load_by")) {
            loadBy = new HashSet<>();
            JSONArray array = json.optJSONArray("load_by");
            if (array != null && array.length() > 0) {
               for (int i = 0; i < array.length(); i++) {
                  String value = array.optString(i, null);
                  if (!TextUtils.isEmpty(value)) {
                     loadBy.add(value.toLowerCase());
                  }
               }
            }
         }

         // supported or unsupported stays null when its key is absent, and also when parseAdTypes
         // gets an empty or non-array value.
         if (json.has("support")) {
            supported = parseAdTypes(json.optJSONArray("support"));
         }

         if (json.has("unsupport")) {
            unsupported = parseAdTypes(json.optJSONArray("unsupport"));
         }

         // Runs last so buildLoaders sees the timeout fields read above; without a support key,
         // loaderConfig stays null.
         if (json.has("support")) {
            buildLoaders(json.optJSONArray("support"));
         }
      }
   }

   /**
    * Collects types by name, skipping empty strings and names that fromName maps to unknown. It
    * returns null rather than an empty set for a missing or empty array, and duplicate names
    * collapse in the set.
    */
   private Set<AdConstants> parseAdTypes(JSONArray array) {
      Set<AdConstants> set = null;
      if (array != null && array.length() > 0) {
         set = new HashSet<>();

         for (int i = 0; i < array.length(); i++) {
            String name = array.optString(i, null);
            if (!TextUtils.isEmpty(name)) {
               AdConstants type = AdConstants.fromName(name);
               if (type != AdConstants.unknown) {
                  set.add(type);
               }
            }
         }
      }

      return set;
   }

   /**
    * Looks up ads_sdk.mtg_config in the global config and reads the key formed by the type's key
    * plus "_placement", so a key k gives "k_placement". A missing section returns "", and
    * optString also gives "" for a missing key.
    */
   private String getMtgPlacement(AdConstants type) {
      String placementName = type.getKey();
      JSONObject config = AdPlacementConfig.getConfig().optJSONObject("ads_sdk");
      if (config == null) {
         return "";
      } else {
         JSONObject mtgConfig = config.optJSONObject("mtg_config");
         if (mtgConfig == null) {
            return "";
         } else {
            return mtgConfig.optString(placementName + "_placement");
         }
      }
   }

   /**
    * The registry is created even for an empty array, so the timeout settings still apply to it.
    * Each recognized name is stored with its original spelling, and only types reporting
    * needsPlacement get a placement id.
    */
   private void buildLoaders(JSONArray arr) {
      loaderConfig = new AdPlacementRegistry();
      if (arr != null && arr.length() > 0) {
         for (int i = 0; i < arr.length(); i++) {
            String name = arr.optString(i, null);
            if (!TextUtils.isEmpty(name)) {
               AdConstants type = AdConstants.fromName(name);
               if (type != AdConstants.unknown) {
                  loaderConfig.setPlacementName(type, name);
                  if (type.needsPlacement()) {
                     String placementId = getMtgPlacement(type);
                     loaderConfig.setPlacementId(type, placementId);
                  }
               }
            }
         }
      }

      // The general timeout applies to every network; the per-network ones below override it.
      if (timeOut > 0) {
         // Covers every AdConstants value, not just those named in the support list.
         for (AdConstants type : AdConstants.values()) {
            loaderConfig.setPlacementValue(type, timeOut);
         }
      }

      // Zero or negative values, including the -1 fallback, skip a loop, so only timeouts above
      // zero reach setPlacementValue.
      if (timeOutFacebook > 0) {
         for (AdConstants type : AdConstants.facebookTypes()) {
            loaderConfig.setPlacementValue(type, timeOutFacebook);
         }
      }

      if (timeOutAdmob > 0) {
         for (AdConstants type : AdConstants.admobTypes()) {
            loaderConfig.setPlacementValue(type, timeOutAdmob);
         }
      }

      if (timeOutUnity > 0) {
         for (AdConstants type : AdConstants.unityTypes()) {
            loaderConfig.setPlacementValue(type, timeOutUnity);
         }
      }

      if (timeOutApplovin > 0) {
         for (AdConstants type : AdConstants.applovinTypes()) {
            loaderConfig.setPlacementValue(type, timeOutApplovin);
         }
      }
   }

   /**
    * loadBy is null when load_by is absent, which makes all three trigger checks false.
    */
   public boolean isLoadOnInit() {
      return loadBy != null && loadBy.contains("init");
   }

   public boolean isLoadOnClose() {
      return loadBy != null && loadBy.contains("ad_close");
   }

   public boolean isLoadOnClick() {
      return loadBy != null && loadBy.contains("ad_click");
   }

   /**
    * loadNow is never read from the JSON, so this returns false unless the public field was set
    * directly.
    */
   public boolean isLoadNow() {
      return loadNow;
   }

   public boolean isAdSwitchOn() {
      return adSwitch;
   }

   @Override
   public String toString() {
      // Prints the JSON exactly as received, including keys this class ignores.
      return "position:" + (rawData == null ? "empty-data" : rawData.toString());
   }
}
