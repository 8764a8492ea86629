/*
 * Base for the app's playback engines: it implements media3's Player, leaves engine work to
 * abstract methods and keeps the shared logic here. setMediaSource stores and normalises the URL,
 * handing .m3u playlists to an async M3uLoadTask on engines other than ExoMediaPlayer. getMediaUrl
 * later fills placeholders and strips a trailing pid. updateAspectRatio maps aspectMode, video
 * size and surface size to layout params and one engine sizing hook, and is triggered by
 * setSurfaceSize and applyOptions. selectTrack picks a default track by language keywords, while
 * cleanTrackName and trimTitle shorten and localize labels; events and logs go to the listener,
 * which must be a PlayerListener.
 */
package app.flags;

import de.zenrotec.dreamepg.R;

import W2.vvok.oNwbPfmRDMo;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.Player;
import androidx.media3.common.util.Size;

import com.google.android.gms.common.data.doX.EZoKhyr;

import app.epg.AppHelper;
import app.player.ExoMediaPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Matcher;

import org.videolan.libvlc.media.FiR.OyRyTeZ;

import player.vlc.VlcPlayer;

/**
 * Subclasses must fill contextRef, trackState and playerState before the shared methods run,
 * because these are dereferenced without null checks.
 */
public abstract class AbstractMediaPlayer implements Player {

    /**
     * Shared by every player instance: it maps the URL returned by getMediaUrl to the last
     * non-zero position from getPlaybackPosition, and only saveMoviePosition writes it here.
     */
    public static final HashMap savedPositions = new HashMap<>();

    /**
     * Set by setMediaSource, then rewritten in place by getMediaUrl, which fills placeholders and
     * cuts off any pid part, so later calls see the already cleaned URL.
     */
    public String mediaUrl;
    /**
     * Everything after &pid={ or &pid=%7B in the URL, with the closing brace marks removed; only
     * getMediaUrl fills it.
     */
    public String pid;
    /**
     * Holds the subtitleUrl argument of setMediaSource, which is also the ":" suffix stripped from
     * mediaUrl there.
     */
    public String trackId;
    public boolean streamFlag;
    /**
     * Holds the streamType passed to setMediaSource; setSelectedIndex can overwrite it.
     */
    public int selectedIndex;
    /**
     * Chooses the branch in updateAspectRatio: 0 fit, 1 fit width, 2 fit height, 3 stretch, 4
     * fixed 16:9, 5 fixed 4:3, 6 native size, 7 full size, 8 and 9 depend on orientation, 10 to 13
     * scaled zoom or stretch.
     */
    public int aspectMode;
    /**
     * Set by event 7 and cleared by event 2 in onMediaEvent; while it is set, event 14 is not
     * forwarded.
     */
    public boolean wasPlaying;
    public String pendingTitle;
    public int duration;
    public boolean seekable;

    /**
     * Every localized string lookup calls get() on this without a check, so the Context must still
     * be alive whenever labels are built or tracks are chosen.
     */
    public WeakReference<Context> contextRef;
    /**
     * Null until setSurfaceSize runs; until then getScreenWidth and getScreenHeight fall back to
     * playerState values.
     */
    public Integer surfaceWidth;
    public Integer surfaceHeight;
    /**
     * Non-null while a StopMediaTask is pending; stopMediaAsync starts a task only when this is
     * null, and its wait loop ends early once it is null again.
     */
    public StopMediaTask stopTask;

    /**
     * Declared as ContextWrapper but cast to PlayerListener at every use, so the object stored
     * here must implement PlayerListener or each forward throws ClassCastException.
     */
    public ContextWrapper listener;
    /**
     * The latest playlist load; setMediaSource cancels it before replacing the reference.
     */
    public M3uLoadTask playlistTask;
    /**
     * Reset to null by every setMediaSource call and set to the URL only on the async playlist
     * path.
     */
    public String currentUrl;
    /**
     * Its entries list and isMediaPlaylist flag are reset on every setMediaSource call, and it is
     * handed to M3uLoadTask to fill.
     */
    public M3uParser trackState;
    /**
     * Supplies the fallback screen size: retryCount is the height, selectedIndex the width, or
     * subtitleTrack when selectedIndex is -1.
     */
    public PlayerState playerState;
    public PlaylistEntry options;

    /* ################ ABSTRACT methods ##################### */

    public abstract void setupPlayer(Context context, PlayerState videoSize, PlayerListener options);
    public abstract void setAudioVolume(int index);
    public abstract  Integer getVideoTrack();
    public abstract  Integer getSubtitleDelay();
    public abstract String getCurrentTrackName();
    public abstract float getVideoRate();

    /**
     * The video's display size; updateAspectRatio starts from it, mode 6 uses it as the final
     * size, and a display height of 0 makes the surface fill the screen.
     */
    public abstract int getDisplayWidth();
    public abstract int getDisplayHeight();
    /**
     * The video width-to-height ratio used by fit modes 0, 1 and 2 to derive the free side from
     * the screen size.
     */
    public abstract double getAspectRatio();
    /**
     * updateAspectRatio always ends in exactly one of these three calls; applyScaledSize receives
     * the horizontal factor first, then the vertical one.
     */
    public abstract void applyFixedSize(int width, int height);
    public abstract void applyFullSize();
    public abstract void applyScaledSize(int width, int height, double sar_den, double sar_num);
    public abstract boolean isPlayerReady();


    /**
     * All diagnostic output of this class goes through this, including the aspect trace and the
     * track choices.
     */
    public abstract void logVerbose(String message);

    /**
     * May return null; when present it gets the same layout params as the video surface, so
     * subtitles stay aligned with the picture.
     */
    public abstract View getSubtitleView();
    /**
     * A null surface makes updateAspectRatio return before anything is laid out.
     */
    public abstract SurfaceView getSurfaceView();
    /**
     * selectTrack casts both lists to ActivityRef elements, reading the label from activity and
     * the track id from keepAlive.
     */
    public abstract ArrayList getAudioTracks();
    public abstract ArrayList getSubtitleTracks();

    public abstract int getVideoHeight();

    public abstract int getBufferedPercent();
    public abstract long getDurationMs();

    /**
     * A value of 0 makes saveMoviePosition skip saving.
     */
    public abstract float getPlaybackPosition();

    public abstract boolean isPrepared();
    public abstract int getPlayerState();
    public abstract int getPlaybackState2();

    public abstract String getUserAgent();
    public abstract int getSubtitleCount();

    /**
     * stopMediaAsync passes true on the ExoMediaPlayer path and its own isActive flag on the
     * others.
     */
    public abstract void stopPlayback(boolean seekActive);

    public abstract void resetPlayer();
    public abstract void pauseMedia();

    public abstract boolean isMediaLoaded();
    public abstract void createAndStartStream();
    public abstract void setVolumeLevel(int volumeLevel);
    public abstract boolean setMuted(boolean muted);
    public abstract boolean selectAudioTrack(int index);
    public abstract boolean hasTrack(int streamIndex);

    public abstract void seekTo2(int offset);
    public abstract void setPlaybackPosition(float progress, long attempt);

    /**
     * Called before stopPlayback when an ExoMediaPlayer is stopped.
     */
    public abstract void clearTracks();

    public abstract Size getSurfaceSize();
    public abstract void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus);
    public abstract void showVideoSurface(boolean show);

    /**
     * Only VlcPlayer plays on a cast device; the other engines play here.
     */
    public boolean isCasting() {
        return false;
    }

    public boolean isMuted() {
        return false;
    }

    /**
     * Empty by default; nothing in this class calls it.
     */
    public void resetSurface() {
    }

    public void resetPids() {
    }

    /**
     * Applies changed options (screen size, aspect mode) to the running playback.
     */
    public final void applyOptions() {
        // updateAspectRatio is not final, so an engine that overrides it changes what this applies
        // as well.
        updateAspectRatio();
    }

    /**
     * Case-insensitive substring match against each word; a null testString or an empty list gives
     * false. Example: "Deutsch AC3" with words "german" and "deutsch" fails on the first word and
     * matches on the second. Short keys also match inside longer words.
     */
    public static boolean containsAny(final String testString, final ArrayList<String> words) {
        for (final String word : words) {
            if (testString != null && testString.toLowerCase().contains(word.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gibt true zurück, wenn die Spur eine Audiodeskription oder Klare Sprache ist.
     */
    public final boolean isNarrationTrack(final String name) {
        // The three English keywords are matched case-insensitively, but the two localized
        // resource strings are matched case-sensitively. "nar" also hits any label that merely
        // contains those letters, and name must not be null.
        return name.toLowerCase().contains("nar") || name.toLowerCase().contains("impaired") || name.toLowerCase().contains("audio description") || name.contains(contextRef.get().getString(R.string.s81_description)) || name.contains(contextRef.get().getString(R.string.s70_cleareffects));
    }

    public final boolean isLandscape() {
        // Uses the surface size or the playerState fallback; a square size counts as portrait.
        return getScreenWidth() > getScreenHeight();
    }

    public final void requirePlayerState() {
        // getClass() on a null playerState throws NullPointerException, so this only fails fast
        // when the state is missing.
        playerState.getClass();
    }

    /**
     * Without a listener the event is neither logged nor forwarded.
     */
    public final void onMediaEvent(int event) {
        if (listener != null) {
            logVerbose("------- mediaPlayer EVENT: " + event + " ------------------");

            // Event 7 marks playback as running and event 2 clears it. Example: the sequence 7, 14
            // forwards only 7, while 2, 14 forwards both.
            if (7 == event) {
                wasPlaying = true;
            } else if (2 == event) {
                wasPlaying = false;
            } else if (14 == event && wasPlaying) {
                return;
            }

            // Gib das Ereignis weiter
            if (listener != null) {
                ((PlayerListener) listener).onStatus(event);
            }
        }
    }

    /***
     * Ersetzt Schlüsselworte in den Spuren...
     */
    public final String translateLanguageTags(String mediaCode) {
        // Replaces bracketed language codes with localized names in a fixed order. Each
        // replacement is literal and case-sensitive, so "[DEU]" stays while "Audio [deu]" becomes
        // "Audio " plus the localized German name. Two of the replacements use constants from
        // imported classes instead of literals, and mediaCode must not be null.
        return mediaCode.replace("[deu]", contextRef.get().getString(R.string.lang_deutsch)).replace("[de]", contextRef.get().getString(R.string.lang_deutsch)).replace("[ger]", contextRef.get().getString(R.string.lang_deutsch)).replace("[eng]", contextRef.get().getString(R.string.lang_ENGLISCH)).replace("[en]", contextRef.get().getString(R.string.lang_ENGLISCH)).replace("[nar]", contextRef.get().getString(R.string.s81_description)).replace("[mis]", contextRef.get().getString(R.string.s81_description)).replace("[mul]", contextRef.get().getString(R.string.lang_multi)).replace("[und]", contextRef.get().getString(R.string.lang_multi)).replace("[???]", contextRef.get().getString(R.string.lang_multi)).replace("[fre]", contextRef.get().getString(R.string.lang_FRANZOESICH)).replace(OyRyTeZ.TlYQsuxW, contextRef.get().getString(R.string.lang_FRANZOESICH)).replace("[fra]", contextRef.get().getString(R.string.lang_FRANZOESICH)).replace("[pol]", contextRef.get().getString(R.string.lang_polish)).replace("[pl]", contextRef.get().getString(R.string.lang_polish)).replace("[por]", contextRef.get().getString(R.string.lang_portugese)).replace("[pt]", contextRef.get().getString(R.string.lang_portugese)).replace("[spa]", contextRef.get().getString(R.string.lang_spanisch)).replace("[es]", contextRef.get().getString(R.string.lang_spanisch)).replace("[cze]", contextRef.get().getString(R.string.lang_tschechisch)).replace("[cz]", contextRef.get().getString(R.string.lang_tschechisch)).replace("[slo]", contextRef.get().getString(R.string.lang_slowakisch)).replace("[sl]", contextRef.get().getString(R.string.lang_slowakisch)).replace("[slk]", contextRef.get().getString(R.string.lang_slowakisch)).replace("[fin]", contextRef.get().getString(R.string.lang_finnisch)).replace("[fin]", contextRef.get().getString(R.string.lang_finnisch)).replace("[fi]", contextRef.get().getString(R.string.lang_finnisch)).replace("[mk]", contextRef.get().getString(R.string.lang_mazedonisch)).replace("[hbs-hrv]", contextRef.get().getString(R.string.lang_serbokroatisch)).replace("[sv]", contextRef.get().getString(R.string.lang_schwedisch)).replace("[da]", contextRef.get().getString(R.string.lang_LANG_DANISH)).replace("[no]", contextRef.get().getString(R.string.lang_norwegisch)).replace("[ro]", contextRef.get().getString(R.string.lang_romanisch)).replace("[org]", contextRef.get().getString(R.string.lang_original)).replace("[qaa]", contextRef.get().getString(R.string.lang_original)).replace("[el]", contextRef.get().getString(R.string.lang_griechisch)).replace("[et]", contextRef.get().getString(R.string.lang_estonisch)).replace("[null]", oNwbPfmRDMo.VXEpgwZGEbO).replace("[```]", contextRef.get().getString(R.string.lang_multi));
    }

    /**
     * Berechnet die Größe der Videofläche für den gewählten Bildmodus und setzt sie.
     */
    public void updateAspectRatio() {
        logVerbose("ASPECT: Current Ratio: " + aspectMode + " PiP: false");
        // Without a surface view nothing is sized, and no engine hook is called.
        View view = getSurfaceView();
        if (view == null) {
            return;
        }
        // These starting values are kept only by the final fall-through branch; mode 6 reads the
        // same values again.
        int width = getDisplayWidth();
        int height = getDisplayHeight();
        int screenWidth = getScreenWidth();
        int screenHeight = getScreenHeight();
        // Double division, so a zero screen height yields Infinity, or NaN when both sides are 0,
        // instead of throwing.
        double screenRatio = (double) screenWidth / (double) screenHeight;
        double aspectRatio = getAspectRatio();
        logVerbose("ASPECT: Display Aspect Ratio: " + screenRatio);
        logVerbose("ASPECT: Display Screen Width: " + screenWidth);
        logVerbose("ASPECT: Display Screen Height: " + screenHeight);
        logVerbose("ASPECT: Display Width: " + width);
        logVerbose("ASPECT: Display Height: " + height);

        double scaleX = 0.0;
        double scaleY = 0.0;
        boolean matchWidth = false;
        boolean matchHeight = false;
        boolean scaled = false;
        boolean fullSize = false;

        // Mode 0, and modes 8 and 9 in portrait, fit the whole video by matching the limiting
        // side. Example: on a 1920x1080 screen (1.78) a 2.35 video gives height (int)(1920 / 2.35)
        // = 817 at full width; a 4:3 video takes the else branch with width 1080 * 4/3 = 1440 at
        // full height.
        if (aspectMode == 0 || (!isLandscape() && (aspectMode == 8 || aspectMode == 9))) {
            // Automatisch in den Bildschirm einpassen
            if (screenRatio < aspectRatio) {
                height = (int) (screenWidth / aspectRatio);
                width = screenWidth;
                matchWidth = true;
            } else {
                width = (int) (screenHeight * aspectRatio);
                height = screenHeight;
                matchHeight = true;
            }
            // Serves only as a null check on playerState, like requirePlayerState.
            playerState.getClass();
        } else if (aspectMode == 1) {
            height = (int) (screenWidth / aspectRatio);
            width = screenWidth;
            matchWidth = true;
        } else if (aspectMode == 2) {
            width = (int) (screenHeight * aspectRatio);
            height = screenHeight;
            matchHeight = true;
        } else if (aspectMode == 3 || (isLandscape() && aspectMode == 8)) {
            width = screenWidth;
            height = screenHeight;
            matchWidth = true;
            matchHeight = true;
        } else if (aspectMode == 4) {
            // 16:9
            if (screenRatio < 1.7777777777777777) {
                // Example: a 1000x1000 screen (ratio 1.0) gives height (int)(1000 / 1.777…) = 562
                // at full width.
                height = (int) (screenWidth / 1.7777777777777777);
                width = screenWidth;
                matchWidth = true;
            } else {
                width = (int) (screenHeight * 1.7777777777777777);
                height = screenHeight;
                matchHeight = true;
            }
        } else if (aspectMode == 5) {
            // 4:3
            if (screenRatio < 1.3333333333333333) {
                height = (int) (screenWidth / 1.3333333333333333);
                boolean isVlcPlayer = this instanceof VlcPlayer;
                width = screenWidth;
                matchWidth = true;
            } else {
                // Example: a 1000x700 screen (ratio 1.43) gives width (int)(700 * 1.333…) = 933 at
                // full height.
                width = (int) (screenHeight * 1.3333333333333333);
                boolean isVlcPlayer = this instanceof VlcPlayer;
                height = screenHeight;
                matchHeight = true;
            }
        } else if (aspectMode == 6) {
            // Native size: the video's own display size, centred without scaling.
            width = getDisplayWidth();
            height = getDisplayHeight();
        } else if (aspectMode == 10) {
            // Modes 10 to 13 set no match flags, so the fixed-size layout below uses the screen
            // size, and applyScaledSize gets the factors: 10 stretches vertically, 11 and 13 zoom
            // both axes, 12 stretches horizontally.
            scaleY = 1.33;
            width = screenWidth;
            height = screenHeight;
            scaleX = 1.0;
            scaled = true;
        } else if (aspectMode == 11) {
            width = screenWidth;
            height = screenHeight;
            scaleY = 1.32;
            scaleX = 1.32;
            scaled = true;
        } else if (aspectMode == 12) {
            width = screenWidth;
            height = screenHeight;
            scaleY = 1.0;
            scaleX = 1.32;
            scaled = true;
        } else if (aspectMode == 13) {
            scaleY = 1.3;
            scaleX = 1.3;
            width = screenWidth;
            height = screenHeight;
            scaled = true;
        } else if (aspectMode == 7 || (aspectMode == 9 && isLandscape())) {
            matchHeight = true;
            fullSize = true;
            matchWidth = true;
        } else if (width == screenWidth && height == screenHeight) {
            matchHeight = true;
            matchWidth = true;
        }

        // A video with no height yet sets both sides to the screen size. Modes 1 and 2 keep their
        // single match flag, so they get one matched side and the other at the full screen size.
        // The scale and full-size flags from earlier branches stay as they were.
        if (getDisplayHeight() == 0) {
            if (aspectMode != 1 && aspectMode != 2) {
                logVerbose("Video height was 0. MatchXMatch");
                matchHeight = true;
                matchWidth = true;
            }
            width = screenWidth;
            height = screenHeight;
        }

        // The four layout cases differ only in which sides use MATCH_PARENT, and each is centred
        // in a RelativeLayout parent.
        if (matchWidth && matchHeight) {
            logVerbose("ASPECT: Setting surface frame to MatchXMatch");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            view.setLayoutParams(params);
            if (getSubtitleView() != null) {
                getSubtitleView().setLayoutParams(params);
            }
        } else if (matchWidth) {
            logVerbose("ASPECT: Setting surface frame to MatchX" + height);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            view.setLayoutParams(params);
            if (getSubtitleView() != null) {
                getSubtitleView().setLayoutParams(params);
            }
        } else if (matchHeight) {
            logVerbose("ASPECT: Setting surface frame to " + width + "XMatch");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            view.setLayoutParams(params);
            if (getSubtitleView() != null) {
                getSubtitleView().setLayoutParams(params);
            }
        } else {
            logVerbose("ASPECT: Setting surface frame to " + width + "x" + height);
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = height;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            view.setLayoutParams(params);
            if (getSubtitleView() != null) {
                getSubtitleView().setLayoutParams(params);
            }
        }

        // For match branches the pixel size passed here can differ from the layout: fit width, for
        // example, passes the screen width and the derived height.
        if (scaled) {
            applyScaledSize(width, height, scaleX, scaleY);
        } else if (fullSize) {
            applyFullSize();
        } else {
            applyFixedSize(width, height);
        }
    }

    /***
     * Gibt den Index bei dem Tonspur gesetzt werden soll! Ansonsten -1.
     */
    public final int selectTrack(int languageIndex, boolean isZdfOri, boolean autoLang, boolean alsoSubtitle, boolean isArte) {

        // Keys exist for languageIndex 1 to 15. Index 0 leaves the list empty, and the checks
        // below treat it as any language; any other unknown index matches nothing, because
        // containsAny on an empty list is false.
        ArrayList<String> language = new ArrayList();

        // Deutsch
        if (languageIndex == 1) {
            language.add("german");
            language.add("deutsch");
            language.add("allem");

            // Englisch
        } else if (languageIndex == 2) {
            language.add("english");
            language.add("englisch");
            language.add("anglais");
            // English also accepts original-version labels, so a track tagged "orig" or "org"
            // counts as English.
            language.add("orig");
            language.add("org");
            language.add("original");

            // französisch
        } else if (languageIndex == 3) {
            language.add("fran");
            language.add("fra");
            language.add("french");
        } else if (languageIndex == 4) {
            language.add("ita");
        } else if (languageIndex == 5) {
            language.add("fin");
        } else if (languageIndex == 6) {
            language.add("pol");
        } else if (languageIndex == 7) {
            language.add("span");
            language.add("es");
        } else if (languageIndex == 8) {
            language.add("ces");
            language.add("cze");
            language.add("cz");
        } else if (languageIndex == 9) {
            language.add("ron");
            language.add("rum");
        } else if (languageIndex == 10) {
            language.add("rus");
            language.add("ru");
        } else if (languageIndex == 11) {
            language.add("nor");
            language.add("nno");
        } else if (languageIndex == 12) {
            language.add("hun");
            language.add("hu");
            language.add("hup");
        } else if (languageIndex == 13) {
            language.add("dan");
            language.add("da");
            language.add("dansk");
        } else if (languageIndex == 14) {
            language.add("por");
        } else if (languageIndex == 15) {
            language.add("gr");
        }


        // Standard-Spur setzen...
        if (alsoSubtitle) {

            // Subtitle mode returns before any audio rule runs. With autoLang off, the first
            // language match is returned at once. With autoLang on, only a match whose name
            // contains "DVB" returns early; otherwise the id of the last matching track is
            // returned, or -1 when nothing matched.
            int subtitleTrackIndex = -1;

            for (ActivityRef track : (ArrayList<ActivityRef>) getSubtitleTracks()) {


                final String name = track.activity;

                // Example with autoLang on: tracks "Deutsch" (3) and "Deutsch DVB" (5) for German
                // give 5; with only "Deutsch" (3) the loop ends and the fallback returns 3.
                if (name != null && (languageIndex == 0 || containsAny(name, language))) {
                    subtitleTrackIndex = track.keepAlive;
                    if (autoLang) {
                        if (name.toUpperCase().contains("DVB")) {
                            logVerbose("Subtitle track default DVB: " + name + " ID: " + subtitleTrackIndex);
                            return subtitleTrackIndex;
                        }
                    } else {
                        logVerbose("Subtitle track default: " + name + " ID: " + subtitleTrackIndex);
                        return subtitleTrackIndex;
                    }
                }
            }

            logVerbose("Subtitle track default fallback: " + subtitleTrackIndex);
            return subtitleTrackIndex;
        }

        // With the last flag set, a clear-voice audio track wins over every language rule; its
        // label contains "qks" (case-insensitive) or the localized clear-effects text.
        if (isArte) {
            for (ActivityRef track : (ArrayList<ActivityRef>) getAudioTracks()) {
                if (track.activity != null && (track.activity.toLowerCase().contains("qks") || track.activity.contains((contextRef.get().getString(R.string.s70_cleareffects))))) {

                    logVerbose("Audio track Clear voice: " + track.activity);
                    return track.keepAlive;
                }
            }
        }

        // When the second flag is off and the engine currently plays a narration track, another
        // narration track is returned if one exists, preferring an AC3 one when autoLang is set.
        if (!isZdfOri) {
            String currentTrack = getCurrentTrackName();
            if (currentTrack != null) {
                if (isNarrationTrack(currentTrack)) {

                    // The counter counts entries, not matches, so both loops skip the first entry
                    // of the audio list.
                    int audioTracks = 0;
                    for (ActivityRef track : (ArrayList<ActivityRef>) getAudioTracks()) {
                        if (autoLang && audioTracks > 0) {
                            if (track.activity != null && track.activity.contains("AC3")) {
                                // Wir setzen gleich Nar, wenn es die gibt!
                                if (isNarrationTrack(track.activity)) {
                                    logVerbose("Audio track NAR AC3: " + track.activity);
                                    return track.keepAlive;
                                }
                            }
                        }
                        audioTracks++;
                    }

                    audioTracks = 0;
                    for (ActivityRef track : (ArrayList<ActivityRef>) getAudioTracks()) {
                        if (audioTracks > 0) {
                            if (track.activity != null) {
                                // Wir setzen gleich Nar, wenn es die gibt!
                                if (isNarrationTrack(track.activity)) {
                                    logVerbose("Audio track NAR: " + track.activity);
                                    return track.keepAlive;
                                }
                            }
                        }
                        audioTracks++;
                    }
                }
            }
        }

        // AC3-Spur in der gewünschten Sprache
        for (ActivityRef track : (ArrayList<ActivityRef>) getAudioTracks()) {
            // Next come AC3 tracks in the wanted language, with autoLang only. Ids of -1 are
            // skipped, and with the second flag set narration tracks are passed over. Example:
            // German, autoLang on, tracks "Deutsch Stereo" (1) and "Deutsch AC3" (2) give 2; with
            // autoLang off this loop is skipped and the next one returns 1.
            if (track.keepAlive != -1 && autoLang) {
                if (track.activity != null && track.activity.contains("AC3") && (languageIndex == 0 || containsAny(track.activity, language))) {
                    if (!isZdfOri || !isNarrationTrack(track.activity)) {
                        logVerbose("Audio track default: AC3: " + track.activity);
                        return track.keepAlive;
                    }
                }
            }
        }

        // Beliebige Spur in der gewünschten Sprache
        for (ActivityRef track : (ArrayList<ActivityRef>) getAudioTracks()) {
            // Then any track in the wanted language, under the same id and narration rules.
            if (track.keepAlive != -1) {
                if (track.activity != null && (languageIndex == 0 || containsAny(track.activity, language))) {
                    if (!isZdfOri || !isNarrationTrack(track.activity)) {
                        logVerbose("Audio track default: " + track.activity);
                        return track.keepAlive;
                    }
                }
            }
        }

        // Then any AC3 track regardless of language, again only with autoLang.
        for (ActivityRef track : (ArrayList<ActivityRef>) getAudioTracks()) {
            if (track.keepAlive != -1 && autoLang && track.activity != null && track.activity.contains("AC3")) {
                if (!isZdfOri || !isNarrationTrack(track.activity)) {
                    logVerbose("Audio track default: AC3: " + track.activity);
                    return track.keepAlive;
                }
            }
        }

        // Last, with the second flag set, the first labelled track that is not narration; this
        // loop does not skip an id of -1.
        if (isZdfOri) {
            for (ActivityRef track : (ArrayList<ActivityRef>) getAudioTracks()) {
                if (track.activity != null && !isNarrationTrack(track.activity)) {
                    logVerbose("Audio track default: " + track.activity);
                    return track.keepAlive;
                }
            }
        }
        // No rule matched, which includes an empty audio list.
        return -1;
    }

    /**
     * Without a listener, log and error messages are dropped.
     */
    public void onLog(String message) {
        if (listener != null) ((PlayerListener) listener).onLog(message);
    }

    /**
     * Substituted for both the {APP_DOMAIN} and {APP_NAME} placeholders in getMediaUrl.
     */
    public abstract String getAppName();

    public void logError(String details) {
        if (listener != null) ((PlayerListener) listener).error(details);
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Stores the new source and prepares mediaUrl for the engine, resetting the playlist state of
     * the previous source. It returns two equal flags, true only when an .m3u URL was handed to
     * M3uLoadTask; the smb and encoding rewrites after that step do not change them.
     */
    public final boolean[] setMediaSource(String url, String subtitleUrl, boolean autoPlay, int streamType, boolean reader) {
        onLog("Media URL: " + url + " - false - " + subtitleUrl + " - " + autoPlay + " - " + streamType);

        mediaUrl = url;
        streamFlag = autoPlay;
        selectedIndex = streamType;
        trackId = subtitleUrl;
        currentUrl = null;
        trackState.entries.clear();
        trackState.isMediaPlaylist = false;
        boolean isTrackList;

        // The test is a case-insensitive substring, so ".m3u8" URLs also take this path, but only
        // on engines other than ExoMediaPlayer.
        if (mediaUrl != null && mediaUrl.toLowerCase().contains(".m3u") && !(this instanceof ExoMediaPlayer)) {
            currentUrl = url;
            // m3u asynchron parsen
            if (playlistTask != null) {
                playlistTask.cancel(true);
            }
            playlistTask = new M3uLoadTask(this, trackState, mediaUrl, subtitleUrl);
            playlistTask.executeOnExecutor(AppHelper.newTaskExecutor(2, 2));
            isTrackList = true;
        } else {
            if (mediaUrl == null || mediaUrl.length() == 0) {
                mediaUrl = url;
            }

            // Alles hinter ".ts" abschneiden
            if (mediaUrl != null && mediaUrl.toLowerCase().contains(".ts:")) {
                mediaUrl = mediaUrl.substring(0, mediaUrl.toLowerCase().lastIndexOf(".ts:") + 3);
            }

            // Angehängten Track entfernen
            if (subtitleUrl != null && mediaUrl != null && mediaUrl.endsWith(":" + subtitleUrl)) {
                mediaUrl = mediaUrl.substring(0, mediaUrl.lastIndexOf(":" + subtitleUrl));
            }
            isTrackList = false;
        }

        boolean[] result = new boolean[]{isTrackList, isTrackList};

        // Guest credentials with an empty password are removed for every engine except
        // ExoMediaPlayer, which has them removed only for .ts files; smb URLs never get the
        // encoding step below.
        if (mediaUrl != null && mediaUrl.startsWith("smb://")) {
            if (mediaUrl.startsWith("smb://Guest:@")) {
                if (this instanceof ExoMediaPlayer) {
                    if (mediaUrl.toLowerCase().endsWith(".ts")) {
                        mediaUrl = mediaUrl.replace("smb://Guest:@", "smb://");
                    }
                } else {
                    mediaUrl = mediaUrl.replace("smb://Guest:@", "smb://");
                }
            }
        } else if (reader) {
            // Runs only when decoding leaves the URL unchanged, so a URL with escapes is not
            // encoded twice. The trimmed mediaUrl is encoded, leaving : / ? = @ & , as they are.
            if (mediaUrl != null && mediaUrl.equals(Uri.decode(mediaUrl))) {
                mediaUrl = Uri.encode(mediaUrl, ":/?=@&,");
            }
        }

        return result;
    }

    /**
     * A getter with side effects: placeholders and the pid part are removed from mediaUrl itself,
     * so pid is extracted on the first call only and later calls return the same string.
     */
    public String getMediaUrl() {
        // Null stays null. {PSID} and {TARGETOPT} each get their own random number from 10000000
        // to 109999998, since nextInt(99999999) yields 0 to 99999998.
        if (mediaUrl != null) {
            // Platzhalter in der URL ersetzen
            mediaUrl = mediaUrl.replace("{PSID}", String.valueOf(new Random().nextInt(99999999) + 10000000)).replace("{TARGETOPT}", String.valueOf(new Random().nextInt(99999999) + 10000000)).replace("{APP_DOMAIN}", getAppName()).replace("{APP_NAME}", getAppName());

            if (mediaUrl.contains("&pid={")) {
                pid = mediaUrl.substring(mediaUrl.indexOf("&pid={") + 6).replace("}", "");
                mediaUrl = mediaUrl.substring(0, mediaUrl.indexOf("&pid={"));
            }
            // Uri.encode in setMediaSource turns the braces into %7B and %7D, and this branch
            // matches that form: "&pid=%7B42%7D" gives pid "42".
            if (mediaUrl.contains("&pid=%7B")) {
                pid = mediaUrl.substring(mediaUrl.indexOf("&pid=%7B") + 8).replace("%7D", "");
                mediaUrl = mediaUrl.substring(0, mediaUrl.indexOf("&pid=%7B"));
            }
        }
        return mediaUrl;
    }

    /**
     * Turns an engine's audio track label into a short localized label. ExoMediaPlayer labels
     * carry bracketed codes, while other engines use English words and brackets. The hint is
     * checked for two channel keywords, and a null trackName is returned unchanged.
     */
    public final String cleanTrackName(String trackName, String hint) {

        if (trackName != null) {
            if (this instanceof ExoMediaPlayer) {
                trackName = trackName.replace("(LATM)", "LATM");
                // "[mul]" becomes the clear-effects label only when the hint contains one of the
                // two channel keywords; otherwise translateLanguageTags later gives it the
                // multi-language name.
                if (trackName.contains("[mul]") && hint != null && (hint.toLowerCase().contains("zdf") || hint.toLowerCase().contains("3sat"))) {
                    trackName = trackName.replace("[mul]", contextRef.get().getString(R.string.s70_cleareffects));
                }
                // The bracketed form is replaced first so its brackets disappear with it, and the
                // next pass catches the unbracketed wording; quoteReplacement keeps any $ or
                // backslash in the resource text literal.
                if (trackName.toLowerCase().contains("[klare sprache]")) {
                    trackName = trackName.replaceAll("(?i)\\[klare sprache\\]", Matcher.quoteReplacement(contextRef.get().getString(R.string.s70_cleareffects)));
                }
                if (trackName.toLowerCase().contains("klare sprache")) {
                    trackName = trackName.replaceAll("(?i)klare sprache", Matcher.quoteReplacement(contextRef.get().getString(R.string.s70_cleareffects)));
                }

                // Language tags are translated first; the codec replacements are case-sensitive,
                // so only lowercase "ac3" is expanded.
                trackName = translateLanguageTags(trackName).replace("mpeg-L2", "MPEG2").replace("ac3", "Dolby Digital AC3").replace("[qks]", contextRef.get().getString(R.string.s70_cleareffects));
            } else {
                // The order matters: "[NAR]" and "[nar]" are replaced before the brackets are
                // stripped, and "Track" is replaced before qab and qac insert the localized
                // audio-track label, so that label is not rewritten. One replacement uses a
                // constant from an imported class.
                trackName = trackName.replace("clean effects - ", "").replace("German", contextRef.get().getString(R.string.lang_deutsch)).replace("English", contextRef.get().getString(R.string.lang_ENGLISCH)).replace("French", contextRef.get().getString(R.string.lang_FRANZOESICH)).replace("Polish", contextRef.get().getString(R.string.lang_polish)).replace("Portuguese", contextRef.get().getString(R.string.lang_portugese)).replace("[NAR]", contextRef.get().getString(R.string.s81_description)).replace("[nar]", contextRef.get().getString(R.string.s81_description)).replace("Audio description for the visually impaired", contextRef.get().getString(R.string.s81_description)).replace("Clean audio for the hearing impaired", contextRef.get().getString(R.string.s70_cleareffects)).replace(EZoKhyr.EaCB, contextRef.get().getString(R.string.s18_disable)).replace("Track", contextRef.get().getString(R.string.s82_audiotrack)).replace("sendeton - ", "").replace("sendeton", "").replace("[", "").replace("]", "").replace("qab", contextRef.get().getString(R.string.s82_audiotrack) + " 1").replace("qac", contextRef.get().getString(R.string.s82_audiotrack) + " 2").replace("(???)", "").replace("???", "");
                // Example: "Deutsch - mul" gets the clear-effects label when the hint contains a
                // channel keyword, and becomes "Deutsch - multi" otherwise.
                if (trackName.endsWith("- mul")) {
                    if (hint != null && (hint.toLowerCase().contains("zdf") || hint.toLowerCase().contains("3sat"))) {
                        trackName = trackName.replace("- mul", " - " + contextRef.get().getString(R.string.s70_cleareffects));
                    } else {
                        trackName = trackName.replace("- mul", "- multi");
                    }
                }

                // Einige Tracks enden mit Bindestrich
                if (trackName.trim().endsWith("-")) {
                    // Cuts the last dash and the character before it, so "Deutsch -" and "Deutsch
                    // - " both become "Deutsch".
                    trackName = trackName.substring(0, trackName.lastIndexOf("-") - 1);
                }

            }
            // Auf 40 Zeichen limitieren
            if (trackName.length() > 40) {

                // Over 40 characters, the text after the last dash replaces the label only if it
                // has at least 5 characters.
                if (trackName.contains("-")) {
                    String insert = trackName;
                    insert = insert.substring(insert.lastIndexOf("-") + 1).trim();

                    // Bloß nicht kürzer machen!
                    if (insert.length() >= 5) {
                        trackName = insert;
                    }

                }

                // Noch zu lang, dann aufteilen
                if (trackName.length() > 40) {
                    // Keeps the first and last 18 characters around "...", so any longer label
                    // ends up exactly 39 characters long.
                    trackName = trackName.substring(0, 18) + "..." + trackName.substring(trackName.length() - 18);
                }

            }
        }
        return trackName;
    }

    /**
     * Nothing is saved without a listener or at position 0. The position is stored under the
     * cleaned URL and also reported to the listener with the engine's state.
     */
    public final void saveMoviePosition() {
        if (listener != null && getPlaybackPosition() != 0) {
            logVerbose("POS: Saving movie position " + getPlaybackPosition() + " for " + getMediaUrl());
            savedPositions.put(getMediaUrl(), getPlaybackPosition());
            ((PlayerListener) listener).onProgress(getPlaybackPosition(), getPlaybackState2());
        }
    }

    public final void setSurfaceSize(int surfaceWidth, int surfaceHeight) {

        // A repeat of the current size does not recompute the layout; the check passes while
        // either field is still null.
        if (this.surfaceWidth != null && this.surfaceWidth == surfaceWidth && this.surfaceHeight != null && this.surfaceHeight == surfaceHeight) {
            return;
        }

        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;

        updateAspectRatio();
    }

    /**
     * Stoppt die Wiedergabe
     */
    public final void stopMediaAsync(boolean seekActive, boolean isActive) {
        // ExoMediaPlayer is stopped on the calling thread; off the main thread only an error is
        // reported. Event 26 goes to the listener afterwards, and neither flag is used on this
        // path.
        if (this instanceof ExoMediaPlayer) {
            if (this instanceof ExoMediaPlayer && Looper.myLooper() != Looper.getMainLooper()) {
                logError("stopMediaAsync for ExoPlayer not in UI thread");
            }
            clearTracks();
            stopPlayback(true);
            onMediaEvent(26);
        } else {
            // Other engines stop on a background StopMediaTask; a call made while one is still
            // pending does nothing.
            if (stopTask == null) {
                stopTask = new StopMediaTask(this);
                stopTask.executeOnExecutor(AppHelper.newTaskExecutor(2, 2));
                // With seekActive the caller blocks up to 30 × 100 ms = 3 s for stopTask to be
                // cleared, then calls stopPlayback(isActive) itself, whether or not the task has
                // finished. An interrupt only cuts one sleep short.
                if (seekActive) {
                    int p = 30;
                    while (stopTask != null && p > 0) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }
                        p--;
                    }
                    stopPlayback(isActive);
                }
            }
        }
    }

    public final int getScreenHeight() {
        if (surfaceHeight == null) {
            return playerState.retryCount;
        }
        return surfaceHeight;
    }

    public final int getScreenWidth() {
        if (surfaceWidth == null) {
            int forcedWidth = playerState.selectedIndex;
            // Example: a selectedIndex of -1 with subtitleTrack 1920 gives a width of 1920, and
            // any other selectedIndex is used as the width directly.
            return forcedWidth == -1 ? playerState.subtitleTrack : forcedWidth;
        }
        return surfaceWidth;
    }

    /**
     * Subtitle counterpart of cleanTrackName with a 30-character limit; a null title is returned
     * unchanged.
     */
    public final String trimTitle(String title) {
        if (title != null) {
            if (this instanceof ExoMediaPlayer) {
                title = translateLanguageTags(title);
                // Any closed-caption title is replaced entirely by the localized "with subtitles"
                // text before the other rewrites.
                if (title.contains("(cea-608)")) {
                    title = contextRef.get().getString(R.string.lang_LANG_WITHSUBS_TEXT);
                }

                title = title.replace("(dvbsubs)", "DVB").replace("(text/vtt)", "").replace("(x-media3-cues)", "").replace("- (", "(").replace("(id3)", "");
            } else {
                // "subtitles" is removed before "subs", otherwise it would leave "titles" behind.
                // Square brackets become parentheses, and "Disable" gets the localized switch-off
                // label.
                title = title.replace("subtitles", "").replace("subs", "").replace("hearing impaired", "SDH").replace("Disable", contextRef.get().getString(R.string.s3_sub_disable)).replace("German", contextRef.get().getString(R.string.lang_deutsch)).replace("English", contextRef.get().getString(R.string.lang_ENGLISCH)).replace("French", contextRef.get().getString(R.string.lang_FRANZOESICH)).replace("Portuguese", contextRef.get().getString(R.string.lang_portugese)).replace("Polish", contextRef.get().getString(R.string.lang_polish)).replace("[", "(").replace("]", ")").replace("(???)", "").replace("???", "");

                // Einige Tracks enden mit Bindestrich
                if (title.trim().endsWith("-")) {
                    // Same trailing-dash cut as in cleanTrackName: "English -" becomes "English".
                    title = title.substring(0, title.lastIndexOf("-") - 1);
                }

                // Videotext-Untertitel benennen
                if (title.contains("Teletext")) {
                    if (title.contains("-")) {
                        // Keeps the part from the last dash, so "Teletext - English" becomes the
                        // localized subtitle text followed by " - English".
                        title = contextRef.get().getString(R.string.lang_LANG_WITHSUBS_TEXT) + " " + title.substring(title.lastIndexOf("-"));
                    } else {
                        title = contextRef.get().getString(R.string.lang_LANG_WITHSUBS_TEXT);
                    }
                }

                // Trennzeichen für die Optik zusammenbauen
                title = title.replace("- (", "(");
            }

            // Auf 30 Zeichen limitieren
            if (title.length() > 30) {
                // Over 30 characters, the text after the last dash replaces the title only if it
                // has at least 5 characters.
                if (title.contains("-")) {
                    String insert = title.substring(title.lastIndexOf("-") + 1).trim();
                    if (insert.length() >= 5) {
                        title = insert;
                    }
                }

                // Noch zu lang, dann aufteilen
                if (title.length() > 30) {
                    // Keeps the first 12 and last 10 characters around "...", so any longer title
                    // ends up 25 characters long.
                    title = title.substring(0, 12) + "..." + title.substring(title.length() - 10);
                }
            }
        }
        return title;
    }
}
