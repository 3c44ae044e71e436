/*
 * Runs a one-time check for signs that the app was repackaged with a signature-bypass tool, and on
 * the first hit records it and calls NativeGuard.reportTamper, which degrades NativeGuard.
 * runChecks is synchronized and guarded by the started flag, so only its first call runs the
 * probes; startCheckAsync makes that call on a background thread with the application context. The
 * probes run in a fixed order (framework class, hook classes, Application class chain, process
 * memory map, asset) and stop at the first positive.
 */
package com.welrovel.bill.security;

import android.app.Application;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;

/**
 * 签名篡改检测（仅执行一次）。
 *
 * 一旦检测到任意篡改特征，即调用 {@link NativeGuard#reportTamper()} 通知原生层并进入降级态。
 *
 * 检测源包含：
 *   - bin.mt.signature 签名破解框架类（类加载或 Application 继承链）
 *   - 已知 Hook 类及混淆框架特征类
 *   - assets 中的 SignatureKiller/origin.apk
 *   - 进程 maps 中的 libSignatureKiller.so
 */
public final class TamperChecker {

    /**
     * Becomes true only when a probe hit; it stays false if the checks never ran or found nothing.
     */
    private static volatile boolean tampered = false;

    /**
     * Set before the probes run, so a later call never re-checks, even if the first run threw.
     */
    private static volatile boolean started = false;

    private TamperChecker() {
    }

    /**
     * 同步执行一次检测。
     */
    public static synchronized void runChecks(Context context) {
        if (started) return;
        started = true;

        // An exception in any probe ends the chain with found unchanged, and no report is made
        // unless an earlier probe already hit.
        boolean found = false;
        try {
            if (hasKillerApplication()) found = true;
            if (!found && hasHookClasses()) found = true;
            if (!found && hasKillerClassInHierarchy(context)) found = true;
            if (!found && hasKillerLibraryMapped()) found = true;
            if (!found && hasKillerAsset(context)) found = true;
        } catch (Throwable ignore) {
        }

        if (found) {
            tampered = true;
            try {
                NativeGuard.reportTamper();
            } catch (Throwable ignore) {
            }
        }
    }

    public static void startCheckAsync(final Context context) {
        // The unsynchronized read can let two racing calls each start a thread, but the lock and
        // flag inside runChecks let only one run the probes.
        if (started) return;

        // A null context is passed through as null; the context-based probes then return false.
        final Context appContext = context != null ? context.getApplicationContext() : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                runChecks(appContext);
            }
        }, "tamper-check").start();
    }

    private static boolean hasKillerApplication() {
        return classExists("bin.mt.signature.KillerApplication");
    }

    private static boolean hasHookClasses() {
        return classExists("com.Hook.FakeIBinder")
                || classExists("com.Hook.PMSAgent")
                || classExists("com.Hook.ApplicationNameSpoofing")
                || classExists("com.Hook.ApkPathHook")
                // 混淆框架特征类
                || classExists("top.niunaijun.obfuscator.BogusControlFlow");
    }

    /**
     * Only opening the asset matters; a missing asset or any other error counts as absent.
     */
    private static boolean hasKillerAsset(Context context) {
        if (context == null) return false;
        InputStream stream = null;
        try {
            stream = context.getAssets().open("SignatureKiller/origin.apk");
            return true; // 读到 asset 即判篡改
        } catch (Throwable ignore) {
            return false;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Throwable ignore2) {
                }
            }
        }
    }

    private static boolean hasKillerLibraryMapped() {
        BufferedReader reader = null;
        try {
            // Scans the current process's memory map line by line for the library name.
            reader = new BufferedReader(new FileReader("/proc/self/maps"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("libSignatureKiller.so")) return true;
            }
        } catch (Throwable ignore) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignore) {
                }
            }
        }
        return false;
    }

    private static boolean classExists(String className) {
        try {
            // initialize=false loads the class without running its static initializer; any
            // Throwable counts as absent.
            Class.forName(className, false, TamperChecker.class.getClassLoader());
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    private static boolean hasKillerClassInHierarchy(Context context) {
        if (context == null) return false;
        try {
            // 沿 Application 实际类的继承链向上查找签名破解框架类
            Context appContext = context.getApplicationContext();
            Class<?> base = appContext.getClass();
            // Stops at Application or Object, e.g. App extends bin.mt.signature.KillerApplication
            // extends Application matches on the second step.
            while (base != null && base != Application.class && base != Object.class) {
                if (base.getName().startsWith("bin.mt.signature.")) return true;
                base = base.getSuperclass();
            }
        } catch (Throwable ignore) {
        }
        return false;
    }

    /**
     * 返回是否已检测到篡改。
     */
    public static boolean isTampered() {
        return tampered;
    }
}
