/*
 * Contract for fetching and clearing the bar, each returned as a Single, in two forms: for the
 * current room or for a room uid given by the caller.
 */
package com.minevo.xchat_android_core.room.dragonball;

import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.room.bean.DragonBarInfo;

import io.reactivex.Single;

public interface IDragonBallModel extends IModel {

    /**
     * 获取能量条
     */
    Single<DragonBarInfo> getDragonBar();

    /**
     * 获取能量条
     */
    Single<DragonBarInfo> getDragonBar(String roomUid);

    /**
     * 清除能量条
     */
    Single<String> clearDragonBar();

    /**
     * 清除能量条
     */
    Single<String> clearDragonBar(String roomUid);
}
