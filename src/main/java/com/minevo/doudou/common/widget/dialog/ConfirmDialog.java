/*
 * Keeps at most one dialog per instance in the dialog field. Every show method checks that the
 * context is alive, closes the current dialog, builds a new one in code and stores it through
 * showDialog. Button handlers close their dialog through dismissIfCurrent before calling the
 * listener. The many overloads only fill in defaults and funnel into showProgressDialog,
 * showOkDialog, the six-argument showOkCancelDialog and showCommonPopupDialog. ActionSheetDialog
 * also uses the dp, roundRect and isContextValid helpers.
 */
package com.minevo.doudou.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.ui.widget.PopupButton;

import java.util.List;

/**
 * The screens' dialog manager: shows one dialog at a time for its context (a new one replaces the
 * one showing) — a progress dialog, an OK dialog, an OK / cancel confirmation, a tip, a
 * "balance not enough" prompt and a list of buttons — and reports the user's choice to the given
 * listener. {@link #dismissDialog()} closes whatever is showing.
 */
public class ConfirmDialog {

    /**
     * What the user chose in a confirmation. Implementers override {@link #onOk()} or
     * {@link #onConfirm()} (onOk calls onConfirm unless overridden), and optionally
     * {@link #onCancel()}.
     */
    public interface ConfirmDialogListener {
        default void onOk() {
            onConfirm();
        }

        default void onConfirm() {
        }

        default void onCancel() {
        }
    }

    /**
     * A confirmation callback; the same contract as {@link ConfirmDialogListener}.
     */
    public interface ConfirmCallback extends ConfirmDialogListener {
    }

    /**
     * A confirmation callback; the same contract as {@link ConfirmDialogListener}.
     */
    public interface ConfirmCallback2 extends ConfirmDialogListener {
    }

    /**
     * The OK button of a dialog was tapped.
     */
    public interface OnOkListener {
        void onOk();
    }

    private static final int COLOR_TEXT = Color.parseColor("#1A1A1A");
    private static final int COLOR_MESSAGE = Color.parseColor("#333333");
    private static final int COLOR_CANCEL = Color.parseColor("#999999");
    private static final int COLOR_OK = Color.parseColor("#FF5A9A");
    private static final int COLOR_DIVIDER = Color.parseColor("#EEEEEE");

    /**
     * Host of every dialog except progress dialogs, which may be given another context.
     */
    private final Context context;
    /**
     * The dialog shown last, or null. It can still hold a dialog the user closed with the back
     * key, an outside tap or a sheet row, so isDialogShowing also checks isShowing.
     */
    private Dialog dialog;
    /**
     * Read by the overloads that take no cancelable flag; true until changed.
     */
    private boolean cancelEnabled = true;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Whether the next dialogs may be closed with the back key (progress dialogs excepted, which
     * take their own flag).
     */
    public void setCancelEnabled(boolean cancelEnabled) {
        this.cancelEnabled = cancelEnabled;
    }

    public void setCancelable(boolean cancelable) {
        setCancelEnabled(cancelable);
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Closes the dialog that is showing, if any.
     */
    public void dismissDialog() {
        Dialog current = dialog;
        // The field is cleared before dismissing, so a dismiss listener that calls back into this
        // class finds no current dialog.
        dialog = null;
        // For a finishing or destroyed activity, only the reference is dropped and dismiss is not
        // called.
        if (current != null && current.isShowing() && isContextValid(current.getContext())) {
            try {
                current.dismiss();
            } catch (RuntimeException ignored) {
                // The window is already gone.
            }
        }
    }

    public void dismiss() {
        dismissDialog();
    }

    // ------------------------------------------------------------------ progress

    public void showProgressDialog(Context context) {
        showProgressDialog(context, "请稍后...");
    }

    public void showProgressDialog(Context context, String message) {
        showProgressDialog(context, message, false);
    }

    public void showProgressDialog(Context context, String message, boolean cancelable) {
        showProgressDialog(context, message, cancelable, false, null);
    }

    public void showProgressDialog(Context context, String message, boolean cancelable,
                                   boolean canceledOnTouchOutside, DialogInterface.OnDismissListener listener) {
        // A null context falls back to the one given at construction.
        Context host = context != null ? context : this.context;
        if (!isContextValid(host)) {
            return;
        }
        // Runs after the context check, so a dead context leaves the current dialog untouched.
        dismissDialog();
        LinearLayout content = new LinearLayout(host);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = dp(host, 20);
        content.setPadding(padding, padding, padding, padding);
        // A semi-transparent dark rounded box. The dialog is not wide, so it wraps this content,
        // which is at least 120dp wide.
        content.setBackground(roundRect(Color.parseColor("#CC000000"), dp(host, 8)));
        content.setMinimumWidth(dp(host, 120));
        ProgressBar progressBar = new ProgressBar(host);
        content.addView(progressBar, new LinearLayout.LayoutParams(dp(host, 36), dp(host, 36)));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(host);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setPadding(0, dp(host, 10), 0, 0);
            content.addView(text);
        }
        // Through the shorter overloads, both cancelable and canceledOnTouchOutside are false, so
        // a plain progress dialog stays until dismissDialog or another show call closes it.
        Dialog progress = createDialog(host, content, cancelable, canceledOnTouchOutside, false);
        if (listener != null) {
            // Runs on any close, including dismissDialog when another dialog replaces this one.
            progress.setOnDismissListener(listener);
        }
        showDialog(progress);
    }

    public void showLoadingDialog(Context context) {
        showProgressDialog(context, "请稍后...");
    }

    public void showLoadingDialog(Context context, String message) {
        showProgressDialog(context, message);
    }

    // ------------------------------------------------------------------ OK dialogs

    public void showOkDialog(String message, boolean cancelable, OnOkListener listener) {
        // The one flag sets both back-key and outside-tap closing. OK always closes the dialog,
        // and the title is plain.
        showOkDialog(message, null, cancelable, cancelable, true, false, listener);
    }

    public void showOkDialog(String title, String message, boolean cancelable, OnOkListener listener) {
        // The seven-argument form takes the message before the title, hence the swapped order
        // here.
        showOkDialog(message, title, cancelable, cancelable, true, false, listener);
    }

    /**
     * @param cancelable             closes with the back key
     * @param canceledOnTouchOutside closes with a tap outside
     * @param dismissOnOk            closes when OK is tapped
     * @param boldTitle              shows the title in bold
     */
    public void showOkDialog(String message, String title, boolean cancelable, boolean canceledOnTouchOutside,
                             boolean dismissOnOk, boolean boldTitle, final OnOkListener listener) {
        if (!isContextValid(context)) {
            return;
        }
        dismissDialog();
        // A one-element array lets the click handler, created before the dialog, reach the dialog
        // once it exists.
        final Dialog[] holder = new Dialog[1];
        LinearLayout content = createCard(context, title, message, boldTitle);
        LinearLayout buttons = createButtonRow(context);
        buttons.addView(createButton(context, R.id.dialog_ok, "确定", COLOR_OK, v -> {
            // With dismissOnOk false, the dialog stays open after OK and the listener runs on each
            // tap.
            if (dismissOnOk) {
                dismissIfCurrent(holder[0]);
            }
            if (listener != null) {
                listener.onOk();
            }
        }), new LinearLayout.LayoutParams(0, dp(context, 48), 1));
        content.addView(buttons);
        // Wide, meaning 80% of the screen width.
        holder[0] = createDialog(context, content, cancelable, canceledOnTouchOutside, true);
        showDialog(holder[0]);
    }

    public void showTipDialog(String message) {
        // Closable by the back key, an outside tap or OK, with no listener.
        showOkDialog(message, null, true, true, true, false, null);
    }

    // ------------------------------------------------------------------ OK / cancel dialogs

    public void showOkCancelDialog(String message, boolean cancelable, ConfirmDialogListener listener) {
        showOkCancelDialog(null, message, "确定", "取消", cancelable, listener);
    }

    /**
     * Confirmation whose OK runs listener; cancelling does nothing more than close it.
     */
    public void showOkCancelDialog(String message, boolean cancelable, final OnOkListener listener) {
        // listenerOf turns the OK-only listener into a full one whose onCancel does nothing. A
        // null listener is allowed.
        showOkCancelDialog(null, message, "确定", "取消", cancelable, listenerOf(listener));
    }

    public void showOkCancelDialog(CharSequence message, String okLabel, ConfirmDialogListener listener) {
        // Back-key closing follows the cancelEnabled flag.
        showOkCancelDialog(null, message, okLabel, "取消", cancelEnabled, listener);
    }

    public void showOkCancelDialog(CharSequence message, String okLabel, String cancelLabel,
                                   boolean cancelable, ConfirmDialogListener listener) {
        showOkCancelDialog(null, message, okLabel, cancelLabel, cancelable, listener);
    }

    public void showOkCancelDialog(String title, CharSequence message, String okLabel, String cancelLabel,
                                   ConfirmDialogListener listener) {
        showOkCancelDialog(title, message, okLabel, cancelLabel, cancelEnabled, listener);
    }

    /**
     * The confirmation all the others build on: an optional title, the message, and cancel and OK
     * buttons. Cancel (or the back key when cancelable) calls onCancel, OK calls onOk; both close
     * the dialog first.
     */
    public void showOkCancelDialog(String title, CharSequence message, String okLabel, String cancelLabel,
                                   boolean cancelable, final ConfirmDialogListener listener) {
        if (!isContextValid(context)) {
            return;
        }
        dismissDialog();
        final Dialog[] holder = new Dialog[1];
        // Set once the user answers. The cancel listener below reports onCancel only while it is
        // false and then sets it, so a dialog gives at most one onCancel.
        final boolean[] answered = new boolean[1];
        LinearLayout content = createCard(context, title, message, true);
        LinearLayout buttons = createButtonRow(context);
        buttons.addView(createButton(context, R.id.dialog_cancel, TextUtils.isEmpty(cancelLabel) ? "取消" : cancelLabel, COLOR_CANCEL, v -> {
            answered[0] = true;
            // The dialog is closed before the listener runs, so a dialog the listener shows
            // becomes the current one and is not closed here.
            dismissIfCurrent(holder[0]);
            if (listener != null) {
                listener.onCancel();
            }
        }), new LinearLayout.LayoutParams(0, dp(context, 48), 1));
        View divider = new View(context);
        divider.setBackgroundColor(COLOR_DIVIDER);
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(createButton(context, R.id.dialog_ok, TextUtils.isEmpty(okLabel) ? "确定" : okLabel, COLOR_OK, v -> {
            answered[0] = true;
            dismissIfCurrent(holder[0]);
            if (listener != null) {
                listener.onOk();
            }
        }), new LinearLayout.LayoutParams(0, dp(context, 48), 1));
        content.addView(buttons);
        // Outside taps never close a confirmation; the back key does only when cancelable.
        holder[0] = createDialog(context, content, cancelable, false, true);
        // Handles cancelling by the back key. The buttons dismiss rather than cancel, so they do
        // not come through here.
        holder[0].setOnCancelListener(d -> {
            if (!answered[0] && listener != null) {
                answered[0] = true;
                listener.onCancel();
            }
        });
        showDialog(holder[0]);
    }

    public void showConfirm(String message, ConfirmDialogListener listener) {
        showOkCancelDialog(message, true, listener);
    }

    public void showConfirm(String message, boolean cancelable, ConfirmDialogListener listener) {
        showOkCancelDialog(message, cancelable, listener);
    }

    public void showConfirm(CharSequence message, String okLabel, ConfirmDialogListener listener) {
        // These showConfirm forms are cancelable, unlike the showOkCancelDialog overloads without
        // a cancelable flag, which read cancelEnabled.
        showOkCancelDialog(null, message, okLabel, "取消", true, listener);
    }

    public void showConfirm(CharSequence message, String okLabel, String cancelLabel, boolean cancelable,
                            ConfirmDialogListener listener) {
        showOkCancelDialog(null, message, okLabel, cancelLabel, cancelable, listener);
    }

    public void show(CharSequence message, String okLabel, ConfirmDialogListener listener) {
        showConfirm(message, okLabel, listener);
    }

    public void showConfirmDialog(String message, boolean cancelable, ConfirmDialogListener listener) {
        showOkCancelDialog(message, cancelable, listener);
    }

    public void showConfirmDialog(CharSequence message, String okLabel, ConfirmDialogListener listener) {
        showConfirm(message, okLabel, listener);
    }

    public void showConfirmDialog(String title, CharSequence message, String okLabel, String cancelLabel,
                                  ConfirmDialogListener listener) {
        // Always cancelable, unlike the matching showOkCancelDialog overload, which uses
        // cancelEnabled.
        showOkCancelDialog(title, message, okLabel, cancelLabel, true, listener);
    }

    /**
     * Confirmation about a user: their avatar and nick above the message.
     */
    public void showAvatarConfirmDialog(String avatar, String nick, String message,
                                        final ConfirmDialogListener listener) {
        if (!isContextValid(context)) {
            return;
        }
        // The standard confirmation is built and shown first; the header is then added to its card
        // through the window's view tree.
        showOkCancelDialog(null, message, "确定", "取消", true, listener);
        if (dialog == null) {
            return;
        }
        View root = dialog.getWindow() == null ? null : dialog.getWindow().getDecorView();
        // Finds the card by the tag createCard gives it.
        LinearLayout card = root == null ? null : root.findViewWithTag(CARD_TAG);
        if (card == null) {
            return;
        }
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER_HORIZONTAL);
        header.setPadding(0, dp(context, 20), 0, 0);
        CircleImageView avatarView = new CircleImageView(context);
        header.addView(avatarView, new LinearLayout.LayoutParams(dp(context, 60), dp(context, 60)));
        if (!TextUtils.isEmpty(avatar)) {
            try {
                // Glide ties this load to the dialog's context; if the load cannot start, the
                // avatar view stays empty.
                com.bumptech.glide.Glide.with(context).load(avatar).into(avatarView);
            } catch (RuntimeException ignored) {
                // No image loader for this context: the avatar stays empty.
            }
        }
        TextView nickView = new TextView(context);
        nickView.setText(nick);
        nickView.setTextColor(COLOR_TEXT);
        nickView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nickView.setPadding(0, dp(context, 8), 0, 0);
        header.addView(nickView);
        // Index 0 puts the header above the message, since this confirmation has no title.
        card.addView(header, 0);
    }

    // ------------------------------------------------------------------ balance

    /**
     * Tells the user the gold balance is not enough and offers to open the charge screen.
     */
    public void showBalanceNotEnoughDialog() {
        // Only OK is overridden, so cancel just closes the dialog.
        showOkCancelDialog(null, "余额不足，是否充值？", "充值", "取消", true, new ConfirmDialogListener() {
            @Override
            public void onOk() {
                openChargeScreen();
            }
        });
    }

    public void showRechargeDialog() {
        showBalanceNotEnoughDialog();
    }

    private void openChargeScreen() {
        if (!isContextValid(context)) {
            return;
        }
        Intent intent = new Intent(context, com.minevo.doudou.pay.activity.ChargeActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ------------------------------------------------------------------ button lists

    /**
     * A sheet of buttons at the bottom of the screen with a cancel button under them; a tap on a
     * button closes the sheet and runs its listener.
     */
    public void showCommonPopupDialog(List<PopupButton> buttons, String cancelLabel) {
        showCommonPopupDialog(buttons, cancelLabel, true);
    }

    public void showCommonPopupDialog(List<PopupButton> buttons, String cancelLabel, boolean canceledOnTouchOutside) {
        if (!isContextValid(context)) {
            return;
        }
        dismissDialog();
        // The sheet handles its own buttons. Storing it as the current dialog lets dismissDialog
        // close it; a row tap closes it through the sheet and leaves the field set.
        ActionSheetDialog sheet = new ActionSheetDialog(context, null, buttons, cancelLabel, canceledOnTouchOutside);
        showDialog(sheet);
    }

    public void showButtonListDialog(List<PopupButton> buttons, String cancelLabel, boolean canceledOnTouchOutside) {
        showCommonPopupDialog(buttons, cancelLabel, canceledOnTouchOutside);
    }

    public void showList(List<PopupButton> buttons, String cancelLabel, boolean canceledOnTouchOutside) {
        showCommonPopupDialog(buttons, cancelLabel, canceledOnTouchOutside);
    }

    // ------------------------------------------------------------------ building blocks

    private static final String CARD_TAG = "confirm_dialog_card";

    /**
     * Adapts an OK-only listener; cancel keeps the interface's empty default.
     */
    private static ConfirmDialogListener listenerOf(final OnOkListener listener) {
        return new ConfirmDialogListener() {
            @Override
            public void onOk() {
                if (listener != null) {
                    listener.onOk();
                }
            }
        };
    }

    private void showDialog(Dialog newDialog) {
        // Stored even when not shown, so a later dismissDialog still drops it.
        dialog = newDialog;
        // show() is skipped when the dialog's activity is finishing or destroyed.
        if (isContextValid(newDialog.getContext())) {
            newDialog.show();
        }
    }

    private void dismissIfCurrent(Dialog d) {
        if (d == null) {
            return;
        }
        // If another dialog was shown meanwhile, it stays current; only this one is closed.
        if (d == dialog) {
            dialog = null;
        }
        if (d.isShowing()) {
            try {
                d.dismiss();
            } catch (RuntimeException ignored) {
                // The window is already gone.
            }
        }
    }

    private Dialog createDialog(Context host, View content, boolean cancelable, boolean canceledOnTouchOutside,
                                boolean wide) {
        Dialog d = new Dialog(host);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(content);
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (wide) {
                // Example: a 1080-pixel-wide screen gives 864-pixel-wide dialogs, with the height
                // wrapping the content.
                int width = (int) (host.getResources().getDisplayMetrics().widthPixels * 0.8f);
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        return d;
    }

    private LinearLayout createCard(Context host, String title, CharSequence message, boolean boldTitle) {
        LinearLayout card = new LinearLayout(host);
        // The tag lets showAvatarConfirmDialog find the card after the dialog is built.
        card.setTag(CARD_TAG);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackground(roundRect(Color.WHITE, dp(host, 10)));
        int padding = dp(host, 20);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(host);
            titleView.setText(title);
            titleView.setTextColor(COLOR_TEXT);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setGravity(Gravity.CENTER);
            if (boldTitle) {
                titleView.getPaint().setFakeBoldText(true);
            }
            // No bottom padding, because the message below brings its own top padding.
            titleView.setPadding(padding, padding, padding, 0);
            card.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView messageView = new TextView(host);
        // A null message shows as empty text.
        messageView.setText(message == null ? "" : message);
        messageView.setTextColor(COLOR_MESSAGE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        messageView.setLineSpacing(dp(host, 3), 1f);
        messageView.setPadding(padding, padding, padding, padding);
        card.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View divider = new View(host);
        divider.setBackgroundColor(COLOR_DIVIDER);
        // One-pixel line between the text and the button row that the callers add.
        card.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return card;
    }

    private LinearLayout createButtonRow(Context host) {
        LinearLayout row = new LinearLayout(host);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    private TextView createButton(Context host, int id, String label, int color, View.OnClickListener listener) {
        TextView button = new TextView(host);
        button.setId(id);
        button.setText(label);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        return button;
    }

    static GradientDrawable roundRect(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    static int dp(Context context, float value) {
        // The result is truncated: 10dp at density 2.75 is 27.5 and becomes 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // An activity counts as valid only while it is neither finishing nor destroyed.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A wrapper whose direct base is an activity is judged by that activity; deeper nesting is
        // not unwrapped.
        if (context instanceof android.content.ContextWrapper
                && ((android.content.ContextWrapper) context).getBaseContext() instanceof Activity) {
            return isContextValid(((android.content.ContextWrapper) context).getBaseContext());
        }
        // Any other context, such as the application context, counts as valid.
        return true;
    }

}
