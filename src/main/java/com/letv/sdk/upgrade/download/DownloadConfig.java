/*
 * Holds the processor count, which sizes DownloadManager's fixed download thread pool.
 */
package com.letv.sdk.upgrade.download;

class DownloadConfig {
	static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
}
