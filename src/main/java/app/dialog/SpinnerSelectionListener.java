/*
 * Dispatches spinner selections for several screens by mode. Mode 0 toggles a rule row between its
 * text field and day spinner. Modes 1 and 2 switch the app language from a setup or wizard page
 * and restart the app. Mode 3 checks a chosen external app on the stream settings page, and any
 * other mode runs device actions picked from a navigation activity's action spinner. Target and
 * secondary are untyped and cast per mode, so the constructor arguments must match what each mode
 * casts them to.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import adapters.SpinnerOptionsAdapter;
import androidx.exifinterface.media.a;
import app.base.BaseFragment;
import app.epg.AppHelper;
import app.tasks.ChangePowerTask;
import app.tasks.TaskManager;
import app.ui4.SetupPage;
import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;
import app.wizard.LanguageBackupPage;
import app.wizard.StreamSettingsFragment;
import de.zenrotec.dreamepg.MainActivityPlayer;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final Object secondary;
    public final Object target;

    /**
     * Argument order matters here: obj becomes target and obj2 becomes secondary.
     */
    public SpinnerSelectionListener(int i, Object obj, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.secondary = obj2;
    }

    private final void ignoreFirst(AdapterView adapterView) {
    }

    private final void ignoreFifth(AdapterView adapterView) {
    }

    private final void ignoreFourth(AdapterView adapterView) {
    }

    private final void ignoreSecond(AdapterView adapterView) {
    }

    private final void ignoreThird(AdapterView adapterView) {
    }

    /**
     * Mode 0 constructor, used by ScheduleRulesDialogFragment.createRow; secondary is the day
     * spinner and target is the text field.
     */
    public SpinnerSelectionListener(Spinner spinner, EditText editText) {
        this.mode = 0;
        this.secondary = spinner;
        this.target = editText;
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        switch (this.mode) {
        }
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        switch (this.mode) {
            case 0:
                EditText editText = (EditText) this.target;
                Spinner spinner = (Spinner) this.secondary;
                // Position 3 is the day rule type, matching the checks in createRow and
                // collectRules.
                if (i == 3) {
                    spinner.setVisibility(View.VISIBLE);
                    editText.setVisibility(View.GONE);
                    return;
                }
                spinner.setVisibility(View.GONE);
                editText.setVisibility(View.VISIBLE);
                return;
            case 1:
                // Positions 1 to 9 map to language codes; position 0 and any higher position give
                // de.
                String str = i == 1 ? "en" : i == 2 ? "fr" : i == 3 ? "it" : i == 4 ? "pt" : i == 5 ? "pl" : i == 6 ? "es" : i == 7 ? "nl" : i == 8 ? "ru" : i == 9 ? "sk" : "de";
                // A spinner also reports its initial selection. If secondary already equals the
                // chosen code, nothing happens, so no restart is triggered.
                if (!str.equals(this.secondary)) {
                    ((SetupPage) this.target).getClass();
                    SettingsStore.getInstance(BaseFragment.getAppContext()).setString("language_id", str);
                    // Every listed code passes "0"; only codes that are not listed, here en and
                    // sk, reach the final branch, which passes "1".
                    if ("de".equals(str)) {
                        a.p("time_format", "0");
                    } else if ("it".equals(str)) {
                        a.p("time_format", "0");
                    } else if ("fr".equals(str)) {
                        a.p("time_format", "0");
                    } else if ("pt".equals(str)) {
                        a.p("time_format", "0");
                    } else if ("pl".equals(str)) {
                        a.p("time_format", "0");
                    } else if ("es".equals(str)) {
                        a.p("time_format", "0");
                    } else if ("nl".equals(str)) {
                        a.p("time_format", "0");
                    } else if ("ru".equals(str)) {
                        a.p("time_format", "0");
                    } else {
                        a.p("time_format", "1");
                    }
                    // The restart comes only after both setting calls above have run.
                    AppHelper.restartApp(BaseFragment.getAppContext());
                    return;
                }
                return;
            case 2:
                String str2 = i == 1 ? "en" : i == 2 ? "fr" : i == 3 ? "it" : i == 4 ? "pt" : i == 5 ? "pl" : i == 6 ? "es" : i == 7 ? "nl" : i == 8 ? "ru" : i == 9 ? "sk" : "de";
                if (!str2.equals(this.secondary)) {
                    ((LanguageBackupPage) this.target).getClass();
                    SettingsStore.getInstance(BaseFragment.getAppContext()).setString("language_id", str2);
                    if ("de".equals(str2)) {
                        a.p("time_format", "0");
                    } else if ("it".equals(str2)) {
                        a.p("time_format", "0");
                    } else if ("fr".equals(str2)) {
                        a.p("time_format", "0");
                    } else if ("pt".equals(str2)) {
                        a.p("time_format", "0");
                    } else if ("pl".equals(str2)) {
                        a.p("time_format", "0");
                    } else if ("es".equals(str2)) {
                        a.p("time_format", "0");
                    } else if ("nl".equals(str2)) {
                        a.p("time_format", "0");
                    } else if ("ru".equals(str2)) {
                        a.p("time_format", "0");
                    } else if ("sk".equals(str2)) {
                        a.p("time_format", "0");
                    } else {
                        a.p("time_format", "1");
                    }
                    // Unlike mode 1, this restarts straight into MainActivityPlayer.
                    AppHelper.restartWithActivity(BaseFragment.getAppContext(), MainActivityPlayer.class);
                    return;
                }
                return;
            case 3:
                // The two arrays are parallel: a display label and its id share the same index.
                String[] stringArray = ((StreamSettingsFragment) this.target).getAppResources().getStringArray(R.array.local_app_array);
                String[] stringArray2 = ((StreamSettingsFragment) this.target).getAppResources().getStringArray(R.array.local_app_ids_array);
                String str3 = stringArray[i];
                int length = stringArray.length;
                String str4 = "";
                int i2 = 0;
                // The loop finds the first entry equal to the chosen label and takes the id at
                // that index; i2 always equals i3. With unique labels, the result is simply the id
                // at position i.
                for (int i3 = 0; i3 < length; i3++) {
                    if (stringArray[i3].equals(str3)) {
                        str4 = stringArray2[i2];
                        break;
                    }
                    i2++;
                }
                // Positions 0 to 2 are never checked. For any later entry that is not installed
                // and is neither Ask nor System, an alert shows its id and the spinner falls back
                // to position 1. The installed check is given the label, not the id.
                if (i > 2 && !AppHelper.getInstance(BaseFragment.getAppContext()).isPackageInstalled(str3) && !"Ask".equals(str3) && !"System".equals(str3)) {
                    AppHelper.showAlertWithArg(BaseFragment.getAppContext(), str4);
                    ((Spinner) this.secondary).setSelection(1);
                    return;
                }
                return;
            default:
                // Action spinner: position 0 is a placeholder, and the adapter's mode decides what
                // positions 1 and up mean.
                Spinner spinner2 = (Spinner) this.secondary;
                BaseNavigationActivity baseNavigationActivity = (BaseNavigationActivity) this.target;
                // For adapter modes 0 and 1, position 1 queues a ChangePowerTask whose argument
                // equals the adapter mode. Positions 2 to 5 open device dialogs 3, 4, 2 and 5,
                // passing the chosen item's text.
                if (i > 0 && ((SpinnerOptionsAdapter) spinner2.getAdapter()).mode == 0) {
                    if (i == 1) {
                        TaskManager.getInstance(baseNavigationActivity).addTask(new ChangePowerTask(0));
                    } else if (i == 2) {
                        baseNavigationActivity.showDeviceMessageDialog(3, spinner2.getSelectedItem().toString());
                    } else if (i == 3) {
                        baseNavigationActivity.showDeviceMessageDialog(4, spinner2.getSelectedItem().toString());
                    } else if (i == 4) {
                        baseNavigationActivity.showDeviceMessageDialog(2, spinner2.getSelectedItem().toString());
                    } else if (i == 5) {
                        baseNavigationActivity.showDeviceMessageDialog(5, spinner2.getSelectedItem().toString());
                    }
                } else if (i > 0 && ((SpinnerOptionsAdapter) spinner2.getAdapter()).mode == 1) {
                    if (i == 1) {
                        TaskManager.getInstance(baseNavigationActivity).addTask(new ChangePowerTask(1));
                    } else if (i == 2) {
                        baseNavigationActivity.showDeviceMessageDialog(3, spinner2.getSelectedItem().toString());
                    } else if (i == 3) {
                        baseNavigationActivity.showDeviceMessageDialog(4, spinner2.getSelectedItem().toString());
                    } else if (i == 4) {
                        baseNavigationActivity.showDeviceMessageDialog(2, spinner2.getSelectedItem().toString());
                    } else if (i == 5) {
                        baseNavigationActivity.showDeviceMessageDialog(5, spinner2.getSelectedItem().toString());
                    }
                } else if (i > 0 && (((SpinnerOptionsAdapter) spinner2.getAdapter()).mode == -1 || ((SpinnerOptionsAdapter) spinner2.getAdapter()).mode == 2)) {
                    if (i == 1) {
                        baseNavigationActivity.showProfileSelector();
                    } else if (i == 2) {
                        baseNavigationActivity.showDeviceMessageDialog(5, spinner2.getSelectedItem().toString());
                    }
                }
                // The item text is read before this reset. Resetting to the placeholder lets the
                // same action be chosen again, because picking the item that is already selected
                // reports no new selection.
                spinner2.setSelection(0);
                return;
        }
    }
}
