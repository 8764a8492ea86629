// Stand-in for parallaxscroll (com.nirhart.parallaxscroll, not served by any registry): a ListView whose parallaxed header moves at half the speed of the list while it scrolls.
package com.nirhart.parallaxscroll.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ParallaxListView extends ListView {
    public static final float PARALLAX_FACTOR = 0.5f;
    public View parallaxedHeader;

    public ParallaxListView(Context context) {
        super(context);
    }

    public ParallaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addParallaxedHeaderView(View header) {
        addHeaderView(header);
        this.parallaxedHeader = header;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        View header = this.parallaxedHeader;
        if (header != null && header.getParent() == this) {
            // The list has scrolled the header up by -top; it follows at the parallax factor.
            float offset = header.getTop() < 0 ? -header.getTop() * PARALLAX_FACTOR : 0f;
            if (header.getTranslationY() != offset) {
                header.setTranslationY(offset);
            }
        }
        super.dispatchDraw(canvas);
    }
}
