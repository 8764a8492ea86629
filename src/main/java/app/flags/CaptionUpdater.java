/*
 * Shows or hides the video caption overlay in the activity's views, one caption per run. Blank
 * text hides the overlay, but not before the previous caption has been visible for 4 seconds;
 * until then the same runnable is posted again for the remaining time. Other text gets a top
 * margin derived from video height, caption type, footer visibility and line count, is split into
 * at most two TextViews, and is sized and styled. The time it was shown is stored in
 * activity.lastCaptionTime for the next blank check.
 */
package app.flags;

import de.zenrotec.dreamepg.R;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cache.DispatchRunnable;
import app.ui5.CommonUtils;
import app.ui5.VideoActivity;

public final class CaptionUpdater implements Runnable {
    public final String text;
    public final VideoActivity activity;
    /**
     * When true, newlines become spaces, so the two-line layout is used only when this is false
     * and the text contains a newline.
     */
    public final boolean multiline;
    /**
     * Selects the vertical offset in run and is passed on to getTextSize.
     */
    public final int captionType;
    public final boolean useBackground;
    public final boolean boldStyle;

    public CaptionUpdater(VideoActivity activity, String text, boolean multiline, int captionType, boolean useBackground, boolean boldStyle) {
        this.activity = activity;
        this.text = text;
        this.multiline = multiline;
        this.captionType = captionType;
        this.useBackground = useBackground;
        this.boldStyle = boldStyle;
    }

    @Override
    public final void run() {
        String data = multiline ? text.replace("\n", " ") : text; // single line
        // Whitespace-only text counts as blank, so a caption of spaces hides the overlay too.
        if (data.trim().length() == 0) {
            // keep the previous caption visible for at least 4 seconds
            if (activity.lastCaptionTime > 0 && CommonUtils.currentTimeMillis() - activity.lastCaptionTime < 4000) {
                // Example: a caption shown 1500 ms ago reposts this runnable after 2500 ms, and
                // the repost checks again against whatever lastCaptionTime holds then. new
                // Handler() binds to the calling thread's looper, so run must execute on a thread
                // that has one.
                new Handler().postDelayed(new DispatchRunnable(this, 22), 4000 - (CommonUtils.currentTimeMillis() - activity.lastCaptionTime));
                return;
            }
            // Also reached for the first blank caption, because a lastCaptionTime of 0 skips the
            // delay.
            activity.findViewById(R.id.captions).setVisibility(View.GONE);
        } else {
            // Example: video height 1080 with type 10 gives 900. A visible footer lowers it to 530,
            // and a second line lowers it to 430.
            int marginTop = activity.getVideoHeight() - 130;
            switch (captionType) {
                case 10:
                // Types 10 and 13 share the higher position; type 19 sits 10 pixels lower than the
                // default of height minus 130.
                case 13: marginTop = activity.getVideoHeight() - 180; break;
                case 19: marginTop = activity.getVideoHeight() - 120; break;
            }
            if (activity.findViewById(R.id.video_footer).getVisibility() == View.VISIBLE) { marginTop -= 370; }
            if (data.contains("\n")) {
                // Only the first newline splits the text; any later newlines stay inside line2.
                String line1 = data.substring(0, data.indexOf("\n"));
                String line2 = data.substring(data.indexOf("\n") + 1);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.findViewById(R.id.captions).getLayoutParams();
                // A second line moves the block up another 100 before the margin is applied.
                marginTop -= 100;
                params.topMargin = marginTop;
                ((TextView) activity.findViewById(R.id.caption_line1)).setText(line1);
                ((TextView) activity.findViewById(R.id.caption_line2)).setText(line2);
                ((TextView) activity.findViewById(R.id.caption_line1)).setTextSize(BasePlayerActivity.getTextSize(activity, line1, captionType, activity.getVideoHeight()));
                ((TextView) activity.findViewById(R.id.caption_line2)).setTextSize(BasePlayerActivity.getTextSize(activity, line2, captionType, activity.getVideoHeight()));
                // Both branches set shadow and background, so a TextView reused from an earlier
                // caption never keeps the other style; with a background the shadow radius is 0,
                // and without one a black shadow is drawn instead.
                if (useBackground) {
                    ((TextView) activity.findViewById(R.id.caption_line1)).setBackground(activity.getResources().getDrawable(R.drawable.caption_background));
                    ((TextView) activity.findViewById(R.id.caption_line2)).setBackground(activity.getResources().getDrawable(R.drawable.caption_background));
                    ((TextView) activity.findViewById(R.id.caption_line1)).setShadowLayer(0, 0, 0, Color.WHITE);
                    ((TextView) activity.findViewById(R.id.caption_line2)).setShadowLayer(0, 0, 0, Color.WHITE);
                } else {
                    ((TextView) activity.findViewById(R.id.caption_line1)).setShadowLayer(2, 4, 2, Color.BLACK); // radius, dx, dy, color
                    ((TextView) activity.findViewById(R.id.caption_line2)).setShadowLayer(2, 4, 2, Color.BLACK);
                    ((TextView) activity.findViewById(R.id.caption_line1)).setBackground(null);
                    ((TextView) activity.findViewById(R.id.caption_line2)).setBackground(null);
                }
                ((TextView) activity.findViewById(R.id.caption_line1)).setTypeface(null, boldStyle ? Typeface.BOLD : Typeface.NORMAL);
                ((TextView) activity.findViewById(R.id.caption_line2)).setTypeface(null, boldStyle ? Typeface.BOLD : Typeface.NORMAL);
                // Visibility is set last, after text, size and style are in place.
                activity.findViewById(R.id.caption_line1).setVisibility(View.VISIBLE);   activity.findViewById(R.id.caption_line2).setVisibility(View.VISIBLE);   activity.findViewById(R.id.captions).setVisibility(View.VISIBLE);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.findViewById(R.id.captions).getLayoutParams();
                params.topMargin = marginTop;
                ((TextView) activity.findViewById(R.id.caption_line1)).setText(data);
                ((TextView) activity.findViewById(R.id.caption_line1)).setTextSize(BasePlayerActivity.getTextSize(activity, data, captionType, activity.getVideoHeight()));
                if (useBackground) {
                    ((TextView) activity.findViewById(R.id.caption_line1)).setShadowLayer(0, 0, 0, Color.WHITE);
                    ((TextView) activity.findViewById(R.id.caption_line1)).setBackground(activity.getResources().getDrawable(R.drawable.caption_background));
                } else {
                    ((TextView) activity.findViewById(R.id.caption_line1)).setShadowLayer(2, 4, 2, Color.BLACK);
                    ((TextView) activity.findViewById(R.id.caption_line1)).setBackground(null);
                }
                ((TextView) activity.findViewById(R.id.caption_line1)).setTypeface(null, boldStyle ? Typeface.BOLD : Typeface.NORMAL);
                // caption_line2 is hidden so text from an earlier two-line caption does not stay
                // on screen.
                activity.findViewById(R.id.caption_line1).setVisibility(View.VISIBLE);   activity.findViewById(R.id.caption_line2).setVisibility(View.GONE);   activity.findViewById(R.id.captions).setVisibility(View.VISIBLE);
            }
            // Only non-blank captions update the timestamp, so the 4-second rule measures from the
            // last caption actually shown.
            activity.lastCaptionTime = CommonUtils.currentTimeMillis();
        }
    }
}
