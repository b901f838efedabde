package com.zalsaren.library.holder;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of the focus-following list. The row can take key focus, a click on it goes to e(View), and
 * a row that gains focus is scrolled into view.
 */
public abstract class RVHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Read only in onFocusChange; clicks and focusability do not depend on it.
     */
    private final boolean smoothScroll;

    /**
     * @param flag         focus flag, kept as the row's tag
     * @param focusable    whether the keypad can move focus onto the row
     * @param smoothScroll whether a row that gains focus is scrolled to smoothly
     */
    public RVHolder(View itemView, String flag, boolean focusable, boolean smoothScroll) {
        super(itemView);
        this.smoothScroll = smoothScroll;
        // A null flag leaves any tag already on the view in place.
        if (flag != null) {
            itemView.setTag(flag);
        }
        // Touch-mode focusability means that on a touch screen the first tap on an unfocused row
        // only focuses it, and onClick fires on the next tap.
        if (focusable) {
            itemView.setFocusable(true);
            itemView.setFocusableInTouchMode(true);
        }
        // Both listeners are always attached, so subclasses only override e and never register
        // their own.
        itemView.setOnClickListener(this);
        itemView.setOnFocusChangeListener(this);
    }

    /**
     * Binds the row to its item.
     */
    public void a(T item, int position) {
    }

    /**
     * Called when the row is clicked (touch, or the centre key on a focused row).
     */
    public void e(View v) {
    }

    @Override
    public void onClick(View v) {
        // Touch clicks and centre-key clicks both arrive here, so e is the single click hook.
        e(v);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ViewParent parent = itemView.getParent();
        // A detached row has no RecyclerView parent, and a row pending removal or rebind reports
        // NO_POSITION; neither can be scrolled to.
        if (hasFocus && smoothScroll && parent instanceof RecyclerView && getAdapterPosition() != RecyclerView.NO_POSITION) {
            ((RecyclerView) parent).smoothScrollToPosition(getAdapterPosition());
        }
    }
}
