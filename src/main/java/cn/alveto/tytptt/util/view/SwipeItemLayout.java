package cn.alveto.tytptt.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

/**
 * List row that a left swipe slides open to show a menu. The first child is the row itself; the
 * other children are the menu, laid out side by side to the right of it. A swipe past half the
 * menu's width leaves the row open, a shorter one closes it again.
 */
public class SwipeItemLayout extends FrameLayout {
    private final int touchSlop;
    private final OverScroller scroller;
    private float downX;
    private float lastX;
    private boolean dragging;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movement within the touch slop stays with the children, so taps on the row and the menu
        // still work.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new OverScroller(context);
    }

    /**
     * Closes every open row of the list.
     */
    public static void closeAllItems(RecyclerView recyclerView) {
        // Only rows attached to the list as direct children are closed.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child instanceof SwipeItemLayout) {
                ((SwipeItemLayout) child).close();
            }
        }
    }

    private void close() {
        // Animates scrollX back to 0; computeScroll drives the frames.
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
        postInvalidateOnAnimation();
    }

    private void open() {
        scroller.startScroll(getScrollX(), 0, menuWidth() - getScrollX(), 0);
        postInvalidateOnAnimation();
    }

    /**
     * The widths of all children after the first. With no menu the sum is 0, and the row cannot
     * move.
     */
    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first child always takes the full inner width, so the menu starts just past the
            // right edge and is revealed by scrolling.
            int width = i == 0 ? right - left - getPaddingLeft() - getPaddingRight() : child.getMeasuredWidth();
            child.layout(x, getPaddingTop(), x + width, getPaddingTop() + child.getMeasuredHeight());
            x += width;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Past the slop this view takes the gesture and stops the list from intercepting
                // it.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // lastX restarts here so the slop distance does not apply as a jump.
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Taking DOWN makes sure MOVE and UP reach this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                int x = getScrollX() + Math.round(lastX - ev.getX());
                // Clamped to 0 to menuWidth; a finger moving left raises scrollX.
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Half the menu, with integer division. For example, a 241 px menu gives 120, so
                // scrollX 121 opens it.
                if (getScrollX() > menuWidth() / 2) {
                    open();
                } else {
                    close();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public void computeScroll() {
        // Re-posts every frame until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }
}
