/*
 * Base adapter for a fixed grid of nine microphone seats. A concrete subclass creates the holders
 * and calls MicViewHolder.bind with each seat's RoomQueueInfo. Bind picks the empty, locked or
 * occupied layout and may start a countdown that ticks once a second. Countdown subscriptions are
 * tracked in disposables and disposed together when the adapter is detached, which also drops the
 * listener. Seat clicks reach the MemberActionListener only while the holder is bound and a
 * listener is set.
 */
package com.minevo.doudou.avroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.widget.WaveView;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.doudou.utils.NickFormatter;
import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.bean.RoomMicInfo;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.glide.GlideApp;
import com.minevo.xchat_android_core.noble.NobleUtil;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.utils.CurrentTimeUtils;
import com.minevo.xchat_android_core.utils.StringUtils;
import com.minevo.xchat_android_library.utils.AccountUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class MicSeatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set through setListener and nulled on detach, so clicks that arrive after detach are
     * ignored.
     */
    private MemberActionListener listener;
    // 定时更新麦序的操作
    protected CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Used to format the remaining milliseconds of a seat countdown as a date with pattern mm:ss,
     * so only minutes and seconds appear. With a whole-hour time zone offset, 90000 ms shows as
     * 01:30.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

    /**
     * Used by the holders for avatar loading and for clearing Glide requests on the head-wear
     * view.
     */
    Context context;

    public MicSeatAdapter(Context context){
        this.context = context;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The listener is cleared before the timers are disposed, so a late click or tick cannot
        // call back into a screen that has gone.
        listener = null;
        disposeAll();
    }

    public void setListener(MemberActionListener listener) {
        this.listener = listener;
    }

    /**
     * Disposes every countdown added so far. RxJava disposes anything added to a disposed
     * CompositeDisposable at once, so timers started by later binds stop immediately.
     */
    public void disposeAll() {
        disposables.dispose();
    }

    @Override
    public long getItemId(int position) {
        // The item id is the seat index itself.
        return position;
    }

    @Override
    public int getItemCount() {
        // The grid always has nine cells, whatever data backs them.
        return 9;
    }

    /**
     * Caches the seat views and the last bound seat. queueInfo and micPosition are what onClick
     * reports back to the listener.
     */
    public class MicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        WaveView waveView;
        FrameLayout microLayout;
        TextView positionText;
        ImageView upImage;
        ImageView lockImage;
        ImageView muteImage;
        ImageView headWearImage;
        ImageView avatarImage;
        TextView nickText;
        SuperTextView clockText;

        RoomQueueInfo queueInfo;
        /**
         * -2 marks a holder with no seat bound. -1 cannot be used for this because it is the
         * owner's seat.
         */
        int micPosition = -2;

        MicViewHolder(View itemView) {
            super(itemView);
            waveView = (WaveView) itemView.findViewById(R.id.waveview);
            microLayout = (FrameLayout) itemView.findViewById(R.id.micro_layout);
            positionText = itemView.findViewById(R.id.tv_position);
            upImage = (ImageView) itemView.findViewById(R.id.up_image);
            lockImage = (ImageView) itemView.findViewById(R.id.lock_image);
            muteImage = itemView.findViewById(R.id.mute_image);
            headWearImage = itemView.findViewById(R.id.iv_head_wear);
            avatarImage = itemView.findViewById(R.id.avatar);
            nickText = itemView.findViewById(R.id.nick);
            clockText = itemView.findViewById(R.id.stv_clock);

            upImage.setOnClickListener(this);
            lockImage.setOnClickListener(this);
            avatarImage.setOnClickListener(this);
        }

        /**
         * Puts the holder back into its unbound look. Because queueInfo becomes null and
         * micPosition becomes -2, onClick ignores clicks until the next bind.
         */
        public void reset() {
            queueInfo = null;
            micPosition = -2;
            microLayout.setBackground(null);
            microLayout.clearAnimation();
            waveView.stop();
            upImage.setVisibility(View.VISIBLE);
            lockImage.setVisibility(View.GONE);
            muteImage.setVisibility(View.GONE);
            avatarImage.setVisibility(View.GONE);
            headWearImage.setImageDrawable(null);
            nickText.setText("号麦位");
            positionText.setBackgroundResource(R.drawable.shape_circle_whire14);
        }

        @Override
        public void onClick(View v) {
            // Clicks are only acted on after bind has stored a seat.
            if (queueInfo != null && micPosition != -2) {
                if (listener == null) {
                    return;
                }
                // Only up_image, lock_image and avatar are given this click handler in the
                // constructor. The up and lock images call updateMember with the seat's member,
                // and the avatar calls removeMember.
                if (v.getId() == R.id.up_image || v.getId() == R.id.lock_image) {
                    listener.updateMember(micPosition, queueInfo.mChatRoomMember);
                } else if (v.getId() == R.id.lock_image) {
                    listener.clearMember(micPosition);
                } else if (v.getId() == R.id.avatar) {
                    listener.removeMember(micPosition);
                } else if (v.getId() == R.id.ll_charm_click) {
                    listener.addMember(micPosition, queueInfo.mChatRoomMember);
                } else if (v.getId() == R.id.iv_red_package) {
                    listener.setMember(micPosition, queueInfo.mChatRoomMember);
                }
            }
        }

        /**
         * queueInfo must not be null, because its fields are read straight away. Each bind starts
         * by clearing the wave and background so a recycled holder does not show the previous
         * seat's animation.
         */
        void bind(RoomQueueInfo queueInfo, final int micPosition) {
            this.queueInfo = queueInfo;
            this.micPosition = micPosition;

            RoomMicInfo roomMicInfo = queueInfo.mRoomMicInfo;
            final ChatRoomMember chatRoomMember = queueInfo.mChatRoomMember;

            //移除晕圈 防止错乱
            waveView.stop();
            microLayout.setBackground(null);
            microLayout.clearAnimation();

            // Shows a one-based seat number: seat 0 shows "1" and the owner seat -1 shows "0".
            positionText.setText(micPosition + 1 + "");

            // 这里是没有人
            if (roomMicInfo == null) {
                //显示站位
                upImage.setVisibility(View.VISIBLE);
                // Without mic info the seat shows the up image at half alpha. The nickname text is
                // left empty for the owner seat.
                lockImage.setVisibility(View.GONE);
                muteImage.setVisibility(View.GONE);
                avatarImage.setVisibility(View.GONE);
                nickText.setAlpha(0.5f);
                positionText.setAlpha(0.5f);
                // 前麦序为-1的为房主位置
                if (micPosition != -1) {
                    nickText.setText("号麦位");
                } else {
                    nickText.setText("");
                }
                positionText.setBackgroundResource(R.drawable.shape_circle_whire14);
                return;
            }

            // 麦上有人
            if (chatRoomMember != null) {
                //有人
                lockImage.setVisibility(View.GONE);
                muteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                // An empty account, or one that does not parse to a positive number, is shown as a
                // vacant seat even though a member object exists.
                if (TextUtils.isEmpty(chatRoomMember.getAccount())|| AccountUtils.toLong(chatRoomMember.getAccount()) <= 0) {
                    //显示站位
                    upImage.setVisibility(View.VISIBLE);
                    avatarImage.setVisibility(View.GONE);
                    // 前麦序为-1的为房主位置
                    if (micPosition != -1) {
                        nickText.setText("号麦位");
                    } else {
                        nickText.setText("");
                    }

                    nickText.setAlpha(0.5f);
                    positionText.setAlpha(0.5f);
                    positionText.setBackgroundResource(R.drawable.shape_circle_whire14);

                    if (clockText != null) {
                        clockText.setVisibility(View.GONE);
                    }
                    return;
                } else {
                    //显示头像
                    upImage.setVisibility(View.GONE);
                    avatarImage.setVisibility(View.VISIBLE);
                    nickText.setVisibility(View.VISIBLE);

                    nickText.setAlpha(1f);
                    positionText.setAlpha(1f);
                    nickText.setText(NickFormatter.format(chatRoomMember.getNick()));
                    // Gender 1 gets the blue badge; any other value gets the red one.
                    positionText.setBackgroundResource(queueInfo.gender == 1 ?
                                    R.drawable.shape_circle_blue : R.drawable.shape_circle_red_f72732);

                    if (TextUtils.isEmpty(chatRoomMember.getAvatar())) {
                        avatarImage.setImageResource(R.drawable.default_avatar);
                    } else {
                        ImageLoader2.loadDefault(context, chatRoomMember.getAvatar(), avatarImage);
                    }

                    // A non-empty "pic" head resource turns on the head-wear overlay. Its
                    // animation interval and version come from the same member.
                    String value = NobleUtil.getHeadResource("pic", chatRoomMember);
                    if (TextUtils.isEmpty(value)) {
                        headWearImage.setVisibility(View.GONE);
                    } else {
                        headWearImage.setVisibility(View.VISIBLE);
                        String intervalString = NobleUtil.getHeadResource("timeInterval", chatRoomMember);
                        // A missing or non-numeric value uses the fallback 0 passed to
                        // StringUtils.toInt.
                        int interval = StringUtils.toInt(intervalString, 0);
                        String versionString = NobleUtil.getHeadResource("wear_version", chatRoomMember);
                        int version = StringUtils.toInt(versionString, 0);
                        NobleUtil.loadHeadWear(R.id.head_tag_id, value, version, interval, headWearImage);
                    }

                    if (clockText != null) {
                        // The countdown runs only while the seat's expiry is in the future and the
                        // seat's uid matches the member sitting on it. For example, an expiry 90 s
                        // ahead shows 01:30 and then counts down each second.
                        if (roomMicInfo.getExpiredTime() - CurrentTimeUtils.getCurrentTime() > 0
                                && AccountUtils.toLong(chatRoomMember.getAccount()) == roomMicInfo.getUid()) {
                            clockText.setVisibility(View.VISIBLE);
                            // The holder's previous timer is kept in the view tag and disposed
                            // first, so a recycled holder never runs two countdowns into the same
                            // text.
                            if (clockText.getTag() != null) {
                                Disposable disposable = (Disposable) clockText.getTag();
                                disposable.dispose();
                            }
                            Disposable disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .takeUntil((Predicate<Long>) x -> roomMicInfo.getExpiredTime() - CurrentTimeUtils.getCurrentTime() < 0)
                                    .doOnComplete(() -> {
                                        clockText.setVisibility(View.GONE);
                                        if (roomMicInfo.getUid() == UserUtils.getUserUid()) {
                                            // Only the client whose user owns this seat asks the
                                            // model to stop the countdown. The result is
                                            // subscribed to without handlers.
                                            AvRoomModel.get().stopCountdown().subscribe();
                                        }
                                    })
                                    .subscribe(each -> {
                                        String times = timeFormat.format(roomMicInfo.getExpiredTime() - CurrentTimeUtils.getCurrentTime());
                                        clockText.setText(times);
                                    });
                            // The timer is stored on the view for the next rebind and in
                            // disposables for detach.
                            clockText.setTag(disposable);
                            disposables.add(disposable);
                        } else {
                            clockText.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // 如果是锁麦
                if (roomMicInfo.isMicLock()) {
                    //显示锁
                    upImage.setVisibility(View.GONE);
                    // A member-less seat keeps its mute flag visible. The lock icon replaces the
                    // up image only when the seat is locked.
                    muteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                    lockImage.setVisibility(View.VISIBLE);
                    avatarImage.setVisibility(View.GONE);
                } else {
                    muteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                    upImage.setVisibility(View.VISIBLE);
                    avatarImage.setVisibility(View.GONE);
                    lockImage.setVisibility(View.GONE);
                }
                // 前麦序为-1的为房主位置
                if (micPosition != -1) {
                    nickText.setText("号麦位");
                } else {
                    nickText.setText("");
                }
                nickText.setAlpha(0.5f);
                positionText.setAlpha(0.5f);
                //没人的麦位，需要清除头饰等
                headWearImage.setImageDrawable(null);
                // Clearing the drawable, animation and any pending Glide load keeps a late image
                // request from putting head wear back on an empty seat.
                headWearImage.clearAnimation();
                GlideApp.with(context)
                        .clear(headWearImage);
                headWearImage.setVisibility(View.GONE);
                positionText.setBackgroundResource(R.drawable.shape_circle_whire14);
                if (clockText != null) {
                    clockText.setVisibility(View.GONE);
                }
            }
        }
    }
}
