/*
 * Opens a dialog when its preference is clicked, chosen by the mode given at construction: mode 0
 * opens the tag editor, mode 1 a tag info alert, and any other mode the recording path picker.
 * Both dialog fragments get the fragment's activity before show and are shown under their own tags
 * on the fragment's manager.
 */
package app.ui5;

import de.zenrotec.dreamepg.R;

import android.app.FragmentManager;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AlertDialog;

import app.dialog.LocationTreeDialog;
import app.dialog.TagsDialog;
import app.epg.AppHelper;

/**
 * Opens the tag editor (mode 0), an info dialog (mode 1) or the recording path
 * dialog (any other mode) when the preference is clicked.
 */
public final class DialogOpenListener implements Preference.OnPreferenceClickListener {
  public final PreferenceFragment fragment;
  public final int mode;

  public DialogOpenListener(final PreferenceFragment fragment, final int mode) {
    this.mode = mode;
    this.fragment = fragment;
  }

  /* (non-Javadoc)
   * @see android.preference.Preference.OnPreferenceClickListener#onPreferenceClick(android.preference.Preference)
   */

  @Override
  public boolean onPreferenceClick(final Preference preference) {
    switch (mode) {
      case 0:
        final TagsDialog tagsDialog = new TagsDialog();
        tagsDialog.activity = fragment.getActivity();
        tagsDialog.show(fragment.getFragmentManager(), "fragment_tag_editor");
        break;
      case 1:
        final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), AppHelper.getInstance(fragment.getActivity()).getThemeResId());
        builder.setTitle(R.string.tags_info_title);
        builder.setMessage(R.string.tags_info_message);
        // A null listener makes the confirm button only dismiss the alert.
        builder.setPositiveButton(R.string.dialog_confirm, null);
        builder.show();
        break;
      default:
        final FragmentManager fragmentManager = fragment.getFragmentManager();
        final LocationTreeDialog locationDialog = new LocationTreeDialog();
        locationDialog.activity = fragment.getActivity();
        locationDialog.show(fragmentManager, "fragment_recordingpath_dialog");
    }
    // Returning false reports the click as not handled, so the preference's own click handling
    // still runs.
    return false;
  }
}
