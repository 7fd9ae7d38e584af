/*
 * Builds full-size empty-state views with a hint line, with or without a status image.
 */
package com.minevo.doudou.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.xchat_android_library.utils.NetworkUtils;

public class StateViews {

    public static View createHintView(Context context, String hintText) {
        String hint = hintText;
        // When no network is available, the caller's hint is replaced by a fixed network error
        // message.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            hint = "网络异常,请检查网络再试~";
        }

        final View view = LayoutInflater.from(context).inflate(R.layout.layout_ktv_empty, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        view.setLayoutParams(layoutParams);
        TextView textView = view.findViewById(R.id.tv_hint);
        textView.setText(hint);

        ImageView imageView = view.findViewById(R.id.iv_status);
        imageView.setImageResource(R.drawable.empty_content_dark);
        return view;
    }

    /**
     * Same as createHintView, except the status image is left as the layout defines it.
     */
    public static View createHintViewNoIcon(Context context, String hintText) {
        String hint = hintText;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            hint = "网络异常,请检查网络再试~";
        }

        final View view = LayoutInflater.from(context).inflate(R.layout.layout_ktv_empty, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        view.setLayoutParams(layoutParams);
        TextView textView = view.findViewById(R.id.tv_hint);
        textView.setText(hint);

        return view;
    }
}
