/*
 * Moves log lines off the calling thread: handleMessage queues strings in a bounded queue, and a
 * background thread started by start() takes them one at a time and appends each to a per-process
 * file. Files live in a folder built once from the process name read from /proc, under the app's
 * external files directory. Before each write the current file, log.0, is checked against a 6 MiB
 * limit and, when over it, rotated through log.1 to log.4. Nothing is written until start() is
 * called; until then at most 100 lines wait in the queue.
 */
package com.huawei.hiresearch.sensorprosdk.utils;

import android.util.Log;

import com.huawei.hiresearch.sensorprosdk.SensorProCommonManager;
import com.huawei.hiresearch.sensorprosdk.a.a_2;
import com.huawei.hiresearch.sensorprosdk.a.b_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * 区分每一个从进程  解析数据输出到文件里 每一个分进程各自申请
 *
 */
class LogFileHandler {
    /**
     * Total files kept, log.0 to log.4; the oldest is deleted on rotation.
     */
    private static final int MAX_LOGFILE_NUMBER = 5;

    /**
     * 6 * 1024 * 1024 = 6,291,456 bytes; the size is checked before a write, so a file can exceed
     * it by the size of the last entry.
     */
    private int MAX_LOGFILE_LENGTH = 6 * 1024 * 1024; // 6 M bytes

    private a_2 writer = new b_2();
    private String filePath = null;
    private FileOutputStream out = null;
    static final int MSG_SAVE_LOG_FILE = 1000;

    /**
     * Holds at most 100 pending lines, shared between handleMessage callers and the consumer
     * thread.
     */
    private BlockingQueue<String> blockingQueue = new ArrayBlockingQueue<>(100);

    public LogFileHandler() {
        MAX_LOGFILE_LENGTH = 6 * 1024 * 1024;
    }

    public void start() {
        Thread logThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String log = null;
                // Runs for the life of the process; take() blocks while the queue is empty, and
                // any exception while writing a line is swallowed so the next line is still
                // processed.
                while (true) {

                    try {
                        log = blockingQueue.take();
                        dataTicker(log);
                    } catch (Exception e) {
                    }
                }
            }
        }, "log_thread");
        logThread.start();
    }

    /**
     * 将日志内容添加到队列
     *
     * @param msg
     */
    public void handleMessage(String msg) {
        try {
            // add() throws IllegalStateException when all 100 slots are full, so callers never
            // block; that line is dropped and only an error is logged.
            blockingQueue.add(msg);
        } catch (Exception e) {
            Log.e("LogUtils", "writer.write() in Handler failed");
        }
    }

    /**
     * 将一条日志写入当前日志文件
     *
     * @param clock
     */
    private void dataTicker(String clock) {
        File logFile = getTempLogFile();
        // The stream is opened once in append mode and kept open across calls; later calls reuse
        // it until rotation replaces it.
        if (out == null && logFile != null) {
            try {
                out = new FileOutputStream(logFile, true);
            } catch (FileNotFoundException e) {
                Log.w("LogUtils", "dataTicker failed");
            }
        }
        if (out != null && logFile != null) {

            // May close and replace the field out; the write below reads the field afterwards, so
            // it goes to the reopened log.0.
            changeOutSteam(logFile, out);
            //将解析 或者接收的数据 写入文件
            if (!writer.write(out, clock, true)) {
                Log.w("LogUtils", "writer.write() in Handler failed");
            }
        } else {
            Log.w("LogUtils", "get log file failed.");
        }
    }

    /**
     * 更新出站流
     *
     * @param aLogFile
     * @param aOut
     */
    private void changeOutSteam(File aLogFile, FileOutputStream aOut) {
        // Example: once log.0 exceeds 6,291,456 bytes, the stream is closed, log.4 is deleted,
        // log.3 down to log.0 are each renamed up by one, and a new empty log.0 is opened for
        // appending.
        if (aLogFile.exists() && aLogFile.length() > MAX_LOGFILE_LENGTH) {
            Log.i("LogUtils", "change file:" + aLogFile.getName());
            try {
                aOut.flush();
                aOut.close();
                out = null;
            } catch (IOException e) {

            }

            if (aLogFile.exists() && aLogFile.length() > MAX_LOGFILE_LENGTH) {
                File oldFile = new File(filePath + "log." + (MAX_LOGFILE_NUMBER - 1));
                if (oldFile.exists()) {
                    Log.i("LogUtils", "delete file" + oldFile.getName());
                    oldFile.delete();
                }

                // Renames from the highest index down so no file is overwritten: i runs 3, 2, 1,
                // 0, moving log.3 to log.4 first and log.0 to log.1 last.
                for (int i = (MAX_LOGFILE_NUMBER - 2); i >= 0; i--) {
                    File f = new File(filePath + "log." + i);
                    if (f.exists() && !f.renameTo(new File(filePath + "log." + (i + 1)))) {
                        Log.w("LogUtils", "rename log file failed");
                    }
                }
            }

            File file2 = getTempLogFile();
            Log.i("LogUtils", "change file2:" + file2.getName());
            if (file2 != null) {
                try {
                    out = new FileOutputStream(file2, true);
                } catch (FileNotFoundException e) {
                }
            }
        }
    }

    /**
     * 创建数据存放地址
     *
     * @return
     */
    private File getTempLogFile() {
        // The path is computed once and cached; later calls only make sure the directory still
        // exists.
        if (filePath == null) {
            String processName = getProcessName();
            if (processName == null) {
                processName = "sensorprosdk";
            } else {
                processName = processName.replaceAll(":", "_");
            }
            // For example, process "app.pkg:remote" becomes "app.pkg_remote", giving the folder
            // <parent>app.pkg_temp/app.pkg_remote/.
            filePath = logParentsPath() + getPackageName(processName) + "_temp/" + processName + "/";
        }
        File dir = new File(filePath);

        if (!dir.exists() && !dir.mkdirs()) {
            Log.w("LogUtils", "create log directory failed");
            return null;
        }
        return new File(filePath + "log.0");
    }


    /**
     * 存放日志文件
     *
     * @return
     */
    static public String logParentsPath() {
        return SensorProCommonManager.getInstance().getContext().getExternalFilesDir("").getAbsolutePath() + "/huaweisystem/";
    }

    /**
     * 获取包名
     * process名字最原始的形式是processName:xxxx的形式
     * [:]之前的是包名 之后的部分是具体的功能区分
     *
     * @param processName
     * @return
     */
    private static String getPackageName(String processName) {
        // Cuts at the first underscore, which the caller put in place of ':'; a package name that
        // itself contains '_' is therefore cut at that earlier underscore.
        int pos = processName.indexOf("_");
        if ((-1) == pos) {
            return processName;
        } else {
            return processName.substring(0, pos);
        }

    }

    /**
     * 获取进程名字
     *
     * @return
     */
    public static String getProcessName() {
        String processName = getProcessNameProc();

        return processName;
    }

    private static String getProcessNameProc() {
        String processName = null;

        FileInputStream in = null;
        InputStreamReader isr = null;
        BufferedReader byteReader = null;

        try {
            String procPath = "/proc/" + android.os.Process.myPid() + "/cmdline";
            in = new FileInputStream(procPath);
            // ISO-8859-1 maps every byte to one char, so the loop sees the raw bytes of cmdline.
            isr = new InputStreamReader(in, "iso-8859-1");
            byteReader = new BufferedReader(isr);

            // cmdline以0结尾，读到第一个0为止
            StringBuilder builder = new StringBuilder();
            int nextChar;

            // read() returning -1 at end of file also ends the loop.
            while ((nextChar = byteReader.read()) > 0) {
                builder.append((char) nextChar);
            }

            processName = builder.toString();
        } catch (IOException e) {
            Log.d("LogUtils", "get process name (proc) failed");
        } finally {
            if (byteReader != null) {
                try {
                    byteReader.close();
                } catch (IOException e) {
                    Log.w("LogUtils", "byteReader close failed");
                }
            }

            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    Log.w("LogUtils", "byteReader close failed");
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.w("LogUtils", "byteReader close failed");
                }
            }

        }

        // null when /proc could not be read; getTempLogFile then falls back to "sensorprosdk".
        return processName;
    }
}
