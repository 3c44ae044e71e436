/*
 * Lists the accounts that have transfer or lend records in one direction and lets the user pick
 * which of them to export. The caller passes checkType, transferOut and, for a partial pick,
 * transferList (asset ids). These decide which records are counted and which rows start selected.
 * On leaving, by toolbar or system back, the activity returns RESULT_OK with checkType and, if
 * only some accounts are selected, their ids under transferList, the same keys it read.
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
import com.welrovel.bill.adapter.ExportAssetChoiceAdapter;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.database.entity.Transfer;
import com.welrovel.bill.entity.ExportAsset;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择导出的账户
 */
public class ExportChoiceAssetActivity extends BaseToolBarActivity {

    /**
     * Selection modes shared with the caller through the checkType extra.
     */
    public static final int CHECK_TYPE_ALL = 1;
    public static final int CHECK_TYPE_PARTIAL = 2;

    @BindView(R.id.book_List)
    RecyclerView transferList;

    private ExportAssetChoiceAdapter adapter;
    /**
     * true picks TransferDao.findIdsByFromAsset and LendDao.findRepaymentLendsByRepaymentAsset,
     * false picks findByToAsset and findRepaymentsWithoutServiceBill; it is also handed to the
     * adapter.
     */
    private boolean transferOut;

    private int checkType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_export_choice_book;
    }

    @Override
    protected String getTitleText() {
        return "选择账户";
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
    public void onBackPressed() {
        // System back takes the same path as toolbar back, so a result is always set before
        // finishing.
        back();
    }

    @Override
    protected void back() {
        Intent intent = new Intent();
        // Selecting nothing or everything both mean all accounts. With 4 listed accounts, 0 or 4
        // selected returns CHECK_TYPE_ALL with no id list, while 2 selected returns
        // CHECK_TYPE_PARTIAL with those 2 ids.
        if (adapter.getSelectedAssets().size() == 0 || adapter.getSelectedAssets().size() == adapter.getData().size()) {
            intent.putExtra("checkType", CHECK_TYPE_ALL);
        } else {
            intent.putExtra("checkType", CHECK_TYPE_PARTIAL);
            ArrayList<Integer> assetIds = new ArrayList<>();
            for (ExportAsset asset : adapter.getSelectedAssets()) {
                // Ids travel as an Integer list, so each asset id is cast to int; loadAssets
                // matches them back with the same cast.
                assetIds.add((int) asset.getAssetId());
            }
            intent.putIntegerArrayListExtra("transferList", assetIds);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be present, since getExtras() is used without a check; a missing checkType
        // reads as 0, which loadAssets treats as a partial pick.
        checkType = getIntent().getExtras().getInt("checkType");
        transferOut = getIntent().getExtras().getBoolean("transferOut");
        ButterKnife.bind(this);
        // The adapter must exist before loadAssets fills it.
        initAssetList();
        loadAssets();
    }

    private void initAssetList() {
        transferList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExportAssetChoiceAdapter(new ArrayList<>(), transferOut);
        transferList.setAdapter(adapter);
    }

    private void loadAssets() {
        // 账户列表
        List<Asset> allAssets = AssetRepository.listNormalAssetsAllBooks();
        // 有转账或借还记录的账户
        List<ExportAsset> assets = new ArrayList<>();
        // Each account runs one transfer query and one lend query, in the direction set by
        // transferOut.
        for (Asset asset : allAssets) {
            List<Transfer> transfers;
            List<Lend> lends;
            if (transferOut) {
                transfers = TransferDao.findIdsByFromAsset(asset.getAssetId());
                lends = LendDao.findRepaymentLendsByRepaymentAsset(asset.getAssetId());
            } else {
                transfers = TransferDao.findByToAsset(asset.getAssetId());
                lends = LendDao.findRepaymentsWithoutServiceBill(asset.getAssetId());
            }
            // Accounts with no transfers and no lends in that direction are left out of the list.
            if ((transfers != null && transfers.size() > 0) || (lends != null && lends.size() > 0)) {
                ExportAsset exportAsset = new ExportAsset();
                exportAsset.setAssetName(asset.getAssetName());
                exportAsset.setAssetId(asset.getAssetId());
                // The shown count adds both kinds: 2 transfers and 1 lend give 3, and a null list
                // counts as 0.
                exportAsset.setTransferCount((transfers == null ? 0 : transfers.size()) + (lends == null ? 0 : lends.size()));
                assets.add(exportAsset);
            }
        }
        adapter.setList(assets);
        if (checkType == CHECK_TYPE_ALL) {
            // In all-accounts mode every listed account starts selected.
            adapter.getSelectedAssets().addAll(assets);
            adapter.notifyDataSetChanged();
        } else {
            // 指定账户
            List<Integer> transferList = getIntent().getExtras().getIntegerArrayList("transferList");
            // The local transferList is the id list from the intent and hides the RecyclerView
            // field of the same name. A null list leaves every account unselected, and ids of
            // accounts not listed are simply not matched.
            for (ExportAsset asset : assets) {
                if (transferList != null && transferList.contains((int) asset.getAssetId())) {
                    adapter.getSelectedAssets().add(asset);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

}
