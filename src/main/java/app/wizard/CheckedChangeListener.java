/*
 * Listens to a checkbox in one of two ways, fixed by which constructor built it and recorded in
 * kind. In kind 0 it passes the auth panel and the checked state to the owning NetworkFragment's
 * setAuthFieldsVisible, then moves focus to one of two text fields. In kind 1 it enables or
 * disables four text fields together to match the checked state. The same four view fields are
 * reused in both modes, so what they hold depends on kind.
 */
package app.wizard;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.epg.AppHelper;
import app.base.BaseFragment;

final public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 when built with a NetworkFragment owner and 1 when built with four text fields;
     * onCheckedChanged treats any value other than 0 as the enable/disable case.
     */
    public final int kind;
    public final EditText firstField;
    public final EditText secondField;
    /**
     * thirdView and fourthView are typed broadly enough for both modes: in kind 0 they hold the
     * panel and the owner, in kind 1 two more EditTexts, and onCheckedChanged casts them back to
     * match.
     */
    public final View thirdView;
    public final Object fourthView;

    public CheckedChangeListener(NetworkFragment owner, View fieldsContainer, EditText username, EditText password) {
        kind = 0;
        fourthView = owner;
        thirdView = fieldsContainer;
        firstField = username;
        secondField = password;
    }

    public CheckedChangeListener(EditText username, EditText alternativePassword, EditText password, EditText rootPassword) {
        kind = 1;
        firstField = username;
        secondField = alternativePassword;
        thirdView = password;
        fourthView = rootPassword;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                {
                    final View authPanel = this.thirdView;
                    ((NetworkFragment) this.fourthView).setAuthFieldsVisible(authPanel, isChecked);
                    // Focus goes to the first field when the helper's neverPurchased flag is set,
                    // and to the second field otherwise.
                    if (AppHelper.getInstance(BaseFragment.getHostActivity()).neverPurchased) {
                        this.firstField.requestFocus();
                    } else {
                        this.secondField.requestFocus();
                    }
                    break;
                }
            default:
                EditText rootPasswordField = (EditText) this.fourthView;
                EditText passwordField = (EditText) this.thirdView;
                View alternativePasswordField = this.secondField;
                final View usernameField = this.firstField;

                // All four fields follow the checked state together, so unchecking the box
                // disables every one of them.
                if (!isChecked) {
                    usernameField.setEnabled(false);
                    alternativePasswordField.setEnabled(false);
                    passwordField.setEnabled(false);
                    rootPasswordField.setEnabled(false);
                } else {
                    usernameField.setEnabled(true);
                    alternativePasswordField.setEnabled(true);
                    passwordField.setEnabled(true);
                    rootPasswordField.setEnabled(true);
                }
                break;
        }
    }
}
