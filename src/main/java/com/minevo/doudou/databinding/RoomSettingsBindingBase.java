/*
 * Abstract base for settings bindings that publishes four views as final fields: the leave row and
 * three Switch controls named for audio, gift and leave.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.donkingliang.labels.LabelsView;
import com.minevo.doudou.base.TitleBar;

public abstract class RoomSettingsBindingBase extends ViewDataBinding  {

    // views
    @NonNull
    public final RelativeLayout leaveLayout;
    @NonNull
    public final Switch switchAudio;
    @NonNull
    public final Switch switchGift;
    @NonNull
    public final Switch switchLeave;

    /**
     * Receives the layout's nineteen views in a fixed order, which RoomSettingsActivityBinding
     * follows when it casts its mapped slots. The four fields are assigned after ViewDataBinding's
     * setup and stay final from then on.
     */
    protected RoomSettingsBindingBase(Object _bindingComponent, View root, int localFieldCount, @NonNull RelativeLayout audioLayout
    , @NonNull RelativeLayout blackLayout, @NonNull RelativeLayout giftLayout, @NonNull
    LinearLayout labelLayout, @NonNull TextView labelsText, @NonNull LabelsView labelsView, @NonNull
    RelativeLayout leaveLayout, @NonNull RelativeLayout managerLayout, @NonNull EditText nameEdit
    , @NonNull TextView nameText, @NonNull EditText pwdEdit, @NonNull TextView pwdText, @NonNull
    Switch switchAudio, @NonNull Switch switchGift, @NonNull Switch switchLeave, @NonNull TitleBar
    titleBar, @NonNull TextView topicEdit, @NonNull TextView topicText, @NonNull TextView tvSave) {
        super(_bindingComponent, root, localFieldCount);
        this.leaveLayout = leaveLayout;
        this.switchAudio = switchAudio;
        this.switchGift = switchGift;
        this.switchLeave = switchLeave;
    }

}
