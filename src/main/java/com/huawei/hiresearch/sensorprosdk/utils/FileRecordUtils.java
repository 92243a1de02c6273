/*
 * Writes and reads diagnostic text and byte files in a "SensorPro" folder under the app's external
 * files directory, taken from the context held by SensorProManager. The public recordFlag switch
 * gates saveRealTimeString and saveToSdFile, which return at once while it is false;
 * saveByteInputToSdFile and readRawHex ignore it. File names come from two builders:
 * getLogFileAppend gives a fixed "<name>.txt", while getLogFile adds a timestamp so each call
 * names a new file. I/O exceptions are caught inside each method.
 */
package com.huawei.hiresearch.sensorprosdk.utils;

import android.util.Log;

import com.huawei.hiresearch.sensorprosdk.SensorProManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileRecordUtils {
    private static final String TAG = "FileRecordUtils";
    /**
     * Off by default, so nothing is recorded until setRecordFlag(true) is called.
     */
    public static boolean recordFlag = false;

    public static void setRecordFlag(boolean flag) {
        recordFlag = flag;
    }

    public static void saveRealTimeString(String str, String htrFileName) {
        if (!recordFlag) {
            return;
        }
        LogUtils.debug(TAG, "enter saveRealTimeString().");

        File htrRawFile = getLogFileAppend(htrFileName);

        FileOutputStream fos = null;
        try {
            // Append mode, so repeated calls add one line each to "<name>.txt"; the text is
            // encoded with the platform default charset.
            fos = new FileOutputStream(htrRawFile, true);
            fos.write(str.getBytes());
            fos.write(System.lineSeparator().getBytes());
            fos.flush();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static void saveRealTimeString(byte[] bytes, String htrFileName) {
        if (!recordFlag) {
            return;
        }
        LogUtils.debug(TAG, "enter saveRealTimeString().");

        File htrRawFile = getLogFileAppend(htrFileName);
        FileOutputStream fos = null;
        try {
            // Opened without the append flag, so each call replaces the contents of "<name>.txt"
            // with these bytes followed by a line separator.
            fos = new FileOutputStream(htrRawFile);
            fos.write(bytes);
            fos.write(System.lineSeparator().getBytes());
            fos.flush();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }


    public static void saveToSdFile(String str, String htrFileName) {
        if (!recordFlag) {
            return;
        }
        LogUtils.debug(TAG, "enter saveToSdFile().");

        // The timestamped name gives each call its own file; two calls with the same name in the
        // same millisecond share one file, the second replacing the first.
        File htrRawFile = getLogFile(htrFileName);
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(htrRawFile);
            // Text is encoded as UTF-8 here, while the line separator below uses the default
            // charset.
            fos.write(str.getBytes("utf-8"));
            fos.write(System.lineSeparator().getBytes());
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Returns the whole named file from the SensorPro folder as hex text via HEXUtils.byteToHex; a
     * missing file leaves the returned buffer empty.
     */
    public static StringBuffer readRawHex(String fileNames) {
        /*读取数据文件*/
        String sdCardPath = SensorProManager.getInstance().getContext().getExternalFilesDir("").getAbsolutePath() + "/SensorPro";
        File htrRawFile = new File(sdCardPath, fileNames);
        StringBuffer sb = new StringBuffer();
        try (FileInputStream in = new FileInputStream(htrRawFile)) {
            // The buffer is sized from the file length cast to int, and a single read call fills
            // it.
            byte[] rawByteArray = new byte[(int) htrRawFile.length()];
            in.read(rawByteArray);
            sb.append(HEXUtils.byteToHex(rawByteArray));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb;
    }

    public static File getLogFile(String htrFileName) {
        String sdCardPath = SensorProManager.getInstance().getContext().getExternalFilesDir("").getAbsolutePath() + "/SensorPro";

        //按照时间定义文件名称
        SimpleDateFormat simpleDateFormatFileNames = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.ENGLISH);
        // For example, name "htr" gives "htr_yyyyMMdd_HHmmssSSS.txt" with the current local time
        // filled in, down to milliseconds.
        String fileNames = htrFileName + "_" + simpleDateFormatFileNames.format(new Date()) + ".txt";

        //保存到SD卡
        File fileHtrRawDir = new File(sdCardPath);
        if (!fileHtrRawDir.exists()) {
            // mkdir creates only the last folder and its result is ignored; if it fails, opening
            // the stream later fails and the writing method catches that.
            fileHtrRawDir.mkdir();
        }
        File htrRawFile = new File(fileHtrRawDir, fileNames);
        return htrRawFile;
    }

    public static File getLogFileAppend(String htrFileName) {
        String sdCardPath = SensorProManager.getInstance().getContext().getExternalFilesDir("").getAbsolutePath() + "/SensorPro";
        String fileNames = htrFileName + ".txt";
        //保存到SD卡
        File fileHtrRawDir = new File(sdCardPath);
        if (!fileHtrRawDir.exists()) {
            fileHtrRawDir.mkdir();
        }
        File htrRawFile = new File(fileHtrRawDir, fileNames);
        return htrRawFile;
    }

    /**
     * Writes regardless of recordFlag, into a fresh timestamped file with no trailing separator,
     * and returns that file's name, or an empty string when opening or writing failed.
     */
    public static String saveByteInputToSdFile(byte[] bytes, String htrFileName) {
        Log.d(TAG, "enter saveResultToSdFile().");
        File htrRawFile = getLogFile(htrFileName);

        FileOutputStream fos = null;
        String fileNames = "";
        try {
            fos = new FileOutputStream(htrRawFile);
            fos.write(bytes);
            fos.flush();
            fileNames = htrRawFile.getName();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        return fileNames;
    }
}
