/*
 * Drives one check, download and install cycle and records its progress in an integer state.
 * checkUpgrade must run before upgradeApp, because upgrade needs the UpgradeInfo that the check
 * stores. upgradeApp hands the download to the shared DownloadManager through ListenerWrapper,
 * which updates the state before forwarding each callback to the caller. setIgnored then launches
 * the installer on the fixed apkPath.
 */
package com.letv.sdk.upgrade.upgrade;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.letv.sdk.upgrade.download.DownloadManager;
import com.letv.sdk.upgrade.download.DownloadStream;
import com.letv.sdk.upgrade.download.HttpDownloadStream;
import com.letv.sdk.upgrade.entity.CheckParameters;
import com.letv.sdk.upgrade.entity.DeviceInfo;
import com.letv.sdk.upgrade.entity.UpgradeInfo;
import com.letv.sdk.upgrade.httpentity.UpgradeDomain;
import com.letv.sdk.upgrade.util.ApkInstaller;
import com.letv.sdk.upgrade.util.AppContextHolder;
import com.letv.sdk.upgrade.util.DebugUtil;
import com.letv.sdk.upgrade.util.HostMapper;
import com.letv.sdk.upgrade.util.UpgradeLogger;

/**
 * 实际的下载升级任务薄记
 */
public class UpgradeTask {

	/**
	 * Used when upgrade is given a null listener, so later callbacks need no null checks.
	 */
	private static final UpgradeListener NO_OP_LISTENER = new UpgradeListener() {
		@Override
		public void onResult(int status, UpgradeInfo info) {
		}
		@Override
		public void onProgress(long currentSize, long totalSize) {
		}
		@Override
		public void onDownloaded(UpgradeInfo info) {
		}
		@Override
		public void onError(String errorMsg) {
		}
	};

	private final UpgradeLogger	logger	= new UpgradeLogger("Upgrade");
	private final DownloadManager	downloader	= DownloadManager.getInstance();

	private Context			context;

	private final String		apkPath;
	private UpgradeInfo					upgradeInfo;
	/** 任务ID */
	private String						appId;
	private UpgradeDomain				upgradeDomain;
	/** 升级类型 */
	private int							appType;

	private DeviceInfo					devParameters;

	/**
	 * Values set in this class: 0 in the constructor, 1 after the check call returns, 2 when the
	 * check answers, 3 after the download call returns, 4 on download complete, 5 on a download
	 * result, and 6 in setIgnored.
	 */
	private int							state;

	/**
	 * Assigned in check, so it is null until checkUpgrade has run.
	 */
	private GrayUpgradeReporter grayCounter;

	public UpgradeTask (String appId, DeviceInfo devParameters, UpgradeDomain upgradeDomain,
			String apkPath) {
		this.context = AppContextHolder.getContext();
		this.appId = appId;
		this.state = 0;
		this.upgradeDomain = upgradeDomain;
		this.devParameters = devParameters;
		// An app type of 2 makes startDownload remap the version URL through HostMapper.
		this.appType = this.upgradeDomain.getAppType();
		this.apkPath = apkPath;
	}

	private void startDownload (UpgradeInfo upgradeInfo, String apkPath,
			DownloadStream streamProvider, DownloadUrlRequester urlProvider,
			UpgradeListener callback) {

		// appType为2时，除静态下载地址外需要转换下载地址
		if (this.appType == 2) {
			// When static download URLs are enabled through DebugUtil, the URL is kept as it is.
			if (DebugUtil.isStaticDownloadUrl()) {
				logger.info("static url in test server cant be revert to cibn");
			} else {
				String rawUrl = upgradeInfo.getVersionUrl();
				String cibnUrl = HostMapper.mapUrl(rawUrl);
				// A URL that cannot be mapped aborts before any download starts: the listener gets
				// status 5 and the state is left unchanged.
				if (cibnUrl == null) {
					callback.onResult(5,upgradeInfo);
					logger.warn("the version url is malformed");
					return;
				} else {
					upgradeInfo.setVersionUrl(cibnUrl);
				}
			}
		}

		downloader.startDownload(upgradeInfo, apkPath, streamProvider, urlProvider, callback);

		this.state = 3;
	}

	private boolean hasStoragePermission(){
		int perm = AppContextHolder.getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return (perm == PackageManager.PERMISSION_GRANTED);
	}

	private void reportCounting() {
		// Only tasks with a real id report right after download; the "dummyId" task saves its
		// parameters at check time instead, and they are reported after reinstall through
		// AppInstallReceiver.
		if (!appId.equals("dummyId")) {
			grayCounter.reportCount(upgradeInfo, devParameters, upgradeDomain);
		}
	}

	public void cancel () {
		// Always cancels the task under "dummyId", whatever appId holds.
		downloader.cancelTask("dummyId");
	}

	public void upgradeApp (UpgradeListener callback) {
		upgrade(callback, new HttpDownloadStream(), new UrlFetcher());
	}

	void upgrade (UpgradeListener callback, DownloadStream streamProvider,
			DownloadUrlRequester urlProvider) {
		if (this.upgradeInfo == null) {
			throw new IllegalStateException("Should invoke checkUpgrade() before upgradeApp");
		}

		if (callback == null) {
			callback = NO_OP_LISTENER;
		}

		// Below API 19, writing to the external files directory requires WRITE_EXTERNAL_STORAGE,
		// so without it the caller gets result 11 and no download starts.
		if(Build.VERSION.SDK_INT < 19 && !hasStoragePermission()){
			logger.info("android api< 19,is"+ Build.VERSION.SDK_INT);
			callback.onResult(11,upgradeInfo);
			return;
		}

		// Clears the path from any earlier download, so the info only carries a path once
		// onDownloaded sets it.
		upgradeInfo.setDownloadedApkPath(null);
		startDownload(upgradeInfo, apkPath, streamProvider, urlProvider, new ListenerWrapper(callback));
	}

	public void checkUpgrade (String appName, String currVersionId,
			final UpgradeCallback callback) {
		// Each check builds a fresh checker and a fresh GrayUpgradeCounter; the counter becomes
		// this task's grayCounter.
		check(appName, currVersionId, callback, new ServerUpgradeChecker(new CheckParameters(appName,
				currVersionId, appId), devParameters, upgradeDomain), new GrayUpgradeCounter(context));
	}

	void check (final String appName, String currVersionId, final UpgradeCallback callback,
			UpgradeChecker checker, GrayUpgradeReporter grayReporter) {
		if (callback == null) {
			throw new NullPointerException(
					"Para 'callback' MUST NOT be null when invoke Upgrade.check()");
		}

		this.grayCounter = grayReporter;
		checker.check(new UpgradeChecker.CheckCallback() {
			@Override
			public void onChecked (int statusCode, UpgradeInfo newInfo) {
				// Every answer replaces upgradeInfo, including failures, which leave an id-only
				// info that upgrade will accept.
				state = 2;
				upgradeInfo = newInfo;

				// 获取升级信息成功
				if (statusCode == 1000) {
					int status = newInfo.getStatus();
					callback.onResult(status, newInfo);

					// 保存灰度升级参数，待安装完成后上报
					if (appId.equals("dummyId") && (status == 2
							|| status == 3)) {
						grayCounter.saveParameters(appName, devParameters, appType, newInfo.getVersionId());
					}

				} else {
					// Every non-1000 code reaches the caller as result 5, together with the
					// id-only info.
					callback.onResult(5, newInfo);
				}
			}
		});

		this.state = 1;
	}

	public void setIgnored(boolean ignored) {
		this.state = 6;
		// Passes the ignored flag to the installer for the APK at apkPath, then deletes the
		// download record under "dummyId".
		ApkInstaller.install(AppContextHolder.getContext(), apkPath, ignored);
		downloader.deleteRecord("dummyId");
	}

	UpgradeInfo getUpgradeInfo () {
		return this.upgradeInfo;
	}

	/**
	 * 包装外部的listener，在回调前更新任务状态
	 */
	private class ListenerWrapper implements UpgradeListener {
		private final UpgradeListener delegate;

		public ListenerWrapper (UpgradeListener delegate) {
			this.delegate = delegate;
		}

		@Override
		public void onResult (int status, UpgradeInfo info) {
			// The task entry is removed under the info's id before the caller is notified.
			downloader.removeTask(info.getId());

			state = 5;

			delegate.onResult(status, info);
		}

		@Override
		public void onProgress (long currentSize, long totalSize) {
			delegate.onProgress(currentSize, totalSize);
		}

		@Override
		public void onDownloaded (UpgradeInfo info) {
			// The path is set before the caller is notified, so the caller can install from it;
			// reportCounting runs only after the caller has been notified.
			info.setDownloadedApkPath(apkPath);

			downloader.removeTask(info.getId());

			state = 4;
			delegate.onDownloaded(info);

			reportCounting();
		}

		@Override
		public void onError (String errMsg) {
			delegate.onError(errMsg);
		}
	}
}
