/*
 * Periodically logs this process's memory use, thread count and open file descriptor count, read
 * from Linux /proc. start() creates a dedicated HandlerThread and posts a task that samples once
 * and then reposts itself every 10 seconds while the running flag stays set. stop() clears the
 * flag, removes pending posts and quits the thread. Both methods are synchronized, and calling
 * start again while running does nothing.
 */
package com.welrovel.bill.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.blankj.utilcode.util.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class MemoryMonitor {

    private static final String TAG = "MemoryMonitor";
    private static final long INTERVAL_MS = 10_000L;

    private static HandlerThread monitorThread;
    private static Handler monitorHandler;
    /**
     * The flag is volatile because the monitor thread reads it while start and stop write it from
     * other threads.
     */
    private static volatile boolean running = false;

    private static final Runnable monitorTask = new Runnable() {
        @Override
        public void run() {
            // This check stops a run that was already queued when stop() cleared the flag.
            if (!running) return;
            tick();
            // A local copy is taken because stop() may null the field at any moment. The running
            // recheck keeps a stop that happens during tick from being followed by a repost.
            Handler handler = monitorHandler;
            if (handler != null && running) {
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    /** 包级可见：直接触发单次采样 */
    static void tick() {
        logMemoryUsage();
    }

    /**
     * Takes the second whitespace-separated field, so "VmRSS:   123456 kB" gives 123456. A
     * malformed line gives 0.
     */
    private static long parseStatusValue(String line) {
        try {
            return Long.parseLong(line.split("\\s+")[1]);
        } catch (Exception ignored) {
            return 0;
        }
    }

    private static void logMemoryUsage() {
        long start = SystemClock.elapsedRealtime();

        // The values are in kB as /proc reports them. The log divides by 1024 with integer
        // truncation, so 1500 kB prints as 1MB.
        long vmRssKb = 0, vmSwapKb = 0, vmHwmKb = 0, vmSizeKb = 0;
        int threadCount = 0;
        int fdCount = 0;

        // 读取 /proc/self/status
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/self/status"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("VmRSS:")) {
                    vmRssKb = parseStatusValue(line);
                } else if (line.startsWith("VmSwap:")) {
                    vmSwapKb = parseStatusValue(line);
                } else if (line.startsWith("VmHWM:")) {
                    vmHwmKb = parseStatusValue(line);
                } else if (line.startsWith("VmSize:")) {
                    vmSizeKb = parseStatusValue(line);
                } else if (line.startsWith("Threads:")) {
                    threadCount = (int) parseStatusValue(line);
                }
            }
        } catch (IOException ignored) {
        } finally {
            if (reader != null) {
                try { reader.close(); } catch (IOException ignored) {}
            }
        }

        // 读取 /proc/self/fd
        try {
            // Each entry in /proc/self/fd is one open descriptor. A null listing counts as 0.
            String[] fds = new File("/proc/self/fd").list();
            fdCount = fds != null ? fds.length : 0;
        } catch (Exception ignored) {}

        long elapsed = SystemClock.elapsedRealtime() - start;
        LogUtils.e(TAG,
                "RSS=" + (vmRssKb / 1024) + "MB" +
                " Swap=" + (vmSwapKb / 1024) + "MB" +
                " HWM=" + (vmHwmKb / 1024) + "MB" +
                " VmSize=" + (vmSizeKb / 1024) + "MB" +
                " Threads=" + threadCount +
                " FD=" + fdCount +
                " (cost=" + elapsed + "ms)");
    }

    /** 启动独立线程循环打印 */
    public static synchronized void start() {
        if (running) return;
        running = true;
        monitorThread = new HandlerThread("MemoryMonitor");
        monitorThread.start();
        monitorHandler = new Handler(monitorThread.getLooper());
        monitorHandler.post(monitorTask);
    }

    /** 停止循环打印并退出线程 */
    public static synchronized void stop() {
        running = false;
        if (monitorHandler != null) {
            // Passing null removes every pending post, including the next delayed sample.
            monitorHandler.removeCallbacksAndMessages(null);
            monitorHandler = null;
        }
        if (monitorThread != null) {
            monitorThread.quitSafely();
            monitorThread = null;
        }
    }
}
