package teletext;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ui5.VideoActivity;

/**
 * Teletext pages of the current channel, filled by the logcat reader (app.epg.SubtitleTask):
 * subpages collects the rows of pages still being received, pages holds the completed pages the
 * view shows. A reader runs until its id moves from pendingIds to activeIds.
 */
public final class PageCache {
    public static final ConcurrentHashMap<String, PageData> pages = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, PageData> subpages = new ConcurrentHashMap<>();
    /**
     * Completed pages are the pages the view shows.
     */
    public static final ConcurrentHashMap<String, PageData> completedPages = pages;
    public static final CopyOnWriteArrayList<Long> pendingIds = new CopyOnWriteArrayList<>();
    public static final CopyOnWriteArrayList<Long> activeIds = new CopyOnWriteArrayList<>();
    public static String currentChannel;
    /**
     * Timestamp of the last logcat line handled, so a new reader skips older rows.
     */
    public static String lastTimestamp;

    /**
     * The cached page with the highest number below the given one, or null.
     */
    public static PageData previousPage(int pageNumber) {
        PageData previous = null;
        for (PageData page : pages.values()) {
            if (page.number < pageNumber && (previous == null || page.number > previous.number)) {
                previous = page;
            }
        }
        return previous;
    }

    /**
     * Page number from the decoder's key "page|magazine", e.g. "00|1" gives 100 and magazine 0
     * stands for 8. Pages with hex digits (not for display) give null.
     */
    public static Integer pageKey(String key) {
        try {
            int magazine = Integer.parseInt(key.substring(key.indexOf("|") + 1));
            if (magazine == 0) {
                magazine = 8;
            }
            return magazine * 100 + Integer.parseInt(key.substring(0, key.indexOf("|")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Ends the readers still running, before a new one starts for the activity's channel, and
     * shows page 100 when it is cached.
     */
    public static void load(VideoActivity activity) {
        stopReaders();
        if (activity.teletext != null && pages.containsKey("100")) {
            activity.teletext.loadPage(100, false, false);
        }
    }

    public static void stopReaders() {
        for (Long id : pendingIds) {
            activeIds.add(id);
            pendingIds.remove(id);
        }
    }
}
