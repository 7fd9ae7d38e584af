/*
 * Sends a headwear, car or background as a gift to another user through one shared instance.
 * sendGift picks the model call from a type code and returns a Single of the server's reply
 * string.
 */
package com.minevo.doudou.decoration.shop;

import com.minevo.doudou.base.BaseViewModel;
import com.minevo.doudou.utils.error.ErrorToastConsumer;
import com.minevo.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.minevo.xchat_android_core.decoration.car.CarModel;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_core.decoration.headwear.HeadwearModel;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

public class DecorationGiftViewModel extends BaseViewModel {
    private static DecorationGiftViewModel instance;

    /**
     * Creates the instance lazily and checks for null again inside the lock on CarModel.class, so
     * two threads that both saw null create only one.
     */
    public static DecorationGiftViewModel getInstance() {
        if (instance == null) {
            synchronized (CarModel.class) {
                if (instance == null) {
                    instance = new DecorationGiftViewModel();
                }
            }
        }
        return instance;
    }

    /**
     * Type 1 is headwear, 2 is car and 3 is background. Any other type, or a matching item that is
     * null, falls to the last branch. The car call takes uid first, while the other two calls take
     * the item id first.
     */
    public Single<String> sendGift(int type, HeadWearInfo headWear, CarInfo car, BgInfo bg, String uid) {
        if (type == 2 && car != null) {
            return CarModel.get().sendCar(uid, car.getCarId() + "")
                    .doOnError(new ErrorToastConsumer(true));
        } else if (type == 1 && headWear != null) {
            return HeadwearModel.get().sendHeadWear(headWear.getHeadwearId() + "", uid)
                    .doOnError(new ErrorToastConsumer(true));
        } else if (type == 3 && bg != null) {
            return BackgroundModel.get().sendBg(bg.getId() + "", uid).singleOrError()
                    .doOnError(new ErrorToastConsumer(true));
        } else {
            // This Single fails on subscription with a plain Throwable, and it has no
            // ErrorToastConsumer attached.
            return Single.create((SingleOnSubscribe<String>) o ->
                    o.onError(new Throwable("数据为空")));
        }
    }
}
