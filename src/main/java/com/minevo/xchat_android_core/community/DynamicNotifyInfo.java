/*
 * Holds one community notification record: who triggered it (notifyUserVO), which post it concerns
 * (pyqId and the pyqVO post object), its text and type, two timestamps and a view flag. It has no
 * logic beyond getters and setters. It is Serializable, so Java serialization of an instance
 * succeeds only if the UserVo and DynamicInfo objects it references are serializable too.
 */
package com.minevo.xchat_android_core.community;

import java.io.Serializable;

public class DynamicNotifyInfo implements Serializable {
    /**
     *  0 -- 点赞动态
     *  1 -- 点赞动态评论/回复
     *  2 -- 评论动态
     *  3 -- 回复动态
     *  4 -- 动态审核驳回
     */
    public static final int PYQ_BE_LIKED = 0;
    public static final int PYQ_COMMENT_BE_LIKED = 1;
    public static final int PYQ_COMMENT_BE_COMMENTED = 2;
    public static final int PYQ_COMMENT_REPLY = 3;
    public static final int PYQ_AUDIT_REJEC = 4;

    private long createTime;
    private int id;
    private String notifyType;
    /**
     * Stored as a plain int, so it is not limited to the constants above and an unknown code is
     * kept as is; the default of 0 when unset is the same value as PYQ_BE_LIKED.
     */
    private int notifyTypeCode;
    private UserVo notifyUserVO;
    private int pyqId;
    private DynamicInfo pyqVO;
    private String text;
    private long updateTime;
    private int userId;
    /**
     * Stays false until setView is called.
     */
    private boolean view;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Exposes the pyqVO field under the name DynamicInfo; the field keeps its own name, so
     * anything that reads fields by name still sees pyqVO.
     */
    public DynamicInfo getDynamicInfo() {
        return pyqVO;
    }

    public void setDynamicInfo(DynamicInfo pyqVO) {
        this.pyqVO = pyqVO;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public int getNotifyTypeCode() {
        return notifyTypeCode;
    }

    public void setNotifyTypeCode(int notifyTypeCode) {
        this.notifyTypeCode = notifyTypeCode;
    }

    public UserVo getNotifyUserVO() {
        return notifyUserVO;
    }

    public void setNotifyUserVO(UserVo notifyUserVO) {
        this.notifyUserVO = notifyUserVO;
    }

    public int getPyqId() {
        return pyqId;
    }

    public void setPyqId(int pyqId) {
        this.pyqId = pyqId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isView() {
        return view;
    }

    public void setView(boolean view) {
        this.view = view;
    }
}
