/*
 * Holds extra request parameters that UpgradeParameter adds to the query; getParams returns the
 * map itself, not a copy.
 */
package com.letv.sdk.upgrade.entity;

import java.util.HashMap;

/**
 * 额外参数
 */
public class ExtraParams {
    private HashMap<String, String> params;

    public HashMap<String, String> getParams() {
        return params;
    }
}
