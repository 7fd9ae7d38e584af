package com.minevo.doudou.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.minevo.doudou.R;
import com.minevo.doudou.avroom.fragment.OnlineUserFragment;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;

/**
 * Sheet with the current room's details: title, room id, tag, online count, topic and
 * introduction, and the members online in the room (OnlineUserFragment; tapping one shows their card).
 */
public class RoomInfoDialog extends DialogFragment {

    private static final String TAG = "RoomInfoDialog";

    public static RoomInfoDialog newInstance(Context context) {
        return new RoomInfoDialog();
    }

    public void show(FragmentManager manager) {
        if (manager == null || manager.isStateSaved()) {
            return;
        }
        show(manager, TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(20);
        root.setPadding(padding, padding, padding, padding);
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            root.addView(line("房间信息暂不可用", 15, "#999999"));
            return root;
        }
        root.addView(line(roomInfo.getTitle(), 18, "#1A1A1A"));
        root.addView(line("ID：" + roomInfo.getRoomId(), 13, "#999999"));
        if (!TextUtils.isEmpty(roomInfo.getRoomTag())) {
            root.addView(line("标签：" + roomInfo.getRoomTag(), 13, "#999999"));
        }
        root.addView(line("在线：" + roomInfo.getOnlineNum(), 13, "#999999"));
        if (!TextUtils.isEmpty(roomInfo.getRoomDesc())) {
            root.addView(line("话题：" + roomInfo.getRoomDesc(), 14, "#333333"));
        }
        if (!TextUtils.isEmpty(roomInfo.getIntroduction())) {
            root.addView(line(roomInfo.getIntroduction(), 14, "#666666"));
        }
        FrameLayout onlineUsers = new FrameLayout(requireContext());
        onlineUsers.setId(R.id.room_online_users);
        root.addView(onlineUsers, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(280)));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view.findViewById(R.id.room_online_users) != null && savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.room_online_users, new OnlineUserFragment()).commit();
        }
    }

    private TextView line(String text, int sizeSp, String color) {
        TextView view = new TextView(requireContext());
        view.setText(text == null ? "" : text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(Color.parseColor(color));
        view.setPadding(0, dp(4), 0, dp(4));
        return view;
    }
}
