// Stand-in for material-intro (com.heinrichreimersoftware:material-intro, not served by any registry): the builder of a fragment slide.
package slides;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class PageSlideBuilder {
    public Fragment fragment;
    public int background;
    public int titleRes;
    public String tag;
    public boolean forwardEnabled = true;
    public boolean backwardEnabled = true;
    public View.OnClickListener clickHandler;
}
