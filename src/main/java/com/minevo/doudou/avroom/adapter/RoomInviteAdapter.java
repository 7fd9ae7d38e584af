/*
 * Shows chat room members to invite, each row with avatar, nickname, gender icon and divider, and
 * reports a row tap through OnMemberClickListener. Rows are first supplied through setMembers.
 * After that they follow the chat room event stream, which the adapter subscribes to when it is
 * attached to a RecyclerView: certain event codes remove every entry with the event's account, and
 * code 22 adds that account's member as looked up in AvRoomDataManager. After a removal event or a
 * successful add, the optional OnCountChangedListener gets the new item count. The owner ends the
 * stream subscription through unsubscribe.
 */
package com.minevo.doudou.avroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

/**
 * describe:房间邀请的adapter
 *
 */

public class RoomInviteAdapter extends RecyclerView.Adapter<RoomInviteAdapter.InviteViewHolder> {
    private Context context;
    private OnCountChangedListener countListener;
    private Disposable chatRoomEventSubscription;
    private OnMemberClickListener memberClickListener;
    private LayoutInflater inflater;
    /**
     * Stays null until the first setMembers, and afterwards is the very list passed in at that
     * point.
     */
    private List<ChatRoomMember> members;

    public RoomInviteAdapter(Context context, OnMemberClickListener memberClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.memberClickListener = memberClickListener;
    }

    public interface OnCountChangedListener {
        void onCountChanged(int count);
    }

    public interface OnMemberClickListener {

        void onMemberClick(ChatRoomMember member);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any members are
        // set.
        return members != null ? members.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The subscription starts on attach and lasts until unsubscribe disposes it.
        chatRoomEventSubscription = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(new Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent roomEvent) throws Exception {
                        if (roomEvent == null)
                            return;
                        int event = roomEvent.getEvent();

                        // Any of these four codes counts as a removal of roomEvent.getAccount().
                        if (roomEvent.getEvent() == 8 ||
                                roomEvent.getEvent() == 6 ||
                                event == 23 ||
                                roomEvent.getEvent() == 2) {
                            //移除
                            if (CollectionUtils.isEmpty(members)) {
                                return;
                            }

                            //通过iterator来进行删除，兼容foreach remove的异常
                            ListIterator<ChatRoomMember> listIterator = members.listIterator();
                            // The whole list is scanned, so duplicates of the account are all
                            // removed. Null entries are skipped instead of compared.
                            while (listIterator.hasNext()) {
                                ChatRoomMember chatRoomMember = listIterator.next();
                                if (chatRoomMember == null) {
                                    continue;
                                }

                                if (Objects.equals(chatRoomMember.getAccount(), roomEvent.getAccount())) {
                                    listIterator.remove();
                                }
                            }
                            // A full refresh also redraws dividers, since which row is last may
                            // have changed. The count callback fires even when nothing matched.
                            notifyDataSetChanged();
                            if (countListener != null) {
                                countListener.onCountChanged(getItemCount());
                            }
                        } else if (event == 22) {
                            addMemberFromEvent(roomEvent);
                        }
                    }
                });
    }

    // 取消订阅
    public void unsubscribe() {
        if (chatRoomEventSubscription != null) {
            chatRoomEventSubscription.dispose();
            chatRoomEventSubscription = null;
        }
    }

    @Override
    public InviteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InviteViewHolder(inflater.inflate(R.layout.room_invite_list_item_layout, parent, false));
    }

    /**
     * Adds the event's account only if AvRoomDataManager knows that member and the list has no
     * entry with the same account. For example, with [A, B] and an event for B the list is
     * unchanged, while an event for C gives [A, B, C].
     */
    private void addMemberFromEvent(RoomEvent roomEvent) {
        AvRoomDataManager avRoomDataManager = AvRoomDataManager.get();
        ChatRoomMember chatRoomMember = avRoomDataManager.getChatRoomMember(roomEvent.getAccount());
        if (chatRoomMember == null) {
            return;
        }
        // 已经存在了
        if (!CollectionUtils.isEmpty(this.members)) {
            for (ChatRoomMember member : this.members) {
                if (Objects.equals(member.getAccount(), chatRoomMember.getAccount())) {
                    return;
                }
            }
        }

        // A one-element list goes through setMembers, which either adopts it as the list or
        // appends its single entry.
        List<ChatRoomMember> memberList = new ArrayList<>(1);
        memberList.add(chatRoomMember);
        setMembers(memberList);

        if (countListener != null) {
            countListener.onCountChanged(getItemCount());
        }
    }

    /**
     * If the current list is null or empty, the given list is adopted by reference; otherwise its
     * entries are appended. For example, current [A] plus [B, C] gives [A, B, C]. The adopted list
     * is later changed in place by addAll and iterator removal, so it must be mutable.
     */
    public void setMembers(List<ChatRoomMember> members) {
        if (CollectionUtils.isEmpty(this.members)) {
            this.members = members;
            notifyDataSetChanged();
        } else {
            this.members.addAll(members);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list that the adapter itself edits, not a copy.
     */
    public List<ChatRoomMember> getMembers() {
        return members;
    }

    @Override
    public void onBindViewHolder(InviteViewHolder holder, int position) {
        final ChatRoomMember member = members.get(position);
        // A null entry leaves the recycled row showing whatever it last held.
        if (member == null) {
            return;
        }
        NimUserInfo nimUserInfo = NimUserInfoCache.getInstance().getUserInfo(member.getAccount());
        // The tag records which member this row now shows, so the remote callback below can tell
        // whether the row was rebound meanwhile.
        holder.genderView.setTag(member.getAccount());
        // With no cached user info, the gender icon stays hidden until the remote lookup returns.
        if (nimUserInfo == null) {
            holder.genderView.setVisibility(View.GONE);
            // The remote callback writes to the holder captured here only while it is still bound
            // to the same member.
            NimUserInfoCache.getInstance().getUserInfoFromRemote(member.getAccount(), new RequestCallbackWrapper<NimUserInfo>() {
                @Override
                public void onResult(int i, NimUserInfo nimUserInfo, Throwable throwable) {
                    if (nimUserInfo != null && Objects.equals(holder.genderView.getTag(), member.getAccount())) {
                        if (nimUserInfo.getGenderEnum() == GenderEnum.MALE) {
                            holder.genderView.setVisibility(View.VISIBLE);
                            holder.genderView.setImageResource(R.drawable.icon_home_page_male);
                        } else if (nimUserInfo.getGenderEnum() == GenderEnum.FEMALE) {
                            holder.genderView.setVisibility(View.VISIBLE);
                            holder.genderView.setImageResource(R.drawable.icon_home_page_female);
                        } else {
                            holder.genderView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            // Male and female get their own icons; any other gender value hides the icon.
            if (nimUserInfo.getGenderEnum() == GenderEnum.MALE) {
                holder.genderView.setVisibility(View.VISIBLE);
                holder.genderView.setImageResource(R.drawable.icon_home_page_male);
            } else if (nimUserInfo.getGenderEnum() == GenderEnum.FEMALE) {
                holder.genderView.setVisibility(View.VISIBLE);
                holder.genderView.setImageResource(R.drawable.icon_home_page_female);
            } else {
                holder.genderView.setVisibility(View.GONE);
            }
        }
        // Only the last row has no divider. For example, with 3 items, positions 0 and 1 show it
        // and 2 hides it.
        holder.divider.setVisibility(position != getItemCount() - 1 ? View.VISIBLE : View.GONE);
        // 加载头像
        ImageLoader2.loadDefault(context, member.getAvatar(), holder.avatarView);
        // 昵称显示
        holder.nickView.setText(member.getNick());

        // The listener captures the member bound here, so a tap reports that member even if the
        // list has changed since.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (memberClickListener != null) {
                    memberClickListener.onMemberClick(member);
                }
            }
        });
    }

    public void setCountListener(OnCountChangedListener countListener) {
        this.countListener = countListener;
    }


    /**
     * Holds the row views found in room_invite_list_item_layout.
     */
    static class InviteViewHolder extends RecyclerView.ViewHolder {
        View divider;
        private ImageView avatarView;
        private ImageView genderView;
        private TextView nickView;

        InviteViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            genderView = itemView.findViewById(R.id.sex);
            nickView = itemView.findViewById(R.id.tv_member_name);
            divider = itemView.findViewById(R.id.view_line);
        }
    }
}
