/*
 * Wires UseRecommendCardActivity's layout into its five TextView fields and routes clicks on the
 * day label and the commit button to onViewClicked; unbind undoes all of it. Both listeners are
 * DebouncingOnClickListener, so rapid repeat taps are dropped before they reach the activity. The
 * two clickable views are kept in fields only so unbind can detach their listeners.
 */
package com.minevo.doudou.recommend;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minevo.doudou.R;

public class UseRecommendCardActivity_ViewBinding implements Unbinder {

    private UseRecommendCardActivity target;

    private View recommendDayView;
    private View commitView;

    public UseRecommendCardActivity_ViewBinding(final UseRecommendCardActivity target, View source) {
        this.target = target;

        target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
        // tv_recommend_day is both a field and a click target, so it is found once as a plain
        // View, cast for the field and kept for the listener.
        View recommendDay = Utils.findRequiredView(source, R.id.tv_recommend_day, "field 'tvRecommendDay' and method 'onViewClicked'");
        target.tvRecommendDay = Utils.castView(recommendDay, R.id.tv_recommend_day, "field 'tvRecommendDay'", TextView.class);
        recommendDayView = recommendDay;
        recommendDay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvRecommendTime = Utils.findRequiredViewAsType(source, R.id.tv_recommend_time, "field 'tvRecommendTime'", TextView.class);
        target.tvRecommendCount = Utils.findRequiredViewAsType(source, R.id.tv_recommend_count, "field 'tvRecommendCount'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        // The commit button has no field in the activity; it is looked up only to attach the click
        // listener.
        View stv_Commit = Utils.findRequiredView(source, R.id.stv_commit, "method 'onViewClicked'");
        commitView = stv_Commit;
        stv_Commit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UseRecommendCardActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvId = null;
        target.tvRecommendDay = null;
        target.tvRecommendTime = null;
        target.tvRecommendCount = null;
        target.tvHint = null;

        // Detaching the listeners drops the anonymous classes that capture target, so the activity
        // is no longer reachable from its views after unbinding.
        recommendDayView.setOnClickListener(null);
        recommendDayView = null;
        commitView.setOnClickListener(null);
        commitView = null;
    }
}
