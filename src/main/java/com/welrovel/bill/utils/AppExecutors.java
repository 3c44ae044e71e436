/*
 * Process-wide executors and a main-looper Handler, created by the static initializer and shared
 * by every caller through static fields. Work is routed by kind. An unbounded cached pool runs
 * general background jobs, and a four-thread scheduled pool runs delayed ones. Separate
 * single-thread executors run IO, single and location work in submission order. A one-thread pool
 * with a ten-slot queue drops its oldest waiting task when full. The reset methods shutdownNow a
 * pool, which discards queued tasks and interrupts the running one, then replace it; the IO,
 * single and location paths also recreate a shut-down pool on the next submit.
 */
package com.welrovel.bill.utils;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppExecutors {

    // =========================
    // 线程池声明
    // =========================
    private static ExecutorService cachedPool;      // 通用线程池（自动扩缩容）
    private static ScheduledExecutorService scheduledPool; // 定时任务线程池
    private static ExecutorService ioPool;          // IO线程池
    private static ExecutorService singlePool;      // 单线程池（顺序执行）
    private static ExecutorService locationPool;      // 定位线程池（顺序执行）
    private static ExecutorService delayedPool;     // 有界队列的单线程池，队列满时丢弃最旧任务
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread.
     * clearMainHandler empties this one shared queue, dropping posts made by every caller, not
     * just the one clearing it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        // Runs once on class load; all fields are still null then, so the shutdownAll inside
        // initPools does nothing on that first call.
        initPools();
    }

    public static void resetDelayedPool(){
        if (delayedPool != null) delayedPool.shutdownNow();
        // One worker and a queue of 10. With one task running and ten waiting, an eleventh submit
        // evicts the longest-waiting task and queues the new one, so a full queue never makes
        // execute throw.
        delayedPool = new ThreadPoolExecutor(
                1,  // 核心线程数
                1,  // 最大线程数
                0L, // 空闲线程存活时间
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(10), // 队列大小
                new ThreadPoolExecutor.DiscardOldestPolicy() // 队列满时丢弃最旧任务
        );
    }

    public static void resetSinglePool(){
        if (singlePool != null) singlePool.shutdownNow();
        singlePool = Executors.newSingleThreadExecutor();
    }

    public static void resetLocationPool(){
        LogUtils.e("sssss","clearLocationSingle");
        if (locationPool != null) locationPool.shutdownNow();
        locationPool = Executors.newSingleThreadExecutor();
    }

    public static void clearMainHandler(){
        if (mainHandler != null) {
            // 清除所有消息和回调
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    public static void resetIoPool(){
        if (ioPool != null) ioPool.shutdownNow();
        ioPool = Executors.newSingleThreadExecutor();
    }

    /**
     * 关闭所有线程池
     */
    public static void shutdownAll() {
        if (cachedPool != null) cachedPool.shutdownNow();
        if (scheduledPool != null) scheduledPool.shutdownNow();
        if (ioPool != null) ioPool.shutdownNow();
        if (singlePool != null) singlePool.shutdownNow();
        if (delayedPool != null) delayedPool.shutdownNow();
        if (locationPool != null) locationPool.shutdownNow();
    }

    /**
     * Replaces a null or shut-down pool with a new single-thread executor. Callers must assign the
     * result back to their field, since reassigning the parameter does not change it.
     */
    private static ExecutorService ensureAlive(ExecutorService pool) {
        if (pool == null || pool.isShutdown()) {
            pool = Executors.newSingleThreadExecutor();
        }
        return pool;
    }

    /**
     * 初始化所有线程池
     */
    public static void initPools() {
        // 如果旧线程池还存在，先关闭
        shutdownAll();

        // Creates threads on demand and reuses idle ones, so the number of tasks running at once
        // has no upper bound.
        cachedPool = Executors.newCachedThreadPool();
        scheduledPool = Executors.newScheduledThreadPool(4); // 可设置核心线程数
        ioPool = Executors.newSingleThreadExecutor();
        singlePool = Executors.newSingleThreadExecutor();
        locationPool = Executors.newSingleThreadExecutor();
        // 使用ThreadPoolExecutor自定义
        delayedPool = new ThreadPoolExecutor(
                1,  // 核心线程数
                1,  // 最大线程数
                0L, // 空闲线程存活时间
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(10), // 队列大小
                new ThreadPoolExecutor.DiscardOldestPolicy() // 队列满时丢弃最旧任务
        );
    }

    // =========================
    // 移除主线程回调
    // =========================
    public static void removeMainCallback(Runnable runnable) {
        if (mainHandler != null) {
            // 移除指定回调
            mainHandler.removeCallbacks(runnable);
        }
    }

    // =========================
    // 有界队列任务（队列满时丢弃最旧任务）
    // =========================
    public static void executeDelayed(Runnable runnable) {
        if (delayedPool != null) {
            // executeCached, executeDelayed and the scheduling methods check only for null. After
            // shutdownAll, the cached and scheduled pools reject new tasks with
            // RejectedExecutionException, and this pool's discard policy drops them without
            // notice. initPools recreates all of them.
            delayedPool.execute(runnable);
        }
    }

    // =========================
    // 延迟任务
    // =========================
    public static void scheduleDelayed(Runnable runnable, long delayMillis) {
        if (scheduledPool != null) {
            // The returned ScheduledFuture is dropped, so the caller cannot cancel the task, and
            // an exception it throws is held in that future and never logged.
            scheduledPool.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
        }
    }

    // =========================
    // 单线程池任务
    // =========================
    public static void executeSingle(Runnable runnable) {
        singlePool = ensureAlive(singlePool);
        singlePool.execute(runnable);
    }

    public static void executeLocation(Runnable runnable) {
        locationPool = ensureAlive(locationPool);
        locationPool.execute(runnable);
    }

    // =========================
    // 主线程
    // =========================
    public static void postToMain(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    public static void postToMainDelayed(Runnable runnable, long delay) {
        if (mainHandler != null) {
            mainHandler.postDelayed(runnable, delay);
        }
    }

    // =========================
    // 通用线程池任务
    // =========================
    public static void executeCached(Runnable runnable) {
        if (cachedPool != null) {
            // An exception thrown by the task is logged instead of being lost in a discarded
            // Future; it does not reach the uncaught exception handler, which would end the app.
            cachedPool.execute(() -> {
                try {
                    runnable.run();
                } catch (RuntimeException e) {
                    LogUtils.e(e);
                }
            });
        }
    }

    // =========================
    // 定时任务（延迟）
    // =========================
    public static void scheduleWithDelay(Runnable runnable, long delayMillis) {
        if (scheduledPool != null) {
            // Same behaviour as scheduleDelayed, on the same scheduled pool.
            scheduledPool.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 执行 IO 线程任务
     */
    public static void executeIo(Runnable runnable) {
        ioPool = ensureAlive(ioPool);   // 防止被关闭
        ioPool.execute(runnable);
    }

}
