/*
 * Shows a full-screen dialog for buying or renewing a car decoration. onCreate inflates the
 * layout, binds it, and fills the price, validity and OK button from the CarInfo given to the
 * constructor. The isPurchase flag chooses either the purchase text, colour and price or the
 * renewal text, drawable and price. Pressing OK hands the CarInfo to the OnBuyClickListener and
 * leaves the dialog open; only the cancel button dismisses it here.
 */
package com.minevo.doudou.decoration.view.car;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.databinding.DataBindingUtil;

import com.minevo.doudou.R;
import com.minevo.doudou.databinding.CarDialogBinding;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;

public class BuyCarDialog extends AppCompatDialog {

    /**
     * Any of these may be null. A null carInfo leaves the price, validity and binding data at
     * their layout defaults, and a null listener makes OK do nothing.
     */
    private CarInfo carInfo;
    private OnBuyClickListener listener;
    private CarDialogBinding binding;
    /**
     * True shows the purchase text, colour and getPrice. False shows the renewal text, drawable
     * and getRenewPrice.
     */
    private boolean isPurchase;

    public BuyCarDialog(Context context, boolean isPurchase, CarInfo carInfo, OnBuyClickListener listener) {
        super(context);
        this.carInfo = carInfo;
        this.listener = listener;
        this.isPurchase = isPurchase;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is inflated with a null parent, so the root element's layout params are not
        // applied. The window attributes set further down decide the dialog's size instead.
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.dialog_buy_car, null);
        this.setContentView(parent.getRootView());

        // bind attaches the generated CarDialogBinding to the view that was already inflated.
        // Every later step goes through binding, so this must run before the branches below.
        binding = DataBindingUtil.bind(parent);

        if (isPurchase) {
            binding.okButton.setBackgroundResource(R.color.pink_ff4362);
            binding.okButton.setText("确认购买");
            if (carInfo != null) {
                // Concatenating with an empty string turns the numeric price into text, for
                // example a price of 300 shows as "300".
                binding.priceText.setText("" + carInfo.getPrice());
            }
        } else {
            binding.okButton.setBackgroundResource(R.drawable.bg_car_dialog_renew);
            binding.okButton.setText("确定续费");
            if (carInfo != null) {
                binding.priceText.setText("" + carInfo.getRenewPrice());
            }
        }

        Window window = this.getWindow();
        if (window != null) {
            // A transparent background together with MATCH_PARENT width and height lets the
            // inflated layout fill the whole window, without the default dialog background behind
            // it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }

        if (carInfo != null) {
            binding.setCarInfo(carInfo);
            binding.counterText.setText("有效期:" + carInfo.getDays() + "天");

            // A status of 1 hides the OK button, so no buy or renew can start from this dialog.
            // Any other status leaves the button visible.
            if (carInfo.getStatus() == 1) {
                binding.okButton.setVisibility(View.GONE);
            }
        }

        binding.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called only when both the listener and carInfo exist. Otherwise
                // the tap is ignored.
                if (listener != null && carInfo != null) {
                    listener.onBuy(carInfo);
                }
            }
        });

        binding.cancelButton.setOnClickListener(view -> {
            this.dismiss();
        });
    }

    public interface OnBuyClickListener {
        void onBuy(CarInfo carInfo);
    }
}
