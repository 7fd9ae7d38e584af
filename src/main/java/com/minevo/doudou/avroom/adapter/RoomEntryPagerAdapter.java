/*
 * Builds the pages of a room banner carousel, with up to two clickable images: a hit-rank image
 * that opens RankGiftDialog, and a tarot image that opens the tarot web page in
 * CommonWebViewActivity. Whether each page exists is read once from GoldBoxHelper when the adapter
 * is created. getCount counts the enabled pages, and a() maps a position to its image so that hit
 * rank, when shown, always takes position 0.
 */
package com.minevo.doudou.avroom.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.jude.rollviewpager.e.b_2;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.gift.RankGiftDialog;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.room.box.GoldBoxHelper;

/**
 * describe: 房间广告条
 */

public class RoomEntryPagerAdapter extends b_2 {

    private FragmentActivity activity;
    /**
     * Both flags are read only at construction, so a later change in GoldBoxHelper takes effect
     * only in a new adapter.
     */
    private boolean showTarot = GoldBoxHelper.isShowTarot();
    private boolean showHitRank = !GoldBoxHelper.isHindBox();

    public RoomEntryPagerAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public View a(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);

        // Hit rank owns position 0 whenever it is enabled.
        if (showHitRank && position == 0) {
            imageView.setImageResource(R.drawable.ic_hit_rank);
            imageView.setOnClickListener(v -> new RankGiftDialog(activity).show());
        }

        // Tarot sits right after hit rank, or at position 0 when hit rank is hidden. With both
        // enabled, position 0 is hit rank and 1 is tarot; with only tarot, the count is 1 and
        // position 0 is tarot.
        if (showTarot && (position == 1 || (position == 0 && !showHitRank))) {
            imageView.setImageResource(R.drawable.ic_tarot_in);
            imageView.setOnClickListener(v -> {
                // 进入塔罗牌页面
                CommonWebViewActivity.start(activity, UriProvider.getTarotUrl());
            });
        }

        return imageView;
    }

    @Override
    public int getCount() {
        // The result ranges from 0 to 2, one for each enabled flag.
        int count = 0;
        if (showTarot) count++;
        if (showHitRank) count++;
        return count;
    }
}
