/*
 * Holds one home-page section, made up of a title, a type code and the rooms it shows, and hands
 * the type code straight to a multi-type list adapter as its view type.
 */
package com.minevo.xchat_android_core.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class RoomHomeInfo implements MultiItemEntity {

    /**
     * 类型
     * 1:头部banner
     * 2:推荐
     * 3:热门
     * 6:底部banner
     * 11:排行榜
     */
    public static final int TYPE_BANNER_TOP = 1;
    public static final int TYPE_ROOM_RECOMMEND = 2;
    public static final int TYPE_ROOM_HOT = 3;
    public static final int TYPE_BANNER_BOTTOM = 6;
    public static final int TYPE_RANK = 11;
    /**
     * 标题
     */
    private String title;
    /**
     * 类型
     */
    private int type;
    /**
     * 显示的数据列表
     */
    private List<HomeRoom> data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<HomeRoom> getData() {
        return data;
    }

    public void setData(List<HomeRoom> data) {
        this.data = data;
    }

    /**
     * Returns the stored type unchanged, so the TYPE_ constants above double as adapter view
     * types, and a section whose type was never set yields 0.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
