/*
 * Routes clicks from the video activity's controls by a code fixed at construction. The codes
 * cover long and short skips, resume, pause, teletext navigation, keypad, close, sidebar hiding,
 * the time and date pickers and the overlay close. Code 0 builds and shows a teletext view. Each
 * skip first asks the cast manager whether it is connected; if so it sends a command string
 * through applyTrack instead of seeking locally. Code 0 also attaches new instances of this class
 * with codes 7 to 12 to the teletext buttons.
 */
package app.flags;

import de.zenrotec.dreamepg.R;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.epg.AppHelper;
import app.epg.SubtitleTask;
import app.ui3.DatePickerFragment;
import app.ui3.TimePickerFragment;
import app.ui5.SettingsStore;
import app.ui5.VideoActivity;
import teletext.PageCache;
import teletext.TeletextView;

public final class ControlClickListener implements View.OnClickListener {

    /**
     * Activity whose views, player and teletext state every branch reads or changes.
     */
    public final VideoActivity player;
    public final int kind;

    public ControlClickListener(VideoActivity owner, int code) {

        kind = code;
        player = owner;

    }

    @Override
    public void onClick(View v) {

        // Codes 0 to 15 each have a case, so default runs only for negative codes or codes above
        // 15, even though it is listed first.
        switch (kind) {

            default:

                player.findViewById(R.id.apptips).setVisibility(View.GONE);

                break;

            case 1:

                if (CastManager.getInstance(player, null).isConnected())
                    player.applyTrack("SKIP_PREV_LONG", null);
                else {
                    // Long skip back negates the stored "movie_skip_long" value, which is read
                    // with 60 as its default; with that default, playback resumes 60 units
                    // earlier.
                    player.resumeFromPosition(SettingsStore.getInstance(player).getInteger(60, "movie_skip_long") * -1);

                    player.updateTimeLabels();
                    player.restartAutoHide();
                }
                break;

            case 2:

                if (CastManager.getInstance(player, null).isConnected())
                    player.applyTrack("SKIP_PREV_SHORT", null);
                else {
                    // The short skip uses getShortSkipSeconds() as its offset.
                    player.resumeFromPosition(player.getShortSkipSeconds() * -1);

                    // After the jump, the shown times are refreshed and the auto-hide countdown
                    // restarts so the controls stay up after the tap.
                    player.updateTimeLabels();
                    player.restartAutoHide();
                }
                break;

            case 3:

                if (CastManager.getInstance(player, null).isConnected())
                    player.applyTrack("SKIP_FWD_LONG", null);
                else {
                    // Forward long skip uses the same stored value without negating it; with the
                    // default of 60 it moves 60 units ahead.
                    player.resumeFromPosition(SettingsStore.getInstance(player).getInteger(60, "movie_skip_long"));
                    player.updateTimeLabels();
                    player.restartAutoHide();
                }
                break;

            case 4:

                if (CastManager.getInstance(player, null).isConnected())
                    player.applyTrack("SKIP_FWD_SHORT", null);
                else {

                    // Same as the short skip back but with a positive offset.
                    player.resumeFromPosition(player.getShortSkipSeconds());

                    player.updateTimeLabels();
                    player.restartAutoHide();
                }
                break;

            case 5:

                player.resumePlayback();

                break;

            case 6:

                player.pausePlayback();

                break;

            case 7:

                //previous page
                player.teletext.goPrevious();

                // The sidebar is hidden after the page change, and only if it is showing.
                if (player.panelVisible)
                    player.hideSidebar();

                break;

            case 8:

                //next page
                player.teletext.goNext();

                if (player.panelVisible)
                    player.hideSidebar();

                break;

            case 9:

                //front page
                player.teletext.loadPage(100, false, false);

                if (player.panelVisible)
                    player.hideSidebar();

                break;

            case 10:

                player.toggleKeypad();
                break;

            case 11:

                player.closeTeletext();
                break;

            case 12:

                if (player.panelVisible)
                    player.hideSidebar();

                break;

            case 15:

                // Close button of the channel list overlay.
                player.hideOverlay();

                break;

            case 13:
                // The picker is seeded with the start time currently shown and reports back to the
                // activity, its listener; its tag is the start-time view id as a string.
                String startTime = player.startTimeView.getText().toString();

                TimePickerFragment timeFragment = new TimePickerFragment();
                timeFragment.listener = player;
                timeFragment.setTimeFromString(startTime);

                timeFragment.show(player.getFragmentManager(), Integer.valueOf(R.id.startTime).toString());

                break;

            case 14:
                // A date picker, not a time picker, is seeded from the end-time text and tagged
                // with the end-time view id, so its tag differs from the start picker's.
                String endTime = player.endTimeView.getText().toString();

                DatePickerFragment dateFragment = new DatePickerFragment();
                dateFragment.listener = player;
                dateFragment.setDate(endTime);

                dateFragment.show(player.getFragmentManager(), Integer.valueOf(R.id.endTime).toString());

                break;

            case 0:

                // Requests landscape; the landscape request then holds the screen in that
                // rotation.
                if (player.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    player.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    player.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                // Controls are hidden on every code-0 tap, even when the setup below is skipped.
                player.hideControls(false);

                // Setup runs only when forcedPlay is false and a player exists; forcedPlay is set
                // to true further down, so a repeated tap skips the rebuild while it stays true.
                if (!player.forcedPlay && player.player != null) {
                    String channelId = player.currentEvent != null ? player.currentEvent.getRef() : null;

                    // Cached pages are dropped when no channel is recorded or the recorded channel
                    // differs from the current event's ref; a missing event gives a null ref,
                    // which never equals, so the cache clears.
                    if (PageCache.currentChannel == null || !PageCache.currentChannel.equals(channelId)) {
                        PageCache.pages.clear();
                        PageCache.subpages.clear();
                    }

                    player.hideControls(false);

                    // Any earlier teletext view is removed from the content frame before its
                    // replacement is added, so the old one does not stay alongside the new one.
                    if (player.teletext != null)
                        ((RelativeLayout) player.findViewById(R.id.content_frame)).removeView(player.teletext);

                    // The new view gets the event title when there is an event and the display
                    // size from AppHelper, and starts hidden.
                    player.teletext = new TeletextView(player, player, player, player.currentEvent != null ? player.currentEvent.getTitle() : null, AppHelper.getInstance(player).getDisplayWidth(true, null, player), AppHelper.getInstance(player).getDisplayHeight(player, true));
                    player.teletext.setVisibility(View.GONE);

                    // The same "teletext_transparent" setting chooses the background colour here
                    // and is passed to setTransparent below.
                    if (SettingsStore.getInstance(player).getBoolean2("teletext_transparent", false))
                        player.teletext.setBackgroundColor(player.getResources().getColor(R.color.colorTransparent));
                    else
                        player.teletext.setBackgroundColor(player.getResources().getColor(R.color.colorTransBlack));

                    player.teletext.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    // Overrides the MATCH_PARENT width with the larger video dimension; for
                    // example, a 1080×1920 video gives 1920.
                    player.teletext.getLayoutParams().width = player.getVideoHeight() > player.getVideoWidth() ? player.getVideoHeight() : player.getVideoWidth();

                    player.teletext.setBorderLeft(200);

                    ((RelativeLayout) player.findViewById(R.id.content_frame)).addView(player.teletext);

                    player.teletext.setBold(SettingsStore.getInstance(player).getBoolean2("teletext_bold", false));
                    player.teletext.setTransparent(SettingsStore.getInstance(player).getBoolean2("teletext_transparent", false));

                    player.teletext.setSmall(false);

                    player.forcedPlay = true;

                    if (!player.isInPipMode())
                        player.showInfoBar();
                    else
                        player.hideInfoBar();

                    // These buttons exist only in the teletext layout, so their listeners are
                    // attached here with codes 7 to 12 of this same class.
                    player.findViewById(R.id.previousPage).setOnClickListener(new ControlClickListener(player, 7));

                    player.findViewById(R.id.nextPage).setOnClickListener(new ControlClickListener(player, 8));

                    player.findViewById(R.id.frontPage).setOnClickListener(new ControlClickListener(player, 9));

                    player.findViewById(R.id.sidebar_toggle).setOnClickListener(new ControlClickListener(player, 10));

                    player.findViewById(R.id.teleClose).setOnClickListener(new ControlClickListener(player, 11));

                    player.findViewById(R.id.pane_hide).setOnClickListener(new ControlClickListener(player, 12));

                    channelId = player.currentEvent != null ? player.currentEvent.getRef() : null;

                    // Recording the channel id after this check means the next setup for the same
                    // channel keeps its cached pages, and PageCache.load then runs for this
                    // channel.
                    if (PageCache.currentChannel == null || !PageCache.currentChannel.equals(channelId)) {
                        PageCache.pages.clear();
                        PageCache.subpages.clear();
                    }

                    PageCache.currentChannel = channelId;

                    PageCache.load(player);

                    (new Thread(new SubtitleTask(player, 3))).start();

                    // The player is muted after a background thread starts SubtitleTask with code
                    // 3.
                    player.player.setMuted(true);

                }
                break;

        }

    }
}
