/*
 * Tells whether an item view sits in the last row of a GridLayoutManager by comparing span sums.
 * Any other layout manager, including a staggered grid, gives false.
 */
package com.zalsaren.library.utils;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerViewUtil {

    /**
     * 判断 item 是否是最后一行
     */
    public static boolean isInLastRow(RecyclerView recyclerView, View view) {

        boolean isInLastRow = false;
        RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
        // 如果是 grid
        if (mLayoutManager instanceof GridLayoutManager ) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) mLayoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
            int itemCount = gridLayoutManager.getItemCount();
            int spanCount = gridLayoutManager.getSpanCount();
            //判断是否为最后一行
            if (childAdapterPosition >= itemCount - spanCount) {
                int indexSpanSize=0;
                int totalSpanSize=0;
                // One pass adds up the spans of every item, and of all items up to and including
                // this one.
                for (int i = 0; i < itemCount; i++) {
                    totalSpanSize += spanSizeLookup.getSpanSize(i);
                    if (i<=childAdapterPosition){
                        indexSpanSize += spanSizeLookup.getSpanSize(i);
                    }
                }
                //最后一行的itemSpanSize不会刚好为spanCount，可能会小于spanCount
                int lastRowIndexSpanSize=totalSpanSize % spanCount == 0 ? spanCount : totalSpanSize % spanCount;
                // Example with 3 spans and 10 single-span items: the total is 10 and the last row
                // holds 10%3=1 span, so the limit is 9; position 9 sums to 10 and is in the last
                // row, position 8 sums to 9 and is not.
                if (indexSpanSize > (totalSpanSize-lastRowIndexSpanSize)){
                    isInLastRow=true;
                }
            }
        }
        // 瀑布流
        else if (mLayoutManager instanceof StaggeredGridLayoutManager) {

        }

        return isInLastRow;
    }

}
