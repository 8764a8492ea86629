package slides;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import app.epg.AppHelper;

/**
 * The fragment of a wizard slide. It inflates the layout given in its arguments, in the given
 * theme, keeps the view under the slide's name and tells the wizard (WIZARD_FRAGMENT_CREATED)
 * that the view is there, so the wizard binds the page to it.
 */
public class SlideFragment extends Fragment {
    public static final String ARGUMENT_LAYOUT_RES = "com.heinrichreimersoftware.materialintro.SimpleFragment.ARGUMENT_LAYOUT_RES";
    public static final String ARGUMENT_THEME_RES = "com.heinrichreimersoftware.materialintro.SimpleFragment.ARGUMENT_THEME_RES";

    /**
     * The last view made for each slide name (the class name of the slide's page).
     */
    public static final HashMap cachedViews = new HashMap();

    /**
     * The slide's name, from the "name" argument.
     */
    public String tag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.tag = getArguments() != null ? getArguments().getString("name") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        int layoutRes = arguments != null ? arguments.getInt(ARGUMENT_LAYOUT_RES) : 0;
        int themeRes = arguments != null ? arguments.getInt(ARGUMENT_THEME_RES) : 0;
        if (layoutRes == 0) {
            return null;
        }
        LayoutInflater themedInflater = inflater;
        if (themeRes != 0) {
            themedInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), themeRes));
        }
        return themedInflater.inflate(layoutRes, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cachedViews.put(this.tag, view);
        AppHelper.getInstance(getActivity()).runInBackground(this, "WIZARD_FRAGMENT_CREATED");
    }
}
