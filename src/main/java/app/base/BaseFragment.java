package app.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.epg.AppHelper;
import de.zenrotec.dreamepg.WizardActivityMaterial;
import slides.PageSlide;

/**
 * A page of the setup wizards. The wizard shows the page's layout in the slide fragment of its
 * slide and drives the page through the slots below; the page itself is not added to a fragment
 * manager, so it reaches its activity and resources through the running wizard, never through its
 * own context.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * The slide that shows this page, set by the wizard when it builds its slides.
     */
    public PageSlide page;

    /**
     * The running wizard; null when none is open.
     */
    public static WizardActivityMaterial getWizard() {
        return WizardActivityMaterial.getInstance();
    }

    public static WizardActivityMaterial getWizardActivity() {
        return getWizard();
    }

    /**
     * The activity the pages run in: the running wizard.
     */
    public static AppCompatActivity getCurrentActivity() {
        return getWizard();
    }

    public static AppCompatActivity currentActivity() {
        return getCurrentActivity();
    }

    public static AppCompatActivity getHostActivity() {
        return getCurrentActivity();
    }

    public static AppCompatActivity getMainActivity() {
        return getCurrentActivity();
    }

    public static AppCompatActivity getAppActivity() {
        return getCurrentActivity();
    }

    public static AppCompatActivity getAppContext() {
        return getCurrentActivity();
    }

    /**
     * Dialogs are built on the activity, so they take its window and theme.
     */
    public static AppCompatActivity getDialogContext() {
        return getCurrentActivity();
    }

    public final Resources getAppResources() {
        return getCurrentActivity().getResources();
    }

    public final Resources getResourcesContext() {
        return getAppResources();
    }

    public final Resources getResourceContext() {
        return getAppResources();
    }

    public final Resources getPageResources() {
        return getAppResources();
    }

    public final Context getHostContext() {
        return getCurrentActivity();
    }

    public final Context getPageContext() {
        return getCurrentActivity();
    }

    public final int getScreenWidth() {
        return AppHelper.getInstance(getCurrentActivity()).getScreenWidth();
    }

    public final int getScreenHeight() {
        return AppHelper.getInstance(getCurrentActivity()).getScreenHeight();
    }

    /**
     * The layout the wizard inflates for this page.
     */
    public abstract int getLayoutRes();

    /**
     * Called each time the page's view is shown, to fill it and attach its listeners.
     */
    public void bindView(View view) {
    }

    /**
     * Called when the user asks for the next page. True lets the wizard move on; a page that
     * returns false stays, and moves the wizard itself once its work is done.
     */
    public boolean onNext() {
        return true;
    }

    /**
     * Called when the user goes back from this page. True lets the wizard go back one page; false
     * means the page has moved the wizard itself.
     */
    public boolean onBack() {
        return true;
    }

    /**
     * The page's own action, started by the action button of its slide.
     */
    public void onAction() {
    }
}
