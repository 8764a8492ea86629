// Stand-in for StandOut (wei.mark.standout floating windows; no registry serves it): a Service that shows a floating window over other apps (overlay permission needed). The window holds the
// view a subclass puts into its frame in createAndAttachView; getFlags() says whether it can be dragged (a finger
// moves it), closed (a long press closes it), focused, or stays invisible. Intent action CLOSE closes it;
// any other start shows it.
package wei.mark.standout;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import wei.mark.standout.constants.StandOutFlags;

public class StandOutWindow extends Service {
    public static final String ACTION_SHOW = "SHOW";
    public static final String ACTION_CLOSE = "CLOSE";

    public WindowManager windowManager;
    public FrameLayout frame;
    public WindowManager.LayoutParams params;
    public String windowTitle;
    public float touchX;
    public float touchY;
    public int startX;
    public int startY;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Flags of the window (StandOutFlags). */
    public int getFlags() {
        return StandOutFlags.FLAG_DEFAULT | StandOutFlags.FLAG_DRAGGABLE | StandOutFlags.FLAG_CLOSABLE;
    }

    /** Puts the window's content into frame; empty here. */
    public void createAndAttachView(int id, FrameLayout frame) {
    }

    public void setWindowTitle(String title) {
        this.windowTitle = title;
        if (this.frame != null) {
            this.frame.setContentDescription(title);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int id = intent != null ? intent.getIntExtra("id", 0) : 0;
        if (intent != null && ACTION_CLOSE.equals(intent.getAction())) {
            closeWindow();
            stopSelf();
        } else {
            showWindow(id);
        }
        return START_NOT_STICKY;
    }

    /** Shows the window; a window already shown stays as it is. */
    public void showWindow(int id) {
        if (this.frame != null) {
            return;
        }
        int flags = getFlags();
        this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        boolean invisible = (flags & StandOutFlags.FLAG_INVISIBLE) != 0;
        int width = invisible ? 1 : Math.min(metrics.widthPixels, metrics.heightPixels) * 2 / 3;
        int height = invisible ? 1 : width * 9 / 16;
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        int windowFlags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        if ((flags & StandOutFlags.FLAG_FOCUSABLE) == 0 || invisible) {
            windowFlags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        this.params = new WindowManager.LayoutParams(width, height, type, windowFlags, PixelFormat.TRANSLUCENT);
        this.params.gravity = Gravity.TOP | Gravity.START;
        this.params.x = invisible ? 0 : (metrics.widthPixels - width) / 2;
        this.params.y = invisible ? 0 : (metrics.heightPixels - height) / 2;
        this.frame = new FrameLayout(this);
        this.frame.setContentDescription(this.windowTitle);
        if (invisible) {
            this.frame.setVisibility(View.INVISIBLE);
        }
        createAndAttachView(id, this.frame);
        if ((flags & StandOutFlags.FLAG_DRAGGABLE) != 0) {
            this.frame.setOnTouchListener(this::onTouchWindow);
        }
        if ((flags & StandOutFlags.FLAG_CLOSABLE) != 0) {
            this.frame.setOnLongClickListener(v -> {
                closeWindow();
                stopSelf();
                return true;
            });
        }
        try {
            this.windowManager.addView(this.frame, this.params);
        } catch (RuntimeException e) {
            // No overlay permission: nothing is shown.
            this.frame = null;
        }
    }

    /** Moves the window with the finger. */
    public boolean onTouchWindow(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.touchX = event.getRawX();
                this.touchY = event.getRawY();
                this.startX = this.params.x;
                this.startY = this.params.y;
                return false;
            case MotionEvent.ACTION_MOVE:
                this.params.x = this.startX + (int) (event.getRawX() - this.touchX);
                this.params.y = this.startY + (int) (event.getRawY() - this.touchY);
                this.windowManager.updateViewLayout(this.frame, this.params);
                return true;
            default:
                return false;
        }
    }

    public void closeWindow() {
        if (this.frame != null) {
            try {
                this.windowManager.removeView(this.frame);
            } catch (RuntimeException e) {
                // already gone
            }
            this.frame = null;
        }
    }

    @Override
    public void onDestroy() {
        closeWindow();
        super.onDestroy();
    }
}
