/*
 * Decimal arithmetic on doubles, rounded half-up to two places. Each operand passes through
 * Double.toString into BigDecimal, so 0.1 is taken as exactly 0.1, and the result is converted
 * back to double.
 */
package com.welrovel.bill.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PreciseMathUtils {

    private static final Integer DEFAULT_SCALE = 2;

    /**
     * add2(0.1, 0.2) gives 0.3, not 0.30000000000000004. A null argument throws
     * NullPointerException when it is unboxed.
     */
    public static double add2(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).setScale(DEFAULT_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double subtract2(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).setScale(DEFAULT_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double multiply2(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).setScale(DEFAULT_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Throws ArithmeticException when v2 is zero. For example, 1 divided by 3 gives 0.33.
     */
    public static double divide2(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, DEFAULT_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Dividing by one only applies the scale with HALF_UP, so round(2.345, 2) gives 2.35.
     */
    public static double round(double value, int scale) {
        if (scale < 0) throw new IllegalArgumentException("精度必须是正的Integer类型或者为0");
        BigDecimal value1 = new BigDecimal(Double.toString(value));
        BigDecimal value2 = new BigDecimal("1");
        return value1.divide(value2, scale, RoundingMode.HALF_UP).doubleValue();
    }
}
