/*
 * Presenter for the home screen's room actions: it calls AvRoomModel and passes results to the
 * attached HomeRoomView.
 */
package com.minevo.doudou.home.presenter;

import android.text.TextUtils;

import com.minevo.doudou.home.callback.HomeRoomView;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_library.base.MvpPresenter;

public class MainPresenter extends MvpPresenter<HomeRoomView> {
    private final AvRoomModel roomModel;

    public MainPresenter() {
        roomModel = new AvRoomModel();
    }

    public void exitRoom() {
        roomModel.exitRoom2(new com.minevo.xchat_android_library.net.http.callback.CallBack<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo data) {
               // The view may have detached before the callback arrives, so it is checked for null
               // each time. Failures are not passed on.
               if(getMvpView()!=null){
                   getMvpView().onRoomSelected(data);
               }
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    public void loadRecommendRoom() {

        roomModel.getRecommendRoomId()
                .subscribe(result -> {
                    // The room id arrives as a string. Only a non-empty string that parses to a
                    // positive id reaches the view.
                    if (result.isSuccess() && !TextUtils.isEmpty(result.getData())) {
                        long roomId = Long.parseLong(result.getData());
                        if (roomId > 0 && getMvpView() != null) {
                            getMvpView().onRoomId(roomId);
                        }
                    }
                });

    }
}
