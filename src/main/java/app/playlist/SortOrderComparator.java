package app.playlist;

import java.util.Comparator;

import teletext.PageData;
import teletext.PageLink;

/**
 * Modes 1 and 2 compare PageData by number, and every other mode PageLink by column; other
 * argument types throw ClassCastException.
 */
public final class SortOrderComparator implements Comparator {
   public final int mode;

   public SortOrderComparator(int mode) {
      this.mode = mode;
   }

   @Override
   public final int compare(Object first, Object second) {
      switch(this.mode) {
      case 1:
         Integer number = ((PageData)first).number;
         return number.compareTo(((PageData)second).number);
      case 2:
         return ((PageData)first).number.compareTo(((PageData)second).number);
      }

      PageLink firstLink = (PageLink)first;
      PageLink secondLink = (PageLink)second;
      return Integer.valueOf(firstLink.column).compareTo(Integer.valueOf(secondLink.column));
   }
}
