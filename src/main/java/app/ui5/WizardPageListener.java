/*
 * Keeps the wizard's static currentSlide in step with the ViewPager and shows the selected slide's
 * fragment view; scroll callbacks are ignored.
 */
package app.ui5;

import androidx.viewpager.widget.ViewPager;

import de.zenrotec.dreamepg.WizardActivityMaterial;

public final class WizardPageListener implements ViewPager.OnPageChangeListener {
    public final WizardActivityMaterial wizard;

    public WizardPageListener(WizardActivityMaterial wizardActivityMaterial) {
        this.wizard = wizardActivityMaterial;
    }

    public final void onPageScrollStateChanged(int i) {
    }

    public final void onPageScrolled(int i, float f, int i2) {
    }

    public final void onPageSelected(int i) {
        WizardActivityMaterial.currentSlide = i;
        // Negative positions are stored as 0, but getSlide still receives the original index.
        if (i < 0) {
            WizardActivityMaterial.currentSlide = 0;
        }
        WizardActivityMaterial wizardActivityMaterial = this.wizard;
        wizardActivityMaterial.showCurrentSlide(wizardActivityMaterial.getSlide(i).fragment.getView());
    }
}
