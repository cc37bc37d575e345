/*
 * Supplies the device id and a snapshot of device and app properties. getDeviceId works out the id
 * once per process and caches it: the Android id if the system gives one, otherwise a random UUID
 * saved through ShareUtils under device_uuid and read back on later calls. getDeviceProperties
 * wraps that id in an AttrDevicePropertiesBo, whose other fields come from the build, the locale,
 * the time zone and the app config at the moment it is built. ConfigLoaderUtil.init must have run
 * first, because the context and the app version come from it.
 */
package com.valderen.adutech.config.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The device's identity and properties that every request carries. Nothing here returns null: the device id is
 * the Android id, or a random id kept in the settings where there is none.
 */
public class DevicePropertiesUtil {
    private static final String KEY_DEVICE_ID = "device_uuid";
    private static final DevicePropertiesUtil INSTANCE = new DevicePropertiesUtil();
    private String deviceId;

    public static DevicePropertiesUtil getInstance() {
        return INSTANCE;
    }

    @SuppressLint("HardwareIds")
    public synchronized String getDeviceId() {
        if (deviceId == null) {
            Context context = ConfigLoaderUtil.getApplicationContext();
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                androidId = ShareUtils.getInstance().getString(KEY_DEVICE_ID, "");
                if (TextUtils.isEmpty(androidId)) {
                    androidId = UUID.randomUUID().toString();
                    // Saved right away, so a later lookup through ShareUtils finds this id instead
                    // of generating a new one.
                    ShareUtils.getInstance().setString(KEY_DEVICE_ID, androidId);
                }
            }
            deviceId = androidId;
        }
        return deviceId;
    }

    public AttrDevicePropertiesBo getDeviceProperties() {
        return new AttrDevicePropertiesBo(getDeviceId());
    }

    /** The country of the default locale, "US" where it has none. */
    public static String getCountry() {
        String country = Locale.getDefault().getCountry();
        // A locale such as plain "en", with no region, gives "US".
        return TextUtils.isEmpty(country) ? "US" : country;
    }

    public static class AttrDevicePropertiesBo {
        /**
         * String.valueOf turns a null build value into "null".
         */
        private final String deviceModel = String.valueOf(Build.MODEL);
        private final String osVersion = String.valueOf(Build.VERSION.RELEASE);
        /**
         * Every field is read when the object is built, so a later change of locale or time zone
         * needs a new instance.
         */
        private final String timezone = TimeZone.getDefault().getID();
        private final String appVersion = ConfigLoaderUtil.getInstance().getAppBuildConfig().getVersionName();
        private final String language = Locale.getDefault().getLanguage();
        private final String country = getCountry();
        private final String advertisingId;
        private final String internalDeviceId;

        /**
         * advertisingId gets the same device id as internalDeviceId and comes from no other
         * source.
         */
        AttrDevicePropertiesBo(String deviceId) {
            this.advertisingId = deviceId;
            this.internalDeviceId = deviceId;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public String getTimezone() {
            return timezone;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getLanguage() {
            return language;
        }

        public String getCountry() {
            return country;
        }

        public String getAdvertisingId() {
            return advertisingId;
        }

        public String getInternalDeviceId() {
            return internalDeviceId;
        }
    }
}
