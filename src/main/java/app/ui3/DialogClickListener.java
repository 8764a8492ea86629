/*
 * Routes a dialog button press to its host fragment by the action code fixed at construction. Code
 * 0 calls performDelete; every other code, including unlisted ones, calls resetState.
 */
package app.ui3;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
   public final int action;
   public final DreamFragment host;

   public DialogClickListener(int selectedAction, DreamFragment handler) {
      this.action = selectedAction;
      this.host = handler;
   }

   public final void onClick(DialogInterface dialog, int choice) {
      // The which argument is ignored, so only the stored action decides the call. Codes 1 to 8
      // and the default branch all end in the same resetState.
      switch (this.action) {
         case 0:
            this.host.performDelete();
            return;
         case 1:
            this.host.resetState();
            return;
         case 2:
            this.host.resetState();
            return;
         case 3:
            this.host.resetState();
            return;
         case 4:
            this.host.resetState();
            return;
         case 5:
            this.host.resetState();
            return;
         case 6:
            this.host.resetState();
            return;
         case 7:
            this.host.resetState();
            return;
         case 8:
            this.host.resetState();
            return;
         default:
            this.host.resetState();
            return;
      }
   }
}
