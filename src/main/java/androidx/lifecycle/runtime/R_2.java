/*
 * Holds a resource id in a final field set by a static initializer, so it is not inlined as a
 * constant.
 */
package androidx.lifecycle.runtime;

public final class R_2 {
  private R_2() {}
    public static final class id {
        private id() {
        }

        public static final int view_tree_lifecycle_owner;

        static {
            view_tree_lifecycle_owner = 2131363747;
        }
    }
}
