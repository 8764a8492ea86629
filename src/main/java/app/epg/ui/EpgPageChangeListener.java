/*
 * Keeps BouquetFragment in step with its ViewPager. Each page selection stores the selected page,
 * moves pageAdapter to it, refreshes the page when BouquetFragment.needsRefresh says so, and shows
 * the current bouquet's title or a fixed fallback.
 */
package app.epg.ui;

import androidx.viewpager.widget.ViewPager;

import app.epg.AppHelper;
import app.wrapper.constants.StringConstants;

public final class EpgPageChangeListener implements ViewPager.OnPageChangeListener
{
    public final BouquetFragment BF;
    
    public EpgPageChangeListener(final BouquetFragment bf) {
        this.BF = bf;
    }
    
    @Override
    public final void onPageScrollStateChanged(final int n) {
    }
    
    @Override
    public final void onPageScrolled(final int n, final float n2, final int n3) {
    }
    
    @Override
    public final void onPageSelected(final int n) {
        AppHelper.log("Page selected " + n, false, false, false);
        // Stored one higher than the pager index: page 0 is saved as 1.
        BouquetFragment.selectedPage = n + 1;
        this.BF.pageAdapter.setCurrentItem(n, true);
        if (BouquetFragment.needsRefresh(n)) {
            this.BF.pageAdapter.refreshCurrent(true);
        }
        this.BF.titleView.setText((CharSequence)((this.BF.getCurrentBouquet() != null) ? this.BF.getCurrentBouquet().bouquetTitle : StringConstants.NO_BOUQUET_TITLE));
    }
}
