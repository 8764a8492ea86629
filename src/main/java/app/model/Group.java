/*
 * Holds a group name together with its list of values, both assigned once in the constructor and
 * exposed as final public fields.
 */
package app.model;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

public final class Group {
   public static final int DEFAULT_VALUE = 0;

   public final String name;
   public final List values;

   static {
      Collections.unmodifiableList(new ArrayList<>());
   }

   public Group(String groupName, List groupValues) {
      this.values = groupValues;
      this.name = groupName;
   }
}
