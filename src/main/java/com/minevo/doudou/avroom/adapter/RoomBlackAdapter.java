/*
 * Shows UserInfo rows through data binding and sends taps on a row's description text to a
 * BlackItemClickListener.
 */
package com.minevo.doudou.avroom.adapter;

import android.view.View;

import com.minevo.doudou.bindadapter.BaseAdapter;
import com.minevo.doudou.bindadapter.BindingViewHolder;
import com.minevo.doudou.databinding.UserInfoItemBinding;
import com.minevo.xchat_android_core.user.bean.UserInfo;

public class RoomBlackAdapter extends BaseAdapter<UserInfo> {

    private BlackItemClickListener clickListener;

    /**
     * The layout and binding variable ids are passed to BaseAdapter, which does the binding.
     */
    public RoomBlackAdapter(int layoutResId, int dataBindingVariable) {
        super(layoutResId, dataBindingVariable);

    }

    public void setClickListener(BlackItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BindingViewHolder helper, final UserInfo item) {
        // The base class binds the item first; the description text then gets a click handler that
        // carries this row's user.
        super.convert(helper, item);
        UserInfoItemBinding binding = (UserInfoItemBinding) helper.getBinding();
        binding.descText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped while no listener is set.
                if (clickListener != null){
                    clickListener.onBlackItemClick(item);
                }
            }
        });
    }


    public interface BlackItemClickListener {
        void onBlackItemClick(UserInfo userInfo);
    }

}
