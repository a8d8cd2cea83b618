package com.braritor.map;

/**
 * Attribute sets read by the map area's custom views, in the order the views read them.
 */
public class MapAttrs {

    /**
     * Views pass an array from here to obtainStyledAttributes and read each value by its index in
     * that array.
     */
    public static final class StyleableAttrs {
        /**
         * Index 0 is the stroke colour, index 1 the stroke width (android:strokeColor and
         * android:strokeWidth in a layout). The ids are in ascending order, as
         * obtainStyledAttributes requires.
         */
        public static final int[] StrokeTextView = {
                android.R.attr.strokeColor,
                android.R.attr.strokeWidth
        };
    }
}
