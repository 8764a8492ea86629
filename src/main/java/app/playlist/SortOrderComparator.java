package app.playlist;

import java.util.Comparator;

import media.MediaDataSourceFactory;

import teletext.PageData;
import teletext.PageLink;

/**
 * Mode 0 compares PlaybackEngine, modes 1 and 2 PageData by number, and every other mode PageLink
 * by column; other argument types throw ClassCastException.
 */
public final class SortOrderComparator implements Comparator {
   public final int mode;

   public SortOrderComparator(int mode) {
      this.mode = mode;
   }

   @Override
   public final int compare(Object first, Object second) {
      switch(this.mode) {
      case 0:
         // Descending by source priority, then descending by instance id
         PlaybackEngine left = (PlaybackEngine)first;
         PlaybackEngine right = (PlaybackEngine)second;
         int result = Integer.valueOf(((MediaDataSourceFactory)right.source.data).priority).compareTo(Integer.valueOf(((MediaDataSourceFactory)left.source.data).priority));
         // Equal priorities fall back to the random instance id, which gives a fixed but arbitrary
         // order.
         return result == 0?right.instanceId.compareTo(left.instanceId):result;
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
