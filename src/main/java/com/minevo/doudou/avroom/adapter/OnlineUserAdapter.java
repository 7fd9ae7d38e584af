/*
 * Lists the members of a chat room, with gender, role badges, avatar and nickname, in dark or
 * light styling. Attaching to a RecyclerView subscribes to the room event stream; the subscription
 * lasts until release is called. Events are matched on their numeric codes. Some remove the
 * event's account from mData and refresh the list; others are forwarded to the OnlineUserListener
 * together with the adapter's own data list. When event 8 or 2 reaches a user who is not the
 * owner, the room is reported as closed instead.
 */
package com.minevo.doudou.avroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.room.bean.OnlineChatMember;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class OnlineUserAdapter extends BaseQuickAdapter<OnlineChatMember, BaseViewHolder> {
    /**
     * Receives room-closed, mic, manager and blocking callbacks. Events that need it are skipped
     * while it is null.
     */
    private OnlineUserListener listener;
    // 监听房间事件
    private Disposable chatRoomEventDisposable;
    //聊天室类型，黑色和白色
    private boolean darkTheme;

    public OnlineUserAdapter(boolean darkTheme) {
        super(R.layout.list_item_online_user);
        this.darkTheme = darkTheme;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Each attach starts a new subscription and stores it in chatRoomEventDisposable.
        super.onAttachedToRecyclerView(recyclerView);
        subscribeRoomEvents();
    }

    private void subscribeRoomEvents() {
        chatRoomEventDisposable = IMNetEaseManager.get()
                .getChatRoomEventObservable()
                .subscribe(new Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent roomEvent) throws Exception {
                        if (roomEvent == null) {
                            return;
                        }
                        int event = roomEvent.getEvent();
                        // Codes 8, 6, 23 and 2 share the removal path below. Some of them are
                        // diverted first.
                        if (roomEvent.getEvent() == 8
                                || roomEvent.getEvent() == 6
                                || event == 23
                                || roomEvent.getEvent() == 2) {
                            // Codes 8 and 2 close the room for any user who is not the owner, as
                            // long as a listener is set. The owner falls through and the account
                            // is removed from the list.
                            if ((roomEvent.getEvent() == 8 ||
                                    roomEvent.getEvent() == 2)
                                    && listener != null) {
                                if (!AvRoomDataManager.get().isOwner(AuthModel.get().getCurrentUid())) {
                                    listener.onRoomClosed();
                                    return;
                                }
                            }
                            // With no data loaded there is nothing to remove.
                            if (CollectionUtils.isEmpty(mData)) {
                                return;
                            }

                            if (darkTheme) {
                                // In dark theme, code 6 is passed to the listener as a mic-down
                                // change instead of removing the member.
                                if (roomEvent.getEvent() == 6) {
                                    handleMicDownUp(roomEvent.getAccount(), false);
                                    return;
                                }
                            }
                            //从列表中移除该成员
                            ListIterator<OnlineChatMember> it = mData.listIterator();
                            while (it.hasNext()) {
                                OnlineChatMember queueMember = it.next();
                                ChatRoomMember chatRoomMember = queueMember.chatRoomMember;
                                if (chatRoomMember != null
                                        && Objects.equals(chatRoomMember.getAccount(), roomEvent.getAccount())) {
                                    it.remove();
                                }
                            }
                            // A full refresh is used because any number of rows may have been
                            // removed.
                            notifyDataSetChanged();
                        } else if (roomEvent.getEvent() == 11
                                || roomEvent.getEvent() == 12) {
                            //房管信息变更(增加、删除管理员）
                            handleMemberManagerUpdate(roomEvent);
                        } else if (roomEvent.getEvent() == 9) {
                            // Code 9 reports the account as now on mic.
                            handleMicDownUp(roomEvent.getAccount(), true);
                        } else if(event == 22){
                            // Code 22 passes the blocked account and the current list to the
                            // listener.
                            handleMemberBlocked(roomEvent);
                        }
                    }
                });
    }


    @Override
    protected void convert(BaseViewHolder helper, OnlineChatMember item) {
        // Rows without a chat room member are left as the recycled view last showed them.
        if (item == null || item.chatRoomMember == null) {
            return;
        }

        ImageView sexView = helper.getView(R.id.sex);

        NimUserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(item.chatRoomMember.getAccount());
        // The tag records which account this view shows now, so an answer that arrives after the
        // view has been rebound can be recognised.
        sexView.setTag(item.chatRoomMember.getAccount());
        if (userInfo == null) {
            sexView.setVisibility(View.GONE);
            // On a cache miss the gender icon is filled in by an async callback on this sexView,
            // only while it is still bound to the same member.
            NimUserInfoCache.getInstance().getUserInfoFromRemote(item.chatRoomMember.getAccount(), new RequestCallbackWrapper<NimUserInfo>() {
                @Override
                public void onResult(int i, NimUserInfo info, Throwable e) {
                    if (info != null && item.chatRoomMember.getAccount().equals(sexView.getTag())) {
                        if (info.getGenderEnum() == GenderEnum.MALE) {
                            sexView.setVisibility(View.VISIBLE);
                            sexView.setImageResource(R.drawable.icon_home_page_male);
                        } else if (info.getGenderEnum() == GenderEnum.FEMALE) {
                            sexView.setVisibility(View.VISIBLE);
                            sexView.setImageResource(R.drawable.icon_home_page_female);
                        } else {
                            sexView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            // The cached path uses the same mapping as the remote callback: male and female get
            // icons, and any other gender hides the view.
            if (userInfo.getGenderEnum() == GenderEnum.MALE) {
                sexView.setVisibility(View.VISIBLE);
                sexView.setImageResource(R.drawable.icon_home_page_male);
            } else if (userInfo.getGenderEnum() == GenderEnum.FEMALE) {
                sexView.setVisibility(View.VISIBLE);
                sexView.setImageResource(R.drawable.icon_home_page_female);
            } else {
                sexView.setVisibility(View.GONE);
            }
        }

        ImageView ownLogo = helper.getView(R.id.room_owner_logo);
        ImageView adminLogo = helper.getView(R.id.manager_logo);

        // On mic, manager_logo shows the admin or owner badge and ownLogo shows the up-mic icon
        // for everyone except the owner. Off mic, ownLogo shows the admin or owner badge instead
        // and manager_logo is hidden.
        if (item.isOnMic) {
            helper.setVisible(R.id.manager_logo, item.isAdmin || item.isRoomOwer);
            adminLogo.setImageResource(item.isAdmin ? R.drawable.icon_admin_logo : R.drawable.icon_user_list_room_owner);
            if (!item.isRoomOwer) {
                ownLogo.setImageResource(R.drawable.icon_user_list_up_mic);
                ownLogo.setVisibility(View.VISIBLE);
            } else {
                ownLogo.setVisibility(View.GONE);
            }
        } else {
            helper.setVisible(R.id.manager_logo, false);
            ownLogo.setVisibility(item.isAdmin || item.isRoomOwer ? View.VISIBLE : View.GONE);
            ownLogo.setImageResource(item.isAdmin ? R.drawable.icon_admin_logo : R.drawable.icon_user_list_room_owner);
        }

        helper.setText(R.id.nick, item.chatRoomMember.getNick());

        ImageView avatar = helper.getView(R.id.avatar);
        ImageLoader2.loadDefault(mContext, item.chatRoomMember.getAvatar(), avatar);

        View container = helper.getView(com.netease.nim.uikit.R.id.container);
        helper.getLayoutPosition();

        TextView textView = helper.getView(R.id.nick);
        // Only the light theme sets the container's touch background; dark theme changes only the
        // text colour.
        if (darkTheme) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_1A1A1A));
        } else {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            container.setBackgroundResource(R.drawable.bg_common_touch_while);

        }
    }

    private void handleMemberBlocked(RoomEvent roomEvent){
        if (listener != null) {
            // The listener receives mData itself, not a copy, so changes it makes alter the
            // adapter's rows.
            listener.onMemberBlocked(roomEvent.getAccount(), mData);
        }
    }

    private void handleMemberManagerUpdate(RoomEvent roomEvent) {
        if (listener != null) {
            // Code 12 is passed as promote = true; code 11 is passed as false.
            listener.onUpdateMemberManager(roomEvent.getAccount(),
                    roomEvent.getEvent() == 12, mData);
        }
    }

    private void handleMicDownUp(String account, boolean isOnMic) {
        if (listener != null) {
            listener.onMemberDownUpMic(account, isOnMic, mData);
        }
    }

    /**
     * Safe to call more than once, because the field is nulled after disposing.
     */
    public void release() {
        if (chatRoomEventDisposable != null) {
            chatRoomEventDisposable.dispose();
            chatRoomEventDisposable = null;
        }
    }

    public void setListener(OnlineUserListener listener) {
        this.listener = listener;
    }

    /**
     * Every list parameter is the adapter's backing mData.
     */
    public interface OnlineUserListener {
        //成员上下麦更新
        void onMemberDownUpMic(String account, boolean isOnMic, List<OnlineChatMember> data);

        //房管变更通知
        void onUpdateMemberManager(String account, boolean promote, List<OnlineChatMember> data);

        void onRoomClosed();

        void onMemberBlocked(String account, List<OnlineChatMember> data);
    }
}
