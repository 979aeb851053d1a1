/*
 * Keeps download records as JSON strings in a private SharedPreferences file, "download_record",
 * keyed by the upgrade id, through one shared instance. createRecord only builds a record in
 * memory, in state READY with zero bytes downloaded, and nothing is stored until putRecord runs.
 * Later changes go through saveIfPresent, which writes only when an entry already exists under
 * that id. Progress or state changes for a record that was never stored, or was removed, change
 * the caller's object but are not persisted.
 */
package com.letv.sdk.upgrade.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.letv.sdk.upgrade.entity.UpgradeInfo;
import com.letv.sdk.upgrade.util.AppContextHolder;

public class DownloadRecordStore {

    private static final DownloadRecordStore INSTANCE = new DownloadRecordStore();

    private DownloadRecordStore() {

    }

    public static DownloadRecordStore getInstance() {
        return INSTANCE;
    }

    /**
     * Resolves the preferences through AppContextHolder on every call rather than keeping them in
     * a field.
     */
    private SharedPreferences getPreferences() {
        return AppContextHolder.getContext().getSharedPreferences("download_record", Context.MODE_PRIVATE);
    }

    private DownloadRecord parseRecord(String recordJson) {
        // A missing key gives null from getString, so a missing record comes back as null.
        if (recordJson == null)
            return null;
        // The anonymous TypeReference subclass tells fastjson which type to build from the stored
        // JSON.
        return JSON.parseObject(recordJson, new TypeReference<DownloadRecord>() {
        });
    }

    /**
     * 根据升级信息，创建下载记录
     *
     * @param upgradeInfo    升级信息
     * @param localFilePath  保存的文件路径
     * @return 下载记录
     */
    DownloadRecord createRecord(UpgradeInfo upgradeInfo, String localFilePath) {
        // The record id is the upgrade id, which is also its preferences key, so two offers with
        // the same id share one record.
        DownloadRecord record = new DownloadRecord(upgradeInfo.getId());
        //data
        record.setStatus(upgradeInfo.getStatus());
        record.setMessage(upgradeInfo.getMessage());
        record.setDescription(upgradeInfo.getDescription());
        record.setVersionUrl(upgradeInfo.getVersionUrl());
        record.setVersionName(upgradeInfo.getVersionName());
        record.setVersionCode(upgradeInfo.getVersionCode());
        record.setSubTitle(upgradeInfo.getSubTitle());
        //files
        record.setState(DownloadState.READY.name());
        record.setLocalPath(localFilePath);
        record.setDownloadedSize(0L);
        //md5
        record.setMd5(upgradeInfo.getMd5());
        return record;
    }

    /**
     * 从缓存中读取升级记录
     *
     * @param id 升级信息的id
     * @return 升级记录
     */
    DownloadRecord loadRecord(String id) {
        String recordString = getPreferences().getString(id, null);
        return parseRecord(recordString);
    }

    /**
     * 更新升级下载的进度
     *
     * @param record         升级记录信息
     * @param downloadedSize 已下载的文件大小
     * @param state          下载状态
     */
     public void updateProgress(DownloadRecord record, long downloadedSize, String state) {
        // The caller's record is changed before the save, so the in-memory object shows the new
        // state even when no entry exists to update.
        record.setState(state);
        record.setDownloadedSize(downloadedSize);
        saveIfPresent(record);
    }

    /**
     * 存储下载记录（仅当记录已存在时）
     *
     * @param record 下载记录
     */
     boolean saveIfPresent(DownloadRecord record) {
        // Writes only over an existing entry, so a record must first be stored with putRecord to
        // be tracked.
        if (hasRecord(record.getId())) {
            putRecord(record);
        }
        return true;
    }

    /**
     * 更新状态并存储
     *
     * @param id    升级信息的id
     * @param state 下载状态
     * @return 是否更新成功
     */
    boolean updateState(String id, String state) {
        // Works on the stored copy, so changes held only in some other in-memory record are not
        // carried over; returns false only when no record is stored.
        DownloadRecord record = loadRecord(id);
        if (record == null)
            return false;

        record.setState(state);
        return saveIfPresent(record);
    }

    /**
     * Overwrites any entry with the same id; apply() updates memory at once and writes to disk in
     * the background.
     */
    void putRecord(DownloadRecord record) {
        //使用JSON库实现数据到json的序列化
        getPreferences().edit().putString(record.getId(), JSON.toJSONString(record)).apply();
    }

    /**
     * 检查是否已存在下载记录
     *
     * @param id 升级信息的id
     * @return 是否存在记录
     */
    boolean hasRecord(String id) {
        return getPreferences().contains(id);
    }

    /**
     * 删除下载记录
     *
     * @param id 升级的id
     */
    public void removeRecord(String id) {
        // Removing an absent id does nothing; after removal saveIfPresent ignores this id until
        // putRecord stores it again.
        getPreferences().edit().remove(id).apply();
    }
}
