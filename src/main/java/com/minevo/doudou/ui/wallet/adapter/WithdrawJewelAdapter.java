/*
 * Binds each withdrawal option row: the product name is split into a cash amount and a crystal
 * cost for two labels, and the item's isSelected flag drives the selected state and icon colour of
 * the row.
 */
package com.minevo.doudou.ui.wallet.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.xchat_android_core.withdraw.bean.WithdrwaListInfo;

public class WithdrawJewelAdapter extends BaseQuickAdapter<WithdrwaListInfo, BaseViewHolder> {


    public WithdrawJewelAdapter() {
        super(R.layout.withdraw_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrwaListInfo info) {
        // A null item leaves the recycled row showing whatever it held before.
        if (info == null) {
            return;
        }
        try {
            // For a name such as "100水晶=￥10", arr1[0] is "100" and arr1[1] is "10". So the amount
            // label reads "10" and the cost label reads "消耗100水晶".
            String[] arr1 = info.cashProdName.split("水晶=￥");
            helper.setText(R.id.item_charge_gold, arr1[1]);
            helper.setText(R.id.item_charge_money, "消耗"+ arr1[0] + "水晶");
        } catch (Exception e) {
            helper.setText(R.id.item_charge_gold, info.cashProdName);
        }
        final View view = helper.itemView;
        final FrameLayout select = view.findViewById(R.id.select_withdraw);
        // Selection is read from the item on every bind, so the adapter itself holds no selection
        // state.
        select.setSelected(info.isSelected);
        TextView chargeGold=helper.getView(R.id.item_charge_gold);
        chargeGold.setSelected(info.isSelected);
        chargeGold
                .setCompoundDrawablesWithIntrinsicBounds(
                        info.isSelected? R.drawable.ic_rmb_white:R.drawable.ic_rmb_black,
                        0,
                        0,
                        0);
        TextView money=helper.getView(R.id.item_charge_money);
        money
                .setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_diamond,
                        0,
                        0,
                        0);

    }


}
