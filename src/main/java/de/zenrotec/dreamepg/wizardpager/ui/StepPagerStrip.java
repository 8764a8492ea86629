/*
 * Draws a row of rectangular step markers for a wizard, one per page, coloured by whether each
 * step lies before, at or after the current page. Colours come from theme attributes resolved
 * through AppHelper, sizes from dimension resources, and placement from the android:gravity
 * attribute, all read in the constructor. setPageCount and setCurrentPage just store the value and
 * invalidate, so onDraw recomputes the whole layout on every pass. onMeasure asks for exactly the
 * strip plus padding.
 */
package de.zenrotec.dreamepg.wizardpager.ui;

import de.zenrotec.dreamepg.R;

import app.epg.AppHelper;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import wizard.OnPageSelectedListener;

public class StepPagerStrip extends View {
    /**
     * A one-attribute array, so index 0 of the TypedArray read in the constructor is
     * android:gravity.
     */
    public static final int[] GRAVITY_ATTRS = {
            android.R.attr.gravity
    };

    public final Paint pendingPaint;

    public final Paint completedPaint;

    public final Paint finalPaint;

    public final Paint currentPaint;

    /**
     * bandHeight is the height of every marker, and dotSize is its width unless gravity is
     * FILL_HORIZONTAL.
     */
    public final float bandHeight;

    public final float gapSize;

    public final float dotSize;

    /**
     * Reused for every rectangle in onDraw, so drawing allocates nothing.
     */
    public final RectF dotBounds;
    public int currentPage;
    public int pageCount;
    public int gravity;

    /**
     * Constructor for the StepPagerStrip
     *
     * @param context The context for this instance
     * @param attrs   The attributes to pass to the super class.
     */
    public StepPagerStrip(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        dotBounds = new RectF();
        gravity = Gravity.LEFT | Gravity.TOP;
        TypedArray a = context.obtainStyledAttributes(attrs, StepPagerStrip.GRAVITY_ATTRS);
        // Without the attribute, the strip keeps left and top gravity.
        gravity = a.getInteger(0, Gravity.LEFT | Gravity.TOP);
        a.recycle();

        final Resources res = getResources();
        dotSize = res.getDimensionPixelSize(R.dimen.step_pager_dot_size);
        bandHeight = res.getDimensionPixelSize(R.dimen.step_pager_band_height);
        gapSize = res.getDimensionPixelSize(R.dimen.step_pager_gap);
        completedPaint = new Paint();
        // Each colour is a theme attribute resolved through the AppHelper of the hosting activity.
        completedPaint.setColor(AppHelper.getInstance(AppHelper.getInstance(getContext()).getActivity()).getColor2(R.attr.colorStepCompleted));
        currentPaint = new Paint();
        currentPaint.setColor(AppHelper.getInstance(AppHelper.getInstance(getContext()).getActivity()).getColor2(R.attr.colorStepCurrent));
        finalPaint = new Paint();
        finalPaint.setColor(AppHelper.getInstance(AppHelper.getInstance(getContext()).getActivity()).getColor2(R.attr.colorStepFinal));
        pendingPaint = new Paint();
        pendingPaint.setColor(AppHelper.getInstance(AppHelper.getInstance(getContext()).getActivity()).getColor2(R.attr.colorStepPending));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (pageCount == 0)
            return;

        // The last gap is dropped: 5 pages with dot 20 and gap 4 give 5 * 24 - 4 = 116.
        float stripWidth = pageCount * (dotSize + gapSize) - gapSize;

        // Calculate clamp offset
        int gravityHorz = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        float left;
        boolean expand = false;

        switch (gravityHorz) {
            // Unlisted horizontal values fall through to LEFT.
            default:
            case Gravity.LEFT:
                left = getPaddingLeft();
                break;
            case Gravity.RIGHT:
                left = getWidth() - getPaddingRight() - stripWidth;
                break;
            case Gravity.CENTER_HORIZONTAL:
                // Centering ignores padding: a width of 300 and a strip of 116 give left = 92.
                left = (getWidth() - stripWidth) / 2;
                break;
            case Gravity.FILL_HORIZONTAL:
                left = getPaddingLeft();
                expand = true;
                break;
        }

        // Calculate clamp offset
        int gravityVert = (gravity & Gravity.VERTICAL_GRAVITY_MASK);
        float top;

        switch (gravityVert) {
            case Gravity.BOTTOM:
                top = getHeight() - getPaddingBottom() - bandHeight;
                break;
            case Gravity.CENTER_VERTICAL:
                // The cast truncates the difference before halving: height 25 and band 8 give 17 /
                // 2 = 8.5.
                top = (int) (getHeight() - bandHeight) / 2.0f;
                break;
            default:
            case Gravity.TOP:
                top = getPaddingTop();
                break;
        }
        dotBounds.top = top;
        dotBounds.bottom = dotBounds.top + bandHeight;

        float dotWidth = dotSize;

        if (expand) {
            float realWidth = getWidth() - getPaddingRight() - getPaddingLeft();
            // The free width minus the gaps is split evenly: 300 free, 5 pages and gap 4 give (300
            // - 16) / 5 = 56.8 per marker.
            dotWidth = (realWidth - ((pageCount - 1) * gapSize)) / pageCount;
        }

        for (int i = 0; i < pageCount; i++) {
            dotBounds.left = left + ((dotWidth + gapSize) * i);
            dotBounds.right = dotBounds.left + dotWidth;
            // Earlier pages are completed and later ones pending. The current page uses finalPaint
            // only when it is the last page: with 5 pages and current 4, indices 0 to 3 are
            // completed and 4 is final. A currentPage past the end marks all pages completed.
            canvas.drawRect(dotBounds, i < currentPage ? completedPaint : i > currentPage ? pendingPaint :
                    i == pageCount - 1 ? finalPaint : currentPaint);

        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the same width formula as onDraw; resolveSize then clamps it to an EXACTLY or
        // AT_MOST constraint from the parent.
        int width = (int) (pageCount * (dotSize + gapSize) - gapSize);
        width += getPaddingLeft() + getPaddingRight();
        width = resolveSize(width, widthMeasureSpec);

        int height = (int) bandHeight;
        height += getPaddingTop() + getPaddingBottom();
        height = resolveSize(height, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * Set the current page number.
     *
     * @param pageNumber The number of the current page.
     */
    public void setCurrentPage(int pageNumber) {
        // No range check; values outside 0 to pageCount - 1 only shift the colouring in onDraw.
        currentPage = pageNumber;
        invalidate();
    }

    /**
     * Set the total number of pages.
     *
     * @param pageCount The number of pages that should be rendered.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        invalidate();
    }

    public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {

    }
}
