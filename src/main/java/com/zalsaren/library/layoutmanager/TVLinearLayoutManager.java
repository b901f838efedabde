/*
 * Lays rows out in a line and adapts the layout to key navigation. A smooth scroll request builds
 * a TVSmoothScroller aimed at the target position and starts it. Focus searches that start inside
 * a row are intercepted. Moving forward from the last adapter position, or backward from the
 * first, returns the focused view itself, so focus stays in the list instead of leaving it.
 */
package com.zalsaren.library.layoutmanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsaren.library.smoothscroller.TVSmoothScroller;

/**
 * Linear layout for key navigation: a smooth scroll hands focus to the row scrolled to, and the
 * keypad cannot move focus out past the first or last row.
 */
public class TVLinearLayoutManager extends LinearLayoutManager {

    public TVLinearLayoutManager(Context context) {
        super(context);
    }

    public TVLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        TVSmoothScroller scroller = new TVSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        View row = findContainingItemView(focused);
        if (row != null) {
            // Orientation picks which key directions count as forward and backward: down and up
            // for a vertical list, right and left for a horizontal one.
            boolean vertical = getOrientation() == VERTICAL;
            int forward = vertical ? View.FOCUS_DOWN : View.FOCUS_RIGHT;
            int backward = vertical ? View.FOCUS_UP : View.FOCUS_LEFT;
            // With reverse layout the forward end is position 0, so the ends swap; for example,
            // with 5 items and reverseLayout true, last is 0 and first is 4.
            int last = getReverseLayout() ? 0 : getItemCount() - 1;
            int first = getReverseLayout() ? getItemCount() - 1 : 0;
            int position = getPosition(row);
            if ((direction == forward && position == last) || (direction == backward && position == first)) {
                return focused;
            }
        }
        // Any other move, or a focused view that is not inside a row, keeps the default search.
        return super.onInterceptFocusSearch(focused, direction);
    }
}
