/*
 * Wizard page that shows the license text in a WebView and records whether the user ticked the
 * consent checkbox. bindView fills the WebView and sets the checkbox from the stored acceptance
 * state. onNext saves the checkbox state under a key that depends on the build, and while the box
 * is unticked it shows an information dialog and blocks moving on. onAction only posts a
 * PURCHASE_REQUESTED request to the helper's background runner.
 */
package app.wizard;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.epg.AppHelper;
import app.epg.ui.CancelDismissListener;
import app.base.BaseFragment;
import app.ui5.SettingsStore;

import com.google.android.gms.tasks.QR.ikCJgc;

import de.zenrotec.dreamepg.R;

import java.io.IOException;

/**
 * Slide showing the data policy and asking for consent.
 */
public class DataPolicyPage extends BaseFragment {
    @Override
    public final void onAction() {
        AppHelper.getInstance(getHostActivity()).runInBackground(null, "PURCHASE_REQUESTED");
    }

    /**
     * Set in bindView and read again in onNext, so onNext depends on bindView having run first.
     */
    public View rootView;

    @Override
    public final int getLayoutRes() {
        return R.layout.fragment_layout_datapolicy;
    }

    @Override
    public final void bindView(View rootView) {
        this.rootView = rootView;

        final WebView wv = (WebView) rootView.findViewById(R.id.webview);
        // The WebView background is painted with the panel color resolved for the wizard, so it
        // matches the surrounding page.
        wv.setBackgroundColor(AppHelper.getInstance(getHostActivity()).resolveColor(getWizard(), R.color.panel_color));

        try {
            if (!AppHelper.getInstance(getHostActivity()).customBuild) {
                boolean playerBuild = AppHelper.getInstance(getHostActivity()).isDreamPlayer;
            }
            // The boolean passed to loadLicenseHtml is true when any one of the four stored flags
            // is set; every lookup defaults to false, so a missing key counts as unset.
            String data = AppHelper.getInstance(getHostActivity()).loadLicenseHtml(getHostActivity(),
                    "background-color:#2d5b81;color:#ffffff", SettingsStore.getInstance(null).getBoolean2("134E6916225CB52D17A88B9D2C58AF65CC773271B44BB895A3F286FADD8A40611F60EB6278802A19880BBD421E440BB9", false)
                            || SettingsStore.getInstance(null).getBoolean2(ikCJgc.GaLgSYiRMjKqAcw, false)
                            || SettingsStore.getInstance(null).getBoolean2("564E6916225CB52D17A77B9D2C58AF65CC773271B44BB895A3F286FADD8A40611F60EB6278802A19880BBD421E440BB9", false)
                            || SettingsStore.getInstance(null).getBoolean2("777E6916225CB52D17A77B9D2C58AF65CC773271B44BB895A3F286FADD8A40611F60EB6278802A19880BBD421E440BBC", false));

            // The HTML string is loaded directly as UTF-8 text with no base URL, so the page has
            // no origin to resolve relative links against.
            wv.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        } catch (IllegalStateException e) {
        }

        final CheckBox acceptPolicy = (CheckBox) rootView.findViewById(R.id.acceptPolicy);
        // Pre-ticks the box when consent was already given, so coming back to this page keeps the
        // earlier choice.
        acceptPolicy.setChecked(AppHelper.getInstance(getHostActivity()).isDataPolicyAccepted(getHostActivity()));
    }

    @Override
    public final boolean onNext() {
        final CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.acceptPolicy);
        AppHelper helper = AppHelper.getInstance(getHostActivity());
        AppCompatActivity activity = getHostActivity();
        boolean checked = checkBox.isChecked();
        // The state is stored before the check below, so an unticked box also overwrites a
        // previously stored true value.
        SettingsStore.getInstance(activity).setBoolean(helper.isDreamPlayer ? "data_policy_consent" : "data_policy_checked", checked);

        // Without consent an information dialog is shown and onNext() returns false.
        if (!checkBox.isChecked()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getHostActivity(), R.style.Theme_DreamEPG_Dialog_Wizard);
            alert.setTitle(R.string.text_information);
            alert.setMessage(R.string.text_accept_not_text);
            alert.setPositiveButton(R.string.text_close, new CancelDismissListener(9));
            // If showing the dialog throws, the exception is swallowed; onNext still returns
            // false, so the page stays put without an explanation.
            try {
                alert.create().show();
            } catch (Exception e) {
            }
        }

        return checkBox.isChecked();
    }
}
