package com.welrovel.bill.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoneyFormatUtilsTest {

    /** The bill list shows amounts as "-" or "+" followed by formatMoney of the absolute cost. */
    @Test
    public void billListAmountsHaveGroupingAndTwoDecimals() {
        assertEquals("1,234.50", MoneyFormatUtils.formatMoney(1234.5));
        assertEquals("0.50", MoneyFormatUtils.formatMoney(0.5));
        assertEquals("0.00", MoneyFormatUtils.formatMoney(-0.004));
        assertEquals("1234.50", MoneyFormatUtils.formatMoneyCompact(1234.5));
    }
}
