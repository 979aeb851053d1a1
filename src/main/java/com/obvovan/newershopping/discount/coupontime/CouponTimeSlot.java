/*
 * Immutable value for one coupon time slot: every field is set once by the constructor and
 * afterwards only read.
 */
package com.obvovan.newershopping.discount.coupontime;

/**
 * 一个分时: 位置索引, 时间区间 比如 01:00-03:00, 地支名称 资源, 可选取的 和 选取状态 的背景图片 资源
 */
public class CouponTimeSlot {
    private int index;
    private String timeRange;
    /**
     * diZhiName, imgValid and imgHighlight are ints that the class comment describes as resources,
     * so callers hand them to resource lookups instead of showing them as numbers.
     */
    private int diZhiName;
    private int imgValid;
    private int imgHighlight;

    public CouponTimeSlot(int index, String timeRange, int diZhiName, int imgValid, int imgHighlight) {
        this.index = index;
        // Stored exactly as given, e.g. "01:00-03:00"; nothing here parses or validates the range.
        this.timeRange = timeRange;
        this.diZhiName = diZhiName;
        this.imgValid = imgValid;
        this.imgHighlight = imgHighlight;
    }

    public int getIndex() {
        return index;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public int getDiZhiName() {
        return diZhiName;
    }

    public int getImgValid() {
        return imgValid;
    }

    public int getImgHighlight() {
        return imgHighlight;
    }
}
