/*
 * Runnable posted to the UI thread by NowPlayingFragment.propertyChange to apply an active-event
 * or screenshot update. Kind 0 treats the event's new value as a ChannelItem; any other kind
 * treats it as a Bitmap for the screenshot header.
 */
package app.ui2;

import android.view.View;

import de.zenrotec.dreamepg.R;

import app.iptv.model.ChannelItem;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.tasks.ScreenshotTask;
import app.tasks.TaskManager;

import app.epg.AppHelper;

import app.ui3.DreamFragment;

import java.beans.PropertyChangeEvent;

import app.ui5.SettingsStore;

public final class PreviewUpdateTask implements Runnable {
  public final int kind;
  
  public final NowPlayingFragment fragment;
  
  public final PropertyChangeEvent event;
  
  public PreviewUpdateTask(NowPlayingFragment fragment, PropertyChangeEvent event, int kind) {
    this.kind = kind;
    this.fragment = fragment;
    this.event = event;
  }
  
  @Override
  public final void run() {
    int kind = this.kind;
    NowPlayingFragment fragment = this.fragment;
    PropertyChangeEvent event = this.event;
    // Non-zero kinds (1 for screenshots) show the bitmap only when the now-playing preview setting
    // is on (default true) and the event carries a value.
    switch (kind) {
      default:
        if (!SettingsStore.requireInstance().getBoolean2("check_showpreview_nowplaying", true))
          return; 
        if (event.getNewValue() == null)
          return; 
        ((ImageView)fragment.rootView.findViewById(R.id.screenshot_image)).setImageBitmap((Bitmap)event.getNewValue());
        fragment.rootView.findViewById(R.id.screenshot_image).setVisibility(View.VISIBLE);
        ((Bitmap)event.getNewValue()).getHeight();
        int mode = NowPlayingFragment.MODE_NONE;
        return;
      case 0:
        break;
    } 
    // Kind 0 rebuilds the list first, then queues a screenshot sized to the screen width when the
    // entry has a name and previews are enabled, or clears and hides the header image when it has
    // none.
    fragment.setupListView();
    ChannelItem channelItem = (ChannelItem)event.getNewValue();
    if (channelItem.getName() != null && channelItem.getName().length() != 0) {
      if (SettingsStore.requireInstance().getBoolean2("check_showpreview_nowplaying", true)) {
        TaskManager.getInstance(DreamFragment.activity).addTask(new ScreenshotTask(AppHelper.getInstance(DreamFragment.activity).getScreenWidth(), SettingsStore.requireInstance().getBoolean2("check_screen_video_nowplaying", true), SettingsStore.requireInstance().getBoolean2("check_screen_osd_nowplaying", true)));
      } 
    } else {
      ((ImageView)fragment.rootView.findViewById(R.id.screenshot_image)).setImageBitmap(null);
      fragment.rootView.findViewById(R.id.screenshot_image).setVisibility(View.GONE);
    } 
    // The loading indicator shown by performDelete is hidden here in both cases.
    fragment.rootView.findViewById(R.id.now_playing_loading).setVisibility(View.GONE);
  }
}
