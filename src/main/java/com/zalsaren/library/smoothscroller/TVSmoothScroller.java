/*
 * Moves focus after a smooth scroll ends so D-pad navigation lands on the scrolled-to item. If the
 * target item can take focus it is focused. Otherwise, if it is a ViewGroup, focus goes to the
 * first direct child that can take focus and has nothing focusable to its left or above within
 * that group.
 */
package com.zalsaren.library.smoothscroller;

import android.content.Context;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class TVSmoothScroller extends LinearSmoothScroller {

    public TVSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public void onStop() {
        super.onStop();
        //滚完换页,请求焦点
        View targetView = getLayoutManager().findViewByPosition(getTargetPosition());
        if(targetView != null){
            // A view counts as focusable here only if it can also take focus in the current touch
            // mode.
            if (targetView.isFocusable() && (!targetView.isInTouchMode() || targetView.isFocusableInTouchMode())
            ) {
                targetView.requestFocus();		//如果直接是焦点view，则直接请求焦点
            } else if (targetView instanceof ViewGroup) {    //如果是ViewGroup，则查找左边和上边都没有可获取焦点view的子view
                ViewGroup viewGroup = (ViewGroup) targetView;
                for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {
                    View temp = viewGroup.getChildAt(i);
                    if (temp.isFocusable() && (!temp.isInTouchMode() || temp.isFocusableInTouchMode())
                    ) {
                        // If FocusFinder finds nothing to the left and nothing above, this child
                        // is top-left within the group; the loop stops at the first such child.
                        if (FocusFinder.getInstance().findNextFocus(viewGroup, temp, View.FOCUS_LEFT) == null
                                && FocusFinder.getInstance().findNextFocus(viewGroup, temp, View.FOCUS_UP) == null
                        ) {
                            viewGroup.getChildAt(i).requestFocus();
                            return;
                        }
                    }
                }
            }
        }
    }
}
