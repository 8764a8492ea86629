// Stand-in for material-intro (com.heinrichreimersoftware:material-intro, not served by any registry): a slide showing a fragment. forward and backward say whether the intro may leave it to the next or
// the previous slide.
package slides;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class PageSlide {
    public final Fragment fragment;
    public final int background;
    public final int titleRes;
    public final String tag;
    public final View.OnClickListener clickHandler;
    public boolean forward;
    public boolean backward;

    public PageSlide(PageSlideBuilder builder) {
        this.fragment = builder.fragment;
        this.background = builder.background;
        this.titleRes = builder.titleRes;
        this.tag = builder.tag;
        this.clickHandler = builder.clickHandler;
        this.forward = builder.forwardEnabled;
        this.backward = builder.backwardEnabled;
    }
}
