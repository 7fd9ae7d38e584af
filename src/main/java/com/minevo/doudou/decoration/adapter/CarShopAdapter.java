/*
 * Shop list adapter for cars that highlights a selected row, registers tv_try_drive clicks and
 * updates one item in place after a purchase.
 */
package com.minevo.doudou.decoration.adapter;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.BaseAdapter;
import com.minevo.doudou.bindadapter.BindingViewHolder;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;

public class CarShopAdapter extends BaseAdapter<CarInfo> {

	/**
	 * Defaults to 0; changing it does not redraw rows by itself.
	 */
	private int selectedPosition;

	public CarShopAdapter(int layoutResId, int layoutResSecId) {
		super(layoutResId, layoutResSecId);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	protected void convert(BindingViewHolder helper, CarInfo item) {
		super.convert(helper, item);
		helper.addOnClickListener(R.id.tv_try_drive)
				.setVisible(R.id.view, selectedPosition == helper.getAdapterPosition());
	}

	/**
	 * Ignores ids of 0 or below and items that indexOf cannot find, which depends on CarInfo's
	 * equals. For a match it sets status 3 and copies info.getDays() into the remaining days, then
	 * redraws only that row.
	 */
	public void markCarPurchased(CarInfo info) {
		if (info.getCarId() <= 0) return;
		if (!CollectionUtils.isEmpty(mData)) {
			int index = mData.indexOf(info);
			if (index == -1) return;
			mData.get(index).setStatus(3);
			mData.get(index).setRemainingDay(info.getDays());
			notifyItemChanged(index);
		}
	}
}
