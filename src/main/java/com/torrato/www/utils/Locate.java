/*
 * getLocate does the lookup on a new thread: it takes the freshest last known fix among the
 * enabled providers, reverse-geocodes it with the platform Geocoder in the Chinese locale, and
 * posts the result to the main looper. It never asks for a new fix, so with no cached location
 * every field is "". The getters are separate from that path: they read strings kept by
 * PreferenceNoClearUtils under fixed keys, and a key never saved reads as "". saveCity writes the
 * "city" key.
 */
package com.torrato.www.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.activity.pdframework.util.PreferenceNoClearUtils;
import com.torrato.www.base.App;

import java.util.List;
import java.util.Locale;

/**
 * The device's place: getLocate finds it from the last known location and the Geocoder; the
 * getters read what was kept of it in PreferenceNoClearUtils.
 */
public class Locate {

    /**
     * Gets the place found; every field is "" when it is unknown.
     */
    public interface LoadMsgAction {
        /**
         * From getLocate, citycode and adcode are always ""; latitude and longitude are decimal
         * degrees as String.valueOf prints a double.
         */
        void loadLBSView(String provinceName, String cityName, String district, String citycode,
                         String adcode, String latitude, String longitude);
    }

    /**
     * Looks the place up off the main thread and hands it to action on the main thread.
     */
    public static void getLocate(final Context context, final LoadMsgAction action) {
        // Geocoder.getFromLocation can block on network I/O, so each call starts its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String province = "", city = "", district = "", latitude = "", longitude = "";
                Location location = getLastLocation(context);
                if (location != null) {
                    latitude = String.valueOf(location.getLatitude());
                    longitude = String.valueOf(location.getLongitude());
                    try {
                        if (Geocoder.isPresent()) {
                            // Asks for at most one address.
                            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                            if (addresses != null && !addresses.isEmpty()) {
                                Address address = addresses.get(0);
                                province = notNull(address.getAdminArea());
                                city = notNull(address.getLocality());
                                district = notNull(address.getSubLocality());
                            }
                        }
                    } catch (Exception e) {
                        // On a geocoder failure, such as an IOException with no network, the
                        // coordinates are still handed on and the names stay "".
                        MLog.printStackTrace(e);
                    }
                }
                // The Geocoder has no city or area codes.
                final String[] place = {province, city, district, "", "", latitude, longitude};
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        action.loadLBSView(place[0], place[1], place[2], place[3], place[4], place[5], place[6]);
                    }
                });
            }
        }, "Locate").start();
    }

    private static String notNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * The newest last known location of the providers this app may use; null without one.
     */
    private static Location getLastLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        // getProviders(true) lists only enabled providers. The newest fix by getTime wins; e.g. a
        // GPS fix an hour old loses to a network fix a minute old.
        for (String provider : lm.getProviders(true)) {
            try {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                // No location permission for this provider.
            }
        }
        return best;
    }

    private static String get(String key) {
        // The "" default makes a key that was never saved read as "".
        return PreferenceNoClearUtils.getStringPreference(key, "", App.getInstance());
    }

    public static void saveCity(String city) {
        PreferenceNoClearUtils.saveStringPreference("city", city, App.getInstance());
    }

    public static String getCity() {
        return get("city");
    }

    public static String getProvinceName() {
        return get("province");
    }

    public static String getDistrict() {
        return get("district");
    }

    public static String getCitycode() {
        return get("citycode");
    }

    public static String getAdcode() {
        return get("adcode");
    }

    public static String getLatitude() {
        return get("latitude");
    }

    /**
     * Kept under the key "lontitude", as the locating code saves it.
     */
    public static String getLontitude() {
        return get("lontitude");
    }
}
