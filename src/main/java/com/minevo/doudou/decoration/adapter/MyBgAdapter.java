package com.minevo.doudou.decoration.adapter;

import android.text.TextUtils;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.BaseAdapter;
import com.minevo.doudou.bindadapter.BindingViewHolder;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;

/**
 * Adapter for the user's own backgrounds that highlights a selected row and shows iv_dynaic when
 * an item has an effect. renewBackground updates one item's expiry after a renewal.
 */
public class MyBgAdapter extends BaseAdapter<BgInfo> {

	private int selectedPosition;

	public MyBgAdapter(int layoutResId, int layoutResSecId) {
		super(layoutResId, layoutResSecId);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	protected void convert(BindingViewHolder helper, BgInfo item) {
		super.convert(helper, item);
		// iv_dynaic appears only when getEffect() is neither null nor empty.
		helper.setVisible(R.id.view_select, selectedPosition == helper.getAdapterPosition())
				.addOnClickListener(R.id.tv_try_drive)
				.setVisible(R.id.iv_dynaic, !TextUtils.isEmpty(item.getEffect()));
	}

	//续费背景
	public void renewBackground(BgInfo info) {
		// Ids of 0 or below, an empty list or an item that indexOf cannot find leave the list
		// unchanged.
		if (info.getId() <= 0) return;
		if (!CollectionUtils.isEmpty(mData)) {
			int index = mData.indexOf(info);
			if (index == -1) return;
			// Reads the status from the passed info, not from the list item. With status 1, 5
			// expire days plus 30 bought days gives 35; any other status gives just 30.
			if (info.getStatus() == 1) {
				mData.get(index).setExpireDays(info.getExpireDays() + info.getDays());
			} else {
				mData.get(index).setExpireDays(info.getDays());
			}
			// The item is then set to come-from 1 and status 1, and only its row is redrawn.
			mData.get(index).setComeFrom(1);
			mData.get(index).setStatus(1);
			notifyItemChanged(index);
		}
	}
}
