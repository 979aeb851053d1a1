/*
 * Immutable holder for the three values an upgrade check sends; they are set once in the
 * constructor and only read afterwards, so a new check needs a new instance.
 */
package com.letv.sdk.upgrade.entity;

/**
 * 检查升级所需要的参数
 */
public class CheckParameters {
    //升级app的名称
    private final String applicationName;
    //当前版本
    private final String currentVersionId;
    //任务ID
    private final String id;

    public CheckParameters(String applicationName, String currentVersionId, String id) {
        this.applicationName = applicationName;
        this.currentVersionId = currentVersionId;
        this.id = id;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getCurrentVersionId() {
        return currentVersionId;
    }

    public String getId() {
        return id;
    }
}
