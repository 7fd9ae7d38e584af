/*
 * Binds each magic item's icon, name and owned amount into a row of the layout passed to the
 * constructor.
 */
package com.minevo.doudou.user.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.magic.bean.MagicInfo;

import java.util.List;
import java.util.Locale;

public class UserInfoMagicListAdapter extends BaseQuickAdapter<MagicInfo, BaseViewHolder> {


    public UserInfoMagicListAdapter(int layoutResId, List<MagicInfo> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, MagicInfo item) {
        // 魔法图标
        ImageLoader2.loadSimple(mContext, item.getIcon(), helper.<ImageView>getView(R.id.magic_img));
        // 魔法名称
        helper.setText(R.id.magic_name, item.getName())
                .setText(R.id.magic_num, String.format(Locale.CHINA, "X%s", String.valueOf(item.getAmount())));
    }
}
