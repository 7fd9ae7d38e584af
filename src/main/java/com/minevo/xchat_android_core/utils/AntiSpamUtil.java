/*
 * Keeps a static list of sensitive words, filled by setSensitiveWords, and reports whether a
 * message or a text contains any of them as a case-insensitive substring. Both methods synchronize
 * on the class, so a check never sees the list half replaced.
 */
package com.minevo.xchat_android_core.utils;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * The local check of outgoing text against the sensitive words the app holds, before it is sent
 * (the server checks again).
 */
public final class AntiSpamUtil {

    /**
     * Entries are trimmed, lower-cased with Locale.ROOT and never empty; until setSensitiveWords
     * runs the list is empty and every check returns false.
     */
    private static final List<String> WORDS = new ArrayList<>();

    private AntiSpamUtil() {
    }

    /** Replaces the words checked locally. */
    public static synchronized void setSensitiveWords(Collection<String> words) {
        WORDS.clear();
        if (words != null) {
            for (String word : words) {
                if (word != null && !word.trim().isEmpty()) {
                    WORDS.add(word.trim().toLowerCase(Locale.ROOT));
                }
            }
        }
    }

    /** True when the message's text contains a sensitive word. */
    public static boolean checkLocalAntiSpam(IMMessage message) {
        return message != null && checkLocalAntiSpam(message.getContent());
    }

    public static synchronized boolean checkLocalAntiSpam(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : WORDS) {
            // Plain substring match on lower-cased text: with " Foo " stored as "foo", the text
            // "xFOOy" lowers to "xfooy" and counts as a hit.
            if (lower.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
