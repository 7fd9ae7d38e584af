/*
 * Holds typed references to the views of the dialog_red_package_open layout, obtained either by
 * inflating that layout or by binding a view already inflated. bind looks up every required view
 * by id in a fixed order and records each view's name before its lookup. The first missing view
 * therefore stops the chain and is named in the thrown NullPointerException. Only when all lookups
 * succeed does it call the private constructor, which keeps the root and the exposed views as
 * public fields read directly by callers.
 */
package com.minevo.doudou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.minevo.doudou.R;

/**
 * Implements ViewBinding so generic code can reach the layout's root through getRoot without
 * knowing the concrete type.
 */
public final class RedPackageOpenBinding implements ViewBinding {
    /**
     * Two ConstraintLayout containers from ids cl_opened and cl_red; both must exist for bind to
     * return.
     */
    public final ConstraintLayout clOpened;
    public final ConstraintLayout clRed;
    /**
     * Avatar images from iv_avatar and iv_avatar_opened; bind only finds them and loads nothing
     * into them.
     */
    public final ImageView ivAvatar;
    public final ImageView ivAvatarOpened;
    /**
     * Close and open image views; no click listeners are set here, so the caller has to wire them.
     */
    public final ImageView ivClose;
    public final ImageView ivOpen;
    /**
     * Lists from rv_gift and rv_users; this class sets no adapter or layout manager on either, so
     * the caller must.
     */
    public final RecyclerView rvGift;
    public final RecyclerView rvUsers;
    /**
     * Text views found by id and left with their layout text; all display values are set by the
     * code that owns this binding.
     */
    public final TextView tvContent;
    public final TextView tvContentOpened;
    public final TextView tvDiamond;
    public final TextView tvDiamondNum;
    public final TextView tvNickname;
    public final TextView tvNicknameOpened;
    public final TextView tvNoGet;
    public final TextView tvRedNum;
    public final TextView tvTips;
    /**
     * The layout's root. bind casts the passed view to ConstraintLayout, so this is that same view
     * object.
     */
    private final ConstraintLayout rootView;

    /**
     * Private, so instances come only from bind, which passes non-null views. The barrier, the
     * eight guidelines and tvOfRed have no matching field: they are required to exist but cannot
     * be reached from the instance.
     */
    private RedPackageOpenBinding(ConstraintLayout rootView,
                                  Barrier banner,
                                  ConstraintLayout clOpened,
                                  ConstraintLayout clRed,
                                  ImageView ivAvatar,
                                  ImageView ivAvatarOpened,
                                  ImageView ivClose,
                                  ImageView ivOpen,
                                  Guideline line1,
                                  Guideline line1Opened,
                                  Guideline line2,
                                  Guideline line2Opened,
                                  Guideline line3,
                                  Guideline line3Opened,
                                  Guideline line4,
                                  Guideline line5,
                                  RecyclerView rvGift,
                                  RecyclerView rvUsers,
                                  TextView tvContent,
                                  TextView tvContentOpened,
                                  TextView tvDiamond,
                                  TextView tvDiamondNum,
                                  TextView tvNickname,
                                  TextView tvNicknameOpened,
                                  TextView tvNoGet,
                                  TextView tvOfRed,
                                  TextView tvRedNum,
                                  TextView tvTips) {
        this.rootView = rootView;
        this.clOpened = clOpened;
        this.clRed = clRed;
        this.ivAvatar = ivAvatar;
        this.ivAvatarOpened = ivAvatarOpened;
        this.ivClose = ivClose;
        this.ivOpen = ivOpen;
        this.rvGift = rvGift;
        this.rvUsers = rvUsers;
        this.tvContent = tvContent;
        this.tvContentOpened = tvContentOpened;
        this.tvDiamond = tvDiamond;
        this.tvDiamondNum = tvDiamondNum;
        this.tvNickname = tvNickname;
        this.tvNicknameOpened = tvNicknameOpened;
        this.tvNoGet = tvNoGet;
        this.tvRedNum = tvRedNum;
        this.tvTips = tvTips;
    }

    /**
     * Returns the view passed to bind; when inflate attached it, this is the child now inside the
     * parent.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout attributes are not resolved against a parent
     * and the view stays detached until the caller adds it.
     */
    public static RedPackageOpenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RedPackageOpenBinding inflate(LayoutInflater inflater,
                                                ViewGroup parent, boolean attachToParent) {
        // Passes false for attach even when attachToParent is true, so inflate returns the
        // inflated root rather than the parent. The parent still supplies layout params for the
        // XML root.
        View root = inflater.inflate(R.layout.dialog_red_package_open, parent, false);
        // attachToParent true requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // Views are looked up on the inflated root, attached or not.
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that findViewById cannot find
     * under rootView. Throws ClassCastException if rootView is not a ConstraintLayout or a found
     * view is not of its variable's type.
     */
    public static RedPackageOpenBinding bind(View rootView) {
        // id holds the name of the view being looked up; it is reported if that view is missing
        String id;
        // Set before each lookup so a failure message names the view just tried. For example, if
        // iv_close is missing, id is "ivClose" when the chain stops.
        id = "banner";
        // The barrier is checked first; if it is absent, no other lookup runs.
        Barrier banner = rootView.findViewById(R.id.banner);
        if (banner != null) {
            id = "clOpened";
            ConstraintLayout clOpened = rootView.findViewById(R.id.cl_opened);
            if (clOpened != null) {
                id = "clRed";
                ConstraintLayout clRed = rootView.findViewById(R.id.cl_red);
                if (clRed != null) {
                    id = "ivAvatar";
                    ImageView ivAvatar = rootView.findViewById(R.id.iv_avatar);
                    if (ivAvatar != null) {
                        id = "ivAvatarOpened";
                        ImageView ivAvatarOpened = rootView.findViewById(R.id.iv_avatar_opened);
                        if (ivAvatarOpened != null) {
                            id = "ivClose";
                            ImageView ivClose = rootView.findViewById(R.id.iv_close);
                            if (ivClose != null) {
                                id = "ivOpen";
                                ImageView ivOpen = rootView.findViewById(R.id.iv_open);
                                if (ivOpen != null) {
                                    id = "line1";
                                    // The eight guidelines, line1 to line5 and the three opened
                                    // variants, are checked like visible views, so a missing
                                    // guideline also fails binding.
                                    Guideline line1 = rootView.findViewById(R.id.line1);
                                    if (line1 != null) {
                                        id = "line1Opened";
                                        Guideline line1Opened = rootView.findViewById(R.id.line1_opened);
                                        if (line1Opened != null) {
                                            id = "line2";
                                            Guideline line2 = rootView.findViewById(R.id.line2);
                                            if (line2 != null) {
                                                id = "line2Opened";
                                                Guideline line2Opened = rootView.findViewById(R.id.line2_opened);
                                                if (line2Opened != null) {
                                                    id = "line3";
                                                    Guideline line3 = rootView.findViewById(R.id.line3);
                                                    if (line3 != null) {
                                                        id = "line3Opened";
                                                        Guideline line3Opened = rootView.findViewById(R.id.line3_opened);
                                                        if (line3Opened != null) {
                                                            id = "line4";
                                                            Guideline line4 = rootView.findViewById(R.id.line4);
                                                            if (line4 != null) {
                                                                id = "line5";
                                                                Guideline line5 = rootView.findViewById(R.id.line5);
                                                                if (line5 != null) {
                                                                    id = "rvGift";
                                                                    // Both RecyclerViews are only found here; bind
                                                                    // configures nothing on them.
                                                                    RecyclerView rvGift = rootView.findViewById(R.id.rv_gift);
                                                                    if (rvGift != null) {
                                                                        id = "rvUsers";
                                                                        RecyclerView rvUsers = rootView.findViewById(R.id.rv_users);
                                                                        if (rvUsers != null) {
                                                                            id = "tvContent";
                                                                            TextView tvContent = rootView.findViewById(com.tiantian.seekdreams.R.id.tv_content);
                                                                            if (tvContent != null) {
                                                                                id = "tvContentOpened";
                                                                                TextView tvContentOpened = rootView.findViewById(R.id.tv_content_opened);
                                                                                if (tvContentOpened != null) {
                                                                                    id = "tvDiamond";
                                                                                    TextView tvDiamond = rootView.findViewById(R.id.tv_diamond);
                                                                                    if (tvDiamond != null) {
                                                                                        id = "tvDiamondNum";
                                                                                        TextView tvDiamondNum = rootView.findViewById(R.id.tv_diamond_num);
                                                                                        if (tvDiamondNum != null) {
                                                                                            id = "tvNickname";
                                                                                            TextView tvNickname = rootView.findViewById(R.id.tv_nickname);
                                                                                            if (tvNickname != null) {
                                                                                                id = "tvNicknameOpened";
                                                                                                TextView tvNicknameOpened = rootView.findViewById(R.id.tv_nickname_opened);
                                                                                                if (tvNicknameOpened != null) {
                                                                                                    id = "tvNoGet";
                                                                                                    TextView tvNoGet = rootView.findViewById(R.id.tv_no_get);
                                                                                                    if (tvNoGet != null) {
                                                                                                        id = "tvOfRed";
                                                                                                        // Required even though no field exposes it after
                                                                                                        // construction.
                                                                                                        TextView tvOfRed = rootView.findViewById(R.id.tv_of_red);
                                                                                                        if (tvOfRed != null) {
                                                                                                            id = "tvRedNum";
                                                                                                            TextView tvRedNum = rootView.findViewById(R.id.tv_red_num);
                                                                                                            if (tvRedNum != null) {
                                                                                                                id = "tvTips";
                                                                                                                // The last lookup; construction happens only when
                                                                                                                // this one succeeds too.
                                                                                                                TextView tvTips = rootView.findViewById(R.id.tv_tips);
                                                                                                                if (tvTips != null) {
                                                                                                                    // The cast needs rootView itself to be a
                                                                                                                    // ConstraintLayout, not merely to contain one.
                                                                                                                    return new RedPackageOpenBinding((ConstraintLayout) rootView,
                                                                                                                            banner, clOpened, clRed, ivAvatar, ivAvatarOpened, ivClose,
                                                                                                                            ivOpen, line1, line1Opened, line2, line2Opened, line3, line3Opened,
                                                                                                                            line4, line5, rvGift, rvUsers, tvContent, tvContentOpened, tvDiamond,
                                                                                                                            tvDiamondNum, tvNickname, tvNicknameOpened, tvNoGet, tvOfRed, tvRedNum, tvTips);
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed check. concat appends the last recorded name, so a missing
        // tv_red_num yields "Missing required view with ID: tvRedNum".
        throw new NullPointerException("Missing required view with ID: ".concat(id));
    }
}
