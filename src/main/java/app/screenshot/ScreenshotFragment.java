package app.screenshot;

import de.zenrotec.dreamepg.R;

import adapters.PiconTask;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.epg.AppHelper;
import app.iptv.model.ChannelItem;
import app.ui3.DreamFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a screenshot of the receiver's screen. PiconTask type 7 fetches it in the background with
 * the _screenshot view options and puts it into the image view; until then the loading text shows.
 */
public class ScreenshotFragment extends DreamFragment {
    public View rootView;
    public Bitmap screenshot;

    @Override
    public String getTitle() {
        return activity.getString(R.string.screenshot);
    }

    @Override
    public ChannelItem getCurrentEvent() {
        return null;
    }

    @Override
    public List getEvents() {
        return new ArrayList<>();
    }

    @Override
    public View getContentView() {
        return this.rootView;
    }

    @Override
    public void resetState() {
    }

    /**
     * Fetches a new screenshot.
     */
    @Override
    public void performDelete() {
        new PiconTask(7, this, this).executeOnExecutor(AppHelper.getInstance(activity).getThreadPool(0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(activity);
        // PiconTask looks both views up by these ids.
        TextView title = new TextView(activity);
        title.setId(R.id.screenshot_title);
        title.setText(R.string.loading);
        title.setGravity(Gravity.CENTER);
        layout.addView(title, new FrameLayout.LayoutParams(-1, -1));
        ImageView image = new ImageView(activity);
        image.setId(R.id.screenshot_image);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setVisibility(View.GONE);
        layout.addView(image, new FrameLayout.LayoutParams(-1, -1));
        this.rootView = layout;
        performDelete();
        return this.rootView;
    }
}
