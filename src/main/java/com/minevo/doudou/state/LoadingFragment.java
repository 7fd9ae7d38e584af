/*
 * Placeholder fragment that plays a looping 30-frame loading animation, with an optional
 * background color taken from its arguments.
 */
package com.minevo.doudou.state;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minevo.doudou.R;

public class LoadingFragment extends BaseStateFragment {
    private ImageView imageView;
    /**
     * Must contain at least frameNum entries, because onCreateView indexes it from 0 to frameNum -
     * 1.
     */
    private int[] frameIds = {
            R.drawable.jiazai_0,
            R.drawable.jiazai_1,
            R.drawable.jiazai_2,
            R.drawable.jiazai_3,
            R.drawable.jiazai_4,
            R.drawable.jiazai_5,
            R.drawable.jiazai_6,
            R.drawable.jiazai_7,
            R.drawable.jiazai_8,
            R.drawable.jiazai_9,
            R.drawable.jiazai_10,
            R.drawable.jiazai_11,
            R.drawable.jiazai_12,
            R.drawable.jiazai_13,
            R.drawable.jiazai_14,
            R.drawable.jiazai_15,
            R.drawable.jiazai_16,
            R.drawable.jiazai_17,
            R.drawable.jiazai_18,
            R.drawable.jiazai_19,
            R.drawable.jiazai_20,
            R.drawable.jiazai_21,
            R.drawable.jiazai_22,
            R.drawable.jiazai_23,
            R.drawable.jiazai_24,
            R.drawable.jiazai_25,
            R.drawable.jiazai_26,
            R.drawable.jiazai_27,
            R.drawable.jiazai_28,
            R.drawable.jiazai_29
    };

    public static LoadingFragment newInstance() {
        return new LoadingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_loding, container, false);
        View vRoot = view;

        if (null != getArguments()) {
            // -1 stands for no color given. It also equals opaque white as an ARGB int, so passing
            // white keeps the layout's own background.
            int bgColor = getArguments().getInt("backgroundColor", -1);
            if (bgColor != -1) {
                vRoot.setBackgroundColor(bgColor);
            }
        }

        imageView = (ImageView) vRoot.findViewById(R.id.image);
        AnimationDrawable animationDrawable = new AnimationDrawable();
        // 30 frames at 40 ms each make one cycle of 1200 ms.
        int frameNum = 30;
        for (int i = 0; i < frameNum; i++) {
            animationDrawable.addFrame(getResources().getDrawable(frameIds[i]), 40);
        }
        imageView.setImageDrawable(animationDrawable);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        boolean isRepeat = false;
        // One-shot is set to false, so the animation loops until the drawable is stopped or
        // released.
        animationDrawable.setOneShot(isRepeat);
        animationDrawable.start();
        return view;
    }
}
