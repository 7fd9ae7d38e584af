/*
 * Hosts the room's mic-seat RecyclerView and lays one or two ImageView overlays over each seat to
 * show face animations centred on that seat. A change in the list's vertical bounds posts a
 * relayout. The relayout rebuilds two SparseArrays of overlays (micViews and faceViews) and
 * publishes seat points to AvRoomDataManager.mMicPointMap. While attached, it listens on EventBus
 * for received faces and on a chat-room event stream for face attachments, face clears and seat
 * wave plays. Each face is mapped to a seat by uid through getMicPosition. It is dropped when no
 * overlay exists yet for that seat.
 */
package com.minevo.doudou.avroom.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.minevo.doudou.R;
import com.minevo.doudou.avroom.adapter.MemberActionListener;
import com.minevo.doudou.avroom.adapter.MicSeatAdapter;
import com.minevo.doudou.avroom.adapter.RoomMicAdapter;
import com.minevo.doudou.face.FaceDrawableFactory;
import com.minevo.doudou.ui.widget.magicindicator.buildins.UIUtil;
import com.minevo.xchat_android_core.im.custom.bean.FaceAttachment;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.room.event.ReceiveFaceEvent;
import com.minevo.xchat_android_core.room.face.FaceReceiveInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MicroView extends RelativeLayout implements View.OnLayoutChangeListener {

    private RecyclerView recyclerView;
    /**
     * Overlays keyed by seat position, which is child index minus one, and used for faces from
     * ReceiveFaceEvent; each layoutMicViews call fills and returns the array that replaces it.
     */
    private SparseArray<ImageView> micViews;
    /**
     * A second overlay set at the same positions, used for chat-room face attachments and blanked
     * by clearFaceAttachment and clearFaceAt.
     */
    private SparseArray<ImageView> faceViews;
    private Context context;
    /**
     * Side in pixels of the square whose top-left corner is stored per seat in mMicPointMap. It is
     * 80dp, so at density 2 it is 160 px and the point sits 80 px left and up from the seat
     * centre.
     */
    private int pointWidth;
    private int pointHeight;
    /**
     * Chat-room event subscription, held only between attach and detach.
     */
    private Disposable chatRoomSubscription;
    /**
     * Size of every overlay's layout params, so the face box is centred on the seat.
     */
    private int faceWidth;
    private int faceHeight;

    public MicroView(Context context) {
        this(context, null);
    }

    public MicroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates the layout, turns off item animations so seat updates do not animate, listens for
     * the list's layout changes and binds the seat adapter; the dp sizes are converted once here.
     */
    private void initViews(Context context) {
        this.context = context;
        RelativeLayout.inflate(context, R.layout.layout_micro_view, this);
        recyclerView = (RecyclerView) findViewById(com.tiantian.seekdreams.R.id.recycler_view);
        recyclerView.setItemAnimator(null);
        recyclerView.addOnLayoutChangeListener(this);
        // getAdapter later casts the list's adapter to MicSeatAdapter.
        new RoomMicAdapter(this.context).bindToRecyclerView(recyclerView);

        pointWidth = UIUtil.dip2px(this.context, 80.0);
        pointHeight = UIUtil.dip2px(this.context, 80.0);

        faceWidth = UIUtil.dip2px(this.context, 80.0);
        faceHeight = UIUtil.dip2px(this.context, 80.0);

        // Capacity 9 matches the nine seat points onReceiveFace expects in mMicPointMap.
        micViews = new SparseArray<>(9);
        faceViews = new SparseArray<>(9);
    }

    /**
     * Disposes the adapter's pending work, resets every visible seat holder, then blanks overlays
     * in both arrays.
     */
    public void clearAllFaces() {
        getAdapter().disposeAll();
        // 停止所有播放组件
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
            if (viewHolder instanceof MicSeatAdapter.MicViewHolder) {
                MicSeatAdapter.MicViewHolder micViewHolder = (MicSeatAdapter.MicViewHolder) viewHolder;
                micViewHolder.reset();
            }
        }

        // 清理Drawable对象
        for (int i = -1; i < micViews.size() - 1; i++) {
            ImageView imageView = micViews.get(i);
            if (imageView != null) {
                imageView.setImageDrawable(null);
                imageView.clearAnimation();
            }
        }
        for (int i = -1; i < faceViews.size() - 1; i++) {
            ImageView imageView = faceViews.get(i);
            if (imageView != null) {
                imageView.setImageDrawable(null);
                imageView.clearAnimation();
            }
        }
    }

    /**
     * Each seat position is shifted by one to get the child index, reversing the i - 1 mapping in
     * layoutMicViews. For example, position 0 plays the wave in child 1, and positions whose child
     * index reaches the child count are skipped.
     */
    public void playWaveAnimations(List<Integer> indexList) {
        int itemCount = recyclerView.getChildCount();
        for (int i = 0; i < indexList.size(); i++) {
            int index = indexList.get(i);
            index++;
            if (index < itemCount) {
                View view = recyclerView.getChildAt(index);
                // Children without a waveview are skipped by the null check.
                WaveView wave = view.findViewById(R.id.waveview);
                if (wave != null) {
                    wave.play();
                }
            }
        }
    }

    /**
     * Builds a fresh array, creating and adding a new ImageView for every visible child and
     * recomputing the seat points.
     */
    public SparseArray<ImageView> newMicViews() {
        return layoutMicViews(null);
    }

    public MicSeatAdapter getAdapter() {
        return (MicSeatAdapter) recyclerView.getAdapter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow undoes both this registration and the subscription below.
        EventBus.getDefault().register(this);

        // Every chat-room event is routed to handleRoomEvent.
        chatRoomSubscription = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(new Consumer<RoomEvent>() {
            @Override
            public void accept(RoomEvent roomEvent) throws Exception {
                handleRoomEvent(roomEvent);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        recyclerView.removeOnLayoutChangeListener(this);
        if (chatRoomSubscription != null) {
            chatRoomSubscription.dispose();
            // Nulling the field lets a later attach start from a clean reference.
            chatRoomSubscription = null;
        }
    }

    /**
     * True when no relayout is queued; onLayoutChange clears it while a posted relayout waits, so
     * a burst of layout changes yields one relayout.
     */
    private boolean layoutPending = true;

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only changes to the top or bottom edge count; a change in left or right alone triggers
        // nothing.
        if (top != oldTop || bottom != oldBottom) {
            if (layoutPending) {
                layoutPending = false;
                // Posting defers the work until the current layout pass has finished, so
                // getLocationInWindow reads the new child positions.
                recyclerView.post(() -> {
                    layoutPending = true;
                    // Both arrays are relaid in turn, and each call rewrites mMicPointMap with the
                    // same points.
                    micViews = layoutMicViews(micViews);
                    faceViews = layoutMicViews(faceViews);
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFace(ReceiveFaceEvent event) {
        List<FaceReceiveInfo> faceReceiveInfos = event.getFaceReceiveInfos();

        // If seat points were never computed or do not number exactly nine, both overlay arrays
        // are rebuilt, which also recomputes mMicPointMap.
        if (AvRoomDataManager.get().mMicPointMap == null || AvRoomDataManager.get().mMicPointMap.size() != 9) {
            micViews = newMicViews();
            faceViews = newMicViews();
        }

        if (faceReceiveInfos != null && faceReceiveInfos.size() > 0) {
            // admin is false, so these faces go to micViews, with autoPlay, loop and keep all
            // true.
            showFaceReceiveInfos(faceReceiveInfos, false, true, true, true);
        }
    }

    /**
     * The listener is set only when the adapter is a MicSeatAdapter; otherwise the call does
     * nothing.
     */
    public void setOnMicroItemClickListener(MemberActionListener listener) {
        if (recyclerView != null) {
            if (recyclerView.getAdapter() instanceof MicSeatAdapter) {
                ((MicSeatAdapter) recyclerView.getAdapter()).setListener(listener);
            }
        }
    }

    /**
     * Codes 45, 46 and 47 show the message's face attachment with different autoPlay, loop and
     * keep flags, 48 clears it and 13 plays seat waves. Null events, code 0 and other codes are
     * ignored. Each attachment code needs a FaceAttachment, since it is cast without a check.
     */
    private void handleRoomEvent(RoomEvent roomEvent) {
        if (roomEvent != null) {
            if (roomEvent.getEvent() != 0) {
                switch (roomEvent.getEvent()) {
                    case 45:
                        showFaceAttachment((FaceAttachment) roomEvent.getChatRoomMessage().getAttachment(), true, false, false);
                        break;
                    case 46:
                        showFaceAttachment((FaceAttachment) roomEvent.getChatRoomMessage().getAttachment(), false, true, true);
                        break;
                    case 47:
                        showFaceAttachment((FaceAttachment) roomEvent.getChatRoomMessage().getAttachment(), true, true, false);
                        break;
                    case 48:
                        clearFaceAttachment((FaceAttachment) roomEvent.getChatRoomMessage().getAttachment());
                        break;
                    case 13: // 播放麦位律动动画
                        playWaveAnimations(roomEvent.getMicPositionList());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Finds the sender's seat and blanks only its faceViews overlay; a position below -1 or a
     * missing overlay returns early.
     */
    private void clearFaceAttachment(FaceAttachment attachment) {
        int index = AvRoomDataManager.get().getMicPosition(attachment.getUid());
        if (index < -1) {
            return;
        }
        ImageView imageView = faceViews.get(index);
        if (imageView == null) {
            return;
        }

        imageView.setImageDrawable(null);
        imageView.clearAnimation();
    }

    /**
     * A missing or empty face list returns early; otherwise the faces go to faceViews as admin
     * faces.
     */
    private void showFaceAttachment(FaceAttachment attachment, boolean autoPlay, boolean loop, boolean keep) {
        List<FaceReceiveInfo> faceReceiveInfos = attachment.getFaceReceiveInfos();
        if (faceReceiveInfos == null || faceReceiveInfos.size() <= 0) {
            return;
        }
        showFaceReceiveInfos(faceReceiveInfos, true, autoPlay, loop, keep);
    }

    /**
     * For each visible child, it finds the seat's window position and places or moves the overlay
     * at position i - 1 so it is centred on the seat. It also records a point for that position.
     * The passed array is filled in place, or a new one is made when it is null.
     */
    public SparseArray<ImageView> layoutMicViews(SparseArray<ImageView> micViews) {
        if (micViews == null) {
            micViews = new SparseArray<>(9);
        }

        SparseArray<Point> points = new SparseArray<>();

        int childCount = recyclerView.getChildCount();
        Log.d("GiftAnimation", "setMicCenterPoint: count of children: " + childCount);
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            int[] location = new int[2];
            int[] nickLocation = new int[2];
            // micro_layout falls back to the whole child, but each child must contain a nick view,
            // since its location is read without a null check.
            View micro = child.findViewById(R.id.micro_layout);
            View nicknameView = child.findViewById(R.id.nick);

            if (micro == null) {
                micro = child;
            }
            micro.getLocationInWindow(location);
            nicknameView.getLocationInWindow(nickLocation);

            int halfWidth = micro.getWidth() / 2;
            int halfHeight = micro.getHeight() / 2;
            // Example: a seat at window x 100 with width 200 gives centre x 200; with pointWidth
            // 160 px the stored point x is 120.
            int centerX = location[0] + halfWidth;
            int centerY = location[1] + halfHeight;
            int pointX = centerX - pointWidth / 2;
            int pointY = centerY - pointHeight / 2;

            // Child 0 is stored under key -1, child 1 under 0, and so on.
            int position = i - 1;
            ImageView imageView = micViews.get(position);

            // 布局参数
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(faceWidth, faceHeight);
            micro.getLocationInWindow(location);

            int[] rootLocation = new int[2];
            MicroView.this.getLocationInWindow(rootLocation);
            // Subtracting this layout's own window origin converts to local coordinates before
            // centring the face box. For example, seat left 300, root left 0, seat width 120 and
            // face width 160 give 300 + 60 - 80 = 280.
            layoutParams.leftMargin = location[0] - rootLocation[0] + micro.getWidth() / 2 - faceWidth / 2;
            layoutParams.topMargin = location[1] - rootLocation[1] + micro.getHeight() / 2 - faceHeight / 2;
            // New overlays are added above the list; existing ones only get new params, which
            // requests a relayout.
            if (imageView == null) {
                imageView = new ImageView(context);
                micViews.put(position, imageView);
                imageView.setLayoutParams(layoutParams);
                MicroView.this.addView(imageView);
            } else {
                imageView.setLayoutParams(layoutParams);
            }
            points.put(position, new Point(pointX, pointY));
        }

        // The whole map is replaced, so seats not currently visible lose their points.
        AvRoomDataManager.get().mMicPointMap = points;
        return micViews;
    }

    @SuppressLint("CheckResult")
    private void showFaceReceiveInfos(List<FaceReceiveInfo> faceReceiveInfos, boolean admin, boolean autoPlay, boolean loop, boolean keep) {
        for (FaceReceiveInfo faceReceiveInfo : faceReceiveInfos) {
            // 寻找位置
            int index = AvRoomDataManager.get().getMicPosition(faceReceiveInfo.getUid());
            // Positions from -1 upward are used; lower values skip this info.
            if (index < -1) {
                continue;
            }
            ImageView imageView;
            if (admin) {
                imageView = faceViews.get(index);
            } else {
                imageView = micViews.get(index);
            }
            if (imageView == null) {
                continue;
            }

            ImageView finalImageView = imageView;
            FaceDrawableFactory.createFaceAnimation(faceReceiveInfo
                    , context
                    , imageView.getWidth()
                    , imageView.getHeight()
                    , autoPlay
                    , loop
                    , keep)
                    .subscribe((drawable, throwable) -> {
                        if (drawable != null) {
                            // 停止动画
                            Drawable oldDrawable = finalImageView.getDrawable();
                            // A previous frame animation on the overlay is stopped before it is
                            // replaced.
                            if (oldDrawable instanceof AnimationDrawable) {
                                // 将前一帧程序停止
                                AnimationDrawable anim = (AnimationDrawable) oldDrawable;
                                anim.stop();
                                finalImageView.clearAnimation();
                            }

                            // 开始动画
                            finalImageView.setImageDrawable(drawable);
                            finalImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            // The animation is set to run through once, then started.
                            drawable.setOneShot(true);
                            drawable.start();
                        }
                    });

        }
    }

    /**
     * Blanks the faceViews overlay at a seat position; positions with no overlay are ignored.
     */
    public void clearFaceAt(int index) {
        ImageView imageView = faceViews.get(index);
        if (imageView == null) {
            return;
        }

        // 清理Drawable对象
        imageView.setImageDrawable(null);
        imageView.clearAnimation();
    }

}
