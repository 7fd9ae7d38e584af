/*
 * An activity shown as a level-up notice. start() launches it with a name and a flag, and init()
 * picks the texts from those extras, spins an icon, and closes the screen on a tap or after five
 * seconds. The boolean passed as noble is stored under isExper and selects between two text
 * layouts.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.content.Intent;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.databinding.ItemSelectableBaseBinding;
import com.minevo.xchat_android_library.annotation.ScreenId;

import java.util.concurrent.TimeUnit;

@ScreenId(R.layout.dialog_level_up)
public class LevelUpDialog extends BaseBindingActivity<ItemSelectableBaseBinding> {

    public static void start(Context context, String nobleName, boolean noble) {
        Intent intent = new Intent(context, LevelUpDialog.class);
        // NEW_TASK lets callers start this screen from a non-activity context such as the
        // application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("name", nobleName);
        intent.putExtra("isExper", noble);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // One full turn over 3000 ms.
        mBinding.checkView.animate().rotation(360)
                .setDuration(3000)
                .start();

        mBinding.iconView.setOnClickListener(v -> finish());
        // Defaults to true when the extra is missing, which gives the first text variant.
        boolean isExper = getIntent().getBooleanExtra("isExper", true);
        mBinding.setSelected(isExper);
        if (isExper) {
            mBinding.subtitleText.setText("— 恭喜您，升级为" + getIntent().getStringExtra("name") + "");
            mBinding.titleText.setText("等级越高就有更多特权等你哦");
        } else {
            mBinding.subtitleText.setText("— 恭喜您升级为 —");
            mBinding.titleText.setText(getIntent().getStringExtra("name"));
        }

        // interval first emits after 5000 ms, and take(1) completes after that one item, so the
        // 1000 ms period never comes into play. bindToLifecycle disposes the timer with the
        // screen, so finish is not called after the screen ends.
        io.reactivex.Observable.interval(5000L, 1000L, TimeUnit.MILLISECONDS).take(1L)
                .compose(bindToLifecycle())
                .subscribe((aLong) -> finish());
    }
}
