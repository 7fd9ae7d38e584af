// Stand-in for the WindVane hybrid-web SDK's device helper. Device identifiers need a privileged
// permission that an ordinary app does not get, so both answer "" as the platform does then.
package android.taobao.windvane.util;

import android.content.Context;

public class PhoneInfo {

    public static String getImei(Context context) {
        return readId(context);
    }

    public static String getImsi(Context context) {
        return readId(context);
    }

    private static String readId(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        return "";
    }
}
