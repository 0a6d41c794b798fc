package androidx.cardview;

public final class R {
    private R() {}
    
    public static final class attr {
        private attr() {}
        public static final int cardBackgroundColor = 2130968730;
        public static final int cardCornerRadius = 2130968731;
        public static final int cardElevation = 2130968732;
        public static final int cardMaxElevation = 2130968734;
        public static final int cardPreventCornerOverlap = 2130968735;
        public static final int cardUseCompatPadding = 2130968736;
        public static final int cardViewStyle = 2130968737;
        public static final int contentPadding = 2130968855;
        public static final int contentPaddingBottom = 2130968856;
        public static final int contentPaddingLeft = 2130968858;
        public static final int contentPaddingRight = 2130968859;
        public static final int contentPaddingTop = 2130968861;
    }
    
    public static final class color {
        private color() {}
        public static final int cardview_dark_background = 2131099703;
        public static final int cardview_light_background = 2131099704;
        public static final int cardview_shadow_end_color = 2131099705;
        public static final int cardview_shadow_start_color = 2131099706;
    }
    
    public static final class dimen {
        private dimen() {}
        public static final int cardview_compat_inset_shadow = 2131165270;
        public static final int cardview_default_elevation = 2131165271;
        public static final int cardview_default_radius = 2131165272;
    }
    
    public static final class style {
        private style() {}
        public static final int Base_CardView = 2131951631;
        public static final int CardView = 2131951887;
        public static final int CardView_Dark = 2131951888;
        public static final int CardView_Light = 2131951889;
    }
    
    public static final class styleable {
        private styleable() {}
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
        public static final int[] CardView = new int[] { 16843071, 16843072, 2130968730, 2130968731, 2130968732, 2130968734, 2130968735, 2130968736, 2130968855, 2130968856, 2130968858, 2130968859, 2130968861 };
    }
}
