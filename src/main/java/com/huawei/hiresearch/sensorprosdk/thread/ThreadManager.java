/*
 * Keeps one process-wide set of four named Android HandlerThreads (common, send, received data,
 * raw data) and hands them out lazily, recreating any that is missing or no longer alive. Every
 * getter, every rebuild method and the crash-listener registry share the single monitor lock; Java
 * monitors are reentrant, so a getter can call its rebuild method while already holding it. When
 * one of these threads dies from an uncaught exception, its handler starts a replacement and then
 * notifies the SensorProCrashHandler objects registered under that thread's name. Instances come
 * only from getInstance.
 */
package com.huawei.hiresearch.sensorprosdk.thread;

import android.os.HandlerThread;
import android.os.Looper;

import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThreadManager {
    private static final String TAG = "ThreadManager";
    private HandlerThread mCommonHandlerThread = null;
    private HandlerThread mSendHandlerThread = null;
    private HandlerThread mRawDataHandlerThread = null;
    private HandlerThread mRecHandlerThread = null;
    /**
     * Guards all four thread fields and handlerMap; the crash handlers also take it, running on
     * the dying thread.
     */
    private Object lock = new Object();

    /**
     * Crash listeners keyed by thread name; only "SensorProCommon", "SensorProSend",
     * "SensorProRecData" and "SensorProRawData" are ever looked up, so listeners registered under
     * any other key are never called.
     */
    private Map<String, List<SensorProCrashHandler>> handlerMap = new HashMap<>();

    /**
     * volatile so that the unsynchronized first check in getInstance sees a fully constructed
     * instance.
     */
    private static volatile ThreadManager ourInstance = null;

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        // Double-checked locking: the outer test skips the class lock once the instance exists,
        // and the inner test stops two racing first callers from each creating one.
        if (ourInstance == null) {
            synchronized (ThreadManager.class) {
                if (ourInstance == null) {
                    ourInstance = new ThreadManager();
                }
            }
        }
        return ourInstance;
    }

    /**
     * Appends to the list for threadName, creating the list on first use; registering the same
     * handler twice makes it run twice per crash, and nothing here removes entries.
     */
    public void regesterException(String threadName, SensorProCrashHandler sensorProCrashHandler) {
        synchronized (lock) {
            if (handlerMap.containsKey(threadName)) {
                handlerMap.get(threadName).add(sensorProCrashHandler);
            } else {
                List<SensorProCrashHandler> handlers = new ArrayList<>();
                handlers.add(sensorProCrashHandler);
                handlerMap.put(threadName, handlers);
            }
        }
    }

    /**
     * 获取sensorProCommonThread线程
     *
     * @return 返回sensorProCommonThread
     */
    public HandlerThread getSensorProCommonThread() {
        synchronized (lock) {
            // Rebuilds both when no thread has been made yet and when the previous one has ended,
            // for example after its looper quit or it died from an exception.
            if (mCommonHandlerThread == null || !mCommonHandlerThread.isAlive()) {
                rebuildCommonThread();
            }
            return mCommonHandlerThread;
        }
    }

    /**
     * 获取发送数据的线程
     *
     * @return 返回mSendHandlerThread线程
     */
    public HandlerThread getSendHandlerThread() {
        synchronized (lock) {
            if (mSendHandlerThread == null || !mSendHandlerThread.isAlive()) {
                rebuildSendHandlerThread();
            }
            return mSendHandlerThread;
        }
    }

    /**
     * Stops the send thread's looper with quit(), which drops queued messages, unlike the
     * quitSafely used by the rebuild methods; nulling the field makes the next
     * getSendHandlerThread call start a new "SensorProSend" thread.
     */
    public void destorySendThread() {
        synchronized (lock) {
            if (mSendHandlerThread != null) {
                Looper looper = mSendHandlerThread.getLooper();
                looper.quit();
                mSendHandlerThread = null;
            }
        }
    }

    /**
     * 获取接收数据的线程
     *
     * @return 返回mRecHandlerThread线程
     */
    public HandlerThread getRecDataHandlerThread() {

        synchronized (lock) {
            if (mRecHandlerThread == null || !mRecHandlerThread.isAlive()) {
                rebuildRecThread();
            }
            return mRecHandlerThread;
        }
    }

    /**
     * 获取原始数据的线程
     *
     * @return 返回mRawDataHandlerThread线程
     */
    public HandlerThread getRawDataHandlerThread() {
        synchronized (lock) {
            if (mRawDataHandlerThread == null || !mRawDataHandlerThread.isAlive()) {
                rebuildRawDataHandler();
            }
            return mRawDataHandlerThread;
        }
    }

    /**
     * 重建原始数据线程
     */
    private void rebuildRawDataHandler() {
        synchronized (lock) {
            // An existing thread is asked to finish its already-due messages and is dropped, so
            // the check below always passes and each call ends with a newly started thread.
            if (mRawDataHandlerThread != null) {
                mRawDataHandlerThread.quitSafely();
                mRawDataHandlerThread = null;
                LogUtils.info(TAG, "Destory RawData Thread Handler");
            }
            if (mRawDataHandlerThread == null || !mRawDataHandlerThread.isAlive()) {
                LogUtils.info(TAG, "rebuildRawDataHandler():rebuild Thread Handler");
                mRawDataHandlerThread = new HandlerThread("SensorProRawData");
                mRawDataHandlerThread.start();
                // On a crash the field is first replaced with a new thread, so later getters never
                // receive the dying one, and only then are the listeners for "SensorProRawData"
                // told.
                mRawDataHandlerThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable e) {
                        LogUtils.info(TAG, "uncaughtException RawData Thread Handler" + e.getMessage());
                        e.printStackTrace();
                        rebuildRawDataHandler();
                        exceptionHandler("SensorProRawData");
                    }
                });
            }
        }
    }

    /**
     * Common线程
     */
    private void rebuildCommonThread() {
        synchronized (lock) {
            // Same replace-and-restart sequence as the raw data thread, under the name
            // "SensorProCommon".
            if (mCommonHandlerThread != null) {
                mCommonHandlerThread.quitSafely();
                mCommonHandlerThread = null;
                LogUtils.info(TAG, "Destory Common Thread Handler");
            }

            if (mCommonHandlerThread == null || !mCommonHandlerThread.isAlive()) {
                LogUtils.info(TAG, "rebuildCommonThread() rebuild Common Thread Handler");
                mCommonHandlerThread = new HandlerThread("SensorProCommon");
                mCommonHandlerThread.start();
                mCommonHandlerThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable e) {
                        LogUtils.info(TAG, "uncaughtException Common Thread Handler" + e.getMessage());
                        e.printStackTrace();
                        rebuildCommonThread();
                        exceptionHandler("SensorProCommon");
                    }
                });
            }

        }
    }

    /**
     * SendHandlerThread
     */
    private void rebuildSendHandlerThread() {
        synchronized (lock) {
            // Same replace-and-restart sequence, under the name "SensorProSend";
            // getSendHandlerThread and the crash handler are its only callers.
            if (mSendHandlerThread != null) {
                mSendHandlerThread.quitSafely();
                mSendHandlerThread = null;
                LogUtils.info(TAG, "Destory SendHandlerThread  ");
            }

            if (mSendHandlerThread == null || !mSendHandlerThread.isAlive()) {
                LogUtils.info(TAG, "rebuildSendHandlerThread() rebuild SendHandlerThread Handler");
                mSendHandlerThread = new HandlerThread("SensorProSend");
                mSendHandlerThread.start();
                mSendHandlerThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable e) {
                        LogUtils.info(TAG, "uncaughtException SendHandlerThread Handler" + e.getMessage());
                        e.printStackTrace();
                        rebuildSendHandlerThread();
                        exceptionHandler("SensorProSend");
                    }
                });
            }
        }
    }

    /**
     * Rec::Handler
     */
    private void rebuildRecThread() {

        synchronized (lock) {
            if (mRecHandlerThread != null) {
                mRecHandlerThread.quitSafely();
                mRecHandlerThread = null;
                LogUtils.info(TAG, "Destory RecThread Handler");
            }

            if (mRecHandlerThread == null || !mRecHandlerThread.isAlive()) {
                LogUtils.info(TAG, "rebuildRecThread() rebuild RecThread Handler");
                mRecHandlerThread = new HandlerThread("SensorProRecData");
                mRecHandlerThread.start();
                mRecHandlerThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable e) {
                        // Unlike the other three handlers, this one rebuilds before logging;
                        // either way the replacement exists before the listeners run.
                        rebuildRecThread();
                        LogUtils.info(TAG, "uncaughtException rebuild RecThread Handler" + e.getMessage());
                        e.printStackTrace();
                        exceptionHandler("SensorProRecData");
                    }
                });
            }
        }
    }

    /**
     * Copies the listener list while holding lock and calls the listeners after releasing it, so a
     * listener that registers another handler cannot disturb the iteration and does not run inside
     * the monitor; an unknown name or empty list does nothing.
     */
    private void exceptionHandler(String threadName) {
        List<SensorProCrashHandler> handlers;
        synchronized (lock) {
            List<SensorProCrashHandler> registered = handlerMap.get(threadName);
            handlers = registered == null ? null : new ArrayList<>(registered);
        }
        if (handlers != null && !handlers.isEmpty()) {
            for (SensorProCrashHandler handler : handlers) {
                handler.handlerExcetion();
            }
        }
    }

}
