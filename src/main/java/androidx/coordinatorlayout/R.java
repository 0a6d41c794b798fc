package androidx.coordinatorlayout;

public final class R {
    private R() {}
    
    public static final class attr {
        private attr() {}
        public static final int coordinatorLayoutStyle = 2130968866;
        public static final int keylines = 2130969171;
        public static final int layout_anchor = 2130969182;
        public static final int layout_anchorGravity = 2130969183;
        public static final int layout_behavior = 2130969184;
        public static final int layout_dodgeInsetEdges = 2130969229;
        public static final int layout_insetEdge = 2130969238;
        public static final int layout_keyline = 2130969239;
        public static final int statusBarBackground = 2130969550;
    }
    
    public static final class id {
        private id() {}
        public static final int bottom = 2131361888;
        public static final int end = 2131362115;
        public static final int left = 2131362260;
        public static final int none = 2131362370;
        public static final int right = 2131362411;
        public static final int start = 2131362508;
        public static final int top = 2131362566;
    }
    
    public static final class style {
        private style() {}
        public static final int Widget_Support_CoordinatorLayout = 2131952756;
    }
    
    public static final class styleable {
        private styleable() {}
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout = new int[] { 2130969171, 2130969550 };
        public static final int[] CoordinatorLayout_Layout = new int[] { 16842931, 2130969182, 2130969183, 2130969184, 2130969229, 2130969238, 2130969239 };
    }
}
