/*
 * Moves a download URL onto a replacement host when its host is one of the keys in hostMap,
 * keeping the protocol and the file part (path plus query). It returns null both for unmapped
 * hosts and for malformed URLs, so null means no rewrite was made.
 */
package com.letv.sdk.upgrade.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class HostMapper {

	private static HashMap<String, String> hostMap = new HashMap<String, String>();
	static {
		hostMap.put("g3.letv.cn", "mirror-cn.example");
		hostMap.put("g3.letv.com", "mirror-com.example");
	}

	public static String mapUrl(String downloadUrl) {
		try {
			URL tmpUrl = new URL(downloadUrl);
			if (hostMap.containsKey(tmpUrl.getHost())) {
				String mappingHost = hostMap.get(tmpUrl.getHost());
				URL newUrl = new URL(tmpUrl.getProtocol(), mappingHost,
						tmpUrl.getFile());
				return newUrl.toString();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		return null;
	}

}
