/*
 * Base for the gift dialog binding. Of all the views a subclass passes to the constructor, only
 * the scroll view is kept as a public field, so the dialog's other views, such as the tabs, lists
 * and send button, cannot be reached through this class.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.ui.widget.gift.PageIndicatorView;

public abstract class GiftDialogBinding extends ViewDataBinding {

  @NonNull
  public final ScrollView scrollView;

  /**
   * The argument order must match the subclass call exactly. Many parameters share a type (three
   * RecyclerViews, three RadioButtons and several TextViews), so swapping two arguments still
   * compiles but hands the wrong view to the wrong parameter.
   */
  protected GiftDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              RecyclerView avatarList, TextView btnRecharge, TextView btnSend, LinearLayout descLayout,
                              EditText etGiftMessage, RelativeLayout giftDialogAmountLayout, LinearLayout giftDialogFooter,
                              LinearLayout giftDialogHeader, TextView giftDialogInfoText, PageIndicatorView giftLayoutIndicator,
                              RelativeLayout giftNumberLayout, TextView giftNumberText, RecyclerView gridView, CircleImageView ivAvatar,
                              RadioGroup llTabs, LinearLayout rlDialogGiftLayout, RelativeLayout rlGift, RecyclerView rvMagic,
                              ScrollView scrollView, TextView textGold, RadioButton tvMagic, TextView tvNick,
                              RadioButton tvNormalGiftTab, RadioButton tvNobleGiftTab, TextView tvSendCar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
  }
}
