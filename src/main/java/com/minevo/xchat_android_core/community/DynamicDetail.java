/*
 * Pairs one DynamicInfo with its comments. setCommentList clears and refills the same list, so
 * null or empty input gives an empty list, while setDynamicInfo stores the reference as given.
 */
package com.minevo.xchat_android_core.community;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

@Getter
public class DynamicDetail {
    private DynamicInfo dynamicInfo;
    private List<CommentBean> commentList = new ArrayList<>();

    public void setDynamicInfo(DynamicInfo dynamicInfo) {
        this.dynamicInfo = dynamicInfo;
    }

    public void setCommentList(List<CommentBean> commentList) {
        this.commentList.clear();
        if (commentList != null && commentList.size() > 0) {
            this.commentList.addAll(commentList);
        }
    }

}
