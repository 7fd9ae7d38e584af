/*
 * Shows the public chat hall as a full-screen window opened from a room, with a title bar whose
 * back button closes it and whose more button opens a rules popup. onCreate sizes the window, sets
 * the layout and calls init. init marks the entry source as the room, enters the hall if the data
 * manager does not report a successful entry, and adds the message fragment into fl_container.
 * Tapping the root view finishes the activity, and a toast appears when the data manager reports
 * the user is blacklisted.
 */
package com.minevo.doudou.avroom.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.public_chat_hall.fragment.PublicChatHallMessageFragment;
import com.minevo.doudou.utils.PublicChatUtils;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.minevo.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.minevo.xchat_android_library.utils.ToastUtil;

/**
 * @FileName: com.minevo.doudou.avroom.activity.RoomPublicChatActivity
 * @Description: 广播交友页面
 */
public class RoomPublicChatActivity extends BaseActivity {

    /**
     * Assigned only when init adds a new fragment.
     */
    private PublicChatHallMessageFragment hallFragment;
    /**
     * Replaced each time the rules are shown; the close button dismisses the popup created in that
     * same call.
     */
    private PopupWindow rulePopup;


    /**
     * Inflates the rules layout into a focusable, screen-filling popup over a dimmed background,
     * and fills its text view with the rule text.
     */
    private void showRuleDialog() {
        View v = View.inflate(this, R.layout.dialog_public_chat_hall_rule, null);

        rulePopup = new PopupWindow(v);

        rulePopup.setClippingEnabled(false);//让PopupWindow全屏显示

        // Together with the height and disabled clipping the popup covers the whole window.
        rulePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        rulePopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // With a background drawable set, a focusable popup takes key input, so the back key
        // closes the popup before it can reach the activity.
        rulePopup.setFocusable(true);
        rulePopup.setAnimationStyle(android.R.style.Animation);
        // 0xb0000000 is black at alpha 0xb0 (176 of 255), which dims the activity behind the
        // rules.
        ColorDrawable drawable = new ColorDrawable(0xb0000000);
        rulePopup.setBackgroundDrawable(drawable);
        ImageView close = v.findViewById(R.id.close);

        rulePopup.showAtLocation(
                (View) findView(com.tiantian.seekdreams.R.id.root_view), Gravity.CENTER_HORIZONTAL,
                0, 0);
        close.setOnClickListener(v1 -> rulePopup.dismiss());
        TextView rule = v.findViewById(R.id.tv_rules);
        // The rule text uses literal newlines, which HTML rendering would collapse into spaces, so
        // each one is turned into a br tag before Html.fromHtml parses the text.
        rule.setText(Html.fromHtml("<b><font>广播交友是给广大无聊想要交友的童鞋，提供一个发布交友需求的地方。</font></b>\n" +
                "<b><font>1.如何发送广播？</font></b>\n" +
                "发送聊天信息只有在房间内，才能发送广播。\n" +
                "<b><font>2.发布置顶广播</font></b>\n" +
                "用户可消费灵石发布置顶广播，置顶广播会持续一段时间，当然用户也能消费更多灵石顶掉上一条置顶广播。\n" +
                "<b><font>3. 置顶价格、置顶时间和保护时间</font></b>\n" +
                "（1）首条置顶为100灵石，用户可以通过提高价格顶替本条广播；\n" +
                "（2）每花费10灵石可以获得1分钟置顶时间；\n" +
                "（3）每花费50灵石可以获得30秒保护时间，保护时间内不允许其他用户顶替本条广播。\n" +
                "<b><font>4.不允许发送什么内容？</font></b>\n" +
                "（1）涉及色情淫秽的字眼，包括但不限于大秀、大X、接污、Kp等；\n" +
                "（2）推广第三方充值，兜售灵石的；\n" +
                "（3）各类商业广告，一切影响广播交友正常运营的广告等；\n" +
                "（4）恶意灌水，无意义重复频繁刷屏的；\n" +
                "（5）含有辱骂性字眼的内容，或者在广播交友上进行恶意谩骂的；\n" +
                "（6）涉及赌博的，包括但不限于暴富，接盘，金花或者其他涉及的赌博的形象图标等；\n" +
                "（7）涉及竞品平台，推广第三方平台的；\n" +
                "（8）涉毒涉政类内容；\n" +
                "（9）散布不实谣言；\n" +
                "（10）恶意抨击平台，辱骂官方的；\n" +
                "（11）发布频道的。\n" +
                "<b><font>5.若发布不当的言论及内容，官方将视其情节严重的程度进行以下的处罚：</font></b>\n" +
                "（1）警告：情节轻微的违规行为，官方进行警告（警告达3次或以上，将处禁言、禁止踩房交友等处罚）；\n" +
                "（2）禁言：视其违规情节严重的程度，禁言1小时/半天/1天或更长的时间；\n" +
                "（3）禁止踩房交友：视其违规情节严重的程度，禁止1天/3天/7天或更长时间；\n" +
                "（4）封号：视其违规情节严重的程度，封号短时间/永久；\n" +
                "（5）封IP：情节特别严重者，将被封禁IP。".replace("\n","<br>")));
    }

    protected void init() {
        initTitleBar("广播交友");
        // Set first, before the hall is entered or the fragment is added.
        PublicChatUtils.setEnterFrom(PublicChatUtils.EnterFrom.ROOM);
        // The hall is entered only when the data manager does not report a successful entry, so
        // reopening the page skips a second enter call.
        if (!PublicChatHallDataManager.get().isEnterSuccess()) {
            PublicChatHallModel.get().enterRoom();
        }
        findView(com.tiantian.seekdreams.R.id.ib_back).setOnClickListener(v -> finish());
        findView(com.tiantian.seekdreams.R.id.ib_more).setOnClickListener(v -> {
            showRuleDialog();
        });


        // The hall fragment is added under its class simple name as the tag, unless the system
        // has already restored it.
        if (getSupportFragmentManager().findFragmentByTag(PublicChatHallMessageFragment.class.getSimpleName()) == null) {
            hallFragment = PublicChatHallMessageFragment.newInstance();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fl_container, hallFragment, PublicChatHallMessageFragment.class.getSimpleName());
            // commitAllowingStateLoss lets the add go through even after state has been saved; the
            // trade-off is that the add may be lost if the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
        // This check does not stop the page from opening; it only shows a toast.
        if(PublicChatHallDataManager.get().isInBlacklist()){
            ToastUtil.show("您因违规暂无法进入公聊大厅，有疑问请联系客服");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, since window features must be set
        // before any content is installed.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // Unlike the room message sheet, this window takes the full screen height.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
        }
        setContentView(R.layout.activity_room_public_chat);
        init();
        // Set after init, so a tap on the root view finishes the activity; the rules popup is also
        // anchored to this view.
        findView(com.tiantian.seekdreams.R.id.root_view).setOnClickListener(v -> finish());
    }

    @Override
    public boolean blackStatusBar() {
        return false;
    }

}
