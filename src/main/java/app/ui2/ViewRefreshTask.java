/*
 * Runnable posted by NowPlayingFragment.propertyChange that rebuilds the now-playing list through
 * performDelete for every kind. Kinds 0 and 1 come from timer events and 3 from a finished power
 * task.
 */
package app.ui2;

import android.view.View;

import de.zenrotec.dreamepg.R;

import android.widget.ImageView;

import app.ui5.SettingsStore;

import org.apache.log4j.nt.vllB.Wdayduv;

public final class ViewRefreshTask implements Runnable {
  public final int kind;
  
  public final NowPlayingFragment fragment;
  
  public ViewRefreshTask(NowPlayingFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }
  
  @Override
  public final void run() {
    int kind = this.kind;
    NowPlayingFragment fragment = this.fragment;
    switch (kind) {
      default:
        fragment.performDelete();
        return;
      case 3:
        fragment.performDelete();
        return;
      case 0:
      case 1:
        fragment.performDelete();
        return;
      case 2:
        break;
    } 
    // Kind 2, posted on view-settings changes, first clears and hides the screenshot header when
    // the setting named by this constant is off, then rebuilds.
    if (!SettingsStore.requireInstance().getBoolean2(Wdayduv.OiyT, true)) {
      ((ImageView)fragment.rootView.findViewById(R.id.screenshot_image)).setImageBitmap(null);
      fragment.rootView.findViewById(R.id.screenshot_image).setVisibility(View.GONE);
    } 
    fragment.performDelete();
  }
}
