package com.welrovel.bill.activity.cycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.activity.asset.AssetTest;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.CycleService;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Cycle;
import com.welrovel.bill.database.entity.Transfer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

/** Recurring bills and transfers: a due cycle makes its record once, however often the app starts. */
@RunWith(RobolectricTestRunner.class)
public class CycleTest {

    @Test
    public void dueBillCycleMakesOneBillOnEachStart() throws Exception {
        TestApp.signIn();
        Cycle cycle = new Cycle();
        CycleEditHelper.initNewCycle(cycle, 0);
        cycle.setParentCategoryId(7);
        cycle.setChildCategoryId(707);
        cycle.setCost(30);
        cycle.setRemark("rent");
        CycleService.saveCycle(cycle);

        TestApp.open(MainActivity.class);
        TestApp.waitFor(() -> CycleService.findByCycleId(cycle.getCycleId()).getAddTimes() == 1);
        secondStart();
        assertEquals(1, LitePal.count(Bill.class));
        Bill bill = LitePal.findFirst(Bill.class);
        assertEquals(30, bill.getCost(), 1e-9);
        assertEquals("rent", bill.getRemark());
        assertEquals(707, bill.getChildCategoryId());

        // Paused from its row on the cycles screen.
        View root = TestApp.open(CycleManagerActivity.class).getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(root, "正在运行") != null);
        Taps.tap(root, "正在运行");
        assertTrue(CycleService.findByCycleId(cycle.getCycleId()).isPause());
        assertNotNull(Taps.find(root, "已暂停"));
    }

    /** The app starts again; its cycle check runs in the background, given a second to finish. */
    private static void secondStart() throws InterruptedException {
        TestApp.open(MainActivity.class);
        Thread.sleep(1000);
        TestApp.idle();
    }

    @Test
    public void recurringTransferMadeOnItsScreenRunsOnce() throws Exception {
        TestApp.signIn();
        long from = AssetTest.cash("现金", 100);
        long to = AssetTest.cash("储蓄卡", 100);
        CycleManagerActivity manager = TestApp.open(CycleManagerActivity.class);
        TestApp.click(manager.findViewById(R.id.right_text));
        Intent next = TestApp.nextStarted();
        assertEquals(CycleTransferActivity.class.getName(), next.getComponent().getClassName());
        CycleTransferActivity add = TestApp.open(CycleTransferActivity.class, next);
        TestApp.click(add.findViewById(R.id.asset_out_layout));
        Taps.tap(Taps.dialog(), "现金");
        TestApp.click(add.findViewById(R.id.asset_in_layout));
        Taps.tap(Taps.dialog(), "储蓄卡");
        ((EditText) add.findViewById(R.id.num)).setText("40");
        TestApp.click(add.findViewById(R.id.btn_complete));
        TestApp.waitFor(() -> LitePal.findFirst(Cycle.class).getAddTimes() == 1);

        secondStart();
        assertEquals(1, LitePal.count(Transfer.class));
        assertEquals(60, AssetRepository.findAssetById(from).getAssetNumber(), 0.001);
        assertEquals(140, AssetRepository.findAssetById(to).getAssetNumber(), 0.001);
        manager = TestApp.open(CycleManagerActivity.class);
        assertNotNull(Taps.find(manager.getWindow().getDecorView(), "已自动记录1笔"));
        // The cycle's row lists the transfers it has made.
        Taps.tap(manager.getWindow().getDecorView(), "现金→储蓄卡");
        CycleTransferInfoActivity made = TestApp.open(CycleTransferInfoActivity.class, TestApp.nextStarted());
        TestApp.waitFor(() -> Taps.find(made.getWindow().getDecorView(), "40.00") != null);
        assertNotNull(Taps.find(made.getWindow().getDecorView(), "40.00"));
        // Free users keep one cycle: a second add shows the VIP prompt.
        TestApp.click(manager.findViewById(R.id.right_text));
        assertNotNull(manager.getSupportFragmentManager().findFragmentByTag("open_vip"));
    }
}
