/*
 * Image button that draws a small filled circle with one character on top of its normal image.
 * setBubbleValue stores the text and calls postInvalidate, so it may be called from any thread.
 * draw paints the button first and then the bubble over it, creating the Paint and reading both
 * colours on the first draw that has text. Null text shows no bubble.
 */
package de.zenrotec.dreamplayer;

import de.zenrotec.dreamepg.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public class ImageButtonWithBubble extends AppCompatImageButton {
    public Paint bubblePaint;
    public int bubbleColor;
    public int textColor;
    public String bubbleText;

    public ImageButtonWithBubble(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setBubbleValue(String text) {
        bubbleText = text;
        postInvalidate();
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);


        if (bubbleText != null) {
            if (bubblePaint == null) {
                bubblePaint = new Paint();
                bubbleColor = getResources().getColor(R.color.teletext_cyan);
                textColor = getResources().getColor(R.color.teletext_black);
                bubblePaint.setAntiAlias(true);

                float textSize = 7.0f;
                // The base size of 7 is scaled by the system font scale: a scaledDensity of 3
                // gives 21 px.
                float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
                textSize = textSize * fontScale;
                bubblePaint.setTextSize(textSize);
            }
            bubblePaint.setColor(bubbleColor);
            // Circle and text positions are fixed pixel offsets; the text must hold at least one
            // character, since drawText asks for index 0 to 1.
            canvas.drawCircle(41, 15, 8, bubblePaint);
            bubblePaint.setColor(textColor);
            // only the first character fits into the bubble
            canvas.drawText(bubbleText, 0, 1, 37, 20, bubblePaint);

        }
    }
}
