/*
 * Draws the titles of up to five pages around the one nearest the middle, each placed by the
 * pager's scroll position, with a footer line and an underline or triangle marking the selected
 * title. The pager's callbacks set currentPage, pageOffset, scrollState and dragged, which onDraw
 * reads; each callback is then passed on to the optional listener. Touch moves past the slop
 * become fake drags of the pager, and a plain tap goes to onTap. Nothing is drawn or handled until
 * setViewPager has bound a pager whose adapter has pages.
 */
package de.zenrotec.dreamepg.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui3.BottomSheetSetup;
import app.ui3.UnderlineStyle;
import app.ui3.VerticalPosition;

/**
 * Title strip above a ViewPager: the current page's title in the middle, its neighbours at the
 * edges. Tapping a neighbour moves to it; tapping the middle title calls the centre item
 * listener; dragging moves the pager.
 */
public class CustomTitlePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Page shown when the view state was saved.
     */
    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();

        public int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Written after the superclass's fields, so a reader has to take it after the super
            // state.
            dest.writeInt(this.currentPage);
        }
    }

    /**
     * Set while the user drags the strip. Screens clear it when they start again, so a drag cut
     * off by leaving the screen does not swallow the next tap.
     */
    public boolean isDragging = false;

    /**
     * Null until setViewPager; getPageCount then returns 0, so onDraw and onTouchEvent do nothing.
     */
    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener listener;
    public BottomSheetSetup centerItemClickListener;

    /**
     * -1 until a pager is bound; onDraw replaces any value outside the adapter's range with the
     * pager's item.
     */
    public int currentPage = -1;
    /**
     * Fraction of the way from currentPage to the next page, from onPageScrolled; onDraw uses
     * currentPage + pageOffset as the scroll position.
     */
    public float pageOffset;
    public int scrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * Set from a drag of the pager (or of the strip) until the pager comes to rest: the strip then
     * follows the scroll. A page set in code moves the strip at once instead.
     */
    public boolean dragged = false;

    /**
     * Picks 18sp over 15sp for the titles in applyTextSize.
     */
    public boolean tablet = false;
    public boolean detailMode = false;
    public int additionalHeight = 0;

    public UnderlineStyle footerIndicatorStyle = UnderlineStyle.Underline;
    /**
     * Top puts the footer line and indicator above the titles, Bottom below them; onDraw and
     * onMeasure both read it.
     */
    public VerticalPosition linePosition = VerticalPosition.Bottom;

    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint footerLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint footerIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public int textColor;
    public int selectedColor;

    public float footerLineHeight;
    public float footerIndicatorHeight;
    public float footerPadding;

    /**
     * A move must get farther than this from downX before it counts as a drag rather than a tap.
     */
    public final int touchSlop;
    /**
     * Base of the next fakeDragBy delta; reset to -1 when a gesture ends.
     */
    public float lastMotionX = -1;
    public float downX;

    public CustomTitlePageIndicator(Context context) {
        this(context, null);
    }

    public CustomTitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.textColor = themeColor(context, android.R.attr.textColorSecondary, 0xFFAAAAAA);
        this.selectedColor = themeColor(context, android.R.attr.textColorPrimary, 0xFFFFFFFF);

        this.footerLineHeight = dp(1);
        this.footerIndicatorHeight = dp(3);
        this.footerPadding = dp(6);

        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.footerLinePaint.setStyle(Paint.Style.FILL);
        this.footerIndicatorPaint.setStyle(Paint.Style.FILL);
        applyTextSize();
        applySelectedColor();

        this.touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    private static int themeColor(Context context, int attr, int def) {
        // One attribute is asked for, so its colour is at index 0; the finally recycles the array
        // even if getColor throws.
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, def);
        } finally {
            a.recycle();
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void applyTextSize() {
        // Tablets get a larger title text.
        this.textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.tablet ? 18 : 15, getResources().getDisplayMetrics()));
    }

    private void applySelectedColor() {
        this.footerLinePaint.setColor(this.selectedColor);
        this.footerIndicatorPaint.setColor(this.selectedColor);
    }

    public void setTablet(boolean tablet) {
        this.tablet = tablet;
        applyTextSize();
        // Text size changes the font metrics that onMeasure adds up, so the height is measured
        // again.
        requestLayout();
        invalidate();
    }

    /**
     * In detail mode the strip heads a bottom sheet: the middle title is marked by a triangle
     * instead of an underline.
     */
    public void setDetailMode(boolean detailMode) {
        this.detailMode = detailMode;
        this.footerIndicatorStyle = detailMode ? UnderlineStyle.Triangle : UnderlineStyle.Underline;
        invalidate();
    }

    /**
     * Extra height in dp below the titles.
     */
    public void setAdditionalHeight(int additionalHeight) {
        this.additionalHeight = additionalHeight;
        // dp(additionalHeight) is part of the measured height unless the height spec is exact.
        requestLayout();
    }

    public void setOnCenterItemClickListener(BottomSheetSetup listener) {
        this.centerItemClickListener = listener;
    }

    public void setCustomSelectedColor(int color) {
        this.selectedColor = color;
        applySelectedColor();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Binds the strip to the pager. Binding again, for example after the pager got a new adapter,
     * takes the pager's current page anew.
     */
    public void setViewPager(ViewPager pager) {
        if (this.viewPager != null) {
            // Detaching from the old pager keeps its scrolls from moving this strip.
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            this.currentPage = pager.getCurrentItem();
        }
        this.pageOffset = 0;
        invalidate();
    }

    public void setCurrentItem(int item) {
        // The strip jumps to the item at once; the settling scroll that follows is ignored by
        // onPageScrolled because dragged is false.
        if (this.viewPager != null) {
            this.viewPager.setCurrentItem(item);
        }
        this.currentPage = item;
        this.pageOffset = 0;
        invalidate();
    }

    /**
     * Titles are read from the adapter on every draw, so a redraw is enough.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    private int getPageCount() {
        if (this.viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = this.viewPager.getAdapter();
        return adapter != null ? adapter.getCount() : 0;
    }

    private String getTitle(int page) {
        // The adapter is not null-checked here; onDraw only calls this after getPageCount found
        // pages, which needs an adapter.
        CharSequence title = this.viewPager.getAdapter().getPageTitle(page);
        return title != null ? title.toString() : "";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        // Otherwise text height plus padding, indicator and line: at density 1 with ascent -14 and
        // descent 4 that is 18 + 6 + 3 + 1 = 28 pixels, plus additionalHeight and the view's
        // padding.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            Paint.FontMetrics fm = this.textPaint.getFontMetrics();
            height = (int) Math.ceil(fm.descent - fm.ascent + this.footerPadding + this.footerIndicatorHeight + this.footerLineHeight + dp(this.additionalHeight))
                    + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Example: count 3, currentPage -1, pager item 5 gives max(0, min(2, 5)) = 2.
        if (this.currentPage < 0 || this.currentPage >= count) {
            this.currentPage = Math.max(0, Math.min(count - 1, this.viewPager.getCurrentItem()));
        }

        int width = getWidth();
        int left = getPaddingLeft();
        int right = width - getPaddingRight();
        float halfWidth = width / 2f;

        Paint.FontMetrics fm = this.textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        boolean top = this.linePosition == VerticalPosition.Top;
        float textTop = top ? getPaddingTop() + this.footerLineHeight + this.footerIndicatorHeight + this.footerPadding : getPaddingTop();
        // Ascent is negative, so subtracting it puts the baseline one ascent below textTop.
        float baseline = textTop - fm.ascent;

        // The page nearest to the middle while scrolling.
        float position = this.currentPage + this.pageOffset;
        // With currentPage 2 and pageOffset 0.6, position is 2.6 and selected is 3, so the next
        // title turns bold once the scroll passes halfway.
        int selected = Math.round(position);

        // At most five titles, selected - 2 to selected + 2, clipped to the valid pages.
        for (int page = Math.max(0, selected - 2); page <= Math.min(count - 1, selected + 2); page++) {
            String title = getTitle(page);
            float titleWidth = this.textPaint.measureText(title);
            float distance = page - position;
            // A page at distance d has its centre at halfWidth * (1 + d): with width 600 the next
            // page centres at x 600, half outside the view before the clamp below.
            float x = halfWidth + distance * halfWidth - titleWidth / 2f;
            // Neighbours stay inside the padding, so their titles are shown at the edges.
            // Beyond one page away they slide out from the edge.
            if (distance < 0 && x < left) {
                // Example, halfWidth 300: distance -0.8 gives x = left; distance -1.5 gives left -
                // 150, so that title is partly outside the left edge.
                x = left + Math.min(0f, distance + 1f) * halfWidth;
            } else if (distance > 0 && x + titleWidth > right) {
                x = right - titleWidth + Math.max(0f, distance - 1f) * halfWidth;
            }
            // Titles wholly outside the view are skipped.
            if (x + titleWidth < 0 || x > width) {
                continue;
            }
            boolean isSelected = page == selected;
            this.textPaint.setFakeBoldText(isSelected);
            this.textPaint.setColor(isSelected ? this.selectedColor : this.textColor);
            canvas.drawText(title, x, baseline, this.textPaint);

            if (isSelected && this.footerIndicatorStyle == UnderlineStyle.Underline) {
                // In the bottom position the underline sits footerPadding below the text; in the
                // top position it sits right below the footer line.
                float lineY = top ? getPaddingTop() + this.footerLineHeight : textTop + textHeight + this.footerPadding;
                canvas.drawRect(x, lineY, x + titleWidth, lineY + this.footerIndicatorHeight, this.footerIndicatorPaint);
            }
        }

        // Footer line across the whole width.
        float footerY = top ? getPaddingTop() : getHeight() - getPaddingBottom() - this.footerLineHeight;
        // The line spans the full width, ignoring horizontal padding.
        canvas.drawRect(0, footerY, width, footerY + this.footerLineHeight, this.footerLinePaint);

        if (this.footerIndicatorStyle == UnderlineStyle.Triangle) {
            // The triangle sits at the middle of the view, not under the selected title, and its
            // tip points toward the titles.
            float size = this.footerIndicatorHeight * 2f;
            this.path.reset();
            if (top) {
                this.path.moveTo(halfWidth, footerY + this.footerLineHeight + size);
                this.path.lineTo(halfWidth + size, footerY + this.footerLineHeight);
                this.path.lineTo(halfWidth - size, footerY + this.footerLineHeight);
            } else {
                this.path.moveTo(halfWidth, footerY - size);
                this.path.lineTo(halfWidth + size, footerY);
                this.path.lineTo(halfWidth - size, footerY);
            }
            this.path.close();
            canvas.drawPath(this.path, this.footerIndicatorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Whatever the base View consumes, such as clicks on a clickable view, never reaches the
        // paging code.
        if (super.onTouchEvent(ev)) {
            return true;
        }
        if (this.viewPager == null || getPageCount() == 0) {
            return false;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = ev.getX();
                this.lastMotionX = ev.getX();
                this.isDragging = false;
                // Consuming the down event is what makes the later move and up events arrive here.
                return true;

            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                if (!this.isDragging && Math.abs(x - this.downX) > this.touchSlop) {
                    this.isDragging = true;
                    // Restarting the base at the slop point keeps the pager from jumping by the
                    // slop distance.
                    this.lastMotionX = x;
                }
                if (this.isDragging) {
                    // If a fake drag can't begin, the move is dropped, but lastMotionX still
                    // advances so no delta builds up.
                    if (this.viewPager.isFakeDragging() || this.viewPager.beginFakeDrag()) {
                        this.viewPager.fakeDragBy(x - this.lastMotionX);
                    }
                    this.lastMotionX = x;
                }
                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.isDragging) {
                    this.isDragging = false;
                    if (this.viewPager.isFakeDragging()) {
                        // Ending the fake drag lets the pager settle on a page.
                        this.viewPager.endFakeDrag();
                    }
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Only an up without a drag is a tap; a cancel never is.
                    onTap(ev.getX());
                }
                this.lastMotionX = -1;
                return true;

            default:
                return false;
        }
    }

    /**
     * The outer sixths of the strip move to the neighbour on that side; the rest is the middle
     * title.
     */
    private void onTap(float x) {
        // With width 600 the sixth is 100: a tap left of 200 goes back a page, right of 400 goes
        // forward, anything else calls the centre listener; on the first or last page the outer
        // region also falls through to the centre listener.
        int count = getPageCount();
        int width = getWidth();
        float sixth = width / 6f;
        if (this.currentPage > 0 && x < width / 2f - sixth) {
            this.viewPager.setCurrentItem(this.currentPage - 1);
        } else if (this.currentPage < count - 1 && x > width / 2f + sixth) {
            this.viewPager.setCurrentItem(this.currentPage + 1);
        } else if (this.centerItemClickListener != null) {
            this.centerItemClickListener.setupBottomSheet();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While the pager settles after a page set in code, the scroll is ignored so the strip
        // stays on the page set by onPageSelected; after a drag it follows the settle.
        if (this.scrollState != ViewPager.SCROLL_STATE_SETTLING || this.dragged) {
            this.currentPage = position;
            this.pageOffset = positionOffset;
            invalidate();
        }
        if (this.listener != null) {
            this.listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // During a drag the selection comes from the scroll, so only idle or code-driven
        // selections set the page here.
        if (this.scrollState == ViewPager.SCROLL_STATE_IDLE || !this.dragged) {
            this.currentPage = position;
            this.pageOffset = 0;
            invalidate();
        }
        if (this.listener != null) {
            this.listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // SETTLING leaves dragged as it was, so a drag's settle is still followed until IDLE
        // clears it.
        this.scrollState = state;
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            this.dragged = true;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            this.dragged = false;
        }
        if (this.listener != null) {
            // The strip's own state is updated before the listener hears of the change.
            this.listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.currentPage = this.currentPage;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state saved by some other class goes to the base View unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.currentPage = savedState.currentPage;
        // The restored page may no longer exist; onDraw clamps it to the adapter's range.
        requestLayout();
    }
}
