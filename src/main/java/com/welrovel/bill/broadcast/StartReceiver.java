package com.welrovel.bill.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.welrovel.bill.auto.AutoBillService;
import com.welrovel.bill.database.action.DatabaseAction;

/**
 * Receives broadcasts and reacts only to BOOT_COMPLETED; every other action returns right after
 * being logged.
 */
public class StartReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.l(intent.getAction());
        // Bring the auto-bill service back up after the device has booted
        if (!"android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            return;
        }
        // Nothing is started until DatabaseAction reports ready, so a boot broadcast arriving
        // early is dropped rather than retried.
        if (!DatabaseAction.isReady()) {
            return;
        }
        if (ServiceUtils.e(AutoBillService.class)) {
            return;
        }
        ServiceUtils.h(AutoBillService.class);
    }

}
