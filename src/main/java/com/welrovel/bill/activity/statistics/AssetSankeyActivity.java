/*
 * Asset flow chart of the visible account books: the accounts with a positive balance, grouped by
 * their account group (or, without one, by their account type), make up the total assets; the
 * accounts in debt are the liabilities; the chart shows what remains as net assets. Balances in
 * another currency are converted into the base currency as the asset totals do it. Only accounts
 * that count into the total assets take part.
 */
package com.welrovel.bill.activity.statistics;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.view.AssetSankeyChartView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AssetSankeyActivity extends BaseToolBarActivity {

    @BindView(R.id.sankey_chart)
    AssetSankeyChartView sankeyChart;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_asset_sankey;
    }

    @Override
    protected String getTitleText() {
        return "资产流向";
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
        AppExecutors.executeCached(this::loadData);
    }

    private static double toBaseCurrency(Asset asset) {
        double value = asset.getAssetNumber();
        String currency = asset.getCurrency();
        if (!TextUtils.isEmpty(currency) && CurrencyAction.getRateMap().containsKey(currency)) {
            value = value * CurrencyAction.getRateMap().get(currency) / CurrencyAction.convertToCny(SettingAction.getCurrencyCode());
        }
        return value;
    }

    private static String typeName(int assetType) {
        switch (assetType) {
            case 2:
                return "信贷账户";
            case 6:
                return "借出账户";
            case 7:
                return "借入账户";
            case 9:
                return "报销账户";
            case 11:
                return "理财账户";
            default:
                return "资金账户";
        }
    }

    private void loadData() {
        Map<String, List<AssetSankeyChartView.Entry2>> grouped = new LinkedHashMap<>();
        for (Asset asset : AssetRepository.listPositiveAssetsForVisibleBooks()) {
            String group = TextUtils.isEmpty(asset.getGroupName()) ? typeName(asset.getAssetType()) : asset.getGroupName();
            List<AssetSankeyChartView.Entry2> entries = grouped.get(group);
            if (entries == null) {
                entries = new ArrayList<>();
                grouped.put(group, entries);
            }
            entries.add(new AssetSankeyChartView.Entry2(asset.getAssetName(), toBaseCurrency(asset)));
        }
        List<AssetSankeyChartView.Category> groups = new ArrayList<>();
        for (Map.Entry<String, List<AssetSankeyChartView.Entry2>> entry : grouped.entrySet()) {
            groups.add(new AssetSankeyChartView.Category(entry.getKey(), entry.getValue()));
        }
        List<AssetSankeyChartView.Entry2> liabilities = new ArrayList<>();
        for (Asset asset : AssetRepository.listNegativeAssetsForVisibleBooks()) {
            liabilities.add(new AssetSankeyChartView.Entry2(asset.getAssetName(), Math.abs(toBaseCurrency(asset))));
        }
        AppExecutors.postToMain(() -> sankeyChart.setData(liabilities, groups));
    }
}
