package com.braritor.communal.pickerview.adapter;

/**
 * 描述：自定义数字滚轮
 */
public class NumericWheelAdapter implements WheelAdapter {

    /** The default max value */
    public static final int DEFAULT_MAX_VALUE = 9;

    /** The default min value */
    private static final int DEFAULT_MIN_VALUE = 0;

    // min value
    private int minValue;
    // max value
    private int maxValue;

    // format
    private String format;

    // 描述文字
    private String suffix = "";


    public NumericWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }


    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format   the format string
     * @param suffix   描述文字
     */
    public NumericWheelAdapter(int minValue, int maxValue, String format, String suffix) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.suffix = suffix;
    }

    @Override
    public Object getItem(int index) {
        // Returned for indexes outside 0 to count minus 1, instead of throwing.
        String current = "0" + suffix;
        if (index >= 0 && index < getItemsCount()) {
            // Items are consecutive integers from minValue. For example, minValue 5 and index 3
            // give 8, which is formatted if format is set and then gets the suffix.
            int value = minValue + index;
            return format != null ? String.format(format, value) + suffix : Integer.toString(value) + suffix;
        }
        return current;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so the defaults 0 and 9 give 10 items.
        return maxValue - minValue + 1;
    }

    @Override
    public int indexOf(Object o) {
        return Integer.parseInt(o.toString().replace(suffix, "")) - minValue;
    }
}
