/*
 * Base for the gift panel binding. Its constructor takes the same views in the same order as the
 * gift dialog base, but only the scroll view is kept as a public field. The panel's other views,
 * such as the tab group, avatar list, grids and footer buttons, cannot be reached through this
 * class.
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

public abstract class GiftPanelBinding extends ViewDataBinding {

  @NonNull
  public final ScrollView scrollView;

  /**
   * Each argument is matched by position alone. Several parameters share a type (three
   * RecyclerViews, three RadioButtons and many TextViews), so a caller that swaps two of them
   * still compiles but passes mismatched views.
   */
  protected GiftPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
