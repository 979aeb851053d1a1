package com.fb.mobile.bootstrap.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {
    
    /**
     * Builds a new SimpleDateFormat on each call, in the default locale, so no formatter is shared
     * between threads.
     */
    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
    
}
