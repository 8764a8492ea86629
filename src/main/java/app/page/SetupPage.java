package app.page;

import app.base.BaseFragment;
import app.setup.PageGroup;
import app.ui4.DataPolicyStep;
import app.ui4.GroupSelectionPage;
import app.ui4.PlayerChoiceStep;
import app.ui4.SatIpWizardStep;
import app.ui4.SourcePage;
import app.wizard.DataPolicyPage;
import app.wizard.DataUpdateFragment;
import app.wizard.DataUpdateFragment2;
import app.wizard.DeviceSavePage;
import app.wizard.DeviceScanPage;
import app.wizard.FtpSettingsFragment;
import app.wizard.FtpSetupFragment;
import app.wizard.InfoFragment;
import app.wizard.LanguageBackupPage;
import app.wizard.NetworkFragment;
import app.wizard.ProfileSetupPage;
import app.wizard.StreamSettingsFragment;

/**
 * One page of a setup flow: its key, its kind (which page it shows) and the label of its action
 * button. The page content is made on first use and kept, so every call of getContent returns
 * the same page.
 */
public final class SetupPage {
    /**
     * The flow the page belongs to.
     */
    public final PageGroup fragment;
    public final String key;
    public final int kind;
    /**
     * Label of the slide's action button; shown only while titleVisible is set.
     */
    public int titleRes;
    public boolean titleVisible = true;
    public int iconRes;
    public BaseFragment content;

    public SetupPage(PageGroup group, String key, int kind) {
        this.fragment = group;
        this.key = key;
        this.kind = kind;
    }

    public final void setTitle(int titleRes, boolean visible) {
        this.titleRes = titleRes;
        this.titleVisible = visible;
    }

    public final BaseFragment getContent() {
        if (this.content == null) {
            this.content = createContent(this.kind);
        }
        return this.content;
    }

    /**
     * Kinds 0 to 5 are the player wizard's pages, 6 to 14 the receiver wizard's and 15 to 17 the
     * TV-device wizard's; any other kind has no content.
     */
    public static BaseFragment createContent(int kind) {
        switch (kind) {
            case 0:
                return new DataPolicyStep();
            case 1:
                return new PlayerChoiceStep();
            case 2:
                return new SatIpWizardStep();
            case 3:
                return new SourcePage();
            case 4:
                return new GroupSelectionPage();
            case 5:
                return new app.ui4.SetupPage();
            case 6:
                return new ProfileSetupPage();
            case 7:
                return new DataPolicyPage();
            case 8:
                return new LanguageBackupPage();
            case 9:
                return new NetworkFragment();
            case 10:
                return new FtpSettingsFragment();
            case 11:
                return new StreamSettingsFragment();
            case 12:
                return new DataUpdateFragment2();
            case 13:
                return new DataUpdateFragment();
            case 14:
                return new FtpSetupFragment();
            case 15:
                return new InfoFragment();
            case 16:
                return new DeviceScanPage();
            case 17:
                return new DeviceSavePage();
            default:
                return null;
        }
    }
}
