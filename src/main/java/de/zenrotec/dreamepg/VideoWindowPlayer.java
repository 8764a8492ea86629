/*
 * Runs the playback window and translates the player's numeric status events into actions.
 * createSettings gathers decoder, audio, subtitle and surface options from SettingsStore and the
 * window's own fields into a PlayerState. onStatus then reacts to events: it retries a failed
 * stream once, seeks and selects the audio track when the player is ready, and applies the stored
 * default volume on the first ready event. Other events start the log reader, switch channels or
 * change volume, pause and resume, or restart the stream. The playing flag and lastError field
 * carry state between events.
 */
package de.zenrotec.dreamepg;

import app.epg.AppHelper;
import app.flags.PlayerState;
import app.constants.StringConstants;
import app.ui5.CommonUtils;
import app.ui5.SettingsStore;
import app.ui5.VideoWindowBase;

import android.content.Context;
import android.media.AudioManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tabs.TabType;

public class VideoWindowPlayer extends VideoWindowBase
{
	public VideoWindowPlayer()
	{
		// playing starts false so the volume restore in onStatus runs on the first ready event
		// only. retryCount is reused there to hold the amount of volume above the stream maximum.
		destroyed = false;
		moviePosition = 0.0f;
		moviePositionEvent = 0;
		resumed = true;
		playing = false;
		retryCount = 0;
	}

	@Override
	public final PlayerState createSettings()
	{
		PlayerState playerSettings = new PlayerState();

		playerSettings.playbackState = SettingsStore.getInstance(getApplicationContext()).getInt2(1000, "settings_buffer");
		playerSettings.volume = SettingsStore.getInstance(getApplicationContext()).getInt2(0, "settings_deblocking");
		SettingsStore.getInstance(getApplicationContext()).getInt2(2, "settings_chroma");
		playerSettings.prepared = SettingsStore.getInstance(getApplicationContext()).getBoolean2("frame_skip", true);
		playerSettings.ready = SettingsStore.getInstance(getApplicationContext()).getBoolean2("audio_stretch", false);
		playerSettings.position = SettingsStore.getInstance(getApplicationContext()).getInt2(-1, "resampler");
		playerSettings.ended = SettingsStore.getInstance(getApplicationContext()).getBoolean2("deinterlacing_tv", false);
		playerSettings.errorCode = SettingsStore.getInstance(getApplicationContext()).getInt2(-1, "opengl_tv");
		playerSettings.started = AppHelper.getInstance(getApplicationContext()).debugBuild;
		playerSettings.hasError = false;
		playerSettings.mediaUrl = SettingsStore.getInstance(getApplicationContext()).getString2("subtitle_color", "16777215");
		playerSettings.mediaTitle = SettingsStore.getInstance(getApplicationContext()).getString2("subtitle_size", "16");
		playerSettings.playing = SettingsStore.getInstance(getApplicationContext()).getBoolean2("subtitle_bold", false);
		playerSettings.stopped = SettingsStore.getInstance(getApplicationContext()).getBoolean2("subtitle_background", true);
		playerSettings.restart = AppHelper.isPremiumOrTrial();
		playerSettings.subtitlePath = SettingsStore.getInstance(getApplicationContext()).getString2("deinterlacing_mode", "x");
		// The stored integer is turned into a flag here, and only the value 1 enables hardware
		// decoding.
		playerSettings.hwDecode = SettingsStore.getInstance(getApplicationContext()).getInteger(0, "m2hwnew") == 1;
		playerSettings.surfaceAttached = false;
		playerSettings.aspectMode = 2;
		playerSettings.audioCodec = null;
		playerSettings.mirrored = AppHelper.getInstance(this).isExcludeMode;
		playerSettings.rotation = SettingsStore.getInstance(getApplicationContext()).getInt2(0, StringConstants.SETTING_KEY);
		playerSettings.scaled = SettingsStore.getInstance(this).getBoolean2("ffmpeg_audio", true);
		playerSettings.tunneled = SettingsStore.getInstance(this).getBoolean2("tunneled_playback", false);

		playerSettings.activityRef = new WeakReference<Object>(null);
		// The renderer gets the Surface from the view's holder, while primarySurface holds the
		// view itself.
		playerSettings.rendererRef = new WeakReference<Object>(surfaceView.getHolder().getSurface());
		playerSettings.videoSurface = new WeakReference<Object>(null);
		playerSettings.primarySurface = new WeakReference<Object>(surfaceView);
		playerSettings.subtitleViewRef = new WeakReference<Object>(null);
		playerSettings.secondarySurface = new WeakReference<Object>(null);
		// bufferSize feeds both videoWidth and retryCount, and bufferCount feeds both videoHeight
		// and subtitleTrack.
		playerSettings.videoWidth = bufferSize;
		playerSettings.videoHeight = bufferCount;
		playerSettings.paused = SettingsStore.getInstance(getApplicationContext()).getBoolean2("audio_passthrough", false);
		// The device setting is stored as a string, and Integer.valueOf throws
		// NumberFormatException if it is not numeric.
		playerSettings.audioTrack = Integer.valueOf(SettingsStore.getInstance(this).getString2("audio_device", "0"));
		playerSettings.subtitleTrack = bufferCount;
		playerSettings.retryCount = bufferSize;
		playerSettings.looping = invisible;
		playerSettings.buffering = false;
		playerSettings.muted = false;
		playerSettings.fullscreen = true;

		return playerSettings;
	}

	@Override
	public final void onStatus(final int playerState)
	{
		// Every event number is logged before it is handled.
		AppHelper.log("--------------------------" + playerState + "--------------------------", false, false, false);

		if ((17 == playerState))
		{
			// no handling for this event
		}
		else
			if ((7 == playerState) || (10 == playerState))
			{
				AppHelper.log("Error playing " + player.getMediaUrl(), false, false, false);

				// A retry needs a URL other than the last one retried, a pending title naming
				// UnrecognizedInputFormatException, and a stream that is not a media playlist.
				// Event 10 is retried only in a debug build, event 7 always.
				if (!player.getMediaUrl().equals(lastError) && player.pendingTitle != null && player.pendingTitle.contains("UnrecognizedInputFormatException") && !player.trackState.isMediaPlaylist)
					if (!(10 == playerState) || AppHelper.getInstance(this).debugBuild)
					{
						AppHelper.log("Retrying " + player.getMediaUrl(), false, false, false);
						// Recording the URL before restarting means a second failure of the same
						// URL is not retried again, so retries cannot loop.
						lastError = player.getMediaUrl();

						player.createAndStartStream();
					}
			}
			else
				if ((2 == playerState))
				{
					// A fractional position takes precedence over the event offset. Each seek is
					// done only when the player reports it is ready.
					if (player != null && player.isPlayerReady() && moviePosition > 0)
					{
						player.setPositionFraction(moviePosition);
					}
					else
						if (player != null && player.isPlayerReady() && moviePositionEvent > 0)
						{
							// The offset is multiplied by 60, so an offset of 5 seeks to 300.
							player.seekTo2(moviePositionEvent * 60);
						}

					// A value of -1 or a blank string means no preferred track. The track is
					// switched only when it differs from what getPlayerState returns, and a
					// non-numeric string throws from parseInt here.
					if (audioTrack != null && audioTrack.trim().length() > 0 && Integer.parseInt(audioTrack) != -1 && player.getPlayerState() != Integer.parseInt(audioTrack))
					{
						CommonUtils.logMessage(new StringBuilder("Setting audiotrack "), audioTrack, false, false, false);
						player.selectAudioTrack(Integer.parseInt(audioTrack));
					}

					if (!playing)
					{
						playing = true;

						// Restore default volume
						String defaultVolume = SettingsStore.getInstance(getApplicationContext()).getString2("default_vol", "-1");
						if (!"-1".equals(defaultVolume))
						{
							// Any stored level above 15 switches audio_boost on permanently in the
							// settings before the level is applied.
							if (Integer.parseInt(defaultVolume) > 15 && !SettingsStore.getInstance(this).getBoolean2("audio_boost", false))
							{
								SettingsStore.getInstance(this).setBoolean("audio_boost", true);
							}
							int track = Integer.parseInt(defaultVolume);

							try
							{
								int iLevelInAndroid = track;
								int iLevelInMediaPlayer = 0;

								boolean boostEnabled = SettingsStore.getInstance(this).getBoolean2("audio_boost", false);

								int maxStreamVolume = 100;

								if (audioManager == null)
									audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

								maxStreamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

								// Worked example with a maximum of 15 and a stored level of 20
								// with boost on: the excess is 5, so retryCount becomes 5.
								if (iLevelInAndroid > maxStreamVolume && boostEnabled)
								{
									int iLevelWhereSettingToDevice = iLevelInAndroid - maxStreamVolume;

									retryCount = iLevelWhereSettingToDevice;
								}
								else
								{
									retryCount = iLevelInMediaPlayer;
								}

								if (iLevelInAndroid <= 0)
									iLevelInAndroid = iLevelInMediaPlayer;

								int iVolumeInPercent = 0;
								if (retryCount != 0)
								{
									// Continuing the example: 5 / 15 * 100 + 100 gives 133
									// percent. Without an excess, a level of 10 out of 15 gives 66
									// percent.
									iVolumeInPercent = (int) (retryCount / (double) maxStreamVolume * 100 + 100);
								}
								else
								{
									iVolumeInPercent = (int) (iLevelInAndroid / (double) maxStreamVolume * 100);
								}

								// Player gain is changed only when boost is on and the result
								// reaches 100 percent, so 66 percent leaves it untouched. Only the
								// Android stream volume is then set.
								if (player != null && boostEnabled && iVolumeInPercent >= 100)
								{
									final float volume = iVolumeInPercent;

									AppHelper.log("Mediaplayer volume: " + player.getVideoHeight(), false, false, false);
									AppHelper.log("Setting mediaplayer volume to: " + Math.round(volume) + "%", false, false, false);

									player.setAudioVolume(Math.round(volume));
								}

								AppHelper.log("Setting android volume to: " + iLevelInAndroid + "/" + maxStreamVolume, false, false, false);

								if (audioManager == null)
									audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
								// The stream volume receives iLevelInAndroid unchanged, which is
								// 20 in the boosted example.
								audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, iLevelInAndroid, 0);
							}
							catch (Exception e)
							{
								AppHelper.logException("Error setVolume", e);
							}
						}
					}
				}
				else
					if ((1 == playerState))
					{
						// Any running reader is cancelled first, so only one reader task follows
						// the player.
						if (logcatReader != null)
							logcatReader.cancel(true);

						logcatReader = new LogcatReaderTask(this, player);

						destroyed = false;

						// The pool has one core thread, at most two threads and a two-slot fair
						// queue. shutdown lets the submitted reader run to completion and then
						// lets the threads end.
						ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 2, 1, TimeUnit.MINUTES, new ArrayBlockingQueue<Runnable>(2, true));

						logcatReader.executeOnExecutor(executor, new Void[0]);
						executor.shutdown();
					}
					else
						if ((22 == playerState))
						{
							// In a movie, events 22 and 23 raise or lower the volume by 30; in
							// live TV they switch to the next or previous channel.
							if (isMovie)
								player.setVolumeLevel(+30);
							else
								playNext();
						}
						else
							if ((23 == playerState))
							{
								if (isMovie)
									player.setVolumeLevel(-30);
								else
									playPrevious();
							}
							else
								if ((24 == playerState))
								{
									player.pause();
								}
								else
									if ((25 == playerState))
									{
										player.play();
									}

		// This check is separate from the chain above, so event 19 starts the stream even if an
		// earlier branch also matched.
		if ((19 == playerState))
		{

			if (player != null)
			{
				player.createAndStartStream();
			}

		}
	}
}
