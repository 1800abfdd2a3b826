/*
 * Adds the same bottom gap to every RecyclerView row, sized from a dimension resource.
 */
package com.selnenia.alfaroaming.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of R.dimen.list_item_space under every row of a list.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public ListItemDecoration(Context context) {
        // Read once, as a whole number of pixels for the screen's density.
        space = context.getResources().getDimensionPixelSize(com.selnenia.alfaroaming.R.dimen.list_item_space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is set, and the other sides stay at zero, so the last row also gets the
        // gap.
        outRect.bottom = space;
    }
}
