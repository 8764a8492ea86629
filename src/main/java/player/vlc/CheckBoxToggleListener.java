package player.vlc;

import org.videolan.libvlc.MediaPlayer;

/**
 * libVLC player events, passed on as the player's event codes: 2 started, 12 buffering, 13/14
 * ended, 7 error, 18 video output changed. Seekable and time changes update the player.
 */
public final class CheckBoxToggleListener implements MediaPlayer.EventListener {
    public final VlcPlayer player;
    /**
     * Event 2 (started) is reported once per opened media, not again after a pause.
     */
    public boolean started;

    public CheckBoxToggleListener(VlcPlayer player) {
        this.player = player;
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        switch (event.type) {
            case MediaPlayer.Event.Opening:
                started = false;
                break;
            case MediaPlayer.Event.Playing:
                player.stopped = false;
                if (!started) {
                    started = true;
                    player.onMediaEvent(2);
                }
                break;
            case MediaPlayer.Event.Buffering:
                // Only the start of a buffering phase counts, not every progress report.
                if (event.getBuffering() == 0.0f) {
                    player.onMediaEvent(12);
                }
                break;
            case MediaPlayer.Event.EndReached:
                player.ended = true;
                player.onMediaEvent(13);
                player.onMediaEvent(14);
                break;
            case MediaPlayer.Event.EncounteredError:
                player.pendingTitle = "libVLC error " + player.getMediaUrl();
                player.logError("EncounteredError " + player.getMediaUrl());
                player.onMediaEvent(7);
                break;
            case MediaPlayer.Event.Vout:
                if (event.getVoutCount() > 0) {
                    player.onMediaEvent(18);
                }
                break;
            case MediaPlayer.Event.SeekableChanged:
                player.seekable = event.getSeekable();
                break;
            case MediaPlayer.Event.TimeChanged:
                player.lastTimeMs = event.getTimeChanged();
                break;
            default:
                break;
        }
    }
}
