/*
 * Binds the red-package send dialog layout to typed view references. Callers either inflate the
 * layout through one of the two inflate methods or pass an already inflated root to bind; both
 * paths end in bind, which looks up every required child by id and either builds the binding or
 * throws, naming the first view it could not find. Several looked-up views are checked for
 * presence but not stored: the three inner ConstraintLayouts, the FrameLayout, the five guidelines
 * and four text views. The root must be a ConstraintLayout, because bind casts it to one.
 */
package com.minevo.doudou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.minevo.doudou.R;

public final class DialogRedPackageSendBinding implements ViewBinding {

   /**
    * Root of the layout, returned by getRoot; it is the same view bind received, cast once there,
    * so no lookup happens per call.
    */
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final EditText editGoldNum;

   @NonNull
   public final EditText editRedNum;

   @NonNull
   public final EditText editRedText;

   @NonNull
   public final View indicatorAllRed;

   @NonNull
   public final View indicatorRoomRed;

   @NonNull
   public final ImageView ivClose;

   @NonNull
   public final ImageView ivHelp;

   @NonNull
   public final ImageView ivSend;

   @NonNull
   public final TextView tvAllRed;

   @NonNull
   public final TextView tvBalanceNum;

   @NonNull
   public final TextView tvChangeType;

   @NonNull
   public final TextView tvCharge;

   @NonNull
   public final TextView tvGoldNumHint;

   @NonNull
   public final TextView tvRedTextLimit;

   @NonNull
   public final TextView tvRedTypeHint;

   @NonNull
   public final TextView tvRoomRed;

   /**
    * Receives every view bind resolved, in the order bind passes them, but keeps only the ones
    * exposed as fields; the rest are received and dropped. Nothing is null-checked here because
    * bind only calls this after every lookup returned a view.
    */
   private DialogRedPackageSendBinding(@NonNull ConstraintLayout rootView,
       @NonNull ConstraintLayout clGoldNum, @NonNull ConstraintLayout clRed,
       @NonNull ConstraintLayout clRedNum, @NonNull EditText editGoldNum,
       @NonNull EditText editRedNum, @NonNull EditText editRedText,
       @NonNull FrameLayout flRedText, @NonNull View indicatorAllRed,
       @NonNull View indicatorRoomRed, @NonNull ImageView ivClose, @NonNull ImageView ivHelp,
       @NonNull ImageView ivSend, @NonNull Guideline line1, @NonNull Guideline line2,
       @NonNull Guideline line3, @NonNull Guideline line4, @NonNull Guideline line5,
       @NonNull TextView tvAllRed, @NonNull TextView tvBalance, @NonNull TextView tvBalanceNum,
       @NonNull TextView tvChangeType, @NonNull TextView tvCharge, @NonNull TextView tvGoldNum,
       @NonNull TextView tvGoldNumHint, @NonNull TextView tvRedNum,
       @NonNull TextView tvRedTextLimit, @NonNull TextView tvRedTypeHint,
       @NonNull TextView tvReturnGoldHint, @NonNull TextView tvRoomRed) {
     this.rootView = rootView;
     this.editGoldNum = editGoldNum;
     this.editRedNum = editRedNum;
     this.editRedText = editRedText;
     this.indicatorAllRed = indicatorAllRed;
     this.indicatorRoomRed = indicatorRoomRed;
     this.ivClose = ivClose;
     this.ivHelp = ivHelp;
     this.ivSend = ivSend;
     this.tvAllRed = tvAllRed;
     this.tvBalanceNum = tvBalanceNum;
     this.tvChangeType = tvChangeType;
     this.tvCharge = tvCharge;
     this.tvGoldNumHint = tvGoldNumHint;
     this.tvRedTextLimit = tvRedTextLimit;
     this.tvRedTypeHint = tvRedTypeHint;
     this.tvRoomRed = tvRoomRed;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static DialogRedPackageSendBinding inflate(@NonNull LayoutInflater inflater) {
     // Inflates with no parent, so the root's layout params from the XML are not resolved against
     // any container and nothing is attached.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static DialogRedPackageSendBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Inflation never attaches on its own, so the returned view is always the layout root rather
     // than the parent; when given, parent only supplies layout params, and the view is added by
     // hand below.
     View root = inflater.inflate(R.layout.dialog_red_package_send, parent, false);
     if (attachToParent) {
       // parent must be non-null on this branch; passing null with attachToParent true throws
       // NullPointerException.
       parent.addView(root);
     }
     // bind runs after attaching, so a missing view throws with the root already added to parent.
     return bind(root);
   }

   /**
    * Looks up each child in a fixed order under the given root. The first null stops the search,
    * so only the earliest absent view is reported even when several are missing.
    */
   @NonNull
   public static DialogRedPackageSendBinding bind(@NonNull View rootView) {
     // Each lookup records the binding name of its view, so a missing view is reported by that name.
     String missingId;
     // The labeled block lets each failed lookup jump straight to the single throw below; the
     // block ends in a return, so the throw is reached only by a break.
     missingView: {
       missingId = "clGoldNum";
       // Example: if cl_gold_num is absent, missingId still reads clGoldNum when the break
       // happens, and the exception message ends with clGoldNum.
       ConstraintLayout clGoldNum = rootView.findViewById(R.id.cl_gold_num);
       if (clGoldNum == null) {
         break missingView;
       }

       missingId = "clRed";
       ConstraintLayout clRed = rootView.findViewById(R.id.cl_red);
       if (clRed == null) {
         break missingView;
       }

       missingId = "clRedNum";
       ConstraintLayout clRedNum = rootView.findViewById(R.id.cl_red_num);
       if (clRedNum == null) {
         break missingView;
       }

       missingId = "editGoldNum";
       EditText editGoldNum = rootView.findViewById(R.id.edit_gold_num);
       if (editGoldNum == null) {
         break missingView;
       }

       missingId = "editRedNum";
       EditText editRedNum = rootView.findViewById(R.id.edit_red_num);
       if (editRedNum == null) {
         break missingView;
       }

       missingId = "editRedText";
       EditText editRedText = rootView.findViewById(R.id.edit_red_text);
       if (editRedText == null) {
         break missingView;
       }

       missingId = "flRedText";
       FrameLayout flRedText = rootView.findViewById(R.id.fl_red_text);
       if (flRedText == null) {
         break missingView;
       }

       missingId = "indicatorAllRed";
       View indicatorAllRed = rootView.findViewById(R.id.indicator_all_red);
       if (indicatorAllRed == null) {
         break missingView;
       }

       missingId = "indicatorRoomRed";
       View indicatorRoomRed = rootView.findViewById(R.id.indicator_room_red);
       if (indicatorRoomRed == null) {
         break missingView;
       }

       missingId = "ivClose";
       ImageView ivClose = rootView.findViewById(R.id.iv_close);
       if (ivClose == null) {
         break missingView;
       }

       missingId = "ivHelp";
       ImageView ivHelp = rootView.findViewById(R.id.iv_help);
       if (ivHelp == null) {
         break missingView;
       }

       missingId = "ivSend";
       ImageView ivSend = rootView.findViewById(R.id.iv_send);
       if (ivSend == null) {
         break missingView;
       }

       // Guidelines are required even though the binding does not keep them; removing one from the
       // layout makes bind throw.
       missingId = "line1";
       Guideline line1 = rootView.findViewById(R.id.line1);
       if (line1 == null) {
         break missingView;
       }

       missingId = "line2";
       Guideline line2 = rootView.findViewById(R.id.line2);
       if (line2 == null) {
         break missingView;
       }

       missingId = "line3";
       Guideline line3 = rootView.findViewById(R.id.line3);
       if (line3 == null) {
         break missingView;
       }

       missingId = "line4";
       Guideline line4 = rootView.findViewById(R.id.line4);
       if (line4 == null) {
         break missingView;
       }

       missingId = "line5";
       Guideline line5 = rootView.findViewById(R.id.line5);
       if (line5 == null) {
         break missingView;
       }

       missingId = "tvAllRed";
       TextView tvAllRed = rootView.findViewById(R.id.tv_all_red);
       if (tvAllRed == null) {
         break missingView;
       }

       missingId = "tvBalance";
       TextView tvBalance = rootView.findViewById(R.id.tv_balance);
       if (tvBalance == null) {
         break missingView;
       }

       missingId = "tvBalanceNum";
       TextView tvBalanceNum = rootView.findViewById(R.id.tv_balance_num);
       if (tvBalanceNum == null) {
         break missingView;
       }

       missingId = "tvChangeType";
       TextView tvChangeType = rootView.findViewById(R.id.tv_change_type);
       if (tvChangeType == null) {
         break missingView;
       }

       missingId = "tvCharge";
       TextView tvCharge = rootView.findViewById(R.id.tv_charge);
       if (tvCharge == null) {
         break missingView;
       }

       missingId = "tvGoldNum";
       TextView tvGoldNum = rootView.findViewById(R.id.tv_gold_num);
       if (tvGoldNum == null) {
         break missingView;
       }

       missingId = "tvGoldNumHint";
       TextView tvGoldNumHint = rootView.findViewById(R.id.tv_gold_num_hint);
       if (tvGoldNumHint == null) {
         break missingView;
       }

       missingId = "tvRedNum";
       TextView tvRedNum = rootView.findViewById(R.id.tv_red_num);
       if (tvRedNum == null) {
         break missingView;
       }

       missingId = "tvRedTextLimit";
       TextView tvRedTextLimit = rootView.findViewById(R.id.tv_red_text_limit);
       if (tvRedTextLimit == null) {
         break missingView;
       }

       missingId = "tvRedTypeHint";
       TextView tvRedTypeHint = rootView.findViewById(R.id.tv_red_type_hint);
       if (tvRedTypeHint == null) {
         break missingView;
       }

       missingId = "tvReturnGoldHint";
       TextView tvReturnGoldHint = rootView.findViewById(R.id.tv_return_gold_hint);
       if (tvReturnGoldHint == null) {
         break missingView;
       }

       missingId = "tvRoomRed";
       TextView tvRoomRed = rootView.findViewById(R.id.tv_room_red);
       if (tvRoomRed == null) {
         break missingView;
       }

       // The cast of rootView happens only after all lookups succeed, so a root that is not a
       // ConstraintLayout fails with ClassCastException rather than with the missing-view message.
       return new DialogRedPackageSendBinding((ConstraintLayout) rootView, clGoldNum, clRed,
           clRedNum, editGoldNum, editRedNum, editRedText, flRedText, indicatorAllRed,
           indicatorRoomRed, ivClose, ivHelp, ivSend, line1, line2, line3, line4, line5, tvAllRed,
           tvBalance, tvBalanceNum, tvChangeType, tvCharge, tvGoldNum, tvGoldNumHint, tvRedNum,
           tvRedTextLimit, tvRedTypeHint, tvReturnGoldHint, tvRoomRed);
     }
     // Reached only through a break, so missingId always names the view whose lookup returned
     // null.
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
