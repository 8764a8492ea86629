// Stand-in for parallaxscroll (com.nirhart.parallaxscroll, not served by any registry): a ScrollView whose first content child (the header) moves at half the speed of the scroll.
package com.nirhart.parallaxscroll.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class ParallaxScrollView extends ScrollView {
    public static final float PARALLAX_FACTOR = 0.5f;

    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup && ((ViewGroup) getChildAt(0)).getChildCount() > 0) {
            View header = ((ViewGroup) getChildAt(0)).getChildAt(0);
            header.setTranslationY(t * PARALLAX_FACTOR);
        }
    }
}
