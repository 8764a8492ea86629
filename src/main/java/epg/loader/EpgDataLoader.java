/*
 * Loads EPG program rows from the database in the background for either a magazine view or a
 * timeline view, and groups them per service. The constructor fixes the mode, and doInBackground
 * dispatches on it to one of two loaders. Each loader works out a window of service positions
 * around the scroll offset, queries a cursor for those services over a time window around the day,
 * and builds one holder per bouquet service. It then appends each row's event to every holder for
 * that row's service reference. The shared cursor field is read by the add-event helpers, so they
 * only work while the cursor sits on the row being processed. onPostExecute, on the UI thread,
 * writes the loaded range back to the view and clears its loading flags.
 */
package epg.loader;

import app.epg.AppHelper;
import app.epg.timeline.ServiceRequest;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;
import app.logging.CommonUtils;
import app.database.IptvDatabase;
import app.tasks.DataUpdateEvent;
import app.tasks.TaskManager;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import androidx.media3.common.text.messages.IYHQkMiujUIM;
import androidx.multidex.bpw.wlduSrpYAkKV;

import de.zenrotec.dreamepg.epgmagazine.DreamMagazineView;
import de.zenrotec.dreamepg.epgtimeline.DreamTimelineView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Both loaders return null, so onPostExecute reads its data from the startIndex and endIndex
 * fields set during doInBackground, not from the result argument.
 */
public final class EpgDataLoader extends AsyncTask {
   /**
    * Assigned by each loader and closed in its finally block; addMagazineEvent and
    * addTimelineEvent read the duration and movie columns from its current row.
    */
   public Cursor cursor;
   /**
    * Both are 1-based service positions computed on the worker thread and copied into the view's
    * fields in onPostExecute.
    */
   public int startIndex;
   public int endIndex;
   // 0 = magazine view, 1 = timeline view
   public final int mode;
   public final Context context;
   public final View view;
   public final Bouquet bouquet;
   public final Calendar day;

   /**
    * Selects mode 0; the view must be a DreamMagazineView because loadMagazineEvents and
    * onPostExecute cast it back.
    */
   public EpgDataLoader(DreamMagazineView view, Context context, Bouquet bouquet, Calendar day) {
      super();
      this.mode = 0;
      this.context = context;
      this.view = view;
      this.bouquet = bouquet;
      // Holds a private copy, so later changes to the caller's Calendar do not move the query
      // window.
      this.day = (Calendar) day.clone();
      AppHelper.log("Timeline data update for " + IptvDatabase.getDayLabelFormat6().format(day), false, false, false);
   }

   /**
    * Selects mode 1; the view must be a DreamTimelineView for the casts in loadTimelineEvents and
    * onPostExecute.
    */
   public EpgDataLoader(DreamTimelineView view, Context context, Bouquet bouquet, Calendar day) {
      super();
      this.mode = 1;
      this.context = context;
      this.view = view;
      this.bouquet = bouquet;
      this.day = (Calendar) day.clone();
      AppHelper.log("Timeline data update for " + IptvDatabase.getDayLabelFormat6().format(day), false, false, false);
   }

   /**
    * Its output is the static DreamMagazineView.channelEntries list, replaced after the cursor
    * loop, plus the startIndex and endIndex fields; params is not read.
    */
   private Object loadMagazineEvents(Object[] params) {
      DreamMagazineView magazineView = (DreamMagazineView) this.view;
      // Positions are 1-based and start 15 columns before the scrolled-to column, clamped to 1.
      // Example: shiftX 8150 / colWidth 200 = 40.75, which gives 40 - 15 = 25.
      this.startIndex = Float.valueOf(Math.abs(magazineView.getShiftX() / DreamMagazineView.colWidth)).intValue() - 15;
      if (this.startIndex < 1) {
         this.startIndex = 1;
      }

      // The window ends 30 columns past the columns that fit on screen. Example: screenWidth 1000
      // / colWidth 200 = 5, and with startIndex 25 this gives 5 + 25 + 30 = 60.
      this.endIndex = Float.valueOf(Math.abs(magazineView.getScreenWidth() / DreamMagazineView.colWidth)).intValue() + this.startIndex + 30;
      ArrayList visibleRefs = new ArrayList();
      // With no bouquet, visibleRefs stays empty and the query gets an empty reference list.
      if (this.bouquet != null) {
         int position = 1;
         Iterator serviceIterator = this.bouquet.getServices().iterator();

         // The break is tested after the add, so position endIndex + 1 is included too. Example:
         // start 25 and end 60 collect positions 25 through 61.
         while (serviceIterator.hasNext()) {
            ServiceItem service = (ServiceItem) serviceIterator.next();
            if (position >= this.startIndex) {
               visibleRefs.add(service.getRef());
            }

            if (position > this.endIndex) {
               break;
            }

            ++position;
         }
      }

      AppHelper.log("Loading data from " + this.startIndex + " to " + this.endIndex, false, false, false);
      Context context = this.context;
      // Both branches query the same window, shifted symmetrically before and after the day's
      // time. The beta branch passes the bouquet title, or null without a bouquet, and the extra
      // "start" argument; the other branch passes the bouquet object.
      if (AppHelper.getInstance(context).betaBuild) {
         this.cursor = AppHelper.getInstance(context).database.getEpgCursor(CommonUtils.addToDate(this.day.getTime(), 11, -18), CommonUtils.addToDate(this.day.getTime(), 11, 18), this.bouquet != null ? this.bouquet.bouquetTitle : null, visibleRefs, "start");
      } else {
         this.cursor = AppHelper.getInstance(context).database.getEpgTimelineCursor(CommonUtils.addToDate(this.day.getTime(), 11, -18), CommonUtils.addToDate(this.day.getTime(), 11, 18), this.bouquet, visibleRefs);
      }

      // service reference -> index in collectors, or a list of indices when the reference occurs more than once
      HashMap positions = new HashMap();
      // Every bouquet service adds one collector in bouquet order, duplicates included, so a
      // collector's index equals its position minus one. The alarm step below relies on this.
      ArrayList collectors = new ArrayList();
      if (this.bouquet != null) {
         this.bouquet.getServices();
         Iterator serviceIterator = this.bouquet.services.iterator();

         while (serviceIterator.hasNext()) {
            ServiceItem service = (ServiceItem) serviceIterator.next();
            collectors.add(new ProgramSlotCollector(context, service.getRef(), service.serviceTitle));
            // Example: a reference met at indices 2 and then 7 ends as the list [2, 7]. A third
            // occurrence at 9 copies that list and appends, giving [2, 7, 9].
            if (positions.containsKey(service.getRef())) {
               ArrayList indices = new ArrayList();
               if (positions.get(service.getRef()) instanceof Integer) {
                  indices.add((Integer) positions.get(service.getRef()));
               } else if (positions.get(service.getRef()) instanceof List) {
                  indices.addAll((List) positions.get(service.getRef()));
               }

               indices.add(collectors.size() - 1);
               positions.remove(service.getRef());
               positions.put(service.getRef(), indices);
            } else {
               positions.put(service.getRef(), collectors.size() - 1);
            }
         }
      }

      // An exception other than a per-row ParseException ends the loop and is logged by its
      // message only. If it happens before channelEntries is replaced, the view keeps its previous
      // list.
      try {
         // On an empty cursor, isAfterLast is true at once, so the loop is skipped and the bouquet
         // collectors are still published with no events.
         this.cursor.moveToFirst();
         int durationColumn = this.cursor.getColumnIndex("duration");
         int movieColumn = this.cursor.getColumnIndex("movie");
         int serviceRefColumn = this.cursor.getColumnIndex("serviceref");
         int serviceNameColumn = this.cursor.getColumnIndex("servicename");
         int titleColumn = this.cursor.getColumnIndex("title");
         int descriptionColumn = this.cursor.getColumnIndex("description");
         int descriptionExtendedColumn = this.cursor.getColumnIndex("description_extended");
         int startColumn = this.cursor.getColumnIndex("start");
         int endColumn = this.cursor.getColumnIndex("end");
         int genreColumn = this.cursor.getColumnIndex("genre");

         while (!this.cursor.isAfterLast()) {
            String serviceRef = this.cursor.getString(serviceRefColumn);
            String serviceName = this.cursor.getString(serviceNameColumn);
            String title = this.cursor.getString(titleColumn);
            String description = this.cursor.getString(descriptionColumn);
            String descriptionExtended = this.cursor.getString(descriptionExtendedColumn);
            Integer genre = this.cursor.getInt(genreColumn);

            // rows with unparsable start or end times are skipped
            try {
               String startText = this.cursor.getString(startColumn);
               Date start = null;
               // A null or empty start leaves start null, and addMagazineEvent then drops the row.
               // A null or empty end is passed on as null.
               if (startText != null && startText.length() > 0) {
                  start = CommonUtils.parseDate(startText, IptvDatabase.getZonedDateTimeFormat().getPattern());
               }

               String endText = this.cursor.getString(endColumn);
               Date end = null;
               if (endText != null && endText.length() > 0) {
                  end = CommonUtils.parseDate(endText, IptvDatabase.getZonedDateTimeFormat().getPattern());
               }

               // Rows whose reference begins with either of the two prefixes are ignored. A null
               // reference passes and is grouped under the null key, which HashMap allows.
               if (serviceRef == null || !(serviceRef.startsWith(IYHQkMiujUIM.noOYX) || serviceRef.startsWith("1:832:"))) {
                  ProgramSlotCollector collector;
                  // A reference that is not in the bouquet gets a new collector appended after all
                  // bouquet collectors. Later rows for it reuse that collector through the Integer
                  // entry.
                  if (!positions.containsKey(serviceRef)) {
                     collector = new ProgramSlotCollector(context, serviceRef, serviceName);
                     collectors.add(collector);
                     Integer index = collectors.size() - 1;
                     positions.put(serviceRef, index);
                     this.addMagazineEvent(durationColumn, movieColumn, collector, serviceRef, serviceName, title, description, descriptionExtended, start, end, genre);
                  } else if (positions.get(serviceRef) instanceof Integer) {
                     collector = (ProgramSlotCollector) collectors.get((Integer) positions.get(serviceRef));
                     this.addMagazineEvent(durationColumn, movieColumn, collector, serviceRef, serviceName, title, description, descriptionExtended, start, end, genre);
                  } else if (positions.get(serviceRef) instanceof List) {
                     // A service listed more than once in the bouquet receives the same row in
                     // each of its collectors.
                     for (Integer index : (List<Integer>) positions.get(serviceRef)) {
                        this.addMagazineEvent(durationColumn, movieColumn, (ProgramSlotCollector) collectors.get(index), serviceRef, serviceName, title, description, descriptionExtended, start, end, genre);
                     }
                  }
               }
            } catch (ParseException e) {
            }

            this.cursor.moveToNext();
         }

         // The shared static list is cleared and refilled from the worker thread only after every
         // row has been grouped.
         DreamMagazineView.channelEntries.clear();
         DreamMagazineView.channelEntries.addAll(collectors);
         new ArrayList();
         // When alarmsPending is set, each collector in the loaded window with fewer than 10
         // events queues one EPG update task. Example: start 25 and end 60 test indices 24 through
         // 60, that is positions 25 through 61, which match the queried references.
         if (AppHelper.getInstance(context).alarmsPending) {
            for (int index = 0; index < collectors.size(); ++index) {
               if (((ProgramSlotCollector) collectors.get(index)).events.size() < 10 && index >= this.startIndex - 1 && index <= this.endIndex) {
                  // The service is looked up by the collector's sourceKey. Collectors with no
                  // matching service queue nothing.
                  ServiceItem service = AppHelper.getInstance(context).findService(null, ((ProgramSlotCollector) collectors.get(index)).sourceKey);
                  // The listeners list keeps a reference from being queued again by this view on
                  // later loads.
                  if (service != null && !magazineView.listeners.contains(service.getRef())) {
                     magazineView.listeners.add(service.getRef());
                     TaskManager.getInstance(context).addTask(new DataUpdateEvent("EPG Update " + service.serviceTitle, 5, service, false, false, false, false, false));
                     AppHelper.log("Magazine EPG Update for " + service.serviceTitle, false, false, false);
                  }
               }
            }
         }
      } catch (Exception e) {
         AppHelper.log(e.getMessage(), false, false, false);
      } finally {
         // Closing here, after all events are built, is required because the add helpers read from
         // the cursor during the loop.
         if (this.cursor != null) {
            this.cursor.close();
         }
      }

      return null;
   }

   /**
    * Builds one event from the passed row values plus the duration and movie columns of the
    * cursor's current row, so it must be called before the cursor moves. The event is dropped when
    * start is null or when an event already in the collector satisfies matchesChannel.
    */
   public void addMagazineEvent(int durationColumn, int movieColumn, ProgramSlotCollector collector, String serviceRef, String serviceName, String title, String description, String descriptionExtended, Date start, Date end, Integer genre) {
      if (start != null) {
         // The duration column is read as minutes and stored as seconds. Example: 45 becomes 2700.
         int duration = this.cursor.getInt(durationColumn) * 60;
         ChannelItem event = new ChannelItem();
         event.setName(title);
         event.setStartTime(start);
         event.setRef(serviceRef);
         event.setTitle(serviceName);
         event.setShortName(description);
         event.setLongName(descriptionExtended);

         try {
            event.durationSeconds = duration;
         } catch (Exception e) {
         }

         // The end derived from the duration is set first, and then setEndTime is called with the
         // row's parsed end, which may be null.
         event.updateEndFromDuration();
         event.setEndTime(end);
         boolean movie;
         if (this.cursor.getInt(movieColumn) == 1) {
            movie = true;
         } else {
            movie = false;
         }

         // The movie flag goes into rowIndex and the timer flag into colIndex, each as 0 or 1;
         // sortRank receives the genre.
         event.rowIndex = movie ? 1 : 0;
         boolean timerSet;
         // Runs a timer lookup for every event built, so a timer existing at load time marks the
         // event.
         if (AppHelper.getInstance(this.context).findCurrentTimer(event) != null) {
            timerSet = true;
         } else {
            timerSet = false;
         }

         event.colIndex = timerSet ? 1 : 0;
         event.sortRank = genre;
         Iterator eventIterator = collector.events.iterator();

         // events already in the collector are not added twice
         while (eventIterator.hasNext()) {
            if (event.matchesChannel((ChannelItem) eventIterator.next())) {
               return;
            }
         }

         collector.events.add(event);
      }

   }

   /**
    * Builds the event exactly as addMagazineEvent does, with the same reliance on the cursor's
    * current row. It appends without a duplicate check, so repeated rows for one service appear
    * repeatedly in request.items.
    */
   public void addTimelineEvent(int durationColumn, int movieColumn, ServiceRequest request, String serviceRef, String serviceName, String title, String description, String descriptionExtended, Date start, Date end, Integer genre) {
      if (start != null) {
         int duration = this.cursor.getInt(durationColumn) * 60;
         ChannelItem event = new ChannelItem();
         event.setName(title);
         event.setStartTime(start);
         event.setRef(serviceRef);
         event.setTitle(serviceName);
         event.setShortName(description);
         event.setLongName(descriptionExtended);

         try {
            event.durationSeconds = duration;
         } catch (Exception e) {
         }

         event.updateEndFromDuration();
         event.setEndTime(end);
         boolean movie;
         if (this.cursor.getInt(movieColumn) == 1) {
            movie = true;
         } else {
            movie = false;
         }

         event.rowIndex = movie ? 1 : 0;
         boolean timerSet;
         if (AppHelper.getInstance(this.context).findCurrentTimer(event) != null) {
            timerSet = true;
         } else {
            timerSet = false;
         }

         event.colIndex = timerSet ? 1 : 0;
         event.sortRank = genre;
         request.items.add(event);
      }

   }

   /**
    * Follows the magazine flow along the vertical axis, using the static shiftY, viewHeight and
    * rowHeight of DreamTimelineView. It fills the static channels list with ServiceRequest objects
    * and returns null.
    */
   private Object loadTimelineEvents(Object[] params) {
      DreamTimelineView timelineView = (DreamTimelineView) this.view;
      // Example: shiftY 2600 / rowHeight 50 = 52, which gives 52 - 15 = 37. Math.abs makes a
      // negative shift give the same value.
      this.startIndex = Float.valueOf(Math.abs(DreamTimelineView.shiftY / DreamTimelineView.rowHeight)).intValue() - 15;
      if (this.startIndex < 1) {
         this.startIndex = 1;
      }

      // Example: viewHeight 800 / rowHeight 50 = 16, and with startIndex 37 this gives 16 + 37 +
      // 30 = 83.
      this.endIndex = Float.valueOf(Math.abs(DreamTimelineView.viewHeight / DreamTimelineView.rowHeight)).intValue() + this.startIndex + 30;
      ArrayList visibleRefs = new ArrayList();
      if (this.bouquet != null) {
         this.bouquet.getServices();
         Iterator serviceIterator = this.bouquet.services.iterator();
         // As in the magazine loader, positions startIndex through endIndex + 1 are collected,
         // because the break is tested after the add.
         int position = 1;

         while (serviceIterator.hasNext()) {
            ServiceItem service = (ServiceItem) serviceIterator.next();
            if (position >= this.startIndex) {
               visibleRefs.add(service.getRef());
            }

            if (position > this.endIndex) {
               break;
            }

            ++position;
         }
      }

      AppHelper.log("Loading data from " + this.startIndex + " to " + this.endIndex, false, false, false);
      Context context = this.context;
      if (AppHelper.getInstance(context).betaBuild) {
         this.cursor = AppHelper.getInstance(context).database.getEpgCursor(CommonUtils.addToDate(this.day.getTime(), 11, -18), CommonUtils.addToDate(this.day.getTime(), 11, 18), this.bouquet != null ? this.bouquet.bouquetTitle : null, visibleRefs, "start");
      } else {
         this.cursor = AppHelper.getInstance(context).database.getEpgTimelineCursor(CommonUtils.addToDate(this.day.getTime(), 11, -18), CommonUtils.addToDate(this.day.getTime(), 11, 18), this.bouquet, visibleRefs);
      }

      // service reference -> index in requests, or a list of indices when the reference occurs more than once
      HashMap positions = new HashMap();
      ArrayList requests = new ArrayList();
      if (this.bouquet != null) {
         this.bouquet.getServices();
         Iterator serviceIterator = this.bouquet.services.iterator();

         while (serviceIterator.hasNext()) {
            ServiceItem service = (ServiceItem) serviceIterator.next();
            // One request per bouquet service in bouquet order, so a request's index equals its
            // position minus one. Duplicates are tracked in positions as a list of indices.
            requests.add(new ServiceRequest(context, service.getRef(), service.serviceTitle));
            if (positions.containsKey(service.getRef())) {
               ArrayList indices = new ArrayList();
               if (positions.get(service.getRef()) instanceof Integer) {
                  indices.add((Integer) positions.get(service.getRef()));
               } else if (positions.get(service.getRef()) instanceof List) {
                  indices.addAll((List) positions.get(service.getRef()));
               }

               indices.add(requests.size() - 1);
               positions.remove(service.getRef());
               positions.put(service.getRef(), indices);
            } else {
               positions.put(service.getRef(), requests.size() - 1);
            }
         }
      }

      try {
         this.cursor.moveToFirst();
         int durationColumn = this.cursor.getColumnIndex("duration");
         int movieColumn = this.cursor.getColumnIndex(wlduSrpYAkKV.JzWwECdKghUfw);
         int serviceRefColumn = this.cursor.getColumnIndex("serviceref");
         int serviceNameColumn = this.cursor.getColumnIndex("servicename");
         int titleColumn = this.cursor.getColumnIndex("title");
         int descriptionColumn = this.cursor.getColumnIndex("description");
         int descriptionExtendedColumn = this.cursor.getColumnIndex("description_extended");
         int startColumn = this.cursor.getColumnIndex("start");
         int endColumn = this.cursor.getColumnIndex("end");
         int genreColumn = this.cursor.getColumnIndex("genre");

         while (!this.cursor.isAfterLast()) {
            String serviceRef = this.cursor.getString(serviceRefColumn);
            String serviceName = this.cursor.getString(serviceNameColumn);
            String title = this.cursor.getString(titleColumn);
            String description = this.cursor.getString(descriptionColumn);
            String descriptionExtended = this.cursor.getString(descriptionExtendedColumn);
            Integer genre = this.cursor.getInt(genreColumn);

            // rows with unparsable start or end times are skipped
            try {
               String startText = this.cursor.getString(startColumn);
               Date start = null;
               // A null or empty start makes addTimelineEvent drop the row. A ParseException from
               // either date skips only that row.
               if (startText != null && startText.length() > 0) {
                  start = CommonUtils.parseDate(startText, IptvDatabase.getZonedDateTimeFormat().getPattern());
               }

               String endText = this.cursor.getString(endColumn);
               Date end = null;
               if (endText != null && endText.length() > 0) {
                  end = CommonUtils.parseDate(endText, IptvDatabase.getZonedDateTimeFormat().getPattern());
               }

               // Rows with either prefix are ignored. Other references missing from the bouquet
               // get a new request after the bouquet requests.
               if (serviceRef == null || !(serviceRef.startsWith("1:64:") || serviceRef.startsWith("1:832:"))) {
                  if (!positions.containsKey(serviceRef)) {
                     ServiceRequest request = new ServiceRequest(context, serviceRef, serviceName);
                     requests.add(request);
                     positions.put(serviceRef, requests.size() - 1);
                     this.addTimelineEvent(durationColumn, movieColumn, request, serviceRef, serviceName, title, description, descriptionExtended, start, end, genre);
                  } else if (positions.get(serviceRef) instanceof Integer) {
                     ServiceRequest request = (ServiceRequest) requests.get((Integer) positions.get(serviceRef));
                     this.addTimelineEvent(durationColumn, movieColumn, request, serviceRef, serviceName, title, description, descriptionExtended, start, end, genre);
                  } else if (positions.get(serviceRef) instanceof List) {
                     for (Integer index : (List<Integer>) positions.get(serviceRef)) {
                        this.addTimelineEvent(durationColumn, movieColumn, (ServiceRequest) requests.get(index), serviceRef, serviceName, title, description, descriptionExtended, start, end, genre);
                     }
                  }
               }
            } catch (ParseException e) {
            }

            this.cursor.moveToNext();
         }

         // The static channels list is cleared and refilled from the worker thread after all rows
         // are grouped.
         DreamTimelineView.channels.clear();
         DreamTimelineView.channels.addAll(requests);

         // A failure in updateTimers is swallowed, so the update-task step below still runs.
         try {
            timelineView.updateTimers();
         } catch (Exception e) {
         }

         if (AppHelper.getInstance(context).alarmsPending) {
            for (int index = 0; index < requests.size(); ++index) {
               // Same window test as the magazine loader: indices startIndex - 1 through endIndex,
               // with fewer than 10 items.
               if (((ServiceRequest) requests.get(index)).items.size() < 10 && index >= this.startIndex - 1 && index <= this.endIndex) {
                  ServiceRequest request = (ServiceRequest) requests.get(index);
                  // Unlike the magazine path, the service is looked up by the request's title,
                  // through the context held in its contextRef.
                  ServiceItem service = AppHelper.getInstance((Context) request.contextRef.get()).findService(null, request.title);
                  if (service != null && !timelineView.listeners.contains(service.getRef())) {
                     timelineView.listeners.add(service.getRef());
                     // The only difference from the magazine task's arguments is that the seventh
                     // boolean is true here.
                     TaskManager.getInstance(context).addTask(new DataUpdateEvent("EPG Update " + service.serviceTitle, 5, service, false, false, false, true, false));
                     AppHelper.log("Timeline EPG Update for " + service.serviceTitle, false, false, false);
                  }
               }
            }
         }
      } catch (Exception e) {
         AppHelper.log(e.getMessage(), false, false, false);
      } finally {
         if (this.cursor != null) {
            this.cursor.close();
         }
      }

      return null;
   }

   @Override
   public final Object doInBackground(Object[] params) {
      switch (this.mode) {
      case 0:
         return this.loadMagazineEvents(params);
      default:
         return this.loadTimelineEvents(params);
      }
   }

   @Override
   public final void onPostExecute(Object result) {
      switch (this.mode) {
      case 0:
         int magazineStart = this.startIndex;
         int magazineEnd = this.endIndex;
         DreamMagazineView magazineView = (DreamMagazineView) this.view;
         magazineView.loadedFirstBlock = magazineStart;
         magazineView.loadedLastBlock = magazineEnd;
         magazineView.loadTask = null;
         magazineView.refreshing = false;
         magazineView.invalidate();
         break;
      default:
         int timelineStart = this.startIndex;
         int timelineEnd = this.endIndex;
         DreamTimelineView timelineView = (DreamTimelineView) this.view;
         // The timeline stores the loaded row range in its minVisibleHours and maxVisibleHours
         // fields.
         timelineView.minVisibleHours = timelineStart;
         timelineView.maxVisibleHours = timelineEnd;
         timelineView.dataLoader = null;
         timelineView.dataLoading = false;
         timelineView.invalidate();
      }
   }

   @Override
   public final void onPreExecute() {
   }
}
