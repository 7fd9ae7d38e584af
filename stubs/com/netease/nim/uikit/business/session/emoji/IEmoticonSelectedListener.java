// Stand-in for the NetEase NIM UIKit: what the emoticon picker reports.
package com.netease.nim.uikit.business.session.emoji;

public interface IEmoticonSelectedListener {

    /**
     * An emoji to insert, or "/DEL" for the delete key.
     */
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
