/*
 * newInstance stores two resource ids untouched. onCreateView sorts them by resource type into the
 * image and text slots, applies the defaults, and wires the tap to retryListener.
 */
package com.minevo.doudou.state;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;

/**
 * Load-failed state shown in a screen's status_layout: an image and a text with a retry action;
 * a tap calls the retry listener (the screen loads again). Either id may be 0 for the default.
 * <p>
 * The screens pass the two resource ids in either order (text/image or icon/text), so each id is
 * placed by its resource type.
 */
public class ReloadFragment extends BaseStateFragment {

    private static final String KEY_FIRST = "first";
    private static final String KEY_SECOND = "second";

    public static ReloadFragment newInstance(int first, int second) {
        ReloadFragment fragment = new ReloadFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_FIRST, first);
        args.putInt(KEY_SECOND, second);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reload, container, false);
        ImageView imageView = view.findViewById(R.id.iv_reload);
        TextView textView = view.findViewById(R.id.tv_reload);

        int image = 0;
        int text = 0;
        Bundle args = getArguments();
        if (args != null) {
            // Both orders give the same result: (R.string.x, R.drawable.y) and (R.drawable.y,
            // R.string.x) both set text x and image y.
            for (int id : new int[]{args.getInt(KEY_FIRST), args.getInt(KEY_SECOND)}) {
                // 0 is skipped, so that slot keeps its default.
                if (id == 0) {
                    continue;
                }
                // Every id not of type string becomes the image, drawable or mipmap alike. When
                // both ids are strings, the second one wins.
                if ("string".equals(typeOf(id))) {
                    text = id;
                } else {
                    image = id;
                }
            }
        }
        imageView.setImageResource(image != 0 ? image : R.drawable.icon_reload);
        // text is an int, so setText takes it as a string resource id.
        textView.setText(text != 0 ? text : R.string.click_to_reload);
        view.setOnClickListener(v -> {
            if (retryListener != null) {
                retryListener.onClick(v);
            }
        });
        return view;
    }

    private String typeOf(int id) {
        try {
            // An unknown id gives an empty type name instead of throwing, which routes it to the
            // image slot.
            return getResources().getResourceTypeName(id);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }
}
