/*
 * Lists the device's songs from PlayerDbModel's store, refilling the store from the media store
 * when it is empty or when the more or empty button is pressed. Every display goes through
 * showMusics with a fresh query, so the rows reflect the stored play-list state. Toggling a row's
 * button or playing a song changes that state in PlayerDbModel and redraws the list. PlayerModel
 * plays the songs and supplies the current one shown at the top.
 */
package com.minevo.doudou.audio.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.player.PlayerDbModel;
import com.minevo.xchat_android_core.player.PlayerModel;
import com.minevo.xchat_android_core.player.bean.LocalMusicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's music list: the songs found on the device, each of which can be put on (or taken
 * off) the play list; tapping a song plays it. The room background (imageBg) shows behind it.
 * The more and empty buttons scan the device's music again.
 */
public class AddMusicListActivity extends BaseActivity implements View.OnClickListener {
    private static final String EXTRA_IMAGE_BG = "imageBg";

    private MusicAdapter adapter;
    private View emptyView;
    private TextView songName;
    private TextView artistName;

    public static void start(Context context, String imageBg) {
        Intent intent = new Intent(context, AddMusicListActivity.class);
        intent.putExtra(EXTRA_IMAGE_BG, imageBg);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_music_list);
        String imageBg = getIntent().getStringExtra(EXTRA_IMAGE_BG);
        // With no background extra, the layout's own image stays.
        if (!TextUtils.isEmpty(imageBg)) {
            ImageLoader2.loadImage(this, imageBg, (ImageView) findViewById(R.id.image_bg), true);
        }
        emptyView = findViewById(R.id.empty_bg);
        songName = findViewById(R.id.song_name);
        artistName = findViewById(R.id.artist_name);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        findViewById(R.id.iv_empty).setOnClickListener(this);

        RecyclerView recyclerView = findViewById(com.tiantian.seekdreams.R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MusicAdapter();
        adapter.setOnItemClickListener((a, view, position) -> playMusic(adapter.getItem(position)));
        recyclerView.setAdapter(adapter);

        // Copied into a new list for the adapter; an empty store triggers a scan of the device
        // instead.
        List<LocalMusicInfo> musics = new ArrayList<>(PlayerDbModel.get().queryAllLocalMusicInfos());
        if (musics.isEmpty()) {
            scanLocalMusic();
        } else {
            showMusics(musics);
        }
        // The song already current in PlayerModel, or blanks when there is none.
        showCurrent();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_more || id == R.id.iv_empty) {
            scanLocalMusic();
        }
    }

    /** Reads the device's music from the media store and keeps it as the local music list. */
    private void scanLocalMusic() {
        List<LocalMusicInfo> musics = new ArrayList<>();
        // This column order fixes the indices read below: 0 id, 1 title, 2 artist, 3 file path, 4
        // duration.
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        // Only rows whose IS_MUSIC flag is non-zero are read, so other audio is left out.
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Audio.Media.IS_MUSIC + "!=0", null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                LocalMusicInfo info = new LocalMusicInfo();
                info.setLocalId(cursor.getLong(0));
                info.setSongName(cursor.getString(1));
                info.setArtistName(cursor.getString(2));
                info.setLocalUri(cursor.getString(3));
                info.setDuration(cursor.getLong(4));
                musics.add(info);
            }
        } catch (SecurityException e) {
            // Reading the media store without permission throws; the toast explains, and the
            // stored list is shown unchanged.
            toast("没有读取音乐文件的权限");
            showMusics(new ArrayList<>(PlayerDbModel.get().queryAllLocalMusicInfos()));
            return;
        }
        // The scan replaces the whole stored list, which is then read back rather than shown from
        // musics, so each song's play-list flag comes from the store.
        PlayerDbModel.get().replaceAllLocalMusics(musics);
        showMusics(new ArrayList<>(PlayerDbModel.get().queryAllLocalMusicInfos()));
    }

    private void showMusics(List<LocalMusicInfo> musics) {
        // The empty view covers both an empty scan and an empty store.
        emptyView.setVisibility(musics.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setNewData(musics);
    }

    private void showCurrent() {
        LocalMusicInfo current = PlayerModel.get().getCurrent();
        songName.setText(current == null ? "" : current.getSongName());
        artistName.setText(current == null ? "" : current.getArtistName());
    }

    private void playMusic(LocalMusicInfo info) {
        if (info == null) {
            return;
        }
        // Playing puts the song on the play list first, and that also redraws the rows.
        if (!info.isInPlayerList()) {
            togglePlayerList(info);
        }
        // A negative result from play means the file could not be played; the current song is
        // still redrawn below.
        if (PlayerModel.get().play(info) < 0) {
            toast("播放失败，文件异常");
        }
        showCurrent();
    }

    private void togglePlayerList(LocalMusicInfo info) {
        if (info.isInPlayerList()) {
            PlayerDbModel.get().deleteFromPlayerList(info.getLocalId());
        } else {
            PlayerDbModel.get().addToPlayerList(info.getLocalId());
        }
        // The stored song carries the new state (the list may hold that very object): shown anew.
        showMusics(new ArrayList<>(PlayerDbModel.get().queryAllLocalMusicInfos()));
    }

    private class MusicAdapter extends BaseQuickAdapter<LocalMusicInfo, BaseViewHolder> {
        MusicAdapter() {
            super(R.layout.item_add_music);
        }

        @Override
        protected void convert(BaseViewHolder helper, LocalMusicInfo item) {
            // The label and the click follow the item's stored flag: a song on the list offers
            // removal, one off it offers addition, and togglePlayerList redraws from the store.
            helper.setText(R.id.tv_song_name, item.getSongName())
                    .setText(R.id.tv_artist_name, item.getArtistName())
                    .setText(R.id.tv_add, item.isInPlayerList() ? "移除" : "添加")
                    .setOnClickListener(R.id.tv_add, v -> togglePlayerList(item));
        }
    }
}
