package com.naver.glink.android.libraries;

public final class R {
    
    private R() {}
    
    public static final class attr {
		private attr() {}
        public static final int layoutManager = 2130837724;
        public static final int reverseLayout = 2130837819;
        public static final int spanCount = 2130837835;
        public static final int stackFromEnd = 2130837841;
	}
    public static final class dimen {
        private dimen() {}
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131034236;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131034237;
        public static final int item_touch_helper_swipe_escape_velocity = 2131034238;
	}
    public static final class id {
        private id() {}
        public static final int item_touch_helper_previous_elevation = 2131165455;
	}
    public static final class string {    
        private string() {}
        public static final int app_name = 2131558431;
	}
    public static final class styleable {
        private styleable() {}
        public static final int[] RecyclerView = { android.R.attr.orientation, R.attr.layoutManager, R.attr.reverseLayout, R.attr.spanCount, R.attr.stackFromEnd };
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 2;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 4;
	}
}
