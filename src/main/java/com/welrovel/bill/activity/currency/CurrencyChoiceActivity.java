/*
 * Lists the currencies with their rates (each rate editable in the list) and a search box. A tap
 * picks one: with the "choiceMode" extra (new accounts) the code goes back as "currencyCode";
 * without it (the bill editor) it becomes the currency of the next bill
 * (SettingAction.setSelectedCurrencyCode), which the caller reads on RESULT_OK. The rates are
 * refreshed from the backend once a day.
 */
package com.welrovel.bill.activity.currency;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.CurrencyRateAdapter;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Currency;

import java.util.ArrayList;

public class CurrencyChoiceActivity extends BaseToolBarActivity {

    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.data_list)
    RecyclerView dataList;

    private CurrencyRateAdapter adapter;
    private boolean choiceMode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_currency_choice;
    }

    @Override
    protected String getTitleText() {
        return "选择币种";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        choiceMode = getIntent().getBooleanExtra("choiceMode", false);
        CurrencyAction.syncFromServer();
        adapter = new CurrencyRateAdapter(new ArrayList<>());
        String selected = choiceMode ? null : SettingAction.getSelectedCurrencyCode();
        adapter.setSelectedCode(TextUtils.isEmpty(selected) ? SettingAction.getCurrencyCode() : selected);
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> choose(adapter.getData().get(position)));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                loadCurrencies();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        loadCurrencies();
    }

    private void loadCurrencies() {
        String key = searchEdit.getText().toString().trim();
        adapter.setList(TextUtils.isEmpty(key) ? CurrencyAction.listAll() : CurrencyAction.searchCurrencies(key));
    }

    private void choose(Currency currency) {
        Intent intent = new Intent();
        intent.putExtra("currencyCode", currency.getCurrencyCode());
        if (!choiceMode) {
            SettingAction.setSelectedCurrencyCode(currency.getCurrencyCode());
        }
        setResult(RESULT_OK, intent);
        finish();
    }
}
