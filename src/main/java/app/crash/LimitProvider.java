/*
 * Supplies a fixed upper limit of 1024 * 1024 * 1024 - 1, which is 1073741823.
 */
package app.crash;

public final class LimitProvider {
   public int getMaxValue() {
      return 1024 * 1024 * 1024 - 1;
   }
}
