/*
 * Reacts to a checkbox change in one of three ways, chosen by mode. Mode 0 adds or removes a
 * ServiceEntry in the adapter's map. Mode 1 stores the group's TRUE or FALSE flag in the keyvalue
 * table inside a transaction, posts a background action and requeries the cursor. Any other mode
 * keeps DataUpdateFragment's master checkbox in step with its channel boxes.
 */
package adapters;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import app.base.BaseFragment;
import app.database.IptvDatabase;
import app.epg.AppHelper;
import app.iptv.model.Bouquet;
import app.iptv.model.ServiceEntry;
import app.wizard.DataUpdateFragment;

import java.util.HashMap;
import java.util.Set;

/**
 * The meaning of owner, name and value depends on mode. In modes 0 and 1, owner is cast to
 * CheckableCursorAdapter. In mode 1, value must be a Cursor. In mode 2, name is the master
 * CheckBox and value a View.
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {

    public final Object owner;
    public final Object name;
    public final Object value;
    public final int mode;

    /**
     * The last argument becomes the mode. Any value other than 0 or 1 takes the master-checkbox
     * branch, which needs name to be a CheckBox and value a View.
     */
    public CheckedChangeHandler(SimpleCursorAdapter owner, String name, Object value, int none) {
        this.mode = none;
        this.owner = owner;
        this.name = name;
        this.value = value;
    }

    /**
     * Always mode 2. The appCompatCheckBox argument is not stored.
     */
    public CheckedChangeHandler(DataUpdateFragment owner, CheckBox checkBox, View view, AppCompatCheckBox appCompatCheckBox) {
        this.mode = 2;
        this.owner = owner;

        this.name = checkBox;
        this.value = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Object object = this.owner;
        Object object2 = this.name;
        Object object3 = this.value;
        switch(this.mode) {
            case 0: {
                CheckableCursorAdapter activityDialogFragment = (CheckableCursorAdapter) object;
                object3 = (String)object3;
                object2 = (String)object2;
                // The map key is value followed by name, so value "A" and name "B" give "AB".
                // Checking stores a new entry under that key, replacing any earlier one, and
                // unchecking removes it.
                if(z) {
                    ServiceEntry serviceEntry =  new ServiceEntry();
                    serviceEntry.logoUrl = (String)object2;
                    serviceEntry.key = (String)object3;
                    ((HashMap) activityDialogFragment.data).put((String) object3 + (String) object2, serviceEntry);
                }else
                    ((HashMap) activityDialogFragment.data).remove((String) object3 + (String) object2);
                
            }break;
            case 1: {
                CheckableCursorAdapter dialogFragment = (CheckableCursorAdapter) object;
                object2 = (String)object2;
                // A null name skips the database write, but the cursor is still requeried below.
                if(object2 != null) {
                    // In mode 1 the adapter's data field must hold the activity, which is used to
                    // reach AppHelper and its database.
                    AppCompatActivity activity = (AppCompatActivity) dialogFragment.data;
                    object = AppHelper.getInstance(activity).database;
                    // name must be decimal text, because Integer.valueOf throws
                    // NumberFormatException on anything else.
                    Integer groupKey = Integer.valueOf((String) object2);
                    ((IptvDatabase)object).database.beginTransaction();
                    Object contentValues = new ContentValues();
                    if(z) {
                        ((ContentValues)contentValues).put("value", "TRUE");
                    }else {
                        ((ContentValues)contentValues).put("value", "FALSE");
                    }
                    // The key is written from the parsed Integer, so a name of "07" matches the
                    // row with key "7".
                    StringBuilder selection = new StringBuilder("type= \"IP_GROUPS\" AND key = \"");
                    selection.append(groupKey);
                    String where = selection.append("\"").toString();
                    ((IptvDatabase)object).database.update("keyvalue", (ContentValues)contentValues, where, null);
                    ((IptvDatabase)object).database.setTransactionSuccessful();
                    ((IptvDatabase)object).database.endTransaction();
                    // The action name passed with the group key tells the background work whether
                    // the group was checked or unchecked.
                    if(z) {
                        AppHelper.getInstance(activity).runInBackground((String)object2, "GROUP_SELECTION_CHECKED");
                    }else {
                        AppHelper.getInstance(activity).runInBackground((String)object2, "GROUP_SELECTION_UNCHECKED");
                    }
                }
                ((Cursor)object3).requery();
            }break;
            default: {
                View view = (View) object3;
                CheckBox checkBox = (CheckBox)object2;
                object = (DataUpdateFragment)object;
                // When a channel box is checked, the master is checked too. Its listener is
                // cleared first so that setChecked does not fire it, and bindMasterCheckbox is
                // then called with the view.
                if(z) {
                    if(!checkBox.isChecked()) {
                        checkBox.setOnCheckedChangeListener(null);
                        checkBox.setChecked(true);
                        DataUpdateFragment.bindMasterCheckbox(view);
                    }
                } else {
                    // When a box is unchecked, the master stays checked if any box in channelBoxes
                    // is still checked. For example, one box of three still checked keeps the
                    // master on, and none checked clears it.
                    z = false;
                    for(Bouquet bouquet : (Set<Bouquet>) DataUpdateFragment.channelBoxes.keySet()) {
                        if( ((CheckBox) DataUpdateFragment.channelBoxes.get(bouquet)).isChecked()) {
                            z = true;
                        }
                    }
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setChecked(z);
                    DataUpdateFragment.bindMasterCheckbox(view);
                }
                AppHelper.getInstance(BaseFragment.getAppContext());
                BaseFragment.getAppContext();
            }break;
        }
    }
}
