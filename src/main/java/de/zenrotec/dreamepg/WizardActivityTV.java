/*
 * Builds both the default and the new-profile wizard slides as PageGroup(7), and always reports
 * profile mode.
 */
package de.zenrotec.dreamepg;

import app.setup.PageGroup;

public class WizardActivityTV extends WizardActivityMaterial {
    @Override
    public final PageGroup createDefaultSlide() {
        return new PageGroup(7);
    }

    @Override
    public final PageGroup createNewProfileSlide() {
        return new PageGroup(7);
    }

    @Override
    public final boolean isProfileMode() {
        return true;
    }
}
