/*
 * Does arithmetic through BigDecimal built from each double's decimal string, so add(0.1, 0.2)
 * gives 0.3 rather than 0.30000000000000004. Division and rounding use half-up at a chosen scale.
 * Static helpers turn a past timestamp into a relative time string and return the extremes of a
 * list.
 */
package com.braritor.communal.util;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

/**
 * 简化精度计算
 */
public class DoubleUtil implements Serializable {

    private static final long serialVersionUID = -3345205828566485102L;
    /**
     * Division without a scale rounds to two decimal places, e.g. div(10.0, 3.0) gives 3.33.
     */
    private static final Integer DEFAULT_SCALE = 2;

    public Double add(Number v1, Number v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1.doubleValue()));
        BigDecimal b2 = new BigDecimal(Double.toString(v2.doubleValue()));
        return b1.add(b2).doubleValue();
    }

    public double sub(Number v1, Number v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1.doubleValue()));
        BigDecimal b2 = new BigDecimal(Double.toString(v2.doubleValue()));
        return b1.subtract(b2).doubleValue();
    }

    public Double mul(Number v1, Number v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1.doubleValue()));
        BigDecimal b2 = new BigDecimal(Double.toString(v2.doubleValue()));
        return b1.multiply(b2).doubleValue();
    }

    public Double div(Double v1, Double v2) {
        return div(v1, v2, DEFAULT_SCALE);
    }

    public Double div(Double v1, Double v2, Integer scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // A zero divisor makes BigDecimal throw ArithmeticException; halves round up, so 1.0/8.0
        // at scale 2 is 0.125, giving 0.13.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public Double round(Double v, Integer scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b = new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");
        // Dividing by one at the requested scale performs the rounding: round(2.345, 2) gives
        // 2.35.
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 返回相隔多少时间的字符串
     */
    public static String changeTime(long time) {
        // Elapsed milliseconds: under a minute shows as one minute, then whole minutes, hours,
        // days below 30 days, else 30-day months; e.g. 7200000 ms gives "2小时前". A future time
        // makes s negative and lands in the last branch.
        long s = System.currentTimeMillis() - time;
        if (s >= 0 && s < 60000) {
            return "1分钟前";
        } else if (s >= 60000 && s < 3600000) {
            return s / 1000 / 60 + "分钟前";
        } else if (s >= 3600000 && s < 86400000) {
            return s / 1000 / 60 / 60 + "小时前";
        } else if (s >= 86400000 && s < 2592000000L) {
            return s / 1000 / 60 / 60 / 24 + "天前";
        } else {
            return s / 1000 / 60 / 60 / 24 / 30 + "个月前";
        }
    }

    /**
     * 返回 List<Double> 中的 最大值
     */
    public static double getMaxDouble(List<Double> doubleList) {
        // An empty list makes Collections.max throw NoSuchElementException.
        return Collections.max(doubleList);
    }

    /**
     * 返回 List<Double> 中的 最小值
     */
    public static double getMinDouble(List<Double> doubleList) {
        // An empty list makes Collections.min throw NoSuchElementException.
        return Collections.min(doubleList);
    }


}
