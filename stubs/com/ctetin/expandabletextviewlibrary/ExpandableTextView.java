// Stand-in for ExpandableTextView (com.ctetin.expandabletextviewlibrary): a TextView showing its
// content folded to a few lines with a "全文" link when it is longer, and in full with a "收起"
// link once opened; each toggle is reported to the j listener. With setNeedExpend(false) the
// content is always shown in full. As in the library, a tap on the text outside the link is left to
// the views behind it (a list row's click).
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ctetin.expandabletextviewlibrary.app.StatusType;

public class ExpandableTextView extends TextView {
    private static final int FOLDED_LINES = 4;
    private static final String ELLIPSIS = "...";
    private static final String EXPAND_TEXT = "全文";
    private static final String CONTRACT_TEXT = "收起";
    private static final int LINK_COLOR = Color.parseColor("#FF6F90");

    private String content = "";
    private boolean needExpend = true;
    private StatusType status = StatusType.STATUS_CONTRACT;
    private j expandOrContractClickListener;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Told the new status each time the link is tapped. */
    public interface j {
        void a(StatusType type);
    }

    public void setExpandOrContractClickListener(j listener) {
        this.expandOrContractClickListener = listener;
    }

    public void setNeedExpend(boolean needExpend) {
        this.needExpend = needExpend;
        render();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        this.status = StatusType.STATUS_CONTRACT;
        render();
    }

    private void render() {
        setMovementMethod(LinkMovementMethod.getInstance());
        // The content is shown as plain text. The library also turns links and @mentions in the
        // content into tappable spans, which this stub never does.
        setText(content);
        if (!needExpend) {
            return;
        }
        if (getWidth() > 0) {
            applyFold();
        } else {
            post(this::applyFold);
        }
    }

    private void applyFold() {
        if (!needExpend) {
            return;
        }
        setText(content);
        Layout layout = getLayout();
        if (layout == null || layout.getLineCount() <= FOLDED_LINES) {
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (status == StatusType.STATUS_EXPAND) {
            text.append(content).append(' ');
            appendLink(text, CONTRACT_TEXT, StatusType.STATUS_CONTRACT);
        } else {
            int end = layout.getLineEnd(FOLDED_LINES - 1);
            int cut = Math.max(0, end - (ELLIPSIS.length() + EXPAND_TEXT.length() + 2));
            String head = content.substring(0, Math.min(cut, content.length()));
            while (head.endsWith("\n")) {
                head = head.substring(0, head.length() - 1);
            }
            text.append(head).append(ELLIPSIS).append(' ');
            appendLink(text, EXPAND_TEXT, StatusType.STATUS_EXPAND);
        }
        setText(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Layout layout = getLayout();
        if (!(getText() instanceof Spanned) || layout == null) {
            return false;
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        return ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class).length > 0 && super.onTouchEvent(event);
    }

    private void appendLink(SpannableStringBuilder text, String label, final StatusType next) {
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                status = next;
                applyFold();
                if (expandOrContractClickListener != null) {
                    expandOrContractClickListener.a(next);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(LINK_COLOR);
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
