/*
 * Lists the twelve two-hour slots that cover the day, each with its index, time range, name
 * string, and plain and highlighted drawables. Index 0 spans midnight as "23:00-01:00", and each
 * later slot starts where the one before it ends, up to index 11 at "21:00-23:00".
 */
package com.obvovan.newershopping.discount.timebranch;

import com.obvovan.newershopping.R;
import com.obvovan.newershopping.discount.coupontime.CouponTimeSlot;

import java.util.ArrayList;
import java.util.List;

public final class TimeBranches {

	/**
	 * Filled once by the static block when the class is first used; each slot's index equals its
	 * position in the list.
	 */
	public static final List<CouponTimeSlot> branches = new ArrayList<CouponTimeSlot>();
	static{
		branches.add(new CouponTimeSlot(0,"23:00-01:00",R.string.time_zi,R.drawable.branch_zi,R.drawable.branch_zi_highlight));
		branches.add(new CouponTimeSlot(1,"01:00-03:00",R.string.time_chou,R.drawable.branch_chou,R.drawable.branch_chou_highlight));
		branches.add(new CouponTimeSlot(2,"03:00-05:00",R.string.time_yan,R.drawable.branch_yan,R.drawable.branch_yan_highlight));
		branches.add(new CouponTimeSlot(3,"05:00-07:00",R.string.time_mou,R.drawable.branch_mou,R.drawable.branch_mou_highlight));
		branches.add(new CouponTimeSlot(4,"07:00-09:00",R.string.time_chen,R.drawable.branch_chen,R.drawable.branch_chen_highlight));
		branches.add(new CouponTimeSlot(5,"09:00-11:00",R.string.time_si,R.drawable.branch_si,R.drawable.branch_si_highlight));
		branches.add(new CouponTimeSlot(6,"11:00-13:00",R.string.time_wu,R.drawable.branch_wu,R.drawable.branch_wu_highlight));
		branches.add(new CouponTimeSlot(7,"13:00-15:00",R.string.time_wei,R.drawable.branch_wei,R.drawable.branch_wei_highlight));
		branches.add(new CouponTimeSlot(8,"15:00-17:00",R.string.time_shen,R.drawable.branch_shen,R.drawable.branch_shen_highlight));
		branches.add(new CouponTimeSlot(9,"17:00-19:00",R.string.time_you,R.drawable.branch_you,R.drawable.branch_you_highlight));
		branches.add(new CouponTimeSlot(10,"19:00-21:00",R.string.time_xu,R.drawable.branch_xu,R.drawable.branch_xu_highlight));
		branches.add(new CouponTimeSlot(11,"21:00-23:00",R.string.time_hai,R.drawable.branch_hai,R.drawable.branch_hai_highlight));
	}


}
