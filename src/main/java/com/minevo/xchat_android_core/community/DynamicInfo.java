/*
 * Serializable Lombok data holder for one dynamic's text, pictures, voice, topics, counts,
 * timestamps, author and current-user like flag.
 */
package com.minevo.xchat_android_core.community;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class DynamicInfo implements Serializable {
    private String id;
    private long userId;
    private int pyqCommentCount;
    /**
     * 点赞数
     */
    private int pyqLikeCount;
    private boolean likeByCurrentUser;
    private String text;
    private long createTime;
    private long updateTime;
    private List<String> pictureUrls;
    /**
     * 动态话题
     */
    private List<DynamicTopic> pyqTopicVO;
    /**
     * 语音url
     */
    private String voiceUrl;
    private int voiceSecond;
    /**
     * 个人用户信息
     */
    private UserVo userVo;

}
