package com.welrovel.bill.activity.asset;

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
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.Asset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Accounts from the assets tab: add, edit, hide. */
@RunWith(RobolectricTestRunner.class)
public class AssetTest {

    @Test
    public void cashAccountAddedFromTheAssetTabShowsThere() throws Exception {
        TestApp.signIn();
        MainActivity main = TestApp.open(MainActivity.class);
        Taps.tap(main.findViewById(R.id.floating_nav_items), "资产");
        main.onClick();
        TestApp.idle();
        Taps.tap(Taps.dialog(), "现金");
        Intent next = TestApp.nextStarted();
        assertEquals(AddCapitalActivity.class.getName(), next.getComponent().getClassName());

        AddCapitalActivity add = TestApp.open(AddCapitalActivity.class, next);
        ((EditText) add.findViewById(R.id.type_number)).setText("100");
        add.findViewById(R.id.btn_complete).performClick();
        TestApp.idle();
        Asset asset = AssetRepository.findNormalAssetByName("现金");
        assertNotNull(asset);
        assertEquals(100, asset.getAssetNumber(), 0.001);
        assertTrue(add.isFinishing());

        TestApp.waitFor(() -> Taps.find(main.getWindow().getDecorView(), "100.00") != null);
        View root = main.getWindow().getDecorView();
        assertNotNull(Taps.find(root, "现金"));
        assertEquals("100.00", TestApp.text(root, R.id.net_assets));
    }
}
