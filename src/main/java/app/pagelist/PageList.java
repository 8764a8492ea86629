package app.pagelist;

import java.util.ArrayList;

import app.page.SetupPage;

/**
 * The pages of one setup flow, in the order they are shown.
 */
public final class PageList extends ArrayList {
    public PageList(SetupPage... pages) {
        super(pages.length);
        for (SetupPage page : pages) {
            add(page);
        }
    }
}
