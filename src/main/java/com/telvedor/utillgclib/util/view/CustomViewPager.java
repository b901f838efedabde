/*
 * A ViewPager subclass that adds no behaviour. Both constructors only pass their arguments
 * through, one for code and one for layout inflation.
 */
package com.telvedor.utillgclib.util.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 主页面的 ViewPager
 */
public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
