/*
 * Arguments carry the icon id and text from newInstance into onCreateView. onCreateView falls back
 * to a default for each and forwards taps on the whole view to retryListener.
 */
package com.minevo.doudou.state;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;

/**
 * Empty state shown in a screen's status_layout: an icon (the default one when 0 is given) and a
 * text (the default "no data" text when empty). Tapping it calls the retry listener.
 */
public class NoDataFragment extends BaseStateFragment {

    private static final String KEY_ICON = "icon";
    private static final String KEY_TEXT = "text";

    /**
     * Values go through the arguments bundle so they survive the fragment being recreated by the
     * system.
     */
    public static NoDataFragment newInstance(int icon, CharSequence text) {
        NoDataFragment fragment = new NoDataFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_ICON, icon);
        args.putCharSequence(KEY_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_data, container, false);
        ImageView iconView = view.findViewById(R.id.iv_no_data);
        TextView textView = view.findViewById(R.id.no_data_text);
        Bundle args = getArguments();
        // Missing arguments behave like icon 0 and null text, so both defaults apply.
        int icon = args != null ? args.getInt(KEY_ICON, 0) : 0;
        CharSequence text = args != null ? args.getCharSequence(KEY_TEXT) : null;
        iconView.setImageResource(icon != 0 ? icon : R.drawable.icon_no_data);
        textView.setText(TextUtils.isEmpty(text) ? getString(R.string.no_data) : text);
        // The listener is read at tap time, so one set after the view is created still takes
        // effect; with none set, taps do nothing.
        view.setOnClickListener(v -> {
            if (retryListener != null) {
                retryListener.onClick(v);
            }
        });
        return view;
    }
}
