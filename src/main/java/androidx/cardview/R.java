package androidx.cardview;

final public class R {

    private R() {
    }

    final public static class attr {

        private attr() {
        }

        public final static int cardViewStyle = 2130903185;
        public final static int cardBackgroundColor = 2130903178;
        public final static int cardCornerRadius = 2130903179;
        public final static int cardElevation = 2130903180;
        public final static int cardMaxElevation = 2130903182;
        public final static int cardPreventCornerOverlap = 2130903183;
        public final static int cardUseCompatPadding = 2130903184;
        public final static int contentPadding = 2130903288;
        public final static int contentPaddingLeft = 2130903291;
        public final static int contentPaddingRight = 2130903292;
        public final static int contentPaddingTop = 2130903294;
        public final static int contentPaddingBottom = 2130903289;

    }

    final public static class dimen {

        private dimen() {
        }

        public final static int cardview_compat_inset_shadow = 2131099735;
        public final static int cardview_default_elevation = 2131099736;
        public final static int cardview_default_radius = 2131099737;

    }

    final public static class color {

        private color() {
        }

        public final static int cardview_dark_background = 2131034207;
        public final static int cardview_light_background = 2131034208;
        public final static int cardview_shadow_start_color = 2131034210;
        public final static int cardview_shadow_end_color = 2131034209;

    }

    final public static class style {

        private style() {
        }

        public final static int CardView = 2131886313;
        public final static int CardView_Light = 2131886315;
        public final static int CardView_Dark = 2131886314;
        public final static int Base_CardView = 2131886098;

    }

    final public static class styleable {

        private styleable() {
        }

        public final static int[] CardView = {
                android.R.attr.minWidth,
                android.R.attr.minHeight,
                R.attr.cardBackgroundColor,
                R.attr.cardCornerRadius,
                R.attr.cardElevation,
                R.attr.cardMaxElevation,
                R.attr.cardPreventCornerOverlap,
                R.attr.cardUseCompatPadding,
                R.attr.contentPadding,
                R.attr.contentPaddingBottom,
                R.attr.contentPaddingLeft,
                R.attr.contentPaddingRight,
                R.attr.contentPaddingTop
        };
        public final static int CardView_android_minWidth = 0;
        public final static int CardView_android_minHeight = 1;
        public final static int CardView_cardBackgroundColor = 2;
        public final static int CardView_cardCornerRadius = 3;
        public final static int CardView_cardElevation = 4;
        public final static int CardView_cardMaxElevation = 5;
        public final static int CardView_cardPreventCornerOverlap = 6;
        public final static int CardView_cardUseCompatPadding = 7;
        public final static int CardView_contentPadding = 8;
        public final static int CardView_contentPaddingBottom = 9;
        public final static int CardView_contentPaddingLeft = 10;
        public final static int CardView_contentPaddingRight = 11;
        public final static int CardView_contentPaddingTop = 12;

    }

}
