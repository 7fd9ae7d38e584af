/*
 * Shows a list of messages of several view types in one RecyclerView. Each type is registered with
 * a layout and a binder class; onCreateViewHolder inflates the layout and creates a binder for
 * that holder by reflection. onBindViewHolder then passes the item to that binder. A scroll
 * listener on the RecyclerView keeps the scrolling flag that every convert call receives. The data
 * list is changed only through the methods here, each followed by the matching notify call.
 */
package com.minevo.doudou.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Multi-type message list adapter. A subclass registers each view type with
 * {@link #addItemType(int, int, Class)} (the item layout and the {@link AdapterViewHolderBase}
 * class that binds it) and tells the type of a message in {@link #getViewType(Object)}. Each item
 * view gets its own binder, created with this adapter as its constructor argument; binding calls
 * the binder's convert with the message, its position and whether the list is scrolling.
 *
 * @param <T> message type
 */
public abstract class BaseMsgAdapter<T> extends RecyclerView.Adapter<ConvertViewHolder> {

    /**
     * May be null; then no scroll listener is added and scrolling stays false.
     */
    private final RecyclerView recyclerView;
    /**
     * The list passed in is stored as it is, so the adapter's changes show in the caller's list.
     */
    private final List<T> data;
    private final Map<Integer, Integer> layouts = new HashMap<>();
    /**
     * Filled together with layouts by addItemType; both maps are keyed by view type.
     */
    private final Map<Integer, Class<? extends AdapterViewHolderBase>> holderClasses = new HashMap<>();
    private boolean scrolling;

    public BaseMsgAdapter(RecyclerView recyclerView, List<T> data) {
        this.recyclerView = recyclerView;
        this.data = data == null ? new ArrayList<>() : data;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                    // Both dragging and settling count as scrolling; the flag returns to false
                    // only when the list is idle.
                    scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                }
            });
        }
    }

    /**
     * Registers a view type: its item layout and the binder class (with a public constructor
     * taking the adapter).
     */
    protected void addItemType(int viewType, int layoutResId, Class<? extends AdapterViewHolderBase> holderClass) {
        // Registering a type again replaces both its layout and its binder class.
        layouts.put(viewType, layoutResId);
        holderClasses.put(viewType, holderClass);
    }

    /**
     * View type of a message, one registered with addItemType.
     */
    protected abstract int getViewType(T item);

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        // Returns null for an index out of range instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public void setNewData(List<T> newData) {
        data.clear();
        if (newData != null) {
            data.addAll(newData);
        }
        // A null list clears the data and refreshes the whole list.
        notifyDataSetChanged();
    }

    public void appendData(T item) {
        data.add(item);
        // Only the new last row is notified, so existing rows are not rebound.
        notifyItemInserted(data.size() - 1);
    }

    public void appendData(List<T> items) {
        // Null or empty input changes nothing and sends no notification.
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(items);
        // Example: 10 items plus 3 new ones notifies positions 10 to 12.
        notifyItemRangeInserted(start, items.size());
    }

    public void remove(int position) {
        if (position >= 0 && position < data.size()) {
            // Out-of-range positions are ignored, with no notification.
            data.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type has to be one that was registered, or onCreateViewHolder throws for it.
        return getViewType(data.get(position));
    }

    @NonNull
    @Override
    public ConvertViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Integer layout = layouts.get(viewType);
        if (layout == null) {
            throw new IllegalStateException("No layout registered for view type " + viewType);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        ConvertViewHolder holder = new ConvertViewHolder(view);
        // One binder for each holder, so a binder may keep state for its own view.
        holder.setViewHolderBase(createViewHolderBase(viewType));
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull ConvertViewHolder holder, int position) {
        AdapterViewHolderBase binder = holder.getViewHolderBase();
        // A holder without a binder, whose type was registered with a null class, is left unbound.
        if (binder != null) {
            // Passes the scroll state at bind time, so a binder can put off heavy work while the
            // list is moving.
            binder.convert(holder, data.get(position), position, scrolling);
        }
    }

    private AdapterViewHolderBase createViewHolderBase(int viewType) {
        Class<? extends AdapterViewHolderBase> holderClass = holderClasses.get(viewType);
        if (holderClass == null) {
            return null;
        }
        // Takes the first declared constructor whose single parameter accepts this adapter,
        // whether it is typed as RecyclerView.Adapter or as the concrete subclass; setAccessible
        // also lets non-public constructors through. A non-static inner class has the outer
        // instance as an extra parameter, so it never matches.
        for (Constructor<?> constructor : holderClass.getDeclaredConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length == 1 && types[0].isInstance(this)) {
                try {
                    constructor.setAccessible(true);
                    return (AdapterViewHolderBase) constructor.newInstance(this);
                } catch (Exception e) {
                    // Errors from the constructor or from access are wrapped, with the binder
                    // class named.
                    throw new IllegalStateException("Cannot create " + holderClass.getName(), e);
                }
            }
        }
        // Reached when no constructor takes exactly one argument that accepts this adapter.
        throw new IllegalStateException(holderClass.getName() + " has no constructor taking the adapter");
    }
}
