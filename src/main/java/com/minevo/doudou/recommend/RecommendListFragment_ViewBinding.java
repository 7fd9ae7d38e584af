/*
 * Binds the three views of RecommendListFragment's layout into its recycler, swipe-refresh and
 * status-layout fields when constructed, and clears them again in unbind. The constructor needs
 * the fragment's inflated view as source, because each id is searched for there and ButterKnife's
 * Utils throws if one is missing.
 */
package com.minevo.doudou.recommend;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tiantian.seekdreams.R;
import com.minevo.doudou.common.widget.StatusLayout;

public class RecommendListFragment_ViewBinding implements Unbinder {

    private RecommendListFragment target;

    public RecommendListFragment_ViewBinding(RecommendListFragment target, View source) {
        this.target = target;

        // The quoted string only names the field in the exception thrown when the id isn't found
        // or the view has a different type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.statusLayout = Utils.findRequiredViewAsType(source, R.id.statusLayout, "field 'statusLayout'", StatusLayout.class);
    }

    @Override
    public void unbind() {
        RecommendListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any second unbind hit the check above. Nulling the fields
        // stops the fragment from holding its views after they are torn down.
        this.target = null;

        target.recyclerView = null;
        target.swipeRefresh = null;
        target.statusLayout = null;
    }
}
