/*
 * Keeps the local music library and its play list in Realm, using one LocalMusicInfo record per
 * track keyed by localId, with a boolean marking play-list membership. Adding and removing only
 * flip that flag on the stored record found for a localId. Replacing the library copies each
 * stored flag onto the incoming objects first, so tracks already chosen stay chosen after the
 * stored set is rebuilt.
 */
package com.minevo.xchat_android_core.player;

import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.player.bean.LocalMusicInfo;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

public class PlayerDbModel extends BaseModel implements IPlayerDbModel {

    /**
     * Same lazy holder singleton as the other models; every caller shares one instance.
     */
    public static PlayerDbModel get() {
        return Helper.INSTANCE;
    }

    private PlayerDbModel() {
    }

    @Override
    /** 添加localId的对应的项到播放列表 */
    public void addToPlayerList(long localId) {
        Realm realm = Realm.getDefaultInstance();
        realm.a();
        RealmQuery<LocalMusicInfo> query = realm.where(LocalMusicInfo.class);
        query.a("localId", Long.valueOf(localId));
        LocalMusicInfo localMusicInfo = query.b();
        // When no stored record matches the localId nothing is changed, so adding an unknown id is
        // silently ignored.
        if (localMusicInfo != null) {
            localMusicInfo.setInPlayerList(true);
            realm.b(localMusicInfo);
        }
        realm.r();
    }

    @Override
    /** 根据localId取消播放类表 */
    public void deleteFromPlayerList(long localId) {
        Realm realm = Realm.getDefaultInstance();
        realm.a();
        RealmQuery<LocalMusicInfo> query = realm.where(LocalMusicInfo.class);
        query.a("localId", Long.valueOf(localId));
        // Removal works like addToPlayerList with the flag set to false instead of true.
        LocalMusicInfo delete = query.b();
        if (delete != null) {
            delete.setInPlayerList(false);
            realm.b(delete);
        }
        realm.r();
    }

    @Override
    /** 查询本地所有音乐 */
    public RealmResults<LocalMusicInfo> queryAllLocalMusicInfos() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<LocalMusicInfo> query = realm.where(LocalMusicInfo.class);
        RealmResults<LocalMusicInfo> result = query.a();
        return result;
    }

    @Override
    public RealmResults<LocalMusicInfo> queryPlayerListLocalMusicInfos() {
        // Like queryAllLocalMusicInfos, but the query is also given the isInPlayerList field with
        // true.
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<LocalMusicInfo> query = realm.where(LocalMusicInfo.class);
        query.a("isInPlayerList", Boolean.valueOf(true));
        RealmResults<LocalMusicInfo> result = query.a();
        return result;
    }

    @Override
    /** 更新本地音乐列表，以拿到的音乐列表为准，在就数据库就删除 */
    public void replaceAllLocalMusics(List<LocalMusicInfo> musics) {
        Realm realm = Realm.getDefaultInstance();
        // A null list leaves the stored data untouched; an empty list still goes on to the delete
        // and add below, leaving no stored tracks.
        if (musics != null) {
            // This lookup must run before the deletion below, otherwise the old flags would be
            // gone. Example: stored localId 5 is flagged true and the new list has localId 5
            // flagged false, so it becomes true; a new localId 7 with no stored match keeps its
            // own value.
            for (int i = 0; i < musics.size(); i++) {
                LocalMusicInfo localMusicInfo = musics.get(i);
                //查询数据库中对应localId的音乐是否在播放列表，处理再次打开软件时，添加过得音乐仍要为选中状态
                RealmQuery<LocalMusicInfo> query = realm.where(LocalMusicInfo.class);
                query.a("localId", Long.valueOf(localMusicInfo.getLocalId()));
                LocalMusicInfo realmLocalMusic = query.b();
                if (realmLocalMusic != null) {
                    // The caller's objects are changed in place, so the list passed in carries the
                    // merged flags afterwards.
                    localMusicInfo.setInPlayerList(realmLocalMusic.isInPlayerList());
                }
            }
            realm.a();
            realm.a(LocalMusicInfo.class);//删除本地音乐信息
            realm.a(musics);//添加本地音乐信息
            realm.r();
        }
    }

    @Override
    public LocalMusicInfo requestLocalMusicInfoByLocalId(long localId) {
        // Add and delete null-check the result of this same localId query before use.
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<LocalMusicInfo> query = realm.where(LocalMusicInfo.class);
        query.a("localId", Long.valueOf(localId));
        LocalMusicInfo localMusicInfo = query.b();
        return localMusicInfo;
    }

    private static final class Helper {
        public static final PlayerDbModel INSTANCE = new PlayerDbModel();
    }
}
