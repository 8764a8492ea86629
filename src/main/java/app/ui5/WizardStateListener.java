package app.ui5;

import app.base.BaseFragment;
import app.page.SetupPage;
import de.zenrotec.dreamepg.WizardActivityMaterial;
import slideshow.SlideActivity;

/**
 * Told by the wizard when next is pressed on a page that may not go on yet: it asks the page
 * (onNext) and moves the wizard on when the page agrees. A page that answers false stays and moves
 * the wizard itself once its work is done.
 */
public final class WizardStateListener implements SlideActivity.OnNavigationBlockedListener {
    @Override
    public final void onNavigationBlocked(int position, int direction) {
        WizardActivityMaterial wizard = WizardActivityMaterial.getInstance();
        if (wizard == null || direction != DIRECTION_FORWARD) {
            return;
        }
        BaseFragment page = ((SetupPage) WizardActivityMaterial.slideSet.getItems().get(position)).getContent();
        if (page != null && page.onNext()) {
            wizard.nextSlide();
        }
    }
}
