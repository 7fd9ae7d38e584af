/*
 * Builds one AnimationDrawable that plays a face animation and then its result, and does the work
 * off the main thread. The face id from the received info is looked up in DynamicFaceModel. Its
 * frame range is repeated as the input phase, then the received result indexes become file paths
 * that one of four drawables lays out in a single result frame, and a short transparent frame may
 * close the sequence. The work runs on the io scheduler because the drawables block on Glide loads
 * while they are constructed, and the finished drawable is delivered on the main thread.
 */
package com.minevo.doudou.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.minevo.xchat_android_core.room.face.DynamicFaceModel;
import com.minevo.xchat_android_core.room.face.FaceInfo;
import com.minevo.xchat_android_core.room.face.FaceReceiveInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class FaceDrawableFactory {


    public static Single<AnimationDrawable> createFaceAnimation(FaceReceiveInfo faceReceiveInfo, Context context,
                                                           int viewWidth, int viewHeight, boolean shouldShowInput, boolean shouldShowResult, boolean shouldShowEnd) {
        return Single.create((SingleOnSubscribe<AnimationDrawable>) emitter -> {
            final AnimationDrawable animationDrawable = new AnimationDrawable();
            FaceInfo faceInfo = DynamicFaceModel.get().findFaceInfoById(faceReceiveInfo.getFaceId());
            // An unknown face id ends the Single with an error and no drawable.
            if (faceInfo == null) {
                emitter.onError(new Throwable("no face"));
                return;
            }
            int animationFrameStartIndex = faceInfo.getAnimationIndexStart();
            int animationFrameEndIndex = faceInfo.getAnimationIndexEnd();
            // The total time is spread over end minus start steps, while end minus start plus one
            // frames are added, and the result is truncated to whole milliseconds. Example:
            // duration 1000 with frames 0 to 9 gives 111 ms per frame, so one pass lasts 1110 ms.
            int animationFrameDuration = (int) ((faceInfo.getAnimationDuration() + 0f) / (animationFrameEndIndex - animationFrameStartIndex));
            int repeatCount = faceInfo.getRepeatCount();
            if (shouldShowInput) {
                // Each of the repeatCount passes adds the whole inclusive frame range again; a
                // count of zero or less adds no input frames.
                for (int i = repeatCount; i > 0; i--) {
                    for (int j = animationFrameStartIndex; j <= animationFrameEndIndex; j++) {
                        animationDrawable.addFrame(new SingleFaceDrawable(context, faceInfo.getFacePath(j), viewWidth, viewHeight), animationFrameDuration);
                    }
                }
            }

            // With no result, a 10 ms transparent frame is added and the drawable is returned at
            // once, so shouldShowResult and shouldShowEnd have no effect in this case.
            if (faceInfo.getResultCount() <= 0) {
                animationDrawable.addFrame(new ColorDrawable(Color.TRANSPARENT), 10);
                emitter.onSuccess(animationDrawable);
                return;
            }

            // Each received index is mapped through getFacePath in order, and that order decides
            // each image's slot in the multi-image layouts.
            List<Integer> resultIndexList = faceReceiveInfo.getResultIndexes();
            int staticDuration = faceInfo.getResultDuration();
            if (shouldShowResult) {
                List<String> paths = new ArrayList<>();
                for (int i = 0; i < resultIndexList.size(); i++) {
                    String path = faceInfo.getFacePath(resultIndexList.get(i));
                    paths.add(path);
                }
                int displayType = faceInfo.getDisplayType();
                // A single path is drawn as a plain fitted image whatever the display type.
                if (displayType == 0 || paths.size() == 1) {
                    Drawable singleFaceDrawable = new SingleFaceDrawable(context, paths.get(0), viewWidth, viewHeight);
                    animationDrawable.addFrame(singleFaceDrawable, staticDuration);
                } else if (displayType == 1) {
                    Drawable gridFaceDrawable = new GridFaceDrawable(context, paths, viewWidth, viewHeight);
                    gridFaceDrawable.setBounds(0, 0, viewWidth, viewHeight);
                    animationDrawable.addFrame(gridFaceDrawable, staticDuration);
                } else if (displayType == 2) {
                    Drawable overlapFaceDrawable = new OverlapFaceDrawable(context, paths, viewWidth, viewHeight);
                    overlapFaceDrawable.setBounds(0, 0, viewWidth, viewHeight);
                    animationDrawable.addFrame(overlapFaceDrawable, staticDuration);
                } else if (displayType == 3) {
                    // The stacked layout uses the face's first animation frame as the background
                    // behind the result images.
                    Drawable stackedFaceDrawable = new StackedFaceDrawable(context, faceInfo.getFacePath(animationFrameStartIndex), paths, viewWidth, viewHeight);
                    stackedFaceDrawable.setBounds(0, 0, viewWidth, viewHeight);
                    animationDrawable.addFrame(stackedFaceDrawable, staticDuration);
                } else {
                    // Any other display type fails the Single, and the frames already added are
                    // discarded with the drawable.
                    emitter.onError(new Throwable("未知类型,不显示动画"));
                    return;
                }
            }

            if (shouldShowEnd) {
                // 空白帧
                int blankDuration = 10;
                ColorDrawable blankDrawable = new ColorDrawable(Color.TRANSPARENT);
                blankDrawable.setBounds(0, 0, viewWidth, viewHeight);
                animationDrawable.addFrame(new ColorDrawable(Color.TRANSPARENT), blankDuration);
            }
            emitter.onSuccess(animationDrawable);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
