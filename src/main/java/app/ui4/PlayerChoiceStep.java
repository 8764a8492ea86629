/*
 * Wizard step that turns one of four radio buttons into a value from 0 to 3 in the static
 * WizardActivityPlayer.counter. bindView keeps the root view for onNext and sets the new-profile
 * flag when the wizard is not in profile mode.
 */
package app.ui4;

import android.view.View;
import android.widget.RadioButton;

import app.base.BaseFragment;

import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.WizardActivityMaterial;
import de.zenrotec.dreamepg.WizardActivityPlayer;

public class PlayerChoiceStep extends BaseFragment {
    public View view;

    @Override
    public final int getLayoutRes() {
        return R.layout.wizard_player_choice;
    }

    @Override
    public final void onAction() {
    }

    @Override
    public final boolean onNext() {
        // Buttons are tested in order and the first ticked one decides; with none ticked counter
        // keeps its old value, and the step always lets the wizard advance.
        if (((RadioButton) this.view.findViewById(R.id.radioButton)).isChecked()) {
            WizardActivityPlayer.counter = 0;
        } else if (((RadioButton) this.view.findViewById(R.id.radioButton2)).isChecked()) {
            WizardActivityPlayer.counter = 1;
        } else if (((RadioButton) this.view.findViewById(R.id.radioButton3)).isChecked()) {
            WizardActivityPlayer.counter = 2;
        } else if (((RadioButton) this.view.findViewById(R.id.radioButton7)).isChecked()) {
            WizardActivityPlayer.counter = 3;
        }
        return true;
    }


    @Override
    public final void bindView(View view) {
        this.view = view;
        BaseFragment.getWizard();
        BaseFragment.getWizard();
        // The OR keeps the flag true once set, so calling bindView again never clears it.
        WizardActivityMaterial.newProfileFlag = WizardActivityMaterial.newProfileFlag || !BaseFragment.getWizard().isProfileMode();
    }
}
