/*
 * Both values are computed once, when the interface is first initialized, not on each use.
 */
package com.fb.mobile.bootstrap.util;

public interface LogConstants{
    String dateStamp = DateFormatter.formatNow("yyyyMMdd");
    String leadingLine = "**********ACME_MOBILE_LEADING"+DateFormatter.formatNow("yyyy-MM-dd HH:mm:ss")+"**********";
}
