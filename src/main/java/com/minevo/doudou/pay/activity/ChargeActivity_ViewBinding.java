/*
 * Binds ChargeActivity's three view fields from the given root view on construction and nulls them
 * again in unbind. findRequiredViewAsType fails at construction if a view is missing or has
 * another type.
 */
package com.minevo.doudou.pay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minevo.doudou.R;

public class ChargeActivity_ViewBinding implements Unbinder {
  private ChargeActivity target;

  public ChargeActivity_ViewBinding(ChargeActivity target, View source) {
    this.target = target;

    target.mTv_gold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'mTv_gold'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, com.tiantian.seekdreams.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.tiantian.seekdreams.R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChargeActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv_gold = null;
    target.ivBack = null;
    target.mRecyclerView = null;
  }
}
