/*
 * List adapter for background items that highlights one selected row and registers child clicks on
 * tv_try_drive. The caller supplies the selection through setSelectedPosition.
 */
package com.minevo.doudou.decoration.adapter;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.BaseAdapter;
import com.minevo.doudou.bindadapter.BindingViewHolder;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;

public class BgAdapter extends BaseAdapter<BgInfo> {

	/**
	 * Defaults to 0, so the first row shows as selected; the setter does not redraw rows, so the
	 * caller must notify the adapter.
	 */
	private int selectedPosition;

	public BgAdapter(int layoutResId, int layoutResSecId) {
		super(layoutResId, layoutResSecId);
	}

	//获取选中的位置
	public int getSelectedPosition() {
		return selectedPosition;
	}

	//设置选择位置
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	protected void convert(BindingViewHolder helper, BgInfo item) {
		super.convert(helper, item);
		// view_select is visible only on the row whose adapter position equals selectedPosition.
		helper.setVisible(R.id.view_select, selectedPosition == helper.getAdapterPosition())
				.addOnClickListener(R.id.tv_try_drive);
	}
}
