/*
 * Base for navigation fragments. When given a bouquet, it opens that bouquet in a new child
 * fragment inside the navigation container; when given none, it falls back to the subclass's root.
 * showFragment builds the child through newFragment, records the back-stack link and the static
 * current fragment, swaps the child in through a fragment transaction, and then clears the
 * playback and zap-all flags. Subclasses supply popToRoot, while single selection and a fixed
 * container layout are fixed here.
 */
package app.ui3;

import de.zenrotec.dreamepg.R;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

import androidx.media3.exoplayer.hls.playlist.HO.JoWod;

import app.bouquet.AddServiceFragment;
import app.epg.AppHelper;
import app.iptv.model.Bouquet;
import app.playback.PlaybackEngine;
import app.ui5.BaseNavigationActivity;
import zapper.PreviewFragment;

import java.beans.PropertyChangeListener;

public abstract class BaseNavFragment extends AddServiceFragment implements PropertyChangeListener {

   @Override
   public final void performDelete() {
      // Runs the deletion in the background, passing the runtime class name as the first argument.
      AppHelper.getInstance(activity).runInBackground(getClass().toString(), JoWod.TIuSeIerjDjAJjj);
   }

   @Override
   public final int getItemLayoutId() {
      return R.layout.fragment_nav_container;
   }

   @Override
   public final boolean allowsMultiSelect() {
      return false;
   }

   public final void showFragment(Bouquet profileWrapper, boolean enableProgress) {
      DreamFragment dreamFragment;
      if (profileWrapper != null) {
         FragmentTransaction fragmentTransaction;
         FragmentManager supportFragmentManager = activity.getFragmentManager();
         fragmentTransaction = supportFragmentManager.beginTransaction();
         dreamFragment = newFragment();
         dreamFragment.setBouquet(profileWrapper);
         // The old current fragment is linked to this one before currentFragment is overwritten on
         // the next line, so the previous value is still available here.
         DreamFragment.pushBackStack(BaseNavigationActivity.currentFragment, this);
         BaseNavigationActivity.currentFragment = dreamFragment;
         AppHelper.log("Fragment replace with: " + dreamFragment.toString(), false, false, false);
         // The list type becomes the transaction tag, so the fragment can be looked up by that tag
         // later.
         fragmentTransaction.replace(R.id.nav_fragment_container, dreamFragment, getListType());
         fragmentTransaction.addToBackStack(null);
         fragmentTransaction.commit();
         activity.invalidateOptionsMenu();
         PlaybackEngine.paused = false;
         PlaybackEngine.active = false;
         PreviewFragment.zapAllEnabled = false;
         PreviewFragment.zapAllRequested = false;
      } else {
         // A null bouquet makes no transaction and leaves the playback flags untouched.
         popToRoot(enableProgress);
      }
   }

   public abstract void popToRoot(boolean userInteraction);

   @Override
   public View getContentView() {
      return null;
   }
}
