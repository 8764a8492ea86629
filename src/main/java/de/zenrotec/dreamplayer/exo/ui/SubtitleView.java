package de.zenrotec.dreamplayer.exo.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The subtitle view of the player layout (res/layout/activity_player.xml, id sub_view). ExoMediaPlayer
 * hands it the cues; drawing is done by the media3-ui view it extends.
 */
public class SubtitleView extends androidx.media3.ui.SubtitleView {

    public SubtitleView(Context context) {
        super(context);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
