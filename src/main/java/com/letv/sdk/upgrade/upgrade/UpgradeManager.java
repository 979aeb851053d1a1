/*
 * Holds process-wide instances created when the class loads; getUpgrader returns the shared
 * AppUpgrade, which callers must init before use.
 */
package com.letv.sdk.upgrade.upgrade;

public final class UpgradeManager {
    private static Upgrader upgrader = new AppUpgrade();

    private static WidgetUpgradeable widgetUpgrade = new WidgetUpgradeImpl();

    /**
     * 获取升级接口实例
     *
     * @return 升级接口
     */
    public static Upgrader getUpgrader() {
        return upgrader;
    }

}
