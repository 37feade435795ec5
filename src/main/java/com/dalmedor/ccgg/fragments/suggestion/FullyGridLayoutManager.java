package com.dalmedor.ccgg.fragments.suggestion;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid that measures all its rows, so it can sit inside a ScrollView. GridLayoutManager is
 * auto-measured: with an unbounded height the RecyclerView lays out every child and wraps them.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
