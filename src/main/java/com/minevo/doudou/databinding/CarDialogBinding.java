/*
 * Abstract base for a car dialog binding. It keeps the nullable CarInfo that subclasses bind, and
 * it exposes the dialog's buttons, picture and text views as final public fields that callers use
 * to reach the views directly. A subclass passes in the views it mapped from the layout and
 * implements setCarInfo.
 */
package com.minevo.doudou.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class CarDialogBinding extends ViewDataBinding {

    @Nullable
    protected com.minevo.xchat_android_core.decoration.car.bean.CarInfo carInfo;

    public abstract void setCarInfo(@Nullable com.minevo.xchat_android_core.decoration.car.bean.CarInfo carInfo_);


    protected CarDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.TextView cancelTextView, android.widget.TextView okTextView
            , android.widget.ImageView pictureImageView
            , android.widget.LinearLayout linearLayout
            , android.widget.TextView nameTextView, android.widget.TextView priceTextView
            , android.widget.TextView counterTextView
            ) {

        // The view fields are assigned after ViewDataBinding has been built with the component,
        // the root and the observed field count.
        super(_bindingComponent, _root, _localFieldCount);

        this.cancelButton = cancelTextView;
        this.okButton = okTextView;
        this.pictureImage = pictureImageView;
        this.nameText = nameTextView;
        this.priceText = priceTextView;
        this.counterText = counterTextView;
    }

    @NonNull
    public final android.widget.TextView cancelButton;
    @NonNull
    public final android.widget.TextView okButton;

    @NonNull
    public final android.widget.ImageView pictureImage;

    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView priceText;
    @NonNull
    public final android.widget.TextView counterText;

}
