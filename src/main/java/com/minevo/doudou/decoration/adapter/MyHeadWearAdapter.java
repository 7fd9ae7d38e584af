package com.minevo.doudou.decoration.adapter;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.BaseAdapter;
import com.minevo.doudou.bindadapter.BindingViewHolder;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;

/**
 * Adapter for the user's own head wear that marks used items and shows tv_no_user on the first
 * row. renewHeadWear updates one item's expiry after a renewal.
 */
public class MyHeadWearAdapter extends BaseAdapter<HeadWearInfo> {

	public MyHeadWearAdapter(int layoutResId, int layoutResSecId) {
		super(layoutResId, layoutResSecId);
	}

	@Override
	protected void convert(BindingViewHolder helper, HeadWearInfo item) {
		super.convert(helper, item);
		// view and iv_select follow isUsed(); tv_no_user is visible only at adapter position 0.
		helper.setVisible(R.id.view, item.isUsed()).
				setVisible(R.id.iv_select, item.isUsed())
				.setVisible(R.id.tv_no_user, helper.getAdapterPosition() == 0);
	}

	//续费后更新头饰列表项状态
	public void renewHeadWear(HeadWearInfo info) {
		// Ids of 0 or below, an empty list or an item that indexOf cannot find leave the list
		// unchanged.
		if (info.getHeadwearId() <= 0) return;
		if (!CollectionUtils.isEmpty(mData)) {
			int index = mData.indexOf(info);
			if (index == -1) return;
			// Uses the passed info's status: with status 1, 10 expire days plus 7 bought days
			// gives 17; otherwise the expiry is just 7.
			if (info.getStatus() == 1) {
				mData.get(index).setExpireDays(info.getExpireDays() + info.getDays());
			} else {
				mData.get(index).setExpireDays(info.getDays());
			}
			// Afterwards the item always has come-from 1 and status 1, and only its row is
			// redrawn.
			mData.get(index).setComeFrom(1);
			mData.get(index).setStatus(1);
			notifyItemChanged(index);
		}
	}
}
