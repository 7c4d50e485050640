/*
 * Static helpers that inspect network state. Each ConnectivityManager-based check first requires
 * the ACCESS_NETWORK_STATE permission through PermissionUtils and returns false or 0 without it.
 * getNetworkType maps the active network to a code from 0 to 5, which getNetworkTypeName turns
 * into a label. isVpnActive scans system network interfaces by name, and isProxySet reads proxy
 * settings without any permission check.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

public class NetworkUtils {
    public static boolean isWifiConnected(Context context) {
        if (null != context && PermissionUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo activeNetInfo = null;

            if (connectivityManager != null) {
                activeNetInfo = connectivityManager.getActiveNetworkInfo();
            }

            // Type 1 is ConnectivityManager.TYPE_WIFI; a Wi-Fi network that is not yet connected
            // gives false.
            if (activeNetInfo != null && activeNetInfo.isConnected() && activeNetInfo.getType() == 1) {
                return true;
            }

            return false;
        }

        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean netDataConnected = false;
        if (context != null && PermissionUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            if (null != context) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (null != cm) {
                    NetworkInfo wifiNetInfo = cm.getActiveNetworkInfo();
                    // Uses isAvailable rather than isConnected, so it can report true for a
                    // network that isNetworkConnected would reject as not connected.
                    if (wifiNetInfo != null && wifiNetInfo.isAvailable()) {
                        netDataConnected = true;
                    }
                }
            }
        }
        return netDataConnected;
    }

    public static int getNetworkType(Context context) {
        // Codes: 0 for unknown, no permission or no active network, 1 Wi-Fi, 2 2G, 3 3G, 4 LTE, 5
        // any other listed transport.
        int netType = 0;
        if (context != null && PermissionUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null) {
                int nType = netInfo.getType();
                switch (nType) {
                    case ConnectivityManager.TYPE_WIFI:
                        netType = 1;
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        // Mobile subtypes not listed here leave the code at 0, e.g.
                        // NETWORK_TYPE_NR ends as "unknown" in getNetworkTypeName.
                        switch (netInfo.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                netType = 4;
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                netType = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                                netType = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                netType = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                                netType = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                                netType = 2;
                                break;
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                                netType = 2;
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                                netType = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                                netType = 2;
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                netType = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                netType = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                                netType = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                                netType = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                netType = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                                netType = 2;
                                break;
                        }
                        break;
                    default:
                        // Switches again on the same type; the listed non-Wi-Fi, non-mobile types
                        // become 5 and any unlisted type stays 0.
                        switch (nType) {
                            case ConnectivityManager.TYPE_BLUETOOTH:
                                netType = 5;
                                break;
                            case ConnectivityManager.TYPE_DUMMY:
                                netType = 5;
                                break;
                            case ConnectivityManager.TYPE_ETHERNET:
                                netType = 5;
                                break;
                            case ConnectivityManager.TYPE_MOBILE_DUN:
                                netType = 5;
                                break;
                            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                                netType = 5;
                                break;
                            case ConnectivityManager.TYPE_MOBILE_MMS:
                                netType = 5;
                                break;
                            case ConnectivityManager.TYPE_MOBILE_SUPL:
                                netType = 5;
                                break;
                            case ConnectivityManager.TYPE_WIMAX:
                                netType = 5;
                                break;
                        }
                        break;
                }
            }
        }
        return netType;
    }

    public static String getNetworkTypeName(Context context) {

        String netName = "unknown";
        // Example: an LTE mobile network gives 4, mapped to "4g"; a missing permission gives 0 and
        // "unknown".
        int netType = getNetworkType(context);

        switch (netType) {
            case 0:
                netName = "unknown";
                break;
            case 1:
                netName = "wifi";
                break;
            case 2:
                netName = "2g";
                break;
            case 3:
                netName = "3g";
                break;
            case 4:
                netName = "4g";
                break;
            case 5:
                netName = "other";
                break;
        }
        return netName;
    }


    public static boolean isVpnActive() {
        // NetworkInterface.isUp and getInterfaceAddresses need API 9, so older devices always get
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            try {
                Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
                if(nets != null) {
                    // Collections.list copies the enumeration into a list before iterating.
                    Iterator<NetworkInterface> networkInterfaces = Collections.list(nets).iterator();
                    while (networkInterfaces.hasNext()) {
                        NetworkInterface networkInterface = networkInterfaces.next();
                        // An interface counts only if it is up, has at least one address and is
                        // named exactly tun0 or ppp0, so other tunnel names are not detected.
                        if (networkInterface.isUp()) {
                            if (0 != networkInterface.getInterfaceAddresses().size()) {
                                if ("tun0".equals(networkInterface.getName()) || "ppp0".equals(networkInterface.getName())) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    public static boolean isProxySet(Context context) {
        String host;
        int port;

        // if API >= ice cream sandwich
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            host = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A missing port becomes -1; a non-numeric port makes parseInt throw
            // NumberFormatException to the caller.
            port = Integer.parseInt(portStr != null ? portStr : "-1");
        } else {
            host = Proxy.getHost(context);
            port = Proxy.getPort(context);
        }

        // True only with a non-empty host and a port other than -1, e.g. a set host with port 8080
        // gives true, while a set host with no port gives false.
        return !(TextUtils.isEmpty(host) || port == -1);
    }

    public static boolean isNetworkConnected(Context context) {
        boolean netDataConnected = false;
        if (context != null && PermissionUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (null != cm) {
                    NetworkInfo wifiNetInfo = cm.getActiveNetworkInfo();
                    // Requires a connected active network; a NoSuchFieldError from the platform
                    // calls is caught and leaves the result false.
                    if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                        netDataConnected = true;
                    }
                }
            } catch (NoSuchFieldError e) {
                e.printStackTrace();
            }
        }
        return netDataConnected;
    }

}
