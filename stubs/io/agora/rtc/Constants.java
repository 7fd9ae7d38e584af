// Stand-in for the Agora RTC SDK's Constants (the SDK under this package name is not served): the two client
// roles that ZegoEngineManager compares against, with the values the served Agora SDK gives them.
package io.agora.rtc;

public class Constants {
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
}
