/*
 * ButterKnife binding for MyWalletActivity. The constructor finds four required views by id with
 * type checks and loads two strings from the source view's resources into the activity's fields.
 * unbind nulls the four view fields and the stored target, while the strings stay set.
 */
package com.minevo.doudou.ui.wallet.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minevo.doudou.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
    private MyWalletActivity target;

    public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted field name goes into that error.
        target.goldNumTextView = Utils.findRequiredViewAsType(source, R.id.tv_wallet_gold_num, "field 'goldNumTextView'", TextView.class);
        target.wannaChargeButton = Utils.findRequiredViewAsType(source, R.id.iv_wanna_charge, "field 'wannaChargeButton'", ImageView.class);
        target.earningsLayout = Utils.findRequiredViewAsType(source, R.id.rl_my_wallet_earnings, "field 'earningsLayout'", RelativeLayout.class);
        target.rlGiveGold = Utils.findRequiredViewAsType(source, R.id.rl_give_gold, "field 'rlGiveGold'", RelativeLayout.class);
        Context context = source.getContext();
        Resources res = context.getResources();
        target.titleBarContent = res.getString(R.string.my_wallet);
        target.billTitle = res.getString(R.string.bill_title);
    }

    @Override
    public void unbind() {
        MyWalletActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.goldNumTextView = null;
        target.wannaChargeButton = null;
        target.earningsLayout = null;
        target.rlGiveGold = null;
    }
}
