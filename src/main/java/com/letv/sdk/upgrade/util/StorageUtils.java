/*
 * Reports free space on the primary external storage in whole megabytes, choosing the long-valued
 * StatFs getters where the API level provides them.
 */
package com.letv.sdk.upgrade.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

/**
 * Storage Utilities.
 */

public class StorageUtils {

    @TargetApi(18)
    public static long getAvailableSpaceMb() {
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        long blockSize, availBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = sf.getBlockSizeLong();
            availBlocks = sf.getAvailableBlocksLong();
        } else {
            blockSize = sf.getBlockSize();
            availBlocks = sf.getAvailableBlocks();
        }
        // Integer division truncates: 1,000,000 free blocks of 4096 bytes is 4,096,000,000 bytes,
        // which gives 3906. The product is a long, so the int values used on older versions cannot
        // overflow it.
        return availBlocks * blockSize / 1024 / 1024;
    }

}
