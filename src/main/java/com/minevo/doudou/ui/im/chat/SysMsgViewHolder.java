/*
 * Renders an approval-style system message and lets the user agree to it or reject it.
 * bindContentView works out the message's ErbanSysMsgInfo, preferring the copy stored in the local
 * extension. It then builds the title, time and styled body from the info's JSON layout and shows
 * the stored state. Agree and reject send the choice through ApproveMsgRepository. The returned
 * status updates the views and is written back to the local message, so a later bind shows the
 * same result. Tapping the card routes by the info's router type and value.
 */
package com.minevo.doudou.ui.im.chat;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.im.ActionRouter;
import com.minevo.doudou.ui.im.ApproveMsgRepository;
import com.minevo.xchat_android_core.im.custom.bean.SysMsgAttachment;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.msg.sys.ApproveMsgInfo;
import com.minevo.xchat_android_core.msg.sys.ErbanSysMsgComponent;
import com.minevo.xchat_android_core.msg.sys.ErbanSysMsgInfo;
import com.minevo.xchat_android_core.msg.sys.ErbanSysMsgLayout;
import com.minevo.xchat_android_library.utils.ToastUtil;

import java.util.List;
import java.util.Objects;

public class SysMsgViewHolder extends MsgViewHolderBase implements View.OnClickListener {
    private TextView timestamp;
    /*审批结果*/
    private View container;
    private TextView approvalState;
    /*审批标题*/
    private TextView title;
    private TextView content;

    private RelativeLayout resultLayout;
    private RelativeLayout operationLayout;

    /**
     * Created once per inflated view in inflateContentView; onClick uses it for both the agree and
     * the reject requests.
     */
    private ApproveMsgRepository viewModel;


    /**
     * Worked out anew on every bind. onClick reads its url, params and route, and after an
     * approval response its state is overwritten and persisted.
     */
    private ErbanSysMsgInfo erbanSysMsgInfo;

    public SysMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Swaps the agree/reject buttons for the result row, with the agreed icon, text and green
     * color.
     */
    private void displayAgreedResult() {
        resultLayout.setVisibility(View.VISIBLE);
        operationLayout.setVisibility(View.GONE);
        approvalState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_state_agreed, 0, 0, 0);
        approvalState.setText(R.string.text_erban_sys_msg_state_agreed);
        approvalState.setTextColor(ContextCompat.getColor(context, R.color.green_color_light));
    }

    private void displayOutDateResult() {
        resultLayout.setVisibility(View.VISIBLE);
        operationLayout.setVisibility(View.GONE);
        approvalState.setText(R.string.text_erban_sys_msg_state_out_date);
        approvalState.setTextColor(ContextCompat.getColor(context, R.color.color_FF6565));
    }

    private void displayRejectedResult() {
        resultLayout.setVisibility(View.VISIBLE);
        operationLayout.setVisibility(View.GONE);
        approvalState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_state_rejected, 0, 0, 0);
        approvalState.setText(R.string.text_erban_sys_msg_state_rejected);
        approvalState.setTextColor(ContextCompat.getColor(context, R.color.color_FF6565));
    }

    /**
     * Updates the info of the message bound right now and persists it under that message's uuid.
     * Use saveApproveResult when the holder may have moved on to another message.
     */
    private void updateMessageToLocal(ApproveMsgInfo approveMsgInfo) {
        this.erbanSysMsgInfo.setState(approveMsgInfo.getStatus());
        IMNetEaseManager.get().updateErbanSysMsgInfoMessage(message.getUuid(), erbanSysMsgInfo);
    }

    /**
     * Writes the returned status into the given info and persists it under the given uuid.
     */
    private void saveApproveResult(String uuid, ErbanSysMsgInfo info, ApproveMsgInfo approveMsgInfo) {
        info.setState(approveMsgInfo.getStatus());
        IMNetEaseManager.get().updateErbanSysMsgInfoMessage(uuid, info);
    }

    @Override
    protected void bindContentView() {
        // The local database lookup decides where the info comes from: a message not yet stored is
        // saved first, while a stored one may carry a state updated by an earlier approval.
        IMMessage imMessage = IMNetEaseManager.get().queryMessageByUuid(message.getUuid());
        SysMsgAttachment customAttachment;
        if (imMessage == null) {
            // The message's attachment is expected to be a SysMsgAttachment; the cast is not
            // checked.
            customAttachment = (SysMsgAttachment) message.getAttachment();
            IMNetEaseManager.get().saveMessageToLocal(message);
            erbanSysMsgInfo = customAttachment.getErbanSysMsgInfo();
            // The attachment's info is copied into the local extension so that later binds read it
            // from there.
            message.setLocalExtension(ErbanSysMsgInfo.convertToMap(erbanSysMsgInfo));
            IMNetEaseManager.get().updateErbanSysMsgInfoMessage(message.getUuid(), erbanSysMsgInfo);
        } else {
            customAttachment = (SysMsgAttachment) imMessage.getAttachment();
            // A stored message without a local extension falls back to the attachment. Otherwise
            // the extension wins, because it holds the state saved after agree or reject.
            if (imMessage.getLocalExtension() == null) {
                erbanSysMsgInfo = customAttachment.getErbanSysMsgInfo();
            } else {
                erbanSysMsgInfo = ErbanSysMsgInfo.convertMapToObject(imMessage.getLocalExtension());
            }
            // The resolved info is written back to the extension and persisted on every bind,
            // keeping both in step.
            imMessage.setLocalExtension(ErbanSysMsgInfo.convertToMap(erbanSysMsgInfo));
            IMNetEaseManager.get().updateErbanSysMsgInfoMessage(imMessage.getUuid(), erbanSysMsgInfo);
        }

        /*根据状态显示*/
        int messageType = customAttachment.getSecond();
        // The attachment's second type picks the starting layout: 232 shows the agree/reject
        // buttons, 231 hides both rows, and any other value leaves visibility as it was. The state
        // switch below may then show the result row over this.
        switch (messageType) {
            case 232:
                operationLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                break;
            case 231:
                operationLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        ErbanSysMsgLayout erbanSysMsgLayout = JSON.parseObject(erbanSysMsgInfo.getLayout(), ErbanSysMsgLayout.class);
        // A null title or time component leaves that TextView untouched; see setupView.
        setupView(title, erbanSysMsgLayout.getTitle());
        setupView(timestamp, erbanSysMsgLayout.getTime());

        List<ErbanSysMsgComponent> contentList = erbanSysMsgLayout.getContents();
        // Each component adds its text to one builder, and its spans cover only the range just
        // appended. For example, "Hi " in red, then "/r/n", then "Bob" gives "Hi \r\nBob". The red
        // and bold spans cover 0..3, and a second bold span covers 5..8.
        if (contentList != null) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            for (ErbanSysMsgComponent erbanSysMsgComponent : contentList) {
                int start = stringBuilder.length();
                String text = erbanSysMsgComponent.getContent();
                // A component whose content is the literal "/r/n" becomes a real CR LF line break
                // and gets no styling.
                boolean foundText = Objects.equals(text, "/r/n");
                if (foundText) {
                    stringBuilder.append("\r\n");
                } else {
                    stringBuilder.append(text);
                    // A malformed color string makes Color.parseColor throw.
                    if (erbanSysMsgComponent.getFontColor() != null) {
                        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(erbanSysMsgComponent.getFontColor())), start, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // A positive size is converted from sp to pixels with the content view's
                    // display metrics and applied when the text is drawn.
                    if (erbanSysMsgComponent.getFontSize() > 0) {
                        MetricAffectingSpan metricAffectingSpan = new MetricAffectingSpan() {
                            @Override
                            public void updateMeasureState(TextPaint p) {

                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, erbanSysMsgComponent.getFontSize(), content.getContext().getResources().getDisplayMetrics()));
                            }
                        };
                        stringBuilder.setSpan(metricAffectingSpan, start, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // Every text component gets this span, so the bold flag is set to true or
                    // false explicitly for each range.
                    MetricAffectingSpan metricAffectingSpan = new MetricAffectingSpan() {
                        @Override
                        public void updateMeasureState(TextPaint p) {

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setFakeBoldText(erbanSysMsgComponent.isFontBold());
                        }
                    };
                    stringBuilder.setSpan(metricAffectingSpan, start, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            // Content is set only when the layout has a contents list; with none, the TextView
            // keeps its earlier text.
            content.setText(stringBuilder);

        }
        // The stored state decides the result row: 2 agreed, 3 rejected, 4 out of date. Any other
        // state leaves the layout from the type switch above.
        switch (erbanSysMsgInfo.getState()) {
            case 2:
                displayAgreedResult();
                break;
            case 4:
                displayOutDateResult();
                break;
            case 3:
                displayRejectedResult();
                break;
            default:
                break;
        }
    }

    @Override
    protected void inflateContentView() {
        container = findViewById(R.id.ll_container);
        approvalState = findViewById(R.id.tv_result);
        resultLayout = findViewById(R.id.rl_result_layout);
        operationLayout = findViewById(R.id.rl_operators);
        title = findViewById(com.tiantian.seekdreams.R.id.tv_title);
        timestamp = findViewById(R.id.tv_timestamp);
        content = findViewById(com.tiantian.seekdreams.R.id.tv_content);
        // Click listeners are attached once here and not per bind, so onClick tells the views
        // apart by id and reads whatever message is bound at click time.
        viewModel = new ApproveMsgRepository();
        container.setOnClickListener(this);
        findViewById(R.id.btn_reject).setOnClickListener(this);
        findViewById(R.id.btn_agree).setOnClickListener(this);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_sys_msg_view_holder;
    }

    @Override
    public void onClick(View view) {
        // The uuid and info are captured at click time because the response arrives later. By then
        // the holder may have been bound to another message.
        final String clickedUuid = message.getUuid();
        final ErbanSysMsgInfo clickedInfo = erbanSysMsgInfo;
        switch (view.getId()) {
            case R.id.btn_agree:
                // Agree sends 1 and reject sends 0, together with the info's url and params. The
                // callback receives either the result or the error.
                viewModel.fetchApproveMsg(erbanSysMsgInfo.getUrl(), 1, erbanSysMsgInfo.getParams())
                        .subscribe((systemMessageInfo, throwable) -> {
                            if (throwable != null) {
                                throwable.printStackTrace();
                                // On failure the error is printed and its message is shown as a
                                // toast. Nothing is changed or persisted.
                                ToastUtil.show(context, throwable.getMessage(), 0);
                            } else if (Objects.equals(message.getUuid(), clickedUuid)) {
                                // Status 4 shows the out-of-date row and 2 the agreed row. Any
                                // other status changes no views but is still persisted.
                                if (systemMessageInfo.getStatus() == 4) {
                                    displayOutDateResult();
                                } else if (systemMessageInfo.getStatus() == 2) {
                                    displayAgreedResult();
                                }
                                updateMessageToLocal(systemMessageInfo);
                            } else {
                                saveApproveResult(clickedUuid, clickedInfo, systemMessageInfo);
                            }
                        });
                break;
            case R.id.btn_reject:
                viewModel.fetchApproveMsg(erbanSysMsgInfo.getUrl(), 0, erbanSysMsgInfo.getParams())
                        .subscribe((systemMessageInfo, throwable) -> {
                            if (throwable != null) {
                                throwable.printStackTrace();
                                ToastUtil.show(context, throwable.getMessage(), 0);
                            } else if (Objects.equals(message.getUuid(), clickedUuid)) {
                                if (systemMessageInfo.getStatus() == 4) {
                                    displayOutDateResult();
                                } else if (systemMessageInfo.getStatus() == 3) {
                                    displayRejectedResult();
                                }
                                updateMessageToLocal(systemMessageInfo);
                            } else {
                                saveApproveResult(clickedUuid, clickedInfo, systemMessageInfo);
                            }
                        });
                break;
            case R.id.ll_container:
                // The router value is turned into a String because routeByType takes the value as
                // text.
                ActionRouter.routeByType(context, erbanSysMsgInfo.getRouterType(), String.valueOf(erbanSysMsgInfo.getRouterValue()));
                break;
            default:
                break;

        }
    }

    /**
     * Color is applied only when present; a malformed value makes Color.parseColor throw. Size goes through
     * setTextSize, which treats it as sp.
     */
    public void setupComponent(TextView textView, String text, String fontColor, float fontSize, final int router, final int routerValue) {
        textView.setText(text);
        if (fontColor != null) {
            textView.setTextColor(Color.parseColor(fontColor));
        }
        textView.setTextSize(fontSize);
        // Only a positive router type makes the text clickable. The route is fixed to the ints
        // captured here.
        if (router > 0) {
            textView.setOnClickListener(v -> ActionRouter.routeByType(context, router, String.valueOf(routerValue)));
        }
    }

    /**
     * A null component is ignored, so the TextView keeps what it already showed.
     */
    public void setupView(TextView textView, ErbanSysMsgComponent component) {
        if (component != null) {
            setupComponent(textView, component.getContent(), component.getFontColor(), component.getFontSize(),
                    component.getRouterType(), component.getRouterValue());
        }
    }
}
