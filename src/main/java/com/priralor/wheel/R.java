package com.priralor.wheel;

public final class R {
    public static final class attr {
        /**
         * 渐变背景色
         */
        public static final int shadow_colors = 2130903335;
        /**
         * 是否有渐变背景
         */
        public static final int shadow_enabled = 2130903336;
        /**
         * 可见数量
         */
        public static final int visible_size = 2130903412;
        /**
         * 选轮滚轮背景Res
         */
        public static final int wheel_background = 2130903420;
        /**
         * 中心背景Res
         */
        public static final int wheel_selector = 2130903421;
    }
    public static final class drawable {
        public static final int wheel_bg;
        public static final int wheel_val;

        static {
            wheel_bg = 0x7f0703b3;
            wheel_val = 0x7f0703b4;
        }
    }
    public static final class styleable {
        /**
         * Attributes that can be used with a WheelView.
         *
         * @see #WheelView_shadow_colors
         * @see #WheelView_shadow_enabled
         * @see #WheelView_visible_size
         * @see #WheelView_wheel_background
         * @see #WheelView_wheel_selector
         */
        public static final int[] WheelView = { 0x7f030127, 0x7f030128, 0x7f030174, 0x7f03017c, 0x7f03017d };
        public static final int WheelView_shadow_colors = 0;
        public static final int WheelView_shadow_enabled = 1;
        public static final int WheelView_visible_size = 2;
        public static final int WheelView_wheel_background = 3;
        public static final int WheelView_wheel_selector = 4;
    }
}
