/*
 * Subclasses supply drawFocus. While the overlay is attached it listens to the view tree for focus
 * and scroll events. Each event invalidates the overlay, and a focus change also stores the newly
 * focused view. onDraw then maps that view's window position into the overlay's own coordinates.
 * Detaching removes both listeners and drops the stored view. f() drops the view and removes the
 * overlay from its parent, which detaches it.
 */
package com.zalsaren.library.focus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Overlay that follows the window's focus and draws a highlight over the focused view. It takes no
 * focus and no touches itself.
 */
public abstract class AbsFocusEffectView extends View implements ViewTreeObserver.OnGlobalFocusChangeListener,
        ViewTreeObserver.OnScrollChangedListener {
    private View focusedView;
    private final Rect focusRect = new Rect();
    private final int[] location = new int[2];

    public AbsFocusEffectView(Context context) {
        this(context, null);
    }

    public AbsFocusEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Not focusable, so focus search never lands on the overlay and it never becomes newFocus
        // itself.
        setFocusable(false);
        setWillNotDraw(false);
    }

    /**
     * Draws the highlight; rect is the focused view's bounds in this view's coordinates.
     */
    protected abstract void drawFocus(Canvas canvas, Rect rect);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        getViewTreeObserver().removeOnScrollChangedListener(this);
        focusedView = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // newFocus may be null when focus leaves the window. onDraw then draws nothing.
        focusedView = newFocus;
        invalidate();
    }

    @Override
    public void onScrollChanged() {
        // Scrolling moves the focused view without changing focus, so the overlay redraws to keep
        // up.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A view that is not shown, for example because it or an ancestor is hidden, gets no
        // highlight.
        if (focusedView == null || !focusedView.isShown()) {
            return;
        }
        getLocationInWindow(location);
        // Example: overlay at window (0, 50), focused view at (100, 200) with size 80x40, gives
        // the rect (100, 150, 180, 190).
        int left = -location[0];
        int top = -location[1];
        focusedView.getLocationInWindow(location);
        focusRect.set(left + location[0], top + location[1],
                left + location[0] + focusedView.getWidth(), top + location[1] + focusedView.getHeight());
        drawFocus(canvas, focusRect);
    }

    /**
     * Stops following focus and takes the overlay off the window.
     */
    public void f() {
        focusedView = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
