/*
 * Shows a fixed lottery chat message whose text view opens the lottery web page from UriProvider
 * when tapped.
 */
package com.minevo.doudou.ui.im.chat;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.UriProvider;

public class MsgViewHolderLottery extends MsgViewHolderBase implements View.OnClickListener{

    private TextView content;

    public MsgViewHolderLottery(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Nothing depends on the message, so binding leaves the layout's own text in place.
     */
    @Override
    protected void bindContentView() {

    }

    @Override
    protected void inflateContentView() {
        content = (TextView) findViewById(R.id.content);
        // The listener is set once at inflation, so every message shown by this holder opens the
        // same page.
        content.setOnClickListener(this);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_lottery;
    }

    @Override
    public void onClick(View v) {
        CommonWebViewActivity.start(context, UriProvider.getLotteryActivityPage());
    }
}
