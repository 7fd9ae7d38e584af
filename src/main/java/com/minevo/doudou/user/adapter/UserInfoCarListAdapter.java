/*
 * Binds a user's car list and shows at most six rows until the list is expanded. Row 0 shows a
 * send or buy button in place of a car image. While collapsed, the sixth row becomes an expand
 * arrow, and two special car ids show either an arrow or nothing. Any arrow click flips the shared
 * expanded flag, which rebinds every row and changes the reported count.
 */
package com.minevo.doudou.user.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;

import java.util.List;

public class UserInfoCarListAdapter extends BaseQuickAdapter<CarInfo, BaseViewHolder> {
    private CarActionListener listener;
    private boolean buyMode;
    /**
     * Starts collapsed; getItemCount and convert both read it.
     */
    private boolean expanded = false;

    public UserInfoCarListAdapter(int layoutResId, List<CarInfo> data, boolean buyMode, CarActionListener listener) {
        super(layoutResId, data);
        this.buyMode = buyMode;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CarInfo item) {
        FrameLayout flLayout = helper.getView(R.id.fl_car_layout);
        FrameLayout flImage = helper.getView(R.id.fl_car_image);
        TextView sendHim = helper.getView(R.id.tv_car_send);
        ImageView ivAdapterImage = helper.<ImageView>getView(R.id.iv_car_image);
        TextView tvStatus = helper.getView(R.id.tv_car_status);
        ImageView ivDrop = helper.getView(R.id.iv_drop);

        int position = helper.getLayoutPosition();
        // Position 0 is the send or buy slot, whichever car sits there.
        boolean isSendHim = position == 0;

        // 控制展开/折叠按钮
        if (!expanded && position == 5) {
            flLayout.setVisibility(View.GONE);
            ivDrop.setVisibility(View.VISIBLE);
            ivDrop.setRotation(expanded ? 180 : 0);
            ivDrop.setEnabled(true);
        } else if (item.getCarId() == -9998) {
            flLayout.setVisibility(View.GONE);
            ivDrop.setVisibility(View.GONE);
            ivDrop.setEnabled(false);
        } else if (item.getCarId() == -9997) {
            flLayout.setVisibility(View.GONE);
            ivDrop.setVisibility(View.VISIBLE);
            ivDrop.setRotation(expanded ? 180 : 0);
            ivDrop.setEnabled(true);
        } else {
            flLayout.setVisibility(View.VISIBLE);
            ivDrop.setVisibility(View.GONE);
            ivDrop.setEnabled(false);
        }

        flImage.setVisibility(isSendHim ? View.GONE : View.VISIBLE);
        sendHim.setVisibility(isSendHim ? View.VISIBLE : View.GONE);
        sendHim.setEnabled(isSendHim);
        // The button text depends only on the mode fixed at construction.
        if(buyMode){
            sendHim.setText(mContext.getString(R.string.buy_now));
        }else{
            sendHim.setText(mContext.getString(R.string.send_him));
        }

        // 座驾图片
        ImageLoader2.loadSimple(mContext, item.getPic(), ivAdapterImage);
        tvStatus.setVisibility(item.getStatus() == 3 ? View.GONE : View.VISIBLE);
        // Hidden when the status is 3. Otherwise status 1 picks the first label and every other
        // value picks the second.
        tvStatus.setText(item.getStatus() == 1 ? "已下架" : "已过期");

        sendHim.setOnClickListener(view -> {
            if (listener != null) {
                listener.onSendClick();
            }
        });

        ivDrop.setOnClickListener(view -> {
            // Toggling and then notifying rebinds all rows, so getItemCount switches between 6 and
            // the full size and the sixth row stops being an arrow.
            expanded = !expanded;
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        // Only lists longer than six are capped. For example, 10 cars report 6 while collapsed and
        // 10 when expanded.
        if (mData.size() > 6 && !expanded) {
            return 6;
        } else {
            return mData.size();
        }
    }

    public interface CarActionListener {
        void onSendClick();
    }

}
