/*
 * Abstract base for title bars with four option texts. It keeps the option views and a shared
 * clickListener field, and each subclass must implement setClickListener; the cancel subclass
 * stores the listener there and applies it to all four options. The row, title bar and cancel text
 * are received but not stored.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.base.TitleBar;

public abstract class TitleBarBinding extends ViewDataBinding {

    @NonNull
    public final TextView option1Text;

    @NonNull
    public final TextView option2Text;

    @NonNull
    public final TextView option3Text;

    @NonNull
    public final TextView option4Text;


    /**
     * Null until a subclass stores a listener; the subclass reads it when bindings execute.
     */
    protected View.OnClickListener clickListener;

    protected TitleBarBinding(Object _bindingComponent, View root, int localFieldCount
            , LinearLayout ll
            , TitleBar titleBar
            , TextView tvCancel
            , TextView option1Text 
            , TextView option2Text 
            , TextView option3Text 
            , TextView option4Text 
    ) {
        super(_bindingComponent, root, localFieldCount
        );
        this.option1Text = option1Text;
        this.option2Text = option2Text;
        this.option3Text = option3Text;
        this.option4Text = option4Text;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

}
