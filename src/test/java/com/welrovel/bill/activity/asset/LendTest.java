package com.welrovel.bill.activity.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.Asset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lending out and borrowing from the assets tab. */
@RunWith(RobolectricTestRunner.class)
public class LendTest {

    /**
     * From the assets tab's add dialog, picks group, enters 200 owed by name through the cash
     * account (1000 before) and saves; returns the main screen.
     */
    private static MainActivity addFromAssetTab(String group, String name) {
        TestApp.signIn();
        AssetTest.cash("现金", 1000);
        MainActivity main = TestApp.open(MainActivity.class);
        Taps.tap(main.findViewById(R.id.floating_nav_items), "资产");
        main.onClick();
        TestApp.idle();
        RecyclerView types = Taps.dialog().findViewById(R.id.data_list);
        types.scrollToPosition(types.getAdapter().getItemCount() - 1);
        TestApp.idle();
        Taps.tap(Taps.dialog(), group);
        Intent next = TestApp.nextStarted();
        assertEquals(AddLendAssetActivity.class.getName(), next.getComponent().getClassName());

        AddLendAssetActivity add = TestApp.open(AddLendAssetActivity.class, next);
        ((EditText) add.findViewById(R.id.type_content)).setText(name);
        ((EditText) add.findViewById(R.id.type_number)).setText("200");
        Taps.fingerTap(add.getWindow().getDecorView(), add.findViewById(R.id.choice_asset_layout));
        Taps.tap(Taps.dialog(), "现金");
        add.findViewById(R.id.btn_complete).performClick();
        TestApp.idle();
        return main;
    }

    @Test
    public void lentMoneyLeavesTheFundingAccountAndIsOwed() throws Exception {
        MainActivity main = addFromAssetTab("应收款/借出", "小王");
        assertEquals(800, AssetRepository.findAssetByNameAndType("现金", 1).getAssetNumber(), 0.001);
        assertEquals(200, AssetRepository.findAssetByNameAndType("小王", 6).getAssetNumber(), 0.001);
        TestApp.waitFor(() -> "200.00".equals(TestApp.text(main.getWindow().getDecorView(), R.id.lend_num)));
        assertEquals("200.00", TestApp.text(main.getWindow().getDecorView(), R.id.lend_num));
    }

    @Test
    public void borrowedMoneyComesIntoTheChosenAccountAndIsOwed() throws Exception {
        MainActivity main = addFromAssetTab("应付款/借入", "老张");
        assertEquals(1200, AssetRepository.findAssetByNameAndType("现金", 1).getAssetNumber(), 0.001);
        assertEquals(-200, AssetRepository.findAssetByNameAndType("老张", 7).getAssetNumber(), 0.001);
        TestApp.waitFor(() -> "-200.00".equals(TestApp.text(main.getWindow().getDecorView(), R.id.borrow_num)));
        assertEquals("-200.00", TestApp.text(main.getWindow().getDecorView(), R.id.borrow_num));

        long borrowed = AssetRepository.findAssetByNameAndType("老张", 7).getAssetId();
        View rows = AssetTest.openFor(LendInfoActivity.class, borrowed).getWindow().getDecorView();
        ((RecyclerView) rows.findViewById(R.id.data_list)).scrollToPosition(1);
        TestApp.waitFor(() -> Taps.find(rows, "借入（现金）") != null);
        assertNotNull(Taps.find(rows, "借入（现金）"));
        assertNull(Taps.find(rows, "借出"));
    }

    @Test
    public void collectionFromALentAccountComesBackToTheChosenAccount() {
        TestApp.signIn();
        long cash = AssetTest.cash("现金", 100);
        Asset lent = new Asset();
        lent.setAssetName("小李");
        lent.setAssetType(6);
        lent.setAssetIcon("ic_asset_jiechu");
        lent.setAssetNumber(200);
        AssetRepository.addAsset(lent);
        LendInfoActivity info = AssetTest.openFor(LendInfoActivity.class, lent.getAssetId());
        info.findViewById(R.id.collection_btn).performClick();
        TestApp.idle();
        Intent next = TestApp.nextStarted();
        assertEquals(CollectionActivity.class.getName(), next.getComponent().getClassName());

        CollectionActivity collect = TestApp.open(CollectionActivity.class, next);
        ((EditText) collect.findViewById(R.id.type_number)).setText("50");
        Taps.fingerTap(collect.getWindow().getDecorView(), collect.findViewById(R.id.choice_asset_layout));
        Taps.tap(Taps.dialog(), "现金");
        collect.findViewById(R.id.btn_complete).performClick();
        TestApp.idle();
        assertEquals(150, AssetRepository.findAssetById(cash).getAssetNumber(), 0.001);
        assertEquals(150, AssetRepository.findAssetById(lent.getAssetId()).getAssetNumber(), 0.001);
    }
}
