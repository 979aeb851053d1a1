/*
 * The simplest task: the file comes straight from writeNetworkStreamToFile on the parameters' URL,
 * with no URL switching, and run() then checks the MD5.
 */
package com.letv.sdk.upgrade.download;

import com.letv.sdk.upgrade.upgrade.UpgradeListener;

import java.io.File;

class NetworkDownloadTask extends AbstractDownloadTask {

	public NetworkDownloadTask(DownloadParameters downloadParameters,
			UpgradeListener listener) {
		super(downloadParameters, listener);
	}

	@Override
	protected File obtainFile() throws DownloadException {
		return writeNetworkStreamToFile();
	}
}
