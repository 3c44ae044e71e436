package com.welrovel.bill.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The main screen's page container. MainActivity turns swiping off on the first page with
 * setCanScroll(false); the home page turns all swiping off while its drawer is dragged open with
 * setCanAllScroll(false).
 */
public class MainViewPager extends ViewPager {

    private boolean canScroll = true;
    private boolean canAllScroll = true;

    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setCanAllScroll(boolean canAllScroll) {
        this.canAllScroll = canAllScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && canAllScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && canAllScroll && super.onTouchEvent(ev);
    }
}
