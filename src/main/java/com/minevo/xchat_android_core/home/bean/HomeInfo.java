/*
 * Plain holder filled from the home page response; both lists are null until set, so callers must
 * check them before iterating.
 */
package com.minevo.xchat_android_core.home.bean;

import java.util.List;

/**
 * Content of the home page: banners and rooms.
 */
public class HomeInfo {
    private List<BannerInfo> banners;
    private List<HomeRoom> listRoom;

    public List<BannerInfo> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerInfo> banners) {
        this.banners = banners;
    }

    public List<HomeRoom> getListRoom() {
        return listRoom;
    }

    public void setListRoom(List<HomeRoom> listRoom) {
        this.listRoom = listRoom;
    }
}
