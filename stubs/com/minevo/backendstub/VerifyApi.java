// Stand-in for the app's own backend's real-name certification (the identity page asks it for a
// verify token and reads the user's state back) and for Alibaba's verification server that the
// embedded verification SDK asks (/rp/verify/start, /rp/verify/submit, /rp/verify/result) when the
// app's server setting names this server. Only a token this server issued is known; the submitted
// face images are recorded with the verification, and a verification whose face image came is passed
// (the user becomes certified).
package com.minevo.backendstub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minevo.backendstub.BackendServer.Req;

import java.util.UUID;

class VerifyApi extends ApiBase {

    VerifyApi(Store store) {
        super(store);
    }

    @Override
    void register(BackendServer s) {
        s.route("POST", "certification/verifyToken", this::issueToken);
        s.route("GET", "certification/status", this::status);
        s.route("POST", "rp/verify/start", this::start);
        s.route("POST", "rp/verify/submit", this::submit);
        s.route("POST", "rp/verify/result", this::result);
    }

    /** The identity page's request: a verify token for the caller's name and ID number. */
    private Object issueToken(Req r) {
        long uid = store.caller(r);
        String token = "verify-" + UUID.randomUUID();
        JsonObject v = o("verifyToken", token, "uid", uid, "realName", r.need("realName"),
                "idcardNo", r.need("idcardNo"), "started", false, "images", null, "auditStatus", -1);
        store.verifications.put(token, v);
        return o("verifyToken", token);
    }

    /** The caller's certification and the state of their latest verification (-1 none or not verified, 1 refused, 2 passed). */
    private Object status(Req r) {
        long uid = store.caller(r);
        JsonObject last = null;
        for (JsonObject v : store.verifications.values()) {
            last = l(v, "uid") == uid ? v : last;
        }
        return o("isCertified", store.user(uid).get("certified").getAsBoolean(),
                "auditStatus", last == null ? -1 : last.get("auditStatus").getAsInt(),
                "started", last != null && last.get("started").getAsBoolean());
    }

    private JsonObject verification(Req r) {
        JsonObject v = store.verifications.get(r.need("verifyToken"));
        if (v == null) {
            throw error(Store.BAD_REQUEST, "认证标识无效");
        }
        return v;
    }

    /** The SDK's start: the capture config of the token (no action images; the images' folder). */
    private Object start(Req r) {
        JsonObject v = verification(r);
        v.addProperty("started", true);
        return o("uploadActionImages", false, "ossConfig", o("bucket", "realidentity",
                "path", "verify/" + l(v, "uid"), "securityToken", s(v, "verifyToken")));
    }

    /** The SDK hands in the stored addresses of the captured images. */
    private Object submit(Req r) {
        JsonObject v = verification(r);
        JsonObject images = JsonParser.parseString(r.str("images", "{}")).getAsJsonObject();
        v.add("images", images);
        // Any non-empty bigImage passes here, and no face is compared with the name and ID number
        // given at issueToken. Alibaba's verification judges the captured face, so here a refusal
        // comes only when the image is missing.
        boolean face = images.has("bigImage") && !images.get("bigImage").getAsString().isEmpty();
        v.addProperty("auditStatus", face ? 2 : 1);
        if (face) {
            store.user(l(v, "uid")).addProperty("certified", true);
        }
        return null;
    }

    /** The verdict of the token's verification, as the SDK reads it. */
    private Object result(Req r) {
        JsonObject v = verification(r);
        return o("auditStatus", v.get("auditStatus").getAsInt(), "code", String.valueOf(v.get("auditStatus").getAsInt()));
    }
}
