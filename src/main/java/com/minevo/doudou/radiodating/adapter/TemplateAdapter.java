/*
 * Shows each broadcast template string as the text of one item_broadcast_template row.
 */
package com.minevo.doudou.radiodating.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;

/**
 * - 广播发布模版
 */

public class TemplateAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TemplateAdapter() {
        super(R.layout.item_broadcast_template);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tv_content = helper.getView(com.tiantian.seekdreams.R.id.tv_content);
        // The string is set exactly as given, with no trimming or emoticon handling.
        tv_content.setText(item);
    }
}
