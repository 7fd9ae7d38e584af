/*
 * Checks under Robolectric that DividerItemDecoration reserves its divider thickness below each
 * item in a vertical list and to the right of each item in a horizontal one, and that any other
 * orientation value is refused with IllegalArgumentException.
 */
package com.minevo.doudou.ui.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minevo.doudou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DividerItemDecorationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void reservesTheDividerBelowOrRightOfEachItem() {
        RecyclerView list = new RecyclerView(context);
        View item = new View(context);
        Rect offsets = new Rect();

        new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, 2, R.color.app_bg)
                .getItemOffsets(offsets, item, list, new RecyclerView.State());
        assertEquals(new Rect(0, 0, 0, 2), offsets);

        // The same Rect is passed again, and its bottom goes from 2 back to 0, so getItemOffsets
        // sets every side rather than adding to what the Rect held.
        new DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL, 3, R.color.app_bg)
                .getItemOffsets(offsets, item, list, new RecyclerView.State());
        assertEquals(new Rect(0, 0, 3, 0), offsets);
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAnUnknownOrientation() {
        // 5 is neither LinearLayoutManager.HORIZONTAL (0) nor VERTICAL (1), so the constructor
        // throws before any divider is built.
        new DividerItemDecoration(context, 5, 2, R.color.app_bg);
    }
}
