// Stand-in for the WindVane hybrid-web SDK: which server environment the web container uses.
package android.taobao.windvane.config;

public enum EnvEnum {
    ONLINE,
    PRE,
    DAILY
}
