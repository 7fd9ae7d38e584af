/*
 * Connects RoomMsgActivity's annotated fields and click handler to the views inside a given source
 * view, and undoes that on unbind. The constructor looks up the indicator and the pager by id and
 * type, and installs a debounced click listener on the root view that calls onViewClicked. unbind
 * clears those fields and removes the listener.
 */
package com.minevo.doudou.avroom.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator;

public class RoomMsgActivity_ViewBinding implements Unbinder {
  private RoomMsgActivity target;

  private View rootView;

  public RoomMsgActivity_ViewBinding(final RoomMsgActivity target, View source) {
    this.target = target;

    View view;
    target.viewIndicator = Utils.findRequiredViewAsType(source, R.id.view_indicator, "field 'viewIndicator'", MagicIndicator.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // The root view is kept in a field so unbind can remove its click listener later.
    view = Utils.findRequiredView(source, com.tiantian.seekdreams.R.id.root_view, "method 'onViewClicked'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RoomMsgActivity target = this.target;
    // A second unbind call throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewIndicator = null;
    target.viewpager = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
