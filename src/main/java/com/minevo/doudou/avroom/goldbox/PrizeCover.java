/*
 * Draws a stream of prize images over the screen. Callers queue prizes with addPrizes, and a 200
 * ms timer takes one prize per tick and loads its image with Glide. PrizeBitmapTarget adds each
 * loaded bitmap as a particle. draw floats each particle for 2 s, moves it toward the end point
 * from setEndPoint or setEndView for the next 2 s, then drops it, redrawing every frame while
 * animating is true.
 */
package com.minevo.doudou.avroom.goldbox;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.orhanobut.logger.Logger;
import com.minevo.doudou.R;
import com.minevo.xchat_android_core.glide.GlideApp;
import com.minevo.xchat_android_core.room.box.bean.PrizeInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PrizeCover extends View {
    /**
     * Set in onSizeChanged and read by PrizeBitmapTarget to place new particles; both stay 0
     * before the first layout.
     */
    int width;
    int height;
    ArrayList<PrizeParticle> particles;
    /**
     * Stays true until the last particle expires or pause is called; a new particle restarts
     * drawing only when it is false.
     */
    boolean animating = true;
    private ArrayList<PrizeInfo> prizeQueue;
    private Context context;
    private int endX;
    private int endY;
    private Disposable timer;
    private int imageSize = ScreenUtil.dip2px(50);

    public PrizeCover(Context context) {
        this(context, null);
    }

    public PrizeCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        particles = new ArrayList<>();
        prizeQueue = new ArrayList<>();
        startLoop();
    }

    private void startLoop() {
        // The filter ensures the queue is non-empty when the subscriber runs, so get(0) cannot
        // fail. At most one image load starts per 200 ms tick, so 10 queued prizes take about 2 s
        // to start. An error in a tick starts a new loop in place of this one.
        timer = io.reactivex.Observable.interval(0L, 200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<Long>) value -> prizeQueue.size() > 0)
                .subscribe((Long value) -> {
                    String url = prizeQueue.get(0).getPrizeImgUrl();
                    if (prizeQueue.size() > 0) {
                        prizeQueue.remove(0);
                    }
                    if (!TextUtils.isEmpty(url)) {
                        GlideApp.with(context)
                                .asBitmap()
                                .override(imageSize)
                                .load(url)
                                .error(R.drawable.icon_gold)
                                .placeholder(R.drawable.icon_gold)
                                .into(new PrizeBitmapTarget(this));
                    }
                }, throwable -> startLoop());
    }

    public void addPrizes(List<PrizeInfo> infos) {
        if (CollectionUtils.isEmpty(infos)) return;

        // Entries are removed from the caller's own list through the iterator, so this call
        // changes the list passed in before the rest are queued.
        Iterator<PrizeInfo> it = infos.iterator();
        while (it.hasNext()) {
            PrizeInfo info = it.next();
            if (info.getPrizeTypeDesc() == null || !info.getPrizeTypeDesc().contains("")) {
                continue;
            }
            it.remove();
        }
        prizeQueue.addAll(infos);
    }

    public void pause() {
        animating = false;
    }

    public void resume() {
        animating = true;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!animating)
            return;
        Iterator<PrizeParticle> it = particles.iterator();
        while (it.hasNext()) {
            PrizeParticle particle = it.next();
            // Each particle's phase comes from its age: at 1.5 s it floats, at 3 s it heads to the
            // end point, and at 4 s or older it is removed.
            if ((System.currentTimeMillis() - particle.getStartTime()) < 2 * 1000L) {
                particle.drawFloating(canvas);
            } else if (System.currentTimeMillis() - particle.getStartTime() < 4 * 1000L){
                Logger.t("PrizeFactor").d("endX: " + endX + " endY: " + endY);
                particle.drawToTarget(canvas, endX, endY);
            } else {
                it.remove();
                if (particles.size() == 0) {
                    animating = false;
                }
            }
        }
        // Asks for another frame every time; once animating turns false, the next draw returns
        // early and the loop stops.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing the timer stops further image loads after detach; nothing restarts it if the
        // view is attached again.
        if (timer != null) {
            timer.dispose();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
    }

    public void setEndPoint(int endX, int endY) {
        this.endX = endX;
        this.endY = endY;
    }

    public void setEndView(View endView) {
        // Posting waits until the end view has been laid out, so its size and window position are
        // real values.
        endView.post(() -> {
            int[] location = new int[2];
            endView.getLocationInWindow(location);
            endX = location[0] + endView.getWidth() / 2;
            endY = location[1] + endView.getHeight() / 2;
        });
    }
}
