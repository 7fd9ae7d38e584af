/*
 * Shows a room's introduction and topic in a dialog, with an edit button visible only to the room
 * owner or an admin. onCreate reads the texts from the arguments written by newInstance, and
 * onCreateView displays them. An empty introduction becomes a placeholder text. The edit button
 * opens RoomTitleEditActivity with the current texts. A result with request code 9999 and
 * RESULT_OK replaces both shown texts. ButterKnife binds the views in onCreateView and releases
 * them in onDestroyView, so the views exist only between those two calls.
 */
package com.minevo.doudou.avroom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.RoomTitleEditActivity;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;

public class RoomTitleDialogFragment extends DialogFragment {
    @BindView(R.id.tv_dialog_desc)
    TextView tvDialogDesc;
    @BindView(R.id.tv_topic)
    TextView tvTopic;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    /**
     * Set in onCreateView and used in onDestroyView to release the view bindings.
     */
    Unbinder unbinder;

    /**
     * After onCreateView, an empty introduction holds the placeholder text, and the edit button
     * passes that text on.
     */
    String introduction;
    String desc;

    public static RoomTitleDialogFragment newInstance(String desc,String introduction){
        RoomTitleDialogFragment mFragment = new RoomTitleDialogFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("desc", desc);
        mBundle.putString("introduction", introduction);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 9999 that returns RESULT_OK with data updates the dialog;
        // only the shown texts change, not the desc and introduction fields.
        if (requestCode == 9999) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String resultData = data.getStringExtra("introduction");
                    tvDialogDesc.setText(resultData);
                    String room_desc = data.getStringExtra("room_desc");
                    tvTopic.setText(room_desc);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_room_title,container);
        unbinder = ButterKnife.bind(this, view);
        // Checked once when the view is created; a role change while the dialog is open does not
        // update it.
        tvEdit.setVisibility(AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin() ? View.VISIBLE : View.GONE);
        // Lets an introduction longer than the view scroll inside the TextView.
        tvDialogDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (TextUtils.isEmpty(introduction)) {
            introduction = "这个房主很懒哟...";
        }
        tvDialogDesc.setText(introduction);
        // An empty topic leaves whatever text the layout defines for tv_topic.
        if (!TextUtils.isEmpty(desc)) {
            tvTopic.setText(desc);
        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragment);
        Bundle bundle = getArguments();
        if(bundle != null){
            // getString with a default returns "" when the key is absent or holds null, so both
            // fields stay non-null whenever arguments exist.
            desc = bundle.getString("desc", "");
            introduction = bundle.getString("introduction", "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_edit})
    public void onViewClicked(View view) {
        // Both ids are routed here by the @OnClick binding; any other id is ignored.
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_edit:
                RoomTitleEditActivity.start(getActivity(), desc, introduction);
                break;
        }
    }
}
