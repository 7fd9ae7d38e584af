/*
 * Search screen for picking contacts to mention in the public chat hall. The query in the search
 * box is sent to ContactModel.searchContacts from the keyboard's search or Enter key, or from the
 * search button. Results are wrapped as unselected SearchRoomItem rows in an
 * AitFriendsSearchAdapter. The activity listens on EventBus between onCreate and onDestroy. When
 * an AitSearchSelectedEvent arrives, it posts an AitSearchCompleteEvent and closes, which makes
 * PublicChatHallAitFriendsActivity finish with its selection.
 */
package com.minevo.doudou.public_chat_hall.activity;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.databinding.SearchBaseBinding;
import com.minevo.doudou.public_chat_hall.event.AitSearchCompleteEvent;
import com.minevo.doudou.public_chat_hall.event.AitSearchSelectedEvent;
import com.minevo.doudou.public_chat_hall.item.SearchRoomItem;
import com.minevo.doudou.public_chat_hall.adapter.AitFriendsSearchAdapter;
import com.minevo.xchat_android_core.contacts.ContactModel;
import com.minevo.xchat_android_core.room.bean.SearchRoomInfo;
import com.minevo.xchat_android_library.annotation.ScreenId;
import com.minevo.xchat_android_library.utils.LoginDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公聊大厅联系人搜索
 */
@ScreenId(R.layout.activity_public_chat_hall_search_friends)
public class AitFriendsSearchActivity extends BaseBindingActivity<SearchBaseBinding> {

    private ImageView backImageView;
    private EditText searchEdit;
    private TextView searchTextView;
    private ImageView clearImageView;
    private RecyclerView recyclerView;
    private AitFriendsSearchAdapter adapter;

    /**
     * Only afterTextChanged does any work. It shows the clear button while the box has text and
     * hides it once the box is empty.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                clearImageView.setVisibility(View.GONE);
            } else {
                clearImageView.setVisibility(View.VISIBLE);
            }
        }
    };


    public static void start(Context context) {
        Intent intent = new Intent(context, AitFriendsSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread because it calls finish. The completion event goes out before
     * finish, so the picker screen is told to close with its current selection as this screen
     * closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSelected(AitSearchSelectedEvent data) {
        EventBus.getDefault().post(new AitSearchCompleteEvent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits the subscription to the
        // activity's lifetime, so handleSelected can only be reached in between.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void init() {
        recyclerView = findViewById(com.tiantian.seekdreams.R.id.recycler_view);
        searchEdit = findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(textWatcher);
        // Asks the keyboard to show a search action, which the listener below treats like the
        // search button.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the IME search action and also an Enter key event. The event is null for
                // plain IME actions, hence the null check. Any other action returns false so it is
                // not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String content = v.getText().toString();
                    // An empty query only shows a toast. It still consumes the action, so no
                    // request is made.
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(v.getContext(), "请输入搜索内容!", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    // searchTextView is assigned further down in init. This code only runs on a
                    // user action after init has finished, so the view is set by then.
                    LoginDialogUtils.hideSoftInput(AitFriendsSearchActivity.this, searchTextView);
                    search(content);
                    return true;
                }
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; showSearchResult fills it later.
        adapter = new AitFriendsSearchAdapter(this, null);
        recyclerView.setAdapter(adapter);

        backImageView = findViewById(com.tiantian.seekdreams.R.id.iv_back);
        backImageView.setOnClickListener(this);
        searchTextView = findViewById(R.id.tv_search);
        searchTextView.setOnClickListener(this);
        clearImageView = findViewById(R.id.iv_clear_text);
        clearImageView.setOnClickListener(this);

        // Hidden at start to match the empty box; from here on the text watcher toggles it.
        clearImageView.setVisibility(View.GONE);
    }

    /**
     * 展示或更新搜索结果
     */
    public void showSearchResult(List<SearchRoomInfo> searchRoomInfos) {
        // A null list and an empty list both count as no results: the adapter is cleared and the
        // no-data state is shown. For three results, three SearchRoomItem rows are built, each
        // marked unselected.
        if (searchRoomInfos != null && searchRoomInfos.size() > 0) {
            List<SearchRoomItem> searchRoomItems = new ArrayList<>();
            SearchRoomItem searchRoomItem;
            for (SearchRoomInfo searchRoomInfo : searchRoomInfos) {
                searchRoomItem = new SearchRoomItem();
                searchRoomItem.setSearchRoomInfo(searchRoomInfo);
                searchRoomItem.setSelected(false);
                searchRoomItems.add(searchRoomItem);
            }
            hideStatus();
            adapter.setNewData(searchRoomItems);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setNewData(null);
            showNoData();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Views are matched by id because the activity itself is the click listener for the back,
        // search and clear views set up in init.
        if (id == backImageView.getId()) {
            finish();
        } else if (id == searchTextView.getId()) {
            String content = searchEdit.getText().toString();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(AitFriendsSearchActivity.this, "请输入搜索内容!", Toast.LENGTH_SHORT).show();
                return;
            }
            LoginDialogUtils.hideSoftInput(this, searchTextView);
            search(content);
        } else if (id == clearImageView.getId()) {
            // Clearing the text triggers the watcher, which hides the clear button again.
            searchEdit.setText("");
        }
    }


    @SuppressLint("CheckResult")
    public void search(String searchContent) {
        // singleOrError turns the search stream into a single result and fails if the stream emits
        // no item or more than one. Any failure surfaces as a toast with the throwable's message.
        ContactModel.get().searchContacts(searchContent).singleOrError()
                .compose(bindToLifecycle())
                .subscribe((searchRoomInfoServiceResult, throwable) -> {
                    if (throwable == null) {
                        // On success the data list goes straight to showSearchResult, which treats
                        // a null list as no results.
                        showSearchResult(searchRoomInfoServiceResult.getData());
                    } else {
                        toast(throwable.getMessage());
                    }
                });
    }
}
