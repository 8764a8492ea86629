package de.zenrotec.dreamplayer.exo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.media3.common.text.Cue;

import java.util.List;

/**
 * The subtitle view of the player layout (res/layout/activity_player.xml, id sub_view).
 * ExoMediaPlayer hands it the cues; they are drawn by the media3-ui SubtitleView it holds, which
 * fills this view.
 */
public class SubtitleView extends FrameLayout {
    public final androidx.media3.ui.SubtitleView cueView;

    public SubtitleView(Context context) {
        this(context, null);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cueView = new androidx.media3.ui.SubtitleView(context);
        addView(cueView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCues(List<Cue> cues) {
        cueView.setCues(cues);
    }

    public void setUserDefaultStyle() {
        cueView.setUserDefaultStyle();
    }

    public void setUserDefaultTextSize() {
        cueView.setUserDefaultTextSize();
    }
}
