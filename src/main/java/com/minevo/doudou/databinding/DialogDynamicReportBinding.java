/*
 * Binds a small report dialog card. inflate builds the layout and passes the root to bind, which
 * requires the llErrs container and the tvReport label and wraps them with the CardView root
 * returned by getRoot. A missing view ends in a NullPointerException that names it.
 */
package com.minevo.doudou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.minevo.doudou.R;

public final class DialogDynamicReportBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final LinearLayout llErrs;

    @NonNull
    public final TextView tvReport;

    private DialogDynamicReportBinding(@NonNull CardView rootView, @NonNull LinearLayout llErrs,
                                       @NonNull TextView tvReport) {
        this.rootView = rootView;
        this.llErrs = llErrs;
        this.tvReport = tvReport;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDynamicReportBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDynamicReportBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added by hand only when attachToParent is true; with
        // a null parent that path throws.
        View root = inflater.inflate(R.layout.dialog_dynamic_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up llErrs first, then tvReport, so if both are absent the message names llErrs.
     */
    @NonNull
    public static DialogDynamicReportBinding bind(@NonNull View rootView) {
        // missingId names the view being looked up, reported if it is absent
        String missingId;
        missingView: {
            missingId = "llErrs";
            LinearLayout llErrs = rootView.findViewById(R.id.llErrs);
            if (llErrs == null) {
                break missingView;
            }

            missingId = "tvReport";
            TextView tvReport = rootView.findViewById(R.id.tvReport);
            if (tvReport == null) {
                break missingView;
            }

            // The root must be a CardView, or this cast throws a ClassCastException.
            return new DialogDynamicReportBinding((CardView) rootView, llErrs, tvReport);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
