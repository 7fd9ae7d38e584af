/*
 * Abstract base for a title-and-description editing screen. It exposes a title bar, two EditTexts
 * and their count TextViews as public final fields, plus an abstract click-listener hook that
 * subclasses implement.
 */
package com.minevo.doudou.databinding;

import android.view.View;

public abstract class TitleEditBinding extends androidx.databinding.ViewDataBinding {

        public final android.widget.EditText etDesc;
        public final android.widget.EditText etTitle;
        public final com.minevo.doudou.base.TitleBar titleBar;
        public final android.widget.TextView tvDescCount;
        public final android.widget.TextView tvTitleCount;
    protected TitleEditBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.EditText etDesc
        , android.widget.EditText etTitle
        , com.minevo.doudou.base.TitleBar titleBar
        , android.widget.TextView tvDescCount
        , android.widget.TextView tvTitleCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etDesc = etDesc;
        this.etTitle = etTitle;
        this.titleBar = titleBar;
        this.tvDescCount = tvDescCount;
        this.tvTitleCount = tvTitleCount;
    }

    /**
     * TitleEditBindingImpl routes variable id 5 to this method.
     */
    public abstract void setClickListener(android.view.View.OnClickListener ClickListener);

}
