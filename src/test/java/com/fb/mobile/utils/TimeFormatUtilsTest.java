/*
 * Pins the time-range rules of TimeFormatUtils.isInTimeRange with edge cases: starts included,
 * ends excluded, wrap past midnight, "24:00" at either end, and a malformed range.
 */
package com.fb.mobile.utils;

import com.obvovan.newershopping.ServerTestBase;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class TimeFormatUtilsTest extends ServerTestBase {

    @Test
    public void rangesIncludeTheirStartExcludeTheirEndAndWrapPastMidnight() {
        assertTrue(TimeFormatUtils.isInTimeRange("23:00-01:00", "23:00"));
        // "23:00-01:00" wraps, so 00:30 after midnight is inside it.
        assertTrue(TimeFormatUtils.isInTimeRange("23:00-01:00", "00:30"));
        // The end is excluded, so 01:00 is already out.
        assertFalse(TimeFormatUtils.isInTimeRange("23:00-01:00", "01:00"));
        assertFalse(TimeFormatUtils.isInTimeRange("23:00-01:00", "22:59"));
        assertTrue(TimeFormatUtils.isInTimeRange("21:00-23:00", "21:00"));
        assertFalse(TimeFormatUtils.isInTimeRange("21:00-23:00", "23:00"));
        assertTrue(TimeFormatUtils.isInTimeRange("23:00-24:00", "23:59"));
        // "24:00" as the end covers up to 23:59 and does not wrap to take in 00:00.
        assertFalse(TimeFormatUtils.isInTimeRange("23:00-24:00", "00:00"));
        // "24:00" as the start counts as midnight, so 00:30 falls before 01:00.
        assertTrue(TimeFormatUtils.isInTimeRange("24:00-01:00", "00:30"));
        // A range with no end part is rejected and does not count as false.
        assertThrows(IllegalArgumentException.class, () -> TimeFormatUtils.isInTimeRange("23:00", "00:30"));
    }
}
