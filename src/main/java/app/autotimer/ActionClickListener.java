/*
 * Routes the row and button clicks of many dialogs through one DialogInterface.OnClickListener,
 * whose integer kind picks the action. The picker classes pass themselves as owner and their
 * ArrayAdapter as target. Kinds 0 to 5 then write the chosen row's label into the owner's display
 * field and map the row position to a value on the shared ChannelList.autoTimer. Other kinds read
 * an EditText or dialog checkboxes and queue work on TaskManager, TaskManager2 or a thread pool,
 * or edit the timer of a TimerEditFragment.
 */
package app.autotimer;

import de.zenrotec.dreamepg.R;

import app.iptv.model.AutoTimerName;
import app.iptv.model.Bouquet;
import app.iptv.model.ServiceEntry;
import app.iptv.model.ServiceItem;

import app.dialog.BaseDialogFragment;
import app.dialog.ChannelOptionsDialog;
import app.dialog.ChannelSettingsDialog;
import app.dialog.ConfirmDialog;
import app.dialog.CustomSearchDialog;
import app.dialog.DeleteDataTask;
import app.dialog.EditTextDialog;
import app.dialog.InputDialog;
import app.dialog.IntInputDialog;
import app.dialog.MovieDirDialog;
import app.dialog.ProgressUpdateDialog;
import app.dialog.RecordingDialog;
import app.dialog.ReloadChannelsTask;
import app.dialog.TagsDialog;
import app.dialog.TextInputDialog;

import app.epg.AppHelper;
import app.epg4.SearchEditorFragment;
import app.epg4.SearchTermPicker;
import app.autotimer2.OptionChoiceClickListener;
import app.autotimer2.PathPickerFragment;
import app.autotimer2.TimerEditFragment;
import app.autotimer2.TitleChoiceClickListener;
import app.channels.ChannelPickerDialog;
import app.settings.BouquetManager;
import app.tasks.AddFavoriteJob;
import app.tasks.AddMarkerTask;
import app.tasks.CreateFolderTask;
import app.tasks.MovieRenameTask;
import app.tasks.ProgramTask;
import app.tasks.RenameTask;
import app.tasks.SaveTagsTask;
import app.tasks.StandbyCheckTask;
import app.tasks.StartupTask;
import app.tasks.SupportMailTask;
import app.tasks.TaskManager;
import app.tasks.TaskManager2;
import app.ui3.DreamFragment;
import app.ui3.TagEditorDialogFragment;
import app.ui5.SettingsStore;

import adapters.BackgroundTask;
import adapters.CheckableCursorAdapter;
import adapters.ChecklistAdapter;
import adapters.SpinnerSourceAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// Shared click handler for many dialogs; the kind selects which action runs.
public final class ActionClickListener implements DialogInterface.OnClickListener {
   /**
    * Selects the branch in onClick. Values 0 through 28 each have their own case; any other value
    * falls to the default branch, which expects an OptionChoiceClickListener owner.
    */
   public final int kind;
   /**
    * What the action reads from or acts on, usually the dialog's list adapter or EditText. Each
    * kind casts it to the type it expects, so a wrong pairing throws ClassCastException on click.
    */
   public final Object target;
   /**
    * The object whose fields or views the action updates, usually the one that built the listener;
    * in kind 24 it carries the mail text instead.
    */
   public final Object owner;

   /**
    * Builds a listener for any kind; the caller must pair the kind with the owner and target types
    * that case casts to.
    */
   public ActionClickListener(int kind, Object owner, Object target) {
      this.kind = kind;
      this.owner = owner;
      this.target = target;
   }

   /**
    * Shortcut for kind 24: the activity becomes the target and the message the owner, matching the
    * casts in that case.
    */
   public ActionClickListener(Activity activity, String message) {
      this.kind = 24;
      this.target = activity;
      this.owner = message;
   }

   /**
    * position is the row index from the dialog's adapter. Every case returns after its own action,
    * so no case falls through into the next.
    */
   @Override
   public final void onClick(DialogInterface dialogInterface, int position) {
      switch (this.kind) {
         // Rows 0 to 4 map to the afterEvent strings default, standby, shutdown, none and auto, so
         // row 2 sets shutdown; any other row only updates the label.
         case 0:
            ((PowerModePicker) this.owner).display.setText((CharSequence) ((ArrayAdapter) this.target).getItem(position));
            if (position == 0) {
               ChannelList.autoTimer.setAfterEvent("default");
               return;
            }

            if (position == 1) {
               ChannelList.autoTimer.setAfterEvent("standby");
               return;
            }

            if (position == 2) {
               ChannelList.autoTimer.setAfterEvent("shutdown");
               return;
            }

            if (position == 3) {
               ChannelList.autoTimer.setAfterEvent("none");
               return;
            }

            if (position == 4) {
               ChannelList.autoTimer.setAfterEvent("auto");
               return;
            }

            return;
         // Row 0 picks ISO8859-15 and row 1 UTF-8; this order must match the options array the
         // EncodingPicker was built with.
         case 1:
            ((EncodingPicker) this.owner).display.setText((CharSequence) ((ArrayAdapter) this.target).getItem(position));
            if (position == 0) {
               ChannelList.autoTimer.encoding = "ISO8859-15";
               return;
            }

            if (position == 1) {
               ChannelList.autoTimer.encoding = "UTF-8";
               return;
            }

            return;
         // Row 0 makes the search case sensitive and row 1 insensitive; other rows only change the
         // label.
         case 2:
            ((CaseSensitivePicker) this.owner).display.setText((CharSequence) ((ArrayAdapter) this.target).getItem(position));
            if (position == 0) {
               ChannelList.autoTimer.searchCase = "sensitive";
               return;
            }

            if (position == 1) {
               ChannelList.autoTimer.searchCase = "insensitive";
               return;
            }

            return;
         // Row 0 stores an empty searchType, row 1 exact and row 2 description.
         case 3:
            ((SearchModePicker) this.owner).display.setText((CharSequence) ((ArrayAdapter) this.target).getItem(position));
            if (position == 0) {
               ChannelList.autoTimer.searchType = "";
               return;
            }

            if (position == 1) {
               ChannelList.autoTimer.searchType = "exact";
               return;
            }

            if (position == 2) {
               ChannelList.autoTimer.searchType = "description";
               return;
            }

            return;
         // Only row 0 disables the auto timer; every other row, not just row 1, enables it.
         case 4:
            ((YesNoPicker) this.owner).display.setText((CharSequence) ((ArrayAdapter) this.target).getItem(position));
            if (position == 0) {
               ChannelList.autoTimer.enabled = false;
               return;
            }

            ChannelList.autoTimer.enabled = true;
            return;
         case 5:
            ((ItemPicker) this.owner).display.setText((CharSequence) ((ArrayAdapter) this.target).getItem(position));
            // The row index itself is stored, so picking row 2 sets avoidDuplicateDescription to
            // 2; reordering the options changes the stored values.
            ChannelList.autoTimer.avoidDuplicateDescription = position;
            return;
         // Stores the typed text through setFirstValue, then asks the settings fragment to redraw
         // the first field; case 7 does the same for the second value.
         case 6:
            ChannelList.autoTimer.setFirstValue(((EditText) this.target).getText().toString());
            ((FirstValueDialogClickListener) this.owner).settingsFragment.refreshFirst();
            return;
         case 7:
            ChannelList.autoTimer.setSecondValue(((EditText) this.target).getText().toString());
            ((SecondValueDialogClickListener) this.owner).settingsFragment.refreshSecond();
            return;
         // Keeps the third and fourth values linked: the typed third value is stored, the fourth
         // is derived, both are saved and both fields redraw. Case 9 runs the same steps starting
         // from the fourth value.
         case 8: {
            AutoTimer settings = ChannelList.autoTimer;
            settings.thirdValue = ((EditText) this.target).getText().toString();
            settings.fourthValue = settings.deriveFourthValue();
            settings.saveValues();
            ((ThirdValueDialogClickListener) this.owner).settingsFragment.refreshThirdAndFourth();
            return;
         }
         case 9: {
            AutoTimer settings = ChannelList.autoTimer;
            settings.fourthValue = ((EditText) this.target).getText().toString();
            settings.thirdValue = settings.deriveThirdValue();
            settings.saveValues();
            ((FourthValueDialogClickListener) this.owner).settingsFragment.refreshThirdAndFourth();
            return;
         }
         case 10:
            ((DreamFragment) this.target).resetState();
            return;
         // An empty entry does nothing; otherwise a marker with the typed text is queued for the
         // dialog's bouquet and value.
         case 11: {
            String text = ((EditText) this.target).getText().toString();
            if (text != null && text.length() > 0) {
               InputDialog dialog = (InputDialog) this.owner;
               TaskManager taskManager = TaskManager.getInstance(dialog.findActivity());
               Bouquet bouquet = dialog.target;
               String value = dialog.value;
               taskManager.addTask(new AddMarkerTask(bouquet, value, text));
               return;
            }

            return;
         }
         case 12: {
            EditText input = (EditText) this.target;
            String text = input.getText().toString();
            if (text != null && text.length() > 0) {
               // The entry is read as 1-based and turned into a 0-based position, so typing 5
               // moves the service to index 4. Text that is not an integer makes parseInt throw
               // NumberFormatException.
               int newPosition = Integer.parseInt(input.getText().toString()) - 1;
               IntInputDialog dialog = (IntInputDialog) this.owner;
               TaskManager taskManager = TaskManager.getInstance(dialog.findActivity());
               String title = "Move svc " + dialog.source.getRef() + " to " + newPosition;
               ServiceItem service = dialog.source;
               String serviceName = service.name;
               Bouquet bouquet = dialog.target;
               // The bouquet's radio flag is inverted, so a radio bouquet passes false as isTv.
               boolean isTv = !bouquet.radio;
               taskManager.addTask(new ProgramTask(title, service, bouquet, newPosition, isTv));
            }

            return;
         }
         // Joins the location field and the typed folder name. A slash is appended only when the
         // path lacks one, so /a/b becomes /a/b/ while /a/b/ stays as it is, and the name is
         // passed to CreateFolderTask separately.
         case 13: {
            MovieDirDialog dialog = (MovieDirDialog) this.owner;
            String path = ((TextView) dialog.view.findViewById(R.id.edittext_location)).getText().toString();
            String folder = path;
            if (path != null) {
               folder = path;
               if (!path.endsWith("/")) {
                  folder = path.concat("/");
               }
            }

            String name = ((EditText) this.target).getText().toString();
            TaskManager.getInstance(dialog.findActivity()).addTask(new CreateFolderTask(folder, name));
            return;
         }
         case 14: {
            String query = ((EditText) this.target).getText().toString();
            RecordingDialog dialog = (RecordingDialog) this.owner;
            // The query is saved under customsearch before the recording check, so it is kept even
            // when nothing is opened.
            SettingsStore.getInstance(dialog.findActivity()).setString("customsearch", query);
            if (dialog.recording != null) {
               AppHelper.getInstance(dialog.findActivity()).openUrlWithTitle(query, dialog.recording, dialog.findActivity());
               return;
            }

            return;
         }
         // Shows a modal progress dialog and reads all nine checkbox states, then hands them and
         // the progress dialog to DeleteDataTask on thread pool 0.
         case 15: {
            ChannelSettingsDialog dialog = (ChannelSettingsDialog) this.owner;
            String title = dialog.findActivity().getString(R.string.please_wait_title);
            String message = dialog.findActivity().getString(R.string.channel_options_saving);
            Activity activity = (Activity) this.target;
            ProgressDialog progress = ProgressDialog.show(activity, title, message);
            boolean showMovie = dialog.checkShowMovie.isChecked();
            boolean virtualFolder = dialog.checkVirtualFolder.isChecked();
            boolean showChannelName = dialog.checkShowChannelName.isChecked();
            boolean showProgress = dialog.checkShowProgress.isChecked();
            boolean showPicon = dialog.checkShowPicon.isChecked();
            boolean showFab = dialog.checkShowFab.isChecked();
            boolean showAfter = dialog.checkShowAfter.isChecked();
            boolean showNumber = dialog.checkShowNumber.isChecked();
            boolean showStream = dialog.checkShowStream.isChecked();
            (new DeleteDataTask(activity, dialog, progress, showMovie, virtualFolder, showChannelName, showProgress, showPicon, showFab, showAfter, showNumber, showStream)).executeOnExecutor(AppHelper.getInstance(dialog.findActivity()).getThreadPool(0));
            return;
         }
         // Same pattern as case 15 with four checkboxes, but ReloadChannelsTask starts with
         // execute() rather than on the app thread pool; the second checkbox is passed before the
         // first.
         case 16: {
            ChannelOptionsDialog dialog = (ChannelOptionsDialog) this.owner;
            String title = dialog.findActivity().getString(R.string.please_wait_title);
            String message = dialog.findActivity().getString(R.string.channel_options_saving);
            Activity activity = (Activity) this.target;
            ProgressDialog progress = ProgressDialog.show(activity, title, message);
            boolean second = dialog.secondCheck.isChecked();
            boolean first = dialog.firstCheck.isChecked();
            boolean third = dialog.thirdCheck.isChecked();
            boolean fourth = dialog.fourthCheck.isChecked();
            (new ReloadChannelsTask(activity, dialog, progress, second, first, third, fourth)).execute();
            return;
         }
         case 17: {
            String name = ((EditText) this.target).getText().toString();
            TextInputDialog dialog = (TextInputDialog) this.owner;
            // The typed name is stored as the dialog's default text before the empty check, so the
            // dialog keeps it even when nothing is queued.
            dialog.defaultText = name;
            if (name.length() > 0) {
               TaskManager taskManager = TaskManager.getInstance(dialog.findActivity());
               String title = dialog.title;
               String message = dialog.message;
               String text = dialog.text;
               String newName = dialog.defaultText;
               // The dialog's title, message and text become the task's title, path and source;
               // the new name comes from the default text stored above.
               MovieRenameTask task = new MovieRenameTask("Rename movie", 2);
               task.title = title;
               task.path = message;
               task.newName = newName;
               task.source = text;
               taskManager.addTask(task);
               return;
            }

            return;
         }
         // Queues a RenameTask only for a non-empty name, passing the dialog's hint and flag
         // unchanged.
         case 18: {
            String name = ((EditText) this.target).getText().toString();
            if (name != null && name.length() > 0) {
               EditTextDialog dialog = (EditTextDialog) this.owner;
               TaskManager taskManager = TaskManager.getInstance(dialog.findActivity());
               String hint = dialog.hint;
               boolean flag = dialog.flag;
               taskManager.addTask(new RenameTask(name, hint, flag));
               return;
            }

            return;
         }
         case 19: {
            ArrayList<AutoTimerName> tags = new ArrayList<>();
            // All spaces are stripped from the new tag, so "my tag" becomes "mytag". A blank entry
            // adds no tag, but the existing rows below are still saved.
            String newTag = ((EditText) this.target).getText().toString().replace(" ", "");
            if (newTag != null && newTag.length() > 0) {
               AutoTimerName tag = new AutoTimerName(0);
               tag.name = newTag;
               tags.add(tag);
            }

            TagsDialog dialog = (TagsDialog) this.owner;
            // The new tag comes first, followed by each existing row's edited text in dialog
            // order; rows are kept even when their text is empty.
            for (FormFields row : (ArrayList<FormFields>) dialog.tags) {
               AutoTimerName tag = new AutoTimerName(0);
               tag.name = row.noteEdit.getText().toString();
               tags.add(tag);
            }

            TaskManager.getInstance(dialog.findActivity()).addTask(new SaveTagsTask(tags));
            // When a tag editor is attached, it gets the same name list as both its full and its
            // original tags and is shown again; a failed show is dropped.
            if (dialog.tagAdapter != null) {
               ArrayList<String> names = new ArrayList<>();
               for (AutoTimerName tag : tags) {
                  names.add(tag.name);
               }

               TagEditorDialogFragment editor = dialog.tagAdapter;
               editor.allTags = names;
               editor.originalTags = names;

               try {
                  editor.show(dialog.getFragmentManager(), "fragment_edit_tags2");
                  return;
               } catch (Exception e) {
                  // the tag editor can no longer be shown
                  return;
               }
            }

            return;
         }
         case 20: {
            String query = ((EditText) this.target).getText().toString();
            // Only stores the query under customsearch; unlike case 14, nothing is opened.
            SettingsStore.getInstance(((CustomSearchDialog) this.owner).findActivity()).setString("customsearch", query);
            return;
         }
         // Creates a determinate progress dialog, stores it on the ConfirmDialog, shows it if the
         // window still allows, and passes the same instance to BackgroundTask mode 7 on thread
         // pool 0.
         case 21: {
            ConfirmDialog dialog = (ConfirmDialog) this.owner;
            Activity activity = dialog.findActivity();
            int theme = AppHelper.getInstance(dialog.findActivity()).getThemeResId();
            dialog.handler = new ProgressUpdateDialog(activity, theme);
            dialog.handler.setTitle(dialog.findActivity().getString(R.string.please_wait_title));
            dialog.handler.setMessage(dialog.findActivity().getString(R.string.channel_options_progress));
            dialog.handler.setIndeterminate(false);
            dialog.handler.setProgressStyle(1);

            try {
               dialog.handler.show();
            } catch (Exception e) {
               // the progress dialog can no longer be shown
            }

            ProgressUpdateDialog progress = dialog.handler;
            BackgroundTask task = new BackgroundTask((Activity) this.target, dialog, progress, 7);
            task.executeOnExecutor(AppHelper.getInstance(dialog.findActivity()).getThreadPool(0), new String[0]);
            return;
         }
         case 22: {
            BaseDialogFragment dialog = (ChannelPickerDialog) this.owner;
            // Favorites are appended after the current bouquet channels. With 10 channels, the
            // checked entries get indexes 10, 11 and so on, in the HashMap's iteration order
            // rather than the order they were checked.
            int nextIndex = ((ArrayList) BouquetManager.getInstance(dialog.findActivity()).getBouquetChannels()).size();
            Iterator iterator = ((HashMap) ((CheckableCursorAdapter) this.target).data).entrySet().iterator();

            while (iterator.hasNext()) {
               Map.Entry entry = (Map.Entry) iterator.next();
               TaskManager2 taskManager = TaskManager2.getInstance(dialog.findActivity());
               String title = "Add fav " + ((ServiceEntry) entry.getValue()).key;
               String key = ((ServiceEntry) entry.getValue()).key;
               String logoUrl = ((ServiceEntry) entry.getValue()).logoUrl;
               int index = nextIndex;
               nextIndex = index + 1;
               taskManager.addTask(new AddFavoriteJob(title, key, logoUrl, null, true, index, 0));
            }

            // Queued after every add job, so the favorites refresh comes after the additions in
            // the queue.
            TaskManager2.getInstance(dialog.findActivity()).addTask(new StartupTask("Refresh favs", 4));
            return;
         }
         // The row index becomes maxResults directly; row 3 also calls sendErrorsToSearch for the
         // picker's fragment.
         case 23: {
            SearchTermPicker picker = (SearchTermPicker) this.owner;
            picker.valueView.setText((CharSequence) ((ArrayAdapter) this.target).getItem(position));
            SearchEditorFragment.currentRequest.maxResults = position;
            if (position == 3) {
               SearchEditorFragment.sendErrorsToSearch(picker.fragment);
               return;
            }

            return;
         }
         case 24:
            // Queues a contact mail whose text is the message the two-argument constructor stored
            // as owner.
            TaskManager.getInstance((Activity) this.target).addTask(new SupportMailTask(null, "Contact", null, (String) this.owner));
            return;
         case 25: {
            // Sets shown on the task, then queues that same instance rather than a new one.
            StandbyCheckTask task = (StandbyCheckTask) this.owner;
            task.shown = true;
            TaskManager.getInstance((Activity) this.target).addTask(task);
            return;
         }
         // Applies the chosen row, then dismisses. If applyLocation throws, dismiss is skipped,
         // the dialog stays open and the error is dropped.
         case 26: {
            ServiceItem item = (ServiceItem) ((ChecklistAdapter) this.target).getItem(position);

            try {
               ((PathPickerFragment) this.owner).applyLocation(item);
               dialogInterface.dismiss();
            } catch (Exception e) {
               // the fragment is gone
            }

            return;
         }
         case 27: {
            // Shows the path list for the chosen bouquet; as in case 26, a failure leaves the
            // dialog open.
            Bouquet bouquet = (Bouquet) ((SpinnerSourceAdapter) this.target).getItem(position);

            try {
               ((PathPickerFragment) this.owner).showPathList(bouquet);
               dialogInterface.dismiss();
               return;
            } catch (Exception e) {
               // the fragment is gone
               return;
            }
         }
         // Rows 0 to 3 map to the type strings 3, 1, 2 and 3, so rows 0 and 3 store the same type;
         // other rows only change the label.
         case 28: {
            TitleChoiceClickListener listener = (TitleChoiceClickListener) this.owner;
            listener.target.setText((CharSequence) ((ArrayAdapter) this.target).getItem(position));
            TimerEditFragment fragment = listener.fragment;
            if (position == 0) {
               fragment.getCurrentTimer().type = "3";
               return;
            }

            if (position == 1) {
               fragment.getCurrentTimer().type = "1";
               return;
            }

            if (position == 2) {
               fragment.getCurrentTimer().type = "2";
               return;
            }

            if (position == 3) {
               fragment.getCurrentTimer().type = "3";
               return;
            }

            return;
         }
         // Row 0 gives format 0 and resolution 0, and row 2 gives format 0 and resolution 1. Every
         // other row, including row 1, gives format 1 and resolution 0.
         default: {
            OptionChoiceClickListener listener = (OptionChoiceClickListener) this.owner;
            listener.target.setText((CharSequence) ((ArrayAdapter) this.target).getItem(position));
            TimerEditFragment fragment = listener.fragment;
            if (position == 0) {
               fragment.getCurrentTimer().format = "0";
               fragment.getCurrentTimer().resolution = "0";
            } else if (position == 2) {
               fragment.getCurrentTimer().format = "0";
               fragment.getCurrentTimer().resolution = "1";
            } else {
               fragment.getCurrentTimer().format = "1";
               fragment.getCurrentTimer().resolution = "0";
            }

            return;
         }
      }
   }
}
