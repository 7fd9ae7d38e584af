/*
 * Fragment counterpart that takes its layout from the concrete class's @ScreenId annotation, both
 * in getRootLayoutId and in onCreateView. onCreateView inflates that layout, binds it to mBinding
 * and returns the binding's root. onFindViews and onSetListener stay empty because views come from
 * the binding.
 */
package com.minevo.doudou.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minevo.xchat_android_library.annotation.ScreenId;

public abstract class BaseBindingFragment<V extends ViewDataBinding> extends BaseFragment implements View.OnClickListener {

    public V mBinding;

    @Override
    public int getRootLayoutId() {
        return this.getClass().getAnnotation(ScreenId.class).value();
    }

    @Override
    public void onFindViews() {

    }

    @Override
    public void onSetListener() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        int drawableId = this.getClass().getAnnotation(ScreenId.class).value();

        // Inflated without attaching to the container, because the fragment manager adds the
        // returned root itself.
        mBinding = DataBindingUtil.bind(inflater.inflate(drawableId, container, false));

        return mBinding.getRoot();
    }

    /** Bound layouts send their clicks here; screens with clickable views override it. */
    @Override
    public void onClick(View view) {

    }
}
