/*
 * Wizard step that shows the data-policy text in a WebView and takes consent through a checkbox.
 * bindView must run first: it keeps the root view that onNext later searches, styles the page and
 * pre-checks the box. onNext saves the box state and lets the wizard advance only when the box is
 * ticked. onAction posts a purchase request event.
 */
package app.ui4;

import app.epg.AppHelper;
import app.epg.ui.CancelDismissListener;
import app.ui5.AdManager;
import app.ui5.SettingsStore;
import app.base.BaseFragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import de.zenrotec.dreamepg.R;

import java.io.IOException;

public class DataPolicyStep extends BaseFragment {
    public View view;

    @Override
    public final int getLayoutRes() {
        return R.layout.wizard_data_policy;
    }

    @Override
    public final void onAction() {
        // Hands the event name PURCHASE_REQUESTED with a null value to AppHelper.runInBackground;
        // nothing else happens on this step.
        AppHelper.getInstance(BaseFragment.getCurrentActivity()).runInBackground(null, "PURCHASE_REQUESTED");
    }

    @Override
    public final boolean onNext() {
        // Consent is requested before the checkbox is read, so it runs even when the step then
        // refuses to advance.
        AdManager.getInstance().requestConsent(BaseFragment.getCurrentActivity(), false, false);
        CheckBox checkBox = (CheckBox) this.view.findViewById(R.id.checkbox);
        AppHelper appHelper = AppHelper.getInstance(BaseFragment.getCurrentActivity());
        AppCompatActivity activity = BaseFragment.getCurrentActivity();
        boolean isChecked = checkBox.isChecked();
        appHelper.getClass();
        // The box state is saved whether ticked or not, so an unticked box records false before
        // the dialog appears.
        SettingsStore.getInstance(activity).setBoolean(AppHelper.isDreamPlayer ? "data_policy_consent" : "data_policy_checked", isChecked);
        if (!checkBox.isChecked()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseFragment.getCurrentActivity(), R.style.Theme_DreamEPG_Dialog_Wizard);
            builder.setTitle(R.string.data_policy_declined_title);
            builder.setMessage(R.string.data_policy_declined_message);
            builder.setPositiveButton(R.string.dialog_confirm, new CancelDismissListener(6));
            // A failure to show the dialog is ignored; the step still returns false and the wizard
            // does not advance.
            try {
                builder.create().show();
            } catch (Exception exception) {
            }
            return false;
        }
        return true;
    }

    @Override
    public final void bindView(View paramView) {
        this.view = paramView;
        WebView webView = paramView.findViewById(R.id.listWebview);
        webView.setBackgroundColor(AppHelper.getInstance(BaseFragment.getCurrentActivity()).resolveColor(BaseFragment.getWizard(), R.color.data_policy_background));

        // If building or loading the page throws IllegalStateException, the WebView is left
        // without content and the checkbox is still set up below.
        try {
            // The text colour is always white; the background starts as #3f51b5 and becomes
            // #2d5b81 when either isDebug or isDreamPlayer is set.
            String color = "#3f51b5";

            if (AppHelper.getInstance(BaseFragment.getCurrentActivity()).isDebug) {
                color = "#2d5b81";
            } else {
                if (AppHelper.getInstance(BaseFragment.getCurrentActivity()).isDreamPlayer) {
                    color = "#2d5b81";
                }
            }

            // The style string is passed into loadLicenseHtml; with a null base URL the WebView
            // uses about:blank as the page's base.
            webView.loadDataWithBaseURL(null, AppHelper.getInstance(BaseFragment.getCurrentActivity()).loadLicenseHtml(BaseFragment.getCurrentActivity(), "background-color:" + color + ";color:#ffffff", SettingsStore.getInstance(null).getBoolean2("564E6916225CB52D17A77B9D2C58AF65CC773271B44BB895A3F286FADD8A40611F60EB6278802A19880BBD421E440BB9", false)), "text/html", "utf-8", null);
        } catch (IllegalStateException exception) {
        }

        CheckBox checkBox = paramView.findViewById(R.id.checkbox);
        AppHelper appHelper = AppHelper.getInstance(BaseFragment.getCurrentActivity());
        AppCompatActivity activity = BaseFragment.getCurrentActivity();
        appHelper.getClass();
        // Pre-checking here means onNext, which reads the same box, passes without a new tap when
        // isDataPolicyAccepted already returns true.
        boolean bool = AppHelper.isDataPolicyAccepted(activity);

        checkBox.setChecked(bool);
    }
}
