/*
 * Constant tables of integer resource ids, grouped by kind in nested holder classes, that code
 * reads to look up attributes, dimensions and a view id. The styleable group pairs an id array
 * with index constants, so the value at position RecyclerView_spanCount in that array lines up
 * with attr.spanCount. Each holder has only a private constructor, so none is ever instantiated.
 */
package androidx.recyclerview;

public final class R_2 {
    private R_2() {
    }

    public static final class attr {
        public static final int fastScrollEnabled = 2130969282;
        public static final int fastScrollHorizontalThumbDrawable = 2130969283;
        public static final int fastScrollHorizontalTrackDrawable = 2130969284;
        public static final int fastScrollVerticalThumbDrawable = 2130969285;
        public static final int fastScrollVerticalTrackDrawable = 2130969286;
        public static final int layoutManager = 2130969633;
        public static final int reverseLayout = 2130970083;
        public static final int spanCount = 2130970172;
        public static final int stackFromEnd = 2130970192;
        /**
         * Absent from styleable.RecyclerView, so no index constant there addresses this attribute.
         */
        public static final int recyclerViewStyle = 2130970052;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 2131165434;
        public static final int fastscroll_margin = 2131165435;
        public static final int fastscroll_minimum_range = 2131165436;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165449;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165450;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165451;

        private dimen() {
        }
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131362615;

        private id() {
        }
    }

    public static final class styleable {
        /**
         * Each index names a slot in the RecyclerView array below; for example slot 8 holds
         * 2130969633, the same value as attr.layoutManager, and slot 3 holds
         * attr.fastScrollEnabled.
         */
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;
        /**
         * Values ascend from slot 0 to slot 11, and their order must stay in step with the index
         * constants above, since moving one without the other makes a lookup read the wrong
         * attribute.
         */
        public static final int[] RecyclerView = {16842948, 16842987, 16842993, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969633, 2130970083, 2130970172, 2130970192};

        private styleable() {
        }
    }
}
