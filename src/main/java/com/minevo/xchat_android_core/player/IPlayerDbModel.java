/*
 * Declares the local song store that PlayerModel reads its play list from. The play list is a flag
 * on the stored songs, not a separate collection. Adding, removing and rescanning therefore all
 * act on the same records, and the queries return Realm results.
 */
package com.minevo.xchat_android_core.player;

import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.player.bean.LocalMusicInfo;

import io.realm.RealmResults;

import java.util.List;

/**
 * The songs found on the device, kept in the local database, and which of them are on the play
 * list.
 */
public interface IPlayerDbModel extends IModel {

    /** Puts the song with this local id on the play list. */
    void addToPlayerList(long localId);

    /** Takes the song with this local id off the play list. */
    void deleteFromPlayerList(long localId);

    /** Every song on the device, as last scanned. */
    RealmResults<LocalMusicInfo> queryAllLocalMusicInfos();

    /** The songs on the play list. */
    RealmResults<LocalMusicInfo> queryPlayerListLocalMusicInfos();

    /** Replaces the stored songs with a new scan, keeping each song's play-list mark. */
    void replaceAllLocalMusics(List<LocalMusicInfo> musics);

    /**
     * Fetches one stored song by the same local id that addToPlayerList and deleteFromPlayerList
     * take.
     */
    LocalMusicInfo requestLocalMusicInfoByLocalId(long localId);
}
