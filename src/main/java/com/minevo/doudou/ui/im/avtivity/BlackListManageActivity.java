/*
 * Lists the users on the block list. initViews shows a loading state, attaches a BlackListAdapter
 * to the recycler and asks the presenter to load. The presenter answers with onBlackListLoaded or
 * onLoadFailed. An empty or null result shows the no-data state, a non-empty one hides the status
 * and replaces the adapter's data, and a failure shows the network error state with a toast.
 * onReloadDate repeats the load from the loading state.
 */
package com.minevo.doudou.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.databinding.ImageRecyclerBinding;
import com.minevo.xchat_android_library.base.factory.BindPresenter;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.List;

@BindPresenter(BlackListManagePresenter.class)
public class BlackListManageActivity extends BaseMvpActivity<com.minevo.doudou.ui.im.avtivity.BlackListView, BlackListManagePresenter> implements com.minevo.doudou.ui.im.avtivity.BlackListView, View.OnClickListener {

    /**
     * Set in onCreate before initViews reads it.
     */
    private ImageRecyclerBinding binding;

    private BlackListAdapter adapter;

    private void initViews() {
        showLoading();
        binding.backImage.setOnClickListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlackListAdapter(binding.recyclerView);
        binding.recyclerView.setAdapter(adapter);

        getMvpPresenter().loadBlackList();
    }

    @Override
    public void onBlackListLoaded(List<NimUserInfo> nimUserInfos) {
        if (CollectionUtils.isEmpty(nimUserInfos)) {
            showNoData();
        } else {
            hideStatus();
            adapter.setNewData(nimUserInfos);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back image registers this listener, so every click closes the screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_friend_black_list_manage);
        initViews();
    }

    /**
     * 重新加载数据
     */
    @Override
    public void onReloadDate() {
        super.onReloadDate();

        showLoading();

        //加载数据
        getMvpPresenter().loadBlackList();
    }

    @Override
    public void onLoadFailed(Throwable throwable) {
        showNetworkErr();
        toast("获取黑名单失败");
    }


    public static void start(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, BlackListManageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

}
