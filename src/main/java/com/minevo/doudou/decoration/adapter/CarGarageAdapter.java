/*
 * Shows a user's car garage in a RecyclerView with two row layouts: position 0 uses the "undrive"
 * layout and every later position uses the normal car layout. Both holder types share
 * CarViewHolder.driveCar, which asks CarModel to drive a car. On success it calls markUsingCar,
 * which flips the using flag across the whole list and refreshes visible rows in place through
 * updateUsingState, then reloads the current user's info and reports the choice to the CarListView
 * listener. renewCar adds renewed days to the matching list entry and rebinds only that row. The
 * RecyclerView captured in onAttachedToRecyclerView is what lets markUsingCar reach the visible
 * rows.
 */
package com.minevo.doudou.decoration.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minevo.doudou.R;
import com.minevo.doudou.decoration.view.CarListView;
import com.minevo.doudou.ui.widget.LoadingDialog;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.decoration.car.CarModel;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_core.glide.GlideApp;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.List;

public class CarGarageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference as passed in; getData returns this same list, so changes made by renewCar
     * and markUsingCar are visible to whoever supplied it.
     */
    private List<CarInfo> cars;
    /**
     * Receives selectCar after a successful drive, buyCar for purchase or renewal taps, and
     * showMessage with a car's effect text.
     */
    private CarListView listener;
    /**
     * Set only in onAttachedToRecyclerView, so it is null before attachment; markUsingCar then
     * updates data flags but touches no views.
     */
    private RecyclerView recyclerView;

    public CarGarageAdapter(List<CarInfo> cars, CarListView listener) {
        this.cars = cars;
        this.listener = listener;
    }

    /**
     * Common base for both row types, so markUsingCar can refresh any visible row through
     * updateUsingState without knowing which layout it uses.
     */
    abstract class CarViewHolder extends RecyclerView.ViewHolder {

        CarViewHolder(View itemView) {
            super(itemView);
        }

        abstract void updateUsingState();

        /**
         * Returns at once for a car already in use, so tapping the current car sends no request.
         * The loading dialog is dismissed first in the callback whatever the outcome. Only a
         * non-null successful result counts as success; a failed result, an error or a null pair
         * all show the same failure toast.
         */
        void driveCar(CarInfo car) {
            if (car.isUsing()) {
                return;
            }
            LoadingDialog loadingDialog = new LoadingDialog(itemView.getContext());
            loadingDialog.show();
            CarModel.get().driveThisCar(car.getCarId())
                    .subscribe((s, throwable) -> {
                        loadingDialog.dismiss();
                        if (s != null && s.isSuccess()) {
                            // markUsingCar runs before listener.selectCar, so the list flags
                            // already reflect the new car when the listener is called.
                            markUsingCar(car);
                            UserModel.get().requestUserInfo(AuthModel.get().getCurrentUid());
                            listener.selectCar(car);
                        } else if (s != null && !s.isSuccess()) {
                            Toast.makeText(itemView.getContext(), "驾驶失败: 网络异常！", Toast.LENGTH_SHORT).show();
                        } else {
                            if (throwable != null) {
                                Toast.makeText(itemView.getContext(), "驾驶失败: 网络异常！", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(itemView.getContext(), "驾驶失败: 网络异常！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * 更新已经续费过的车辆
     */
    public void renewCar(CarInfo car) {
        // Ids of zero or less are ignored; id 0 is the entry bound by UndriveViewHolder, which has
        // nothing to renew.
        if (car.getCarId() <= 0 || CollectionUtils.isEmpty(cars)) {
            return;
        }

        // The lookup relies on CarInfo's equality, so the passed object must compare equal to a
        // list entry; when none does, indexOf gives -1 and nothing changes.
        int position = cars.indexOf(car);
        if (position == -1) {
            return;
        }

        // Status 3 is the owned state (see checkStatus). A car that was not owned gets exactly the
        // renewed days, for example 30. An owned car with 5 days left renewed for 30 ends up at
        // 35. Either way the status becomes 3 and only that row is rebound.
        if (cars.get(position).getStatus() != 3) {
            cars.get(position).setRemainingDay(car.getDays());
        } else {
            cars.get(position).setRemainingDay(cars.get(position).getRemainingDay() + car.getDays());
        }
        cars.get(position).setStatus(3);
        notifyItemChanged(position);
    }

    /**
     * 获取全部的数据
     */
    public List<CarInfo> getData() {
        return cars;
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, which also keeps getItemViewType and
        // onBindViewHolder from indexing into it.
        if (CollectionUtils.isEmpty(cars)) {
            return 0;
        }

        return cars.size();
    }

    /**
     * Position 0 is always type 0 and every other position is type 1; with four cars the types are
     * 0, 1, 1, 1. The count check only matters when the list is empty.
     */
    @Override
    public int getItemViewType(int position) {
        //第一项是未驾驶的
        if (getItemCount() > 0 && position != 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class rather than view type. Each bind skips data that does not fit
        // its row (undrive needs id 0, normal needs a non-zero id) and leaves the holder's
        // previous views and car as they were.
        if (holder instanceof CarItemViewHolder) {
            CarItemViewHolder viewHolder = (CarItemViewHolder) holder;
            viewHolder.bind(cars.get(position));
        } else if (holder instanceof UndriveViewHolder) {
            UndriveViewHolder viewHolder = (UndriveViewHolder) holder;
            viewHolder.bind(cars.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 from getItemViewType gets the undrive layout; any other type gets the normal car
        // layout.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_garage_undrive, parent, false);
            return new UndriveViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_garage_normal, parent, false);
            return new CarItemViewHolder(itemView);
        }
    }

    /**
     * 通过在全部车辆中标记使用则现实驾驶标记
     */
    void markUsingCar(CarInfo selectedCar) {
        if (CollectionUtils.isEmpty(cars)) {
            return;
        }
        // Every entry whose id equals the selected car's id is marked as in use and all others are
        // cleared, so a single pass replaces the previous selection.
        for (int i = 0; i < cars.size(); i++) {
            CarInfo current = cars.get(i);
            if (selectedCar.getCarId() == current.getCarId()) {
                current.setUsing(
                        1
                );
            } else {
                current.setUsing(
                        0
                );
            }
        }

        if (recyclerView == null) {
            return;
        }

        // Only views currently attached are refreshed here; rows scrolled off screen pick up the
        // new flags from the list when they are next bound.
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(childAt);
            if (viewHolder instanceof CarViewHolder) {
                ((CarViewHolder) viewHolder).updateUsingState();
            }
        }
    }

    /**
     * 未驾驶
     */
    class UndriveViewHolder extends CarViewHolder implements View.OnClickListener {

        ImageView selectIcon;
        View usingMark;

        CarInfo car;

        UndriveViewHolder(View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.iv_select);
            // The view with id "view" serves as the in-use highlight, toggled together with the
            // select icon.
            usingMark = itemView.findViewById(R.id.view);
            itemView.setOnClickListener(this);
        }

        /**
         * Rereads the using flag from the car last bound to this holder; it does not rebind any
         * other content.
         */
        void updateUsingState() {
            selectIcon.setVisibility(car.isUsing() ? View.VISIBLE : View.GONE);
            usingMark.setVisibility(car.isUsing() ? View.VISIBLE : View.GONE);
        }

        void bind(CarInfo car) {
            // This holder shows only the id-0 entry.
            if (car == null || car.getCarId() != 0) {
                return;
            }
            this.car = car;
            selectIcon.setVisibility(car.isUsing() ? View.VISIBLE : View.GONE);
            usingMark.setVisibility(car.isUsing() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Tapping the row drives the id-0 entry through the shared driveCar flow.
            if (car == null || car.getCarId() != 0) {
                return;
            }

            if (v == itemView) {
                driveCar(car);
            }
        }
    }

    class CarItemViewHolder extends CarViewHolder implements View.OnClickListener {

        TextView counterText;
        ImageView tryDriveIcon;
        TextView nameText;
        TextView priceText;
        TextView buyButton;
        TextView driveText;
        ImageView coverImage;
        ImageView selectIcon;
        View usingMark;
        CarInfo car;
        TextView stateText;
        TextView dayText;
        ImageView giveIcon;

        CarItemViewHolder(View itemView) {
            super(itemView);
            counterText = itemView.findViewById(R.id.tv_counters);
            tryDriveIcon = itemView.findViewById(R.id.tv_try_drive);
            nameText = itemView.findViewById(R.id.tv_car_name);
            priceText = itemView.findViewById(R.id.tv_car_price);
            buyButton = itemView.findViewById(R.id.tv_buy);
            driveText = itemView.findViewById(R.id.tv_drive);
            coverImage = itemView.findViewById(R.id.iv_car_cover);
            selectIcon = itemView.findViewById(R.id.iv_select);
            usingMark = itemView.findViewById(R.id.view);
            stateText = itemView.findViewById(R.id.tv_state);
            dayText = itemView.findViewById(R.id.tv_day);
            giveIcon = itemView.findViewById(R.id.iv_send);
            // All three listeners route into the one onClick below, which tells them apart by view
            // id or identity.
            tryDriveIcon.setOnClickListener(this);
            buyButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * Refreshes only the using-dependent parts: marker visibility, day and state text colour,
         * and the drive label and background. Unlike bind, it leaves the name, cover, price and
         * buy button as they are.
         */
        void updateUsingState() {
            checkStatus();
            selectIcon.setVisibility(car.isUsing() ? View.VISIBLE : View.GONE);
            usingMark.setVisibility(car.isUsing() ? View.VISIBLE : View.GONE);
            if (car.isUsing()) {
                dayText.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.pink_ff4362));
                stateText.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.pink_ff4362));
                driveText.setText("已驾驶");
                driveText.setBackgroundResource(R.drawable.shape_ccc_20dp);

            } else {
                dayText.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.color_999999));
                stateText.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.color_999999));
                driveText.setText("驾驶");
                driveText.setBackgroundResource(R.drawable.shape_pink_ff4362_20dp);

            }
        }

        void bind(CarInfo car) {
            // Entries with id 0 belong to the undrive row and are not bound here.
            if (car == null || car.getCarId() == 0) {
                return;
            }
            this.car = car;
            if (car.isUsing()) {
                dayText.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.pink_ff4362));
                stateText.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.pink_ff4362));
                driveText.setText("已驾驶");
                driveText.setBackgroundResource(R.drawable.shape_ccc_20dp);

            } else {
                dayText.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.color_999999));
                stateText.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.color_999999));
                driveText.setText("驾驶");
                driveText.setBackgroundResource(R.drawable.shape_pink_ff4362_20dp);

            }
            selectIcon.setVisibility(car.isUsing() ? View.VISIBLE : View.GONE);
            usingMark.setVisibility(car.isUsing() ? View.VISIBLE : View.GONE);
            nameText.setText(car.getName());
            //是否可转赠
            if (car.isGive()) {
                //可送
                giveIcon.setVisibility(View.VISIBLE);
            } else {
                //不可送
                giveIcon.setVisibility(View.GONE);
            }

            // The cover is loaded without animation or transformation and fitted to the view's
            // centre.
            GlideApp.with(coverImage)
                    .load(car.getPic())
                    .dontAnimate()
                    .dontTransform()
                    .fitCenter()
                    .into(coverImage);

            int day = car.getRemainingDay();
            int status = car.getStatus();

            // The buy button and drive text are reset first because recycled holders may still
            // carry a previous row's disabled or hidden state.
            buyButton.setTextColor(Color.WHITE);
            buyButton.setClickable(true);
            driveText.setVisibility(View.VISIBLE);
            //剩余天数
            if (day >= 0 && status == 3) {
                //续费
                counterText.setText("");
                // An owned car shows its remaining days across three views; 12 days shows the
                // state label, "12" in priceText and the unit in dayText.
                buyButton.setText("续费");
                buyButton.setTextColor(Color.WHITE);
                buyButton.setBackgroundResource(R.drawable.bg_car_item_renew);
                stateText.setText("剩余");
                priceText.setText(String.valueOf(day));
                dayText.setText("天");
            } else if (status == 1) {
                //已下架
                counterText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // For status 1 the buy button is greyed and made unclickable, and the drive text
                // is hidden.
                counterText.setText("已下架");
                driveText.setVisibility(View.GONE);
                buyButton.setBackgroundResource(R.drawable.shape_ccc_20dp);
                buyButton.setClickable(false);
                stateText.setText("已下架");
                dayText.setText("");
                priceText.setText("");
            } else if (status == 2) {
                //已过期
                counterText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                counterText.setText("已过期");
                // For status 2 the buy button stays active with the purchase label, and the drive
                // text is hidden.
                buyButton.setText("购买");
                driveText.setVisibility(View.GONE);
                buyButton.setBackgroundResource(R.drawable.shape_pink_ff4362_20dp);
                stateText.setText("已过期");
                dayText.setText("");
                priceText.setText("");
            }
            checkStatus();
        }

        @Override
        public void onClick(View v) {
            // The buy button always goes to buyCar, which covers both purchase and renewal, and
            // the try-drive icon shows the car's effect.
            if (v.getId() == R.id.tv_buy) { // 购车，续费
                listener.buyCar(car);
            } else if (v == tryDriveIcon) {
                listener.showMessage(car.getEffect());
            } else if (v == itemView) {
                // A row tap drives an owned car, or goes to purchase for status 2; taps on rows
                // with any other status do nothing.
                if (car.getStatus() == 3 || car.getCarId() == 0) {
                    driveCar(car);
                } else if (car.getStatus() == 2) {
                    listener.buyCar(car);
                }
            }
        }

        private void checkStatus() {
            switch (car.getStatus()) {
                case 3:  //拥有的
                case 1:  //下架
                case 2: //过期

                default:
                    break;
            }
        }
    }
}
