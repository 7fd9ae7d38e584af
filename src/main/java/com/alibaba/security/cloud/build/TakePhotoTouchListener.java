/*
 * Handles touches on a take-photo screen: when the finger lifts, it advances the activity's step
 * if the current step is 3 and not done, and otherwise sends message 6 to the activity's UI
 * handler.
 */
package com.alibaba.security.cloud.build;

import android.view.MotionEvent;
import android.view.View;

import com.alibaba.security.realidentity.activity.RealIdentityTakePhotoActivity;

public class TakePhotoTouchListener implements View.OnTouchListener {
    public TakePhotoTouchListener(RealIdentityTakePhotoActivity takePhotoActivity) {
        this.activity = takePhotoActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // Action 0 is MotionEvent.ACTION_DOWN and 1 is ACTION_UP; every action is consumed by
            // returning true.
            case 0:
                break;
            case 1:
                if (RealIdentityTakePhotoActivity.getCurrentStep(activity) != 3 || RealIdentityTakePhotoActivity.isStepDone(activity)) {
                    activity.uiHandler.sendEmptyMessage(6);
                    break;
                } else {
                    RealIdentityTakePhotoActivity.advanceStep(activity);
                    break;
                }


        }
        return true;
    }

    public final RealIdentityTakePhotoActivity activity;

}
