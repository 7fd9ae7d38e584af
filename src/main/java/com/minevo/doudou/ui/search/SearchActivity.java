package com.minevo.doudou.ui.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.decoration.shop.DecorationGiftViewModel;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_core.room.bean.SearchRoomInfo;
import com.minevo.xchat_android_core.room.model.AvRoomModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Search for users and rooms by nick or ID. From the home page a result opens the room (when the
 * user is live) or the user page; opened from the decoration gift picker (select mode) each
 * result has a send button that gives the decoration to that user.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_SELECT_MODE = "selectMode";
    private static final String EXTRA_GIFT_TYPE = "giftType";
    private static final String EXTRA_CAR = "carInfo";
    private static final String EXTRA_HEAD_WEAR = "headWearInfo";
    private static final String EXTRA_BG = "bgInfo";

    private EditText searchEdit;
    private View clearButton;
    private SearchRoomAdapter adapter;
    private final List<SearchRoomInfo> results = new ArrayList<>();

    private boolean selectMode;
    private int giftType;
    private CarInfo carInfo;
    private HeadWearInfo headWearInfo;
    private BgInfo bgInfo;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    /**
     * @param selectMode true when the result rows send the decoration (giftType 1 head wear,
     *                   2 car, 3 background)
     */
    public static void start(Context context, boolean selectMode, int giftType, CarInfo carInfo,
                             HeadWearInfo headWearInfo, BgInfo bgInfo) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_SELECT_MODE, selectMode);
        intent.putExtra(EXTRA_GIFT_TYPE, giftType);
        intent.putExtra(EXTRA_CAR, carInfo);
        intent.putExtra(EXTRA_HEAD_WEAR, headWearInfo);
        intent.putExtra(EXTRA_BG, bgInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Intent intent = getIntent();
        selectMode = intent.getBooleanExtra(EXTRA_SELECT_MODE, false);
        giftType = intent.getIntExtra(EXTRA_GIFT_TYPE, 0);
        carInfo = (CarInfo) intent.getSerializableExtra(EXTRA_CAR);
        headWearInfo = (HeadWearInfo) intent.getSerializableExtra(EXTRA_HEAD_WEAR);
        bgInfo = (BgInfo) intent.getSerializableExtra(EXTRA_BG);

        searchEdit = findViewById(R.id.search_edit);
        clearButton = findViewById(R.id.iv_clear_text);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        clearButton.setOnClickListener(this);
        clearButton.setVisibility(View.GONE);

        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        searchEdit.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                search();
                return true;
            }
            return false;
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchRoomAdapter(this, results);
        adapter.setSelectMode(selectMode);
        adapter.setOnRoomClickListener(this::confirmSend);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_search) {
            search();
        } else if (id == R.id.iv_clear_text) {
            searchEdit.setText("");
        }
    }

    @SuppressLint("CheckResult")
    private void search() {
        String key = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            toast("请输入搜索内容!");
            return;
        }
        hideIME();
        AvRoomModel.get().roomSearch(key)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> {
                    if (throwable != null) {
                        toast(throwable.getMessage());
                        return;
                    }
                    if (result == null || !result.isSuccess()) {
                        toast(result == null ? "搜索失败" : result.getMessage());
                        return;
                    }
                    showResults(result.getData());
                });
    }

    private void showResults(List<SearchRoomInfo> data) {
        results.clear();
        if (data != null) {
            results.addAll(data);
        }
        adapter.setRooms(results);
        adapter.notifyDataSetChanged();
        if (results.isEmpty()) {
            showNoData(getString(R.string.search_no_result));
        } else {
            hideStatus();
        }
    }

    /** Select mode: confirm giving the decoration to the picked user, then send it. */
    private void confirmSend(SearchRoomInfo info) {
        String name;
        if (giftType == 2 && carInfo != null) {
            name = carInfo.getName();
        } else if (giftType == 1 && headWearInfo != null) {
            name = headWearInfo.getName();
        } else if (giftType == 3 && bgInfo != null) {
            name = bgInfo.getName();
        } else {
            return;
        }
        getDialogManager().showOkCancelDialog("您将赠送给" + info.getNick() + "“" + name + "”", true,
                new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onOk() {
                        sendGift(String.valueOf(info.getUid()));
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void sendGift(String uid) {
        DecorationGiftViewModel.getInstance().sendGift(giftType, headWearInfo, carInfo, bgInfo, uid)
                .compose(bindToLifecycle())
                .subscribe((s, throwable) -> {
                    if (throwable == null) {
                        getDialogManager().showTipDialog("赠送成功");
                    }
                });
    }
}
