/*
 * A ViewPager whose finger paging can be switched off. While noScroll is true, both touch
 * overrides return false, so the pager neither intercepts drags from its children nor consumes its
 * own. Pages then change only through setCurrentItem.
 */
package com.privalio.mbsdk.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.privalio.mbsdk.utils.notproguard.NotProguard;

/**
 * 不滑动的ViewPager
 */

public class NoScrollViewPager extends ViewPager implements NotProguard {

    /**
     * Starts true, so every new pager ignores swipes until setNoScroll(false) is called. Because
     * it is public, it can also be set directly.
     */
    public boolean noScroll = true;
    public NoScrollViewPager(Context context) {
        super(context);
    }
    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(noScroll){
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(noScroll){
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }
    @Override
    public void setCurrentItem(int item) {
        // The one-argument form never animates; call the two-argument form with true for a smooth
        // scroll.
        super.setCurrentItem(item, false);
    }
}
