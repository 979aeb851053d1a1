/*
 * Marks each coupon time slot of the day as earlier, current, next or later, and returns where the
 * current slot sits. It takes the active branch from findCurrentSlot, which scans
 * TimeBranches.branches and caches the hit in currentSlot. markCouponStates then copies each
 * branch's name, range and images onto the coupon at the same position. It treats the first and
 * last hour of the day as special cases.
 */
package com.obvovan.newershopping.discount.coupontime;

import com.obvovan.newershopping.discount.http.model.homepage.DiscountHomePageCouponTimeModel;
import com.obvovan.newershopping.discount.timebranch.TimeBranches;
import com.fb.mobile.timesync.Analytics;
import com.fb.mobile.utils.TimeFormatUtils;

import java.util.List;

/**
 * 优惠券分时状态 统计器
 * 给每个分时的状态打上标志 包括就是哪个
 *            不可选
 *            已抢光
 *            即将开抢
 *            抢券中
 *
 * 每次统计之后 会给原始数据集 添加 地支名 时间区间 图片资源 和更新后的抢券的状态，返回当前时间段的索引
 */
public final class CouponTimeStates {
    /**
     * Cached branch from the last lookup, shared by every caller; findCurrentSlot reuses it while
     * the clock is still inside its range and replaces it otherwise.
     */
    public static CouponTimeSlot currentSlot;

    /**
     * Coupons are matched to branches by position, so the list must not be longer than
     * TimeBranches.branches.
     */
    public static int markCouponStates(List<DiscountHomePageCouponTimeModel> coupons) {
        // Looked up even in the two edge-hour windows below, where the result is not used.
        int index = findCurrentSlot().getIndex(); // 当前的 分时的分支 索引
        String currentTime = TimeFormatUtils.formatTime(Analytics.getCurrentTime());// 现在的时间
        // Inside the first hour, slot 0 is current, slot 1 is next and all the rest are later.
        boolean isZeroStart = TimeFormatUtils.isInTimeRange("00:00-01:00", currentTime);
        boolean isZeroEnd = TimeFormatUtils.isInTimeRange("23:00-24:00", currentTime);
        int currentSlotIndex = -1; // 当前的时间段
        for (int i = 0; i < coupons.size(); i++) {
            DiscountHomePageCouponTimeModel model = coupons.get(i);
            // 标识优惠券状态：1、如果时间在00:00-01:00，第一个时间段是"1"，第二个是"3"，其他是"2" 2、如果时间在23:00-24:00，第一个时间段是"1"，其他是"0" 3、如果两点都不是，按当前时间段的索引标识
            model.setDiZhiName(TimeBranches.branches.get(i).getDiZhiName());
            model.setRealTime(TimeBranches.branches.get(i).getTimeRange());
            model.setImgValid(TimeBranches.branches.get(i).getImgValid());
            model.setImgHighlight(TimeBranches.branches.get(i).getImgHighlight());
            if (isZeroStart) {
                if (i == 0) {
                    currentSlotIndex = i;
                    model.setState("1"); // 当前时间段
                } else {
                    if (i == 1) {
                        model.setState("3");// 下一个时间段
                    } else {
                        model.setState("2"); // 之后的时间段
                    }
                }
            } else {
                // Inside the last hour, slot 0 becomes current again and every other slot counts
                // as earlier.
                if (isZeroEnd) {
                    if (i == 0) {
                        model.setState("1"); // 当前时间段
                        currentSlotIndex = i;
                    } else {
                        model.setState("0");
                    }
                } else {
                    // Example: index 3 with six coupons gives states 0,0,0,1,3,2 and returns 3.
                    if (i == index) {
                        currentSlotIndex = i;
                        model.setState("1");
                    } else if (i == (index + 1)) {
                        model.setState("3"); // 下一个时间段
                    } else if (i > index + 1) {
                        model.setState("2");// 之后的时间段
                    } else if (i < index) {
                        model.setState("0");// 之前的时间段
                    } else {
                        continue;
                    }
                }
            }
        }
        // Stays -1 when no coupon took state 1, for example with an empty list or an index past
        // the end.
        return currentSlotIndex;
    }

    /**
     * Returns the first branch whose range holds the current time. If none matches, the old cached
     * value is returned, which is null before any match.
     */
    public static CouponTimeSlot findCurrentSlot() {
        String curTime = TimeFormatUtils.formatTime(Analytics.getCurrentTime());
        if (currentSlot != null) {
            if (TimeFormatUtils.isInTimeRange(currentSlot.getTimeRange(), curTime)) {
                return currentSlot;
            }
        }
        for (int i = 0; i < TimeBranches.branches.size(); i++) {
            CouponTimeSlot timeSlot = TimeBranches.branches.get(i);
            if (TimeFormatUtils.isInTimeRange(timeSlot.getTimeRange(), curTime)) {
                currentSlot = timeSlot;
                break;
            }
        }
        return currentSlot;

    }

}
