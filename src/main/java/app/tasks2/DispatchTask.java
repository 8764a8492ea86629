package app.tasks2;

import app.billing.BillingOutcome;
import app.billing.BillingReceiver;
import app.cache.DispatchRunnable;
import app.cache.SsdpPacket;
import app.context.LimitedDispatcher;
import app.coroutine.context.EmptyContext;
import app.coroutine.core.CompletionValue;
import app.coroutine.core.ExceptionReporter;
import app.coroutine.core.PendingContinuation;
import app.coroutine.core.TaskDispatcher;
import app.coroutine.ops.ContextPlus;
import app.crash.CrashEvent;
import app.dialog.ListDialog;
import app.dialog.ListSelectDialog;
import app.dialog.VpsDialog;
import app.epg.AppHelper;
import app.epg.timeline.EpgTimelineFragment;
import app.futures.FailureAccess;
import app.iptv.model.Bouquet;
import app.iptv.model.ServiceItem;
import app.playlist.M3uLoader;
import app.services.ServiceGridFragment;
import app.services.ServiceListFragment;
import app.snapshot.ViewSnapshot;
import app.tasks.Task;
import app.tasks.TaskManager2;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;
import app.ui5.VideoActivity;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.zze;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import de.zenrotec.dreamepg.epgmagazine.DreamMagazineView;
import de.zenrotec.dreamepg.epgtimeline.DreamTimelineView;

import epg.loader.EpgMagazineFragment;

import java.beans.PropertyChangeEvent;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import zapper.PreviewFragment;
import zapper.ZapperFragment;

// Runnable whose work is chosen by kind; arg1 and arg2 carry the operands.
public final class DispatchTask implements Runnable
{
    /**
     * arg1 is not final because kind 10 rewrites it while it drains its queue.
     */
    public final int  kind;
    public       Object arg1;
    public final Object arg2;

    /**
     * kind picks the branch in run(). The types expected in arg1 and arg2 depend on kind.
     */
    public DispatchTask(int kind, Object arg1, Object arg2)
    {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Same as the first constructor with the arguments in a different order; flag is ignored.
     */
    public DispatchTask(Object arg2, Object arg1, int kind, boolean flag)
    {
        this.kind = kind;
        this.arg2 = arg2;
        this.arg1 = arg1;
    }

    @Override
    public String toString()
    {
        // Only kind 0 gets its own text, built through an M3uLoader chain that holds arg2. Every
        // other kind uses Object.toString.
        switch (kind)
        {
            case 0:
            {
                M3uLoader loader = new M3uLoader(DispatchTask.class.getSimpleName());
                // The new packet is linked after the current extra and then becomes the extra, so
                // arg2 ends up in the tail entry.
                SsdpPacket p = new SsdpPacket(20, false);
                ((SsdpPacket) loader.extra).next = p;
                loader.extra = p;
                ((SsdpPacket) loader.extra).value = (ServiceRowHolder) arg2;
                return loader.toString();
            }
            default:
                return super.toString();
        }
    }

    @Override
    public final void run()
    {
        // Each case casts arg1 and arg2 to the types its kind expects; a mismatch throws
        // ClassCastException.
        switch (kind)
        {
            case 0:
            {
                // Kind 0 hands the outcome of the future to the holder, calling exactly one of
                // onFailure or onSuccess.
                ListenableFuture listenableFuture = (ListenableFuture) arg1;
                boolean isInterrupted = listenableFuture instanceof FailureAccess;
                ServiceRowHolder serviceRowHolder = (ServiceRowHolder) arg2;
                // Fast path: a future that exposes its failure directly has that throwable
                // reported without calling getDone.
                if (isInterrupted)
                {
                    final TaskFuture taskFuture = (TaskFuture) ((FailureAccess) listenableFuture);
                    taskFuture.getClass();
                    Throwable e = null;
                    Object obj = taskFuture.value;
                    if (taskFuture instanceof EpgRecyclerAdapter && (obj instanceof PlaybackEngine))
                    {
                        e = ((PlaybackEngine) obj).exception;
                    }
                    // A null failure falls through to the normal read of the result below.
                    if (e != null)
                    {
                        serviceRowHolder.onFailure(e);
                        return;
                    }
                }
                Object object;
                try
                {
                    // ExecutionException is unwrapped so the callback sees the original cause. Any
                    // other throwable is passed on unchanged.
                    object = ContextPlus.getDone(listenableFuture);
                }
                catch (ExecutionException e)
                {
                    serviceRowHolder.onFailure(e.getCause());
                    return;
                }
                catch (Throwable t)
                {
                    serviceRowHolder.onFailure(t);
                    return;
                }
                // onSuccess is outside the try, so an exception it throws is not reported as a
                // failure of the future.
                serviceRowHolder.onSuccess(object);
                return;
            }

            case 1:
            {
                ListSelectDialog listSelect = (ListSelectDialog) arg2;
                // The title is the resource string followed by the new value in parentheses, for
                // example "Title (3)".
                listSelect.dialog.setTitle(listSelect.findActivity().getString(2131951957) + " (" + ((PropertyChangeEvent) arg1).getNewValue() + ")");
                return;
            }

            case 2:
            {
                ListDialog listDialog = (ListDialog) arg2;
                listDialog.dialog.setTitle(listDialog.getString(2131954413) + " (" + ((PropertyChangeEvent) arg1).getNewValue() + ")");
                return;
            }

            case 3:
            {
                VpsDialog vpsDialog = (VpsDialog) arg2;
                View xml = vpsDialog.view;
                // If the dialog has no view yet, the event is dropped and nothing is updated.
                if (xml != null)
                {
                    boolean vps_available = true;
                    TextView vps_info = (TextView) xml.findViewById(2131363499);
                    TableRow vps_row = (TableRow) vpsDialog.view.findViewById(2131363441);
                    TableRow programRow = (TableRow) vpsDialog.view.findViewById(2131363405);
                    TableRow vpsRow = (TableRow) vpsDialog.view.findViewById(2131363413);
                    TableRow videoFormatRow = (TableRow) vpsDialog.view.findViewById(2131363414);
                    // The new value must be a non-null Boolean; null would throw
                    // NullPointerException on unboxing.
                    boolean vpsValid = ((Boolean) ((PropertyChangeEvent) arg1).getNewValue()).booleanValue();
                    if (vpsValid)
                    {
                        vps_info.setText(2131954884);
                        vpsDialog.changed = vps_available;
                        vpsRow.setVisibility(View.VISIBLE);
                        videoFormatRow.setVisibility(View.VISIBLE);
                    } else
                    {
                        vps_info.setText(2131954885);
                        vpsDialog.changed = false;
                    }
                    // These two rows are hidden whichever way the check went.
                    vps_row.setVisibility(View.GONE);
                    programRow.setVisibility(View.GONE);
                }
                return;
            }

            case 4:
            {
              final EpgMagazineFragment magazineFragment = (EpgMagazineFragment) arg2;

                // arg1 must be a Boolean. The magazine is rebuilt for its current base date and
                // the shared selected bouquet.
                final View view = magazineFragment.magazineView;
                ((Boolean) arg1).booleanValue();
                ((DreamMagazineView) view).initView(((DreamMagazineView) view).baseDate.getTime(), DreamMagazineView.selectedBouquet);
                return;
            }

            case 5:
            {
                EpgTimelineFragment timelineFragment = (EpgTimelineFragment) arg2;
                // arg1 becomes the timeline's showDescription flag before the view is rebuilt for
                // its current date and the shared selected bouquet.
                View view = timelineFragment.timelineView;
                ((DreamTimelineView) view).showDescription = (Boolean) arg1;
                ((DreamTimelineView) view).initializeView((((DreamTimelineView) view).viewDate).getTime(), DreamTimelineView.selectedBouquet);
                return;
            }

            case 6:
            {
                final int[] location = new int[2];
                ViewSnapshot snapshot = (ViewSnapshot)arg2;
                View view = snapshot.view;
                // Bounds are in screen coordinates. A 300x100 view at (20, 50) gives Rect(20, 50,
                // 320, 150).
                view.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                int right = left + view.getWidth();
                int bottom = location[1] + view.getHeight();
                snapshot.bounds = new Rect(left, top, right, bottom);
                // The bitmap is captured only once, and only after the view has a nonzero size.
                // Later runs refresh only the bounds.
                if (snapshot.drawable == null && view.getWidth() > 0 && view.getHeight() > 0) {
                    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    view.draw(new Canvas(bitmap));
                    Resources r = view.getContext().getResources();
                    
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(r, bitmap);
                    snapshot.drawable = bitmapDrawable;
                    // The drawable is placed at the origin with its own intrinsic size.
                    bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), snapshot.drawable.getIntrinsicHeight());
                    
                }
                // The callback in arg1 runs after the bounds and drawable are updated, so it sees
                // the new values.
                DispatchRunnable func = ((DispatchRunnable)arg1);
                func.run();
                return;
            }

            // Kind 7 holds the continuation in arg2; kind 8 holds it in arg1.
            case 7:
                ((PendingContinuation) this.arg2).resume((CompletionValue) this.arg1);
                return;

            case 8:
                ((PendingContinuation) this.arg1).resume((CrashEvent) this.arg2);
                return;

            case 9:
            {
                TaskManager2 taskManager = (TaskManager2) arg2;
                Activity activity = taskManager.activity;
                Task task = (Task) arg1;
                // onFinish runs after execute and gets the manager's context, not the activity. If
                // execute throws, onFinish is skipped.
                task.execute(activity);
                task.onFinish(taskManager.context);
                return;
            }

            case 10:
            {
                // runs queued tasks, handing back to the dispatcher after 16 in a row
                LimitedDispatcher limited = (LimitedDispatcher) arg2;
                // count is the number of tasks fetched after the first one, so the check below
                // first fires after 16 tasks have run.
                int count = 0;
                Runnable r = (Runnable) arg1;
                while (true)
                {
                    try
                    {
                        // A throwing task is reported and does not stop the loop.
                        r.run();
                    }
                    catch (final Throwable t)
                    {
                        ExceptionReporter.report(EmptyContext.INSTANCE, t);
                    }
                    // When the queue yields null, the loop ends and this runnable returns.
                    r = limited.nextTask();
                    if (r == null) break;
                    // arg1 is updated so that, if this runnable is dispatched again, it starts
                    // with the next task and not the one just run.
                    this.arg1 = r;
                    if (++count < 16) continue;

                    final TaskDispatcher dispatcher = limited.dispatcher;
                    // If no dispatch is needed, the loop keeps running inline. From then on the
                    // check repeats after every task, because count stays at 16 or more.
                    if (dispatcher.isDispatchNeeded(limited))
                    {
                        dispatcher.dispatch(limited, this);
                        return;
                    }
                }
                return;
            }
            
            case 11:
            {
                Future future = (Future)arg1;
                // A finished or cancelled future is left alone, and the fallback in arg2 does not
                // run.
                if (future.isDone()||future.isCancelled())
                    return;
                // cancel(true) may interrupt the running task. arg2 is an optional fallback and
                // may be null.
                future.cancel(true);
                Runnable r = (Runnable)arg2;
                zze.zzl("BillingClient", "Async task is taking too long, cancel it!");
                if (r != null)
                    r.run();
                return;
            }
            
            case 12:
            {
                BillingReceiver b = (BillingReceiver)arg1;
                final BillingOutcome listener = (BillingOutcome)arg2;
                // The outcome is passed to the listener with null as the second argument. With no
                // listener, only a log line is written.
                if (b.broadcastManager.listener != null)
                {
                    b.broadcastManager.listener.onUpdate(listener, null);
                    return;
                }
                zze.zzl("BillingClient", "No valid listener is set in BroadcastManager");
                return;
            }
            
            case 13:
            {
                final BaseNavigationActivity activity = (BaseNavigationActivity) arg2;
                
                DreamFragment currentFragment = null;
                
                // Any open bouquet sheet is dismissed before the change is applied.
                BottomSheetDialogFragment bouquetDialog = activity.bouquetDialog;
                if (bouquetDialog != null) {
                    bouquetDialog.dismiss();
                }
            
                // A fragment must be found either through the static field or by tag; setBouquet
                // is called with no null check.
                currentFragment = BaseNavigationActivity.currentFragment;
                if (currentFragment == null)
                    currentFragment = (DreamFragment)activity.getFragmentManager().findFragmentByTag(activity.getFragmentTag());
            
                boolean isRadio = false;

                // setBouquet gets the chosen bouquet itself. Below, the ALL_RADIO and ALL_TV
                // pseudo-bouquets are passed on as null, and isRadio tells which one it was.
                Bouquet value = (Bouquet)((PropertyChangeEvent)arg1).getNewValue();
                currentFragment.setBouquet(value);
                if ("ALL_RADIO".equals(value.id))
                    isRadio = true;
                if ("ALL_RADIO".equals(value.id) || "ALL_TV".equals(value.id))
                    value = null;
                
                // Only the first matching fragment type is updated. Other fragment types get only
                // the setBouquet call.
                if (currentFragment instanceof PreviewFragment) {
                    ((PreviewFragment)currentFragment).showZapFragment(value, isRadio);
                }
                else if (currentFragment instanceof ServiceListFragment) {
                    ((ServiceListFragment)currentFragment).updateBouquet(value, isRadio);
                }
                else if (currentFragment instanceof ServiceGridFragment) {
                    ((ServiceGridFragment)currentFragment).updateBouquet(value, isRadio);
                }
                else if (currentFragment instanceof ZapperFragment) {
                    ((ZapperFragment)currentFragment).updateBouquet(value, isRadio);
                }
                else if (currentFragment instanceof EpgTimelineFragment) {
                    ((EpgTimelineFragment)currentFragment).setBouquet2(value);
                }
                else if (currentFragment instanceof EpgMagazineFragment) {
                    ((EpgMagazineFragment)currentFragment).applyBouquet(value);
                }
                
                
                return;
            }
            
            default:
            {
                // Only a ServiceItem as the new value leads to any work; other values are ignored.
                PropertyChangeEvent event = (PropertyChangeEvent) arg1;
                if (event.getNewValue() instanceof ServiceItem)
                {
                    ServiceItem s = (ServiceItem) event.getNewValue();
                    if (VideoActivity.currentEvent != null && s.getRef().equals(s.getRef()))
                    {
                        VideoActivity videoActivity = (VideoActivity) arg2;
                        Bitmap ch_logo = AppHelper.getInstance(videoActivity).loadBouquetIcon(VideoActivity.currentEvent.getRef(), false, false);
                        String event_prefs = VideoActivity.currentEvent.getTitle();
                        videoActivity.getClass();
                        // The logo is stored on the current event, and the info is redrawn only
                        // when a logo was found.
                        if (ch_logo != null && VideoActivity.currentEvent != null && VideoActivity.currentEvent.getTitle().equals(event_prefs))
                        {
                            VideoActivity.currentEvent.thumbnail = ch_logo;
                            videoActivity.showEventInfo(VideoActivity.currentEvent);
                        }
                    }
                }
                return;
            }
        }
    }
}
