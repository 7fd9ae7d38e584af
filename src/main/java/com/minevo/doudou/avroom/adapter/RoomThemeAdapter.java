/*
 * Shows background themes through data binding. The last row is repurposed as a "more" entry with
 * its own icon and label.
 */
package com.minevo.doudou.avroom.adapter;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.BaseAdapter;
import com.minevo.doudou.bindadapter.BindingViewHolder;
import com.minevo.doudou.databinding.BgItemBaseBinding;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;

public class RoomThemeAdapter extends BaseAdapter<BgInfo> {

    public RoomThemeAdapter(int layoutResId, int dataBindingVariable) {
        super(layoutResId, dataBindingVariable);
    }

    @Override
    protected void convert(BindingViewHolder helper, BgInfo item) {
        super.convert(helper, item);
        BgItemBaseBinding mBinding = (BgItemBaseBinding) helper.getBinding();
        // Only the last adapter position is overwritten after the base binding. With five themes,
        // position 4 shows the more icon instead of its theme.
        if (helper.getAdapterPosition() == mData.size() - 1) {
            mBinding.avatarView.setImageResource(R.drawable.ic_theme_more);
            mBinding.nameText.setText("更多");
        }
    }
}
