/*
 * Lists users with nickname, ID, gender icon, level images and avatar, each row with a remove
 * button. The adapter itself is the button's click listener: it reads the UserInfo stored as the
 * button's tag and passes it to the optional OnUserClickListener. setUsers only stores the list,
 * so the caller must notify the adapter afterwards.
 */
package com.minevo.doudou.avroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.glide.GlideApp;
import com.minevo.xchat_android_core.user.bean.UserInfo;

import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> implements View.OnClickListener {

    private List<UserInfo> users;
    private Context context;
    private OnUserClickListener userClickListener;

    public static interface OnUserClickListener {

        void onUserClick(UserInfo userInfo);
    }


    public UserListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list by reference and sends no change notification, so the caller has to trigger
     * a refresh.
     */
    public void setUsers(List<UserInfo> users) {
        this.users = users;
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public void onClick(View v) {
        // Only views tagged in onBindViewHolder, the remove buttons, carry a user; untagged views
        // are ignored.
        if (v.getTag() == null) {
            return;
        }

        UserInfo userInfo = (UserInfo) v.getTag();
        if (userClickListener != null) {
            userClickListener.onUserClick(userInfo);
        }
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatarView;

        private TextView nickView;
        private TextView erbanNoView;
        private TextView removeButton;
        private ImageView genderView;
        private ImageView levelView;
        private ImageView charmLevelView;

        public UserViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nickView = itemView.findViewById(R.id.nick);
            erbanNoView = itemView.findViewById(R.id.erban_no);
            removeButton = itemView.findViewById(R.id.remove_opration);
            genderView = itemView.findViewById(com.tiantian.seekdreams.R.id.iv_gender);
            levelView = itemView.findViewById(R.id.iv_level);
            charmLevelView = itemView.findViewById(R.id.iv_charm_level);

        }
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_room_normal, parent, false);
        return new UserViewHolder(itemView);
    }

    public void setUserClickListener(OnUserClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        // users must be non-null here, which holds because getItemCount returns 0 while it is
        // null.
        UserInfo user = users.get(position);
        holder.nickView.setText(user.getNick());
        // The tag carries this row's user to onClick, so one shared listener serves all rows.
        holder.removeButton.setTag(user);
        holder.removeButton.setOnClickListener(this);

        holder.erbanNoView.setText("ID:" + user.getErbanNo());
        // Gender 1 gets the man icon; any other value, unknown ones included, gets the women icon.
        if (user.getGender() == 1) {
            holder.genderView.setImageResource(R.drawable.icon_man);
        } else {
            holder.genderView.setImageResource(R.drawable.icon_women);
        }

        // Level images are only loaded when URLs are present, so the views are cleared first
        // to drop the previous user's images from a recycled row.
        GlideApp.with(context).clear(holder.levelView);
        GlideApp.with(context).clear(holder.charmLevelView);
        if (user.getUserLevelVo() != null) {
            if (!TextUtils.isEmpty(user.getUserLevelVo().getExperUrl())) {
                GlideApp.with(context).load(user.getUserLevelVo().getExperUrl())
                        .into(holder.levelView);
            }

            if (!TextUtils.isEmpty(user.getUserLevelVo().getCharmUrl())) {
                GlideApp.with(context).load(user.getUserLevelVo().getCharmUrl())
                        .into(holder.charmLevelView);
            }
        }

        // The avatar is loaded on every bind, replacing the previous user's image in a recycled
        // row.
        ImageLoader2.loadImage(context, user.getAvatar(), holder.avatarView, true);
    }
}
