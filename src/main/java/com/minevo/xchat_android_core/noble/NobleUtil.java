/*
 * Reads noble, level, car, head wear and tag fields out of chat room member and message
 * extensions, and loads head wear pictures into image views. Every public getter goes through the
 * private find overloads. For a message, the remote extension is searched before the sender
 * extension, and within each map the account's own sub-map wins over a top-level key. The raw
 * value is then normalised by toText, toBoolean or the tag parsing. Callers therefore get "",
 * false or an empty list, never null.
 */
package com.minevo.xchat_android_core.noble;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Noble titles and the decorations a user carries into a room.
 * <p>
 * The extensions of room members and messages hold what the sender put there when entering or
 * updating his role: a map keyed by the user's account whose value holds the fields (noble
 * "level", "enterHide", "badge", level "experUrl", "carName", head wear "pic"/"wear_version"/
 * "timeInterval", "isNewUser", "isOfficial", "userTagList"), or those fields directly (a message's
 * remote extension). The getters here look for a field under the account first, then directly;
 * text getters answer "" when it is missing.
 * <p>
 * Titles, lowest to highest: 1 男爵, 2 子爵, 3 伯爵, 4 侯爵, 5 公爵, 6 国王, 7 皇帝. Kings and
 * emperors can't be kicked from or muted on a seat; opening a title from 侯爵 up is announced with
 * the big effect.
 */
public final class NobleUtil {

    /**
     * The array is indexed by level, so slot 0 is the empty name. Its length of 8 bounds the valid
     * levels at 1 to 7.
     */
    private static final String[] NOBLE_NAMES = {"", "男爵", "子爵", "伯爵", "侯爵", "公爵", "国王", "皇帝"};

    /** Lowest level that can't be kicked or muted by the room's managers. */
    public static final int LEVEL_UNKICKABLE = 6;
    /** Lowest level whose opening is announced with the full-screen effect. */
    public static final int LEVEL_OPEN_EFFECT = 4;

    private static final String KEY_USER_TAG_LIST = "userTagList";

    private NobleUtil() {
    }

    // ------------------------------------------------------------------ titles

    /** The title's name, or "" for level 0 or an unknown level. */
    public static String getNobleName(int level) {
        // Guards the array index, so levels such as -1 or 8 return "" instead of throwing.
        if (level <= 0 || level >= NOBLE_NAMES.length) {
            return "";
        }
        return NOBLE_NAMES[level];
    }

    /** The title's name for a level given as text (as read from an extension). */
    public static String getNobleName(String level) {
        // The text is parsed as a double and truncated. "4" and "4.0" both give level 4, while
        // empty or bad text gives 0 and so "".
        return getNobleName(toInt(level));
    }

    /** Whether a user of this noble level may be kicked from (or muted on) a seat. */
    public static boolean canKickMicroOrNot(int level) {
        // Level 0 (no title) and levels 1 to 5 answer true. Levels 6 and 7 answer false.
        return level < LEVEL_UNKICKABLE;
    }

    public static boolean canKickMicroOrNot(String level) {
        // Text that can't be parsed counts as level 0, so such a user can be kicked.
        return canKickMicroOrNot(toInt(level));
    }

    /** Whether opening this title is announced to the room with the big effect. */
    public static boolean needShowSvgaOpenEffect(int level) {
        // For example, level 4 answers true and level 3 answers false.
        return level >= LEVEL_OPEN_EFFECT;
    }

    // ------------------------------------------------------------------ members

    /** A field of the member's extension, or "". */
    public static String getResource(String key, ChatRoomMember member) {
        if (member == null) {
            return "";
        }
        // The member's own account is the lookup account, so its sub-map takes priority over a
        // top-level field with the same key.
        return toText(find(member.getExtension(), member.getAccount(), key));
    }

    /** A head wear field ("pic", "wear_version", "timeInterval") of the member, or "". */
    public static String getHeadResource(String key, ChatRoomMember member) {
        // Delegates unchanged to getResource, so head wear keys follow the same account-first
        // lookup.
        return getResource(key, member);
    }

    // ------------------------------------------------------------------ messages

    /** A field the sender of the message carries, or "". */
    public static String getResource(String key, ChatRoomMessage message) {
        // A null message still reaches find, which answers null, so this returns "" without a null
        // check of its own.
        return toText(find(message, message == null ? null : message.getFromAccount(), key));
    }

    /** A field the given account carries in the message (sender or receiver), or "". */
    public static String getResource(String key, ChatRoomMessage message, String account) {
        // With a null or empty account, the account sub-map is skipped and only top-level keys are
        // read.
        return toText(find(message, account, key));
    }

    /** A level picture url ("experUrl", "charmUrl") of the sender, or "". */
    public static String getLevel(String key, ChatRoomMessage message) {
        return getResource(key, message);
    }

    /** A level picture url of the given account in the message, or "". */
    public static String getLevel(String key, ChatRoomMessage message, String account) {
        return getResource(key, message, account);
    }

    /** The name of the car the sender drives in with, or "". */
    public static String getCarName(String key, ChatRoomMessage message) {
        return getResource(key, message);
    }

    public static boolean getIsNewUser(String key, ChatRoomMessage message) {
        // Answers true for a Boolean true, any number that truncates to nonzero, or the text
        // "true" in any case. A missing key gives false.
        return toBoolean(find(message, message == null ? null : message.getFromAccount(), key));
    }

    public static boolean getIsOfficial(String key, ChatRoomMessage message) {
        // Reads exactly like getIsNewUser; only the key the caller passes differs.
        return toBoolean(find(message, message == null ? null : message.getFromAccount(), key));
    }

    /** The sender's tags ("userTagList"), never null. */
    public static List<String> getUserTagList(ChatRoomMessage message) {
        // The key is fixed here, unlike the other getters, which take it as an argument.
        Object value = find(message, message == null ? null : message.getFromAccount(), KEY_USER_TAG_LIST);
        List<String> tags = new ArrayList<>();
        // A list value is copied item by item, skipping nulls and items whose text is empty. For
        // example, ["a", null, ""] gives ["a"].
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                if (item != null && !TextUtils.isEmpty(String.valueOf(item))) {
                    tags.add(String.valueOf(item));
                }
            }
        } else if (value instanceof String && !TextUtils.isEmpty((String) value)) {
            try {
                // Text is parsed as a JSON array with fastjson. Text that fastjson fails to parse
                // is kept whole, as a single tag.
                List<String> parsed = JSON.parseArray((String) value, String.class);
                if (parsed != null) {
                    tags.addAll(parsed);
                }
            } catch (Exception e) {
                tags.add((String) value);
            }
        }
        return tags;
    }

    // ------------------------------------------------------------------ head wear

    /**
     * Shows the head wear: its effect (animated picture) when it has one, else its picture; null
     * clears the view.
     */
    public static void loadHeadWear(int tagId, HeadWearInfo headWearInfo, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // The tag is cleared along with the drawable. Otherwise the next bind of the same picture
        // would match the old key and skip the load.
        if (headWearInfo == null) {
            imageView.setTag(tagId, null);
            imageView.setImageDrawable(null);
            return;
        }
        // An empty effect falls back to the static picture. The version and interval come from the
        // same HeadWearInfo either way.
        String url = TextUtils.isEmpty(headWearInfo.getEffect()) ? headWearInfo.getPic() : headWearInfo.getEffect();
        loadHeadWear(tagId, url, headWearInfo.getVersion(), headWearInfo.getTimeInterval(), imageView);
    }

    /**
     * Shows the head wear picture at url. The version is part of the cache key, so a new version
     * of the same url is fetched again; the view remembers (under tagId) what it shows, so binding
     * the same picture again does not reload it. interval (the pause of an animated frame, in
     * seconds) is left to the picture itself: Glide plays animated pictures in their own loop.
     */
    public static void loadHeadWear(int tagId, String url, int version, int interval, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // An empty url clears the view the same way a null head wear does.
        if (TextUtils.isEmpty(url)) {
            imageView.setTag(tagId, null);
            imageView.setImageDrawable(null);
            return;
        }
        // For example, url "a.png" at version 3 gives the key "a.png#3". Moving to version 4
        // changes both this key and the Glide signature, so the picture is loaded again.
        String key = url + "#" + version;
        // The drawable check matters. A view whose image was cleared elsewhere still reloads, even
        // though its tag matches.
        if (key.equals(imageView.getTag(tagId)) && imageView.getDrawable() != null) {
            return;
        }
        Context context = imageView.getContext();
        // Glide.with throws for a destroyed activity, so the load is skipped. The tag is left
        // unset, so a later bind tries again.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        // The key is recorded before the load is started. It names what the view was last asked to
        // show, even if that load later fails.
        imageView.setTag(tagId, key);
        Glide.with(imageView)
                .load(url)
                .signature(new ObjectKey(version))
                .into(imageView);
    }

    // ------------------------------------------------------------------ lookups

    private static Object find(ChatRoomMessage message, String account, String key) {
        if (message == null) {
            return null;
        }
        // The remote extension wins. The sender extension is read only when the remote one has no
        // such field.
        Object value = find(message.getRemoteExtension(), account, key);
        if (value == null) {
            ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();
            if (extension != null) {
                value = find(extension.getSenderExtension(), account, key);
            }
        }
        return value;
    }

    /** The field under the account's own map, else directly in the extension. */
    private static Object find(Map<String, Object> extension, String account, String key) {
        // A null map or key gives null, which the callers turn into "", false or no tags.
        if (extension == null || key == null) {
            return null;
        }
        if (!TextUtils.isEmpty(account)) {
            Object own = extension.get(account);
            if (own instanceof Map) {
                // A null value under the account falls through to the top-level key. An account
                // map that lacks the field therefore does not hide a top-level one.
                Object value = ((Map<?, ?>) own).get(key);
                if (value != null) {
                    return value;
                }
            }
        }
        return extension.get(key);
    }

    private static String toText(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            // Whole numbers read back from JSON as doubles ("3.0") are shown as integers.
            if (number.doubleValue() == Math.rint(number.doubleValue())) {
                // For example, 3.0 gives "3", while 3.5 fails the test and gives "3.5".
                return String.valueOf(number.longValue());
            }
        }
        return String.valueOf(value);
    }

    private static boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // The number is truncated first, so 0.5 counts as false.
            return ((Number) value).intValue() != 0;
        }
        // Any other text gives false, including "1" or "yes".
        return value != null && "true".equalsIgnoreCase(String.valueOf(value));
    }

    private static int toInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Parses as a double and truncates toward zero: " 6.9 " gives 6 and "-1.5" gives -1. A
            // value beyond the int range is clamped by the cast to Integer.MAX_VALUE or
            // Integer.MIN_VALUE.
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
