/*
 * Shows blacklisted users in a RecyclerView, one swipe-to-reveal row per user with a remove
 * button. setNewData swaps in the list and redraws the rows. Each row's holder binds the avatar
 * and name and listens for taps on its remove button. Pressing down on a row's content collapses
 * the other visible rows. A remove tap that passes the open-row check deletes the user from the
 * held list, animates the row out, and asks BlackListManager to unblock the account on the server,
 * reporting the outcome with a toast.
 */
package com.minevo.doudou.ui.im.avtivity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.List;

public class BlackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnTouchListener {

  /**
   * Needed by onTouch to walk the rows currently attached to the list.
   */
  private RecyclerView recyclerView;
  /**
   * The adapter keeps the caller's list by reference, so removals in the click handler change the
   * list passed to setNewData; a null list counts as zero items.
   */
  private List<NimUserInfo> blackList;

  BlackListAdapter(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  @Override public int getItemCount() {
    return blackList == null ? 0 : blackList.size();
  }

  @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    if (viewHolder instanceof BlackListViewHolder) {
      BlackListViewHolder holder = (BlackListViewHolder) viewHolder;
      holder.bind(blackList.get(i));
    }
  }

  /**
   * Each row is a SwipeDeleteLayout built in code, and the holder looks up its avatar, content,
   * name and remove views inside it.
   */
  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    SwipeDeleteLayout swipeDeleteLayout = new SwipeDeleteLayout(viewGroup.getContext());
    return new BlackListViewHolder(swipeDeleteLayout);
  }

  public void setNewData(List<NimUserInfo> list) {
    blackList = list;
    notifyDataSetChanged();
  }

  /**
   * This listener is registered on every row's content layout. On ACTION_DOWN it resets the swipe
   * of each visible row except the touched one (v). Returning false leaves the event unconsumed,
   * so it keeps going to other handlers.
   */
  @Override public boolean onTouch(View v, MotionEvent event) {
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      int childCount = recyclerView.getChildCount();
      for (int i = 0; i < childCount; i++) {
        View child = recyclerView.getChildAt(i);
        RecyclerView.ViewHolder holder =
            recyclerView.getChildViewHolder(child);
        if (holder instanceof BlackListViewHolder) {
          BlackListViewHolder blackListViewHolder = (BlackListViewHolder) holder;
          if (!(blackListViewHolder.contentLayout == v)) {
            blackListViewHolder.resetSwipe();
          }
        }
      }
    }
    return false;
  }

  class BlackListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nameView;
    private TextView removeButton;

    private RelativeLayout contentLayout;

    private NimUserInfo user;

    BlackListViewHolder(View itemView) {
      super(itemView);

      avatarView = itemView.findViewById(R.id.iv_avatar);

      contentLayout = itemView.findViewById(R.id.rl_content);
      contentLayout.setOnTouchListener(BlackListAdapter.this);
      nameView = itemView.findViewById(R.id.tv_name);

      removeButton = itemView.findViewById(R.id.tv_remove);
      removeButton.setOnClickListener(this);
    }

    @Override public void onClick(View view) {
      int id = view.getId();
      if (id == R.id.tv_remove) {
        // The remove button only counts once the content has slid left by at least the button's
        // width. With a 120 px button, a translationX of -60 is ignored, while -120 goes on.
        if (contentLayout.getTranslationX() > -removeButton.getWidth()) {
          return;
        }
        if (CollectionUtils.isEmpty(blackList)) {
          return;
        }
        // The match uses equals. A false result means the user is already gone, so nothing is
        // notified or sent.
        boolean result = blackList.remove(user);
        if (result) {
          // The row is removed locally before the server answers. getAdapterPosition still gives
          // the old position because no notify call has run yet.
          notifyItemRemoved(getAdapterPosition());
          // Success or failure of the server call only chooses which toast is shown.
          BlackListManager.getInstance()
              .removeFromBlackList2(user.getAccount())
              .subscribe((result1, throwable) -> {
                if (throwable != null) {
                  Toast.makeText(itemView.getContext(), "移除黑名单失败", Toast.LENGTH_SHORT).show();
                } else {
                  Toast.makeText(itemView.getContext(), "移除黑名单成功", Toast.LENGTH_SHORT).show();
                }
              });
        }
      }
    }

    void bind(NimUserInfo user) {
      this.user = user;
      ImageLoader2.loadImage(itemView.getContext(), user.getAvatar(), avatarView, true);
      nameView.setText(user.getName());
      // Holders are recycled, so any swipe offset left over from a previous user is cleared.
      contentLayout.setTranslationX(0);
    }

    void resetSwipe() {
      // Animates the content back to its closed position over 70 ms.
      contentLayout.animate().setDuration(70).translationX(0).start();
    }
  }
}
