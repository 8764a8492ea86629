/*
 * Runs one of many unrelated background jobs on Android's AsyncTask, chosen by an integer type
 * code. The jobs include cursor queries for list adapters, picon reloads, device probing,
 * task-queue execution, IPTV group import, EPG batch inserts, wizard completion and pushing setup
 * data to a TV. Each constructor fixes the type code and stores its arguments in three untyped
 * slots whose meaning depends on that code. doInBackground does the slow work on a worker thread
 * and leaves its results in those slots. onPostExecute then runs on the UI thread, casts the same
 * slots back and updates views, dialogs, settings or task managers. Type 12 drives a task queue by
 * spawning type-11 children, which report back to it through its slots.
 */
package adapters;

import app.dialog.ConfirmDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.pm.PCzB.tUxbneNUlcsTAn;
import androidx.room.labels.ZzdjCMPBSOEXQ;
import androidx.vectordrawable.animated.messages.plmmCQFQJD;

import app.autotimer.PreviewCursorAdapter;
import app.backup.BackupImporter;
import app.base.BaseFragment;
import app.cast.dialog.DeviceAdapter;
import app.database.IptvDatabase;
import app.dialog.ProgressUpdateDialog;
import app.enigma2.EpgXmlHandler;
import app.epg.AppHelper;
import app.epg4.SearchEventAdapter;
import app.flags.DeviceItem;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelFields;
import app.iptv.model.Credentials;
import app.iptv.model.ServiceEntry;
import app.iptv.model.ServiceGroup;
import app.iptv.model.XtreamSource;
import app.json.constants.Separators;
import app.tasks.BouquetReloadTask;
import app.tasks.ProviderReloadTask;
import app.tasks.Task;
import app.tasks.TaskManager;
import app.tasks.TaskManager2;
import app.ui3.DreamFragment;
import app.ui4.GroupSelectionPage;
import app.ui5.BaseNavigationActivity;
import app.ui5.CommonUtils;
import app.ui5.SettingsStore;
import app.wizard.DeviceSavePage;
import app.wizard.DeviceScanPage;

import de.zenrotec.dreamepg.BackgroundServicePlayer;
import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.WizardActivityMaterial;
import de.zenrotec.dreamepg.widget.stream.StreamButtonsWidgetConfigurePlayer;

import app.http.MultipartRequest;

import org.apache.commons.lang3.time.FastDateFormat;

import com.github.mikephil.charting.matrix.VfHU.kYrFnqAw;
import com.google.android.material.theme.overlay.RfjU.LMefpwucokIi;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One AsyncTask subclass serves every job kind, so the constructor a caller uses must match the
 * type code. Both callbacks cast the slots to the types that code expects, and a mismatch surfaces
 * as a ClassCastException at run time.
 */
public final class BackgroundTask extends AsyncTask {

	/**
	 * Selects the branch in all three callbacks. Values 0 to 17 have their own cases in
	 * doInBackground and onPostExecute, and any other value falls through to the wizard-completion
	 * default.
	 */
	public final int taskType;
	/**
	 * First argument slot. It is final, so a job that builds a result here, such as type 15's
	 * device list, adds to the object instead of replacing it.
	 */
	public final Object input;
	/**
	 * Second slot. Some background branches overwrite it with a result; types 2 and 3, for
	 * example, store the queried Cursor here for onPostExecute to hand to the adapter.
	 */
	public Object target;
	/**
	 * Third slot. It holds the loaded bouquet list for type 0 and the cursor for types 4, 5, 8 and
	 * 9. For types 10 and 13 it holds the finished-task list, for type 12 the running children,
	 * and for type 11 the parent runner.
	 */
	public Object extra;

	/**
	 * Type 11, a child of a type-12 queue runner. It runs one Task against the activity, with the
	 * activity also serving as the context. When done, it reports to the parent stored in extra.
	 */
	public BackgroundTask(BackgroundTask parent, Task task, Activity activity) {
		taskType = 11;
		input = task;
		target = activity;
		extra = parent;
	}

	/**
	 * Type 1: bouquet titles are gathered into the fresh list in target, and onPostExecute adds
	 * them to the adapter.
	 */
	public BackgroundTask(BouquetSpinnerAdapter adapter, StreamButtonsWidgetConfigurePlayer player) {
		taskType = 1;
		input = adapter;
		extra = player;
		target = new ArrayList();
	}

	/**
	 * Type 5: reloads the adapter's cursor. When done, it compares the adapter's own stored string
	 * with providerData to decide whether to query again.
	 */
	public BackgroundTask(PreviewCursorAdapter adapter, String providerData) {
		taskType = 5;
		input = adapter;
		target = providerData;
	}

	/**
	 * Used for type 7 and the default case. Type 7 casts owner to ConfirmDialog, and the default
	 * casts it to WizardActivityMaterial. In both, the dialog in extra is dismissed when the job
	 * ends.
	 */
	public BackgroundTask(Activity activity, Object owner, ProgressUpdateDialog dialog, int type) {
		taskType = type;
		input = owner;
		target = activity;
		extra = dialog;
	}

	/**
	 * Type 6: probes every DeviceItem in the list on the worker thread. Afterwards it only asks
	 * the adapter to redraw, because the items are updated in place.
	 */
	public BackgroundTask(Context context, DeviceAdapter deviceAdapter, ArrayList arrayList) {
		taskType = 6;
		input = context;
		target = deviceAdapter;
		extra = arrayList;
	}

	/**
	 * Used by types 0, 4, 8 and 9, whose branches cast input back to a Context and target to the
	 * matching adapter type.
	 */
	public BackgroundTask(BaseAdapter adapter, Context context, int type) {
		taskType = type;
		input = context;
		target = adapter;
	}

	/**
	 * Used by types 2 and 3. The activity in input supplies the database to query, and the adapter
	 * in extra receives the resulting cursor on the UI thread.
	 */
	public BackgroundTask(SimpleCursorAdapter adapter, Activity activity, int type) {
		taskType = type;
		input = activity;
		extra = adapter;
	}

	/**
	 * Type 12: runs the manager's parallel queue. target collects finished tasks and extra tracks
	 * running children. extra is a copy-on-write list because children remove themselves from it
	 * on the UI thread while this task's loop reads its size on a worker thread.
	 */
	public BackgroundTask(TaskManager taskManager) {
		taskType = 12;
		input = taskManager;
		target = new ArrayList();
		extra = new CopyOnWriteArrayList();
	}

	/**
	 * Type 10: the task runs synchronously on the worker thread, and its execute and onFinish
	 * follow-ups then run on the UI thread.
	 */
	public BackgroundTask(TaskManager taskManager, Task task) {
		taskType = 10;
		input = taskManager;
		target = task;
		extra = new ArrayList();
	}

	/**
	 * Type 13: the same flow as type 10, but through TaskManager2, whose executeTask takes no
	 * manager argument.
	 */
	public BackgroundTask(TaskManager2 taskManager2, Task task) {
		taskType = 13;
		input = taskManager2;
		target = task;
		extra = new ArrayList();
	}

	/**
	 * Generic form whose argument order differs from the slot order: the first argument lands in
	 * extra, the second in input and the third in target.
	 */
	public BackgroundTask(Object obj, Object obj2, Object obj3, int type) {
		taskType = type;
		input = obj2;
		extra = obj;
		target = obj3;
	}

	/**
	 * Type 15: input starts as an empty list that the background scan fills and that onPostExecute
	 * receives through input.
	 */
	public BackgroundTask(DeviceSavePage wizardDeviceSaveFragment, DeviceSavePage wizardDeviceSaveFragment2) {
		taskType = 15;
		extra = wizardDeviceSaveFragment;
		input = new ArrayList();
		target = wizardDeviceSaveFragment2;
	}

	/**
	 * Type 16: the credentials' user field is used as the host name for the setup upload.
	 */
	public BackgroundTask(DeviceSavePage wizardDeviceSaveFragment, DeviceSavePage wizardDeviceSaveFragment2, Credentials credentials) {
		taskType = 16;
		extra = wizardDeviceSaveFragment;
		target = wizardDeviceSaveFragment2;
		input = credentials;
	}

	/**
	 * Switches on taskType. Every branch except type 17 returns null and passes its results
	 * through the slots instead. The varargs array is cast to Void[] or String[] per branch but
	 * never read.
	 */
	@Override
	public final Object doInBackground(Object[] objArr) {
		int i = this.taskType;
		Object obj = this.input;
		switch (i) {
			case 0:
				Void[] voidArr = (Void[]) objArr;
				// The bouquet list, which may be null, is unpacked into the spinner adapter in
				// onPostExecute.
				this.extra = AppHelper.getInstance((Context) obj).getBouquets();
				return null;
			case 1:
				Void[] voidArr2 = (Void[]) objArr;
				StreamButtonsWidgetConfigurePlayer player = (StreamButtonsWidgetConfigurePlayer) this.extra;
				// A null bouquet list leaves the title list empty, so onPostExecute then adds
				// nothing to the adapter.
				if (AppHelper.getInstance(player).getBouquets() != null) {
					Iterator it = ((List) AppHelper.getInstance(player).getBouquets()).iterator();
					while (it.hasNext()) {
						((ArrayList) this.target).add(((Bouquet) it.next()).bouquetTitle);
					}
					return null;
				}
				return null;
			case 2:
				Void[] voidArr3 = (Void[]) objArr;
				// Selects enabled channels in non-negative groups whose URL does not also appear
				// in a row with a negative group id, ordered by group and then position. The
				// cursor stays open and is handed to the adapter through changeCursor.
				target = AppHelper.getInstance((Activity) obj).database.database.query("iptv_channels", null, "group_id > -1 AND url NOT IN (SELECT url FROM iptv_channels WHERE GROUP_ID < 0) AND enabled = 1", null, null, null, "group_id,pos");
				return null;
			case 3:
				Void[] voidArr4 = (Void[]) objArr;
				// Reads the stored IP_GROUPS key-value rows; the type-14 completion step deletes
				// these same rows.
				target = AppHelper.getInstance((AppCompatActivity) obj).database.database.query("keyvalue", null, "type = \"IP_GROUPS\"", null, null, null, null);
				return null;
			case 4:
				Void[] voidArr5 = (Void[]) objArr;
				PreviewCursorAdapter previewCursorAdapter = (PreviewCursorAdapter) this.target;
				// The query runs off the UI thread. Its row count is published under
				// AUTOTIMER_PREVIEW_COUNT before the cursor reaches the adapter.
				this.extra = previewCursorAdapter.queryCursor();
				AppHelper.getInstance((Context) obj).runInBackground(((Cursor) this.extra).getCount(), "AUTOTIMER_PREVIEW_COUNT");
				return null;
			case 5:
				Void[] voidArr6 = (Void[]) objArr;
				// Only the query runs here; the string comparison that may start a rerun happens
				// in onPostExecute.
				this.extra = ((PreviewCursorAdapter) obj).queryCursor();
				return null;
			case 6:
				String[] strArr = (String[]) objArr;
				Context context = (Context) obj;
				AppHelper.getInstance(context).getClass();
				int statusCode = AppHelper.getStatusCode(context);
				Iterator it2 = ((ArrayList) this.extra).iterator();
				while (it2.hasNext()) {
					DeviceItem deviceItem = (DeviceItem) it2.next();
					String str = "http://" + deviceItem.host + ":" + statusCode + "/available";
					AppHelper.getInstance(context).getClass();
					// A device counts as available only when the reply equals OK exactly; any
					// other result marks it unavailable. The flag is written onto the shared
					// DeviceItem, so onPostExecute only needs to redraw.
					deviceItem.available = "OK".equals(AppHelper.fetchUrl(1000, str));
				}
				return null;
			case 7:
				String[] strArr2 = (String[]) objArr;
				Activity activity = (Activity) this.target;
				// With only_missingpicons on, which is the default, existing picons are kept. With
				// it off, every picon is deleted before the caches are cleared and picons are
				// loaded again.
				if (!SettingsStore.getInstance(activity).getBoolean2("only_missingpicons", true)) {
					AppHelper.getInstance(activity).deleteAllPicons();
				}
				AppHelper.getInstance(activity).clearCaches();
				AppHelper.getInstance(activity).loadPicons();
				return null;
			case 8:
				Void[] voidArr7 = (Void[]) objArr;
				SearchEventAdapter eventListAdapter = (SearchEventAdapter) this.target;
				// The cursor may be null. The count is published only when a cursor exists, and
				// onPostExecute skips the whole UI update in that case.
				this.extra = eventListAdapter.queryCursor();
				if (this.extra != null) {
					AppHelper.getInstance((Context) obj).runInBackground(((Cursor) this.extra).getCount(), "EPG_SEARCHREQUEST_COUNT");
				}
				return null;
			case 9:
				Void[] voidArr8 = (Void[]) objArr;
				PreviewCursorAdapter previewCursorAdapter2 = (PreviewCursorAdapter) this.target;
				// Same flow as type 8, but the count is published under Separators.countEventKey.
				this.extra = previewCursorAdapter2.queryCursor();
				if (this.extra != null) {
					AppHelper.getInstance((Context) obj).runInBackground(((Cursor) this.extra).getCount(), Separators.countEventKey);
				}
				return null;
			case 10:
				Void[] voidArr9 = (Void[]) objArr;
				TaskManager taskManager = (TaskManager) obj;
				Context context2 = taskManager.context;
				Activity activity2 = taskManager.activity;
				Task task = (Task) this.target;
				// The task runs to completion on this worker thread. Only afterwards is it listed
				// in extra, so its execute and onFinish calls happen on the UI thread.
				TaskManager.executeTask(task, context2, activity2, taskManager);
				((ArrayList) this.extra).add(task);
				return null;
			case 11:
				Void[] voidArr10 = (Void[]) objArr;
				AppHelper.log("Taskmanager: UpdateAsyncParallelInnerTask: Execute 1", false, false, false);
				Task task2 = (Task) obj;
				Activity activity3 = (Activity) this.target;
				// No manager is passed here, and the activity serves as both the context and the
				// activity.
				TaskManager.executeTask(task2, activity3, activity3, null);
				AppHelper.log(tUxbneNUlcsTAn.jWGdSvJajqJGRzF, false, false, false);
				return null;
			case 12:
				Void[] voidArr11 = (Void[]) objArr;
				// Works through the queue, keeping at most two parallel tasks running
				while (true) {
					TaskManager taskManager2 = (TaskManager) obj;
					if (taskManager2.parallelTaskQueue.size() <= 0) {
						return null;
					}
					CopyOnWriteArrayList copyOnWriteArrayList = taskManager2.parallelTaskQueue;
					// The head of the queue is read but not removed. It stays in parallelTaskQueue
					// until the wait below lets a new child start.
					Task task3 = (Task) copyOnWriteArrayList.get(0);
					// The child is given this runner as its parent. Its onPostExecute can then
					// remove it from extra and record the finished Task in target.
					BackgroundTask backgroundTask = new BackgroundTask(this, task3, taskManager2.activity);
					CopyOnWriteArrayList copyOnWriteArrayList2 = (CopyOnWriteArrayList) this.extra;
					copyOnWriteArrayList2.add(backgroundTask);
					// Children run on the app's thread pool 0 while this loop keeps its own worker
					// thread busy waiting.
					backgroundTask.executeOnExecutor(AppHelper.getInstance(taskManager2.activity).getThreadPool(0), new Void[0]);
					// Polls once a second, and the list shrinks only when a child's onPostExecute
					// runs on the UI thread. For example, with two children running the loop
					// sleeps; when one finishes the size drops to 1 and the next head is
					// processed.
					while (copyOnWriteArrayList2.size() >= 2) {
						AppHelper.log("Waiting for parallel task queue size " + copyOnWriteArrayList2.size(), false, false, false);
						try {
							// An interrupt is swallowed, and the wait simply continues.
							Thread.sleep(1000L);
						} catch (InterruptedException unused) {
						}
					}
					// Removes the first queue entry whose name matches the started task, rather
					// than index 0. The queue is a shared list whose contents may differ from when
					// the head was read. If no name matches, nothing is removed.
					int i2 = 0;
					while (true) {
						if (i2 < copyOnWriteArrayList.size()) {
							if (((Task) copyOnWriteArrayList.get(i2)).name.equals(task3.name)) {
								copyOnWriteArrayList.remove(i2);
								break;
							}
							i2++;
						} else {
							break;
						}
					}
				}
			case 13:
				Void[] voidArr12 = (Void[]) objArr;
				TaskManager2 taskManager22 = (TaskManager2) obj;
				ContextWrapper contextWrapper = taskManager22.context;
				Activity activity4 = taskManager22.activity;
				Task task4 = (Task) this.target;
				// Mirrors type 10: run now, then queue for the UI-thread follow-up.
				TaskManager2.executeTask(task4, contextWrapper, activity4);
				((ArrayList) this.extra).add(task4);
				return null;
			case 14:
				Void[] voidArr13 = (Void[]) objArr;
				// Imports the chosen IPTV groups. input is the page supplying the activity and
				// list port, extra is the page whose settings are read, and target is the progress
				// dialog closed in onPostExecute.
				GroupSelectionPage groupSelectionPage = (GroupSelectionPage) obj;
				IptvDatabase iptvDatabase = AppHelper.getInstance(groupSelectionPage.getActivity()).database;
				ArrayList arrayList = new ArrayList();
				ArrayList arrayList2 = new ArrayList();
				GroupSelectionPage groupSelectionPage2 = (GroupSelectionPage) this.extra;
				groupSelectionPage2.getClass();
				// Unlocked groups are gathered for removal: their names go into arrayList and
				// their ids (total) into arrayList2. A blank name is replaced by the
				// picons_not_available text and contributes no id.
				ArrayList<ServiceGroup> groups = GroupSelectionPage.getGroups();
				for (ServiceGroup serviceGroup : groups) {
					if (!serviceGroup.locked) {
						String str2 = serviceGroup.name;
						if (str2 == null || str2.trim().length() == 0) {
							arrayList.add(BaseFragment.getCurrentActivity().getString(R.string.picons_not_available));
						} else {
							arrayList.add(serviceGroup.name);
							arrayList2.add(serviceGroup.total);
						}
					}
				}
				// Walks backwards so that each removal does not shift the indices still to be
				// visited; afterwards the list holds only locked groups.
				int size = GroupSelectionPage.getGroups().size() - 1;
				while (size >= 0) {
					if (!groups.get(size).locked) {
						groups.remove(size);
					}
					size--;
				}
				Integer num = GroupSelectionPage.getSettings(groupSelectionPage2).port;
				iptvDatabase.getClass();
				// Deletes this list's m3u rows for the removed names. Each name is escaped and
				// quoted, so names A and B on list 3 give listid = 3 AND group_name IN ("A" ,"B"
				// ). The finally block marks the transaction successful and ends it even if delete
				// throws.
				if (arrayList.size() > 0) {
					iptvDatabase.database.beginTransactionNonExclusive();
					StringBuilder sb = new StringBuilder();
					sb.append("listid = " + num + " AND ");
					sb.append("group_name IN (");
					Iterator it3 = arrayList.iterator();
					boolean z = true;
					while (it3.hasNext()) {
						String str3 = (String) it3.next();
						if (z) {
							z = false;
						} else {
							sb.append(",");
						}
						sb.append("\"" + IptvDatabase.escapeQuotes(str3) + "\" ");
					}
					sb.append(")");
					try {
						iptvDatabase.database.delete("iptv_m3u", sb.toString(), null);
					} finally {
						iptvDatabase.database.setTransactionSuccessful();
						iptvDatabase.database.endTransaction();
					}
				}
				BaseFragment.getWizardActivity();
				// When editing an existing profile, the removed groups' channels and group rows
				// are also deleted by id in one transaction. A new profile skips this step.
				if (!WizardActivityMaterial.newProfileFlag) {
					Integer num2 = GroupSelectionPage.getSettings(groupSelectionPage2).port;
					if (arrayList2.size() > 0) {
						iptvDatabase.removeChannelsOfGroups(arrayList2);
						iptvDatabase.database.beginTransactionNonExclusive();
						String str4 = "group_id IN (" + IptvDatabase.joinIntegers(arrayList2, false) + ")";
						int delete = iptvDatabase.database.delete(ZzdjCMPBSOEXQ.WZNHSZTaQgJuEN, str4, null);
						AppHelper.log("Groups: Removed channel entries with list id " + num2 + " Result: " + delete, false, false, false);
						StringBuilder sb2 = new StringBuilder("groupid IN (");
						sb2.append(IptvDatabase.joinIntegers(arrayList2, false));
						sb2.append(")");
						int delete2 = iptvDatabase.database.delete("iptv_groups", sb2.toString(), null);
						AppHelper.log("Groups: Removed groups entries with list id " + num2 + " Result: " + delete2, false, false, false);
						iptvDatabase.database.setTransactionSuccessful();
						iptvDatabase.database.endTransaction();
					}
				}
				BaseFragment.getWizardActivity();
				// For a new profile groups2 is null, so no existing group can be reused and every
				// name below creates a fresh group.
				List<ServiceGroup> groups2 = WizardActivityMaterial.newProfileFlag ? null : GroupSelectionPage.getGroups();
				XtreamSource settings = GroupSelectionPage.getSettings(groupSelectionPage2);
				String string = BaseFragment.getCurrentActivity().getString(R.string.picons_not_available);
				String str5 = GroupSelectionPage.getSettings(groupSelectionPage2).label;
				Activity activity5 = groupSelectionPage.getActivity();
				Integer num3 = GroupSelectionPage.getSettings(groupSelectionPage).port;
				settings.getClass();
				ArrayList arrayList3 = new ArrayList();
				ArrayList arrayList4 = new ArrayList();
				HashSet hashSet = new HashSet();
				HashSet hashSet2 = new HashSet();
				if (groups2 != null) {
					groups2.size();
					// When exactly one locked group remains and the source reports at most one
					// group, its name is passed to updateM3uGroup with a null condition.
					if (groups2.size() == 1 && settings.groupTotal <= 1) {
						AppHelper.getTypeOrDefault().database.updateM3uGroup(groups2.get(0).name, null);
					}
					// Each kept group name is normalised. The label prefix is removed and a
					// trailing bracketed suffix is cut one character before the bracket. For
					// example, with label Prov, the name Prov: News [12] becomes News.
					for (ServiceGroup serviceGroup2 : groups2) {
						if (str5 == null || str5.trim().length() <= 0) {
							serviceGroup2.name = serviceGroup2.name;
						} else {
							serviceGroup2.name = serviceGroup2.name.replace(str5 + ": ", "");
						}
						// indexOf greater than 0 leaves names that begin with a bracket untouched.
						if (serviceGroup2.name.endsWith("]") && serviceGroup2.name.indexOf("[") > 0) {
							String str6 = serviceGroup2.name;
							serviceGroup2.name = str6.substring(0, str6.indexOf("[") - 1);
						}
						arrayList4.add(serviceGroup2.name);
						hashSet.add(serviceGroup2.name);
					}
				}
				// Collects the upper-cased names of groups that belong to other lists, meaning a
				// non-null listId different from num3. When num3 is null, every group is
				// collected. These names drive the clash renaming below.
				ArrayList arrayList5 = new ArrayList();
				Iterator<ServiceGroup> it4 = AppHelper.getInstance(activity5).database.getGroups(null, null, false, false).iterator();
				while (it4.hasNext()) {
					ServiceGroup next = it4.next();
					if (num3 != null) {
						Integer num7 = next.listId;
						if (num7 == null || num3.equals(num7)) {
							continue;
						}
					}
					arrayList5.add(next.name.toUpperCase());
				}
				// Runs when kept groups exist or the source reports any groups; otherwise
				// arrayList3 stays empty.
				if (arrayList4.size() > 0 || settings.groupTotal > 0) {
					HashMap hashMap = new HashMap();
					arrayList4.size();
					// maxId starts one past the highest stored groupid and is incremented again
					// before each use. With a highest id of 40, the first new group therefore gets
					// 42 and the next 43.
					int maxId = AppHelper.getTypeOrDefault().database.getMaxId("groupid", "iptv_groups") + 1;
					// Rows without a group name are given the placeholder text, so they gather
					// into one group.
					AppHelper.getTypeOrDefault().database.updateM3uGroup(string, "WHERE group_name IS NULL OR group_name = '' ");
					Cursor m3uCursor = AppHelper.getTypeOrDefault().database.getM3uCursor("listid = " + num3);
					m3uCursor.getCount();
					try {
						m3uCursor.moveToFirst();
						int columnIndex = m3uCursor.getColumnIndex("group_name");
						int columnIndex2 = m3uCursor.getColumnIndex("name");
						// Scans this list's m3u rows. A group name that matches another list's
						// group regardless of case is mapped to a unique name through
						// makeUniqueName. Each unseen name is appended after the kept groups in
						// first-seen order, and hashSet prevents duplicates.
						while (!m3uCursor.isAfterLast()) {
							String string2 = m3uCursor.getString(columnIndex);
							String string3 = m3uCursor.getString(columnIndex2);
							if (string2 != null && arrayList5.contains(string2.toUpperCase())) {
								AppHelper.getTypeOrDefault().database.getClass();
								hashMap.put(string2, IptvDatabase.makeUniqueName(string2, arrayList5, true));
								String str7 = (String) hashMap.get(string2);
							}
							if (string2 != null && !hashSet.contains(string2)) {
								arrayList4.add(string2);
								hashSet.add(string2);
								hashSet2.add(string3 + string2);
							}
							m3uCursor.moveToNext();
						}
					} finally {
						m3uCursor.close();
					}
					arrayList4.size();
					Iterator it5 = arrayList4.iterator();
					int i3 = 0;
					int i4 = 0;
					while (it5.hasNext()) {
						String str8 = (String) it5.next();
						ServiceGroup serviceGroup3 = null;
						// Reuse an existing group of this list with the same name
						if (groups2 != null) {
							Iterator<ServiceGroup> it6 = groups2.iterator();
							while (it6.hasNext()) {
								ServiceGroup next2 = it6.next();
								Integer num4 = next2.listId;
								// A kept group matches when it belongs to this list and has the
								// same name. An empty name also matches a kept group named with
								// the placeholder text.
								if (num4 == null || !num4.equals(num3) || (!next2.name.equals(str8) && (!next2.name.equals(string) || str8.length() != 0))) {
									continue;
								}
								serviceGroup3 = next2;
								break;
							}
						}
						ArrayList arrayList6 = new ArrayList();
						if (hashMap.containsKey(str8)) {
							// IPTV_GROUP_ADDED carries the renamed form when a clash was found,
							// and the raw name otherwise.
							AppHelper.getInstance(activity5).runInBackground(hashMap.get(str8), "IPTV_GROUP_ADDED");
						} else {
							AppHelper.getInstance(activity5).runInBackground(str8, "IPTV_GROUP_ADDED");
						}
						// A matched group that still has stored entries keeps them. The entries
						// are repointed to the reused group object, and the group takes the
						// clash-free name.
						if (serviceGroup3 != null && serviceGroup3.total != null && !AppHelper.getInstance(activity5).database.getGroupCategories(serviceGroup3.total).isEmpty()) {
							ArrayList groupCategories = AppHelper.getInstance(activity5).database.getGroupCategories(serviceGroup3.total);
							Iterator it7 = groupCategories.iterator();
							while (it7.hasNext()) {
								((ServiceEntry) it7.next()).group = serviceGroup3;
							}
							serviceGroup3.setEntries(groupCategories, true);
							// i4 is a running channel total across all groups and is published as
							// progress after every group.
							i4 += groupCategories.size();
							if (hashMap.containsKey(str8)) {
								str8 = (String) hashMap.get(str8);
							}
							serviceGroup3.name = str8;
							arrayList3.add(serviceGroup3);
							AppHelper.getInstance(activity5).runInBackground(Integer.valueOf(i4), "IPTV_CHANNEL_PROGRESS");
						} else {
							// Otherwise a new locked group is built for this list from the m3u
							// rows with that name. An empty name falls back to the placeholder
							// before the query, which matches the rows renamed earlier.
							ServiceGroup serviceGroup4 = new ServiceGroup();
							if (str8.length() == 0) {
								str8 = string;
							}
							serviceGroup4.name = hashMap.containsKey(str8) ? (String) hashMap.get(str8) : str8;
							serviceGroup4.locked = true;
							serviceGroup4.listId = num3;
							maxId++;
							serviceGroup4.total = Integer.valueOf(maxId);
							// The name is escaped before being quoted into the selection, and the
							// rows are restricted to this list.
							Cursor m3uCursor2 = AppHelper.getTypeOrDefault().database.getM3uCursor("group_name = \"" + IptvDatabase.escapeQuotes(str8) + "\" AND listid = " + num3);
							try {
								m3uCursor2.getCount();
								m3uCursor2.moveToFirst();
								int columnIndex3 = m3uCursor2.getColumnIndex("name");
								int columnIndex4 = m3uCursor2.getColumnIndex("tvg_name");
								int columnIndex5 = m3uCursor2.getColumnIndex("tvg_id");
								int columnIndex6 = m3uCursor2.getColumnIndex("logo");
								int columnIndex7 = m3uCursor2.getColumnIndex("epg");
								int columnIndex8 = m3uCursor2.getColumnIndex("url");
								while (!m3uCursor2.isAfterLast()) {
									String string4 = m3uCursor2.getString(columnIndex3);
									String string5 = m3uCursor2.getString(columnIndex4);
									String string6 = m3uCursor2.getString(columnIndex5);
									String string7 = m3uCursor2.getString(columnIndex8);
									String string8 = m3uCursor2.getString(columnIndex6);
									m3uCursor2.getString(columnIndex7);
									ServiceEntry serviceEntry = new ServiceEntry();
									serviceEntry.key = string4;
									serviceEntry.url = string5;
									serviceEntry.epgId = string6;
									serviceEntry.logoUrl = string7;
									serviceEntry.rawName = string8;
									serviceEntry.enabled = true;
									serviceEntry.group = serviceGroup4;
									serviceEntry.channelNo = serviceGroup4.total;
									// sortIndex counts across all new groups and is not reset per
									// group, so one group's first channel continues after the
									// previous group's last.
									serviceEntry.sortIndex = i3;
									arrayList6.add(serviceEntry);
									i3++;
									m3uCursor2.moveToNext();
								}
							} finally {
								m3uCursor2.close();
							}
							serviceGroup4.setEntries(arrayList6, false);
							i4 += arrayList6.size();
							arrayList3.add(serviceGroup4);
							AppHelper.getInstance(activity5).runInBackground(Integer.valueOf(i4), "IPTV_CHANNEL_PROGRESS");
						}
					}
					AppHelper.getTypeOrDefault().database.clearOrphanM3u();
				}
				// Replaces the stored groups with the final set; the set is empty when the import
				// block was skipped.
				iptvDatabase.replaceGroups(arrayList3, null, true);
				ArrayList arrayList7 = new ArrayList();
				ArrayList arrayList8 = new ArrayList();
				Iterator it8 = arrayList3.iterator();
				while (it8.hasNext()) {
					arrayList8.addAll(((ServiceGroup) it8.next()).entries);
				}
				// Each channel's number is set to its group's id before the channels are inserted.
				Iterator it9 = arrayList8.iterator();
				while (it9.hasNext()) {
					ServiceEntry serviceEntry2 = (ServiceEntry) it9.next();
					serviceEntry2.channelNo = serviceEntry2.group.total;
				}
				arrayList7.addAll(arrayList8);
				AppHelper.getInstance(BaseFragment.getCurrentActivity()).runInBackground(Integer.valueOf(arrayList7.size()), "PROGRESS_GROUPS_COUNT");
				AppHelper.getInstance(groupSelectionPage.getActivity()).runInBackground(Integer.valueOf(arrayList7.size()), "IPTV_CHANNELS_SAVED");
				// With autoRefresh on, channel keys are bucketed by their stripQualityTags form.
				// Entries whose keys appear in the set returned by findDuplicateStreams are saved
				// disabled.
				if (GroupSelectionPage.getSettings(groupSelectionPage2).autoRefresh) {
					HashMap hashMap2 = new HashMap();
					Iterator it10 = arrayList7.iterator();
					while (it10.hasNext()) {
						ServiceEntry serviceEntry3 = (ServiceEntry) it10.next();
						if (!hashMap2.containsKey(IptvDatabase.stripQualityTags(serviceEntry3.key))) {
							hashMap2.put(IptvDatabase.stripQualityTags(serviceEntry3.key), new ArrayList());
						}
						((List) hashMap2.get(IptvDatabase.stripQualityTags(serviceEntry3.key))).add(serviceEntry3.key);
					}
					HashSet findDuplicateStreams = IptvDatabase.findDuplicateStreams(hashMap2);
					findDuplicateStreams.size();
					Iterator it11 = arrayList7.iterator();
					while (it11.hasNext()) {
						ServiceEntry serviceEntry4 = (ServiceEntry) it11.next();
						if (findDuplicateStreams.contains(serviceEntry4.key)) {
							serviceEntry4.enabled = false;
						}
					}
				}
				arrayList7.size();
				iptvDatabase.insertChannels(arrayList7, null, true);
				arrayList7.clear();
				ArrayList arrayList9 = new ArrayList();
				Iterator it12 = arrayList3.iterator();
				while (it12.hasNext()) {
					arrayList9.add(((ServiceGroup) it12.next()).total);
				}
				// The refresh covers every imported group id plus -1.
				arrayList9.add(-1);
				iptvDatabase.refreshIptvChannels(arrayList9);
				AppHelper.getInstance(groupSelectionPage.getActivity()).database.getGroups(-1, -1, true, false);
				// If the first group returned for -1 has no entries, groups are disabled and
				// bouquet -1 is deleted. getGroups is queried again for each of these checks.
				if (AppHelper.getInstance(groupSelectionPage.getActivity()).database.getGroups(-1, -1, true, false).size() > 0 && AppHelper.getInstance(groupSelectionPage.getActivity()).database.getGroups(-1, -1, true, false).get(0).entries.size() == 0) {
					AppHelper.getInstance(groupSelectionPage.getActivity()).database.setGroupsEnabled(false);
					AppHelper.getInstance(groupSelectionPage.getActivity()).database.deleteBouquets(Arrays.asList(-1));
				}
				// Bouquet caches are cleared and reloaded so that screens read the new groups, and
				// BOUQUET_RELOAD is posted.
				AppHelper.getInstance(groupSelectionPage.getActivity()).clearBouquetCache();
				AppHelper.getInstance(groupSelectionPage.getActivity()).reloadBouquets(true);
				AppHelper.getInstance(groupSelectionPage.getActivity()).runInBackground(null, "BOUQUET_RELOAD");
				// Stores -1 under IPTV_LIST_STARTED once the import has finished.
				SettingsStore.getInstance(BaseFragment.getCurrentActivity()).setInt(-1, "IPTV_LIST_STARTED");
				return null;
			case 15:
				String[] strArr3 = (String[]) objArr;
				// Builds the list of devices to receive setup from the scan page's adapter.
				// Enabled secure devices are taken as connected without a probe, other secure
				// devices are probed, and devices that are not secure are left out.
				if (DeviceScanPage.deviceAdapter != null) {
					for (int i5 = 0; i5 < DeviceScanPage.deviceAdapter.getCount(); i5++) {
						Credentials credentials = (Credentials) DeviceScanPage.deviceAdapter.getItem(i5);
						DeviceSavePage wizardDeviceSaveFragment = (DeviceSavePage) this.extra;
						if (credentials.enabled && credentials.secure) {
							credentials.connected = true;
							((ArrayList) obj).add(credentials);
						} else if (credentials.secure) {
							wizardDeviceSaveFragment.getClass();
							AppHelper.getInstance(BaseFragment.getCurrentActivity()).getClass();
							int statusCode2 = AppHelper.getStatusCode(BaseFragment.getCurrentActivity());
							String str9 = credentials.user;
							// The credentials' user field is the host. The probes pass 5000 to
							// fetchUrl, whereas type 6 passes 1000.
							String sb3 = "http://" + str9 + ":" + statusCode2 + "/available";
							String sb4 = "http://" + str9 + ":" + statusCode2 + "/setup";
							AppHelper.getInstance(BaseFragment.getCurrentActivity()).getClass();
							credentials.connected = "OK".equals(AppHelper.fetchUrl(5000, sb3));
							AppHelper.getInstance(BaseFragment.getCurrentActivity()).getClass();
							"TRUE".equals(AppHelper.fetchUrl(5000, sb4));
							((ArrayList) obj).add(credentials);
						}
						// The scan ends after the current device once the page's saving flag is
						// cleared; this type's onPostExecute also clears that flag.
						if (!wizardDeviceSaveFragment.saving) {
							break;
						}
					}
				}
				return null;
			case 16:
				return sendSetupToTv(objArr);
			case 17:
				String[] strArr4 = (String[]) objArr;
				// Writes one batch of parsed EPG entries in a single transaction. target holds the
				// ChannelFields list, and extra the handler supplying the context, source id and
				// the value passed to parseDate.
				ArrayList arrayList10 = (ArrayList) this.target;
				arrayList10.size();
				EpgXmlHandler epgXmlHandler = (EpgXmlHandler) this.extra;
				IptvDatabase iptvDatabase3 = AppHelper.getInstance(epgXmlHandler.context).database;
				Integer num5 = epgXmlHandler.urlId;
				Integer num6 = epgXmlHandler.batchLimit;
				iptvDatabase3.getClass();
				arrayList10.size();
				iptvDatabase3.database.beginTransactionNonExclusive();
				ArrayList arrayList11 = new ArrayList();
				Iterator it13 = arrayList10.iterator();
				while (it13.hasNext()) {
					ChannelFields channelFields = (ChannelFields) it13.next();
					ContentValues contentValues = new ContentValues();
					contentValues.put("channel", IptvDatabase.escapeQuotes(channelFields.group));
					contentValues.put("title", IptvDatabase.escapeQuotes(channelFields.url));
					contentValues.put("subtitle", IptvDatabase.escapeQuotes(channelFields.epgId).replace(kYrFnqAw.ZnPwxqvtjpMC, " "));
					String str10 = channelFields.logo;
					String replace = str10 != null ? str10.replace(kYrFnqAw.ZnPwxqvtjpMC, " ") : null;
					Locale locale = IptvDatabase.GERMAN;
					contentValues.put(LMefpwucokIi.KmoLxvzy, replace);
					// With delete_epg_data on and a positive source id, rows get the negated id,
					// so 7 is stored as -7. A zero or negative id is stored unchanged.
					if (SettingsStore.requireInstance().getBoolean2("delete_epg_data", false) && num5.intValue() > 0) {
						contentValues.put("url_id", Integer.valueOf(num5.intValue() * (-1)));
					} else {
						contentValues.put("url_id", num5);
					}
					try {
						// The formatter is created lazily and shared through a static field. Its
						// pattern fixes seconds to 00, so 20:15:42 is stored as 20:15:00.
						if (IptvDatabase.localDateTimeFormat == null) {
							IptvDatabase.localDateTimeFormat = (FastDateFormat) FastDateFormat.getInstance("yyyy-MM-dd HH:mm:00", AppHelper.getAppTimeZone(), locale);
						}
						contentValues.put("start", IptvDatabase.localDateTimeFormat.format(iptvDatabase3.parseDate(channelFields.id, num6)));
						if (IptvDatabase.localDateTimeFormat == null) {
							IptvDatabase.localDateTimeFormat = (FastDateFormat) FastDateFormat.getInstance("yyyy-MM-dd HH:mm:00", AppHelper.getAppTimeZone(), locale);
						}
						contentValues.put("stop", IptvDatabase.localDateTimeFormat.format(iptvDatabase3.parseDate(channelFields.title, num6)));
					} catch (Exception e) {
						AppHelper.logException("Exception in converting datetime", e);
					}
					arrayList11.add(contentValues);
				}
				// All values are built before any insert, and every row is written with
				// insertWithOnConflict inside the transaction opened above.
				Iterator it14 = arrayList11.iterator();
				while (it14.hasNext()) {
					iptvDatabase3.database.insertWithOnConflict(plmmCQFQJD.FVWc, null, (ContentValues) it14.next(), 5);
				}
				iptvDatabase3.database.setTransactionSuccessful();
				iptvDatabase3.database.endTransaction();
				// The only non-null result; onPostExecute ignores it and just counts the batch
				// off.
				return Boolean.TRUE;
			default:
				String[] strArr5 = (String[]) objArr;
				WizardActivityMaterial wizardActivityMaterial = (WizardActivityMaterial) this.target;
				// Wizard completion. Setup is marked done in the main settings and, when present,
				// in the no-backup preferences, which are committed synchronously. Picons are then
				// rebuilt from scratch.
				SettingsStore.getInstance(wizardActivityMaterial).setBoolean("setup_complete", true);
				SettingsStore.getInstance(wizardActivityMaterial);
				if (SettingsStore.noBackupPrefs != null) {
					SettingsStore.getInstance(wizardActivityMaterial);
					SharedPreferences.Editor edit = SettingsStore.noBackupPrefs.edit();
					edit.putBoolean("setup_complete", true);
					edit.commit();
				}
				SettingsStore.getInstance(wizardActivityMaterial).setBoolean("v350", true);
				AppHelper.getInstance(wizardActivityMaterial).deleteAllPicons();
				AppHelper.getInstance(wizardActivityMaterial).clearCaches();
				AppHelper.getInstance(wizardActivityMaterial).loadPicons();
				// Runs only when no movie directory has been set yet.
				if (SettingsStore.requireInstance().getString2("edittext_movie_dir", "").length() == 0) {
					// Pick the movie directory from the locations the receiver reports
					boolean z2 = false;
					for (String str11 : (ArrayList<String>) AppHelper.getInstance(AppHelper.getInstance(wizardActivityMaterial).getContext(false)).getLocations(null, false, false).paths) {
						// Paths are compared with slashes removed, so /hdd/movie/ becomes
						// hddmovie. If any such path exists, /hdd/movie is chosen; otherwise
						// /media/hdd/movie is.
						if ("hddmovie".equals(str11.replace("/", ""))) {
							z2 = true;
						}
						"mediahddmovie".equals(str11.replace("/", ""));
					}
					String str12 = z2 ? "/hdd/movie" : "/media/hdd/movie";
					SettingsStore.requireInstance().setString("edittext_movie_dir", str12);
				}
				// Movie locations are refreshed unless DATAUPDATE_CONTENT_MOVIES is off; it
				// defaults to on.
				if (SettingsStore.getInstance(wizardActivityMaterial).getBoolean2("DATAUPDATE_CONTENT_MOVIES", true)) {
					AppHelper.getInstance(wizardActivityMaterial).updateMovieLocations(false);
				}
				return null;
		}
	}

	/**
	 * Runs on the UI thread with the slots filled by doInBackground. obj is the background result,
	 * which only type 17 sets and no branch reads.
	 */
	@Override
	public final void onPostExecute(Object obj) {
		int i = this.taskType;
		Object obj2 = this.input;
		switch (i) {
			case 0:
				Void r7 = (Void) obj;
				Object obj3 = this.extra;
				SpinnerSourceAdapter spinnerSourceAdapter = (SpinnerSourceAdapter) this.target;
				// The adapter is cleared even when loading returned null, leaving an empty
				// spinner. Otherwise its context and spinner fields, cast to lists, receive the
				// Bouquet objects and their titles in matching order.
				spinnerSourceAdapter.clear();
				if (obj3 != null) {
					ArrayList arrayList = (ArrayList) spinnerSourceAdapter.context;
					arrayList.clear();
					ArrayList arrayList2 = (ArrayList) spinnerSourceAdapter.spinner;
					arrayList2.clear();
					for (Bouquet bouquet : (List<Bouquet>) obj3) {
						arrayList2.add(bouquet.bouquetTitle);
						arrayList.add(bouquet);
					}
					spinnerSourceAdapter.addAll(arrayList2);
				}
				spinnerSourceAdapter.notifyDataSetChanged();
				break;
			case 1:
				Void r3 = (Void) obj;
				BouquetSpinnerAdapter bouquetSpinnerAdapter = (BouquetSpinnerAdapter) obj2;
				bouquetSpinnerAdapter.addAll((ArrayList) this.target);
				// SPINNER_BQ_AVAILABLE is posted after the titles are added, so listeners see a
				// filled adapter.
				AppHelper.getInstance(bouquetSpinnerAdapter.player).runInBackground("", "SPINNER_BQ_AVAILABLE");
				return;
			case 2:
				Void r9 = (Void) obj;
				((CheckableCursorAdapter) this.extra).changeCursor((Cursor) this.target);
				break;
			case 3:
				Void r5 = (Void) obj;
				((CheckableCursorAdapter) this.extra).changeCursor((Cursor) this.target);
				break;
			case 4:
				Void r52 = (Void) obj;
				Cursor cursor = (Cursor) this.extra;
				PreviewCursorAdapter previewCursorAdapter = (PreviewCursorAdapter) this.target;
				// The new cursor goes in before the saved scroll position for the current search
				// text is restored. A negative saved position leaves the scroll alone.
				previewCursorAdapter.changeCursor(cursor);
				DreamFragment dreamFragment = previewCursorAdapter.listController;
				if (dreamFragment != null) {
					ListView listView = (ListView) previewCursorAdapter.listView;
					int savedPosition = DreamFragment.getSavedPosition(listView.getId(), previewCursorAdapter.searchText);
					if (savedPosition >= 0) {
						listView.setSelectionFromTop(savedPosition, 0);
						dreamFragment.updateSwipeRefresh(listView);
					}
					TextView textView = (TextView) previewCursorAdapter.extra;
					// For an empty or null result, the hint text depends on TV host mode. It is
					// set only when the adapter has a list controller.
					if (textView != null && (cursor == null || cursor.getCount() == 0)) {
						Context context = previewCursorAdapter.context;
						if (AppHelper.getInstance(context).isTvHostMode()) {
							textView.setText(context.getString(R.string.autotimerPreviewTvHost));
						} else {
							textView.setText(context.getString(R.string.autotimerPreviewNotFound));
						}
					}
				}
				return;
			case 5:
				Void r72 = (Void) obj;
				PreviewCursorAdapter previewCursorAdapter2 = (PreviewCursorAdapter) obj2;
				Cursor cursor2 = (Cursor) this.extra;
				previewCursorAdapter2.getClass();
				// A null cursor keeps the old one, and exceptions from changeCursor are ignored.
				if (cursor2 != null) {
					try {
						previewCursorAdapter2.changeCursor(cursor2);
					} catch (Exception unused) {
					}
				}
				previewCursorAdapter2.notifyDataSetChanged();
				String str = (String) previewCursorAdapter2.extra;
				Object obj4 = this.target;
				String str2 = (String) obj4;
				// If the adapter's stored string differs from the provider data this task carried,
				// another type-5 task starts with the same data. The query therefore repeats after
				// each completion while the two differ. A match clears showChannelNumber.
				if (!str.equals(str2)) {
					new BackgroundTask(previewCursorAdapter2, str2).executeOnExecutor(AppHelper.getInstance(previewCursorAdapter2.context).getThreadPool(0), new Void[0]);
				} else {
					previewCursorAdapter2.showChannelNumber = false;
				}
				BaseNavigationActivity baseNavigationActivity = (BaseNavigationActivity) previewCursorAdapter2.source;
				// Empty provider data with no rows triggers a reload: data "" and a 0-row cursor
				// post PROVIDER_WAIT and queue a ProviderReloadTask. Any data, or at least one
				// row, posts PROVIDER_INFO_AVAILABLE instead.
				if (str2.length() != 0 || (cursor2 != null && cursor2.getCount() != 0)) {
					AppHelper.getInstance(baseNavigationActivity).runInBackground(str2, "PROVIDER_INFO_AVAILABLE");
					return;
				}
				AppHelper.log("Empty provider data. Need to get new", false, false, false);
				AppHelper.getInstance(baseNavigationActivity).runInBackground(null, "PROVIDER_WAIT");
				TaskManager.getInstance(previewCursorAdapter2.context).addTask(new ProviderReloadTask("Prov", 4));
				return;
			case 6:
				((DeviceAdapter) this.target).notifyDataSetChanged();
				break;
			case 7:
				// Both dialogs are dismissed, and failures such as a window that is already gone
				// are ignored.
				try {
					((ProgressUpdateDialog) this.extra).dismiss();
				} catch (Exception unused2) {
				}
				ProgressUpdateDialog progressUpdateDialog = ((ConfirmDialog) obj2).handler;
				if (progressUpdateDialog != null) {
					try {
						progressUpdateDialog.dismiss();
					} catch (Exception unused3) {
					}
				}
				return;
			case 8:
				Void r6 = (Void) obj;
				Cursor cursor3 = (Cursor) this.extra;
				SearchEventAdapter eventListAdapter = (SearchEventAdapter) this.target;
				// loadTask is cleared before the null check, so it is reset even when no cursor
				// came back.
				eventListAdapter.loadTask = null;
				if (cursor3 != null) {
					eventListAdapter.changeCursor(cursor3);
					ListView listView2 = (ListView) eventListAdapter.listView;
					int savedPosition2 = eventListAdapter.listController.getSavedPosition(listView2.getId(), eventListAdapter.searchText);
					if (savedPosition2 >= 0) {
						listView2.setSelectionFromTop(savedPosition2, 0);
						eventListAdapter.listController.updateSwipeRefresh(listView2);
					}
					// The count label is the title view or, failing that, the header's
					// inputTitleCounter. It shows the not-found text for zero rows and is hidden
					// otherwise.
					TextView B = eventListAdapter.getTitleView();
					if (B == null) {
						View view2 = eventListAdapter.headerView;
						if (view2 != null) {
							B = (TextView) view2.findViewById(R.id.inputTitleCounter);
						}
					}
					if (B != null) {
						if (cursor3.getCount() == 0) {
							B.setText(eventListAdapter.context.getString(R.string.epgSearchStatusNotFound));
							B.setVisibility(View.VISIBLE);
						} else {
							B.setVisibility(View.GONE);
						}
					}
				}
				return;
			case 9:
				Void r53 = (Void) obj;
				Cursor cursor4 = (Cursor) this.extra;
				PreviewCursorAdapter previewCursorAdapter3 = (PreviewCursorAdapter) this.target;
				previewCursorAdapter3.changeCursor(cursor4);
				ListView listView3 = (ListView) previewCursorAdapter3.listView;
				int savedPosition3 = previewCursorAdapter3.listController.getSavedPosition(listView3.getId(), previewCursorAdapter3.searchText);
				if (savedPosition3 >= 0) {
					listView3.setSelectionFromTop(savedPosition3, 0);
					previewCursorAdapter3.listController.updateSwipeRefresh(listView3);
				}
				TextView textView2 = (TextView) previewCursorAdapter3.extra;
				// With no rows, the list is hidden and the empty text is brought in front of it.
				if (textView2 != null && (cursor4 == null || cursor4.getCount() == 0)) {
					textView2.setText(previewCursorAdapter3.context.getString(R.string.list_empty));
					listView3.setVisibility(View.GONE);
					textView2.setVisibility(View.VISIBLE);
					textView2.bringToFront();
				}
				return;
			case 10:
				Void r10 = (Void) obj;
				ArrayList arrayList3 = (ArrayList) this.extra;
				TaskManager taskManager = (TaskManager) obj2;
				taskManager.getClass();
				Task task = (Task) this.target;
				// Follow-up for the finished task: execute needs the activity and onFinish the
				// context. A missing one is logged and only that step is skipped.
				CommonUtils.logMessage(new StringBuilder("Taskmanager: Stopped high prio task "), task.name, false, false, false);
				Iterator it = arrayList3.iterator();
				while (it.hasNext()) {
					Task task2 = (Task) it.next();
					Activity activity = taskManager.activity;
					if (activity != null) {
						task2.execute(activity);
					} else {
						AppHelper.log("ERROR: doAfterTask. activity is empty", false, false, false);
					}
					Context context2 = taskManager.context;
					if (context2 != null) {
						task2.onFinish(context2);
					} else {
						AppHelper.log("ERROR: doAfterTask. context is empty", false, false, false);
					}
				}
				return;
			case 11:
				Void r11 = (Void) obj;
				// Reports back to the type-12 parent. Leaving its running list frees a slot for
				// the parent's wait loop, and the finished task is recorded in the parent's
				// target.
				BackgroundTask backgroundTask = (BackgroundTask) this.extra;
				backgroundTask.getClass();
				AppHelper.log("Taskmanager: onParallelTaskCompleted", false, false, false);
				((CopyOnWriteArrayList) backgroundTask.extra).remove(this);
				((ArrayList) backgroundTask.target).add((Task) obj2);
				TaskManager taskManager2 = (TaskManager) backgroundTask.input;
				Activity activity2 = taskManager2.activity;
				if (activity2 != null) {
					// TASK_COMPLETED_DO_AFTER is posted through the activity when one is set, and
					// through the manager's context otherwise.
					AppHelper.getInstance(activity2).runInBackground((Task) obj2, "TASK_COMPLETED_DO_AFTER");
				} else {
					AppHelper.getInstance(taskManager2.context).runInBackground((Task) obj2, "TASK_COMPLETED_DO_AFTER");
				}
				break;
			case 12:
				Void r2 = (Void) obj;
				TaskManager taskManager3 = (TaskManager) obj2;
				taskManager3.getClass();
				AppHelper.log("Taskmanager: Stopped processing background parallel tasks", false, false, false);
				// parallelRunning is cleared before startParallelTasks is called, once the queue
				// loop has found the queue empty.
				taskManager3.parallelRunning = false;
				taskManager3.startParallelTasks();
				return;
			case 13:
				Void r12 = (Void) obj;
				ArrayList arrayList4 = (ArrayList) this.extra;
				TaskManager2 taskManager22 = (TaskManager2) obj2;
				taskManager22.getClass();
				Task task3 = (Task) this.target;
				CommonUtils.logMessage(new StringBuilder("TaskManagerPlayer: Stopped high prio task "), task3.name, false, false, false);
				Iterator it2 = arrayList4.iterator();
				while (it2.hasNext()) {
					Task task4 = (Task) it2.next();
					Activity activity3 = taskManager22.activity;
					if (activity3 != null) {
						task4.execute(activity3);
					} else {
						AppHelper.log("ERROR: doAfterTask. activity is empty", false, false, false);
					}
					ContextWrapper contextWrapper = taskManager22.context;
					if (contextWrapper != null) {
						task4.onFinish(contextWrapper);
					} else {
						AppHelper.log("ERROR: doAfterTask. context is empty", false, false, false);
					}
				}
				return;
			case 14:
				Void r13 = (Void) obj;
				try {
					// target may be null, and dismissal errors are ignored.
					ProgressUpdateDialog progressUpdateDialog2 = (ProgressUpdateDialog) this.target;
					if (progressUpdateDialog2 != null) {
						progressUpdateDialog2.dismiss();
					}
				} catch (Exception unused4) {
				}
				GroupSelectionPage groupSelectionPage = (GroupSelectionPage) obj2;
				groupSelectionPage.getClass();
				BaseFragment.getWizardActivity();
				// For a new profile, the background player service is stopped and then started
				// again with UPDATE_EPG set.
				if (WizardActivityMaterial.newProfileFlag) {
					Intent intent = new Intent(BaseFragment.getWizardActivity(), (Class<?>) BackgroundServicePlayer.class);
					intent.addFlags(268435456);
					intent.putExtra("UPDATE_EPG", true);
					BaseFragment.getWizardActivity().stopService(new Intent(BaseFragment.getWizardActivity(), (Class<?>) BackgroundServicePlayer.class));
					AppHelper.getInstance(BaseFragment.getCurrentActivity()).getClass();
					AppHelper.startServiceCompat(BaseFragment.getWizardActivity(), intent);
				}
				AppHelper.getInstance(BaseFragment.getCurrentActivity()).database.clearOrphanM3u();
				IptvDatabase iptvDatabase2 = AppHelper.getInstance(BaseFragment.getCurrentActivity()).database;
				iptvDatabase2.database.beginTransactionNonExclusive();
				// Removes the IP_GROUPS rows that type 3 reads, in a transaction of its own.
				iptvDatabase2.database.delete("keyvalue", "type = \"IP_GROUPS\"", null);
				iptvDatabase2.database.setTransactionSuccessful();
				iptvDatabase2.database.endTransaction();
				BaseFragment.getWizardActivity();
				// Existing profiles get a BouquetReloadTask for the edited profile; runSetup
				// continues in both cases.
				if (!WizardActivityMaterial.newProfileFlag) {
					TaskManager2.getInstance(BaseFragment.getCurrentActivity()).addTask(new BouquetReloadTask("List update", WizardActivityMaterial.profileId, "List"));
				}
				BaseFragment.getWizardActivity().runSetup();
				return;
			case 15:
				ArrayList arrayList5 = (ArrayList) obj2;
				DeviceSavePage wizardDeviceSaveFragment = (DeviceSavePage) this.target;
				wizardDeviceSaveFragment.getClass();
				// Clears the static saveTask and the page's saving flag, and hides the spinner.
				DeviceSavePage.saveTask = null;
				wizardDeviceSaveFragment.saving = false;
				((ProgressBar) DeviceSavePage.pageView.findViewById(R.id.loadingSpinner)).setVisibility(View.GONE);
				// Shows the collected devices in a new ChecklistAdapter only when at least one
				// exists; otherwise the previous adapter stays.
				if (arrayList5 != null && arrayList5.size() > 0) {
					ChecklistAdapter deviceListAdapter = new ChecklistAdapter(BaseFragment.getCurrentActivity(), R.layout.checklist_item, 1);
					deviceListAdapter.addAll(arrayList5);
					DeviceSavePage.deviceAdapter = deviceListAdapter;
					((ListView) DeviceSavePage.pageView.findViewById(R.id.device_save_list)).setAdapter(DeviceSavePage.deviceAdapter);
				}
				return;
			case 16:
				DeviceSavePage wizardDeviceSaveFragment2 = (DeviceSavePage) this.target;
				// The dialog closes and the wizard finishes once savedCount drops to zero or
				// below. For example, starting from 2, the second completion finishes the wizard.
				int i2 = wizardDeviceSaveFragment2.savedCount - 1;
				wizardDeviceSaveFragment2.savedCount = i2;
				Dialog dialog = wizardDeviceSaveFragment2.progressDialog;
				if (dialog != null && i2 <= 0) {
					try {
						dialog.dismiss();
						BaseFragment.getWizardActivity().finish();
					} catch (Exception unused5) {
					}
				}
				return;
			case 17:
				((EpgXmlHandler) obj2).pendingBatches.decrementAndGet();
				int i3 = ((EpgXmlHandler) this.extra).pendingBatches.get();
				return;
			default:
				// The dialog is dismissed, with errors ignored, before the wizard starts its data
				// update.
				try {
					((ProgressUpdateDialog) this.extra).dismiss();
				} catch (Exception unused6) {
				}
				((WizardActivityMaterial) obj2).startDataUpdate();
				break;
		}
	}

	/**
	 * Calls the superclass hook for types 6, 7 and 15 to 17 and for the default case, and skips it
	 * for types 0 to 5 and 8 to 14.
	 */
	@Override
	public void onPreExecute() {
		int i;
		int type = this.taskType;
		switch (type) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
				i = 0;
				break;
			default:
				i = 1;
				break;
		}
		if (i != 0) {
			super.onPreExecute();
		}
	}

	private final Object sendSetupToTv(Object[] objArr) {
		String[] strArr = (String[]) objArr;
		Credentials credentials = (Credentials) this.input;
		DeviceSavePage wizardDeviceSaveFragment = (DeviceSavePage) this.extra;
		try {
			AppHelper.log("Sending setup data to " + credentials.user, false, false, false);
			wizardDeviceSaveFragment.getClass();
			AppHelper instance = AppHelper.getInstance(BaseFragment.getCurrentActivity());
			AppCompatActivity activity = BaseFragment.getCurrentActivity();
			instance.getClass();
			int statusCode = AppHelper.getStatusCode(activity);
			String str = "http://" + credentials.user + ":" + statusCode;
			AppHelper.log("Sending setup data to " + str, false, false, false);
			MultipartRequest uploader = new MultipartRequest(str);
			uploader.openConnection4();
			uploader.writeField("setup", "true");
			AppHelper.getInstance(BaseFragment.getCurrentActivity()).getClass();
			if (AppHelper.isAnyBuild()) {
				String str2 = BaseFragment.getCurrentActivity().getFilesDir().getAbsolutePath() + "/" + "tmp.bkp";
				File file = new File(str2);
				// The old export is deleted and the file reopened without append, so earlier
				// content is not carried over.
				if (file.exists()) {
					file.delete();
				}
				FileOutputStream fileOutputStream = new FileOutputStream(file, false);
				BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
				try {
					BackupImporter.exportDatabase(BaseFragment.getCurrentActivity(), bufferedWriter);
				} finally {
					// The writers are flushed and closed in finally, even when the export throws.
					bufferedWriter.flush();
					bufferedWriter.close();
					fileOutputStream.flush();
					fileOutputStream.close();
				}
				ByteArrayOutputStream byteArrayOutputStream;
				try {
					byte[] bArr = new byte[4096];
					BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(str2));
					byteArrayOutputStream = new ByteArrayOutputStream();
					while (true) {
						// Copies in 4096-byte chunks until read returns 0 or less.
						int read = bufferedInputStream.read(bArr, 0, 4096);
						if (read <= 0) {
							break;
						}
						byteArrayOutputStream.write(bArr, 0, read);
					}
					bufferedInputStream.close();
				} catch (Exception unused) {
					byteArrayOutputStream = null;
				}
				try {
					uploader.writeFile(byteArrayOutputStream.toByteArray());
				} finally {
					byteArrayOutputStream.close();
				}
			} else {
				// Each setting is read from SettingsStore with an empty string or false as its
				// default and sent as plain text.
				uploader.writeField("edittext_host_internal", SettingsStore.getInstance(BaseFragment.getCurrentActivity()).getString2("edittext_host_internal", ""));
				uploader.writeField("edittext_port_internal", SettingsStore.getInstance(BaseFragment.getCurrentActivity()).getString2("edittext_port_internal", ""));
				uploader.writeField("check_https_internal", Boolean.valueOf(SettingsStore.getInstance(BaseFragment.getCurrentActivity()).getBoolean2("check_https_internal", false)).toString());
				uploader.writeField("check_useauthentication_internal", Boolean.valueOf(SettingsStore.getInstance(BaseFragment.getCurrentActivity()).getBoolean2("check_useauthentication_internal", false)).toString());
				uploader.writeField("edittext_user_internal", SettingsStore.getInstance(BaseFragment.getCurrentActivity()).getString2("edittext_user_internal", ""));
				uploader.writeField("edittext_password_internal", SettingsStore.getInstance(BaseFragment.getCurrentActivity()).getString2("edittext_password_internal", ""));
				uploader.writeField("edittext_host_streaming", SettingsStore.getInstance(BaseFragment.getCurrentActivity()).getString2("edittext_host_streaming", ""));
				uploader.writeField("edittext_port_streaming_service", SettingsStore.getInstance(BaseFragment.getCurrentActivity()).getString2("edittext_port_streaming_service", ""));
				uploader.writeField("edittext_port_streaming_movie", SettingsStore.getInstance(BaseFragment.getCurrentActivity()).getString2("edittext_port_streaming_movie", ""));
				uploader.writeField("check_usepicons", Boolean.valueOf(SettingsStore.getInstance(BaseFragment.getCurrentActivity()).getBoolean2("check_usepicons", false)).toString());
				uploader.writeField("edittext_picon_dir", SettingsStore.getInstance(BaseFragment.getCurrentActivity()).getString2("edittext_picon_dir", ""));
				uploader.writeField("edittext_host_ftp", SettingsStore.getInstance(BaseFragment.getCurrentActivity()).getString2("edittext_host_ftp", ""));
				uploader.writeField("edittext_portftp", SettingsStore.getInstance(BaseFragment.getCurrentActivity()).getString2("edittext_portftp", ""));
				uploader.writeField("edittext_user_ftp", SettingsStore.getInstance(BaseFragment.getCurrentActivity()).getString2("edittext_user_ftp", ""));
				uploader.writeField("edittext_password_ftp", SettingsStore.getInstance(BaseFragment.getCurrentActivity()).getString2("edittext_password_ftp", ""));
			}
			// finishMultipart completes the body before readResponse reads the reply, which is
			// only logged.
			uploader.finishMultipart();
			AppHelper.log("Response: " + uploader.readResponse(), false, false, false);
		} catch (Exception e) {
			androidx.exifinterface.media.a.o(e, new StringBuilder("Exception while sending to Android TV "), false, false, false);
		}
		return null;
	}
}
