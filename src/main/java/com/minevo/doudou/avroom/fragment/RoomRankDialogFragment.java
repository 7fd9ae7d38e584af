/*
 * Bottom-anchored dialog that holds three ranking pages in a ViewPager: half hour, week star and
 * in-room. The room owner's uid arrives through arguments, is read in onAttach, and is passed to
 * the half-hour page. Each page gets this fragment as both its dismiss callback and its tab
 * callback. A page can therefore close the whole dialog through onDismiss or switch pages through
 * onIndexChanged. Pages live in the child fragment manager, so they can be reused when the view is
 * rebuilt.
 */
package com.minevo.doudou.avroom.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.minevo.doudou.R;
import com.minevo.doudou.avroom.adapter.RoomFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class RoomRankDialogFragment extends AppCompatDialogFragment implements DismissListener, OnIndexChangeListener {
    private ViewPager viewPager;
    private long roomOwnerUid;

    public static RoomRankDialogFragment newInstance(long roomOwnerUid) {
        Bundle bundle = new Bundle();
        bundle.putLong("room_owner_uid", roomOwnerUid);
        RoomRankDialogFragment dialog = new RoomRankDialogFragment();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Jumps straight to the tapped tab's page without a scroll animation.
     */
    @Override
    public void onIndexChanged(int index) {
        viewPager.setCurrentItem(index, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read here, before onCreateView, because the half-hour page needs it when the pages are
        // built.
        if (getArguments() != null) {
            roomOwnerUid = getArguments().getLong("room_owner_uid");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press closes the dialog, and setCanceledOnTouchOutside in onCreateDialog adds taps
        // outside it.
        setCancelable(true);
    }

    @SuppressLint("WrongConstant")
    @SuppressWarnings("all")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() != null) {
            // Without a host activity, or if the new dialog has no window, the default dialog is
            // returned instead.
            Dialog dialog = new Dialog(getActivity(), R.style.room_rank_dialog);

            // 设置Content前设定
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_fragment_room_rank);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams mParams = window.getAttributes();
                // Anchored to the bottom, full screen width, and only as tall as its content.
                mParams.gravity = Gravity.BOTTOM;
                mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(mParams);
                window.setBackgroundDrawableResource(R.drawable.bg_room_rank);
                return dialog;
            } else {
                return super.onCreateDialog(savedInstanceState);
            }
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_room_rank, container, false);

        viewPager = rootView.findViewById(R.id.vp_room_rank);

        List<Fragment> fragmentList = new ArrayList<>();
        // When the child manager already holds pages, for example after recreation, those pages
        // are reused instead of adding three new ones beside them.
        if (getChildFragmentManager().getFragments() == null || getChildFragmentManager().getFragments().size() == 0) {
            RoomRankHalfHourFragment roomRankHalfHourFragment = RoomRankHalfHourFragment.newInstance(roomOwnerUid);
            roomRankHalfHourFragment.setDialogListener(this);
            roomRankHalfHourFragment.setTabListener(this);
            fragmentList.add(roomRankHalfHourFragment);

            RoomRankWeekStarFragment roomRankWeekStarFragment = new RoomRankWeekStarFragment();
            roomRankWeekStarFragment.setListener(this);
            roomRankWeekStarFragment.setTabListener(this);
            fragmentList.add(roomRankWeekStarFragment);

            RoomRankRoomInsideFragment roomRankRoomInsideFragment = new RoomRankRoomInsideFragment();
            roomRankRoomInsideFragment.setListener(this);
            roomRankRoomInsideFragment.setTabListener(this);
            fragmentList.add(roomRankRoomInsideFragment);
        } else {
            fragmentList = getChildFragmentManager().getFragments();
        }
        // The pager uses the child fragment manager, so its pages belong to this dialog rather
        // than to the activity.
        viewPager.setAdapter(new RoomFragmentAdapter(getChildFragmentManager(), fragmentList));
        // A limit of 3 keeps every page alive while switching tabs, so none is rebuilt on return.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0, false);

        return rootView;
    }

    @Override
    public void onDismiss() {
        dismiss();
    }
}
