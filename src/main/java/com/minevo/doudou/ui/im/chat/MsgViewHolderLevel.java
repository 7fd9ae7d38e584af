/*
 * Binds a level-up chat message. The attachment's getSecond value picks an icon, a congratulation
 * text ending in the attachment's levelName, and a web page that the container opens on click. The
 * page URL is built from the web base URL plus the current user's uid. That uid is read from
 * AuthModel at click time rather than at bind time.
 */
package com.minevo.doudou.ui.im.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.im.custom.bean.LevelUpAttachment;

public class MsgViewHolderLevel extends MsgViewHolderBase {

    private ImageView avatar;
    private LinearLayout container;
    private TextView giftName;

    public MsgViewHolderLevel(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        LevelUpAttachment attachment = (LevelUpAttachment) message.getAttachment();
        // Value 241 uses the level icon and level page, and 242 uses the charm icon and charm
        // page. For any other value nothing is set, so the views keep whatever the layout or an
        // earlier bind left.
        if (attachment.getSecond() == 241) {
            avatar.setImageResource(R.drawable.ic_chat_level);
            giftName.setText("恭喜您的寻梦岛等级已到达" + attachment.levelName);
            // The listener is replaced on every bind, so a recycled holder opens the page for the
            // message it now shows.
            container.setOnClickListener(view -> {
                CommonWebViewActivity.start(context, UriProvider.JAVA_WEB_URL + "/seekdreams/modules/level/index.html?uid=" + AuthModel.get().getCurrentUid());
            });
        }else if (attachment.getSecond() == 242){
            avatar.setImageResource(R.drawable.ic_chat_charm_level);
            giftName.setText("恭喜您的魅力等级已到达" + attachment.levelName);
            container.setOnClickListener(view -> {
                CommonWebViewActivity.start(context, UriProvider.JAVA_WEB_URL + "/seekdreams/modules/level/charm.html?uid=" + AuthModel.get().getCurrentUid());
            });
        }
    }

    @Override
    protected void inflateContentView() {

        avatar = (ImageView) findViewById(R.id.avatar);
        container = (LinearLayout) findViewById(R.id.layout_container);
        giftName= (TextView) findViewById(R.id.gift_name);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_level;
    }

}
