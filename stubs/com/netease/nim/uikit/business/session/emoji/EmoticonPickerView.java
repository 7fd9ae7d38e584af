// Stand-in for the NetEase NIM UIKit: the emoticon picker under the input box, a grid of plain
// text emoji plus a delete key (a GridView: a tap on a key picks it).
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class EmoticonPickerView extends LinearLayout {

    /**
     * Sent as the key of the delete button.
     */
    public static final String DELETE_KEY = "/DEL";

    private static final String[] EMOJIS = {
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE04", "\uD83D\uDE05",
            "\uD83D\uDE06", "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0B", "\uD83D\uDE0D", "\uD83D\uDE18",
            "\uD83D\uDE1C", "\uD83D\uDE1D", "\uD83D\uDE0E", "\uD83D\uDE0F", "\uD83D\uDE12", "\uD83D\uDE14",
            "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE20", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDE33",
            "\uD83D\uDE34", "\uD83D\uDE37", "\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83D\uDC4F", "\uD83D\uDE4F",
            "\u2764\uFE0F", "\uD83C\uDF39", "\uD83C\uDF89", "\uD83C\uDF81", "\uD83D\uDD25"
    };

    private static final int COLUMNS = 7;

    private IEmoticonSelectedListener listener;
    private boolean withSticker = true;
    private boolean loaded;

    public EmoticonPickerView(Context context) {
        this(context, null);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Fills the picker (once) and sends its picks to the listener.
     */
    public void show(IEmoticonSelectedListener listener) {
        this.listener = listener;
        if (!loaded) {
            loaded = true;
            buildGrid();
        }
    }

    /**
     * Stickers need sticker art, which this picker has none of; the flag is kept for callers
     * that read it.
     */
    public void setWithSticker(boolean withSticker) {
        this.withSticker = withSticker;
    }

    private void buildGrid() {
        Context context = getContext();
        // The keys in a grid (the delete key last); a tap on one sends its key.
        final String[] keys = new String[EMOJIS.length + 1];
        System.arraycopy(EMOJIS, 0, keys, 0, EMOJIS.length);
        keys[EMOJIS.length] = DELETE_KEY;
        GridView grid = new GridView(context);
        grid.setId(R.id.emoticon_grid);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return keys.length;
            }

            @Override
            public Object getItem(int position) {
                return keys[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView key = makeKey(context, DELETE_KEY.equals(keys[position]) ? "\u232B" : keys[position]);
                key.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(44)));
                return key;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onEmojiSelected(keys[position]);
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(200)));
    }

    private static TextView makeKey(Context context, String label) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        return view;
    }
}
