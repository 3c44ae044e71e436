/*
 * Lists the user's gold holdings. On every onStart it queries StockAsset rows for the current user
 * that have asset type 24 and a code containing XAU, GC or AU0, and passes that list to the
 * adapter through setList. A GoldAssetAdapter in a vertical RecyclerView shows each row's name, code
 * and holding in grams. Tapping a row opens StockInfoActivity with that asset's id.
 */
package com.welrovel.bill.activity.stock;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.utils.ActivityLauncher;

import org.jetbrains.annotations.NotNull;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 黄金资产汇总
 */
public class GoldAssetActivity extends BaseNotFullActivity {

    @BindView(R.id.data_list)
    RecyclerView dataList;

    /**
     * Created once in initRecyclerView; loadAssets uses it, so it must exist before onStart runs.
     */
    private GoldAssetAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gold_asset;
    }

    @OnClick(R.id.btn_back)
    void btnBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills dataList, so it must run before initRecyclerView, which dereferences dataList.
        ButterKnife.bind(this);
        initRecyclerView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Querying in onStart rather than onCreate reloads the list each time the screen becomes
        // visible again, so changes made elsewhere show on return.
        loadAssets();
    }

    private void initRecyclerView() {
        dataList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GoldAssetAdapter(new ArrayList<>());
        dataList.setAdapter(adapter);
        adapter.setOnItemClickListener(this::openStockInfo);
    }

    private void openStockInfo(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        StockAsset asset = (StockAsset) adapter.getData().get(position);
        Bundle bundle = new Bundle();
        // StockInfoActivity receives the asset only as this id, under the key "stockAssetId".
        bundle.putLong("stockAssetId", asset.getStockAssetId());
        ActivityLauncher.startActivityWithExtras(this, StockInfoActivity.class, bundle);
    }

    private void loadAssets() {
        // Gold assets are those of asset type 24 whose code matches a known gold symbol
        List<StockAsset> assets = LitePal.where("userId = ? and assetType = ? and (code like ? or code like ? or code like ? or code like ?)",
                        String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), String.valueOf(24),
                        "%XAU%", "%GC%", "%AU0%", "%AUTD%")
                .find(StockAsset.class);
        // Guards the adapter call against a null result, so an empty list is passed instead.
        if (assets == null) {
            assets = new ArrayList<>();
        }
        adapter.setList(assets);
    }

    static class GoldAssetAdapter extends BaseQuickAdapter<StockAsset, BaseViewHolder> {

        /**
         * "#0.00" always shows two decimals and at least one integer digit, e.g. 0.5 becomes
         * "0.50".
         */
        private final DecimalFormat decimalFormat = new DecimalFormat("#0.00");

        GoldAssetAdapter(List<StockAsset> data) {
            super(R.layout.item_gold_asset, data);
        }

        @Override
        protected void convert(@NotNull BaseViewHolder helper, @NotNull StockAsset item) {
            helper.setText(R.id.name, item.getName());
            helper.setText(R.id.code, item.getCode());
            // Codes containing AU0 or AUTD, in any letter case, hold primeNum already in grams and
            // show it unchanged. Every other code the query returns (XAU or GC) is treated as ounces.
            // Codes from loadAssets are never null, because LIKE does not match NULL.
            if (item.getCode().toUpperCase().contains("AU0") || item.getCode().toUpperCase().contains("AUTD")) {
                double holding = item.getPrimeNum();
                helper.setText(R.id.holding_num, decimalFormat.format(holding) + "g");
                helper.setText(R.id.holding_unit, "持有克数");
            } else {
                // Holdings are in troy ounces; convert to grams
                double grams = item.getPrimeNum() * 31.1035;
                // Example: primeNum 2 gives 2 × 31.1035 = 62.207, shown as "62.21g", and the unit
                // field shows "2.00盎司".
                helper.setText(R.id.holding_num, decimalFormat.format(grams) + "g");
                helper.setText(R.id.holding_unit, decimalFormat.format(item.getPrimeNum()) + "盎司");
            }
        }
    }
}
