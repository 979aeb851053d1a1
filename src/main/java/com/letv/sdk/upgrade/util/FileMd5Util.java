/*
 * Computes the MD5 of a whole file as a 32-character lowercase hex string. It returns an empty
 * string when the file cannot be opened or read. The file is memory-mapped read-only and the
 * mapped buffer is digested in one call.
 */
package com.letv.sdk.upgrade.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMd5Util {

    /**
     * 根据文件地址获取文件MD5
     */
    public static String md5OfFile(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteBuffer byteBuffer;
            // Maps the full file length from offset 0, so the whole file is digested without
            // copying it into a heap array.
            byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            return toHexDigest(byteBuffer);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            // Closing the stream also closes its channel. Close failures are ignored because by
            // then the digest is either computed or the empty result stands.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return "";
    }

    private static final char HEX_DIGITS[] =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static String toHexDigest(ByteBuffer buffer) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(buffer);
            byte[] byteArray = messageDigest.digest();
            // MD5 always gives 16 bytes, and each byte fills exactly two characters.
            char[] resultCharArray = new char[16 * 2];
            int index = 0;
            for (byte b : byteArray) {
                // The byte is sign-extended to int first and >>> binds tighter than &, so the mask
                // is what keeps only the high nibble. For b = -1, 0xffffffff >>> 4 is 0x0fffffff,
                // and & 0xf gives 15, which is 'f'.
                resultCharArray[index++] = HEX_DIGITS[b >>> 4 & 0xf];
                resultCharArray[index++] = HEX_DIGITS[b & 0xf];
            }
            return new String(resultCharArray);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
