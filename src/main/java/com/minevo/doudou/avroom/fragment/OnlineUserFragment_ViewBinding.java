/*
 * Fills OnlineUserFragment's three view fields from its root view and clears them again on unbind.
 * Each findRequiredViewAsType call throws if the id is missing or the view has the wrong type.
 */
package com.minevo.doudou.avroom.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tiantian.seekdreams.R;

public class OnlineUserFragment_ViewBinding implements Unbinder {
	private OnlineUserFragment target;

	public OnlineUserFragment_ViewBinding(OnlineUserFragment target, View source) {
		this.target = target;

		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.minevo.doudou.R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
		target.statusLayout = Utils.findRequiredViewAsType(source, com.minevo.doudou.R.id.status_layout, "field 'statusLayout'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		OnlineUserFragment target = this.target;
		// unbind may run only once; target is nulled first, so a second call throws instead of
		// clearing again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Once cleared, the fragment must not touch these views until a new binding is made.
		target.mRecyclerView = null;
		target.mRefreshLayout = null;
		target.statusLayout = null;
	}
}
