/*
 * Moves an EPG view to prime time on a chosen day. Mode 0 casts the fragment to
 * EpgMagazineFragment and uses its today field in the device time zone. Any other mode casts to
 * EpgTimelineFragment and uses its todayCalendar in the app time zone. A fragment of the other
 * type fails the cast.
 */
package epg.loader;

import android.view.View;

import app.epg.AppHelper;

import app.epg.timeline.EpgTimelineFragment;

import app.ui3.DreamFragment;

import java.util.Calendar;
import java.util.GregorianCalendar;

import app.ui5.SettingsStore;

public final class PrimeTimeDayClickListener implements View.OnClickListener {
    public final int mode;
    public final DreamFragment fragment;
    /**
     * Days after the fragment's reference day; in EpgMagazineFragment.setupDayButtons this is the
     * button index.
     */
    public final int dayOffset;

    /**
     * The arguments come in the order fragment, day offset, then mode.
     */
    public PrimeTimeDayClickListener(DreamFragment dreamFragment, int i, int i2) {
        this.mode = i2;
        this.fragment = dreamFragment;
        this.dayOffset = i;
    }

    // Jumps to prime time (default 20:15) on the day that lies dayOffset days after today
    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(((EpgMagazineFragment) this.fragment).today.getTimeInMillis());
                // Only the hour and minute of the stored prime_time instant are used, and 0 or a
                // negative value keeps 20:15. Seconds and milliseconds stay as they are in today.
                long primeTime = SettingsStore.getInstance(DreamFragment.activity).getLong2("prime_time", 0L);
                int hour = 20;
                int minute = 15;
                if (primeTime > 0L) {
                    Calendar gregorianCalendar = new GregorianCalendar();
                    gregorianCalendar.setTimeInMillis(primeTime);
                    hour = gregorianCalendar.get(11);
                    minute = gregorianCalendar.get(12);
                }
                // Fields 11 and 12 are hour of day and minute. Field 6, day of year, is added with
                // carry, so offset 2 from December 30 at 20:15 gives January 1 of the next year at
                // 20:15.
                instance.set(11, hour);
                instance.set(12, minute);
                instance.add(6, this.dayOffset);
                ((EpgMagazineFragment) this.fragment).magazineView.setCurrentDate(instance);
                return;
            default:
                // The same steps as mode 0, but every calendar uses the app time zone, so the
                // stored prime time is read and applied as an hour and minute in that zone.
                Calendar timelineInstance = Calendar.getInstance(AppHelper.getAppTimeZone());
                timelineInstance.setTimeInMillis(((EpgTimelineFragment) this.fragment).todayCalendar.getTimeInMillis());
                long timelinePrimeTime = SettingsStore.getInstance(DreamFragment.activity).getLong2("prime_time", 0L);
                int timelineHour = 20;
                int timelineMinute = 15;
                if (timelinePrimeTime > 0L) {
                    Calendar timelineCalendar = new GregorianCalendar(AppHelper.getAppTimeZone());
                    timelineCalendar.setTimeInMillis(timelinePrimeTime);
                    timelineHour = timelineCalendar.get(11);
                    timelineMinute = timelineCalendar.get(12);
                }
                timelineInstance.set(11, timelineHour);
                timelineInstance.set(12, timelineMinute);
                timelineInstance.add(6, this.dayOffset);
                ((EpgTimelineFragment) this.fragment).timelineView.setCurrentDate(timelineInstance);
                return;
        }
    }
}
