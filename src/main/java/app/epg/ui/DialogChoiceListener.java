/*
 * Handles clicks in several different dialogs through one DialogInterface.OnClickListener, with
 * mode picking the behavior. target is the owning object, and data and extra are per-mode payloads
 * cast when a click arrives. Mode 0 opens the profile wizard for an editable playlist source. Mode
 * 1 applies a chosen service to the current timer, mode 2 adds a device entered by hand, and mode
 * 3 switches the active profile. Mode 4 saves hidden views and any other mode saves hidden menus.
 * The arguments passed to a constructor must match the types its mode casts to, or onClick throws
 * ClassCastException.
 */
package app.epg.ui;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import adapters.ChecklistAdapter;
import app.autotimer2.TimerEditFragment;
import app.autotimer2.TimerSettingsFragment;
import app.base.BaseFragment;
import app.epg.AppHelper;
import app.iptv.model.Credentials;
import app.iptv.model.PlaylistSource;
import app.ui5.ActivityHost;
import app.ui5.BaseNavigationActivity;
import app.ui5.HiddenMenusClickListener;
import app.ui5.HiddenViewsClickListener;
import app.ui5.SettingsStore;
import app.wizard.DeviceScanPage;
import app.wizard.ManualAddDialog;
import de.zenrotec.dreamepg.MainActivityPlayer;
import de.zenrotec.dreamepg.WizardActivityMaterial;
import de.zenrotec.dreamepg.WizardActivityPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DialogChoiceListener implements DialogInterface.OnClickListener
{
    /**
     * Owner of the dialog; its type depends on mode, for example SourceListClickListener in mode 0
     * and BaseNavigationActivity in mode 3.
     */
    public final Object target;
    public final Object data;
    public final Object extra;
    public final int mode;
    
    public DialogChoiceListener(final Object target, final Object data, final Object extra, final int mode) {
        this.mode = mode;
        this.target = target;
        this.data = data;
        this.extra = extra;
    }
    
    /**
     * Profile chooser form: mode is fixed to 3, extra holds the labels shown and data holds one
     * value per label that is passed on when that entry is picked.
     */
    public DialogChoiceListener(final BaseNavigationActivity target, final CharSequence[] extra, final ArrayList data) {
        this.mode = 3;
        this.target = target;
        this.extra = extra;
        this.data = data;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        switch (this.mode) {
            case 0: {
                // In mode 0, data is a Boolean list parallel to the PlaylistSource list in extra,
                // both built by SourceListClickListener, and n is the tapped position; a false
                // flag makes the tap do nothing.
                if ((Boolean)((ArrayList)this.data).get(n)) {
                    final Intent intent2 = new Intent(((SourceListClickListener)this.target).fragment.getActivity(), WizardActivityPlayer.class);
                    intent2.putExtra("ProfileMode", true);
                    // The wizard receives the source's port field as the profile id.
                    intent2.putExtra("ProfileID", ((PlaylistSource)((ArrayList)this.extra).get(n)).port);
                    ((SourceListClickListener)this.target).fragment.startActivity(intent2);
                }
                return;
            }
            case 1: {
                // The index comes from the fragment's selectedIndex, not from n, and must be in
                // range for both lists. data holds the value stored as the timer's streamId and
                // extra holds the label put into the service text view.
                if (((ArrayList)this.data).size() > ((TimerSettingsFragment)this.target).selectedIndex && ((ArrayList)this.extra).size() > ((TimerSettingsFragment)this.target).selectedIndex) {
                    final String extraString = (String)((ArrayList)this.data).get(((TimerSettingsFragment)this.target).selectedIndex);
                    final String extraString2 = (String)((ArrayList)this.extra).get(((TimerSettingsFragment)this.target).selectedIndex);
                    ((TimerSettingsFragment)this.target).findTextView(R.id.dialog_row_service).setText((CharSequence)extraString2);
                    TimerEditFragment.getCurrentTimer().streamId = extraString;
                }
                return;
            }
            case 2: {
                // The first EditText's text becomes the device's user and the second's becomes its
                // password once it is made unique.
                final String string = ((EditText)this.data).getText().toString();
                String string2 = ((EditText)this.extra).getText().toString();
                if (((ManualAddDialog)this.target).scanPage != null) {
                    androidx.exifinterface.media.a.p("DEVICES", string);
                    // Counter appended to the second text when another found device already has
                    // the same password, compared ignoring case. Because it appends to the already
                    // changed text, "box" becomes "box2" and then "box23" if "box2" is taken too.
                    int n2 = 2;
                    // append a counter to the name until no found device uses it
                    outer:
                    while (true) {
                        final CopyOnWriteArrayList<Credentials> devices = DeviceScanPage.foundDevices;
                        for (final Credentials next : devices) {
                            if (string2.equalsIgnoreCase(next.getPassword())) {
                                string2 = string2 + n2;
                                n2++;
                                // After each rename the whole device list is scanned again from
                                // the start.
                                continue outer;
                            }
                        }
                        final Credentials device = new Credentials();
                        device.secure = true;
                        device.connected = false;
                        device.loading = false;
                        device.host = "";
                        device.user = string;
                        // A fixed domain suffix is removed from the stored password.
                        device.password = string2 != null ? string2.replace(".fritz.box", "") : string2;
                        // Any device with the same user is replaced. CopyOnWriteArrayList iterates
                        // over a snapshot, so removing inside this loop does not throw.
                        for (final Credentials next3 : devices) {
                            if (next3.user.equals(device.user)) {
                                devices.remove(next3);
                            }
                        }
                        // The new device goes first, the checklist adapter is rebuilt over the
                        // changed list, and the wizard moves on when the current activity is
                        // WizardActivityMaterial.
                        devices.add(0, device);
                        DeviceScanPage.deviceAdapter = new ChecklistAdapter(BaseFragment.getCurrentActivity(), devices);
                        if (BaseFragment.getCurrentActivity() instanceof WizardActivityMaterial) {
                            ((WizardActivityMaterial)BaseFragment.getCurrentActivity()).nextSlide();
                        }
                        return;
                    }
                }
                return;
            }
            case 3: {
                // The last entry stands for no profile: the profile is marked dirty, the subtitle
                // shows profile_not_selected, and PROFILE_CHANGED is sent instead of a change
                // request.
                if (n == ((CharSequence[])this.extra).length - 1) {
                    SettingsStore.getInstance((BaseNavigationActivity)this.target).profileDirty = true;
                    if (((BaseNavigationActivity)this.target).getSupportActionBar() != null) {
                        ((BaseNavigationActivity)this.target).getSupportActionBar().setSubtitle((CharSequence)((BaseNavigationActivity)this.target).getString(R.string.profile_not_selected));
                        ((BaseNavigationActivity)this.target).selectSpinnerProfile();
                    }
                    AppHelper.getInstance((BaseNavigationActivity)this.target).runInBackground(((BaseNavigationActivity)this.target).getString(R.string.profile_not_selected), "PROFILE_CHANGED");
                    return;
                }
                if (((BaseNavigationActivity)this.target).getSupportActionBar() != null) {
                    ((BaseNavigationActivity)this.target).getSupportActionBar().setSubtitle((CharSequence)null);
                    ((BaseNavigationActivity)this.target).selectSpinnerProfile();
                }
                SettingsStore.getInstance((BaseNavigationActivity)this.target).profileDirty = false;
                // Any other entry clears the dirty flag, activates the profile at index n and
                // sends data[n] with PROFILE_CHANGE_REQUESTED.
                SettingsStore.getInstance((BaseNavigationActivity)this.target).setActiveProfileByIndex(n);
                AppHelper.getInstance((BaseNavigationActivity)this.target).runInBackground(((ArrayList)this.data).get(n), "PROFILE_CHANGE_REQUESTED");
                return;
            }
            case 4: {
                // extra holds the checked state of each entry; unchecked entries are stored as
                // their index. Example: three views with flags {true, false, true} store {"1"}.
                final LinkedHashSet<String> set = new LinkedHashSet<String>();
                for (int i = 0; i < ((String[])this.data).length; ++i) {
                    if (!((boolean[])this.extra)[i]) {
                        set.add(String.valueOf(i));
                    }
                }
                // The previous set is read before it is overwritten, so the comparison below can
                // detect a change.
                final Iterable set2 = SettingsStore.requireInstance().getStringSet2("hidden_views", new HashSet<String>());
                SettingsStore.requireInstance().setStringSet("hidden_views", set);
                // The app restarts into MainActivityPlayer only when the joined old and new sets
                // differ as text.
                if (!TextUtils.join((CharSequence)",", set2).equals(TextUtils.join((CharSequence)",", set))) {
                    final Activity activity = ((HiddenViewsClickListener)this.target).fragment.getActivity();
                    ((ActivityHost)((HiddenViewsClickListener)this.target).fragment.getActivity()).getClass();
                    AppHelper.restartWithActivity(activity, MainActivityPlayer.class);
                }
                return;
            }
            default: {
                // Unlike mode 4, hidden menus are stored by their names from data rather than by
                // index.
                final LinkedHashSet<String> set3 = new LinkedHashSet<String>();
                for (int j = 0; j < ((String[])this.data).length; ++j) {
                    if (!((boolean[])this.extra)[j]) {
                        set3.add(((String[])this.data)[j]);
                    }
                }
                final Iterable set4 = SettingsStore.requireInstance().getStringSet2("hidden_menus", new HashSet<String>());
                SettingsStore.requireInstance().setStringSet("hidden_menus", set3);
                if (!TextUtils.join((CharSequence)",", set4).equals(TextUtils.join((CharSequence)",", set3))) {
                    final Activity activity = ((HiddenMenusClickListener)this.target).fragment.getActivity();
                    ((ActivityHost)((HiddenMenusClickListener)this.target).fragment.getActivity()).getClass();
                    AppHelper.restartWithActivity(activity, MainActivityPlayer.class);
                }
                return;
            }
        }
    }
}
