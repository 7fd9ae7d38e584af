/*
 * Binds the room's microphone seats into a four-column grid whose first cell fills a whole row.
 * Adapter positions are one past seat indexes, so position 0 is seat -1 and gets the boss layout,
 * with a leave-mode placeholder and a red-envelope icon. Position 8 gets the king-seat layout with
 * rotating and star animations, and all other positions get the charm layout. All three holders
 * build on MicSeatAdapter.MicViewHolder's bind and, through CharmMicViewHolder, add a live charm
 * value that LiveData observers on each seat's GiftValueData keep updated, with a long-press popup
 * for large values. Seat data is read from AvRoomDataManager on every bind.
 */
package com.minevo.doudou.avroom.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.goldbox.PrizeAnimUtils;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.doudou.ui.widget.util.DensityUtil;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.giftvalue.bean.GiftValueData;
import com.minevo.xchat_android_core.room.giftvalue.helper.GiftValueFormat;
import com.minevo.xchat_android_core.utils.ActivityUtil;
import com.minevo.xchat_android_library.utils.AccountUtils;

/**
 * @describe 房间麦位的adapter
 */
public class RoomMicAdapter extends MicSeatAdapter {

    /**
     * View-type ids returned by getItemViewType: BOSS_TYPE for position 0, GUARDS_TYPE for
     * position 8 and KING_SEAT (0) for every other position.
     */
    private static final int BOSS_TYPE = 1;
    private static final int GUARDS_TYPE = 2;
    private static final int KING_SEAT = 0;

    public RoomMicAdapter(Context context) {
        super(context);
    }

    /**
     * The layout manager is set before the adapter, so onAttachedToRecyclerView already finds a
     * GridLayoutManager and installs the span lookup.
     */
    public void bindToRecyclerView(RecyclerView rv) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(this);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position 0 spans all 4 columns and every other cell spans 1. So positions
                    // 1-4 fill the second row and 5-8 the third.
                    return (position == 0) ? 4 : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        AvRoomDataManager roomDataManager = AvRoomDataManager.get();
        // 麦位从0开始，adapter位置比麦位大1
        RoomQueueInfo roomQueueInfo = roomDataManager.getRoomQueueMemberInfoByMicPosition(position - 1);
        // Without queue info the holder is not rebound and keeps what it showed before.
        if (roomQueueInfo == null) {
            return;
        }

        MicSeatAdapter.MicViewHolder viewHolder = (MicSeatAdapter.MicViewHolder) holder;
        viewHolder.bind(roomQueueInfo, position - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Position 0 gets the boss holder, the KING_SEAT type (every position but 0 and 8) gets
        // the plain charm holder, and the remaining type (position 8) gets KingMicViewHolder with
        // list_item_micro_king.
        if (viewType == BOSS_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_boss_micro, parent, false);
            return new BossMicViewHolder(view);
        } else if (viewType == KING_SEAT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_micro, parent, false);
            return new CharmMicViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_micro_king, parent, false);
            return new KingMicViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        if (0 == position) {
            type = BOSS_TYPE;
        } else if (8 == position) {
            type = GUARDS_TYPE;
        } else {
            type = KING_SEAT;
        }
        return type;
    }

    /**
     * Seat -1 holder. It adds the red-envelope icon and, while the seat is empty in leave mode, a
     * placeholder with the avatar and nickname stored in AvRoomDataManager.
     */
    public class BossMicViewHolder extends CharmMicViewHolder {

        CircleImageView leaveModeAvatar;
        TextView leaveModeLabel;
        ImageView redPackageIcon;

        BossMicViewHolder(View itemView) {
            super(itemView);
            ImageView ivState = (ImageView) itemView.findViewById(R.id.tv_state);
            //离去模式
            leaveModeLabel = itemView.findViewById(R.id.tv_label_leave_mode);
            leaveModeAvatar = (CircleImageView) itemView.findViewById(R.id.iv_bg_leave_mode);
            redPackageIcon = itemView.findViewById(R.id.iv_red_package);

            // Red-envelope taps go to this holder's onClick, which only defers to the parent
            // handler.
            redPackageIcon.setOnClickListener(this);
        }


        @Override
        void bind(RoomQueueInfo roomQueueInfo, int position) {
            super.bind(roomQueueInfo, position);
            // With no current room the leave-mode views keep their earlier visibility.
            RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (currentRoomInfo == null) {
                return;
            }

            // The icon is only ever made visible here, so with the switch off it keeps whatever
            // visibility it already has.
            if (InitialModel.get().getCacheInitInfo().isRedEnvelopeSwitch()) {
                redPackageIcon.setVisibility(View.VISIBLE);
            }

            // The placeholder shows only when the seat is empty and the room is in leave mode. A
            // seated member or normal mode hides both leave-mode views.
            if (null == roomQueueInfo.mChatRoomMember) {
                if (currentRoomInfo.isLeaveMode()) {
                    //离去模式
                    leaveModeLabel.setVisibility(View.VISIBLE);
                    leaveModeAvatar.setVisibility(View.VISIBLE);

                    avatarImage.setVisibility(View.VISIBLE);
                    lockImage.setVisibility(View.INVISIBLE);
                    upImage.setVisibility(View.INVISIBLE);

                    ImageLoader2.loadDefault(avatarImage.getContext(),
                            AvRoomDataManager.get().avatar, avatarImage);
                    nickText.setText(AvRoomDataManager.get().nick);
                } else {
                    //离去模式
                    leaveModeAvatar.setVisibility(View.GONE);
                    leaveModeLabel.setVisibility(View.GONE);
                }
            } else {
                //离去模式
                leaveModeAvatar.setVisibility(View.GONE);
                leaveModeLabel.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }
    }

    /**
     * Adds a charm-value badge to the seat. The badge views can be absent from a layout, and
     * isViewMissing then stops all charm work.
     */
    class CharmMicViewHolder extends MicSeatAdapter.MicViewHolder {
        TextView charmValueView;
        View charmClickView;

        CharmMicViewHolder(View itemView) {
            super(itemView);
            charmValueView = itemView.findViewById(R.id.tv_charm_value);
            charmClickView = itemView.findViewById(R.id.ll_charm_click);
        }

        private boolean isViewMissing() {
            return charmValueView == null || charmClickView == null;
        }

        @Override
        void bind(RoomQueueInfo roomQueueInfo, int position) {
            super.bind(roomQueueInfo, position);
            // view为null时直接返回
            if (isViewMissing()) {
                return;
            }

            // The badge is hidden when gift values are off, seat data is incomplete, or the seat
            // is empty. The one exception is the empty seat -1 in leave mode: with position -1, no
            // member and isLeaveMode true, binding goes on.
            if (!AvRoomDataManager.get().isShowGiftValue()
                    || roomQueueInfo == null || roomQueueInfo.mRoomMicInfo == null
                    || (roomQueueInfo.mChatRoomMember == null
                    && !(AvRoomDataManager.get().isLeaveMode && position == -1))) {
                charmClickView.setVisibility(View.GONE);
                return;
            }

            // With no gift data the badge keeps its previous visibility.
            GiftValueData giftValueData = roomQueueInfo.giftValueData;
            if (giftValueData == null) {
                return;
            }

            charmClickView.setVisibility(View.VISIBLE);
            charmClickView.setOnClickListener(this);

            // 先移除之前的订阅
            giftValueData.removeObserver();

            // A null or false value hides the badge.
            Observer<Boolean> ldShowObserver = show -> charmClickView.setVisibility(show != null && show ? View.VISIBLE : View.GONE);
            giftValueData.getLdShow().observeForever(ldShowObserver);
            giftValueData.setShowObserver(ldShowObserver);

            // 观察者是 lambda 对象, 这里 lambda 对象需要赋值到一个变量上, 以便后面 setValueObserver 存值。
            Observer<Long> ldValueObserver = charmValue -> {
                if (charmValue == null) {
                    return;
                }
                // view为null时直接返回
                if (isViewMissing()) {
                    return;
                }
            // Each new value also replaces the long-press handler. Below 1,000,000 the long press
            // returns false and stays unconsumed, so no popup appears.
            charmValueView.setText(GiftValueFormat.longToString(charmValue));
            charmClickView.setOnLongClickListener(v -> {
                if (charmValue < 1000000) {
                    return false;
                }

                View contentView = View.inflate(context, R.layout.popwindow_mic_charm_value, null);
                SuperTextView stvCharmValue = contentView.findViewById(R.id.stv_mic_charm_value);
                long charmCount = charmValue;
                // Values from 100,000,000 up are capped as text. For example, 2,500,000 shows
                // "2500000" and 150,000,000 shows "99999999+".
                stvCharmValue.setText(charmCount < 100000000 ? String.valueOf(charmCount) : "99999999+");

                // -2 is WRAP_CONTENT for both sides, and the window takes focus.
                PopupWindow pw = new PopupWindow(contentView, -2, -2, true);
                //背景透明度  0.7灰色
                ActivityUtil.addAlpha(context, 0.7f);
                // Measuring first gives the content width that the offset math below needs.
                pw.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                pw.setOutsideTouchable(true);
                pw.setFocusable(true);
                // A non-null background lets outside touches dismiss the window on older Android
                // releases.
                pw.setBackgroundDrawable(new BitmapDrawable());
                int swidth = pw.getContentView().getMeasuredWidth();
                int[] locations = new int[2];
                charmClickView.getLocationOnScreen(locations);
                int sw = DensityUtil.getScreenWidth(context);
                // left is the space from the badge's left edge to the screen's right edge, less
                // 1dp.
                int left = sw - locations[0] - DensityUtil.dip2px(context, 1.0);
                // showAsDropDown with -offsetX puts the popup's horizontal center on the badge's
                // left edge.
                int offsetX = swidth / 2;
                // If the right half would not fit, the popup moves further left. For example, with
                // width 200 and left 60, offsetX becomes 140 plus 2dp, so the right edge ends 3dp
                // inside the screen, and the moving arrow is placed 140 minus 6.5dp from the
                // popup's left so it still points at the badge.
                if (left < offsetX) {
                    View ivCenterArrow = contentView.findViewById(R.id.iv_center_arrow);
                    View ivMoveArrow = contentView.findViewById(R.id.iv_move_arrow);
                    ivCenterArrow.setVisibility(View.GONE);
                    ivMoveArrow.setVisibility(View.VISIBLE);
                    if (ivMoveArrow.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) ivMoveArrow.getLayoutParams()).leftMargin
                                = offsetX + offsetX - left - DensityUtil.dip2px(context, 6.5);
                    }
                    offsetX = offsetX + offsetX - left + DensityUtil.dip2px(context, 2.0);
                }

                // Raises the popup 58.5dp so it sits above the badge rather than below it.
                int offsetY = DensityUtil.dip2px(context, 58.5);
                pw.showAsDropDown(charmClickView, -offsetX, -offsetY);
                // Undoes the dimming applied by addAlpha when the popup opened.
                pw.setOnDismissListener(() -> ActivityUtil.removeAlpha(context));

                return true;
            });
            };
            giftValueData.getLdValue().observeForever(ldValueObserver);
            giftValueData.setValueObserver(ldValueObserver);
        }
    }

    /**
     * Position-8 seat holder. When the seat is occupied it spins kingBgFrame, and when empty it
     * shows kingFrame with stars popping one after another.
     */
    public class KingMicViewHolder extends CharmMicViewHolder {
        ImageView[] starViews;

        FrameLayout kingFrame;
        FrameLayout kingBgFrame;

        private RotateAnimation rotateAnimation;

        private int starIndex;
        private ValueAnimator starAnimator;

        KingMicViewHolder(View itemView) {
            super(itemView);
            starViews = new ImageView[3];
            // 星星动画
            starViews[0] = itemView.findViewById(R.id.iv_star1);
            starViews[1] = itemView.findViewById(R.id.iv_star2);
            starViews[2] = itemView.findViewById(R.id.iv_star3);

            ImageView ivChair = itemView.findViewById(R.id.iv_boss_chair);
            // 默认显示
            kingFrame = itemView.findViewById(R.id.fl_king);
            // 有人时显示
            kingBgFrame = itemView.findViewById(R.id.fl_king_bg);
        }

        /**
         * The index grows before a star is picked, so the first star is index 1, then 2, 0, 1 and
         * so on. Each animator's end starts the next one, and the chain stops only when bind or
         * reset removes the listeners and cancels.
         */
        private void startStarAnimation() {
            starIndex++;
            ImageView star = starViews[starIndex % starViews.length];
            starAnimator = PrizeAnimUtils.createPopAnimator(star);
            starAnimator.start();
            starAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    startStarAnimation();
                    starAnimator.removeListener(this);
                }
            });
        }

        @Override
        void bind(RoomQueueInfo roomQueueInfo, int position) {
            super.bind(roomQueueInfo, position);
            // 如果被锁了，直接不显示王座麦位
            if (roomQueueInfo.mRoomMicInfo.isMicLock()) {
                kingFrame.setVisibility(View.GONE);
                return;
            }

            ChatRoomMember member = roomQueueInfo.mChatRoomMember;

            upImage.setImageResource(R.drawable.bg_micro_8);

            // Built once per holder and reused: a linear, endless turn around the view center, 6
            // seconds per turn.
            if (rotateAnimation == null) {
                rotateAnimation = new RotateAnimation(
                        0f, 359f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(6000);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setRepeatMode(Animation.RESTART);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setRepeatCount(Animation.INFINITE);
            }

            // The seat counts as occupied only when the account is non-empty and converts to a
            // positive long.
            if (member != null && !TextUtils.isEmpty(member.getAccount())
                    && AccountUtils.toLong(member.getAccount()) > 0) {
                // Setting the index to zero lets the next empty-seat bind start the stars again.
                starIndex = 0;
                kingFrame.setVisibility(View.GONE);

                if (starAnimator != null) {
                    starAnimator.removeAllListeners();
                    starAnimator.cancel();
                }

                kingBgFrame.setVisibility(View.VISIBLE);
                kingBgFrame.startAnimation(rotateAnimation);
            } else {
                kingFrame.setVisibility(View.VISIBLE);
                kingBgFrame.setVisibility(View.GONE);
                rotateAnimation.cancel();

                // A nonzero index means the star chain has already started, so repeated binds of
                // an empty seat do not start a second chain.
                if (starIndex == 0) {
                    startStarAnimation();
                }
            }
        }

        /**
         * starIndex is left as it is, so after a reset the stars restart only once an occupied
         * bind has set it back to zero.
         */
        @Override
        public void reset() {
            super.reset();
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
            }

            if (starAnimator != null) {
                starAnimator.removeAllListeners();
                starAnimator.cancel();
            }
        }
    }
}
