/*
 * Package-wide constants for the upgrade HTTP requests: endpoints, fallback IP lists, request
 * paths, the G3 IP-polling switch and timeouts.
 */
package com.letv.sdk.upgrade.httpentity;

class UpgradeHttpConstants {
    final static String LETV_COMMON_DOMAIN = "http://upgrade-common.example/";
    final static String[] LETV_COMMON_DOMAIN_IPS  = {"http://203.0.113.1/", "http://203.0.113.2/", "http://203.0.113.3/"};

    final static String CIBN_COMMON_DOMAIN = "https://media-upgrade.example/";
    final static String [] CIBN_COMMON_DOMAIN_IPS  = {"http://203.0.113.1/", "http://203.0.113.2/", "http://203.0.113.3/"};
    final static String COMMON_G3_DOWNLOAD_DOMAIN = "http://download-cdn.example/";
    /**
     * One semicolon-separated string; G3DownloadUrlsRequest splits it on ';' and shuffles the
     * parts.
     */
    final static String G3_DOWNLOAD_DOMAIN_IPS = "http://203.0.113.4/;http://203.0.113.5/;http://203.0.113.6/";//G3 域名的ip列表
    final static String LETV_UPDATE_BASE_URL = "taobao/upgrade.json";
    final static String LOCAL_TEST_COMMON_DOMAIN = "http://local.upgrade.server:8080/";
    final static String GRAY_UPGRADE_COUNT_BASE_URL = "mobile/app/upgradeCount.json";

    //是否需要g3链接的切换，默认不需要
    final static boolean IS_NEED_G3DOWNLOAD_IP_LOOPING = false;

    /**
     * In milliseconds, so 10 * 1000 is ten seconds; LetvHttpBaseRequest uses both timeouts for
     * every request.
     */
    final static int CONNECT_TIMEOUT = 10 * 1000;
    final static int READ_TIMEOUT = 10 * 1000;

}
