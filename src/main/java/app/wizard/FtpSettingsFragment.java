/*
 * Wizard page for optional FTP access: bindView fills the host, port, user and password fields
 * from stored settings and wires the enable checkbox, and onNext writes the values back. With FTP
 * enabled, onNext cleans the host, saves all four values and starts a background settings task
 * instead of advancing. With FTP off, it only records the disabled flag and moves to the next
 * slide. The page registers itself as a property change listener in bindView and unregisters in
 * onDestroyView, so those two calls must stay paired.
 */
package app.wizard;

import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.media3.common.text.messages.IYHQkMiujUIM;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import adapters.SettingsAsyncTask;
import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.ui5.SettingsStore;
import de.zenrotec.dreamepg.R;
import app.base.BaseFragment;

public class FtpSettingsFragment extends BaseFragment implements PropertyChangeListener {

  /**
   * Static so onNext can reach the views. It holds whichever view bindView saw last, so
   * onNext must not run before that.
   */
  public static View rootView;

  /**
   * Every path returns false. With FTP unchecked, this method advances the wizard itself through
   * nextSlide. With FTP checked, it stores the values and starts a connection test instead of
   * advancing.
   */
  @Override
  public final boolean onNext() {
    EditText editHost = (EditText) rootView.findViewById(R.id.edit_host);
    EditText editPassword = (EditText) rootView.findViewById(R.id.edit_password);
    EditText editPort = (EditText) rootView.findViewById(R.id.edit_port);
    EditText editUser = (EditText) rootView.findViewById(R.id.edit_user);
    CheckBox enableFtp = (CheckBox) rootView.findViewById(R.id.enable_ftp);

    // FTP unchecked: store the flag and continue
    if (BaseFragment.getWizardActivity().isProfileMode() && !enableFtp.isChecked()) {
      SettingsStore.getInstance(BaseFragment.getAppActivity()).setBoolean("ftp_disabled", true);
      BaseFragment.getWizardActivity().nextSlide();
      return false;
    }

    // Store the FTP settings and test the connection
    if (enableFtp.isChecked()) {
      if (editHost.getText().toString().contains("http://") || editHost.getText().toString().contains("https://") || editHost.getText().toString().contains("ftp://")) {
        editHost.setText(editHost.getText().toString().replace("http://", "").replace("https://", "").replace("ftp://", "").trim());

      }

      // Everything from the first colon on is cut off unless the host contains both square
      // brackets. So "box.lan:21" becomes "box.lan", while a bracketed address such as "[fe80::1]"
      // is kept.
      if ((!editHost.getText().toString().contains("[") || !editHost.getText().toString().contains("]")) && editHost.getText().toString().contains(":")) {
        editHost.setText(editHost.getText().toString().substring(0, editHost.getText().toString().indexOf(":")));
      }

      SettingsStore.getInstance(BaseFragment.getAppActivity()).setBoolean("ftp_disabled", !enableFtp.isChecked());
      // Host and port lose all spaces, the user name is only trimmed, and the password is stored
      // exactly as typed.
      SettingsStore.getInstance(BaseFragment.getAppActivity()).setString("edittext_host_ftp", editHost.getText().toString().replace(" ", "").trim());
      SettingsStore.getInstance(BaseFragment.getAppActivity()).setString("edittext_portftp", editPort.getText().toString().replace(" ", "").trim());
      SettingsStore.getInstance(BaseFragment.getAppActivity()).setString("edittext_user_ftp", editUser.getText().toString().trim());
      SettingsStore.getInstance(BaseFragment.getAppActivity()).setString("edittext_password_ftp", editPassword.getText().toString());

      BaseFragment.getAppActivity();
      final ProgressDialog mProgressDialog = AppHelper.getInstance(BaseFragment.getAppActivity()).createProgressDialog(BaseFragment.getAppActivity(), R.string.wait_please_long);

      // The task runs on pool 0 with no arguments. onNext returns before it finishes, so any step
      // after the test is left to that task.
      SettingsAsyncTask as = new SettingsAsyncTask(this, this, mProgressDialog);
      as.executeOnExecutor(AppHelper.getInstance(getContext()).getThreadPool(0), new String[0]);
    } else {
      SettingsStore.getInstance(BaseFragment.getAppActivity()).setBoolean("ftp_disabled", !enableFtp.isChecked());
      BaseFragment.getWizardActivity().nextSlide();
    }

    return false;
  }

  @Override
  public final int getLayoutRes() {
    return R.layout.wizard_fragment4_material;
  }

  @Override
  public final void bindView(View view) {
    rootView = view;
    AppHelper.getInstance(BaseFragment.getAppActivity()).addListener(this);

    DreamEPGConnection.getInstance().resources = getResourceContext();

    int screenWidth = getScreenWidth();

    EditText editHost = (EditText) rootView.findViewById(R.id.edit_host);
    EditText editPassword = (EditText) rootView.findViewById(R.id.edit_password);
    EditText editPort = (EditText) rootView.findViewById(R.id.edit_port);
    EditText editUser = (EditText) rootView.findViewById(R.id.edit_user);
    CheckBox enableFtp = (CheckBox) rootView.findViewById(R.id.enable_ftp);

    // Max Layout size
    ViewGroup.LayoutParams mLayoutParams = editHost.getLayoutParams();
    // Widths are set on the existing layout params; with a screen width of 1080, the host field
    // gets 756 and the password field 540.
    mLayoutParams.width = Double.valueOf(screenWidth * 0.7d).intValue();

    mLayoutParams = editPassword.getLayoutParams();
    mLayoutParams.width = Double.valueOf(screenWidth * 0.5d).intValue();

    enableFtp.setVisibility(View.VISIBLE);

    // The listener is attached before setChecked so that restoring the stored state runs it.
    // CompoundButton calls it only when the state actually changes, which is why the fields are
    // also enabled explicitly below.
    enableFtp.setOnCheckedChangeListener(new CheckedChangeListener(editHost, editPort, editUser, editPassword));

    // ftp_disabled defaults to true, so with nothing stored the box starts unchecked.
    enableFtp.setChecked(!SettingsStore.getInstance(BaseFragment.getAppActivity()).getBoolean2("ftp_disabled", true));

    editHost.setEnabled(enableFtp.isChecked());
    editPort.setEnabled(enableFtp.isChecked());
    editUser.setEnabled(enableFtp.isChecked());
    editPassword.setEnabled(enableFtp.isChecked());

    // Host and password fall back to the internal host and password, then to a fixed constant;
    // port and user default to "21" and "root".
    editHost.setText(SettingsStore.getInstance(BaseFragment.getAppActivity()).getString2("edittext_host_ftp", SettingsStore.getInstance(BaseFragment.getAppActivity()).getString2("edittext_host_internal", IYHQkMiujUIM.TjdxOnx)));
    editPort.setText(SettingsStore.getInstance(BaseFragment.getAppActivity()).getString2("edittext_portftp", "21"));
    editUser.setText(SettingsStore.getInstance(BaseFragment.getAppActivity()).getString2("edittext_user_ftp", "root"));
    editPassword.setText(SettingsStore.getInstance(BaseFragment.getAppActivity()).getString2("edittext_password_ftp", SettingsStore.getInstance(BaseFragment.getAppActivity()).getString2("edittext_password_internal", IYHQkMiujUIM.TjdxOnx)));

    // Caption
    TextView txtCaption = (TextView) rootView.findViewById(R.id.txtCaption);

    // The alternative caption is used only in profile mode with a non-zero active profile id.
    if (BaseFragment.getWizardActivity().isProfileMode() && SettingsStore.getInstance(BaseFragment.getAppActivity()).activeProfileId != 0) {
      txtCaption.setText(getResourceContext().getString(R.string.wizard_ftpcaption2));
    } else {
      txtCaption.setText(getResourceContext().getString(R.string.wizard_ftpcaption));
    }

    editPassword.requestFocus();

  }

  @Override
  public final void onDestroyView() {
    // Undoes the addListener call in bindView before the view is torn down.
    AppHelper.getInstance(BaseFragment.getAppActivity()).removeChangeListener(this);
    super.onDestroyView();

  }

  @Override
  public final void propertyChange(PropertyChangeEvent event) {
  }
}
