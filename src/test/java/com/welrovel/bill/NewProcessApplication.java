package com.welrovel.bill;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app as a new process starts it: Robolectric makes a new application for every test in one
 * JVM, but the settings row SettingAction caches would outlive it, so the app's start-up would find
 * an earlier test's settings and write no defaults into this test's database. Nor does a new process
 * run an earlier one's background work: the start waits (up to 5 s) until no other thread is in the
 * app's or LitePal's code, so that none of it opens this test's database in a transaction while the
 * start sets the database up.
 */
public class NewProcessApplication extends MyApplication {

    @Override
    public void onCreate() {
        for (long end = System.currentTimeMillis() + 5000; earlierWorkRunning() && System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        try {
            Field cached = SettingAction.class.getDeclaredField("configSetting");
            cached.setAccessible(true);
            cached.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }

    static boolean earlierWorkRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.welrovel.bill.") || frame.getClassName().startsWith("org.litepal.")) return true;
            }
        }
        return false;
    }
}
