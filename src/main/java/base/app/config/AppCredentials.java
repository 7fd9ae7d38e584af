/*
 * Static account ids, the CDN host and read-back address, and the audio SDK id and sign, all ready
 * once the class loads. fileAccessUrl reads its system property only once, at class
 * initialisation, so setting the property later has no effect.
 */
package base.app.config;

/**
 * The app's fixed accounts and service settings, read by the screens and models.
 * Keys here are placeholders (no real keys): the Zego stand-in accepts any non-empty sign.
 */
public class AppCredentials {

    /** Account of the system message sender (matches the backend stand-in's seed). */
    public static final long SYSTEM_UID = 100000L;
    /** Account of the secretary, who can't be blacklisted. */
    public static final long SECRETARY_UID = 100000L;
    /** Account of the assistant chat. */
    public static final long ASSISTANT_UID = 100000L;
    /** Account whose messages the main screen treats as the official ones. */
    public static final long DEFAULT_DOUDOU_ACCOUNT = 100000L;

    /** Current system message and secretary accounts, replaced by the init data when it has them. */
    public static long systemMessageUid = SYSTEM_UID;
    /**
     * All four fixed ids share the value 100000, so a check against any one of them matches the
     * same account. The two mutable fields start from these values and change only when init data
     * replaces them.
     */
    public static long secretaryUid = SECRETARY_UID;

    /** Host of the image CDN: urls on it get resize parameters. */
    public static final String CDN_DOMAIN = "cdn.example.com";
    /** System property naming the address that uploaded files are read back from; unset keeps the CDN's. */
    public static final String FILE_URL_KEY = "file.url";
    /** Address that uploaded files are read back from. */
    public static final String fileAccessUrl = System.getProperty(FILE_URL_KEY, "https://" + CDN_DOMAIN + "/");

    /** Zego audio app id and sign (placeholders). */
    public static final long ZEGO_APP_ID = 1L;
    /**
     * String.getBytes() with no charset uses the platform default, which on Android is UTF-8.
     */
    public static final byte[] ZEGO_APP_SIGN = "placeholder-zego-app-sign-000000".getBytes();
}
