/*
 * Groups a topic list and an info list; Lombok adds only getters. The setters clear and refill the
 * same list objects, so null or empty input leaves an empty list and references returned by the
 * getters stay current.
 */
package com.minevo.xchat_android_core.community;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

@Getter
public class Dynamic {
    private List<DynamicTopic> dynamicTopicList = new ArrayList<>();
    private List<DynamicInfo> dynamicInfoList = new ArrayList<>();

    public void setDynamicTopicList(List<DynamicTopic> dynamicTopicList) {
        this.dynamicTopicList.clear();
        if (dynamicTopicList != null && dynamicTopicList.size() > 0) {
            this.dynamicTopicList.addAll(dynamicTopicList);
        }
    }

    public void setDynamicInfoList(List<DynamicInfo> dynamicInfoList) {
        this.dynamicInfoList.clear();
        if (dynamicInfoList != null && dynamicInfoList.size() > 0) {
            this.dynamicInfoList.addAll(dynamicInfoList);
        }
    }

}
