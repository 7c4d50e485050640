/*
 * Obtains one location fix and reverse-geocodes it to set the country code and city through the
 * RankManager API. requestLocation returns early when a city is already known or when either
 * location permission is missing. Otherwise it picks a provider and registers a listener that
 * unregisters itself after the first non-null fix. Geocoding then runs on a new thread, because
 * Geocoder.getFromLocation blocks. checkLocationPermission is a separate step an activity calls to
 * ask for both permissions; without them requestLocation does nothing.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calrero.rank.RankManager;

import java.util.List;
import java.util.Locale;

public class LocationHelper {

    /**
     * Kept for the helper's lifetime and used for the permission checks, the location service and
     * the Geocoder.
     */
    private Context context;

    private LocationHelper(Context context) {
        this.context = context;
    }

    private void reverseGeocodeAsync(Location location) {
        // One plain thread per fix, not tracked or cancelled; reverseGeocode catches its own
        // exceptions.
        new Thread(() -> {
            reverseGeocode(location);
        }).start();
    }

    public static LocationHelper create(Context context) {
        return new LocationHelper(context);
    }

    /**
     * Perform reverse geocoding to obtain the city name and country code from latitude and longitude.
     *
     * @param location The received location (can be {@code null})
     */
    private void reverseGeocode(Location location) {
        if (location != null) {
            try {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                // Asks for at most one address, so the loop below runs zero or one time.
                List<Address> addresses = geocoder.getFromLocation(
                        location.getLatitude(),
                        location.getLongitude(),
                        1);

                if (addresses != null) {
                    // The country code is set from each address that has one, even when the city
                    // is missing. The loop stops at the first address with a non-empty locality,
                    // which is stored as the city.
                    for (Address address : addresses) {
                        String city = address.getLocality();
                        String countryCode = address.getCountryCode(); // Country Code for alpha-2 (e.g., "US")

                        if (!TextUtils.isEmpty(countryCode)) {
                            RankManager.getInstance().getApi().setCountry(countryCode);
                        }

                        if (TextUtils.isEmpty(city)) {
                            continue;
                        }

                        RankManager.getInstance().getApi().onUrlChanged(city);
                        break;
                    }
                }
            } catch (Exception e) {
                // Any failure, including an IOException from the geocoder, is only printed, and
                // the country and city keep their earlier values.
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("MissingPermission")
    public void requestLocation() {
        if (!TextUtils.isEmpty(RankManager.getInstance().getApi().getCity())) {
            return; // 已获取，跳过
        }

        // Both fine and coarse permission are required, and lacking either one ends the request
        // without any callback.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return; // Permission not granted
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        // The result of getBestProvider is overridden below whenever GPS or network is enabled, so
        // it is used only when neither is.
        String provider = locationManager.getBestProvider(criteria, true);
        List<String> providers = locationManager.getProviders(true);

        // GPS is preferred over network; e.g. with both enabled, the request goes to GPS even if
        // getBestProvider picked network.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }

        // With no enabled provider, no request is made and nothing is geocoded.
        if (provider != null) {
            // Zero minimum time and distance ask for updates as soon as they are available. This
            // overload delivers callbacks on the calling thread's Looper, so requestLocation must
            // be called from a thread that has one, such as the main thread.
            locationManager.requestLocationUpdates(
                    provider,
                    0,
                    0,
                    new android.location.LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            if (location != null) {
                                locationManager.removeUpdates(this); // 只用一次
                                reverseGeocodeAsync(location);
                            }
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {}

                        @Override
                        public void onProviderEnabled(String provider) {}

                        @Override
                        public void onProviderDisabled(String provider) {}
                    });
        }
    }

    /**
     * Check whether location permission is granted, and request it if not.
     *
     * @param activity The current activity.
     * @return {@code true} if permission has been granted, otherwise {@code false}.
     */
    public boolean checkLocationPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Permission already granted
            return true;
        }

        // Permission not yet granted, request it
        ActivityCompat.requestPermissions(activity, new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        }, 1);


        // Also false right after a request has been started; the user's answer arrives later in
        // the activity's onRequestPermissionsResult with request code 1, not here.
        return false;
    }
}
