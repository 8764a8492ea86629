/*
 * Renders a teletext page as a 40-column character grid on a Canvas and lets the user move between
 * page numbers found in it. loadPage copies a cached page's rows into rows. onDraw walks rows 23
 * down to 0, treats codes below 32 as color, graphics, hold and background switches, draws text or
 * six-cell mosaic blocks, and refills pageLinks with every three-digit number it meets. goNext and
 * goPrevious move selectedLink along a row of pageLinks, or fall back to loading the neighbouring
 * cached page. The setters change layout, font or color state, re-run updateSizes, loadTypeface or
 * applyColors as needed, and then invalidate so the next draw uses the new values.
 */
package teletext;

import de.zenrotec.dreamepg.R;

import app.epg.AppHelper;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;

import androidx.core.provider.RKVJ.hmLXiY;

import com.android.billingclient.api.Zb.gcQpmsJQoMKbbr;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import app.epg.timeline.TimelineRefreshTask;

import app.playlist.SortOrderComparator;

import app.flags.BasePlayerActivity;

import app.ui5.VideoActivity;

import org.apache.commons.lang3.time.FastDateFormat;

public final class TeletextView extends View {

    /**
     * Set to false by the constructor; when true, setBorderLeft halves the margin and the
     * non-fixed branches of updateSizes pick smaller sizes.
     */
    public final boolean phoneLayout;
    public final Paint paint = new Paint();
    /**
     * Text direction; onDraw checks it, ignoring case, for "rtl" when code 28 ends a background.
     */
    public final String direction;
    /**
     * Longer and shorter screen side; the fixed layout takes the character width from maxDim and
     * the row height from minDim.
     */
    public final int maxDim;
    public final int minDim;
    public final boolean fixedLayout;
    /**
     * Up to 25 row strings filled by loadPage; onDraw reads indexes 0 to 23 and skips null rows,
     * and draws nothing while the array is null.
     */
    public String[] rows = null;
    /**
     * When set, its first three entries replace the page number in the header; a missing second or
     * third entry shows as a dash, for example [1, 2, null] gives "12-". loadPage clears it.
     */
    public Integer[] headerParts = null;
    /**
     * Updated only when loadPage is called with goBack true.
     */
    public Integer previousPage = null;
    public int rowHeight = 40;
    public int charWidth = 25;
    public int borderLeft;
    /**
     * Vertical offset of the baseline: row r is drawn at r * rowHeight + borderTop.
     */
    public final int borderTop = 100;
    public int fontSize = 13;
    public boolean debugMode = false;
    // key: page number; value: the places where the number appears on the page
    public final LinkedHashMap<Integer, List<PageLink>> pageLinks = new LinkedHashMap<>();
    /**
     * Page number of the highlighted link; goNext and goPrevious move it, and loadPage clears it.
     */
    public Integer selectedLink = null;
    /**
     * A requested page that was not in the cache; while it is set, the header alternates between
     * it and "???".
     */
    public Integer pendingPage = null;
    public boolean blinkState = false;
    public int currentPage = 100;
    public boolean smallMode;
    public int blackColor, altBlackColor, redColor, greenColor, yellowColor, magentaColor, cyanColor, blueColor, defaultColor;
    public float scaledDensity;
    public Typeface typeface;
    public Timer refreshTimer;
    /**
     * Appended after the header text, so the header ends in a ":mm:ss" clock that only changes
     * when the view is redrawn.
     */
    public final FastDateFormat clockFormat = (FastDateFormat) FastDateFormat.getInstance(":mm:ss", null, null);
    public boolean transparent = false;
    public boolean boldFont = false;
    public boolean menuSplitMode = false;

    /**
     * context goes to the View superclass, host serves toasts, strings and the keypad check, and
     * activity is held weakly for font assets.
     */
    public TeletextView(VideoActivity context, VideoActivity host, VideoActivity activity, String direction, int screenWidth, int screenHeight) {
        super(context);
        this.host = host;
        this.direction = direction;
        this.smallMode = false;
        this.fixedLayout = true;
        this.maxDim = (screenWidth > screenHeight) ? screenWidth : screenHeight;
        this.minDim = (screenWidth <= screenHeight) ? screenWidth : screenHeight;
        this.phoneLayout = false;
        contextRef = new WeakReference<>(activity);
        AppHelper.log("TeletextView Create Width " + screenWidth, false, false, false);
        // Sizes come before loadTypeface because the text size is derived from fontSize, and
        // colors come before paint.setColor(defaultColor); in an editor preview all of this is
        // skipped.
        if (!isInEditMode()) {
            AppHelper.log("initializeView Teletext", false, false, false);
            updateSizes();
            applyColors();
            paint.setColor(defaultColor);
            paint.setAntiAlias(true);
            loadTypeface();
            AppHelper.log("initializeView end", false, false, false);
        }
        // Set directly, so the phone-layout halving in setBorderLeft does not apply to this
        // starting value.
        borderLeft = 100;
        // Starts a one-second repeating timer on the Timer's own background thread.
        startRefreshTimer();
        // The listener gets both the view and the host activity.
        addOnAttachStateChangeListener(new AttachListener(this, host));
    }

    /**
     * Mosaic codes 16 to 23 map back to 0 to 7 by subtracting 16, so 19 gives 3, "YELLOW";
     * anything else that does not land in 0 to 7 after the subtraction, such as 8 or 24, gives
     * "COLOR UNKNOWN".
     */
    public static String colorName(int color) {
        if (color >= 16)
            color = color - 16;
        if (color == 0)
            return "BLACK";
        else if (color == 1)
            return "RED";
        else if (color == 2)
            return "GREEN";
        else if (color == 3)
            return "YELLOW";
        else if (color == 4)
            return "BLUE";
        else if (color == 5)
            return "MAGENTA";
        else if (color == 6)
            return "CYAN";
        else if (color == 7)
            return "WHITE";
        else
            return "COLOR UNKNOWN";
    }

    /**
     * Upper-cases Build.MODEL and compares it, ignoring case, with a constant; a true result
     * selects larger font sizes in the non-fixed layouts of updateSizes.
     */
    public static boolean isSpecialModel() {
        String model = Build.MODEL;
        return model != null && model.toUpperCase().equalsIgnoreCase(gcQpmsJQoMKbbr.vdrZWduivPzpkj);
    }

    /**
     * Codes 16 to 23 inclusive count as mosaic color codes.
     */
    public static boolean isMosaicChar(char c) {
        return c >= 16 && c <= 23;
    }

    /**
     * True only for a string equal to the constant or to one of the single characters "1" to "9";
     * longer strings such as "12" return false, which is how onDraw tests one character at a time.
     */
    public static boolean isDigitString(String input) {
        return input.equals(hmLXiY.kElgLNFoimDif) ||
                input.equals("1") ||
                input.equals("2") ||
                input.equals("3") ||
                input.equals("4") ||
                input.equals("5") ||
                input.equals("6") ||
                input.equals("7") ||
                input.equals("8") ||
                input.equals("9");
    }

    /**
     * Groups the page links found on the page by the row they appear on.
     * Each row's list is kept sorted.
     *
     * @return Map<Integer, List<PageLink>> Key = row number, Value = sorted list of links in that row
     */
    private Map<Integer, List<PageLink>> getPagesPerRow() {
        // The LinkedHashMap keeps rows in the order they are first seen while walking pageLinks,
        // and that order follows the bottom-to-top drawing in onDraw.
        Map<Integer, List<PageLink>> pagesPerRow = new LinkedHashMap<>();
        for (Map.Entry<Integer, List<PageLink>> entry : pageLinks.entrySet()) {
            for (PageLink v : entry.getValue()) {
                if (!pagesPerRow.containsKey(v.row)) {
                    pagesPerRow.put(v.row, new ArrayList<>());
                }
                List<PageLink> list = pagesPerRow.get(v.row);
                list.add(v);
                // Sorting after each addition keeps every list in comparator order at all times,
                // not only after the loop.
                Collections.sort(list, new SortOrderComparator(3));
            }
        }
        return pagesPerRow;
    }

    private String getPlaceholderChar() {
        // Debug mode shows a visible mark in cells that hold control codes; onDraw treats this
        // value like a blank when deciding on columns and contrast.
        return debugMode ? "Ξ" : " ";
    }

    /**
     * altBlackColor is used wherever black is asked for as a background and for the unset parts of
     * mosaic blocks, so switching modes changes how black areas blend with the video.
     */
    public final void applyColors() {
        if (transparent)
        {
            blackColor = getResources().getColor(R.color.teletext_black_semi);
            altBlackColor = getResources().getColor(R.color.teletext_black_semi);
            defaultColor = getResources().getColor(R.color.teletext_white);
            // This later assignment overrides the one two lines above, so in transparent mode
            // blackColor ends as the transparent black.
            blackColor = getResources().getColor(R.color.teletext_black_transparent);
            redColor = getResources().getColor(R.color.teletext_red);
            yellowColor = getResources().getColor(R.color.teletext_yellow);
            greenColor = getResources().getColor(R.color.teletext_green);
            magentaColor = getResources().getColor(R.color.teletext_magenta);
            cyanColor = getResources().getColor(R.color.teletext_cyan);
            blueColor = getResources().getColor(R.color.teletext_blue);
        }
        else {
            defaultColor = getResources().getColor(R.color.teletext_white);
            blackColor = getResources().getColor(R.color.teletext_black);
            altBlackColor = getResources().getColor(R.color.teletext_black_semi);
            redColor = getResources().getColor(R.color.teletext_red);
            yellowColor = getResources().getColor(R.color.teletext_yellow);
            greenColor = getResources().getColor(R.color.teletext_green);
            magentaColor = getResources().getColor(R.color.teletext_magenta);
            cyanColor = getResources().getColor(R.color.teletext_cyan);
            blueColor = getResources().getColor(R.color.teletext_blue);
        }
    }

    public final void loadTypeface() {
        // The pixel text size is fontSize times the system scaled density, for example 16 * 2.0 =
        // 32.
        scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
        float logicalDensity = fontSize * scaledDensity;

        paint.setTextSize(logicalDensity);
        // The activity behind contextRef must still exist here, because its assets are read
        // through a cast to BasePlayerActivity.
        if (boldFont)
            typeface = Typeface.createFromAsset(((BasePlayerActivity) contextRef.get()).getAssets(), "fonts/firamonobold.ttf");
        else
            typeface = Typeface.createFromAsset(((BasePlayerActivity) contextRef.get()).getAssets(), "fonts/firamonomedium.ttf");
        paint.setTypeface(typeface);
    }

    /**
     * Returns the color corresponding to the given code.
     */
    public final int colorFor(int code) {
        // Codes 16 to 23 reuse the colors of 0 to 7. Code 7 and every unknown code give
        // defaultColor, so a bad code draws as white text instead of failing.
        if (code >= 16)
            code = code - 16;
        if (code == 0)
            return blackColor;
        else if (code == 1)
            return redColor;
        else if (code == 2)
            return greenColor;
        else if (code == 3)
            return yellowColor;
        else if (code == 4)
            return blueColor;
        else if (code == 5)
            return magentaColor;
        else if (code == 6)
            return cyanColor;
        else if (code == 7)
            return defaultColor;
        else
            return defaultColor;
    }

    public int getCharOffset() {
        return charWidth;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    /**
     * Moves the selection to the previous page link on the same row.
     * If there is no selected link or no previous link on its row, the previous page is loaded.
     */
    public final void goPrevious() {
        // If there is a selected link ..
        if (selectedLink != null) {
            // Lists the links row by row so the selection can be moved within the row that holds
            // it.
            Map<Integer, List<PageLink>> pagesPerRow = getPagesPerRow();
            Integer selectedLinkRow = null;
            // .. find the row of the selected page link.
            if (selectedLink != null) {
                for (Map.Entry<Integer, List<PageLink>> entry : pagesPerRow.entrySet()) {
                    // The break leaves only the inner loop, so if the selected page appears on
                    // several rows, the last matching row in map order wins.
                    for (PageLink link : entry.getValue()) {
                        if (link.page == selectedLink) {
                            selectedLinkRow = link.row;
                            break;
                        }
                    }
                }
            }
            // When the selected page is on no row, control falls through to loading the previous
            // page.
            if (selectedLinkRow != null) {
                // find the previous link on the same row.
                PageLink lastLink = null;
                // lastLink trails one entry behind. When the selected link is first on its row,
                // nothing is selected, and the method goes on to load the previous page.
                for (PageLink link : pagesPerRow.get(selectedLinkRow)) {
                    // .. if the current link is the selected link, .. select the link before it and return.
                    if (link.page == selectedLink) {
                        if (lastLink != null) {
                            selectedLink = lastLink.page;
                            invalidate();
                            return;
                        }
                    }
                    lastLink = link;
                }
            }
        }
        // .. load the previous page
        PageData lastLink = PageCache.previousPage(currentPage);
        // goBack is false, so previousPage keeps its value; when the cache has no earlier page,
        // nothing happens.
        if (lastLink != null)
            loadPage(lastLink.number, false, false);
    }

    /**
     * Moves the selection to the next page link on the same row.
     * If there is no selected link or no next link on its row, the next cached page is loaded.
     */
    public final void goNext() {
        if (selectedLink != null) {
            Map<Integer, List<PageLink>> pagesPerRow = getPagesPerRow();
            Integer selectedLinkRow = null;
            // find the row of the selected page link.
            if (selectedLink != null) {
                for (Map.Entry<Integer, List<PageLink>> entry : pagesPerRow.entrySet()) {
                    for (PageLink link : entry.getValue()) {
                        if (link.page == selectedLink) {
                            selectedLinkRow = link.row;
                            break;
                        }
                    }
                }
            }
            // When the selected link is the last one on its row, takeNext never fires, and the
            // method goes on to load the next page.
            if (selectedLinkRow != null) {
                // find the next link on the same row.
                boolean takeNext = false;
                for (PageLink link : pagesPerRow.get(selectedLinkRow)) {
                    if (takeNext) {
                        // match found ..
                        selectedLink = link.page;
                        invalidate();
                        return;
                    }
                    if (link.page == selectedLink)
                        takeNext = true;
                }
            }
        }
        // .. load the next page
        int nexPageNumberOrder = currentPage;
        PageData nexPage = null;
        List<PageData> sortedPages = new ArrayList<>();
        for (Object entry : PageCache.pages.entrySet()) {
            sortedPages.add((PageData) ((Map.Entry) entry).getValue());
        }
        Collections.sort(sortedPages, new SortOrderComparator(1));
        for (int index = 0; index < sortedPages.size(); index++) {
            if (sortedPages.get(index).number.equals(nexPageNumberOrder)) {
                if (index + 1 < sortedPages.size()) {
                    nexPage = sortedPages.get(index + 1);
                    break;
                }
            }
        }
        if (nexPage != null)
            loadPage(nexPage.number, false, false);
    }

    /**
     * Held weakly so the view does not keep the activity alive; loadTypeface reads font assets
     * through it.
     */
    public final WeakReference contextRef;

    public final VideoActivity host;

    public void setDebug(boolean enabled) {
        this.debugMode = enabled;
        invalidate();
    }

    public void setBold(boolean enabled) {
        this.boldFont = enabled;
        // The typeface is rebuilt before invalidating, so the next draw already uses the new
        // weight.
        loadTypeface();
        invalidate();
    }

    public void setBorderLeft(int borderLeft) {
        // For example, 100 becomes 50 in the phone layout.
        if (phoneLayout) {
            borderLeft = borderLeft / 2;
        }
        this.borderLeft = borderLeft;
    }

    /**
     * Loads the given page from the page cache into the rows array.
     * If goBack is true, it saves the current page as previousPage.
     * Empty rows 1 to 3 take the row of an earlier page when that row
     * starts with mosaic or graphics codes.
     * It also resets the selected link, the pending page, and the header parts,
     * invalidates the view and returns true.
     * If the page is not in the cache, it shows a toast and returns false;
     * if goPrevious is true, the requested page becomes the pending page.
     *
     * @param pageNumber The page number to load.
     * @param goBack     If true, save the current page as previousPage.
     * @param goPrevious If true, keep a page that is not cached as pending.
     * @return True if the page was loaded, false otherwise.
     */
    public final boolean loadPage(int pageNumber, boolean goBack, boolean goPrevious) {
        // Cache keys are page numbers as strings, so 100 is looked up as "100".
        final PageData page = (PageData) PageCache.pages.get(String.valueOf(pageNumber));
        if (page != null) {
            if (goBack) {
                previousPage = currentPage;
            }
            currentPage = pageNumber;
            // Always 25 slots, so page.rows must have at most 25 entries; missing rows stay null
            // and onDraw skips them.
            String[] teletextData = new String[25];
            for (int index = 0; index < page.rows.length; index++) {
                String currentTeletextData = page.rows[index];
                teletextData[index] = currentTeletextData;
                // Only rows 1 to 3 are borrowed, and only when they are empty or blank.
                if (index > 0 && index < 4) {
                    if (currentTeletextData == null || currentTeletextData.trim().length() == 0) {
                        int checkPageNumber = currentPage;
                        // Walks back through earlier cached pages until it reaches page 100 or has
                        // no earlier page; pages 100 and 199 are never used as a source, and every
                        // candidate page must have at least index + 1 rows.
                        while (PageCache.previousPage(checkPageNumber) != null && checkPageNumber != 100) {
                            PageData maybePageSource = PageCache.previousPage(checkPageNumber);
                            if (maybePageSource != null && !maybePageSource.number.equals(100) && !maybePageSource.number.equals(199)) {
                                String checkTeletextData = maybePageSource.rows[index];
                                if (checkTeletextData != null && checkTeletextData.length() > 2) {
                                    // A row qualifies when its second or third character is a
                                    // mosaic color code or code 29, the code that turns on
                                    // graphics in onDraw.
                                    if (isMosaicChar(checkTeletextData.charAt(1)) ||
                                            isMosaicChar(checkTeletextData.charAt(2)) ||
                                            '\u001D' == checkTeletextData.charAt(1) ||
                                            '\u001D' == checkTeletextData.charAt(2)) {
                                        teletextData[index] = checkTeletextData;
                                        break;
                                    }
                                }
                            }
                            // Moves the search one page further back, starting from the candidate
                            // just checked.
                            checkPageNumber = maybePageSource != null ? maybePageSource.number : 100;
                        }
                    }
                }
            }
            rows = teletextData;
            // invalidate only schedules a draw, so the resets below still happen before the next
            // onDraw and its header logic.
            invalidate();
            selectedLink = null;
            pendingPage = null;
            headerParts = null;
            return true;
        } else {
            // The toast appears in both cases; only goPrevious decides whether the header starts
            // blinking the requested page.
            if (goPrevious) {
                pendingPage = pageNumber;
            }
            AppHelper.getInstance(host).showToast(1, host.getString(R.string.teletext_page_loading));
            return false;
        }
    }

    /**
     * With a null bgColor the current paint color is used, which is how onDraw fills the rest of a
     * row after setting the paint itself.
     */
    public final void drawCellBackground(Canvas canvas, int rownumber, Integer bgColor, int colNumber) {
        Integer previousColor = null;
        if (bgColor != null) {
            previousColor = paint.getColor();
            // Black backgrounds are drawn in altBlackColor, which is semi-transparent in both
            // color modes.
            Integer finalcolor = (bgColor == blackColor) ? altBlackColor : bgColor;
            paint.setColor(finalcolor);
        }
        // Example with charWidth 40, borderLeft 100, rowHeight 39, at column 2, row 1: left 170,
        // right 210, top 102, bottom 142. Column 38 and beyond are widened by 10 and row 23 is
        // made 10 taller.
        int left = colNumber * charWidth + borderLeft - 10;
        int top = rownumber * rowHeight + borderTop - rowHeight + 2;
        int right = colNumber * charWidth + borderLeft + charWidth - 10 + ((colNumber >= 38) ? 10 : 0);
        int bottom = rownumber * rowHeight + borderTop + 3 + ((rownumber == 23) ? 10 : 0);

        Rect bgRect = new Rect(left, top, right, bottom);
        canvas.drawRect(bgRect, paint);

        // The earlier color is restored so the text drawn next keeps its font color.
        if (previousColor != null) {
            paint.setColor(previousColor);
        }
    }

    public final void updateSizes() {
        if (fixedLayout) {
            // Example for a 1920 by 1080 screen: rowHeight (1080 - 100) / 25 = 39, charWidth (1920
            // - 300) / 40 = 40, and fontSize (int)(3 + 13.0) = 16.
            rowHeight = (minDim - 100) / 25;
            charWidth = (maxDim - 300) / 40;
            fontSize = (int) (3.0 + (rowHeight / 3.0));
        } else {
            // These fixed sizes apply only when fixedLayout is false, which the constructor never
            // sets.
            if (smallMode) {
                rowHeight = phoneLayout ? 28 : 43;
                charWidth = phoneLayout ? 20 : 26;
                fontSize = phoneLayout ? 12 : (isSpecialModel() ? 25 : 14);
            } else {
                if (menuSplitMode) {
                    rowHeight = phoneLayout ? 28 : 43;
                    charWidth = phoneLayout ? 25 : 40;
                    fontSize = phoneLayout ? 18 : (isSpecialModel() ? 35 : 20);
                } else {
                    rowHeight = phoneLayout ? 28 : 43;
                    charWidth = phoneLayout ? 30 : 45;
                    fontSize = phoneLayout ? 18 : (isSpecialModel() ? 40 : 23);
                }

            }
        }
    }

    public void setSmall(boolean smallMode) {
        this.smallMode = smallMode;
        updateSizes();
        invalidate();
    }

    public final void startRefreshTimer() {
        // Cancels the old timer first, so repeated calls through this method leave one timer
        // running.
        if (refreshTimer != null)
            refreshTimer.cancel();
        refreshTimer = new Timer();
        // Schedule the timer task
        refreshTimer.schedule(new TimelineRefreshTask(TeletextView.this, 1), 1000, 1000);
    }

    public void setTransparent(boolean transparentMode) {
        this.transparent = transparentMode;
        applyColors();
        invalidate();
    }

    public void setMenuSplitMode(boolean enabled) {
        // Sizes are updated before the typeface, because loadTypeface takes the text size from the
        // new fontSize.
        this.menuSplitMode = enabled;
        updateSizes();
        loadTypeface();
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            return;
        }
        // The previous draw leaves the paint set to the color of the last cell, so color and alpha
        // are reset first.
        paint.setColor(defaultColor);
        paint.setAlpha(255);


        // ==========================================================================================================
        // Drawing page elements
        // ==========================================================================================================

        pageLinks.clear();

        // Row 24 is never drawn. Going bottom up means pageLinks, and so the row order in
        // getPagesPerRow, starts with the lowest rows.
        if (rows != null) {
            for (int rowIndex = 23; rowIndex >= 0; rowIndex--) {
                String line = rows[rowIndex];
                if (line == null)
                    continue;
                Integer fontColor = defaultColor;

                if (debugMode) {
                    // Row numbers are drawn at a small size, then the normal text size is restored
                    // from fontSize.
                    paint.setTextSize(scaledDensity * 5);
                    canvas.drawText(String.valueOf(rowIndex), 0, String.valueOf(rowIndex).length(), borderLeft, rowIndex * rowHeight + borderTop, paint);
                    paint.setTextSize(scaledDensity * (fontSize));
                }

                StringBuilder debugText = new StringBuilder();

                // Rows of length 5 or less are drawn as they are, without header rewriting.
                if (rowIndex == 0 && line.length() > 5) {
                    // Build the header: page number, padding, the row text and the clock
                    String disect = String.valueOf(currentPage);
                    // Example: headerParts [1, null, x] gives "1--", so a page number typed in
                    // part is shown in place of currentPage.
                    if (headerParts != null) {
                        String firstPart = String.valueOf(headerParts[0]);
                        if (headerParts[1] != null) {
                            String firstParts = firstPart + headerParts[1];
                            if (headerParts[2] != null)
                                disect = firstParts + headerParts[2];
                            else
                                disect = firstParts + "-";
                        } else {
                            disect = firstPart + "--";
                        }
                    }
                    disect = disect + " ";
                    if (pendingPage != null) {
                        // Each draw flips blinkState while a page is pending, so the header
                        // alternates between the requested number and "???" on every redraw.
                        if (blinkState) {
                            disect = pendingPage + " ";
                        } else
                            disect = "??? ";
                        blinkState = !blinkState;
                    }
                    // The first four characters of the row are dropped. Spaces are added until
                    // there are headerLength + 25 characters before the row tail begins. Example:
                    // "100 " (4 characters) and a 20-character tail get 9 spaces, so header,
                    // padding and tail total 33 characters, then the 6-character clock.
                    int headerLength = disect.length();
                    for (int start = line.substring(4).length(); start < headerLength + 25; start++) {
                        disect = disect + " ";
                    }
                    line = disect + line.substring(4) + clockFormat.format(new Date());
                }

                // ------------------------------------------------------------------------------------------------------
                // Parse the row data and populate links
                // ------------------------------------------------------------------------------------------------------
                int col = 0;
                // col counts drawn cells, separate from r, the character index; color codes and
                // blanks at indexes 0 and 1 take no column.
                boolean capturedSixel = false;
                boolean sepGraphicsMode = false;
                boolean holdSepGraphicsMode = false;
                Integer lastColsCellsBackgroundColor = null;
                Integer newCellBgColor = null;
                Integer bgColor = null;
                Glyph holdGlyph = null;
                Integer linkPageNumber = null;
                for (int r = 0; r < line.length(); r++) {
                    // A held mosaic color becomes the font color one cell later
                    if (newCellBgColor != null) {
                        // A held mosaic code draws the held block in the old color, and its own
                        // color takes effect from the next cell.
                        fontColor = newCellBgColor;
                        newCellBgColor = null;
                    }
                    // Carry the background color of the previous cell
                    Integer nextBgColor = null;
                    // A cell with no background of its own inherits the previous cell's
                    // background, so a background runs along the row until code 28 clears it.
                    if (bgColor == null) {
                        bgColor = lastColsCellsBackgroundColor;
                    }
                    // Characters past column 39 are skipped, but the background still carries on
                    // so the fill after the loop can use it.
                    if (col > 39) {
                        lastColsCellsBackgroundColor = bgColor;
                        bgColor = nextBgColor;
                        continue;
                    }
                    String c = String.valueOf(line.charAt(r));
                    int intCode = (int) line.charAt(r);

                    if (debugMode) {
                        debugText.append("[").append(intCode).append("/");
                        if (intCode <= 7)
                            debugText.append(colorName(intCode));
                        else if (isMosaicChar((char) intCode))
                            debugText.append("MOSAIC ").append(colorName(intCode));
                        else if (intCode == 32 || intCode == 127)
                            debugText.append("SPACE");
                        else if (intCode == 24)
                            debugText.append("CONCEAL");
                        else if (intCode == 26)
                            debugText.append("SIXEL LINES");
                        else if (intCode == 27)
                            debugText.append("SIXEL LINES OFF");
                        else if (intCode == 28)
                            debugText.append("BACK COLLOR OFF");
                        else if (intCode == 29)
                            debugText.append("GRAPHICS ON");
                        else if (intCode == 30)
                            debugText.append("HOLD SIXEL");
                        else if (intCode == 31)
                            debugText.append("HOLD SIXEL OFF");
                        else
                            debugText.append(c);
                        debugText.append(']');
                    }

                    // Set only by the mosaic branches; when it stays null, the cell is drawn as
                    // text.
                    Glyph lastGlyph = null;
                    if (intCode <= 7) {  // Color code ?
                        // At indexes 0 and 1 a color code takes no column; further on, it takes a
                        // blank cell.
                        c = (r > 1) ? getPlaceholderChar() : "";
                        // A following GRAPHICS ON makes the color the new background
                        if (r + 1 < line.length() &&
                                (int) line.charAt(r + 1) == 29) {
                            // A following code 29 turns the color into the background instead of
                            // the text color.
                            bgColor = colorFor(intCode);
                        } else {
                            fontColor = colorFor(intCode);
                        }
                        // Text color codes end graphics mode, so the following characters are
                        // drawn as text.
                        sepGraphicsMode = false;
                    } else if (intCode == 24) { // Conceal Code ?
                        c = getPlaceholderChar();
                        sepGraphicsMode = false;
                    } else if (intCode == 26) {
                        // Codes 26 and 27 take no column; they only set whether later blocks are
                        // drawn separated.
                        c = "";
                        capturedSixel = true;
                    } else if (intCode == 27) { // 1B
                        c = "";
                        capturedSixel = false;
                    } else if (intCode == 28) {
                        // Only in a right-to-left direction with a non-default text color does the
                        // text color become the background from the next cell on.
                        if (fontColor != defaultColor && direction != null && direction.toLowerCase().contains("rtl")) {
                            nextBgColor = fontColor;
                        }
                        c = getPlaceholderChar();
                        bgColor = null;
                    } else if (intCode == 29) {
                        // Code 29 in graphics mode uses the current font color as background.
                        if (sepGraphicsMode)
                            bgColor = fontColor;
                        c = getPlaceholderChar();
                    } else if (intCode == 30) {
                        // Repeats the last block in this cell and turns on hold mode, so mosaic
                        // codes that follow repeat the block as well.
                        c = getPlaceholderChar();
                        lastGlyph = holdGlyph;
                        holdSepGraphicsMode = true;
                    } else if (intCode == 31) {
                        c = getPlaceholderChar();
                        holdSepGraphicsMode = false;
                    } else if (isMosaicChar((char) intCode)) {
                        c = getPlaceholderChar();
                        // In hold mode the held block fills the code's own cell instead of a
                        // blank.
                        if (holdSepGraphicsMode && holdGlyph != null) { // Drawing held sixels ?
                            newCellBgColor = colorFor(intCode);
                            lastGlyph = holdGlyph;
                        } else {
                            // Mosaic color plus a following code 29 sets both background and text
                            // to that color.
                            if (r + 1 < line.length() &&
                                    (int) line.charAt(r + 1) == 29) { // The next character turns on graphics
                                bgColor = colorFor(intCode);
                                fontColor = colorFor(intCode);
                                c = getPlaceholderChar();
                            } else {
                                fontColor = colorFor(intCode);
                            }
                        }
                        sepGraphicsMode = true;
                    } else if (sepGraphicsMode) {
                        // Build the sixel glyph
                        Glyph glyph = new Glyph();
                        glyph.character = (char) intCode;
                        glyph.separated = capturedSixel;
                        // The three codes with fixed patterns must be checked before the ranges,
                        // since 0xF6 and 0xE4 also fall in the 0xC0 range and 0xB0 in the range
                        // above 0x7F. Examples: '#' (35) gives 3, and 0xC5 gives 0x45.
                        if (intCode == 0xF6) {
                            glyph.pattern = 0x5C;
                        } else if (intCode == 0xB0) {
                            glyph.pattern = 0x40;
                        } else if (intCode == 0xE4) {
                            glyph.pattern = 0x5B;
                        } else if (intCode >= 0xC0) {
                            glyph.pattern = intCode - 0x80;
                        } else if (intCode > 0x7F) {
                            glyph.pattern = intCode - 88;
                        } else {
                            glyph.pattern = intCode - 32;
                        }
                        lastGlyph = glyph;
                        // Kept so a later hold code can repeat this block.
                        holdGlyph = glyph;
                    } else if (intCode == 127) {    // SPACE
                        c = getPlaceholderChar();
                    } else if (intCode == 247) {    // INVERTED SPACE - LOWER CASE BETA
                        c = "ß";
                    } else if (intCode >= 32) {
                        // Draw text char
                        c = String.valueOf(line.charAt(r));
                        // Exactly three digits in a row form a page number
                        if (r > 1 && isDigitString(String.valueOf(line.charAt(r)))
                                && isDigitString(String.valueOf(line.charAt(r - 1)))
                                && isDigitString(String.valueOf(line.charAt(r - 2)))
                                && (r < 3 || !isDigitString(String.valueOf(line.charAt(r - 3))))
                                && (r == line.length() - 1 || !isDigitString(String.valueOf(line.charAt(r + 1))))) {
                            linkPageNumber = Integer.valueOf(String.valueOf(line.charAt(r - 2)) + String.valueOf(line.charAt(r - 1)) + String.valueOf(line.charAt(r)));
                            // Check for score subdivisions
                            char char0 = (r > 2) ? line.charAt(r - 3) : ' ';
                            // Scores are excluded: "1.234" has '.' and a digit in front, and
                            // "123." or "123," has punctuation right after.
                            char char00 = (r > 3) ? line.charAt(r - 4) : ' ';
                            char char1 = (r < (line.length() - 1)) ? line.charAt(r + 1) : ' ';
                            if (((char0 != '.' && char0 != ',') || !isDigitString(String.valueOf(char00)))
                                    && char1 != '.' && char1 != ',') {
                                // records the clickable link
                                if (!pageLinks.containsKey(linkPageNumber)) {
                                    pageLinks.put(linkPageNumber, new ArrayList<PageLink>());
                                }
                                List<PageLink> list = pageLinks.get(linkPageNumber);
                                PageLink link = new PageLink();
                                link.page = linkPageNumber;
                                // col has not been incremented yet, so the link records the column
                                // of its third digit.
                                link.column = col;
                                link.row = rowIndex;
                                list.add(link);
                            }
                        }
                    } else {
                        // Outside graphics mode this branch only gets codes 8 to 15 and 25, which
                        // are drawn as a space.
                        String ok = "Teletext: Not handled " + line.charAt(r) + " " + intCode;

                        host.getClass();
                        c = " ";
                    }
                    // The background is painted before the block or text, so the character is
                    // drawn on top of it.
                    paint.setColor(fontColor);
                    if (bgColor != null)
                        drawCellBackground(canvas, rowIndex, bgColor, col);
                    // Draw the six cells of a mosaic glyph
                    if (lastGlyph != null) {
                        // The cell is split into two columns and three rows, tested with bit
                        // values 1, 2, 4, 8, 16 and 64; value 32 is not used. Example cell from
                        // 170,102 to 210,142: halves 20 wide, thirds 13 high, and separated blocks
                        // are inset by 3 pixels on each side.
                        int nextCol = col + 1;
                        int x = col * charWidth + borderLeft;
                        int y = rowIndex * rowHeight + borderTop;
                        // Unset parts are painted with the background, or altBlackColor when there
                        // is none, so the whole cell is covered.
                        Integer cd = bgColor == null ? Integer.valueOf(altBlackColor) : bgColor;
                        int left = x - 10;
                        int top = y - rowHeight + 2;
                        int right = x + charWidth - 10;
                        int bottom = y + 3;
                        int cellHeight = (bottom - top);              // height of the cell
                        int cellWidth = (right - left);               // width of the cell
                        int border = (lastGlyph.separated) ? (3) : 0;    // decide if border is on/off
                        int innerLeft = left + border;
                        int innerTop = top + border;
                        int halfWidth = cellWidth / 2;
                        int leftCellRight = right - halfWidth - border;
                        int thirdHeight = cellHeight / 3;
                        lastColsCellsBackgroundColor = bgColor;
                        int firstBottom = top + thirdHeight - border;
                        Rect cell = new Rect(innerLeft, innerTop, leftCellRight, firstBottom);
                        int rightCellLeft = innerLeft + halfWidth;
                        int innerRight = right - border;
                        // Matches the 10-pixel widening that drawCellBackground gives columns 38
                        // and beyond.
                        Rect cell2 = new Rect(rightCellLeft, innerTop, innerRight + ((col >= 38) ? 10 : 0), firstBottom);
                        int secondTop = innerTop + thirdHeight;
                        int secondBottom = top + thirdHeight * 2 - border;
                        Rect cell3 = new Rect(innerLeft, secondTop, leftCellRight, secondBottom);
                        Rect cell4 = new Rect(rightCellLeft, secondTop, innerRight + ((col >= 38) ? 10 : 0), secondBottom);
                        int thirdTop = innerTop + thirdHeight * 2;
                        int thirdBottom = bottom - border;
                        Rect cell5 = new Rect(innerLeft, thirdTop, leftCellRight, thirdBottom);
                        Rect cell6 = new Rect(rightCellLeft, thirdTop, innerRight + ((col >= 38) ? 10 : 0), thirdBottom);
                        paint.setColor(lastGlyph.isSet(1) ? fontColor : cd);
                        canvas.drawRect(cell, paint);
                        paint.setColor(lastGlyph.isSet(2) ? fontColor : cd);
                        canvas.drawRect(cell2, paint);
                        paint.setColor(lastGlyph.isSet(4) ? fontColor : cd);
                        canvas.drawRect(cell3, paint);
                        paint.setColor(lastGlyph.isSet(8) ? fontColor : cd);
                        canvas.drawRect(cell4, paint);
                        paint.setColor(lastGlyph.isSet(16) ? fontColor : cd);
                        canvas.drawRect(cell5, paint);
                        paint.setColor(lastGlyph.isSet(64) ? fontColor : cd);
                        canvas.drawRect(cell6, paint);
                        if (debugMode) {
                            paint.setColor(redColor);
                            Rect bgRect = new Rect(left, top, right, bottom);
                            paint.setStyle(Paint.Style.STROKE);
                            canvas.drawRect(bgRect, paint);
                            paint.setStyle(Paint.Style.FILL);
                            paint.setTextSize(scaledDensity * 5);
                            paint.setColor(defaultColor);
                            canvas.drawText(String.valueOf(lastGlyph.pattern), 0, String.valueOf(lastGlyph.pattern).length(), left, bottom, paint);
                            canvas.drawText(String.valueOf(lastGlyph.pattern), 0, String.valueOf(lastGlyph.pattern).length(), left, bottom, paint);
                            paint.setTextSize(scaledDensity * (fontSize));
                            paint.setColor(fontColor);
                        }
                        col = nextCol;
                        holdGlyph = lastGlyph;
                        bgColor = nextBgColor;
                    } else {
                        lastColsCellsBackgroundColor = bgColor;
                        if (c.length() > 0) {
                            // Keep text readable when it has the color of its background
                            if (bgColor != null && ((paint.getColor() == bgColor) ||
                                    (paint.getColor() == defaultColor && bgColor == yellowColor) ||
                                    (paint.getColor() == yellowColor && bgColor == defaultColor) ||
                                    (paint.getColor() == greenColor && bgColor == defaultColor) ||
                                    (paint.getColor() == defaultColor && bgColor == greenColor)) &&
                                    (!c.equals(" ") && !c.equals(getPlaceholderChar()))) {
                                if (bgColor == defaultColor || bgColor == yellowColor || bgColor == greenColor) {
                                    paint.setColor(blackColor);
                                } else
                                    paint.setColor(defaultColor);
                            }

                            // Blanks in the first two positions take no column
                            if ((r != 0 && r != 1) || (!c.equals(getPlaceholderChar()) && !c.equals(" "))) {
                                col++;
                                // The header row's baseline is raised by 5 pixels; text starts 10
                                // pixels to the right of its background's left edge.
                                canvas.drawText(c, charWidth * (col - 1) + borderLeft, rowHeight * rowIndex + borderTop - (rowIndex == 0 ? 5 : 0), paint);
                            }
                        }
                        bgColor = nextBgColor;
                    }
                }
                // Fill the rest of the row with the last background color
                if ((lastColsCellsBackgroundColor != null) && (col < 39)) {
                    paint.setColor(lastColsCellsBackgroundColor);
                    int final2 = col;
                    while (col < 39) {
                        drawCellBackground(canvas, rowIndex, null, final2);
                        col++;
                        final2++;
                    }
                }
            }
        }
        if (debugMode) {
            // Debug frame drawn around the 40-column page area.
            Rect bgRect = new Rect(borderLeft - 10, borderTop, charWidth * 42 - 10, rowHeight * 25);
            paint.setColor(redColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(bgRect, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        // The keypad overlay is brought to the front after each draw, so the redrawn page does not
        // cover it.
        if (this.host.keypadVisible) {
            View overlay = host.findViewById(R.id.player_teletext_keypad);
            overlay.bringToFront();
        }
    }

}
