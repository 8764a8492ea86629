/*
 * Base for the video player screens. It picks and creates the playback engine, holds the playback
 * state that subclasses read and write, and reacts to audio focus and picture-in-picture changes.
 * initPlayer must run first, because it stores the options that shouldUseExoPlayer reads and
 * creates the player that the other methods work on. Most methods do nothing when player is null.
 * Entering picture-in-picture saves the video track and registers a media control receiver, and
 * leaving it restores the track and volume. onPause and onDestroy stop the monitor and position
 * tasks, and onDestroy also releases audio focus, the receiver and the player's listener.
 */
package app.flags;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import adapters.PiconTask;
import app.cache.DispatchRunnable;
import app.epg.AppHelper;
import app.player.ExoMediaPlayer;
import app.ui5.VideoActivity;
import receivers.MediaControlReceiver;
import player.vlc.VlcPlayer;
import teletext.TeletextView;

public abstract class BasePlayerActivity extends Activity implements PlayerListener, AudioManager.OnAudioFocusChangeListener {
    /**
     * Static, so every instance shares one value. The picture-in-picture callback sets it and
     * onDestroy clears it, and onAudioFocusChange ignores focus events while it is false.
     */
    public static boolean pipActive = false;
    /**
     * Static flag that ClickHandler sets just before it finishes the activity from the back
     * action.
     */
    public static boolean exitRequested = false;
    public BasePlayer player;
    public String url;
    public String fallbackUrl;
    public String title, description;
    public PlayerState options;
    public boolean rotated;
    public boolean paused;
    public int teletextPage;
    public TeletextView teletext;
    public boolean forcedPlay;
    public boolean monitorCancelled;
    public TextLoaderTask monitorTask;
    public long startTime;
    public int errorCount;
    /**
     * Both use -1 to mean nothing is saved. savedFocusPosition holds the value handed back to
     * setAudioVolume after picture-in-picture, and savedPipPosition holds the video track hidden
     * when picture-in-picture starts.
     */
    public int savedFocusPosition = -1, savedPipPosition = -1;
    /**
     * Kept so onDestroy can abandon the same request object; it is only built on Android 8.0 and
     * later.
     */
    private AudioFocusRequest mAudioFocusRequest;
    public MediaControlReceiver mediaReceiver;
    public PiconTask positionTask;

    /**
     * Picks a font size from the text length and a type code, then divides it by 1.5 when width is
     * under 1200. For type 16 and unknown types, under 60 chars gives 30, 60 to 79 gives 25, 80 to
     * 89 gives 20, and 90 or more keeps 15. Type 13 gives 35 below 50 chars and type 10 gives 40
     * below 40, otherwise following the same steps. Type 19 gives 25 below 90 chars, else 20.
     * Example: type 10, 30 chars, width 1080 gives 40 / 1.5, about 26.7.
     */
    public static float getTextSize(VideoActivity videoActivity, String text, int type, int width) {
        float textSize = 15;
        if (type == 16) {
            if (text.length() >= 60) {
                if (text.length() >= 80) {
                    if (text.length() < 90)
                        textSize = (float) 20;
                } else textSize = (float) 25;
            } else
                textSize = (float) 30;
        } else if (type == 19) {
            textSize = (float) 20;
            if (text.length() < 90)
                textSize = (float) 25;
        } else if (type == 13) {
            if (text.length() < 50)
                textSize = (float) 35;
            else if (text.length() >= 60) {
                if (text.length() >= 80) {
                    if (text.length() < 90)
                        textSize = (float) 20;
                } else textSize = (float) 25;
            } else
                textSize = (float) 30;
        } else if (type == 10) {
            if (text.length() < 40)
                textSize = (float) 40;
            else if (text.length() >= 60) {
                if (text.length() >= 80) {
                    if (text.length() < 90)
                        textSize = (float) 20;
                } else textSize = (float) 25;
            } else
                textSize = (float) 30;
        } else {
            // default
            if (text.length() >= 60) {
                if (text.length() >= 80) {
                    if (text.length() < 90)
                        textSize = (float) 20;
                } else textSize = (float) 25;
            } else
                textSize = (float) 30;
        }
        if (width < 1200) {
            textSize = textSize / 1.5f;
        }
        return textSize;
    }

    /**
     * pendingTitle wins over title, and description follows on a new line when present; with no
     * title, description alone is used. A null or whitespace-only result falls back to "URL: "
     * plus the media URL. With no player, an empty string is returned.
     */
    public final String getDisplayTitle() {
        String textMsg = "";
        if (player != null) {
            if (player.pendingTitle != null) {
                textMsg = player.pendingTitle + (description != null ? "\n" + description : "");
            } else if (title != null) {
                textMsg = title + (description != null ? "\n" + description : "");
            } else {
                textMsg = description;
            }
            // use URL if the text is empty
            if ((textMsg == null || textMsg.trim().length() == 0) && player != null) {
                textMsg = "URL: " + player.getMediaUrl();
            }
        }
        return textMsg;
    }

    public abstract PlayerState getOptions();

    public abstract void pausePlayback();
    public abstract void resumePlayback();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract int getShortSkipSeconds();

    @Override
    public abstract void onStatus(int status);

    @Override
    public abstract void error(String message);

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Focus changes are only acted on in picture-in-picture; in full screen they are ignored
        // entirely and not even logged.
        if (pipActive) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                AppHelper.log("Audio focus changed: Lost focus", false, false, false);
                if (player != null) {
                    // The saved value goes back to setAudioVolume when picture-in-picture ends.
                    // -1 means there is nothing to restore.
                    savedFocusPosition = player.getVideoHeight();
                    player.setAudioVolume(0);
                }
            }
            else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                AppHelper.log("Audio focus changed: Gained focus", false, false, false);
                // Clearing the saved value means that leaving picture-in-picture will not touch
                // the volume once focus has come back.
                savedFocusPosition = -1;
            }
            else
                AppHelper.log("Audio focus changed: " + focusChange, false, false, false);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: background tasks stop first, then the player's listener is detached so
        // late callbacks no longer reach this activity, then system resources are released.
        stopMonitor();

        if (positionTask != null) {
            positionTask.cancel(true);
            positionTask = null;
        }

        if (player != null) {
            player.listener = null;
        }

        // The request object only exists on Android 8.0 and later, so older versions have nothing
        // to abandon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mAudioFocusRequest != null) {
            ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocusRequest(mAudioFocusRequest);
            mAudioFocusRequest = null;
        }

        if (mediaReceiver != null) {
            // The field is nulled after unregistering, so the picture-in-picture callback will not
            // unregister the same receiver again.
            unregisterReceiver(mediaReceiver);
            mediaReceiver = null;
        }

        // Reset because the flag is static and would otherwise carry over into the next player
        // screen.
        pipActive = false;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Only the tasks stop on pause; the player itself is left to the subclass.
        stopMonitor();

        if (positionTask != null) {
            positionTask.cancel(true);
            positionTask = null;
        }
        super.onPause();
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        AppHelper.log("PiP: Changed -> PiP Active: " + isInPictureInPictureMode, false, false, false);
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        pipActive = isInPictureInPictureMode;
        // unregister any previous media control receiver
        if (mediaReceiver != null) {
            // This callback runs both on entering and on leaving the mode, so unregistering first
            // keeps at most one receiver registered.
            unregisterReceiver(mediaReceiver);
            mediaReceiver = null;
        }
        if (pipActive) {
                if (player != null) {
                    // Sizes the video surface to the small window, converting the configuration's
                    // dp values to pixels.
                    player.setSurfaceSize(AppHelper.dpToPx(newConfig.screenWidthDp), AppHelper.dpToPx(newConfig.screenHeightDp));
                    // The track is only remembered when one is set and it is not -1, so leaving
                    // the mode restores only a real track. hasTrack(-1) is applied while the
                    // window is small.
                    if (player.getVideoTrack() != null && player.getVideoTrack() != -1) {
                        savedPipPosition = player.getVideoTrack();
                    }
                    player.hasTrack(-1);
                }

                mediaReceiver = new MediaControlReceiver(this, 1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // From Android 13, a receiver registered at runtime must declare whether it is
                    // exported; older versions take no flag.
                    registerReceiver(mediaReceiver, new IntentFilter("media_control"), RECEIVER_EXPORTED);
                } else {
                    registerReceiver(mediaReceiver, new IntentFilter("media_control"));
                }
        } else {
            if (player != null) {
                // Back in full screen, the surface takes the display size. This branch casts the
                // activity to VideoActivity and PlayerActivityBase, so subclasses must be those
                // types.
                player.setSurfaceSize(AppHelper.getInstance(((VideoActivity) this)).getDisplayWidth(true, null, ((VideoActivity) this)), AppHelper.getInstance(((VideoActivity) this)).getDisplayHeight(((VideoActivity) this), true));
                // Only a volume saved on focus loss is restored; -1 means focus was regained or
                // was never lost.
                if (savedFocusPosition > -1)
                    player.setAudioVolume(savedFocusPosition);
                if (savedPipPosition != -1) {
                    player.hasTrack(savedPipPosition);
                    savedPipPosition = -1;
                }
            }
            // Reset after the restore so the next picture-in-picture session starts with nothing
            // saved.
            savedFocusPosition = -1;
            PlayerActivityBase activity = (PlayerActivityBase) this;
            activity.hideControls(false);
            activity.hideInfoBar();
        }
    }

    public final boolean shouldUseExoPlayer() {
        PlayerState state = this.options;
        String streamUrl = url;

        if (streamUrl == null && state != null) {
            streamUrl = null;
        }

        boolean useExoPlayer = false;

        if (streamUrl != null && (streamUrl.startsWith("rtsp:") || streamUrl.startsWith("rtp:") || streamUrl.startsWith("rtmp:") || streamUrl.startsWith("udp:") || streamUrl.startsWith("satip:")) && state.buffering) {
            AppHelper.log("Ignoring ExoPlayer request for RTSP url. Using VLC.", false, false, false);
        } else if (streamUrl != null && streamUrl.startsWith("smb:") && state.buffering && streamUrl.endsWith(".ts")) {
            AppHelper.log("Ignoring ExoPlayer request for SMB url in TS format because seeking is not working in ExoPlayer. Using VLC.", false, false, false);
        } else {
            useExoPlayer = state.buffering;
        }

        return useExoPlayer;
    }

    public final void initPlayer(PlayerState options) {
        // Stored first because shouldUseExoPlayer reads this.options, not the argument.
        this.options = options;

        if (shouldUseExoPlayer()) {
            ExoMediaPlayer exoPlayer = new ExoMediaPlayer(this);
            // A new ExoMediaPlayer starts with nothing requested or started, an aspect ratio of -1
            // and playback state -1.
            exoPlayer.playRequested = false;
            exoPlayer.playbackStarted = false;
            exoPlayer.videoAspectRatio = -1.0F;
            exoPlayer.playbackState = -1;
            this.player = exoPlayer;
        } else {
            this.player = new VlcPlayer(this);
        }

        // The gate here is API 24, but requestAudioFocus only builds a request from Android 8.0,
        // so on 7.x this call requests nothing.
        if (Build.VERSION.SDK_INT >= 24) {
            requestAudioFocus();
        }

        if (player != null) {
            // The activity is passed twice: once as the context and once as the PlayerListener
            // that receives onStatus and error.
            player.setupPlayer(this, options, this);
        }
    }

    public final boolean isInPipMode() {
        // The version check comes first because isInPictureInPictureMode only exists from Android
        // 7.0.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && isInPictureInPictureMode();
    }

    public final void loadTeletextPage(int pageNumber) {
        if (teletext != null) {
            // Boxed so equals can compare against the page fields; a null pendingPage simply does
            // not match.
            Integer page = pageNumber;
            // A page the viewer was waiting for loads at once. Otherwise the current page is
            // reloaded only when nothing is pending and no link is selected, so a pending request
            // or a chosen link is not overridden.
            if (page.equals(teletext.pendingPage)) {
                AppHelper.log("Teletext: Loading page after waiting " + page, false, false, false);
                // Load the page immediately
                teletext.loadPage(teletext.pendingPage, false, false);
            } else if (teletext.pendingPage == null && page.equals(teletext.currentPage) && teletext.selectedLink == null) {
                AppHelper.log("Teletext: Loading page " + page, false, false, false);
                teletext.loadPage(teletext.currentPage, false, false);
            }

            if (teletext.getCurrentPage().equals(pageNumber)) {
                // runOnUiThread runs the DispatchRunnable action 20 at once if this is already the
                // UI thread, and posts it otherwise.
                runOnUiThread(new DispatchRunnable(this, 20));
            }
        }
    }

    // requests Android Focus to pause music player
    public final void requestAudioFocus() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            int result;

            Object mFocusLock = new Object();
            // Created on the calling thread's looper, so focus callbacks arrive on that thread;
            // the caller must be on a thread with a looper, such as the UI thread.
            Handler mFocusHandler = new Handler();

            // To receive focus change, we use OnAudioFocusChangeListener
            AudioAttributes audioAttr = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build();
            // Below Android 8.0, no focus is requested at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // With willPauseWhenDucked set, the system calls onAudioFocusChange instead of
                // lowering the volume itself.
                mAudioFocusRequest =
                        WindowHelpers.createAudioFocusBuilder()
                                .setAudioAttributes(audioAttr)
                                .setOnAudioFocusChangeListener(this, mFocusHandler)
                                .setWillPauseWhenDucked(true).build();
                // The result is only logged; playback goes ahead whether focus was granted,
                // delayed or refused.
                result = audioManager.requestAudioFocus(mAudioFocusRequest);

                // request audio focus from android interface
                synchronized (mFocusLock) {
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                        AppHelper.log("Audio focus failed", false, false, false);
                    } else if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        AppHelper.log("Audio focus granted", false, false, false);
                    } else if (result == AudioManager.AUDIOFOCUS_REQUEST_DELAYED) {
                        AppHelper.log("Audio focus delayed", false, false, false);
                    }
                }
            }
        } catch (Exception ex) {
            // Failures are logged and swallowed, so player setup continues without focus.
            AppHelper.logException("Audio Focus error", ex);
        }
    }

    // start the player from saved last position
    public final void resumeFromPosition(int position) {
        if (player != null) {
            player.logVerbose("POSITION: clearMoviePosition " + player.getMediaUrl());
            // Dropping the saved entry for this URL means the position is no longer stored for it.
            AbstractMediaPlayer.savedPositions.remove(player.getMediaUrl());
            // play is only called when the player is stopped, so a running stream is not
            // restarted.
            if (!player.isPlaying()) {
                player.play();
            }
            player.setVolumeLevel(position);
        }
    }

    public final void stopMonitor() {
        AppHelper.log("cancelMonitorMediaPlayerTask", false, false, false);
        // The flag is set even when no task is held, and it stays true afterwards.
        monitorCancelled = true;
        if (monitorTask != null) {
            monitorTask.cancel(true);
            // Cleared so that a second call only logs and sets the flag.
            monitorTask = null;
        }
    }
}
