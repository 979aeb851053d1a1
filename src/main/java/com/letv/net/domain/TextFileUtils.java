/*
 * Reads a text file as UTF-8 into one string and deletes files by path. deleteFile is synchronized
 * because it works through static fields shared by all callers.
 */
package com.letv.net.domain;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class TextFileUtils {
    private static File file;
    private static boolean deleted;

    public static String readFile(File file) {
        InputStreamReader reader = null;
        BufferedReader readerBr = null;
        FileInputStream is = null;
        String text = null;
        try {
            is = new FileInputStream(file);
            reader = new InputStreamReader(is, "UTF-8");
            readerBr = new BufferedReader(reader);
            text = "";
            String data = "";
            // readLine strips each terminator and one "\n" is appended per line. CRLF files
            // therefore come back with LF only, any non-empty file ends with "\n", and an empty
            // file gives "".
            while ((data = readerBr.readLine()) != null) {
                text += data + "\n";
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // On an exception, any partially built text is discarded; null signals that the file
            // was missing or reading failed.
            text = null;
        } catch (IOException ex) {
            ex.printStackTrace();
            text = null;
        } finally {
            // Each close has its own try, so a failure closing one layer still lets the others
            // close.
            if (readerBr != null) {
                try {
                    readerBr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return text;
    }

    public static synchronized boolean deleteFile(String fileName) {
        deleted = false;
        file = new File(fileName);
        // Only a regular file is deleted; a directory or a missing path returns false. A true
        // result means delete() was called on a regular file.
        if (file.isFile() && file.exists()) {
            file.delete();
            deleted = true;
        }
        return deleted;
    }
}
