/*
 * Runs one action on the owning VideoActivity, chosen by kind. Most kinds forward to a single
 * activity method, and kind 2 releases the player, dropping any failure. Kinds 3 and 0 are long
 * loops: each clears logcat, reads the TLX log stream and parses teletext lines. Kind 3 builds
 * page rows in PageCache and hands finished pages to loadTeletextPage, while kind 0 sends subtitle
 * text to AppHelper as SUBTITLE_AVAILABLE. Each loop adds its start time as an id to a pending
 * list, runs until that id appears in the matching active list, then removes it from there.
 */
package app.epg;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.CopyOnWriteArrayList;

import app.flags.AbstractMediaPlayer;
import teletext.PageCache;
import teletext.PageData;
import app.ui5.CommonUtils;
import app.ui5.VideoActivity;

/** Runnables posted by VideoActivity; the action is chosen by kind, including the teletext/subtitle logcat loops. */
public final class SubtitleTask implements Runnable {
    /**
     * Selects the branch in run; any value without its own case goes to the default branch.
     */
    public final int kind;
    /**
     * Activity that every branch reads from or acts on.
     */
    public final VideoActivity owner;

    public SubtitleTask(VideoActivity activity, int kind) {
        this.kind = kind;
        owner = activity;
    }

    @Override
    public void run() {
        // The default branch covers every kind without its own case (10: playback error).
        switch (kind) {
            default:
                owner.hideProgress();
                return;
            case 1:
                owner.updatePlayerInfo();
                return;
            case 2:
                try {
                    AbstractMediaPlayer player = owner.player;
                    if (player != null) {
                        player.release();
                    }
                    return;
                } catch (Exception exception) {
                    return;
                }

            case 3:
                // The start time is this loop's id; two loops started in the same millisecond
                // would share one.
                final long version3 = CommonUtils.currentTimeMillis();
                BufferedReader reader3 = null;
                Process process3 = null;

                final VideoActivity owner3 = owner; PageCache.pendingIds.add(version3);
                // Holds the last telx-row line seen, whose first 14 characters are saved as
                // lastTimestamp when the loop ends.
                String previousLine = "";
                java.util.concurrent.CopyOnWriteArrayList<Long> activeIds3 = PageCache.activeIds;
                java.util.concurrent.CopyOnWriteArrayList<String> addedTextCache = new java.util.concurrent.CopyOnWriteArrayList<String>();


                try {
                    // Clear earlier logcat
                    try {
                        // Clears the log buffer so the new reader does not start from earlier
                        // output.
                        Process clearProcess3 = new ProcessBuilder()
                            .command("logcat", "-c")
                            .redirectErrorStream(true)
                            .start();
                        // Waits for the clear to finish before the reader process is started.
                        clearProcess3.waitFor();
                        clearProcess3.destroy();
                    } catch (Exception exception) {
                        // ignore
                    }

                    // Start logcat in a separate process
                    process3 = Runtime.getRuntime().exec("logcat d TLX:V *:S");
                    reader3 = new BufferedReader(new InputStreamReader(process3.getInputStream()));
                    // This first read blocks until logcat prints a line; later reads happen only
                    // when ready() reports data.
                    String logLine = reader3.readLine();
                    String logValue;
                    Integer rowNr;
                    Integer pageHex;

                    // Keeps running until another party puts this id into PageCache.activeIds;
                    // with no data waiting, logLine is null and the loop just polls again.
                    while (!activeIds3.contains(version3)) {

                        if (logLine!=null && logLine.contains("telx-row: [")){

                            // Rows not newer than the last handled timestamp are skipped
                            if (PageCache.lastTimestamp==null||logLine.substring(0, 14).compareTo(PageCache.lastTimestamp)>0) {
                                logValue = logLine.substring(logLine.indexOf("telx-row: ["));
                                rowNr = null;
                                pageHex = null;
                                if (logValue.contains("]")) {
                                    if (logValue.contains("[")) {
                                        // The bracket holds magazine|page|row; for "telx-row:
                                        // [1|00|5] text" this gives magazine "1", pageHexTemp
                                        // "00", rowNr 5 and the key pageKey("00|1").
                                        String temp = logValue.substring(logValue.indexOf("[") + 1, logValue.indexOf("]"));
                                        if (temp.contains("|")) {
                                            String magazine = temp.substring(0, temp.indexOf("|"));
                                            String pageHexTemp = temp.substring(temp.indexOf("|") + 1);
                                            if (pageHexTemp.contains("|")) {
                                                // With only two parts rowNr stays null and the row
                                                // is skipped below; a non-numeric row throws and
                                                // ends the loop through the outer catch.
                                                rowNr = Integer.valueOf(pageHexTemp.substring(pageHexTemp.indexOf("|") + 1));
                                                pageHexTemp = pageHexTemp.substring(0, pageHexTemp.indexOf("|"));
                                            }
                                            pageHex = PageCache.pageKey(pageHexTemp + "|" + magazine);
                                        }
                                    }
                                    // Everything after the first ']' is the row text, kept as is.
                                    logValue = logValue.substring(logValue.indexOf("]")+1);

                                    if (pageHex!=null && rowNr!=null){
                                        java.util.concurrent.ConcurrentHashMap<String, PageData> pages = PageCache.subpages;
                                        // Pages are keyed by the string form of pageHex, and a
                                        // PageData is created on the first row seen for a page.
                                        if (!pages.containsKey(String.valueOf(pageHex))) {
                                            pages.put(String.valueOf(pageHex), new PageData(pageHex));
                                        }
                                        // rowNr indexes the rows array directly, so a row number
                                        // beyond its length throws and ends the loop.
                                        pages.get(String.valueOf(pageHex)).rows[rowNr] = logValue;

                                        // Row 23 marks the end of a page, and the page counts as
                                        // complete only when more than three rows hold non-blank
                                        // text; with rows 0, 1, 2 and 23 filled, sum is 4 and the
                                        // page is handed on, otherwise it stays in subpages and
                                        // keeps collecting rows.
                                        if (rowNr == 23) {
                                            PageData pageData = pages.get(String.valueOf(pageHex));
                                            int sum = 0;
                                            for (String value: pageData.rows) {
                                                if (value!=null && value.trim().length()>0) {
                                                    sum++;
                                                }
                                            }
                                            if (sum>3) {
                                                // The page moves to completedPages before leaving
                                                // subpages, so later rows with the same key start a
                                                // fresh PageData.
                                                PageCache.completedPages.put(String.valueOf(pageHex), pageData);
                                                pages.remove(String.valueOf(pageHex));
                                                owner3.loadTeletextPage(pageHex);
                                            }
                                        }


                                    }
                                }


                            }
                            // Updated for every telx-row line, including those skipped as already
                            // handled.
                            previousLine = logLine;
                        }
                        // ready() keeps the loop from blocking on the stream, so it can still
                        // notice its id in the active list.
                        if (reader3.ready()) {
                            logLine = reader3.readLine();
                        } else {
                            logLine = null;
                        }


                    }
                    // The length check keeps an empty previousLine from failing; the saved stamp
                    // lets the next loop skip rows this one already handled.
                    if (previousLine.length()>14){
                        PageCache.lastTimestamp = previousLine.substring(0,14);
                    }

                } catch (Exception exception) {
                    // Any parse or stream error ends the loop and is reported through the owner.
                    owner3.error("Teletext: Exception in extractTeletext 1 "+exception.getMessage());
                } finally {
                    try {
                        if (reader3 != null) {
                            reader3.close();
                        }
                        // Destroying the process stops the logcat child that was feeding the
                        // reader.
                        if (process3 != null) {
                            process3.destroy();
                        }
                    } catch (Exception exception) {
                        owner3.error("Teletext: Exception in extractTeletext 2 "+exception.getMessage());
                    }
                }
                // Once the loop has stopped, its id is taken out of the active list.
                activeIds3.remove(version3);
                return;
            case 4:
                AppHelper.log("Property change received: EVENTLIST_NOW_NEXT", false, false, false);
                // The current event is reloaded only while playback is not paused and both static
                // fields are set.
                if (!owner.player.playerState.paused && VideoActivity.currentEvent != null && VideoActivity.bouquetRef != null) {
                    AppHelper.log("Property change received: EVENTLIST_NOW_NEXT Getting current event", false, false, false);
                    owner.loadCurrentEvent();
                }
                
                return;
            case 5:
                Activity activity = owner;

                // Only hides the toast text; nothing here shows it again when toasts are enabled.
                if (!AppHelper.getInstance(activity).isToastEnabled()) {
                    // toast text view
                    activity.findViewById(R.id.player_toast_text).setVisibility(View.GONE);
                }
                
                return;
            case 6:
                owner.showEventInfo(VideoActivity.currentEvent);
                return;
            case 7:
                owner.showEventInfo(VideoActivity.currentEvent);
                return;
            case 8:
                throw new NullPointerException();
            case 9:
                // The mode is reset before the event info is shown.
                owner.setMode(VideoActivity.DEFAULT_STATE);
                owner.showEventInfo(VideoActivity.currentEvent);
                return;
            case 0:
                // Same id scheme as kind 3, but on SubtitleRegistry, so activatePending ends this
                // loop.
                final long version = CommonUtils.currentTimeMillis();
                SubtitleRegistry.pendingIds.add(version);
                // ** Start Teletext subtitles** //
                final Activity subtitleActivity = owner;

                CopyOnWriteArrayList<Long> activeIds = SubtitleRegistry.activeIds;
                // Distinct type numbers in the order first seen; this decides which lines are
                // shown below.
                CopyOnWriteArrayList<Integer> messageTypes = new CopyOnWriteArrayList<Integer>();

                BufferedReader reader = null;
                Process process = null;
                try {
                    AppHelper.log("Start LogCat [Teletext Subtitles]", false, false, false);
                    // Clear earlier logcat
                    try {
                        Process clearProcess = new ProcessBuilder()
                                .command("logcat", "-c")
                                .redirectErrorStream(true)
                                .start();
                        clearProcess.waitFor();
                        clearProcess.destroy();
                    } catch (Exception exception) {
                        // ignore
                    }

                    // Start logcat in a separate process
                    process = Runtime.getRuntime().exec("logcat d TLX:V *:S");
                    reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String logLine = reader.readLine();
                    String logValue;
                    int typeNr;

                    while (!activeIds.contains(version)) {

                        // Subtitle lines use the "telx: [" marker, not the "telx-row: [" marker of
                        // page rows.
                        if (logLine!=null && logLine.contains("telx: [")) {
                            logValue = logLine.substring(logLine.indexOf("telx: ["));

                            if (logValue.endsWith("#")) {
                                logValue = logValue.substring(0, logValue.length()-1);
                            }

                            // '#' separates text lines: the first non-blank part becomes the first
                            // line and the rest are joined with spaces; "telx: [1]A#B#C" becomes
                            // "telx: [1]A" and "B C", joined with a newline.
                            if (logValue.contains("#")) {
                                String firstLine = "";
                                String secondLine = "";
                                for (String line: logValue.split("#")) {
                                    if (line.trim().length() > 0) {
                                        if (firstLine.length() == 0) {
                                            firstLine = line;
                                            continue;
                                        }
                                        if (secondLine.length() == 0) {
                                            secondLine = line;
                                            continue;
                                        }
                                        secondLine += " " + line;
                                    }
                                }
                                logValue = "";
                                // A second part of one character or less is dropped, leaving only
                                // the first line.
                                if (firstLine.length() > 1) {
                                    logValue = firstLine;
                                }
                                if (secondLine.length() > 1) {
                                    logValue = firstLine + "\n" + secondLine;
                                }
                            }

                            typeNr = -1;

                            if (logValue.contains("]")) {
                                if (logValue.contains("[")) {
                                    // The type is the number before '|', or the whole bracket
                                    // content; "[153|2]" gives 153, and non-numeric content throws
                                    // and ends the loop.
                                    String temp = logValue.substring(logValue.indexOf("[") + 1, logValue.indexOf("]"));
                                    if (temp.contains("|")) {
                                        typeNr = Integer.parseInt(temp.substring(0, temp.indexOf("|")));
                                    } else {
                                        typeNr = Integer.parseInt(temp);
                                    }
                                }
                                // The bracket prefix stays in the first line until here, so
                                // removing up to the first ']' leaves only the text.
                                logValue = logValue.substring(logValue.indexOf("]")+1);
                            }

                            if (typeNr!=-1 && !messageTypes.contains(typeNr)) {
                                messageTypes.add(typeNr);
                            }

                            // Text is sent when no type was read, while only one type has been
                            // seen, or when 153 has been seen and this line has another type;
                            // after a 153 line and then a 200 line, 200 lines are sent and later
                            // 153 lines are not.
                            if (typeNr==-1 || messageTypes.size()==1 || (messageTypes.contains(153) && typeNr!=153 && !activeIds.contains(version))) {
                                AppHelper.getInstance(subtitleActivity).runInBackground(logValue, "SUBTITLE_AVAILABLE");
                            }



                        }
                        // Reads only when data is waiting, as in the page loop above.
                        if (reader.ready()) {
                            logLine = reader.readLine();
                        } else {
                            logLine = null;
                        }

                    }

                } catch (Exception exception) {
                    // Errors end the loop and are logged with the exception.
                    AppHelper.logException("Subtitle: Exception in extractTeletextSubtitlesFromLogCat", exception);
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                        if (process != null) {
                            process.destroy();
                        }
                    } catch (Exception exception) {
                        AppHelper.logException("Subtitle: Exception in extractTeletextSubtitlesFromLogCat close", exception);
                    }
                }
                // The id leaves the active list once reading has stopped.
                activeIds.remove(version);
                // ** End Teletext subtitles ** //
        }
    }
}
