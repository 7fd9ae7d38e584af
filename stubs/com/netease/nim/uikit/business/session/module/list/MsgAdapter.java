// Stand-in for the NetEase NIM UIKit: the chat list's adapter. Each row gets the view holder that
// MsgViewHolderFactory picks for its message.
package com.netease.nim.uikit.business.session.module.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderUnknown;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.lang.reflect.Constructor;
import java.util.List;

public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, MsgAdapter.MsgItemHolder> {

    /**
     * Two messages further apart than this get a time label between them.
     */
    private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000L;

    public interface ViewHolderEventListener {
        void onFailedBtnClick(IMMessage message);
    }

    public static class MsgItemHolder extends RecyclerView.ViewHolder {

        final MsgViewHolderBase binder;

        MsgItemHolder(View itemView, MsgViewHolderBase binder) {
            super(itemView);
            this.binder = binder;
        }
    }

    private ViewHolderEventListener eventListener;

    public MsgAdapter(RecyclerView recyclerView, List<IMMessage> data) {
        super(recyclerView, data);
    }

    public ViewHolderEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(ViewHolderEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    protected int getViewType(IMMessage item) {
        return MsgViewHolderFactory.getViewType(item);
    }

    @Override
    public MsgItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MsgViewHolderBase binder = newBinder(MsgViewHolderFactory.getViewHolderClass(viewType));
        View itemView = binder.createItemView(parent);
        return new MsgItemHolder(itemView, binder);
    }

    @Override
    protected void convert(MsgItemHolder holder, IMMessage item, int position) {
        holder.binder.convert(holder.itemView, item, position);
    }

    /**
     * Makes a holder through its (adapter) constructor; a holder that cannot be made shows the
     * message as unsupported.
     */
    private MsgViewHolderBase newBinder(Class<? extends MsgViewHolderBase> clazz) {
        for (Constructor<?> constructor : clazz.getConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            if (params.length == 1 && params[0].isAssignableFrom(MsgAdapter.class)) {
                try {
                    return (MsgViewHolderBase) constructor.newInstance(this);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + clazz.getName(), e);
                }
            }
        }
        return new MsgViewHolderUnknown(this);
    }

    public boolean needShowTime(int position) {
        if (position <= 0) {
            return true;
        }
        IMMessage current = getItem(position);
        IMMessage previous = getItem(position - 1);
        return current == null || previous == null || current.getTime() - previous.getTime() > SHOW_TIME_INTERVAL;
    }

    /**
     * Position of the message with this uuid, or -1.
     */
    public int indexOf(String uuid) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }
}
