/*
 * Abstract base that receives the theme menu's frame, inner row, recycler and four text views from
 * a subclass but keeps only the FrameLayout, as menuFrame; the other views are not stored, so the
 * binding gives no direct reference to them.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ThemeMenuBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout menuFrame;


    protected ThemeMenuBinding(Object _bindingComponent, View root, int localFieldCount
            , FrameLayout flMenu
            , LinearLayout llMenu
            , RecyclerView recyclerView
            , TextView tvGiftValue
            , TextView tvRemoteMute
            , TextView tvTheme
            , TextView tvTime
    ) {
        super(_bindingComponent, root, localFieldCount
        );
        this.menuFrame = flMenu;
    }


}
