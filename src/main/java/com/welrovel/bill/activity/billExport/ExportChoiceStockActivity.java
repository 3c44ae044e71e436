/*
 * Lists the stock assets that have at least one stock record and lets the user choose which to
 * export, returning their ids under "stockList". onCreate reads the mode, creates an
 * ExportAssetAdapter, then fills it. It preselects either all rows or the ids the caller passed.
 * back() converts the adapter's selected list into a mode and an id list and finishes with
 * RESULT_OK.
 */
package com.welrovel.bill.activity.billExport;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.ExportAssetAdapter;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.entity.ExportAsset;

import java.util.ArrayList;
import java.util.List;

public class ExportChoiceStockActivity extends BaseToolBarActivity {

    public static final int TYPE_ALL = 1;

    public static final int TYPE_PART = 2;

    private int checkType;

    @BindView(R.id.book_List)
    RecyclerView assetList;

    /**
     * Unlike the lend screens, this uses ExportAssetAdapter, whose selection is reached through
     * getSelectedList rather than getSelectedAssets.
     */
    private ExportAssetAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_export_choice_book;
    }

    @Override
    protected String getTitleText() {
        return "选择账户";
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkType = getIntent().getExtras().getInt("checkType");
        ButterKnife.bind(this);
        // Order matters: the adapter created in initStockList is used by loadStockAssets.
        initStockList();
        loadStockAssets();
    }

    private void loadStockAssets() {
        List<StockAsset> stockAssets = StockAssetAction.listAll();
        List<ExportAsset> exportAssets = new ArrayList<>();
        // Makes one StockInfoDb query per asset. Assets with a null or empty result are skipped,
        // and the shown count is the number of StockInfo rows.
        for (StockAsset asset : stockAssets) {
            List<StockInfo> infos = StockInfoDb.getInfosByStockAssetDesc(asset.getStockAssetId());
            if (infos != null && !infos.isEmpty()) {
                ExportAsset exportAsset = new ExportAsset();
                exportAsset.setAssetName(asset.getName());
                exportAsset.setAssetId(asset.getStockAssetId());
                exportAsset.setTransferCount(infos.size());
                exportAssets.add(exportAsset);
            }
        }
        adapter.setList(exportAssets);
        if (checkType == TYPE_ALL) {
            adapter.getSelectedList().addAll(exportAssets);
            adapter.notifyDataSetChanged();
        } else {
            ArrayList<Integer> stockList = getIntent().getExtras().getIntegerArrayList("stockList");
            for (ExportAsset asset : exportAssets) {
                // The int cast lets the boxed id compare equal with the Integer elements of
                // stockList; a null list selects nothing.
                if (stockList != null && stockList.contains((int)asset.getAssetId())) {
                    adapter.getSelectedList().add(asset);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void initStockList() {
        assetList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExportAssetAdapter(new ArrayList<>());
        assetList.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void back() {
        Intent intent = new Intent();
        // Nothing selected and everything selected both report TYPE_ALL; for example, 4 rows with
        // 1 selected gives TYPE_PART.
        if (adapter.getSelectedList().size() == 0 || adapter.getSelectedList().size() == adapter.getData().size()) {
            intent.putExtra("checkType", TYPE_ALL);
        } else {
            intent.putExtra("checkType", TYPE_PART);
        }
        // The id list is always attached, empty when nothing is selected, under the key that
        // onCreate reads.
        ArrayList<Integer> stockList = new ArrayList<>();
        for (ExportAsset exportStock : adapter.getSelectedList()) {
            stockList.add((int)exportStock.getAssetId());
        }
        intent.putIntegerArrayListExtra("stockList", stockList);
        setResult(RESULT_OK, intent);
        finish();
    }

}
