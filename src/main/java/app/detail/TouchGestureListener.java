/*
 * Turns GestureDetector callbacks into actions on a single target, and mode decides which branch
 * runs and how target is cast. In the magazine and timeline modes, taps go to handleClick or
 * handleTap, and two flags there separate single tap, long press and double tap. In those modes
 * touch-down stops the scroller and flings start a new scroll animation. Detail mode uses
 * horizontal flings to move to the previous or next event, and player mode uses them to call
 * resumePlayback or pausePlayback. Targets are cast without checks, so each target must match its
 * mode.
 */
package app.detail;

import de.zenrotec.dreamepg.R;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.view.ViewCompat;

import app.cache.DispatchRunnable;
import app.epg.AppHelper;
import app.flags.PlayerActivityBase;
import app.iptv.model.ChannelItem;
import app.ui5.VideoActivity;
import de.zenrotec.dreamepg.epgmagazine.DreamMagazineView;
import de.zenrotec.dreamepg.epgtimeline.DreamTimelineView;

/**
 * `mode` fixes what `target` is: 0 DetailFragment, 1 DreamMagazineView, 2 DreamTimelineView, 5
 * PlayerActivityBase. Unhandled modes fall back to the base class.
 */
public final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * This is set once at construction, so a listener serves one target type for its whole life.
     */
    public final int mode;

    public final Object target;

    public TouchGestureListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        float x;
        // A double tap passes (true, true), a long press (true, false) and a confirmed single tap
        // (false, false), so the view can tell the three gestures apart by these flags alone.
        switch (mode) {
            case 1:
                AppHelper.log("DoubleClick", false, false, false);
                x = event.getX();
                float y = event.getY();
                DreamMagazineView.handleClick((DreamMagazineView) target, x, y, true, true);
                return true;
            case 2:
                AppHelper.log("DoubleClick", false, false, false);
                x = event.getX();
                float y2 = event.getY();
                DreamTimelineView.handleTap((DreamTimelineView) target, x, y2, true, true);
                return true;
            default:
                return super.onDoubleTap(event);
        }
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // A touch-down stops a running fling at once and schedules a redraw, so a finger on the
        // grid freezes it where it is; returning true marks the down event as consumed.
        switch (mode) {
            case 1:
                DreamMagazineView dreamMagazineView = (DreamMagazineView) target;
                dreamMagazineView.scroller.forceFinished(true);
                ViewCompat.postInvalidateOnAnimation(dreamMagazineView);
                return true;
            case 2:
                DreamTimelineView dreamTimelineView = (DreamTimelineView) target;
                dreamTimelineView.scroller.forceFinished(true);
                ViewCompat.postInvalidateOnAnimation(dreamTimelineView);
                return true;
            default:
                return super.onDown(event);
        }
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        switch (mode) {
            case 0: {
                float deltaX;
                // If reading the events throws, the error is printed and the fling is reported
                // unhandled.
                try {
                    float deltaY = event2.getY() - event1.getY();
                    deltaX = event2.getX() - event1.getX();
                    // A fling counts only when horizontal travel beats vertical travel and exceeds
                    // 100 px, and horizontal speed exceeds 100. For example, dx=150, dy=40, vx=300
                    // passes, while dx=90 fails at any speed.
                    if (!(Math.abs(deltaX) > Math.abs(deltaY)) || !(Math.abs(deltaX) > 100.0f)) {
                        return false;
                    }
                    if (!(Math.abs(velocityX) > 100.0f)) {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                DetailFragment detailFragment = (DetailFragment) target;
                try {
                    // A rightward swipe (positive deltaX) calls selectPrevious and a leftward one
                    // calls selectNext. Each call runs only when currentEvent and its alternate or
                    // linkedItem exist, but the fling is reported handled either way.
                    if (deltaX > 0.0f) {
                        ChannelItem item = detailFragment.currentEvent;
                        if (item != null && item.alternate != null) {
                            detailFragment.selectPrevious(item);
                        }
                    } else {
                        ChannelItem item2 = detailFragment.currentEvent;
                        if (item2 != null && item2.linkedItem != null) {
                            detailFragment.selectNext(item2);
                        }
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            case 1:
                DreamMagazineView dreamMagazineView = (DreamMagazineView) target;
                dreamMagazineView.scroller.forceFinished(true);
                // Start position and velocity are both negated relative to the static
                // shiftX/shiftY offsets. The limits are open in every direction and overscroll is
                // zero, so the scroller is never clamped here.
                dreamMagazineView.scroller.fling(Float.valueOf(DreamMagazineView.shiftX).intValue() * (-1), Float.valueOf(DreamMagazineView.shiftY).intValue() * (-1), (int) (-velocityX), (int) (-velocityY), Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                ViewCompat.postInvalidateOnAnimation(dreamMagazineView);
                // Removing any queued copy before posting leaves at most one pending
                // dispatchRunnable, even during rapid flings.
                DispatchRunnable runnable = dreamMagazineView.dispatchRunnable;
                dreamMagazineView.removeCallbacks(runnable);
                dreamMagazineView.post(runnable);
                return true;
            case 2:
                // Timeline flings are delegated with the same negated velocities used for the
                // magazine.
                DreamTimelineView.fling((DreamTimelineView) target, (int) (-velocityX), (int) (-velocityY));
                return true;
            case 5: {
                float deltaY;
                float deltaX;
                float absX;
                float absY;
                try {
                    deltaY = event2.getY() - event1.getY();
                    deltaX = event2.getX() - event1.getX();
                    absX = Math.abs(deltaX);
                    absY = Math.abs(deltaY);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                PlayerActivityBase playerActivityBase = (PlayerActivityBase) this.target;
                try {
                    boolean handled = false;
                    // A horizontal-dominant fling past both 100 thresholds is reported handled
                    // even when the playback guards below skip the action. A horizontal-dominant
                    // fling that is too short or too slow returns false.
                    if (absX > absY) {
                        if (Math.abs(deltaX) > 100.0f && Math.abs(velocityX) > 100.0f) {
                            if (deltaX > 0.0f) {
                                VideoActivity videoActivity = (VideoActivity) playerActivityBase;
                                videoActivity.getClass();
                                ChannelItem item = VideoActivity.currentEvent;
                                // The action runs only when a current event exists, it has no
                                // catchup, gestures are not disabled and controls are not locked.
                                if (item != null && !item.hasCatchup() && !videoActivity.gesturesDisabled && !videoActivity.controlsLocked) {
                                    AppHelper.log("RIGHT - Prev channel", false, false, false);
                                    videoActivity.resumePlayback();
                                }
                            } else {
                                VideoActivity videoActivity2 = (VideoActivity) playerActivityBase;
                                videoActivity2.getClass();
                                ChannelItem item2 = VideoActivity.currentEvent;
                                if (item2 != null && !item2.hasCatchup() && !videoActivity2.gesturesDisabled && !videoActivity2.controlsLocked) {
                                    AppHelper.log("LEFT - Next channel", false, false, false);
                                    videoActivity2.pausePlayback();
                                }
                            }
                            handled = true;
                        }
                        return handled;
                    }
                    // On a vertical-dominant fling, handled stays false on every path, so it is
                    // reported as not consumed.
                    if (Math.abs(deltaY) > 100.0f && Math.abs(velocityY) > 100.0f) {
                        if (deltaY > 0.0f) {
                            playerActivityBase.getClass();
                            return handled;
                        }
                        playerActivityBase.getClass();
                    }
                    return handled;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            default:
                return super.onFling(event1, event2, velocityX, velocityY);
        }
    }

    @Override
    public void onLongPress(MotionEvent event) {
        float x;
        // The view receives the raw touch coordinates, so it resolves which cell was pressed
        // itself.
        switch (mode) {
            case 1:
                AppHelper.log("LongClick", false, false, false);
                x = event.getX();
                float y = event.getY();
                DreamMagazineView.handleClick((DreamMagazineView) target, x, y, true, false);
                break;
            case 2:
                AppHelper.log("LongClick", false, false, false);
                x = event.getX();
                float y2 = event.getY();
                DreamTimelineView.handleTap((DreamTimelineView) target, x, y2, true, false);
                break;
            default:
                super.onLongPress(event);
                break;
        }
    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        // Modes 1 and 2 claim scroll events without moving anything in this method; other modes
        // defer to the base class.
        switch (mode) {
            case 1:
                return true;
            case 2:
                return true;
            default:
                return super.onScroll(event1, event2, distanceX, distanceY);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        float x;
        // The detector sends this only after ruling out a double tap, so a double tap never also
        // triggers a single-tap action.
        switch (mode) {
            case 1:
                AppHelper.log("SingleClick", false, false, false);
                x = event.getX();
                float y = event.getY();
                DreamMagazineView.handleClick((DreamMagazineView) target, x, y, false, false);
                return true;
            case 2:
                AppHelper.log("SingleClick", false, false, false);
                x = event.getX();
                float y2 = event.getY();
                DreamTimelineView.handleTap((DreamTimelineView) target, x, y2, false, false);
                return true;
            default:
                return super.onSingleTapConfirmed(event);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        switch (mode) {
            default:
                return super.onSingleTapUp(event);
        }
    }
}
