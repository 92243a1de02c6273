/*
 * Runs background tasks on one lazily created thread pool shared through getInstance. addRunable
 * builds the pool on first use and submits each task. When the pool rejects a task, this class,
 * registered as the rejection handler, winds that pool down and moves the task onto a fresh pool.
 * initThreadPool and addRunable are both synchronized on the manager, so a rejection raised inside
 * addRunable re-enters initThreadPool while holding the same lock.
 */
package com.renvoto.patient.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * content: 线程池管理类
 */
public class ThreadPoolManager implements RejectedExecutionHandler {

    private static volatile ThreadPoolManager instance;
    private MyThreadPoolExecutor threadPoolExecutor;

    private final int corePoolSize = 10;// 线程池的核心线程数
    private final int maximumPoolSize = 50;// 最大线程数
    private final int keepAliveTime = 10;// 空闲线程的存活时间 秒

    public ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {// 修饰类对象，在使用这个类中的工作方法时候加锁
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public synchronized void initThreadPool() {
        LogUtil.logi("ThreadPoolManager   初始化线程池   ");
        // The queue holds at most 10 waiting tasks. Under the usual ThreadPoolExecutor rules, the
        // 10 core threads fill first, then 10 tasks queue, then up to 40 extra threads start, so
        // with long-running tasks the 61st concurrent submission is rejected.
        BlockingQueue<Runnable> workQueue = new LinkedBlockingDeque<>(corePoolSize);
        threadPoolExecutor = new MyThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
                TimeUnit.SECONDS, workQueue, this);
    }


    public synchronized void addRunable(Runnable runnable) {
        if (threadPoolExecutor == null) {
            LogUtil.logw("threadPoolExecutor==null");
            // Creating the pool lazily means callers need not call initThreadPool before
            // submitting work.
            initThreadPool();
        }
        threadPoolExecutor.execute(runnable);
    }

    public void shutdown() {
        if (threadPoolExecutor != null) {
            // shutdownNow interrupts running tasks and drops the queued ones, but the field still
            // points at the stopped pool afterwards.
            threadPoolExecutor.shutdownNow();
        }
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        LogUtil.log("ThreadPoolManager   rejectedExecution");
        // A rejected task is passed to this handler. The full pool finishes its queued work and
        // then stops, and the task runs on a new pool that replaces it in the executor field.
        executor.shutdown();
        initThreadPool();
        threadPoolExecutor.execute(r);
    }

    public int getPoolLiveSize() {
        // This counts tasks waiting in the queue, not live threads, and it needs the pool to exist
        // already.
        int size = threadPoolExecutor.getQueue().size();
        return size;
    }
}
