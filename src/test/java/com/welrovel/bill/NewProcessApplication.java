package com.welrovel.bill;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;

import java.lang.reflect.Field;

/**
 * The app as a new process starts it: Robolectric makes a new application for every test in one
 * JVM, but the settings row SettingAction caches would outlive it, so the app's start-up would find
 * an earlier test's settings and write no defaults into this test's database.
 */
public class NewProcessApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            Field cached = SettingAction.class.getDeclaredField("configSetting");
            cached.setAccessible(true);
            cached.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }
}
