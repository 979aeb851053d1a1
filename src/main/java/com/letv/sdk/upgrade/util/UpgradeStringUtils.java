/*
 * String helpers for the upgrade code. They take the origin of a URL, cut text after a delimiter,
 * and return a list of domains in random order.
 */
package com.letv.sdk.upgrade.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

/**
 * String Utils
 */

public class UpgradeStringUtils {
    private static final String[] EMPTY_ARRAY = new String[]{};

    /**
     * Get origin part of url.
     * http://host.example/v1/abc/def?a=b&c=d => http://host.example/
     * http://host.example:8080/v1/abc => http://host.example:8080/
     *
     * @param url URL
     * @return Origin part
     */
    public static String getOrigin(String url) {
        try {
            URL origUrl = new URL(url);
            // The port is included only when the URL states it, because getPort returns -1
            // otherwise; an explicit 80 is kept even though it is the default. User info, path and
            // query are dropped, and a malformed URL is returned as given.
            StringBuffer sb = new StringBuffer(origUrl.getProtocol()).append("://")
                    .append(origUrl.getHost()).append(origUrl.getPort() == -1 ? "" : ":" + origUrl.getPort())
                    .append("/");
            return sb.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return url;
        }
    }

    public static String substringAfter(String delimiter, String input) {

        if (StringUtils.isBlankOrNullString(input) || StringUtils.isBlankOrNullString(delimiter)) {
            return input;
        }
        // Only the first occurrence counts: with delimiter "/" and input "a/b/c" the result is
        // "b/c". When the delimiter is absent, the input is returned whole.
        int index = input.indexOf(delimiter);
        if (index != -1) {
            input = input.substring(index + delimiter.length());
        }
        return input;
    }

    public static boolean allNull(Object[] objects) {
        // An empty array counts as all null; the array itself must not be null.
        for (Object obj : objects) {
            if (obj != null) {
                return false;
            }
        }
        return true;
    }

    private static final String IMPOSSIBLE_STR = "IMPOSSIBLE_STR_STR_IMPOSSIBLE";

    public static String[] shuffle(String[] domains) {
        // An input with no non-null element, such as three nulls, returns the shared zero-length
        // array, not an array of the same length.
        if (allNull(domains)) {
            return EMPTY_ARRAY;
        }
        String[] result = new String[domains.length];

        for (int i = 0; i < domains.length; i++) {
            //用一个不可能的字符串来初始化数组
            result[i] = IMPOSSIBLE_STR;
        }

        // Seeded from the clock, so two calls in the same millisecond on inputs of equal length
        // produce the same order.
        Random random = new Random(System.currentTimeMillis());

        // Each element draws random slots until it hits one that still holds the sentinel, which
        // yields a random permutation. Later elements need more draws: with one free slot out of
        // n, each draw succeeds with chance 1/n. Null elements are placed like any other.
        for (String domain : domains) {
            int pos = 0;
            while (true) {
                pos = random.nextInt(domains.length);
                if (IMPOSSIBLE_STR.equals(result[pos])) {
                    result[pos] = domain;
                    break;
                }
            }

        }

        return result;
    }


}
