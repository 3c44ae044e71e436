package com.welrovel.bill.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.welrovel.bill.auto.AutoBillService;
import com.welrovel.bill.database.DatabaseInitializer;

/**
 * Receives broadcasts and reacts only to BOOT_COMPLETED; every other action returns right after
 * being logged.
 */
public class StartReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.e(intent.getAction());
        // Bring the auto-bill service back up after the device has booted
        if (!"android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            return;
        }
        // Nothing is started until DatabaseInitializer reports ready, so a boot broadcast arriving
        // early is dropped rather than retried.
        if (!DatabaseInitializer.isReady()) {
            return;
        }
        if (ServiceUtils.isServiceRunning(AutoBillService.class)) {
            return;
        }
        ServiceUtils.startService(AutoBillService.class);
    }

}
