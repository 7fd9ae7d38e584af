/*
 * Records in the app's default shared preferences whether the contract was shown, under a key
 * built from a fixed prefix and the caller's tag.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.security.biometrics.service.util.StringUtil;

public class ContractPrefs {
    public static String contractShownTag = "KEY_CONTRACT_SHOWED";
    public static String keyPrefix = "FaceLivenessSDK";

    public ContractPrefs() {
        super();
    }

    public static void setContractShowed(Context context, String tag, boolean bol) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // A null tag is replaced by StringUtil.EMPTY as the key, with no prefix added.
        if(tag == null) {
            tag = StringUtil.EMPTY;
        }
        else {
            try {
                StringBuilder keyBuilder = new StringBuilder();
                // The key is the hex form of the prefix bytes followed by the hex form of the tag
                // bytes, both encoded with the platform default charset.
                keyBuilder.append(StringUtil.toHexString(keyPrefix.getBytes()));
                keyBuilder.append(StringUtil.toHexString(tag.getBytes()));
                tag = keyBuilder.toString();
            }
            catch(Throwable ex) {
                ex.printStackTrace();
                // If hex encoding throws, the key falls back to the plain prefix joined with the
                // tag.
                tag = StringBuilderUtils.concat(new StringBuilder(), ContractPrefs.keyPrefix, tag);
            }
        }

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the call does not block.
        editor.putBoolean(tag, bol).apply();
    }
}
