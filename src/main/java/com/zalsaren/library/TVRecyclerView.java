package com.zalsaren.library;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView for key navigation: it remembers the row that last held focus and gives focus back
 * to that row when the list is focused again.
 */
public class TVRecyclerView extends RecyclerView {
    /**
     * Starts at row 0, so the first time the list gets focus it tries the first row.
     */
    private int focusedPosition = 0;

    public TVRecyclerView(Context context) {
        super(context);
    }

    public TVRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        int position = getChildAdapterPosition(child);
        // Children without an adapter position, such as rows being removed, do not change the
        // remembered row.
        if (position != NO_POSITION) {
            focusedPosition = position;
        }
        super.requestChildFocus(child, focused);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // The remembered row may be off screen or gone. Then the holder is null, or it refuses
        // focus, and the default focus search applies.
        ViewHolder holder = findViewHolderForAdapterPosition(focusedPosition);
        if (holder != null && holder.itemView.requestFocus(direction)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }
}
