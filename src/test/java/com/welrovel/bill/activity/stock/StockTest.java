package com.welrovel.bill.activity.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Investment holdings from the stock page. */
@RunWith(RobolectricTestRunner.class)
public class StockTest {

    @Test
    public void stockHoldingAddedFromTheMenuIsListed() throws Exception {
        TestApp.signIn();
        StockAssetActivity stocks = TestApp.open(StockAssetActivity.class);
        stocks.findViewById(R.id.right_icon).performClick();
        TestApp.idle();
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "股票（沪深）");
        Intent next = TestApp.nextStarted();
        assertEquals(AddStockActivity.class.getName(), next.getComponent().getClassName());

        AddStockActivity add = TestApp.open(AddStockActivity.class, next);
        ((EditText) add.findViewById(R.id.type_name)).setText("测试股份");
        ((EditText) add.findViewById(R.id.type_code)).setText("600000");
        ((EditText) add.findViewById(R.id.prime_cost)).setText("10");
        ((EditText) add.findViewById(R.id.prime_num)).setText("100");
        add.findViewById(R.id.btn_complete).performClick();
        TestApp.idle();
        TestApp.waitFor(() -> Taps.find(stocks.getWindow().getDecorView(), "测试股份") != null);
        assertNotNull(Taps.find(stocks.getWindow().getDecorView(), "测试股份"));
    }
}
