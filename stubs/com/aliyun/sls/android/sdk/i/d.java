// Stand-in for the Aliyun SLS Android SDK's public-IP lookup helper (d.a() = the shared helper,
// a(url, handler) = look up the device's address and post it to the handler as message
// 1530101 with the address string as obj). No outside service is asked: the answer is the
// device's first non-loopback IPv4 address, or "" when it has none.
package com.aliyun.sls.android.sdk.i;

import android.os.Handler;
import android.os.Message;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class d {

    public static final int MSG_IP = 1530101;

    private static final d INSTANCE = new d();

    public static d a() {
        return INSTANCE;
    }

    /**
     * url is ignored: the answer is the device's own address, often a private one behind a router,
     * not the public address the SDK fetches.
     */
    public void a(final String url, final Handler handler) {
        if (handler == null) {
            return;
        }
        Thread thread = new Thread(() -> {
            String ip = localAddress();
            Message message = Message.obtain(handler, MSG_IP, ip);
            handler.sendMessage(message);
        }, "sls-ip-lookup");
        thread.setDaemon(true);
        thread.start();
    }

    private static String localAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
            // no interface readable
        }
        return "";
    }
}
