/*
 * Binds each recharge option from a ChargeBean list into the list_item_charge row layout, showing
 * the gold amount, the price and an optional product description.
 */
package com.minevo.doudou.pay.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.xchat_android_core.pay.bean.ChargeBean;

/**
 * 充值列表
 */

public class ChargeAdapter extends BaseQuickAdapter<ChargeBean, BaseViewHolder> {

	public ChargeAdapter() {
		super(R.layout.list_item_charge);
	}

	@Override
	protected void convert(BaseViewHolder helper, ChargeBean item) {
		if (item == null) return;

		// Money is joined to an empty string so a value that is not a String can be passed to
		// setText, and the description view's visibility depends on whether prodDesc is empty.
		helper.setText(R.id.item_charge_gold, item.chargeGoldNum)
			.setText(com.tiantian.seekdreams.R.id.tv_desc, item.prodDesc)
			.setText(R.id.item_charge_money, item.money + "")
			.setGone(com.tiantian.seekdreams.R.id.tv_desc, !TextUtils.isEmpty(item.prodDesc));
	}

}
