/*
 * Drives the detail panel for one headwear, car or background in the shop through a
 * CarDetailBaseBinding. The caller fills the matching public field, plus user and gift when
 * gifting, then calls that kind's bind method. Each bind method resets the shared price and link
 * state and picks one of three layouts from the item's label type. Messages and links use the type
 * codes 1 headwear, 2 car and 3 background.
 */
package com.minevo.doudou.decoration.shop;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseViewModel;
import com.minevo.doudou.databinding.CarDetailBaseBinding;
import com.minevo.doudou.utils.error.ErrorToastConsumer;
import com.minevo.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_core.decoration.headwear.HeadwearModel;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_core.noble.NobleUtil;
import com.minevo.xchat_android_core.user.bean.UserInfo;

import io.reactivex.Single;

public class DecorationItemViewModel extends BaseViewModel {
    private CarDetailBaseBinding binding;

    /**
     * Only the field for the item being shown needs to be set, but each bind, buy, message and
     * link method dereferences its own field without a null check.
     */
    public CarInfo car;
    public HeadWearInfo headWear;
    public BgInfo bg;

    public boolean gift;
    public UserInfo user;
    /**
     * Set by the bind methods. It is true only in the third layout, and only when the item's
     * redirect link is non-empty.
     */
    public boolean hasRedirectLink;

    public DecorationItemViewModel(CarDetailBaseBinding binding) {
        this.binding = binding;
    }

    /**
     * Long.parseLong runs before the request exists, so a non-numeric id throws at once instead of
     * failing the Single. On success the panel switches to renewal pricing read from the headWear
     * field, not from the id passed in.
     */
    public Single<String> buyHeadWear3(String headwearId, String type) {
        return HeadwearModel.get().buyHeadWear(Long.parseLong(headwearId), type)
                .doOnSuccess(s -> {
                    binding.dayText.setText("/" + headWear.getDays() + "天");
                    updatePurchaseButton(true, headWear.getRenewPrice() + "");
                });
    }

    public void refreshHeadWearPrice() {
        binding.dayText.setText("/" + headWear.getDays() + "天");
        updatePurchaseButton(true, headWear.getRenewPrice() + "");
    }

    public void clearCarView() {
        // Skipped when the binding has no carDetailLayout.
        if (binding.carDetailLayout != null) {
            binding.svgaView.a(true);
            binding.svgaView.setImageDrawable(null);
            binding.carDetailLayout.setVisibility(View.GONE);
        }
    }

    public void bindBg() {
        // Resetting hasRedirectLink and the price text first stops a previously bound item's
        // values from showing, because only some branches set them again.
        hasRedirectLink = false;
        binding.priceView.setText("");
        if (gift) {
            // In the last branch below, updateRedirectButton runs again and replaces this gift
            // button with the link button or hides it.
            updateRedirectButton("赠送", true);
        }
        binding.dayText.setText("/" + bg.getDays() + "天");
        // Label types 0 and 1 show only the current price. Status 1 switches the button to
        // renewal: for example, status 1 with renewPrice 80 shows 80 and the renew label.
        if (bg.getLabelType() == 0 || bg.getLabelType() == 1) {
            binding.setBuyFlag(false);
            updatePurchaseButton(bg.getStatus() == 1 , bg.getStatus() == 1
                    ? bg.getRenewPrice() + ""
                    : bg.getPrice() + "");
        } else if (bg.getLabelType() == 2) {
            binding.setBuyFlag(false);
            binding.priceView.setText(bg.getOriginalPrice() + "/" + bg.getDays() + "天");
            binding.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            updatePurchaseButton(bg.getStatus() == 1, bg.getStatus() == 1
                    ? bg.getRenewPrice() + ""
                    : bg.getPrice() + "");
        } else {
            // Any other label type has no purchase price. The redirect button appears only for a
            // non-empty link, and dayText shows the limit description instead of the day count.
            hasRedirectLink = !TextUtils.isEmpty(bg.getRedirectLink());
            updateRedirectButton(hasRedirectLink ? "去看看" : "", hasRedirectLink);
            binding.dayText.setText(bg.getLimitDesc());
            binding.setBuyFlag(true);
        }
    }

    public void bindCar() {
        hasRedirectLink = false;
        binding.priceView.setText("");
        if (gift) {
            updateRedirectButton("赠送", true);
        }
        binding.dayText.setText("/" + car.getDays() + "天");
        // Same layout rules as bindBg, except that a car is treated as renewable when its status
        // is 3 rather than 1.
        if (car.getLabelType() == 0 || car.getLabelType() == 1) {
            binding.setBuyFlag(false);
            updatePurchaseButton(car.getStatus() == 3 , car.getStatus() == 3
                    ? car.getRenewPrice() + ""
                    : car.getPrice() + "");
        } else if (car.getLabelType() == 2) {
            binding.setBuyFlag(false);
            binding.priceView.setText(car.getOriginalPrice() + "/" + car.getDays() + "天");
            binding.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            updatePurchaseButton(car.getStatus() == 3, car.getStatus() == 3
                    ? car.getRenewPrice() + ""
                    : car.getPrice() + "");
        } else {
            hasRedirectLink = !TextUtils.isEmpty(car.getRedirectLink());
            updateRedirectButton(hasRedirectLink ? "去看看" : "", hasRedirectLink);
            binding.dayText.setText(car.getLimitDesc());
            binding.setBuyFlag(true);
        }
    }

    public void bindHeadWear() {
        hasRedirectLink = false;
        binding.priceView.setText("");
        if (gift) {
            updateRedirectButton("赠送", true);
        }
        // Loads the headwear image first. The layout rules below match bindBg, including status 1
        // for renewal.
        NobleUtil.loadHeadWear(R.id.head_tag_id, headWear, binding.headWearView);
        binding.dayText.setText("/" + headWear.getDays() + "天");
        if (headWear.getLabelType() == 0 || headWear.getLabelType() == 1) {
            binding.setBuyFlag(false);
            updatePurchaseButton(headWear.getStatus() == 1 , headWear.getStatus() == 1
                    ? headWear.getRenewPrice() + ""
                    : headWear.getPrice() + "");
        } else if (headWear.getLabelType() == 2) {
            binding.setBuyFlag(false);
            binding.priceView.setText(headWear.getOriginalPrice() + "/" + headWear.getDays() + "天");
            binding.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            updatePurchaseButton(headWear.getStatus() == 1, headWear.getStatus() == 1
                    ? headWear.getRenewPrice() + ""
                    : headWear.getPrice() + "");
        } else {
            hasRedirectLink = !TextUtils.isEmpty(headWear.getRedirectLink());
            updateRedirectButton(hasRedirectLink ? "去看看" : "", hasRedirectLink);
            binding.dayText.setText(headWear.getLimitDesc());
            binding.setBuyFlag(true);
        }
    }

    public Single<String> buyBg2() {
        return BackgroundModel.get().buyBg(bg.getId() + "").singleOrError().doOnError(new ErrorToastConsumer(true));
    }

    private void updatePurchaseButton(boolean renew, String price) {
        binding.discountView.setText(price);
        binding.buyNowText.setText(renew ? "续费" : "购买");
    }

    private void updateRedirectButton(String text, boolean visible) {
        binding.carPriceText.setText(text);
        binding.carPriceText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public SpannableString buildPurchaseMessage(int type, boolean flag, boolean gift) {
        // flag true means a first purchase and false a renewal. In gift mode the text names the
        // recipient instead, and flag is unused.
        String purchaseText = flag ? "您将购买“" : "您将续费“";
        String message = "";
        // Any type other than 1, 2 or 3 leaves the message empty, so no span is set and an empty
        // SpannableString is returned.
        if (type == 1) {
            message = gift
                    ? "您将赠送" + user.getNick() + "“" + headWear.getName() + "”\n有效期" + headWear.getDays() + "天"
                    : purchaseText + headWear.getName() + "”\n有效期" + headWear.getDays() + "天";
        } else if (type == 2) {
            message = gift
                    ? "您将赠送" + user.getNick() + "“" + car.getName() + "”\n有效期" + car.getDays() + "天"
                    : purchaseText + car.getName() + "”\n有效期" + car.getDays() + "天";
        } else if (type == 3) {
            message = gift
                    ? "您将赠送" + user.getNick() + "“" + bg.getName() + "”\n有效期" + bg.getDays() + "天"
                    : purchaseText + bg.getName() + "”\n有效期" + bg.getDays() + "天";
        }
        SpannableString contentText = new SpannableString(message);
        if (gift && !TextUtils.isEmpty(message)) {
            // highlight the recipient's nick, which follows the 4-character prefix
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
            // The span ends right after the nick: a three-character nick covers indexes 4 to 7,
            // end exclusive. user must be set whenever gift is true.
            contentText.setSpan(sizeSpan, 4, user.getNick().length() +4, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            contentText.setSpan(colorSpan, 4, user.getNick().length() +4, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return contentText;
    }

    public String getRedirectLink(int type) {
        if (type == 1) {
            return headWear.getRedirectLink();
        } else if (type == 2) {
            return car.getRedirectLink();
        } else if (type == 3) {
            return bg.getRedirectLink();
        }
        // Unknown type codes return null.
        return null;
    }
}
