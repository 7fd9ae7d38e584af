// Stand-in for the WindVane hybrid-web SDK: the host app's identity handed to WindVaneSDK.init.
package android.taobao.windvane.config;

public class WVAppParams {
    public String imei;
    public String imsi;
    public String ttid;
    public String appTag;
    public String appVersion;
    public String appKey;
}
