// Stand-in for ShareSDK: the stored authorisation of a platform (user id, name, icon, gender and
// any extra fields). It stays empty here, since no authorisation can succeed without the client.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    /**
     * Held in memory only, so it is empty after a restart; ShareSDK's PlatformDb keeps the
     * authorisation stored on the device.
     */
    private final Map<String, String> values = new HashMap<>();

    public synchronized String get(String key) {
        return values.get(key);
    }

    public synchronized void put(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    /** "m", "f" or null when unknown. */
    public String getUserGender() {
        return get("gender");
    }

    public String getToken() {
        return get("token");
    }

    public synchronized void removeAccount() {
        values.clear();
    }

    public boolean isValid() {
        String token = getToken();
        return token != null && !token.isEmpty() && getUserId() != null;
    }
}
