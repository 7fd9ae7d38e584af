/*
 * Fetches the box rule from BoxModel when the fragment initiates and loads the rule image URL into
 * the scrolling image view. The request is bound to the fragment lifecycle, so it stops when the
 * fragment goes away.
 */
package com.minevo.doudou.avroom.goldbox;

import android.annotation.SuppressLint;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingFragment;
import com.minevo.doudou.databinding.ImageScrollBinding;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.doudou.utils.error.ErrorToastConsumer;
import com.minevo.xchat_android_core.room.box.BoxModel;
import com.minevo.xchat_android_library.annotation.ScreenId;

@ScreenId(R.layout.fragment_box_help)
public class BoxHelpFragment extends BaseBindingFragment<ImageScrollBinding> {

    public static BoxHelpFragment newInstance() {
        return new BoxHelpFragment();
    }

    @Override
    @SuppressLint("CheckResult")
    public void initiate() {
        BoxModel.get()
                .getRule()
                .compose(bindToLifecycle())
                .doOnError(new ErrorToastConsumer(true))
                .subscribe(t -> {
                    // Runs only when the rule arrives; a failure has already been shown as a toast
                    // by the consumer above.
                    ImageLoader2.loadSimple(mContext, t.getRuleUrl(), mBinding.ivImage);
                });
    }
}
