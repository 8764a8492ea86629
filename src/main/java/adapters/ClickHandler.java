/*
 * Handles a click by casting the stored target by a numeric kind fixed at construction and running
 * the matching action. Kinds 0 and 1 toggle the checkbox of a list row holder, so a click on a
 * title goes through the same change listener as a tap on the box. Kind 2 records a service's
 * checked state in a shared selection map. Other kinds open dialogs or activities, or finish
 * widget configuration screens by saving choices and returning the widget id. The rest start a
 * background import or forward to a fragment, dialog or page. The target's type must match the
 * kind, or the cast throws ClassCastException.
 */
package adapters;

import de.zenrotec.dreamepg.R;

import app.base.BaseFragment;
import app.bouquet.BouquetDetailFragment;
import app.bouquet.SearchServiceAdapter;
import app.channels.BouquetListFragment;
import app.channels.ChannelPickerDialog;
import app.dialog.PlayerOptionsDialog;
import app.epg.AppHelper;
import app.epg3.EpgEditDialog;
import app.epg3.EpgListFragment;
import app.iptv.model.ServiceItem;
import app.ui5.ActivityHost;
import app.ui5.ActivityDialogFragment;
import app.epg4.SearchEditorFragment;
import app.epg.ui.BouquetFragment;
import app.ui4.SatIpWizardStep;
import app.page.SetupPage;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RemoteViews;

import com.android.billingclient.api.Zb.gcQpmsJQoMKbbr;
import com.github.clans.fab.FloatingActionMenu;

import de.zenrotec.dreamepg.WizardActivityPlayer;
import de.zenrotec.dreamepg.widget.stream.StreamButtonsWidgetConfigurePlayer;
import de.zenrotec.dreamepg.widget.stream.StreamButtonsWidgetFullProviderPlayer;
import de.zenrotec.dreamepg.widget.stream.StreamWidgetConfigurePlayer;
import de.zenrotec.dreamepg.widget.stream.StreamWidgetProviderPlayer;

public final class ClickHandler implements View.OnClickListener
{
    /**
     * Chooses the branch in onClick; nothing checks that it matches the target's type.
     */
    public final int kind;
    /**
     * The object the action works on, such as a row holder, fragment, dialog, activity or wizard
     * page.
     */
    public final Object target;

    public ClickHandler(Object target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view)
    {
        Object source = target;
        switch (kind)
        {
        // Any kind not listed below, including negative values, is treated as a wizard slide; a
        // slide without content makes the click a no-op.
        default:
            SetupPage action = (SetupPage) source;
            // Both branches of this inner switch make the same call, so kind 8 behaves like every
            // other page kind.
            switch (action.kind)
            {
            default:
                if (action.getContent() != null)
                    action.getContent().onAction();
                return;
            case 8:
                if (action.getContent() != null)
                    action.getContent().onAction();
                return;
            }
        case 0:
            CompoundButton checkBox = ((adapters.RowHolder) source).checkBox;
            // setChecked notifies the checkbox's change listener, so this toggle goes through the
            // same handler as a direct tap.
            checkBox.setChecked(!checkBox.isChecked());
            return;
        case 1:
            checkBox = ((ExtendedRowHolder) source).checkBox;
            checkBox.setChecked(!checkBox.isChecked());
            return;
        case 2:
            // Here the clicked view is the checkbox itself and it has already flipped, so its new
            // state is read.
            boolean isChecked = ((CheckBox) view).isChecked();
            ServiceItem serviceItem = (ServiceItem) source;
            // The shared static map is keyed by the service reference, so repeated checks of one
            // service leave a single entry.
            if (isChecked)
                SearchServiceAdapter.selectedIds.put(serviceItem.getRef(), Boolean.TRUE);
            else
                SearchServiceAdapter.selectedIds.remove(serviceItem.getRef());
            return;
        case 3:
            ((BouquetDetailFragment) source).showServiceEditor();
            return;
        case 4:
            PlayerOptionsDialog.refreshPlayer((PlayerOptionsDialog) source);
            return;
        case 5:
            EpgListFragment epgListFragment = (EpgListFragment) source;
            int action2 = EpgListFragment.DEFAULT_MODE;
            epgListFragment.getClass();
            // A new dialog in non-editing mode is shown with this fragment as owner. Any exception
            // while setting it up or showing it ends the click without a message.
            EpgEditDialog epgDialog = new EpgEditDialog(0);
            try
            {
                epgDialog.owner = epgListFragment;
                epgDialog.editing = false;
                epgDialog.title = "EPG";
                epgDialog.show(epgListFragment.getFragmentManager(), "fragment_epg_dialog");
                return;
            }
            catch (Exception ex)
            {
                return;
            }
        case 6:
            BouquetListFragment bouquetListFragment = (BouquetListFragment) source;
            int action3 = BouquetListFragment.DEFAULT_POSITION;
            bouquetListFragment.getClass();
            // The picker gets the fragment's activity before it is shown. If showing throws, the
            // click ends without feedback.
            ChannelPickerDialog channelFragment = new ChannelPickerDialog(0);
            channelFragment.activity = bouquetListFragment.getActivity();
            try
            {
                channelFragment.show(bouquetListFragment.getActivity().getFragmentManager(), "fragment_add_fav");
                return;
            }
            catch (Exception ex)
            {
                return;
            }
        case 7:
            BouquetFragment bouquetFragment = (BouquetFragment) source;
            // The target variable is reused to hold the intent, and both extras are set to true.
            source = new Intent(bouquetFragment.getActivity(), WizardActivityPlayer.class);
            ((Intent) source).putExtra("NewProfile", true);
            ((Intent) source).putExtra("ProfileMode", true);
            bouquetFragment.startActivity((Intent) source);
            ((FloatingActionMenu) bouquetFragment.rootView.findViewById(R.id.fabMenu)).close(false);
            return;
        case 12:
            // Acts only when the shared current request has maxResults equal to 3; any other value
            // makes the click do nothing.
            if (SearchEditorFragment.currentRequest.maxResults == 3)
                SearchEditorFragment.sendErrorsToSearch((SearchEditorFragment) source);
            return;
        case 14:
            // When a.r() returns false, only a dialog is shown: nothing is saved and the
            // configuration screen stays open.
            boolean hasPermission = androidx.exifinterface.media.a.r();
            StreamButtonsWidgetConfigurePlayer configurePlayer = (StreamButtonsWidgetConfigurePlayer) source;
            if (!hasPermission)
            {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(configurePlayer, AppHelper.getInstance(configurePlayer).getThemeResource());
                builder.setTitle(R.string.premium_feature_title);
                builder.setMessage(R.string.premium_widget_message);
                builder.setPositiveButton(R.string.dialog_confirm, null);
                Dialog alertDialog = builder.create();
                try
                {
                    // A failure to show the dialog is logged rather than thrown.
                    alertDialog.show();
                }
                catch (Exception ex)
                {
                    AppHelper.logException("Exception", ex);
                }
            }
            else
            {
                int appWidgetID = configurePlayer.appWidgetId;
                String bouquetRef = configurePlayer.adapter.getItem(configurePlayer.playerSpinner.getSelectedItemPosition());
                String quality = (String) configurePlayer.qualitySpinner.getSelectedItem();
                // Settings go into a preferences file under keys suffixed with the widget id, so
                // each widget instance keeps its own values. commit writes synchronously before
                // the broadcast below.
                SharedPreferences.Editor prefs = configurePlayer.getSharedPreferences("de.zenrotec.dreamepg.widget.stream.StreamButtonsWidgetProvider", 0).edit();
                prefs.putString("stream_btn_bq" + appWidgetID, bouquetRef);
                // The second key comes from a constant and is also suffixed with the widget id.
                prefs.putString(gcQpmsJQoMKbbr.trAJTRtKU + appWidgetID, quality);
                prefs.commit();
                Intent intent = new Intent(configurePlayer, StreamButtonsWidgetFullProviderPlayer.class);
                intent.setAction("de.zenrotec.dreamepg.widget.streambuttons.CONFIGURATION_CHANGED");
                intent.putExtra("id", configurePlayer.appWidgetId);
                configurePlayer.sendBroadcast(intent);
                AppWidgetManager rv = AppWidgetManager.getInstance(configurePlayer);
                int resource = R.layout.widget_stream_buttons;
                // The layout follows the selected value: "12", "9", "6" or "3" pick the matching
                // widget_stream_buttons variant, so "9" gives widget_stream_buttons_9. Any other
                // value keeps the base layout.
                if ("12".equals(configurePlayer.qualitySpinner.getSelectedItem()))
                    resource = R.layout.widget_stream_buttons_12;
                else
                {
                    if ("9".equals(configurePlayer.qualitySpinner.getSelectedItem()))
                        resource = R.layout.widget_stream_buttons_9;
                    else
                    {
                        if ("6".equals(configurePlayer.qualitySpinner.getSelectedItem()))
                            resource = R.layout.widget_stream_buttons_6;
                        else
                        {
                            if ("3".equals(configurePlayer.qualitySpinner.getSelectedItem()))
                                resource = R.layout.widget_stream_buttons_3;
                        }
                    }
                }
                RemoteViews views = new RemoteViews(configurePlayer.getPackageName(), resource);
                rv.updateAppWidget(configurePlayer.appWidgetId, views);
                // The widget host adds the widget only on RESULT_OK carrying the appWidgetId
                // extra, after which the activity closes.
                Intent resultValue = new Intent();
                resultValue.putExtra("appWidgetId", configurePlayer.appWidgetId);
                configurePlayer.setResult(Activity.RESULT_OK, resultValue);
                configurePlayer.finish();
            }
            return;
        case 15:
            hasPermission = androidx.exifinterface.media.a.r();
            StreamWidgetConfigurePlayer configurePlayer2 = (StreamWidgetConfigurePlayer) source;
            if (!hasPermission)
            {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(configurePlayer2, AppHelper.getInstance(configurePlayer2).getThemeResource());
                builder.setTitle(R.string.premium_feature_title);
                builder.setMessage(R.string.premium_widget_message);
                builder.setPositiveButton(R.string.dialog_confirm, null);
                Dialog alertDialog = builder.create();
                try
                {
                    alertDialog.show();
                }
                catch (Exception ex)
                {
                    AppHelper.logException("Exception", ex);
                }
            }
            else
            {
                int appWidgetID = configurePlayer2.appWidgetId;
                ServiceSpinnerAdapter adapter = configurePlayer2.adapter;
                int pos = configurePlayer2.playerSpinner.getSelectedItemPosition();
                String sref = "";
                // A selected position beyond the entries leaves sref empty, which is then stored
                // as "CURRENT".
                if (pos >= 0 && adapter.entries.size() > pos)
                    sref = (String) adapter.entries.get(pos);
                SharedPreferences.Editor prefs = configurePlayer2.getSharedPreferences("de.zenrotec.dreamepg.widget.stream.StreamWidgetProviderPlayer", 0).edit();
                // A null entry in entries is stored as "CURRENT" too.
                if (sref == null || sref.length() == 0)
                    sref = "CURRENT";
                // The value is stored per widget id, so several stream widgets can each keep a
                // different service.
                prefs.putString("stream_svc" + appWidgetID, sref);
                prefs.commit();
                Intent intent = new Intent(configurePlayer2, StreamWidgetProviderPlayer.class);
                intent.setAction("de.zenrotec.dreamepg.widget.stream.CONFIGURATION_CHANGED");
                intent.putExtra("id", configurePlayer2.appWidgetId);
                configurePlayer2.sendBroadcast(intent);
                AppWidgetManager rv = AppWidgetManager.getInstance(configurePlayer2);
                int resource = R.layout.widget_stream;
                RemoteViews views = new RemoteViews(configurePlayer2.getPackageName(), resource);
                // Unlike kind 14, a single layout is used whatever was selected.
                rv.updateAppWidget(configurePlayer2.appWidgetId, views);
                Intent resultValue = new Intent();
                resultValue.putExtra("appWidgetId", configurePlayer2.appWidgetId);
                configurePlayer2.setResult(Activity.RESULT_OK, resultValue);
                configurePlayer2.finish();
            }
            return;
        case 17:
            ((SatIpWizardStep) source).getClass();
            // The target is only cast. The background run uses the application context rather than
            // the step itself, with a null first argument.
            AppHelper.getInstance(BaseFragment.getAppContext()).runInBackground(null, "IMPORT_LOCAL_FILE");
            return;
        case 19:
            // Like kind 4, this passes the target to a static helper instead of calling an
            // instance method on it.
            ActivityDialogFragment.updatePlayer((ActivityDialogFragment) source);
            return;
        case 20:
            ((ActivityHost) source).onBackPressed();
            return;
        case 21:
            // The action button of a wizard slide runs the page's action.
            ((SetupPage) source).getContent().onAction();
            return;
        }
    }


}
