/*
 * Connects a chat text box, an emoji button and a send button to an emoticon picker. The
 * constructor finds the views, binds the click listener and installs one text watcher. That
 * watcher turns emoticon codes into images, trims text past the configured maximum length,
 * forwards each callback to an optional external watcher and enables the send button only while
 * text is present. The emoji button toggles the picker: showing it hides the soft keyboard and
 * clears focus, then uses the shared Handler to make the picker visible 200 ms later, and hiding
 * it cancels that pending show. Picker picks are written into the text box, and the send button
 * passes the current text to the SendListener.
 */
package com.minevo.doudou.community;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.netease.nim.uikit.business.ait.AitTextChangeListener;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.minevo.doudou.R;
import com.minevo.xchat_android_core.utils.StringUtils;

public class ChatInputPanel implements IEmoticonSelectedListener, AitTextChangeListener {

    // 外部视图
    protected View rootView;

    /**
     * Found in findViews and may be null, so the hide, toggle and visibility checks guard it.
     */
    private EmoticonPickerView emoticonPickerView;

    // 输入框相关
    private EditText inputEditText;
    private View emojiButton;
    private View sendButton;

    // 状态变量
    private boolean panelShown;
    /**
     * Set to false by resetInputFocus; restoreCursor moves the caret to the end once and sets it
     * back to true.
     */
    private boolean cursorRestored = true;
    /**
     * Bound to the looper of the thread that builds the panel; the show, cursor-restore and hide
     * runnables are posted here.
     */
    private Handler handler;

    // 监听器
    private SendListener sendListener;
    private PanelVisibilityListener panelListener;

    /**
     * Receives every text callback after this panel's own handling whenever it is non-null.
     */
    private TextWatcher externalWatcher;
    /**
     * Built lazily on the first hidePanelDelayed call and then reused.
     */
    private Runnable hidePanelRunnable;
    private volatile boolean muted; // default:false

    /**
     * rootView must contain the send button, because findViews calls setEnabled on it and a
     * missing view throws a NullPointerException.
     */
    public ChatInputPanel(View xview) {
        this.rootView = xview;
        this.handler = new Handler();
        initialize();
    }

    // 1.找到所有控件
    private void findViews() {
        emojiButton = rootView.findViewById(R.id.emoji_button);
        sendButton = rootView.findViewById(com.tiantian.seekdreams.R.id.buttonSendMessage);
        // Stays disabled until the text watcher sees non-empty text.
        sendButton.setEnabled(false);
        inputEditText = rootView.findViewById(com.tiantian.seekdreams.R.id.editTextMessage);
        emoticonPickerView = rootView.findViewById(R.id.emoticon_picker_view);
    }

    private void setupTextWatcher() {
        inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        inputEditText.addTextChangedListener(new TextWatcher() {
            // start and num carry the changed span from onTextChanged to afterTextChanged, so only
            // the newly typed part is scanned for emoticons.
            private int num;
            private int start;

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                if (externalWatcher != null) externalWatcher.beforeTextChanged(text, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                this.start = start;
                this.num = count;
                if (externalWatcher != null) externalWatcher.onTextChanged(text, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable edit) {
                // Rescans only the span starting at start that is num characters long.
                MoonUtil.replaceEmoticons(rootView.getContext(), edit, start, num);
                int editEnd = inputEditText.getSelectionEnd();
                // Detached so the deletions below don't call this watcher again; it is attached
                // again after the caret is set.
                inputEditText.removeTextChangedListener(this);
                // Drops the character just before the caret, one at a time, until
                // StringUtil.counterChars is within the limit or the caret reaches 0. With the
                // caret at 7, it deletes index 6, then 5, and so on.
                while (StringUtil.counterChars(edit.toString()) > NimUIKitImpl.getOptions().maxInputTextLength && editEnd > 0) {
                    edit.delete(editEnd - 1, editEnd);
                    editEnd--;
                }
                // Leaves the caret where trimming stopped.
                inputEditText.setSelection(editEnd);
                inputEditText.addTextChangedListener(this);
                if (externalWatcher != null) externalWatcher.afterTextChanged(edit);
                sendButton.setEnabled(!TextUtils.isEmpty(edit));
            }
        });
    }

    private void sendText() {
        String text = inputEditText.getText().toString();
        // Empty text never reaches the listener, and the box is not cleared here; callers use
        // clearInput.
        if (StringUtils.isEmpty(text)) return;
        if (sendListener != null) sendListener.onTextSend(text);
    }

    /**
     * Posted by showPanel with a 200 ms delay and removed by hideEmoticonPanel, so a hide that
     * comes inside that window keeps the picker hidden.
     */
    private Runnable showPanelRunnable = new Runnable() {
        @Override
        public void run() {
            emoticonPickerView.setVisibility(View.VISIBLE);
            if (panelListener != null) panelListener.onPanelVisibilityChanged(true);
        }
    };

    /**
     * resetInputFocus hides the send button and the keyboard, then this method shows the send
     * button again and registers this panel as the picker's selection listener.
     */
    private void showPanel() {
        panelShown = true;
        resetInputFocus();
        handler.postDelayed(showPanelRunnable, 200L);
        emojiButton.setPressed(true);
        sendButton.setVisibility(View.VISIBLE);
        emoticonPickerView.show(this);
    }

    private void togglePanel() {
        // Any state other than GONE, INVISIBLE included, counts as open.
        if (emoticonPickerView != null && emoticonPickerView.getVisibility() != View.GONE) {
            hideEmoticonPanel();
        } else {
            showPanel();
        }
    }

    // 表情与切换实现
    @Override
    public void onEmojiSelected(String key) {
        Editable editable = inputEditText.getText();
        // "/DEL" sends a backspace key-down through the text box, so deletion follows normal key
        // handling.
        if (key.equals("/DEL")) {
            inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            int start = inputEditText.getSelectionStart();
            int end = inputEditText.getSelectionEnd();
            // A negative selection start is clamped to 0. The key then replaces the selected
            // range; with a selection of 2 to 5, those three characters become the key.
            start = start < 0 ? 0 : start;
            end = start < 0 ? 0 : end;
            editable.replace(start, end, key);
        }
    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName) {
        // Stickers are only logged.
        Log.i("PCHInputPanel", "onStickerSelected, category =" + categoryName + ", sticker =" + stickerName);
    }

    /**
     * When the box is visible and the picker is not, a caret-restore is posted for 200 ms later;
     * otherwise the picker is hidden. The content is inserted at start in both cases.
     */
    @Override
    public void onTextAdd(String content, int start, int length) {
        if (inputEditText.getVisibility() == View.VISIBLE) {
            if (emoticonPickerView == null || emoticonPickerView.getVisibility() != View.VISIBLE) {
                handler.postDelayed(restoreCursorRunnable, 200L);
            } else {
                hideEmojiPicker();
            }
        } else {
            hideEmojiPicker();
        }
        inputEditText.getEditableText().insert(start, content);
    }

    /**
     * Hides the picker when the box is not visible; otherwise queues the caret restore.
     */
    @Override
    public void onTextDelete(int start, int length) {
        if (inputEditText.getVisibility() != View.VISIBLE) {
            hideEmojiPicker();
        } else {
            handler.postDelayed(restoreCursorRunnable, 200L);
        }
        int toIndex = start + length - 1;
        inputEditText.getEditableText().replace(start, toIndex, "");
    }

    /**
     * Called before the picker opens and by the delayed hide; it marks the caret for restoring,
     * drops any queued restore, and hides the keyboard through the box's window token.
     */
    private void resetInputFocus() {
        cursorRestored = false;
        sendButton.setVisibility(View.GONE);
        handler.removeCallbacks(restoreCursorRunnable);
        InputMethodManager manager = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        inputEditText.clearFocus();
    }

    /**
     * Views must be found first, because the click binding and the watcher dereference them.
     */
    private void initialize() {
        findViews();
        // 绑定表情与发送按钮事件
        bindClickListeners();
        setupTextWatcher();
        // false leaves the text unchanged.
        clearInput(false);
        // 初始化禁言状态
        if (muted) applyMuteState();
    }

    /**
     * Field initializers run before the constructor body, so this listener exists when initialize
     * binds it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v == sendButton) {
                sendText(); // 点击发送按钮，发送
            } else if (v == emojiButton) {
                togglePanel(); // 点击表情按钮，展开或收起表情面板
            }
        }
    };

    private void bindClickListeners() {
        emojiButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
    }

    /**
     * 隐藏表情面板
     */
    public void hideEmoticonPanel() {
        // Removing the queued show stops a pending reopen; the listener hears false even when the
        // picker was already hidden.
        panelShown = false;
        handler.removeCallbacks(showPanelRunnable);
        emojiButton.setPressed(false);
        if (panelListener != null) {
            panelListener.onPanelVisibilityChanged(false);
        }
        if (emoticonPickerView != null) {
            emoticonPickerView.setVisibility(View.GONE);
        }
    }

    /**
     * 禁言相关
     */

    public void setMuted(boolean muted) {
        // Only stores the flag; the views change in applyMuteState.
        this.muted = muted;
    }

    /**
     * Unlike hideEmoticonPanel, this leaves panelShown, the pressed state and the listener
     * untouched.
     */
    public void hideEmojiPicker() {
        if (emoticonPickerView != null) {
            emoticonPickerView.setVisibility(View.GONE);
        }
    }

    public void applyMuteState() {
        // Before the views exist it only records the mute, so initialize can apply it once they
        // are found.
        if (inputEditText == null || emojiButton == null) {
            setMuted(true);
            return;
        }
        inputEditText.setEnabled(false);
        // Nothing in this class enables the box or the emoji button again.
        inputEditText.setHint("禁言中，快找管理员解除禁言吧!");
        inputEditText.setHintTextColor(Color.parseColor("#999999"));
        emojiButton.setEnabled(false);
    }

    public boolean isPanelVisible() {
        // Reads the flag, not the real visibility, so it stays true after hideEmojiPicker.
        return emoticonPickerView != null && panelShown;
    }

    public void clearInput(boolean shouldClear) {
        if (shouldClear) {
            inputEditText.setText("");
        }
    }

    private void restoreCursor(EditText editText) {
        // Runs once for each resetInputFocus, putting the caret after the last character.
        if (!cursorRestored) {
            editText.setSelection(editText.getText().length());
            cursorRestored = true;
        }
    }

    private Runnable restoreCursorRunnable = new Runnable() {
        @Override
        public void run() {
            restoreCursor(inputEditText);
        }
    };

    // 回调接口
    public interface SendListener {
        void onTextSend(String content);
    }

    public interface PanelVisibilityListener {
        void onPanelVisibilityChanged(boolean isShowing);
    }

    public void hidePanelDelayed(boolean immediately) {
        if (hidePanelRunnable == null) {
            hidePanelRunnable = () -> {
                resetInputFocus();
                hideEmoticonPanel();
            };
        }
        // The delay is either 0 or the system double-tap timeout, and each call queues the
        // runnable again.
        long delay = immediately ? 0L : ViewConfiguration.getDoubleTapTimeout();
        handler.postDelayed(hidePanelRunnable, delay);
    }

    public void setSendListener(SendListener listener) {
        this.sendListener = listener;
    }

    public void setPanelListener(PanelVisibilityListener listener) {
        this.panelListener = listener;
    }
}
