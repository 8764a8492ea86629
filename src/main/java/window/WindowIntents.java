/*
 * Packs everything the floating player needs into one show intent for the given window class,
 * under fixed extra keys.
 */
package window;

import android.content.Context;
import android.content.Intent;

import wei.mark.standout.StandOutWindow;

/**
 * Intents for the floating window player (VideoWindowBase reads these extras in onStartCommand).
 */
public final class WindowIntents {

    public static Intent createIntent(Context context, Class<?> windowClass, int id, String url, String title, boolean invisible,
            float moviePosition, int moviePositionEvent, boolean isMovie, String audioTrack, String serviceRef, String bouquetRef,
            int duration) {
        // The title travels under "svc" and the service reference under "sRef"; renaming any key
        // here breaks the side that reads these extras.
        return new Intent(context, windowClass).setAction(StandOutWindow.ACTION_SHOW).putExtra("id", id).putExtra("url", url)
                .putExtra("svc", title).putExtra("invisible", invisible).putExtra("movieposition", moviePosition)
                .putExtra("moviepositionevent", moviePositionEvent).putExtra("ismovie", isMovie).putExtra("audiotrack", audioTrack)
                .putExtra("sRef", serviceRef).putExtra("bq", bouquetRef).putExtra("duration", duration);
    }
}
