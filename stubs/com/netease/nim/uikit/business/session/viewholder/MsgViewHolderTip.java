// Stand-in for the NetEase NIM UIKit: row of a tip message, centred, without avatars or bubble.
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderTip extends MsgViewHolderBase {

    private TextView tipTextView;

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        tipTextView = new TextView(context);
        tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tipTextView.setTextColor(Color.GRAY);
        contentContainer.addView(tipTextView);
    }

    @Override
    protected void bindContentView() {
        tipTextView.setText(message.getContent() != null ? message.getContent() : "");
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
