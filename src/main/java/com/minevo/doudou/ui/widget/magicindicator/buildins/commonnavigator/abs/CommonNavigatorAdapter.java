/*
 * Supplies a navigator with the number of titles, a title view per index, an optional indicator
 * and a width weight per title. Subclasses implement the abstract methods, while the final methods
 * share one DataSetObservable that calls onChanged or onInvalidated on every registered
 * DataSetObserver.
 */
package com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Gives a CommonNavigator its titles and indicator.
 */
public abstract class CommonNavigatorAdapter {

    private final DataSetObservable dataSetObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * The indicator, or null for none.
     */
    public abstract IPagerIndicator getIndicator(Context context);

    /**
     * Share of the width the title takes in adjust mode.
     */
    public float getTitleWeight(Context context, int index) {
        // Every title defaults to weight 1, so with four titles each gets a quarter of the width;
        // override this to widen particular titles.
        return 1;
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    /**
     * Rebuilds the titles of the navigators using this adapter.
     */
    public final void notifyDataSetChanged() {
        dataSetObservable.notifyChanged();
    }

    public final void notifyDataSetInvalidated() {
        dataSetObservable.notifyInvalidated();
    }
}
