/*
 * Subscribes to chat-room events and turns gifts, lucky gifts and magic into overlay animations on
 * this FrameLayout. Each gift receipt flies an image from the sender's seat to the target's seat;
 * a batch totalling at least 520 or carrying an effect posts a delayed code-0 message, and
 * effectView plays those one at a time via pendingGifts and onEffectFinished. Magic receipts move
 * pooled SVGAImageViews along a random curve, and their explosions run singly through magicQueue,
 * code-1 messages and playNextMagic. Parsed SVGA entities are cached per URL; release, run on
 * detach, stops the handler, pool and subscription.
 */
package com.minevo.doudou.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.coorchice.library.d.a_2;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.bugly.crashreport.CrashReport;
import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.doudou.ui.widget.magicindicator.buildins.UIUtil;
import com.minevo.xchat_android_core.DemoCache;
import com.minevo.xchat_android_core.gift.GiftModel;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.gift.bean.GiftListInfo;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.MultiLuckyGiftReceiveInfo;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.initial.bean.InitInfo;
import com.minevo.xchat_android_core.magic.MagicModel;
import com.minevo.xchat_android_core.magic.ObjectPool;
import com.minevo.xchat_android_core.magic.bean.MagicInfo;
import com.minevo.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.minevo.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.utils.InitialUtils;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.ScreenUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class GiftV2View extends FrameLayout implements GiftEffectView.GiftEffectListener {
    /**
     * FIFO of receipts waiting for effectView; the head is removed as soon as it is handed to
     * play, so the list holds only receipts not yet started.
     */
    private List<GiftReceiveInfo> pendingGifts;
    /**
     * Carries the delayed effect messages (what 0 and 1) and the lucky-bag removal runnables;
     * release clears all of them at once.
     */
    private GiftHandler handler;
    private SVGAImageView magicExplodeView;
    /**
     * Explosions to show one after another; index 0 is the one playing or about to play, and only
     * playNextMagic removes it.
     */
    private List<MagicReceivedInfo> magicQueue;
    private int screenWidth;
    private int screenHeight;
    /**
     * Both item sizes are 80dp, so every flying gift and pooled magic view is a square of the same
     * side.
     */
    private int itemWidth;
    /**
     * Set only by release; GiftViewPool.returnObject reads it so views are not removed from this
     * layout after teardown.
     */
    private boolean destroyed = false;
    private int itemHeight;
    /**
     * Optional fallback target for getSeatPoint when a receiver has no seat point.
     */
    private View onlineView;
    /**
     * Subscription to the room event stream made in init; disposing it in release stops further
     * dispatchRoomEvent calls.
     */
    private Disposable disposable;
    private Context context;
    private GiftEffectView effectView;
    private SVGAParser parser;
    private GiftViewPool viewPool;
    /**
     * Parsed SVGA entities keyed by the animation URL string, filled after each successful load in
     * playMagicEffect and in the explosion handler.
     */
    private HashMap<String, SVGAVideoEntity> entityCache;

    /**
     * Every constructor delegates down to the three-argument form, so init runs exactly once per
     * instance.
     */
    public GiftV2View(Context context) {
        this(context, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releasing here means queued handler work, pooled views and the event subscription do not
        // outlive the window.
        release();
    }

    /**
     * A null view keeps getSeatPoint's fixed top-right fallback point.
     */
    public void setOnlineView(View onlineView) {
        this.onlineView = onlineView;
    }

    public GiftV2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Resolves the base gift from the first receipt's lucky gift id, flies each receipt's own
     * prize gift to its target, then sends one summary receipt to the effect queue. Example:
     * prizes A (price 100, num 2, no effect) and B (price 300, num 1, with effect URL) give
     * totalGift 500 and prize 300; B's URL is copied onto the base gift, so the summary is posted
     * despite 500 being under 520.
     */
    private void dispatchLuckyGift(List<GiftReceiveInfo> giftReceiveInfoLists) {
        // An empty list produces no animation and no message.
        if (giftReceiveInfoLists.size() > 0) {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            int luckyGiftId = giftReceiveInfoLists.get(0).getLuckGiftId();
            a_2.a("luckyGiftId = " + luckyGiftId + "giftId=" + giftReceiveInfoLists.get(0).getGiftId());
            // The cached gift list is searched first; when it has no match, the fallback picks the
            // type-3 gift whose id equals the init info's red packet gift id.
            GiftInfo giftInfo = findGiftInfoById2(luckyGiftId);
            if (giftInfo == null) {
                List<GiftInfo> redpacketGiftInfos = GiftModel.get().getGiftInfosByType(3);
                InitInfo mInitInfo = InitialModel.get().getCacheInitInfo();
                if (redpacketGiftInfos != null && mInitInfo != null) {
                    for (GiftInfo pakegiftInfo : redpacketGiftInfos) {
                        //如果有对应红包礼物使用对应的
                        if (mInitInfo.getRedPacketGiftId() == pakegiftInfo.getGiftId()) {
                            giftInfo = pakegiftInfo;
                            break;
                        }
                    }
                }
            }
            // Without a room or a resolved base gift nothing is shown, not even the per-receipt
            // flights.
            if (roomInfo == null || giftInfo == null) {
                return;
            }
            if (AvRoomDataManager.get().mIsNeedGiftEffect) {
                // The bag animation is removed 1400 ms later through the handler, so release also
                // cancels that pending removal.
                ImageView view = createLuckyBagView(luckyGiftId);
                handler.postDelayed(() -> removeView(view), 1400);
            }
            int totalGift = 0;
            int prize = 0;
            for (int i = 0; i < giftReceiveInfoLists.size(); i++) {
                GiftReceiveInfo receiveInfo = giftReceiveInfoLists.get(i);
                SparseArray<Point> micPointMap = AvRoomDataManager.get().mMicPointMap;
                // The gift carried in the message is used when it has an image URL. Otherwise the
                // model lookup is used. If both are missing, the receipt is skipped.
                GiftInfo currentGiftInfo = (null != receiveInfo.getGift() && !TextUtils.isEmpty(receiveInfo.getGift().getGiftUrl())) ? receiveInfo.getGift() : GiftModel.get().findGiftInfoById(receiveInfo.getGiftId());
                if (currentGiftInfo == null) {
                    continue;
                }
                // A sender without a seat point gives a null start, which playGiftBurst replaces
                // with the top-centre position.
                playGiftBurst(micPointMap.get(AvRoomDataManager.get().getMicPosition(receiveInfo.getUid())),
                        getSeatPoint(receiveInfo.getTargetUid()), currentGiftInfo);
                // Price times count, summed over all receipts; e.g. price 10 with num 52 adds 520.
                totalGift += currentGiftInfo.getGoldPrice() * receiveInfo.getGiftNum();
                if (currentGiftInfo.isHasEffect() && !StringUtil.isEmpty(currentGiftInfo.getVggUrl())) {
                    // Only the most expensive prize that has an effect and a vgg URL wins; ties
                    // keep the earlier one because the test is strictly greater.
                    if (currentGiftInfo.getGoldPrice() > prize) {
                        prize = currentGiftInfo.getGoldPrice();
                        // These setters change the base gift object itself, so the flag and URL
                        // remain on it after this call.
                        giftInfo.setHasEffect(true);
                        giftInfo.setVggUrl(currentGiftInfo.getVggUrl());
                    }
                }
            }
            // The summary takes sender, target and names from the first receipt only; the other
            // receipts contribute to the count and total.
            GiftReceiveInfo giftReceiveInfo = giftReceiveInfoLists.get(0);
            if (totalGift >= 520 || giftInfo.isHasEffect()) {
                Message message = Message.obtain();
                message.what = 0;
                GiftReceiveInfo giftReceiveInfoTemp = new GiftReceiveInfo();
                giftReceiveInfoTemp.setUid(giftReceiveInfo.getUid());
                giftReceiveInfoTemp.setGiftNum(giftReceiveInfo.getGiftNum());
                giftReceiveInfoTemp.setTargetUid(giftReceiveInfo.getTargetUid());
                giftReceiveInfoTemp.setNick(giftReceiveInfo.getNick());
                giftReceiveInfoTemp.setAvatar(giftReceiveInfo.getAvatar());
                giftReceiveInfoTemp.setTargetAvatar(giftReceiveInfo.getTargetAvatar());
                giftReceiveInfoTemp.setTargetNick(giftReceiveInfo.getTargetNick());
                giftReceiveInfoTemp.setLuckGiftId(giftReceiveInfo.getLuckGiftId());
                // Person count is the number of receipts, which for a multi lucky gift is one per
                // target.
                giftReceiveInfoTemp.setPersonCount(giftReceiveInfoLists.size());
                giftReceiveInfoTemp.setGiftId(giftInfo.getGiftId());
                giftReceiveInfoTemp.setTotalCoin(totalGift);
                giftReceiveInfoTemp.setGift(giftInfo);
                message.obj = giftReceiveInfoTemp;
                // The 200 ms delay lets the flight animations start before the effect; GiftHandler
                // then passes the receipt to enqueueGiftEffect.
                handler.sendMessageDelayed(message, 200);
            }
        }
    }

    /**
     * Path animations play for every receipt, but at most one explosion is queued per call: the
     * first receipt flagged to show it. Example: three targets where only the second is flagged
     * give three flights and one queued explosion.
     */
    private void enqueueMagicExplode(List<MagicReceivedInfo> magicReceivedInfos) {
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
            return;
        }
        if (magicReceivedInfos.size() <= 0) {
            return;
        }
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        boolean needShowMagicReceivedInfo = false;
        MagicReceivedInfo magicReceivedInfo = null;
        for (MagicReceivedInfo explodeInfo : magicReceivedInfos) {
            if (explodeInfo.isNeedShowExplodeEffect()) {
                needShowMagicReceivedInfo = true;
                magicReceivedInfo = explodeInfo;
                break;
            }
        }
        for (MagicReceivedInfo info : magicReceivedInfos) {
            // getSeatPoint never returns null, so end is always set; a null start is replaced in
            // playMagicEffect.
            Point start = AvRoomDataManager.get().mMicPointMap.get(AvRoomDataManager.get().getMicPosition(info.getUid()));
            Point end = getSeatPoint(info.getTargetUid());
            playMagicEffect(start, end, info);
        }
        // ArrayList.add returns true, so the flag alone decides whether anything is queued.
        if (needShowMagicReceivedInfo && magicQueue.add(magicReceivedInfo)) {
            // If other explosions were already queued, this one waits until playNextMagic reaches
            // it.
            if (magicQueue.size() != 1) {
                return;
            }
            // The first explosion is not posted while magicExplodeView.a() returns true.
            if (magicExplodeView.a()) {
                return;
            }
            Message message = Message.obtain();
            message.what = 1;
            message.obj = magicQueue.get(0);
            handler.sendMessage(message);
        }
    }

    /**
     * Wraps a single lucky-gift receipt so it shares the batch path with multi lucky gifts.
     */
    public void handleLuckyGift(GiftReceiveInfo giftReceiveInfo) {
        List<GiftReceiveInfo> giftReceiveInfos = new ArrayList<>();
        giftReceiveInfos.add(giftReceiveInfo);
        dispatchLuckyGift(giftReceiveInfos);
    }

    public GiftV2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Chooses the red-bag or lucky-bag frame animation by InitialUtils.isRedBag, centres it at its
     * natural size and starts it; the caller owns removal of the returned view.
     */
    private ImageView createLuckyBagView(int giftId) {
        int resourceId = R.drawable.anim_lucky_bag;
        if (InitialUtils.isRedBag(giftId)) {
            resourceId = R.drawable.anim_red_bag;
        }
        AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(resourceId);
        ImageView imageView = new ImageView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageDrawable(animationDrawable);
        addView(imageView);
        animationDrawable.start();
        return imageView;
    }

    /**
     * Inflation must come before the findViewById calls, and the handler and pool are created
     * before the subscription so an event arriving at once finds them ready.
     */
    private void init(Context context) {
        this.context = context;
        parser = new SVGAParser(context);
        entityCache = new HashMap<>(20);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_v2_view, this, true);
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        itemWidth = UIUtil.dip2px(context, 80);
        itemHeight = UIUtil.dip2px(context, 80);
        pendingGifts = new ArrayList<>();
        effectView = findViewById(R.id.gift_effect_view);
        effectView.setGiftEffectListener(this);
        // GiftHandler uses the no-argument Handler constructor, so messages run on the looper of
        // the thread that constructs this view.
        handler = new GiftHandler(this);
        magicQueue = new ArrayList<>();
        magicExplodeView = findViewById(R.id.magic_explode_view);
        viewPool = new GiftViewPool(this);
        disposable = IMNetEaseManager.get().getChatRoomEventObservable().subscribe((Consumer<RoomEvent>) event -> dispatchRoomEvent(event));
    }

    /**
     * Over 2500 ms the image travels so its centre meets the screen centre at fraction 0.2, holds
     * there, then flies to end by 1.0. Alpha stays 0 until 0.4 and jumps to 1, so the image is
     * seen only on the way to the target. Example: 1080x1920 screen, 240 px item, start (100,
     * 500): x offset at 0.2 is 540 - 100 - 120 = 320, y offset is 960 - 500 - 120 = 340.
     */
    private void playGiftBurst(Point start, Point end, GiftInfo giftInfo) {
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
            return;
        }
        Point giftPos = new Point();
        giftPos.x = ScreenUtils.getScreenWidth(context) / 2;
        giftPos.y = ScreenUtils.getScreenHeight(context) / 2;
        ImageView imageView = new ImageView(context);
        // Margins place the view at start; all keyframe values below are translations relative to
        // that spot, so a null start must be replaced by the same point used for the margins.
        if (start == null) {
            start = new Point(ScreenUtils.getScreenWidth(context) / 2 - itemWidth / 2, UIUtil.dip2px(context, 25));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth, itemWidth);
            layoutParams.leftMargin = screenWidth / 2 - itemWidth / 2;
            layoutParams.topMargin = UIUtil.dip2px(context, 25);
            imageView.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth, itemWidth);
            layoutParams.leftMargin = start.x;
            layoutParams.topMargin = start.y;
            imageView.setLayoutParams(layoutParams);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(imageView);
        ImageLoader2.loadSimple(context, giftInfo.getGiftUrl(), imageView);
        Keyframe kTranX0 = Keyframe.ofFloat(0.0f, 0);
        Keyframe kTranX1 = Keyframe.ofFloat(0.2f, giftPos.x - start.x - itemWidth / 2);
        Keyframe kTranX2 = Keyframe.ofFloat(0.4f, giftPos.x - start.x - itemWidth / 2);
        kTranX2.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kTranX3 = Keyframe.ofFloat(0.4f, giftPos.x - start.x - itemWidth / 2);
        kTranX3.setInterpolator(new AccelerateDecelerateInterpolator());
        // The last keyframe uses end minus start without the half-item shift, so end is treated as
        // the view's top-left corner.
        Keyframe kTranX4 = Keyframe.ofFloat(1.0f, end.x - start.x);
        kTranX4.setInterpolator(new AccelerateDecelerateInterpolator());

        Keyframe kTranY0 = Keyframe.ofFloat(0.0f, 0);
        Keyframe kTranY1 = Keyframe.ofFloat(0.2f, giftPos.y - start.y - itemHeight / 2);
        Keyframe kTranY2 = Keyframe.ofFloat(0.4f, giftPos.y - start.y - itemHeight / 2);
        kTranY2.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kTranY3 = Keyframe.ofFloat(0.4f, giftPos.y - start.y - itemHeight / 2);
        kTranY3.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kTranY4 = Keyframe.ofFloat(1.0f, end.y - start.y);
        kTranY4.setInterpolator(new AccelerateDecelerateInterpolator());

        Keyframe kScaleX0 = Keyframe.ofFloat(0.0f, 0.2f);
        Keyframe kScaleX1 = Keyframe.ofFloat(0.2f, 1.0f);
        Keyframe kScaleX2 = Keyframe.ofFloat(0.4f, 1.8f);
        // Several scale keyframes share fraction 0.4, so the scale jumps there instead of easing.
        Keyframe kScaleX3 = Keyframe.ofFloat(0.4f, 2.6f);
        Keyframe kScaleX4 = Keyframe.ofFloat(0.4f, 2.0f);
        Keyframe kScaleX5 = Keyframe.ofFloat(1.0f, 0.2f);

        Keyframe kScaleY0 = Keyframe.ofFloat(0.0f, 0.2f);
        Keyframe kScaleY1 = Keyframe.ofFloat(0.2f, 1.0f);
        Keyframe kScaleY2 = Keyframe.ofFloat(0.4f, 1.8f);
        Keyframe kScaleY3 = Keyframe.ofFloat(0.4f, 2.6f);
        Keyframe kScaleY4 = Keyframe.ofFloat(0.4f, 2.0f);
        Keyframe kScaleY5 = Keyframe.ofFloat(1.0f, 0.2f);

        Keyframe kAlpha0 = Keyframe.ofFloat(0.0f, 0f);
        Keyframe kAlpha1 = Keyframe.ofFloat(0.4f, 0f);
        Keyframe kAlpha2 = Keyframe.ofFloat(0.4f, 0f);
        Keyframe kAlpha3 = Keyframe.ofFloat(0.4f, 0.0f);
        Keyframe kAlpha4 = Keyframe.ofFloat(0.4f, 1.0f);
        Keyframe kAlpha5 = Keyframe.ofFloat(1.0f, 1.0f);
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe("translationX", kTranX0, kTranX1, kTranX2, kTranX3, kTranX4);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe("translationY", kTranY0, kTranY1, kTranY2, kTranY3, kTranY4);
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe("scaleX", kScaleX0, kScaleX1, kScaleX2, kScaleX3, kScaleX4, kScaleX5);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe("scaleY", kScaleY0, kScaleY1, kScaleY2, kScaleY3, kScaleY4, kScaleY5);
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofKeyframe("alpha", kAlpha0, kAlpha1, kAlpha2, kAlpha3, kAlpha4, kAlpha5);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(imageView, pvhX, pvhY, pvhScaleX, pvhScaleY, pvhAlpha);
        objectAnimator.setDuration(2500);
        objectAnimator.start();
        // Each flying image removes itself from its parent when the animation ends, so no view is
        // kept after the flight.
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }
        });
    }

    /**
     * Maps room event codes 34, 35, 39, 40, 51 and 52 to the gift, multi-gift, magic, multi-magic,
     * lucky and multi lucky handlers; any other code is ignored.
     */
    private void dispatchRoomEvent(RoomEvent roomEvent) {
        switch (roomEvent.getEvent()) {
            case 34:
                onGiftReceived(roomEvent.getGiftReceiveInfo());
                break;
            case 35:
                onMultiGift(roomEvent.getMultiGiftReceiveInfo());
                break;
            case 39:
                onMagicReceived(roomEvent.getMagicReceivedInfo());
                break;
            case 40:
                onMultiMagicReceived(roomEvent.getMultiMagicReceivedInfo());
                break;
            case 51:
                handleLuckyGift(roomEvent.getGiftReceiveInfo());
                break;
            case 52:
                onMultiLuckyGift(roomEvent.getMultiLuckyGiftReceiveInfos());
                break;
        }
    }

    /**
     * Converts each multi lucky entry into a GiftReceiveInfo, keeping the lucky gift id that
     * dispatchLuckyGift needs to resolve the base gift. A null list is logged and reported to the
     * crash reporter instead of animated.
     */
    public void onMultiLuckyGift(List<MultiLuckyGiftReceiveInfo> multiLuckyGiftReceiveInfos) {
        if (multiLuckyGiftReceiveInfos != null) {
            List<GiftReceiveInfo> giftReceiveInfoList = new ArrayList<>();
            for (MultiLuckyGiftReceiveInfo multiLuckyGiftReceiveInfo : multiLuckyGiftReceiveInfos) {
                GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
                giftReceiveInfo.setUid(multiLuckyGiftReceiveInfo.getUid());
                giftReceiveInfo.setGiftNum(multiLuckyGiftReceiveInfo.getGiftNum());
                giftReceiveInfo.setTargetUid(multiLuckyGiftReceiveInfo.getTargetUid());
                giftReceiveInfo.setNick(multiLuckyGiftReceiveInfo.getNick());
                giftReceiveInfo.setGiftId(multiLuckyGiftReceiveInfo.getGiftId());
                giftReceiveInfo.setAvatar(multiLuckyGiftReceiveInfo.getAvatar());
                giftReceiveInfo.setGift(multiLuckyGiftReceiveInfo.getGiftInfo());
                giftReceiveInfo.setLuckGiftId(multiLuckyGiftReceiveInfo.getLuckGiftId());
                giftReceiveInfoList.add(giftReceiveInfo);
            }
            dispatchLuckyGift(giftReceiveInfoList);
        } else {
            AbsNimLog.i("GiftAnimation", "onReceiveMultiGiftMsg: multiGiftReceiveInfo is null, no gift animation");
            CrashReport.postCatchedException(new Exception("onReceiveMultiGiftMsg: multiGiftReceiveInfo is null, no gift animation"));
        }
    }

    /**
     * Linear search of the gift list read from DemoCache; null entries are skipped, and a missing
     * or empty list or no match returns null.
     */
    private GiftInfo findGiftInfoById2(int id) {
        GiftListInfo giftListInfo = DemoCache.readGiftList();
        if (null == giftListInfo || CollectionUtils.isEmpty(giftListInfo.getGift())) {
            return null;
        }
        for (GiftInfo gift : giftListInfo.getGift()) {
            if (gift != null && gift.getGiftId() == id) {
                return gift;
            }
        }
        return null;
    }

    /**
     * When effectView is idle the receipt plays at once and the head of the queue is dropped;
     * otherwise it waits for onEffectFinished.
     */
    private void enqueueGiftEffect(GiftReceiveInfo info) {
        pendingGifts.add(info);
        if (!effectView.isPlaying()) {
            effectView.play(info);
            pendingGifts.remove(0);
        }
    }

    /**
     * Builds one receipt per target uid, each sharing sender, count and gift, so dispatchGifts
     * flies one image per target and sums their prices.
     */
    public void onMultiGift(MultiGiftReceiveInfo multiGiftReceiveInfo) {
        if (multiGiftReceiveInfo != null) {
            List<Long> tarUids = multiGiftReceiveInfo.getTargetUids();
            List<GiftReceiveInfo> receiveInfos = new ArrayList<>();
            for (Long tarUid : tarUids) {
                GiftReceiveInfo info = new GiftReceiveInfo();
                info.setUid(multiGiftReceiveInfo.getUid());
                info.setGiftNum(multiGiftReceiveInfo.getGiftNum());
                info.setTargetUid(tarUid);
                info.setNick(multiGiftReceiveInfo.getNick());
                info.setGiftId(multiGiftReceiveInfo.getGiftId());
                info.setAvatar(multiGiftReceiveInfo.getAvatar());
                info.setGift(multiGiftReceiveInfo.getGift());
                receiveInfos.add(info);
            }
            dispatchGifts(receiveInfos);
        } else {
            AbsNimLog.i("GiftAnimation", "onReceiveMultiGiftMsg: multiGiftReceiveInfo is null, no gift animation");
            CrashReport.postCatchedException(new Exception("onReceiveMultiGiftMsg: multiGiftReceiveInfo is null, no gift animation"));
        }
    }

    /**
     * Looks up the receiver's mic point; failing that, the owner of a room in leave mode uses the
     * point stored under key -1; failing that, the centre of onlineView, shifted by half an item
     * so the item's centre lands there; otherwise a fixed point 120dp from the right and 35dp
     * down. Example: onlineView at (900, 60), size 100x40, item 240 gives (830, -40).
     */
    private Point getSeatPoint(long uid) {
        int mic = AvRoomDataManager.get().getMicPosition(uid);
        SparseArray<Point> micPointMap = AvRoomDataManager.get().mMicPointMap;
        Point end = micPointMap.get(mic);
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (end == null && roomInfo != null && roomInfo.isLeaveMode() && uid == roomInfo.getUid()) {
            end = micPointMap.get(-1);
        }
        if (end == null) {
            end = new Point(UIUtil.getScreenWidth(context) - UIUtil.dip2px(context, 120), UIUtil.dip2px(context, 35));
            if (onlineView != null) {
                int[] location = new int[2];
                onlineView.getLocationInWindow(location);
                end = new Point(location[0] + onlineView.getWidth() / 2 - itemWidth / 2, location[1] + onlineView.getHeight() / 2 - itemHeight / 2);
            }
        }
        return end;
    }

    /**
     * Flies one image per receipt and posts the first receipt to the effect queue when the total
     * reaches 520 or that receipt's own gift has an effect. Example: one receipt of price 52 with
     * num 10 totals 520 and is posted.
     */
    private void dispatchGifts(List<GiftReceiveInfo> giftReceiveInfos) {
        if (giftReceiveInfos.size() <= 0) {
            return;
        }
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }

        int totalGift = 0;
        for (int i = 0; i < giftReceiveInfos.size(); i++) {
            GiftReceiveInfo receiveInfo = giftReceiveInfos.get(i);
            SparseArray<Point> micPointMap = AvRoomDataManager.get().mMicPointMap;

            GiftInfo giftInfo = GiftModel.get().findGiftInfoById(receiveInfo.getGiftId());
            // The model's gift is used when it has an image URL; otherwise the gift carried in the
            // message is tried, and a receipt with neither is skipped.
            if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                giftInfo = receiveInfo.getGift();
            }
            if (giftInfo == null) {
                continue;
            }
            playGiftRise(micPointMap.get(AvRoomDataManager.get().getMicPosition(receiveInfo.getUid())),
                    getSeatPoint(receiveInfo.getTargetUid()),
                    giftInfo);
            totalGift += giftInfo.getGoldPrice() * receiveInfo.getGiftNum();
        }
        GiftReceiveInfo giftReceiveInfo = giftReceiveInfos.get(0);
        // The effect test reads the gift stored on the first receipt, not the looked-up one, so a
        // receipt without an embedded gift qualifies only through the total.
        GiftInfo giftInfo = giftReceiveInfo.getGift();
        if (totalGift >= 520 || ((null != giftInfo) && giftInfo.isHasEffect())) {
            Message message = Message.obtain();
            message.what = 0;
            // The first receipt itself is changed and becomes the message object, carrying the
            // number of targets.
            giftReceiveInfo.setPersonCount(giftReceiveInfos.size());
            message.obj = giftReceiveInfo;
            handler.sendMessageDelayed(message, 200);
        }
    }

    /**
     * The URL in the message wins; otherwise MagicModel's entry is used, and an unknown magic id
     * yields an empty string, which the handler treats as nothing to play.
     */
    private String resolveExplodeAnim(int magicId, String msgExplodeAnim) {
        if (!TextUtils.isEmpty(msgExplodeAnim)) {
            return msgExplodeAnim;
        }
        MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicId);
        if (magicInfo == null) {
            return "";
        } else {
            return magicInfo.getExplodeAnim();
        }
    }

    public void onGiftReceived(GiftReceiveInfo giftReceiveInfo) {
        List<GiftReceiveInfo> receiveInfos = new ArrayList<>();
        receiveInfos.add(giftReceiveInfo);
        dispatchGifts(receiveInfos);
    }

    /**
     * Wraps a single magic receipt so it goes through the same queueing as multi-target magic.
     */
    public void onMagicReceived(MagicReceivedInfo magicReceivedInfo) {
        List<MagicReceivedInfo> receivedInfos = new ArrayList<>();
        receivedInfos.add(magicReceivedInfo);
        enqueueMagicExplode(receivedInfos);
    }

    /**
     * Expands the batch into one receipt per target, copying the animation URLs and the explode
     * flag to each, so enqueueMagicExplode queues the explosion once via the first entry. A null
     * batch is ignored.
     */
    public void onMultiMagicReceived(MultiMagicReceivedInfo info) {
        if (info != null) {
            setVisibility(View.VISIBLE);
            List<Long> multiUids = info.getTargetUids();
            List<MagicReceivedInfo> magicReceivedInfos = new ArrayList<>();
            for (Long multiUid : multiUids) {
                MagicReceivedInfo magicReceivedInfo = new MagicReceivedInfo();
                magicReceivedInfo.setUid(info.getUid());
                magicReceivedInfo.setNumber(info.getNumber());
                magicReceivedInfo.setTargetUid(multiUid);
                magicReceivedInfo.setNick(info.getNick());
                magicReceivedInfo.setMagicId(info.getMagicId());
                magicReceivedInfo.setAvatar(info.getAvatar());
                magicReceivedInfo.setPathAnim(info.getPathAnim());
                magicReceivedInfo.setExplodeAnim(info.getExplodeAnim());
                magicReceivedInfo.setNeedShowExplodeEffect(info.isNeedShowExplode());
                magicReceivedInfo.setPosition(info.getPosition());
                magicReceivedInfos.add(magicReceivedInfo);
            }
            enqueueMagicExplode(magicReceivedInfos);
        }
    }

    /**
     * The position from MagicModel takes precedence over the one in the message; only position 1
     * counts as full screen.
     */
    private boolean isFullScreenMagic(MagicReceivedInfo magicReceivedInfo) {
        int magicId = magicReceivedInfo.getMagicId();
        MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicId);
        if (magicInfo == null) {
            return magicReceivedInfo.getPosition() == 1;
        } else {
            return magicInfo.getPosition() == 1;
        }
    }

    /**
     * Same precedence as resolveExplodeAnim: message URL, then MagicModel, then an empty string
     * that makes playMagicEffect skip the load.
     */
    private String resolvePathAnim(int magicId, String msgPathAnim) {
        if (!TextUtils.isEmpty(msgPathAnim)) {
            return msgPathAnim;
        }
        MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicId);
        if (magicInfo == null) {
            return "";
        } else {
            return magicInfo.getPathAnim();
        }
    }

    public void release() {
        // Set before the pool is shut down so returnObject sees the view as destroyed and leaves
        // children in place.
        destroyed = true;
        // Clearing here means onEffectFinished has nothing further to play.
        pendingGifts.clear();
        effectView.stop();
        // A null token removes every pending message and runnable, including queued explosions and
        // lucky-bag removals.
        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(0);
        magicExplodeView.d();
        magicExplodeView.clearAnimation();
        viewPool.shutdown();
        if (null != disposable) {
            disposable.dispose();
        }
    }

    /**
     * Over 3200 ms the image reaches the screen centre at 0.2 (640 ms), grows to 2.0 by 0.6 and
     * holds there until 0.8 (2560 ms), then shrinks to 0.2 while flying to end in the last 640 ms.
     * Unlike playGiftBurst it animates no alpha, so it is visible the whole time.
     */
    private void playGiftRise(Point start, Point end, GiftInfo giftInfo) {
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
            return;
        }
        Point giftPos = new Point();
        giftPos.x = ScreenUtils.getScreenWidth(context) / 2;
        giftPos.y = ScreenUtils.getScreenHeight(context) / 2;
        ImageView imageView = new ImageView(context);
        if (start == null) {
            start = new Point(ScreenUtils.getScreenWidth(context) / 2 - itemWidth / 2, UIUtil.dip2px(context, 25));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth, itemWidth);
            layoutParams.leftMargin = screenWidth / 2 - itemWidth / 2;
            layoutParams.topMargin = UIUtil.dip2px(context, 25);
            imageView.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth, itemWidth);
            layoutParams.leftMargin = start.x;
            layoutParams.topMargin = start.y;
            imageView.setLayoutParams(layoutParams);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(imageView);
        ImageLoader2.loadSimple(context, giftInfo.getGiftUrl(), imageView);
        Keyframe kTranX0 = Keyframe.ofFloat(0.0f, 0);
        Keyframe kTranX1 = Keyframe.ofFloat(0.2f, giftPos.x - start.x - itemWidth / 2);
        Keyframe kTranX2 = Keyframe.ofFloat(0.4f, giftPos.x - start.x - itemWidth / 2);
        kTranX2.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kTranX3 = Keyframe.ofFloat(0.8f, giftPos.x - start.x - itemWidth / 2);
        kTranX3.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kTranX4 = Keyframe.ofFloat(1.0f, end.x - start.x);
        kTranX4.setInterpolator(new AccelerateDecelerateInterpolator());

        Keyframe kTranY0 = Keyframe.ofFloat(0.0f, 0);
        Keyframe kTranY1 = Keyframe.ofFloat(0.2f, giftPos.y - start.y - itemHeight / 2);
        Keyframe kTranY2 = Keyframe.ofFloat(0.4f, giftPos.y - start.y - itemHeight / 2);
        kTranY2.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kTranY3 = Keyframe.ofFloat(0.8f, giftPos.y - start.y - itemHeight / 2);
        kTranY3.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kTranY4 = Keyframe.ofFloat(1.0f, end.y - start.y);
        kTranY4.setInterpolator(new AccelerateDecelerateInterpolator());

        Keyframe kScaleX0 = Keyframe.ofFloat(0.0f, 0.2f);
        Keyframe kScaleX1 = Keyframe.ofFloat(0.2f, 1.0f);
        Keyframe kScaleX2 = Keyframe.ofFloat(0.4f, 1.5f);
        Keyframe kScaleX3 = Keyframe.ofFloat(0.6f, 2.0f);
        Keyframe kScaleX4 = Keyframe.ofFloat(0.8f, 2.0f);
        Keyframe kScaleX5 = Keyframe.ofFloat(1.0f, 0.2f);

        Keyframe kScaleY0 = Keyframe.ofFloat(0.0f, 0.2f);
        Keyframe kScaleY1 = Keyframe.ofFloat(0.2f, 1.0f);
        Keyframe kScaleY2 = Keyframe.ofFloat(0.4f, 1.5f);
        Keyframe kScaleY3 = Keyframe.ofFloat(0.6f, 2.0f);
        Keyframe kScaleY4 = Keyframe.ofFloat(0.8f, 2.0f);
        Keyframe kScaleY5 = Keyframe.ofFloat(1.0f, 0.2f);

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe("translationX", kTranX0, kTranX1, kTranX2, kTranX3, kTranX4);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe("translationY", kTranY0, kTranY1, kTranY2, kTranY3, kTranY4);
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe("scaleX", kScaleX0, kScaleX1, kScaleX2, kScaleX3, kScaleX4, kScaleX5);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe("scaleY", kScaleY0, kScaleY1, kScaleY2, kScaleY3, kScaleY4, kScaleY5);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(imageView, pvhX, pvhY, pvhScaleX, pvhScaleY);
        objectAnimator.setDuration(3200);
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }
        });
    }

    /**
     * Builds a quadratic curve in coordinates relative to start, since it drives translation. The
     * control point sits halfway along x and at minus the mean of both y values minus a random 0
     * to 199. Example: start (100, 1500), end (700, 300), random 50: offset (600, -1200), control
     * (300, -950); with delta -20 the curve ends at (580, -1220).
     */
    private Path buildCurvedPath(Point start, Point end, boolean isFullScreen) {
        Point offset = new Point(end.x - start.x, end.y - start.y);
        Point control = new Point(offset.x / 2, -(start.y + end.y) / 2 - new Random().nextInt(200));
        Path path = new Path();
        path.moveTo(0, 0);
        float number = new Random().nextFloat();
        int delta = new Random().nextInt(50);
        // Delta ranges from -49 to 49 and shifts both axes equally.
        delta = number > 0.5f ? delta : -delta;
        // 终点随机偏移，全屏魔法不偏移
        if (isFullScreen) {
            delta = 0;
        }
        path.quadTo(control.x, control.y, offset.x + delta, offset.y + delta);
        return path;
    }

    /**
     * Called by effectView when an effect ends; starts the next pending receipt in arrival order.
     */
    @Override
    public void onEffectFinished() {
        if (pendingGifts != null && pendingGifts.size() > 0) {
            effectView.play(pendingGifts.get(0));
            pendingGifts.remove(0);
        }
    }

    private SVGAVideoEntity getCachedEntity(String anim) {
        return entityCache.get(anim);
    }

    /**
     * A second load of the same URL overwrites the earlier entry.
     */
    private void cacheEntity(String anim, SVGAVideoEntity svgaVideoEntity) {
        entityCache.put(anim, svgaVideoEntity);
    }

    /**
     * Drops the finished head, then posts the new head as a code-1 message. Runs on explosion end,
     * on load error and on an empty explosion URL, so the queue keeps moving. Example: queue [A,
     * B]; A ends, A is removed and B is posted.
     */
    private void playNextMagic() {
        if (magicQueue.size() > 0) {
            magicQueue.remove(0);
        }
        if (magicQueue.size() > 0) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = magicQueue.get(0);
            handler.sendMessage(message);
        }
    }

    /**
     * Borrows a pooled view at start, loads the path animation into it, and moves it along
     * buildCurvedPath for 1000 ms. The movement starts whether or not the load has finished; a
     * failed load returns the view to the pool.
     */
    private void playMagicEffect(Point start, Point end, MagicReceivedInfo magicReceivedInfo) {
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
            return;
        }
        if (start == null) {
            // A sender without a seat point starts near the bottom-right corner, 50dp above the
            // bottom edge.
            start = new Point(screenWidth - itemWidth, screenHeight - UIUtil.dip2px(context, 50));
        }
        SVGAImageView svgaImageView = viewPool.borrowView(start);
        String anim = resolvePathAnim(magicReceivedInfo.getMagicId(), magicReceivedInfo.getPathAnim());
        if (TextUtils.isEmpty(anim)) {
            return;
        }
        loadSvga(anim, new ParseCallback() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                cacheEntity(anim, svgaVideoEntity);
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                svgaImageView.setLoops(1);
                svgaImageView.setImageDrawable(drawable);
                svgaImageView.setClearsAfterStop(true);
                svgaImageView.c();
                // EffectCallback holds this pooled view, so its callbacks hand the view back to
                // the pool.
                svgaImageView.setCallback(new EffectCallback(GiftV2View.this, svgaImageView));
            }

            @Override
            public void onError() {
                super.onError();
                // ParseCallback's onError is empty; the pool return is the only recovery.
                viewPool.returnObject(svgaImageView);
            }
        });
        Path path = buildCurvedPath(start, end, isFullScreenMagic(magicReceivedInfo));
        ValueAnimator animator;
        // ObjectAnimator.ofFloat with a Path exists only from API 21, so older devices sample the
        // path by hand.
        if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT) {
            animator = ObjectAnimator.ofFloat(new float[]{0f, 1f});
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                float[] pos = new float[2];

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    PathMeasure measure = new PathMeasure(path, false);
                    // The position is taken at fraction times the arc length, so the view moves at
                    // even speed along the curve.
                    measure.getPosTan(fraction * measure.getLength(), pos, null);
                    svgaImageView.setTranslationX(pos[0]);
                    svgaImageView.setTranslationY(pos[1]);
                }
            });
        } else {
            // The Path's x and y drive TRANSLATION_X and TRANSLATION_Y together.
            animator = ObjectAnimator.ofFloat(svgaImageView, View.TRANSLATION_X, View.TRANSLATION_Y, path);
        }
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * Reuses parsed entities by URL, so no second network parse is needed. A bad URL or a parse
     * setup failure is reported through the callback's onError.
     */
    private void loadSvga(String anim, ParseCallback callback) {
        try {
            SVGAVideoEntity svgaVideoEntity = getCachedEntity(anim);
            if (svgaVideoEntity != null) {
                // A cache hit calls onComplete before loadSvga returns, so callbacks must not rely
                // on code placed after the loadSvga call.
                callback.onComplete(svgaVideoEntity);
            } else {
                URL url = new URL(anim);
                parser.b(url, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError();
        }
    }

    /**
     * Pool of SVGAImageViews for magic path animations; the weak reference keeps the pool from
     * holding the owning view alive, and every method returns early once it is gone.
     */
    private static class GiftViewPool extends ObjectPool<SVGAImageView> {
        private WeakReference<GiftV2View> viewRef;
        GiftViewPool(GiftV2View view) {
            this.viewRef = new WeakReference<>(view);
        }
        /**
         * Brings a view back to a neutral state: no drawable or background, no translation, scale
         * 1, alpha 1, no callback, and hidden.
         */
        private static SVGAImageView resetView(SVGAImageView svgaImageView) {
            svgaImageView.setBackground(null);
            svgaImageView.setImageDrawable(null);
            svgaImageView.clearAnimation();
            svgaImageView.setTranslationX(0);
            svgaImageView.setTranslationY(0);
            svgaImageView.setAlpha(1.0f);
            svgaImageView.setScaleX(1.0f);
            svgaImageView.setScaleY(1.0f);
            svgaImageView.setClearsAfterStop(true);
            svgaImageView.setCallback(null);
            svgaImageView.setVisibility(View.GONE);
            return svgaImageView;
        }

        /**
         * Returns null once the owner is gone. Because returnObject may leave a view attached, the
         * view is added only when it is not already a child.
         */
        SVGAImageView borrowView(Point point) {
            GiftV2View view = viewRef.get();
            if (view == null) {
                return null;
            }
            SVGAImageView svgaImageView = borrowObject();
            resetView(svgaImageView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(view.itemWidth, view.itemHeight);
            svgaImageView.setLayoutParams(params);
            // The params object is already set on the view, so changing its margins here still
            // applies at the next layout.
            params.leftMargin = point.x;
            params.topMargin = point.y;
            svgaImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            svgaImageView.setScaleX(1.5f);
            svgaImageView.setScaleY(1.5f);
            if (view.indexOfChild(svgaImageView) == -1) {
                view.addView(svgaImageView);
            }
            svgaImageView.setVisibility(View.VISIBLE);
            return svgaImageView;
        }

        @Override
        protected SVGAImageView createObject() {
            GiftV2View view = viewRef.get();
            if (view == null) {
                return null;
            }
            // The new view uses the owner's context; null is returned once the owner is gone.
            return new SVGAImageView(view.context);
        }

        /**
         * The view is removed from the owner only when it is a child, attached, the owner is not
         * destroyed and the owner's Activity has window focus. In every other case it stays a
         * child but is reset and hidden before going back to the pool.
         */
        @Override
        public void returnObject(SVGAImageView svgaImageView) {
            GiftV2View view = viewRef.get();
            if (view == null) {
                return;
            }
            if (svgaImageView == null) {
                return;
            }
            int index = view.indexOfChild(svgaImageView);
            if (index >= 0 && svgaImageView.isAttachedToWindow() && !view.destroyed) {
                if (view.context instanceof Activity && ((Activity) view.context).hasWindowFocus()) {
                    view.removeViewAt(index);
                }
            }
            resetView(svgaImageView);
            super.returnObject(svgaImageView);
        }
    }

    /**
     * No-op base for SVGAParser.ParseCompletion, so anonymous subclasses override only the
     * callbacks they need and super.onError is harmless.
     */
    private static class ParseCallback implements SVGAParser.ParseCompletion {
        @Override
        public void onError() {

        }

        @Override
        public void onComplete(SVGAVideoEntity svgaVideoEntity) {

        }
    }

    /**
     * Holds the owner weakly. With the one-argument constructor svgaView stays null, so onPause
     * and a() do nothing; that keeps the shared magicExplodeView from ever entering the pool.
     */
    private static class EffectCallback implements SVGACallback {
        private WeakReference<GiftV2View> giftViewRef;
        private SVGAImageView svgaView;

        EffectCallback(GiftV2View view) {
            giftViewRef = new WeakReference<>(view);
        }

        EffectCallback(GiftV2View view, SVGAImageView svgaImageView) {
            giftViewRef = new WeakReference<>(view);
            this.svgaView = svgaImageView;
        }

        /**
         * Same steps as a(): calls a(true) on the pooled view and hands it back to the pool.
         */
        @Override
        public void onPause() {
            GiftV2View v = giftViewRef.get();
            if (v == null) {
                return;
            }
            if (svgaView == null) {
                return;
            }
            svgaView.a(true);
            v.viewPool.returnObject(svgaView);
        }

        @Override
        public void b() {

        }

        @Override
        public void onStep(int i, double v) {

        }

        /**
         * Calls a(true) on the pooled view, then returns it to the pool for the next magic flight.
         */
        @Override
        public void a() {
            GiftV2View v = giftViewRef.get();
            if (v == null) {
                return;
            }
            if (svgaView == null) {
                return;
            }
            svgaView.a(true);
            v.viewPool.returnObject(svgaView);
        }
    }

    /**
     * Holds the owner weakly so pending messages do not keep it alive. Code 0 carries a gift
     * receipt to enqueueGiftEffect; code 1 carries the head of magicQueue to play its explosion on
     * magicExplodeView.
     */
    private static class GiftHandler extends Handler {
        private WeakReference<GiftV2View> viewRef;

        public GiftHandler(GiftV2View giftV2View) {
            viewRef = new WeakReference<>(giftV2View);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GiftV2View view = viewRef.get();
            if (view == null) {
                return;
            }
            Activity context = (Activity) view.context;
            // Code 0 is dropped once the activity is destroyed; code 1 is handled whatever the
            // activity state, because this first condition also requires what == 0.
            if (context != null && !context.isDestroyed() && msg.what == 0) {
                GiftReceiveInfo giftReceiveInfo = (GiftReceiveInfo) msg.obj;
                if (giftReceiveInfo != null) {
                    view.enqueueGiftEffect(giftReceiveInfo);
                }
            } else if (msg.what == 1) {//处理魔法表情的爆炸效果
                if (msg.obj == null) {
                    return;
                }
                MagicReceivedInfo magicReceivedInfo = (MagicReceivedInfo) msg.obj;
                // An empty URL advances the queue at once so later explosions are not blocked.
                String anim = view.resolveExplodeAnim(magicReceivedInfo.getMagicId(), magicReceivedInfo.getExplodeAnim());
                if (TextUtils.isEmpty(anim)) {
                    view.playNextMagic();
                    return;
                }
                // Load success or failure both end in playNextMagic, directly on error or through
                // the callback below, so each queued explosion is removed exactly once.
                view.loadSvga(anim, new ParseCallback() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        GiftV2View v = viewRef.get();
                        if (v == null) {
                            return;
                        }
                        v.cacheEntity(anim, svgaVideoEntity);
                        SVGAImageView explodeView = v.magicExplodeView;
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        explodeView.setLoops(1);
                        explodeView.setImageDrawable(drawable);
                        explodeView.setClearsAfterStop(true);
                        explodeView.c();
                        // The one-argument EffectCallback leaves svgaView null; this override of
                        // a() advances the queue instead of returning a pooled view.
                        explodeView.setCallback(new EffectCallback(v) {
                            @Override
                            public void a() {
                                GiftV2View v = viewRef.get();
                                if (v == null) {
                                    return;
                                }
                                v.playNextMagic();
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        GiftV2View v = viewRef.get();
                        if (v == null) {
                            return;
                        }
                        v.playNextMagic();
                    }
                });
            }
        }
    }
}
