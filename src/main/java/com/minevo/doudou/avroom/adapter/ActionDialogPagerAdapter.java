/*
 * Shows a list of ActionDialogInfo entries as full-size image pages, one per entry. Clicking a
 * page opens a web view at that entry's skip URL.
 */
package com.minevo.doudou.avroom.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.jude.rollviewpager.e.b_2;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.redPacket.bean.ActionDialogInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 广告动态</p>
 */
public class ActionDialogPagerAdapter extends b_2 {
    private FragmentActivity activity;
    /**
     * Holds its own copy of the list passed in; a null or empty list leaves it empty, so getCount
     * returns 0.
     */
    private List<ActionDialogInfo> actions = new ArrayList<>();

    public ActionDialogPagerAdapter(FragmentActivity activity, List<ActionDialogInfo> list) {
        super();
        this.activity = activity;
        if (list != null && list.size() > 0) {
            actions.clear();
            actions.addAll(list);
        }
    }

    @Override
    public View a(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        ImageLoader2.loadSimple(activity, actions.get(position).getAlertWinPic(), imageView);
        // The click handler reads the entry again when clicked, but this list is only filled in
        // the constructor.
        imageView.setOnClickListener(v -> CommonWebViewActivity.start(activity, actions.get(position).getSkipUrl()));
        return imageView;
    }

    @Override
    public int getCount() {
        return actions.size();
    }
}
