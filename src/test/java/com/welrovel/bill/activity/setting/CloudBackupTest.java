package com.welrovel.bill.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.activity.statistics.StatisticsTest;
import com.welrovel.bill.activity.tag.AddTagActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.manager.HistorySyncManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Cloud backup is VIP-gated; a paid user backs up to the stand-in and restores a deleted bill from it;
 * a change the server refuses stays queued for the next sync.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudBackupTest {

    @After
    public void stop() {
        TestApp.stopBackend();
    }

    /** Taps the cloud sync row, waits for the counts it fetches, and confirms it. */
    private static String syncFromCloud(BackupActivity backup) throws InterruptedException {
        TestApp.click(backup.findViewById(R.id.data_sync_download));
        DialogFragment dialog = (DialogFragment) backup.getSupportFragmentManager().findFragmentByTag("sync_data");
        String[] counts = new String[1];
        TestApp.waitFor(() -> !(counts[0] = TestApp.text(dialog.getDialog().getWindow().getDecorView(), R.id.bill_count)).isEmpty());
        TestApp.click(dialog.getDialog().findViewById(R.id.confirm));
        DialogFragment empty = (DialogFragment) backup.getSupportFragmentManager().findFragmentByTag("tip");
        if (empty != null) {
            TestApp.click(empty.getDialog().findViewById(R.id.confirm));
        }
        return counts[0];
    }

    @Test
    public void backupToCloudThenRestoreDeletedBill() throws Exception {
        TestApp.startBackend();
        TestApp.signInOnline("cloud@example.com");
        StatisticsTest.bill(42, 7, 707, System.currentTimeMillis());
        BackupActivity backup = TestApp.open(BackupActivity.class);
        TestApp.click(backup.findViewById(R.id.switch_remote));
        TestApp.waitFor(() -> backup.getSupportFragmentManager().findFragmentByTag("open_vip") != null);
        assertNotNull("unpaid users get the VIP prompt", backup.getSupportFragmentManager().findFragmentByTag("open_vip"));

        MyApplication.getInstance().getCurrentUser().vipType = 1; // paid, set by the test alone
        assertEquals("本地账单1条，云端账单0条", syncFromCloud(backup));
        TestApp.waitFor(() -> "数据备份完毕".equals(TestApp.toast()));
        assertEquals("数据备份完毕", TestApp.toast());
        LitePal.deleteAll(Bill.class);
        assertEquals("本地账单0条，云端账单1条", syncFromCloud(backup));
        TestApp.waitFor(() -> LitePal.count(Bill.class) == 1);
        assertEquals(42, LitePal.findFirst(Bill.class).getCost(), 0);
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void syncAllWithoutTheCloudCountDoesNotSayThereAreNoLocalBills() throws Exception {
        TestApp.signIn(); // no backend: the cloud count request fails
        StatisticsTest.bill(42, 7, 707, System.currentTimeMillis());
        BackupActivity backup = TestApp.open(BackupActivity.class);
        Taps.fingerTap(backup.getWindow().getDecorView(), backup.findViewById(R.id.data_sync_all));
        View sync = Taps.dialog();
        ((EditText) sync.findViewById(R.id.code_input)).setText(TestApp.text(sync, R.id.code));
        Taps.fingerTap(sync, sync.findViewById(R.id.confirm));
        assertNull("the code was taken", backup.getSupportFragmentManager().findFragmentByTag("sync_data"));
        assertNull("no \"no local bills\" warning", backup.getSupportFragmentManager().findFragmentByTag("tip"));
    }

    @Test
    public void changeTheServerRefusesStaysQueuedForTheNextSync() throws Exception {
        TestApp.startBackend();
        TestApp.signIn(); // a session the stand-in does not know: it answers each upload with an error code
        MyApplication.getInstance().getCurrentUser().vipType = 1; // paid, set by the test alone
        AddTagActivity add = TestApp.open(AddTagActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddTagActivity.class));
        ((EditText) add.findViewById(R.id.tag_name)).setText("旅行");
        add.findViewById(R.id.btn_complete).performClick();
        assertTrue(add.isFinishing());
        TestApp.waitFor(() -> LitePal.where("type = 2").count(CurdHistory.class) == 1);
        assertEquals(1, LitePal.where("type = 2").count(CurdHistory.class));

        AtomicBoolean finished = new AtomicBoolean();
        HistorySyncManager.getInstance().startSyncFrom(() -> finished.set(true));
        TestApp.waitFor(finished::get);
        assertTrue(finished.get());
        assertEquals("the refused change is kept for the next sync", 1, LitePal.where("type = 2").count(CurdHistory.class));
    }
}
