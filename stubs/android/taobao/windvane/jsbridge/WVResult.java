// Stand-in for the WindVane hybrid-web SDK: the JSON answer of a JS bridge call
// ({"ret":"HY_SUCCESS"|"HY_FAILED", ...data}).
package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class WVResult {

    public static final String SUCCESS = "HY_SUCCESS";
    public static final String FAIL = "HY_FAILED";

    private String ret = FAIL;
    private JSONObject data = new JSONObject();

    public void setSuccess() {
        ret = SUCCESS;
    }

    public void setResult(String ret) {
        this.ret = ret;
    }

    public boolean isSuccess() {
        return SUCCESS.equals(ret);
    }

    public void addData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Replaces all data with a copy of the given object's entries. */
    public void setData(JSONObject json) {
        data = new JSONObject();
        if (json == null) {
            return;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            addData(key, json.opt(key));
        }
    }

    public String toJsonString() {
        JSONObject out = new JSONObject();
        try {
            out.put("ret", ret);
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                out.put(key, data.opt(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }
}
