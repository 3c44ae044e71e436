package com.welrovel.bill.activity.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.activity.asset.AssetTest;
import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.ModuleBillRepository;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.ModuleBill;
import com.welrovel.bill.database.entity.Transfer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Bill templates: made on the template screen, then a bill added from the template's row. */
@RunWith(RobolectricTestRunner.class)
public class ModuleBillTest {

    /** Locks the template on its form, saves it, and taps its row on the reopened template screen. */
    private static void lockSaveAndTap(Activity add) {
        TestApp.click(add.findViewById(R.id.lock_layout));
        Taps.tap(Taps.dialog(), "锁定");
        TestApp.click(add.findViewById(R.id.btn_complete));
        ModuleManagerActivity manager = TestApp.open(ModuleManagerActivity.class);
        TestApp.settle();
        Taps.tap(manager.getWindow().getDecorView(), "已锁定，可直接添加");
    }

    @Test
    public void lockedTemplateAddsItsBill() throws Exception {
        TestApp.signIn();
        ModuleManagerActivity manager = TestApp.open(ModuleManagerActivity.class);
        TestApp.click(manager.findViewById(R.id.right_text));
        Taps.tap(Taps.dialog(), "模板记账");
        Intent next = TestApp.nextStarted();
        assertEquals(AddModuleBillActivity.class.getName(), next.getComponent().getClassName());

        AddModuleBillActivity add = TestApp.open(AddModuleBillActivity.class, next);
        TestApp.click(add.findViewById(R.id.category_layout));
        Taps.tap(Taps.dialog(), "医院");
        ((EditText) add.findViewById(R.id.num)).setText("12");
        ((EditText) add.findViewById(R.id.remark)).setText("clinic");
        lockSaveAndTap(add);
        TestApp.waitFor(() -> LitePal.count(Bill.class) == 1);
        Bill bill = LitePal.findFirst(Bill.class);
        assertEquals(12, bill.getCost(), 1e-9);
        assertEquals("clinic", bill.getRemark());
        ModuleBill template = LitePal.findFirst(ModuleBill.class);
        assertEquals(template.getParentCategoryId(), bill.getParentCategoryId());
        assertEquals(template.getChildCategoryId(), bill.getChildCategoryId());
        assertTrue(bill.getChildCategoryId() > 0);
    }

    @Test
    public void unlockedTemplateOpensTheEntryScreenFilled() throws Exception {
        TestApp.signIn();
        ModuleBill template = new ModuleBill();
        template.setParentCategoryId(7);
        template.setChildCategoryId(707);
        template.setCost(8);
        template.setRemark("coffee");
        ModuleBillRepository.insertBill(template);
        ModuleManagerActivity manager = TestApp.open(ModuleManagerActivity.class);
        TestApp.settle();
        Taps.tap(manager.getWindow().getDecorView(), "未锁定");
        TestApp.waitFor(() -> org.robolectric.Shadows.shadowOf(manager).peekNextStartedActivityForResult() != null);
        Intent next = TestApp.nextStarted();
        assertEquals(AddBillActivity.class.getName(), next.getComponent().getClassName());
        AddBillActivity add = TestApp.open(AddBillActivity.class, next);
        TestApp.click(add.findViewById(R.id.cancel));
        TestApp.waitFor(() -> LitePal.count(Bill.class) == 1);
        Bill bill = LitePal.findFirst(Bill.class);
        assertEquals(8, bill.getCost(), 1e-9);
        assertEquals("coffee", bill.getRemark());
        assertEquals(707, bill.getChildCategoryId());

        // Free users list their top template only, and saving a fifth shows the VIP prompt.
        for (int i = 0; i < 3; i++) {
            ModuleBillRepository.insertBill(new ModuleBill());
        }
        ModuleManagerActivity full = TestApp.open(ModuleManagerActivity.class);
        TestApp.click(full.findViewById(R.id.right_text));
        Taps.tap(Taps.dialog(), "模板记账");
        AddModuleBillActivity fifth = TestApp.open(AddModuleBillActivity.class, TestApp.nextStarted());
        Taps.fingerTap(fifth.getWindow().getDecorView(), fifth.findViewById(R.id.btn_complete));
        assertNotNull(fifth.getSupportFragmentManager().findFragmentByTag("open_vip"));
        assertEquals(4, LitePal.count(ModuleBill.class));
    }

    /** The template's asset sheet keeps its 无账户 choice after 显示当前账本 is tapped. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void noAccountStaysOfferedAfterTheBookToggle() throws Exception {
        TestApp.signIn();
        AssetTest.cash("现金", 100);
        ModuleManagerActivity manager = TestApp.open(ModuleManagerActivity.class);
        TestApp.click(manager.findViewById(R.id.right_text));
        Taps.tap(Taps.dialog(), "模板记账");
        AddModuleBillActivity add = TestApp.open(AddModuleBillActivity.class, TestApp.nextStarted());
        TestApp.click(add.findViewById(R.id.asset_layout));
        Taps.tap(Taps.dialog(), "现金");
        assertEquals("现金", TestApp.text(add.getWindow().getDecorView(), R.id.asset));
        TestApp.click(add.findViewById(R.id.asset_layout));
        Taps.tap(Taps.dialog(), "显示当前账本");
        Taps.tap(Taps.dialog(), "无账户");
        assertEquals("无账户", TestApp.text(add.getWindow().getDecorView(), R.id.asset));
    }

    @Test
    public void lockedTransferTemplateMovesTheAmount() throws Exception {
        TestApp.signIn();
        long from = AssetTest.cash("现金", 100);
        long to = AssetTest.cash("储蓄卡", 100);
        ModuleManagerActivity manager = TestApp.open(ModuleManagerActivity.class);
        TestApp.click(manager.findViewById(R.id.right_text));
        Taps.tap(Taps.dialog(), "模板转账");
        AddModuleTransferActivity add = TestApp.open(AddModuleTransferActivity.class, TestApp.nextStarted());
        TestApp.click(add.findViewById(R.id.asset_out_layout));
        Taps.tap(Taps.dialog(), "现金");
        TestApp.click(add.findViewById(R.id.asset_in_layout));
        Taps.tap(Taps.dialog(), "储蓄卡");
        ((EditText) add.findViewById(R.id.num)).setText("30");
        lockSaveAndTap(add);
        TestApp.waitFor(() -> LitePal.count(Transfer.class) == 1);
        assertEquals(70, AssetRepository.findAssetById(from).getAssetNumber(), 0.001);
        assertEquals(130, AssetRepository.findAssetById(to).getAssetNumber(), 0.001);
    }
}
