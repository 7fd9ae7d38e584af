/*
 * String keys for user level and room resource fields: hall id, online count, room tag, gender,
 * and the experience and charm URLs and sequences.
 */
package com.minevo.xchat_android_core.level;

/**
 * 资源类型
 */
public interface UserLevelResourceType {
    String HALL_ID = "hallId";
    String ONLINE_NUMBER = "onlineNumber";  // 在线人数
    String ROOM_TAG = "roomTag";
    String GENDER = "gender";
    String EXPER_URL = "experUrl";
    String CHARM_URL = "charmUrl";
    String EXPER_LEVEL_SEQ = "experLevelSeq";
    String CHARM_LEVEL_SEQ = "charmLevelSeq";
}
