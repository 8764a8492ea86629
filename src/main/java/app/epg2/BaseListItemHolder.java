/*
 * Abstract EpgPagerAdapter subclass that adds no members; its constructor passes the activity,
 * fragment and mode straight to the parent.
 */
package app.epg2;

import app.epg2.EpgPagerAdapter;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;

public abstract class BaseListItemHolder extends EpgPagerAdapter {

    public BaseListItemHolder(BaseNavigationActivity activity, DreamFragment dreamFragment, int mode) {
        super(activity, dreamFragment, mode);

    }

}
