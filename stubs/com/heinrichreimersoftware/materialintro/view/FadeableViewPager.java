// Stand-in for material-intro (com.heinrichreimersoftware:material-intro, not served by any registry): the intro's view pager, whose swipes to the next (left) or previous (right) page can be turned off.
package com.heinrichreimersoftware.materialintro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class FadeableViewPager extends ViewPager {
    public boolean swipeLeftEnabled = true;
    public boolean swipeRightEnabled = true;
    public float downX;

    public FadeableViewPager(Context context) {
        super(context);
    }

    public FadeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeLeftEnabled(boolean enabled) {
        this.swipeLeftEnabled = enabled;
    }

    public void setSwipeRightEnabled(boolean enabled) {
        this.swipeRightEnabled = enabled;
    }

    /** False when the gesture drags towards a page whose swipe is off. */
    public boolean isSwipeAllowed(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.downX = event.getX();
            return this.swipeLeftEnabled || this.swipeRightEnabled;
        }
        float dx = event.getX() - this.downX;
        return dx < 0 ? this.swipeLeftEnabled : dx > 0 ? this.swipeRightEnabled : this.swipeLeftEnabled || this.swipeRightEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onTouchEvent(event);
    }
}
