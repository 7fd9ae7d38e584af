/*
 * Base for data-binding screens: after BaseActivity.onCreate it takes the layout from the concrete
 * class's @ScreenId annotation, binds it as content into mBinding, then calls init, which can use
 * mBinding at once.
 */
package com.minevo.doudou.base;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minevo.xchat_android_library.annotation.ScreenId;

public abstract class BaseBindingActivity<V extends ViewDataBinding> extends BaseActivity implements View.OnClickListener {

    public V mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A subclass without @ScreenId gets null here and fails on value().
        int drawableId = this.getClass().getAnnotation(ScreenId.class).value();
        mBinding = DataBindingUtil.setContentView(this, drawableId);

        init();
    }

    @Override
    public void onClick(View view) {

    }

    protected abstract void init();
}
