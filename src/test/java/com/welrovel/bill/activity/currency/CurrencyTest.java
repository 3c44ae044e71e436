package com.welrovel.bill.activity.currency;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.ConfigSetting;
import com.welrovel.bill.database.entity.Currency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Currency choice: search by code, pick one; outside choice mode the pick is also kept as the
 * selected currency. The rates come from the backend and convert a bill in a foreign currency.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {

    private static Activity choose(boolean choiceMode, String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrencyChoiceActivity.class);
        intent.putExtra("choiceMode", choiceMode);
        CurrencyChoiceActivity activity = TestApp.open(CurrencyChoiceActivity.class, intent);
        ((EditText) activity.findViewById(R.id.search_edit)).setText(key);
        TestApp.idle();
        RecyclerView list = activity.findViewById(R.id.data_list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(key, shadowOf(activity).getResultIntent().getStringExtra("currencyCode"));
        return activity;
    }

    @Test
    public void searchAndChooseCurrency() {
        TestApp.signIn();
        // Without the backend the list holds only the currencies added here.
        for (String code : new String[]{"JPY", "USD"}) {
            Currency currency = new Currency();
            currency.setCurrencyCode(code);
            currency.setRate(1);
            CurrencyAction.addCurrency(currency);
        }
        String before = SettingAction.getSelectedCurrencyCode();
        choose(true, "USD");
        assertEquals(before, SettingAction.getSelectedCurrencyCode());
        choose(false, "JPY");
        assertEquals("JPY", SettingAction.getSelectedCurrencyCode());
    }

    @Test
    public void backendRatesListAndConvertAForeignBill() throws Exception {
        TestApp.startBackend();
        try {
            TestApp.signInOnline("rates@example.com");
            TestApp.open(CurrencyChoiceActivity.class);
            TestApp.waitFor(() -> CurrencyAction.findByCode("HKD") != null);
            ConfigSetting setting = SettingAction.getConfigSetting();
            setting.setUseCurrency(true);
            SettingAction.saveSetting(setting);
            AddBillActivity add = TestApp.open(AddBillActivity.class);
            TestApp.click(add.findViewById(R.id.one));
            TestApp.click(add.findViewById(R.id.zero));
            TestApp.click(add.findViewById(R.id.cost_layout));
            Intent choice = TestApp.nextStarted();
            CurrencyChoiceActivity rates = TestApp.open(CurrencyChoiceActivity.class, choice);
            RecyclerView list = rates.findViewById(R.id.data_list);
            assertEquals(5, list.getAdapter().getItemCount());
            ((EditText) rates.findViewById(R.id.search_edit)).setText("USD");
            TestApp.idle();
            assertEquals("1 USD = 7.14 人民币", TestApp.text(list.findViewHolderForAdapterPosition(0).itemView, R.id.rate_one));
            TestApp.click(list.findViewHolderForAdapterPosition(0).itemView);
            shadowOf(add).receiveResult(choice, shadowOf(rates).getResultCode(), shadowOf(rates).getResultIntent());
            TestApp.idle();
            assertEquals("$", TestApp.text(add.getWindow().getDecorView(), R.id.symbol));
            assertEquals("≈¥71.43", TestApp.text(add.getWindow().getDecorView(), R.id.currency_info));
            TestApp.click(add.findViewById(R.id.cancel));
            TestApp.waitFor(() -> LitePal.count(Bill.class) == 1);
            Bill bill = LitePal.findFirst(Bill.class);
            assertEquals(71.43, bill.getCost(), 1e-9);
            assertEquals("$ 10", bill.getCurrencyInfo());
        } finally {
            TestApp.stopBackend();
        }
    }
}
