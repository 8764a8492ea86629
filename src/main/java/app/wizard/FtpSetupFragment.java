/*
 * Wizard page for the receiver's FTP settings used for picons. bindView fills the fields from
 * SettingsStore, falling back to the internal host and password, sizes the host and password
 * fields from the screen width and enables the FTP fields to match the FTP checkbox. onNext saves
 * the entries and either continues the wizard at once or, with FTP on, starts a ConnectionTestTask
 * whose result decides whether it goes on. onBack steps back one or two slides depending on the
 * data update setting, and both navigation methods always return false.
 */
package app.wizard;

import app.dialog.CheckChangeListener;

import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.vectordrawable.animated.messages.plmmCQFQJD;

import com.heinrichreimersoftware.materialintro.view.FadeableViewPager;

import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.WizardActivityMaterial;

import app.base.BaseFragment;
import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.ui5.SettingsStore;

public class FtpSetupFragment extends BaseFragment {
    /**
     * Static view of the last bound page; setFtpFieldsEnabled and onNext read it, so bindView must
     * have run first.
     */
    public static View rootView;

    /**
     * Turns the five FTP text fields on or off together; bindView calls it with the FTP checkbox
     * state.
     */
    public static void setFtpFieldsEnabled(boolean z) {
        EditText editText = rootView.findViewById(R.id.edittext_host_ftp);
        EditText editText2 = rootView.findViewById(R.id.edittext_portftp);
        EditText editText3 = rootView.findViewById(R.id.edittext_user_ftp);
        EditText editText4 = rootView.findViewById(R.id.edittext_picon_dir);
        EditText editText5 = rootView.findViewById(R.id.edittext_password_ftp);
        editText.setEnabled(z);
        editText2.setEnabled(z);
        editText3.setEnabled(z);
        editText5.setEnabled(z);
        editText4.setEnabled(z);
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.wizard_ftp;
    }

    @Override
    public final boolean onNext() {
        EditText editText = rootView.findViewById(R.id.edittext_host_ftp);
        EditText editText2 = rootView.findViewById(R.id.edittext_password_ftp);
        EditText editText3 = rootView.findViewById(R.id.edittext_portftp);
        EditText editText4 = rootView.findViewById(R.id.edittext_user_ftp);
        EditText editText5 = rootView.findViewById(R.id.edittext_picon_dir);
        CheckBox checkBox = rootView.findViewById(R.id.check_usepicons);
        CheckBox checkBox2 = rootView.findViewById(R.id.check_download);
        CheckBox checkBox3 = rootView.findViewById(R.id.check_ftp);
        // With picons off, ftp_disabled is set only while setup_complete is still false, and none
        // of the field entries are saved.
        if (!checkBox.isChecked()) {
            SettingsStore.getInstance(getMainActivity());
            if (!SettingsStore.noBackupPrefs.getBoolean("setup_complete", false)) {
                SettingsStore.getInstance(getMainActivity()).setBoolean("ftp_disabled", true);
            }
            SettingsStore.getInstance(getMainActivity()).setBoolean("check_usepicons", false);
            ((WizardActivityMaterial) getMainActivity()).runSetup();
        } else {
            SettingsStore.getInstance(getMainActivity()).setBoolean("check_usepicons", true);
            SettingsStore.getInstance(getMainActivity()).setBoolean("download_picons", checkBox2.isChecked());
            SettingsStore.getInstance(getMainActivity()).setString("edittext_host_ftp", editText.getText().toString().trim());
            SettingsStore.getInstance(getMainActivity()).setString("edittext_portftp", editText3.getText().toString().trim());
            SettingsStore.getInstance(getMainActivity()).setString("edittext_user_ftp", editText4.getText().toString().trim());
            // Password and picon directory are stored untrimmed, unlike host, port and user.
            SettingsStore.getInstance(getMainActivity()).setString("edittext_password_ftp", editText2.getText().toString());
            SettingsStore.getInstance(getMainActivity()).setString(plmmCQFQJD.WWfwSAmbWIvXrEW, editText5.getText().toString());
            // With FTP on, the wizard continues only from ConnectionTestTask.onPostExecute once
            // both checks pass; a failure while starting the task is swallowed and the page stays
            // where it is.
            if (checkBox3.isChecked()) {
                SettingsStore.getInstance(getMainActivity()).setBoolean("ftp_disabled", false);
                SettingsStore.getInstance(getMainActivity()).setBoolean("use_receiver", true);
                try {
                    getMainActivity();
                    AppHelper appHelper = AppHelper.getInstance(getMainActivity());
                    AppCompatActivity activity = getMainActivity();
                    appHelper.getClass();
                    ProgressDialog dialog = AppHelper.showProgressDialog(R.string.progress_connect, activity, R.style.DialogStyleCurrent);
                    // The task receives the progress dialog and dismisses it when the check ends.
                    new ConnectionTestTask(this, dialog).executeOnExecutor(AppHelper.getInstance(getContext()).getThreadPool(0), new String[0]);
                } catch (Exception unused) {
                }
            } else {
                SettingsStore.getInstance(getMainActivity()).setBoolean("use_receiver", false);
                ((WizardActivityMaterial) getMainActivity()).runSetup();
            }
        }
        return false;
    }

    @Override
    public final boolean onBack() {
        // check_dataupdate decides whether the previous slide is the data update page: if so move
        // back one slide, otherwise jump back two. Example: with it off, currentSlide 3 becomes 1,
        // and 1 is clamped to 0; swiping right is then turned off.
        if (SettingsStore.getInstance(getMainActivity()).getBoolean2("check_dataupdate", true)) {
            WizardActivityMaterial activity = getWizardActivity();
            // backward is set before goToPage and forward after it; keep that order.
            activity.getSlide(WizardActivityMaterial.currentSlide).backward = true;
            activity.goToPage(activity.pager.getCurrentItem() - 1);
            activity.getSlide(WizardActivityMaterial.currentSlide).forward = false;
        } else {
            WizardActivityMaterial wizardActivity = getWizardActivity();
            FadeableViewPager fadeableViewPager = wizardActivity.pager;
            if (fadeableViewPager != null) {
                WizardActivityMaterial.currentSlide -= 2;
                if (WizardActivityMaterial.currentSlide < 0) {
                    WizardActivityMaterial.currentSlide = 0;
                }
                fadeableViewPager.setCurrentItem(WizardActivityMaterial.currentSlide);
                fadeableViewPager.setSwipeRightEnabled(false);
            }
        }
        return false;
    }

    @Override
    public final void bindView(View view) {
        rootView = view;
        DreamEPGConnection.getInstance().resources = getAppResources();
        EditText editText = rootView.findViewById(R.id.edittext_host_ftp);
        // The host falls back to the internal host when no FTP host is stored.
        editText.setText(SettingsStore.getInstance(getMainActivity()).getString2("edittext_host_ftp", SettingsStore.getInstance(getMainActivity()).getString2("edittext_host_internal", "")));
        EditText editText2 = rootView.findViewById(R.id.edittext_password_ftp);
        editText2.requestFocus();
        rootView = view;
        int h = getScreenWidth();
        EditText editText3 = rootView.findViewById(R.id.edittext_portftp);
        EditText editText4 = rootView.findViewById(R.id.edittext_user_ftp);
        EditText editText5 = rootView.findViewById(R.id.edittext_picon_dir);
        CheckBox checkBox = rootView.findViewById(R.id.check_usepicons);
        CheckBox checkBox2 = rootView.findViewById(R.id.check_download);
        CheckBox checkBox3 = rootView.findViewById(R.id.check_ftp);
        ViewGroup.LayoutParams layoutParams = editText.getLayoutParams();
        double d = (double) h;
        // Example: a screen width of 1080 gives the host field 756 and the password field 540.
        layoutParams.width = Double.valueOf(0.7d * d).intValue();
        editText2.getLayoutParams().width = Double.valueOf(d * 0.5d).intValue();
        // The listener is attached before the stored state is restored, so a restored change
        // reaches it; setFtpFieldsEnabled below covers the case where setChecked changes nothing
        // and no callback fires.
        checkBox3.setOnCheckedChangeListener(new CheckChangeListener(this, 2));
        checkBox.setChecked(SettingsStore.getInstance(getMainActivity()).getBoolean2("check_usepicons", true));
        checkBox2.setChecked(SettingsStore.getInstance(getMainActivity()).getBoolean2("download_picons", true));
        checkBox3.setChecked(SettingsStore.getInstance(getMainActivity()).getBoolean2("use_receiver", false));
        setFtpFieldsEnabled(checkBox3.isChecked());
        editText.setText(SettingsStore.getInstance(getMainActivity()).getString2("edittext_host_ftp", SettingsStore.getInstance(getMainActivity()).getString2("edittext_host_internal", "")));
        // Defaults are port 21, user 'root' and /usr/share/enigma2/picon; the password falls back
        // to the internal password.
        editText3.setText(SettingsStore.getInstance(getMainActivity()).getString2("edittext_portftp", "21"));
        editText4.setText(SettingsStore.getInstance(getMainActivity()).getString2("edittext_user_ftp", "root"));
        editText2.setText(SettingsStore.getInstance(getMainActivity()).getString2("edittext_password_ftp", SettingsStore.getInstance(getMainActivity()).getString2("edittext_password_internal" , "")));
        editText5.setText(SettingsStore.getInstance(getMainActivity()).getString2("edittext_picon_dir", "/usr/share/enigma2/picon"));
    }
}
