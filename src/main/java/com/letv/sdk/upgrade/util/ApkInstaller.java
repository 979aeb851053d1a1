/*
 * Launches the system package installer for a local APK file. install builds an ACTION_VIEW intent
 * whose data URI comes from getApkUri and can attach a client name plus a daily key. The key is
 * hashed from the date, the package name and a device string read by reflection. On Android N and
 * later, the file is exposed through a FileProvider whose authority comes from the app's manifest
 * meta-data, and the receiving app is granted read access to that URI.
 */
package com.letv.sdk.upgrade.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

public final class ApkInstaller {
    private static Intent createInstallIntent(String action, Context ctx, String localFile) {
        Intent intent = new Intent(action);
        intent.setDataAndType(getApkUri(ctx, localFile), "application/vnd.android.package-archive");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }

    private static Uri getApkUri(Context ctx, String localFile) {
        Uri uriForFile = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uriForFile = getFileProviderUri(ctx, localFile);
        } else {
            uriForFile = Uri.fromFile(new File(localFile));
        }
        return uriForFile;
    }

    private static String getSecretKey(String clientName) {
        UpgradeLogger.info("ApkInstallUtils", "getSecretKey");
        String device = null;
        try {
            // The class and its getDevice(String) method are looked up by reflection, so on
            // devices without them the exception is logged and an empty key is returned. invoke
            // receives the Class object as its target, which Java ignores only for a static
            // method; any other failure is caught here as well.
            Class<?> LetvManagerClass = Class.forName("com.android.letvmanager.LetvManager");
            Method getDeviceMethod = LetvManagerClass.getDeclaredMethod("getDevice",
                    String.class);
            device = (String) getDeviceMethod.invoke(LetvManagerClass, clientName);
        } catch (Exception e) {
            UpgradeLogger.info("ApkInstallUtils", "getSecretKey failed: getDevice " + e);
            e.printStackTrace();
        }
        if (device == null) {
            return "";
        }

        byte[] key = null;
        try {
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            // The date is formatted as year:month:day in the device's current time zone, so the
            // key changes at local midnight.
            String curDate = DateFormat.format("yyyy:MM:dd", mCalendar).toString();
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The fields are joined with & between a fixed prefix and suffix, then hashed as UTF-8
            // with MD5.
            md.update(("leinstall&" + curDate + "&" + clientName + "&" + device + "&end")
                    .getBytes("UTF-8"));
            key = md.digest();
        } catch (NoSuchAlgorithmException e) {
            UpgradeLogger.info("ApkInstallUtils", "getSecretKey failed: " + e);
            e.printStackTrace();
            return "";
        } catch (UnsupportedEncodingException e) {
            UpgradeLogger.info("ApkInstallUtils", "getSecretKey failed: " + e);
            e.printStackTrace();
            return "";
        }

        StringBuilder sb = new StringBuilder(key.length * 2);
        for (byte b : key) {
            // Masking with 0xFF turns a signed byte into 0..255, so -1 becomes 255 and prints as
            // "ff". Values below 16 get a leading zero, so the key is always 32 hex characters.
            int v = b & 0xFF;
            if (v < 0x10) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    public static void install(Context ctx, String localFile, boolean forceInstallFlagEnabled) {
        Intent intent = createInstallIntent(Intent.ACTION_VIEW, ctx, localFile);
        if (forceInstallFlagEnabled) {
            putInstallExtras(intent, ctx, false);
        }
        // NEW_TASK is required because ctx may not be an Activity, and a non-Activity context
        // cannot start an activity without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    private static void putInstallExtras(Intent intent, Context ctx, boolean needOpen) {
        // The package name is used both as CLIENT_NAME and as input to the key. install passes
        // needOpen as false, so the extra below is not added on that path.
        String clientName = ctx.getPackageName();
        intent.putExtra("CLIENT_NAME", clientName);
        intent.putExtra("SECRET_KEY", getSecretKey(clientName));
        if (needOpen) {
            intent.putExtra("install&start&param", 1);
        }
    }

    private static Uri getFileProviderUri(Context ctx, String filePath) {
        String authorities;
        try {
            PackageInfo packageInfo = ctx.getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the authority from the manifest meta-data. If the package lookup fails, this
            // method returns null, and that null becomes the intent's data URI.
            authorities = packageInfo.applicationInfo.metaData.getString(
                    "LEECO_UPGRADE_PROVIDER_AUTHORITIES");
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("ApkInstallUtils", "getUriForFile: ", e);
            return null;
        }
        // A missing entry is thrown as a setup error, because FileProvider cannot build a URI
        // without an authority.
        if (authorities == null) {
            throw new RuntimeException(
                    "must declare UPGRADE_PROVIDER_AUTHORITIES metaData when use in Android7.0");
        }

        Uri fileUri = FileProvider.getUriForFile(ctx, authorities,
                new File(filePath));

        UpgradeLogger.debug("ApkInstallUtils", "Uri of file to install: " + fileUri);

        return fileUri;
    }
}
