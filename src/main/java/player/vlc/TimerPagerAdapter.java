package player.vlc;

import org.videolan.libvlc.interfaces.IMedia;

/**
 * Event listener set on each libVLC Media. It holds no player: media events (meta, parsing,
 * sub-items) are not used, playback events arrive through CheckBoxToggleListener.
 */
public final class TimerPagerAdapter implements IMedia.EventListener {

    @Override
    public void onEvent(IMedia.Event event) {
    }
}
