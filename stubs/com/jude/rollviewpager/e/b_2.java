// Stand-in for rollviewpager's StaticPagerAdapter (com.jude.rollviewpager.adapter), under the
// short name some app adapters extend: they build each page in a(container, position).
package com.jude.rollviewpager.e;

import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;

public abstract class b_2 extends StaticPagerAdapter {
    public abstract View a(ViewGroup container, int position);

    @Override
    public final View getView(ViewGroup container, int position) {
        return a(container, position);
    }
}
