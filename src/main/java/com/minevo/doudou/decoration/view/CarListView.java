/*
 * Contract a car list's host implements: it reports whether reload is needed, takes car selection
 * and purchase, and shows messages.
 */
package com.minevo.doudou.decoration.view;

import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_library.base.MvpView;

public interface CarListView extends MvpView {
    boolean needsReload();

    void selectCar(CarInfo carInfo);

    void buyCar(CarInfo info);

    void showMessage(String message);
}
