/*
 * Builds a fixed, ordered list of setup pages chosen by an integer type. The constructor picks one
 * hard-coded page sequence, creates each SetupPage with this group as its owner and stores the
 * result in items. getItems hands out a copy of that list, restoreSelections maps saved Bundle
 * keys back onto pages and refreshes their fragments, and refresh walks the nested groups held in
 * children.
 */
package app.setup;

import de.zenrotec.dreamepg.R;

import android.os.Bundle;

import java.util.ArrayList;

import app.json.strings.Separators;
import app.page.SetupPage;
import app.pagelist.PageList;

public final class PageGroup {
    /**
     * Raw list of nested groups; refresh casts every entry to PageGroup, so anything else stored
     * here fails with ClassCastException on refresh. Nothing in this class adds to it.
     */
    public final ArrayList children = new ArrayList();
    public final PageList items;
    public final int type;

    public PageGroup(int type) {
        super();
        // Shared key for the page created with number 11, used by types 3, 5 and 6.
        String pageLabel = Separators.PAGE_LABEL;
        this.type = type;
        PageList pageList;
        // Each case fills an array in display order and wraps it in a PageList. Keys repeat across
        // types but the number passed with them can differ: "Welcome" gets 5 in type 0, 8 in types
        // 3 and 4, and 15 in the default flow.
        switch (this.type) {
            case 0: {
                SetupPage[] pages = new SetupPage[6];
                SetupPage page = new SetupPage(this, "Welcome", 5);
                page.setTitle(R.string.setup_page_welcome, true);
                pages[0] = page;
                page = new SetupPage(this, "DataPolicy", 0);
                // The title is visible only when a.r() returns false.
                page.setTitle(2131952036, !androidx.exifinterface.media.a.r());
                pages[1] = page;
                page = new SetupPage(this, "TYPE", 1);
                page.titleVisible = false;
                pages[2] = page;
                page = new SetupPage(this, "URL", 2);
                page.titleVisible = false;
                pages[3] = page;
                page = new SetupPage(this, "DETAILS", 3);
                page.titleVisible = false;
                pages[4] = page;
                page = new SetupPage(this, "GROUPS", 4);
                page.titleVisible = false;
                pages[5] = page;
                pageList = new PageList(pages);
                break;
            }
            // Same last three pages as type 0, with the same keys and numbers.
            case 1: {
                SetupPage[] pages = new SetupPage[3];
                SetupPage page = new SetupPage(this, "URL", 2);
                page.titleVisible = false;
                pages[0] = page;
                page = new SetupPage(this, "DETAILS", 3);
                page.titleVisible = false;
                pages[1] = page;
                page = new SetupPage(this, "GROUPS", 4);
                page.titleVisible = false;
                pages[2] = page;
                pageList = new PageList(pages);
                break;
            }
            // Type 0 without its Welcome and DataPolicy pages.
            case 2: {
                SetupPage[] pages = new SetupPage[4];
                SetupPage page = new SetupPage(this, "TYPE", 1);
                page.titleVisible = false;
                pages[0] = page;
                page = new SetupPage(this, "URL", 2);
                page.titleVisible = false;
                pages[1] = page;
                page = new SetupPage(this, "DETAILS", 3);
                page.titleVisible = false;
                pages[2] = page;
                page = new SetupPage(this, "GROUPS", 4);
                page.titleVisible = false;
                pages[3] = page;
                pageList = new PageList(pages);
                break;
            }
            case 3: {
                // Unlike type 0, DataPolicy here gets number 7 and a hidden title.
                SetupPage[] pages = new SetupPage[8];
                SetupPage page = new SetupPage(this, "Welcome", 8);
                page.setTitle(R.string.setup_page_welcome, true);
                pages[0] = page;
                page = new SetupPage(this, "DataPolicy", 7);
                page.titleVisible = false;
                pages[1] = page;
                page = new SetupPage(this, "Webinterface", 9);
                page.setTitle(R.string.wizard_button_connect, true);
                pages[2] = page;
                page = new SetupPage(this, "FTP", 10);
                // From this page on, titles are set through setTitle with resource 0 and false
                // rather than by assigning titleVisible.
                page.setTitle(0, false);
                pages[3] = page;
                page = new SetupPage(this, pageLabel, 11);
                page.setTitle(0, false);
                pages[4] = page;
                page = new SetupPage(this, "Dataupdate", 12);
                page.setTitle(0, false);
                pages[5] = page;
                page = new SetupPage(this, "Dataupdate detail", 13);
                page.setTitle(0, false);
                pages[6] = page;
                page = new SetupPage(this, "Misc", 14);
                page.setTitle(0, false);
                pages[7] = page;
                pageList = new PageList(pages);
                break;
            }
            case 4: {
                // A four-page subset of type 3 with the same numbers, but every title hidden,
                // Webinterface included.
                SetupPage[] pages = new SetupPage[4];
                SetupPage page = new SetupPage(this, "Welcome", 8);
                page.titleVisible = false;
                pages[0] = page;
                page = new SetupPage(this, "Webinterface", 9);
                page.titleVisible = false;
                pages[1] = page;
                page = new SetupPage(this, "FTP", 10);
                page.titleVisible = false;
                pages[2] = page;
                page = new SetupPage(this, "Misc", 14);
                page.titleVisible = false;
                pages[3] = page;
                pageList = new PageList(pages);
                break;
            }
            case 5: {
                SetupPage[] pages = new SetupPage[5];
                // Starts from the Profile page instead of Welcome and keeps the connect title on
                // Webinterface.
                SetupPage page = new SetupPage(this, "Profile", 6);
                page.titleVisible = false;
                pages[0] = page;
                page = new SetupPage(this, "Webinterface", 9);
                page.setTitle(R.string.wizard_button_connect, true);
                pages[1] = page;
                page = new SetupPage(this, "FTP", 10);
                page.titleVisible = false;
                pages[2] = page;
                page = new SetupPage(this, pageLabel, 11);
                page.titleVisible = false;
                pages[3] = page;
                page = new SetupPage(this, "Misc", 14);
                page.titleVisible = false;
                pages[4] = page;
                pageList = new PageList(pages);
                break;
            }
            case 6: {
                // Only the page keyed by pageLabel.
                SetupPage[] pages = new SetupPage[1];
                SetupPage page = new SetupPage(this, pageLabel, 11);
                page.titleVisible = false;
                pages[0] = page;
                pageList = new PageList(pages);
                break;
            }
            case 8: {
                // The picon page alone, for the wizard's picon mode.
                SetupPage[] pages = new SetupPage[1];
                SetupPage page = new SetupPage(this, "Misc", 14);
                page.titleVisible = false;
                pages[0] = page;
                pageList = new PageList(pages);
                break;
            }
            // Every type outside 0 to 6 and 8, negatives included, gets this three-page flow.
            default: {
                // Type 7 lands here as well; numbers 15 to 17 appear in no other type.
                SetupPage[] pages = new SetupPage[3];
                SetupPage page = new SetupPage(this, "Welcome", 15);
                page.titleVisible = false;
                pages[0] = page;
                page = new SetupPage(this, "Setup", 16);
                page.setTitle(R.string.setup_page_setup, true);
                pages[1] = page;
                page = new SetupPage(this, "Connection", 17);
                page.setTitle(R.string.setup_page_connection, true);
                pages[2] = page;
                pageList = new PageList(pages);
                break;
            }
        }

        // Every branch assigns a new PageList, so items is non-null once the constructor returns.
        this.items = pageList;
    }

    /**
     * Copies the pages into a new list on each call, so callers can add or remove entries without
     * touching items; each element is cast to SetupPage on the way.
     */
    public final ArrayList getItems() {
        ArrayList result = new ArrayList();
        PageList pages = this.items;
        if (pages != null) {
            for (Object item : pages) {
                result.add((SetupPage) item);
            }
        }

        return result;
    }

    // Each saved key is matched to the page with that key; that page is then refreshed.
    public final void restoreSelections(Bundle bundle) {
        if (bundle != null) {
            PageList pages = this.items;
            if (pages != null) {
                for (String key : bundle.keySet()) {
                    SetupPage match = null;
                    // The scan restarts from the first page for every key, so if two pages shared
                    // a key the earlier one would win.
                    for (Object item : pages) {
                        SetupPage page = (SetupPage) item;
                        if (page.key.equals(key)) {
                            match = page;
                            break;
                        }
                    }

                    bundle.getBundle(key);
                    match.fragment.refresh();
                }
            }
        }

    }

    /**
     * Depth-first: each child refreshes its own children before the loop moves on; the pages in
     * items are not touched here, and a group with no children does nothing.
     */
    public final void refresh() {
        for (int i = 0; i < this.children.size(); ++i) {
            ((PageGroup) this.children.get(i)).refresh();
        }

    }

}
