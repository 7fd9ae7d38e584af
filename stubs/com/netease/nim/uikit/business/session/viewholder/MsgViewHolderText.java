// Stand-in for the NetEase NIM UIKit: row of a text message.
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class MsgViewHolderText extends MsgViewHolderBase {

    protected TextView bodyTextView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = new TextView(context);
        bodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        bodyTextView.setMaxWidth(ScreenUtil.screenWidth * 2 / 3);
        contentContainer.addView(bodyTextView);
    }

    @Override
    protected void bindContentView() {
        bodyTextView.setTextColor(Color.BLACK);
        bodyTextView.setText(MoonUtil.replaceEmoticons(context, getDisplayText(), 0.6f, 0));
    }

    protected String getDisplayText() {
        return message.getContent() != null ? message.getContent() : "";
    }
}
