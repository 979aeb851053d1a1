/*
 * Implements the method-free WidgetUpgradeable interface. It holds the shared DownloadManager and
 * DownloadRecordStore instances, a logger, and a HashMap from task id to UpgradeTask; it defines
 * no methods of its own.
 */
package com.letv.sdk.upgrade.upgrade;

import com.letv.sdk.upgrade.download.DownloadManager;
import com.letv.sdk.upgrade.download.DownloadRecordStore;
import com.letv.sdk.upgrade.util.UpgradeLogger;

import java.util.HashMap;
import java.util.Map;

class WidgetUpgradeImpl implements WidgetUpgradeable{

    private final UpgradeLogger logger	= new UpgradeLogger("WidgetUpgrade");

    private DownloadManager downloader = DownloadManager.getInstance();

    private DownloadRecordStore recordStore = DownloadRecordStore.getInstance();

    /** 任务ID->task容器 */
    private Map<String, UpgradeTask> cache = new HashMap<>();

}
