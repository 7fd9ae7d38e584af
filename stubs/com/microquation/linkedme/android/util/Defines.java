// Stand-in for the LinkedME deep-link SDK: the request paths and JSON keys of its server protocol.
package com.microquation.linkedme.android.util;

public class Defines {

    public enum RequestPath {
        RegisterInstall("sdk/install"),
        RegisterOpen("sdk/open");

        private final String value;

        RequestPath(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum RequestKey {
        LinkClickID("click_id"),
        LKME_LINK("link"),
        LKME_IDENTITY("identity"),
        LKME_IDENTITY_ID("identity_id"),
        LKME_DF_ID("df_id"),
        LKME_DEVICE_ID("device_id"),
        LKME_DEVICE_NAME("device_name"),
        LKME_DEVICE_TYPE("device_type"),
        LKME_DEVICE_IMEI("device_imei"),
        LKME_IMSI("device_imsi"),
        LKME_DEVICE_ANDROID_ID("device_android_id"),
        LKME_DEVICE_SERIAL_NUMBER("device_serial_number"),
        LKME_DEVICE_MAC("device_mac"),
        LKME_LOCAL_IP("local_ip"),
        LKME_DEVICE_FINGERPRINT("device_fingerprint"),
        LKME_DEVICE_BRAND("device_brand"),
        LKME_DEVICE_MODEL("device_model"),
        LKME_HAS_BLUETOOTH("has_bluetooth"),
        LKME_HAS_NFC("has_nfc"),
        LKME_HAS_SIM("has_sim"),
        LKME_OS("os"),
        LKME_OS_VERSION("os_version"),
        LKME_OS_VERSION_INT("os_version_int"),
        LKME_SCREEN_DPI("screen_dpi"),
        LKME_SCREEN_HEIGHT("screen_height"),
        LKME_SCREEN_WIDTH("screen_width"),
        LKME_IS_WIFI("is_wifi"),
        LKME_IS_REFERRABLE("is_referrable"),
        LKME_IS_DEBUG("is_debug"),
        LKME_LAT_VAL("lat_val"),
        LKME_GoogleAdvertisingID("google_advertising_id"),
        LKME_CARRIER("carrier"),
        LKME_APP_VERSION("app_version"),
        LKME_APP_VERSION_CODE("app_version_code"),
        LKME_SDK_UPDATE("sdk_update"),
        LKME_DEVICE_UPDATE("device_update"),
        LKME_BROWSER_MISC("browser_misc"),
        External_Intent_URI("external_intent_uri"),
        LKME_CLOSE_ENABLE("close_enable"),
        LKME_CLICKED_LINKEDME_LINK("clicked_linkedme_link"),
        LKME_IS_FIRST_SESSION("is_first_session"),
        LKME_IS_TEST_URL("is_test_url"),
        Params("params");

        private final String value;

        RequestKey(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
