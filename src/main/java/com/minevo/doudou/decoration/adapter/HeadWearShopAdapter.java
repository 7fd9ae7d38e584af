package com.minevo.doudou.decoration.adapter;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.BaseAdapter;
import com.minevo.doudou.bindadapter.BindingViewHolder;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;

/**
 * Shop list adapter for head wear that highlights a selected row and marks a bought item in place.
 */
public class HeadWearShopAdapter extends BaseAdapter<HeadWearInfo> {

	private int selectedPosition;

	public HeadWearShopAdapter(int layoutResId, int layoutResSecId) {
		super(layoutResId, layoutResSecId);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	protected void convert(BindingViewHolder helper, HeadWearInfo item) {
		super.convert(helper, item);
		// Compares against the layout position, unlike the other adapters here, which use the
		// adapter position.
		helper.setVisible(R.id.view, selectedPosition == helper.getLayoutPosition());
	}

	/**
	 * Skips ids of 0 or below, an empty list and items that indexOf cannot match; for a match it
	 * sets status 1 and redraws only that row.
	 */
	public void markHeadWearPurchased(HeadWearInfo info) {
		if (info.getHeadwearId() <= 0) return;
		if (!CollectionUtils.isEmpty(mData)) {
			int index = mData.indexOf(info);
			if (index == -1) return;
			mData.get(index).setStatus(1);
			notifyItemChanged(index);
		}
	}
}
