/*
 * Static one-line wrappers around Android platform calls for a notification channel,
 * picture-in-picture actions and entry, audio focus, seek bar range and receiver registration.
 */
package app.flags;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Icon;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.widget.SeekBar;

import app.ui5.BaseNavigationActivity;
import app.ui5.ScreenStateReceiver;
import app.ui5.VideoActivity;

public abstract class WindowHelpers {

    /**
     * The channel id is fixed and the argument becomes the user-visible channel name, so every
     * call describes the same channel.
     */
    public static NotificationChannel createChannel(String md5) {
        return new NotificationChannel("MEDIA_CHANNEL_VIDEOWINDOW", md5, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static RemoteAction createRemoteAction(Icon icon, String title,
                                                  String description, PendingIntent intent) {
        return new RemoteAction(icon, title, description, intent);
    }

    public static AudioFocusRequest.Builder createAudioFocusBuilder() {
        // Requests AUDIOFOCUS_GAIN, that is, focus for an unknown, long duration.
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
    }

    public static void init() { }

    public static void resetSeekBarMin(SeekBar seekBar) {
        seekBar.setMin(0);
    }

    public static void registerActionReceiver(BaseNavigationActivity activity,
                                              ScreenStateReceiver screenStateReceiver, IntentFilter intentFilter) {
        // RECEIVER_EXPORTED lets broadcasts from other apps reach the receiver as well as the
        // app's own.
        activity.registerReceiver(screenStateReceiver, intentFilter, Context.RECEIVER_EXPORTED);
    }

    public static void enterPipMode(VideoActivity native_window, PictureInPictureParams params) {
        native_window.enterPictureInPictureMode(params);
    }

}
