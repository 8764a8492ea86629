/*
 * Vertical placement, Bottom or Top, with code 0 or 1 respectively.
 */
package app.ui3;

public enum VerticalPosition {
   Bottom(0),
   Top(1);

   public final int code;

   VerticalPosition(int pos) {
      this.code = pos;
   }
}
