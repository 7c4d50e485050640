/*
 * Builds a JSON object describing the device, with manufacturer and model as deviceType, the SDK
 * level as osVersion and the fixed name Android as os, each written through TaskGuard.putSafely.
 */
package unnamed;

import android.os.Build;

import org.json.JSONObject;

public final class DeviceInfo {

    public static String getOsName() {
        return "Android";
    }

    public static String getOsVersion() {
        // This is the numeric API level, e.g. "30", not the release name.
        return Integer.toString(Build.VERSION.SDK_INT);
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + "; " + Build.MODEL;
    }

    public static JSONObject buildDeviceInfo() {
        JSONObject deviceInfo = new JSONObject();
        TaskGuard.putSafely(deviceInfo, "deviceType", getDeviceModel());
        TaskGuard.putSafely(deviceInfo, "osVersion", getOsVersion());
        TaskGuard.putSafely(deviceInfo, "os", getOsName());
        return deviceInfo;
    }

}
