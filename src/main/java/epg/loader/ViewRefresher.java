/*
 * Runnable that makes the fragment's magazine view reset to the current time. Mode 0 first clears
 * the fragment's selection and the view's selected event; any other mode only resets the time and
 * skips a null view.
 */
package epg.loader;

import de.zenrotec.dreamepg.epgmagazine.DreamMagazineView;

public final class ViewRefresher implements Runnable {
   public final int mode;
   public final EpgMagazineFragment owner;

   public ViewRefresher(EpgMagazineFragment owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void run() {
      switch (this.mode) {
      case 0:
         boolean detailLoading = EpgMagazineFragment.startMagazineDetailView;
         this.owner.clearSelection();
         // Mode 0 assumes magazineView is non-null.
         this.owner.magazineView.setSelectedEvent(null);
         this.owner.magazineView.resetNowDate();
         break;
      default:
         DreamMagazineView magazineView = this.owner.magazineView;
         if (magazineView != null) {
            magazineView.resetNowDate();
         }
      }

   }
}
