package com.letv.sdk.upgrade.upgrade;

/**
 * Widget升级
 */
public interface WidgetUpgradeable {
}
