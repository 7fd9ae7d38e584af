/*
 * Empty presenter that adds no members or view type to MvpPresenter.
 */
package com.minevo.doudou.room.presenter;

import com.minevo.xchat_android_library.base.MvpPresenter;

public class RoomNewUserListPresenter extends MvpPresenter<Object> {
}
