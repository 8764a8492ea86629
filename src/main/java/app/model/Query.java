/*
 * Bundles the inputs of one query: a source configuration, an item list, a sort order and a title,
 * all set once by the constructor into final public fields.
 */
package app.model;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

public final class Query {
   public static final int DEFAULT_VALUE = 0;

   public final SourceConfig source;
   public final List items;
   public final SortOrder order;
   public final String title;

   static {
      Collections.unmodifiableList(new ArrayList<>());
   }

   public Query(SourceConfig sourceConfig, List itemList, SortOrder sortOrder, String queryTitle) {
      this.items = itemList;
      this.source = sourceConfig;
      this.order = sortOrder;
      this.title = queryTitle;
   }
}
