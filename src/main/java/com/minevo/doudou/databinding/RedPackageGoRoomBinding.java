/*
 * Wraps the views of the dialog_red_package_go_room layout with no data expressions or rebinding.
 * inflate builds the view tree and then calls bind. bind looks up each required child by id in a
 * fixed order and throws a NullPointerException naming the first one it cannot find. Only the root
 * and seven children are kept in fields.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.minevo.doudou.R;

public final class RedPackageGoRoomBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout redLayout;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final ImageView closeImage;

    @NonNull
    public final ImageView goRoomImage;

    @NonNull
    public final TextView nicknameText;

    @NonNull
    public final TextView roomNameText;

    @NonNull
    public final TextView contentText;

    /**
     * The constructor is private, so instances come only from bind, which has already checked that
     * every argument was found.
     */
    private RedPackageGoRoomBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout redLayout, @NonNull ImageView avatarImage,
            @NonNull SVGAImageView bgAnimView, @NonNull ImageView closeImage,
            @NonNull ImageView goRoomImage, @NonNull Guideline line1, @NonNull Guideline line2,
            @NonNull Guideline line3, @NonNull Guideline line4, @NonNull TextView contentText,
            @NonNull TextView nicknameText, @NonNull TextView roomNameText,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.redLayout = redLayout;
        this.avatarImage = avatarImage;
        this.closeImage = closeImage;
        this.goRoomImage = goRoomImage;
        this.nicknameText = nicknameText;
        this.roomNameText = roomNameText;
        this.contentText = contentText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout passed to bind as the root.
        return rootView;
    }

    @NonNull
    public static RedPackageGoRoomBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so layout params on the layout's root are not resolved against
        // any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RedPackageGoRoomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate is called with false and the view is added by hand afterwards, so bind always
        // receives the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.dialog_red_package_go_room, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null, or this throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RedPackageGoRoomBinding bind(@NonNull View rootView) {
        // missingId holds the name of the view being looked up when a lookup fails
        String missingId;
        // Each lookup sets missingId first, and a failed check breaks out of the block straight to
        // the throw, skipping the return. Example: if iv_close is absent, the lookups stop after
        // ivBgAnim and the message names ivClose.
        missingId: {
            missingId = "clRed";
            ConstraintLayout clRed = rootView.findViewById(R.id.cl_red);
            if (clRed == null) {
                break missingId;
            }

            missingId = "ivAvatar";
            ImageView ivAvatar = rootView.findViewById(R.id.iv_avatar);
            if (ivAvatar == null) {
                break missingId;
            }

            missingId = "ivBgAnim";
            SVGAImageView ivBgAnim = rootView.findViewById(R.id.iv_bg_anim);
            if (ivBgAnim == null) {
                break missingId;
            }

            missingId = "ivClose";
            ImageView ivClose = rootView.findViewById(R.id.iv_close);
            if (ivClose == null) {
                break missingId;
            }

            missingId = "ivGoRoom";
            ImageView ivGoRoom = rootView.findViewById(R.id.iv_go_room);
            if (ivGoRoom == null) {
                break missingId;
            }

            missingId = "line1";
            Guideline line1 = rootView.findViewById(R.id.line1);
            if (line1 == null) {
                break missingId;
            }

            missingId = "line2";
            Guideline line2 = rootView.findViewById(R.id.line2);
            if (line2 == null) {
                break missingId;
            }

            missingId = "line3";
            Guideline line3 = rootView.findViewById(R.id.line3);
            if (line3 == null) {
                break missingId;
            }

            missingId = "line4";
            Guideline line4 = rootView.findViewById(R.id.line4);
            if (line4 == null) {
                break missingId;
            }

            missingId = "tvContent";
            TextView tvContent = rootView.findViewById(com.tiantian.seekdreams.R.id.tv_content);
            if (tvContent == null) {
                break missingId;
            }

            missingId = "tvNickname";
            TextView tvNickname = rootView.findViewById(R.id.tv_nickname);
            if (tvNickname == null) {
                break missingId;
            }

            missingId = "tvRoomName";
            TextView tvRoomName = rootView.findViewById(R.id.tv_room_name);
            if (tvRoomName == null) {
                break missingId;
            }

            missingId = "tvText";
            TextView tvText = rootView.findViewById(R.id.tv_text);
            if (tvText == null) {
                break missingId;
            }

            // rootView is cast to ConstraintLayout, so a root of another type fails with
            // ClassCastException.
            return new RedPackageGoRoomBinding((ConstraintLayout) rootView, clRed, ivAvatar,
                    ivBgAnim, ivClose, ivGoRoom, line1, line2, line3, line4, tvContent, tvNickname,
                    tvRoomName, tvText);
        }
        // This line is reached only through a break, and missingId then holds the name of the view
        // that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
