/*
 * A bottom sheet of room actions: a room clock, a gift value switch and a room background picker
 * for managers, and a switch for hearing other users' audio. onCreate inflates the layout and
 * calls initViews to wire each entry, then loadBackgrounds fills the picker grid. The grid shows
 * the usable backgrounds plus one empty BgInfo at the end that opens the decoration store. Tapping
 * any other background starts a request to use or cancel it. Each request goes into
 * compositeDisposable, which onStop disposes and then sets to null.
 */
package com.minevo.doudou.avroom.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.adapter.RoomThemeAdapter;
import com.minevo.doudou.decoration.view.DecorationStoreActivity;
import com.minevo.doudou.ui.widget.LoadingDialog;
import com.minevo.doudou.utils.error.ErrorToastConsumer;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.minevo.xchat_android_core.manager.AudioEngineManager;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.utils.net.RxHelper;

import io.reactivex.functions.Function;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

/**
 * Description : 房间更多
 */
public class RoomMoreDialog extends BottomSheetDialog {
    private TextView tv_time;
    private TextView tv_gift_value;
    private TextView tv_theme;
    private TextView tv_remote_mute;
    private LinearLayout ll_menu;
    private RecyclerView recyclerView;
    private RoomThemeAdapter roomThemeAdapter;
    /**
     * Holds the background list request and every use/cancel request. After onStop it is null, so
     * requests belong to one showing of this dialog.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private OnGiftValueClickListener onGiftValueClickListener;
    /**
     * Set when a use/cancel request subscribes and cleared when it finishes. Null means no request
     * spinner is showing.
     */
    private LoadingDialog loadingDialog;

    public RoomMoreDialog(Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
    }

    /**
     * Must run after setContentView, because every lookup here reads the inflated dialog_room_more
     * layout.
     */
    private void initViews() {
        recyclerView = findViewById(com.tiantian.seekdreams.R.id.recyclerView);
        ll_menu = findViewById(R.id.ll_menu);

        tv_remote_mute = findViewById(R.id.tv_remote_mute);

        tv_theme = findViewById(R.id.tv_theme);
        // Only room managers see the theme entry, so only they can reach the background grid.
        boolean isManager = AvRoomDataManager.get().isManager();
        tv_theme.setVisibility(isManager ? View.VISIBLE : View.GONE);
        tv_gift_value = findViewById(R.id.tv_gift_value);
        updateGiftValueView();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        //房间装扮
        roomThemeAdapter = new RoomThemeAdapter(R.layout.item_room_theme, 2);
        roomThemeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The last item is the empty BgInfo that loadBackgrounds appends. With 3 backgrounds
            // the size is 4, so position 3 opens the store and positions 0 to 2 are real
            // backgrounds.
            if (position == adapter.getData().size() - 1) {
                DecorationStoreActivity.start(getContext(), AuthModel.get().getCurrentUid(), 2);
                dismiss();
            } else {
                // The item's current isUsed flag picks the call: a background in use is cancelled,
                // and any other background is applied.
                if (roomThemeAdapter.getData().get(position).isUsed()) {
                    //取消使用
                    Disposable d = BackgroundModel.get().cancelBg(AvRoomDataManager.get().mCurrentRoomInfo.getUid() + "", roomThemeAdapter.getData().get(position).getId() + "")
                            .flatMapSingle((Function<ServiceResult, io.reactivex.SingleSource<String>>) bind -> {
                                // Turns the server result into a value or an error that carries
                                // the server's message. The string is never read; a value only
                                // tells the subscriber to close the sheet.
                                if (bind.isSuccess()) {
                                    return Single.just((String) ("取消使用背景成功！"));
                                } else {
                                    return Single.error((Throwable) (new Throwable(bind.getMessage())));
                                }
                            })
                            .doOnSubscribe(disposable -> {
                                // A new spinner is made for each request, so the doFinally null
                                // check only ever dismisses the one that belongs to this request.
                                loadingDialog = new LoadingDialog(getContext());
                                loadingDialog.show();
                            })
                            .doFinally(() -> {
                                // Runs when the request ends or is disposed (a success dismisses
                                // the sheet, whose onStop disposes the request before it ends).
                                // The null check keeps this cleanup from running twice on the same
                                // dialog.
                                if (null != loadingDialog) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                }
                            })
                            .doOnError(new ErrorToastConsumer(true))
                            .subscribe(o -> {
                                dismiss();
                            });
                    compositeDisposable.add(d);
                } else {
                    // Same chain as the cancel branch, but it asks the server to apply the chosen
                    // background to the current room.
                    Disposable d = BackgroundModel.get().userBg(AvRoomDataManager.get().mCurrentRoomInfo.getUid() + "", roomThemeAdapter.getData().get(position).getId() + "")
                            .flatMapSingle((Function<ServiceResult, io.reactivex.SingleSource<String>>) bind -> {
                                if (bind.isSuccess()) {
                                    return Single.just((String) ("使用背景成功！"));
                                } else {
                                    return Single.error((Throwable) (new Throwable(bind.getMessage())));
                                }
                            })
                            .doOnSubscribe(disposable -> {
                                loadingDialog = new LoadingDialog(getContext());
                                loadingDialog.show();
                            })
                            .doFinally(() -> {
                                if (null != loadingDialog) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                }
                            })
                            .subscribe(o -> {
                                dismiss();
                            });
                    compositeDisposable.add(d);

                }
            }
        });
        recyclerView.setAdapter(roomThemeAdapter);
        // Opening the theme entry swaps the menu for the grid inside the same sheet. Nothing here
        // swaps them back.
        findViewById(R.id.tv_theme).setOnClickListener(v -> {
            ll_menu.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        });

        tv_time = findViewById(R.id.tv_time);
        // The clock entry is shown only while the room owner is on the mic. Tapping it opens
        // RoomClockDialog and closes this sheet.
        tv_time.setVisibility(AvRoomDataManager.get().isOwnerOnMic() ? View.VISIBLE : View.GONE);
        tv_time.setOnClickListener(v -> {
            new RoomClockDialog(getContext()).show();
            dismiss();
        });
        tv_remote_mute.setOnClickListener(v -> {
            //设置其他人是否可以听到你
            AudioEngineManager.get().setRemoteMute(!AudioEngineManager.get().isRemoteMute);
            updateRemoteMuteText(AudioEngineManager.get().isRemoteMute);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_room_more);
        setCanceledOnTouchOutside(true);
        initViews();
        // A peek height of -1 is BottomSheetBehavior's automatic peek height.
        getBehavior().setSkipCollapsed(false);
        getBehavior().setPeekHeight(-1);
        WindowManager windowManager = (WindowManager) (getContext().getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The window fills the screen with no dim behind it, so the room stays fully visible
        // around the sheet.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        getWindow().setDimAmount(0f);
        // Must come after initViews, because the callback writes into roomThemeAdapter.
        loadBackgrounds();
    }

    private void loadBackgrounds() {
        // With no current room there is no uid to query, so the grid stays empty.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        Disposable disposable = BackgroundModel.get().getBgListCanUse(AvRoomDataManager.get().mCurrentRoomInfo.getUid() + "")
                .compose(RxHelper.handleBeanData())
                .subscribe(activityInfos -> {
                    // The blank BgInfo is the store entry that the click handler checks for at the
                    // last position. The list must allow adding.
                    BgInfo activityInfo = new BgInfo();
                    activityInfos.add(activityInfo);
                    roomThemeAdapter.setNewData(activityInfos);
                });
        compositeDisposable.add(disposable);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check lets onStop run again without touching a disposed container.
        if (this.compositeDisposable != null) {
            this.compositeDisposable.dispose();
            this.compositeDisposable = null;
        }
    }

    public void setGiftValueListener(OnGiftValueClickListener onGiftValueClickListener) {
        this.onGiftValueClickListener = onGiftValueClickListener;
    }

    private void updateGiftValueView() {
        // Hidden first, so anyone who is not a manager returns with the entry gone.
        tv_gift_value.setVisibility(View.GONE);
        //查看用户身份
        boolean isManager = AvRoomDataManager.get().isManager();
        if (!isManager) {
            return;
        }
        tv_gift_value.setVisibility(View.VISIBLE);
        boolean isShowGiftValue = AvRoomDataManager.get().isShowGiftValue();
        // The icon and text name the action a tap would take: when gift values are shown the entry
        // offers to close them, otherwise to open them.
        tv_gift_value.setCompoundDrawablesWithIntrinsicBounds(0, isShowGiftValue ? R.drawable.ic_room_more_gift_value_close : R.drawable.ic_room_more_gift_value_open, 0, 0);
        tv_gift_value.setText(isShowGiftValue ? "关闭魅力值" : "开启魅力值");
        tv_gift_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap does nothing and the sheet stays open.
                if (onGiftValueClickListener != null) {
                    onGiftValueClickListener.onGiftValueClick();
                    dismiss();
                }
            }
        });
    }

    /**
     * Public so a caller can match the label to the engine's mute state, for example when the
     * sheet opens. true shows the turn-sound-on text and the closed icon.
     */
    public void updateRemoteMuteText(boolean isRemoteMute) {
        if (isRemoteMute) {
            tv_remote_mute.setText("开启声音");
            tv_remote_mute.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_remote_mute_close, 0, 0);
        } else {
            tv_remote_mute.setText("关闭声音");
            tv_remote_mute.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_remote_mute_open, 0, 0);
        }
    }

    /**
     * Set through setGiftValueListener. It is called when a manager taps the gift value entry, and
     * the sheet closes right after.
     */
    public interface OnGiftValueClickListener {
        void onGiftValueClick();
    }
}
