// Stand-in for the NetEase NIM UIKit: emoticon rendering of message text. Emoticons here are
// plain text characters, so the text needs no image spans and is shown as it is.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

public class MoonUtil {

    /**
     * The text as a spannable, ready for other spans; scale and align would size emoticon images.
     */
    public static SpannableString replaceEmoticons(Context context, String value, float scale, int align) {
        return new SpannableString(value != null ? value : "");
    }

    /**
     * Emoticons in the edited range [start, start + count) are already their own characters.
     */
    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
    }

    /**
     * The builder already holds the text; spans set on it are kept.
     */
    public static void replaceEmoticons(Context context, String value, SpannableStringBuilder builder) {
    }
}
