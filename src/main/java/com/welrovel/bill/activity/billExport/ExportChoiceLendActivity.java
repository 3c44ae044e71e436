/*
 * Lists the debt assets that have lending records and lets the user choose which of them to
 * export, returning the chosen asset ids to the caller. onCreate reads the incoming mode, builds
 * an empty adapter, and then fills it. It preselects either every row or the ids passed under
 * "lendList". back() turns the adapter's selection into a mode plus an id list and finishes with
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
import com.welrovel.bill.adapter.ExportChoiceAdapter;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.entity.ExportAsset;

import java.util.ArrayList;
import java.util.List;

public class ExportChoiceLendActivity extends BaseToolBarActivity {

    public static final int TYPE_ALL = 1;

    public static final int TYPE_PART = 2;

    /**
     * TYPE_ALL or TYPE_PART as sent by the caller; any other value is handled like TYPE_PART.
     */
    private int checkType;

    @BindView(R.id.book_List)
    RecyclerView assetList;

    private ExportChoiceAdapter adapter;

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
        // initAssetList must run before loadLendAssets, because the adapter used there is only
        // created in initAssetList.
        ButterKnife.bind(this);
        initAssetList();
        loadLendAssets();
    }

    private void loadLendAssets() {
        List<Asset> assets = AssetRepository.listDebtAssets();
        List<ExportAsset> exportAssets = new ArrayList<>();
        // Assets without lending records are left out, so the list can be shorter than the number
        // of debt assets. The count shown is the number of Lend rows.
        for (Asset asset : assets) {
            List<Lend> lends = LendDao.findLendsForAsset(asset.getAssetId());
            if (lends != null && lends.size() > 0) {
                ExportAsset exportAsset = new ExportAsset();
                exportAsset.setAssetName(asset.getAssetName());
                exportAsset.setAssetId(asset.getAssetId());
                exportAsset.setTransferCount(lends.size());
                exportAssets.add(exportAsset);
            }
        }
        adapter.setList(exportAssets);
        if (checkType == TYPE_ALL) {
            adapter.getSelectedAssets().addAll(exportAssets);
            adapter.notifyDataSetChanged();
        } else {
            ArrayList<Integer> lendList = getIntent().getExtras().getIntegerArrayList("lendList");
            for (ExportAsset asset : exportAssets) {
                // The cast is needed because the list holds Integer objects: a boxed long id would
                // never equal them, so contains would always fail. A missing list selects nothing.
                if (lendList != null && lendList.contains((int)asset.getAssetId())) {
                    adapter.getSelectedAssets().add(asset);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void initAssetList() {
        assetList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExportChoiceAdapter(new ArrayList<>());
        assetList.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void back() {
        Intent intent = new Intent();
        // Choosing none is treated the same as choosing all: with 3 rows, 0 or 3 selected gives
        // TYPE_ALL and 2 selected gives TYPE_PART.
        if (adapter.getSelectedAssets().size() == 0 || adapter.getSelectedAssets().size() == adapter.getData().size()) {
            intent.putExtra("checkType", TYPE_ALL);
        } else {
            intent.putExtra("checkType", TYPE_PART);
        }
        // The id list is sent in every case, empty when nothing is selected, under the same
        // "lendList" key read on the way in.
        ArrayList<Integer> lendList = new ArrayList<>();
        for (ExportAsset asset : adapter.getSelectedAssets()) {
            lendList.add((int)asset.getAssetId());
        }
        intent.putIntegerArrayListExtra("lendList", lendList);
        setResult(RESULT_OK, intent);
        finish();
    }

}
