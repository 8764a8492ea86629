package de.zenrotec.dreamepg.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * An image button that writes its content description as a word under its image, for buttons whose
 * art is a placeholder that doesn't tell what they do. The word is white on a dark label, so that it
 * reads on any background.
 */
public class WordImageButton extends AppCompatImageButton {
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        text.setColor(Color.WHITE);
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        text.setTextAlign(Paint.Align.CENTER);
        label.setColor(0xCC333333);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) text.getFontSpacing());
    }

    private String word() {
        // A button that shows nothing (no image, no background) shows no word either.
        boolean shown = getDrawable() != null || getBackground() != null;
        return shown && getContentDescription() != null ? getContentDescription().toString() : "";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A button not of a fixed width is as wide as its word.
        int width = (int) (text.measureText(word()) + text.getTextSize());
        if (!word().isEmpty() && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && getMeasuredWidth() < width) {
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (word().isEmpty()) {
            return;
        }
        // A word wider than a fixed-width button is narrowed to fit.
        float width = text.measureText(word()) + text.getTextSize() / 2;
        float scale = Math.min(1f, getWidth() / width);
        text.setTextScaleX(scale);
        float top = Math.min(getHeight() - getPaddingBottom(), getHeight() - text.getFontSpacing());
        canvas.drawRoundRect((getWidth() - width * scale) / 2, top, (getWidth() + width * scale) / 2, top + text.getFontSpacing(), 4, 4, label);
        canvas.drawText(word(), getWidth() / 2f, top + text.getFontSpacing() - text.descent(), text);
    }
}
