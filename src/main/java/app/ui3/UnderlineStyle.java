/*
 * Underline styles, each paired with an integer code from 0 to 2.
 */
package app.ui3;

public enum UnderlineStyle {
   None(0),
   Triangle(1),
   Underline(2);

   public final int code;

   UnderlineStyle(int style) {
      this.code = style;
   }
}
