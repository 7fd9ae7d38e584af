/*
 * Holds the views of a gift notice: sender avatar and nick, gift image and count, and receiver
 * avatar and nick. It also holds the DataBean they are bound from. NobleGiftBinding supplies the
 * views and fills them in executeBindings.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.xchat_android_core.noble.AllServiceGiftProtocol;

public abstract class NobleGiftBaseBinding extends ViewDataBinding {
  
  @NonNull
  public final CircleImageView avatarView;
  
  @NonNull
  public final TextView sendUserNick;
  
  @NonNull
  public final ImageView giftImage;
  
  @NonNull
  public final TextView giftNum;
  
  @NonNull
  public final CircleImageView recvAvatarView;
  
  @NonNull
  public final TextView recvUserNick;

  /**
   * Set by setDataBean and read in executeBindings; a null bean binds every text and URL as null
   * and the count as 0.
   */
  protected AllServiceGiftProtocol.DataBean dataBean;

  /**
   * Stores the sender, gift and receiver views as public final fields after the ViewDataBinding
   * constructor has run.
   */
  protected NobleGiftBaseBinding(
    final Object bindingComponent,
    final View root,
    final int localFieldCount,
    final CircleImageView avatarView,
    final RelativeLayout benefactorContainer,
    final TextView sendUserNick,
    final ImageView giftImage,
    final TextView giftNum,
    final ImageView giftAnim,
    final CircleImageView recvAvatarView,
    final RelativeLayout receiverContainer,
    final TextView recvUserNick) {
    super(bindingComponent, root, localFieldCount);
    this.avatarView = avatarView;
    this.sendUserNick = sendUserNick;
    this.giftImage = giftImage;
    this.giftNum = giftNum;
    this.recvAvatarView = recvAvatarView;
    this.recvUserNick = recvUserNick;
  }

  /**
   * Implementations store the bean and schedule a rebind; NobleGiftBinding also notifies property
   * id 6.
   */
  public abstract void setDataBean(AllServiceGiftProtocol.DataBean dataBean);

}
