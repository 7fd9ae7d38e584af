/*
 * Binds a card-shaped dialog layout to typed view fields. inflate turns the layout resource into
 * views and passes the root to bind, which looks up each child by id and builds the binding;
 * getRoot returns the card. Lookups run in a fixed order and stop at the first absent view, so a
 * layout missing a required id fails at once instead of producing a binding with null fields.
 */
package com.minevo.doudou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;

import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.CircleImageView;

public final class DialogDynamicGreetBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CircleImageView ivAvatar;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivDynamic;

    @NonNull
    public final TextView tvAge;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvDynamic;

    @NonNull
    public final TextView tvGreet;

    @NonNull
    public final TextView tvNickname;

    @NonNull
    public final TextView tvTime;

    /**
     * Private, so instances come only from bind, which has already checked that every view is
     * non-null. The barrier is checked there but not kept as a field.
     */
    private DialogDynamicGreetBinding(@NonNull CardView rootView, @NonNull Barrier barrier,
                                      @NonNull CircleImageView ivAvatar, @NonNull ImageView ivClose,
                                      @NonNull ImageView ivDynamic, @NonNull TextView tvAge,
                                      @NonNull TextView tvContent, @NonNull TextView tvDynamic,
                                      @NonNull TextView tvGreet, @NonNull TextView tvNickname,
                                      @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.ivClose = ivClose;
        this.ivDynamic = ivDynamic;
        this.tvAge = tvAge;
        this.tvContent = tvContent;
        this.tvDynamic = tvDynamic;
        this.tvGreet = tvGreet;
        this.tvNickname = tvNickname;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and does not attach the root, so the root receives no layout params
     * from a parent.
     */
    @NonNull
    public static DialogDynamicGreetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attach set to false, then adds the root itself when attachToParent is true. In
     * that case parent must be non-null, or addView throws a NullPointerException.
     */
    @NonNull
    public static DialogDynamicGreetBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_dynamic_greet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each missingId assignment comes before its lookup, so when a break leaves the labelled block
     * the variable names exactly the absent view. For example, a layout lacking iv_close ends with
     * "Missing required view with ID: ivClose".
     */
    @NonNull
    public static DialogDynamicGreetBinding bind(@NonNull View rootView) {
        // missingId names the view being looked up, reported if it is absent
        String missingId;
        missingView: {
            missingId = "barrier";
            // The barrier must be present for bind to succeed, even though it is not stored as a
            // field.
            Barrier barrier = rootView.findViewById(R.id.barrier);
            if (barrier == null) {
                break missingView;
            }

            missingId = "ivAvatar";
            CircleImageView ivAvatar = rootView.findViewById(R.id.iv_avatar);
            if (ivAvatar == null) {
                break missingView;
            }

            missingId = "ivClose";
            ImageView ivClose = rootView.findViewById(R.id.iv_close);
            if (ivClose == null) {
                break missingView;
            }

            missingId = "ivDynamic";
            ImageView ivDynamic = rootView.findViewById(R.id.iv_dynamic);
            if (ivDynamic == null) {
                break missingView;
            }

            missingId = "tvAge";
            TextView tvAge = rootView.findViewById(R.id.tv_age);
            if (tvAge == null) {
                break missingView;
            }

            missingId = "tvContent";
            TextView tvContent = rootView.findViewById(com.tiantian.seekdreams.R.id.tv_content);
            if (tvContent == null) {
                break missingView;
            }

            missingId = "tvDynamic";
            TextView tvDynamic = rootView.findViewById(R.id.tv_dynamic);
            if (tvDynamic == null) {
                break missingView;
            }

            missingId = "tvGreet";
            TextView tvGreet = rootView.findViewById(R.id.tv_greet);
            if (tvGreet == null) {
                break missingView;
            }

            missingId = "tvNickname";
            TextView tvNickname = rootView.findViewById(R.id.tv_nickname);
            if (tvNickname == null) {
                break missingView;
            }

            missingId = "tvTime";
            TextView tvTime = rootView.findViewById(R.id.tv_time);
            if (tvTime == null) {
                break missingView;
            }

            // The layout root must be a CardView; any other root type throws a ClassCastException
            // here.
            return new DialogDynamicGreetBinding((CardView) rootView, barrier, ivAvatar, ivClose,
                    ivDynamic, tvAge, tvContent, tvDynamic, tvGreet, tvNickname, tvTime);
        }
        // Reached only through a break, because the success path returns inside the block.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
