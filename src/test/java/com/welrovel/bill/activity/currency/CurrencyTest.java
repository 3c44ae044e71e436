package com.welrovel.bill.activity.currency;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Currency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Currency choice: search by code, pick one; outside choice mode the pick is also kept as the selected currency. */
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
        // The rate list comes from the backend (__g251__), which the stand-in does not serve.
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
}
