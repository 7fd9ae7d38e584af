/*
 * Binds a dialog layout that has no data-binding expressions. inflate builds the view tree, and
 * bind looks up the close image, buy text, content text and hint text by id, failing at once if
 * any is missing. The result exposes the root ConstraintLayout and three of the views as fields.
 */
package com.minevo.doudou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.minevo.doudou.R;

public final class DialogKeyDeficiencyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeView;

  @NonNull
  public final TextView buyView;

  @NonNull
  public final TextView contentView;

  private DialogKeyDeficiencyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeView, @NonNull TextView buyView, @NonNull TextView contentView,
      @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.buyView = buyView;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKeyDeficiencyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must add the returned root to a parent or window
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKeyDeficiencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, then adds the view by hand. A true flag with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_key_deficiency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKeyDeficiencyBinding bind(@NonNull View rootView) {
    String id;
    // The labelled block lets any failed lookup break out to the single throw. id is updated
    // before each lookup, so the message names the first missing view, checked in the order close,
    // buy, content, hint.
    missingId: {
      id = "ivClose";
      ImageView closeView = (ImageView) rootView.findViewById(R.id.ivClose);
      if (closeView == null) {
        break missingId;
      }

      id = "stvBuy";
      TextView buyView = (TextView) rootView.findViewById(R.id.stvBuy);
      if (buyView == null) {
        break missingId;
      }

      id = "tvContent";
      TextView contentView = (TextView) rootView.findViewById(R.id.tvContent);
      if (contentView == null) {
        break missingId;
      }

      id = "tvHint";
      TextView tvHint = (TextView) rootView.findViewById(R.id.tv_hint);
      if (tvHint == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogKeyDeficiencyBinding((ConstraintLayout) rootView, closeView, buyView,
          contentView, tvHint);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
