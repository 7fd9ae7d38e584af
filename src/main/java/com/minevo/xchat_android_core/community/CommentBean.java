/*
 * Lombok data holder for one comment tied to a pyqId. It holds author details, a like count and
 * the current user's like flag, plus fields for the comment it replies to.
 */
package com.minevo.xchat_android_core.community;

import lombok.Data;

@Data
public class CommentBean {
    private long commentUserId;
    private long createTime;
    private boolean currentUserLike;
    private String id;
    private int likeCount;
    private String pyqId;
    /**
     * 被回复评论id
     */
    private String referencePyqCommentId;
    private String textComment;
    private UserVo userVo;
    private String referenceId;
    private String referenceUserNick;
    private long referenceUserId;
}
