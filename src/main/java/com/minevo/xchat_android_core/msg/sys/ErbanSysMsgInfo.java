/*
 * Holds the content of a system message and round-trips it through a message's local extension
 * map. convertToMap turns the whole object into one Gson JSON string under the key "sysMsgInfo",
 * and convertMapToObject parses that string back. Both methods must therefore agree on that key.
 * The layout field is itself JSON text, described by ErbanSysMsgLayout.
 */
package com.minevo.xchat_android_core.msg.sys;

import com.google.gson.Gson;
import java.util.HashMap;
import java.util.Map;

/**
 * Content of a system message: its layout (JSON), the action url and params, the routing of a tap and the local state.
 */
public class ErbanSysMsgInfo {
    private String layout;
    private Map<String, String> params;
    private String url;
    private int state;
    private int routerType;
    private String routerValue;

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getRouterType() {
        return routerType;
    }

    public void setRouterType(int routerType) {
        this.routerType = routerType;
    }

    public String getRouterValue() {
        return routerValue;
    }

    public void setRouterValue(String routerValue) {
        this.routerValue = routerValue;
    }

    /**
     * Stores the info in a message local extension.
     */
    public static Map<String, Object> convertToMap(ErbanSysMsgInfo info) {
        Map<String, Object> map = new HashMap<>();
        if (info != null) {
            // The map only ever holds a String here, never the object itself. A null info gives an
            // empty map, which convertMapToObject reads back as null.
            map.put("sysMsgInfo", new Gson().toJson(info));
        }
        return map;
    }

    /**
     * Reads back what convertToMap stored; null when the map holds none.
     */
    public static ErbanSysMsgInfo convertMapToObject(Map<String, Object> map) {
        if (map == null || map.get("sysMsgInfo") == null) {
            return null;
        }
        // String.valueOf accepts whatever object the map returns. If that text is not JSON, Gson
        // throws instead of answering null.
        return new Gson().fromJson(String.valueOf(map.get("sysMsgInfo")), ErbanSysMsgInfo.class);
    }
}
