/*
 * Lets the user pick which stock record types, a buy entry and a sell entry, go into an export,
 * and returns the choice as an activity result. onCreate reads the incoming checkType extra, binds
 * the list, fills the adapter with the two fixed entries and preselects them from that extra.
 * back, also reached from the system back button, turns the adapter's selection into the result.
 * The result uses the same keys the activity reads on start, so a caller can pass it straight back
 * in.
 */
package com.welrovel.bill.activity.billExport;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.ExportChoiceAdapter;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.entity.ExportAsset;

import java.util.ArrayList;
import java.util.List;

public class ExportChoiceStockTypeActivity extends BaseToolBarActivity {

    /**
     * Values of the checkType extra, read on start and written back in the result.
     */
    public final static int CHECK_ALL = 1;
    public final static int CHECK_PARTIAL = 2;

    @BindView(R.id.book_List)
    RecyclerView typeList;

    private ExportChoiceAdapter adapter;
    private int checkType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_export_choice_book;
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
    protected String getTitleText() {
        return "选择类型";
    }

    @Override
    protected void back() {
        // An empty selection keeps the screen open with a toast, so the caller never receives a
        // result with no types.
        if (adapter.getSelectedAssets().size() == 0) {
            ToastUtils.showShort("至少选择一个类型");
        } else {
            Intent data = new Intent();
            // Equal counts mean every listed entry is selected, so no id list is sent. For
            // example, with only the sell entry selected the result is CHECK_PARTIAL with typeList
            // [1].
            if (adapter.getSelectedAssets().size() == adapter.getData().size()) {
                data.putExtra("checkType", CHECK_ALL);
            } else {
                data.putExtra("checkType", CHECK_PARTIAL);
                ArrayList<Integer> typeList = new ArrayList<>();
                for (ExportAsset asset : adapter.getSelectedAssets()) {
                    typeList.add((int) asset.getAssetId());
                }
                data.putIntegerArrayListExtra("typeList", typeList);
            }
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before loadTypes, which uses it to choose the initial selection. A missing key
        // gives 0, which takes the partial path.
        checkType = getIntent().getExtras().getInt("checkType");

        // Binding must come before setupList, which uses the bound typeList.
        ButterKnife.bind(this);

        setupList();

        loadTypes();
    }

    private void setupList() {
        typeList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExportChoiceAdapter(new ArrayList<>());
        typeList.setAdapter(adapter);
    }

    private void loadTypes() {
        List<ExportAsset> list = new ArrayList<>();
        ExportAsset buy = new ExportAsset();
        buy.setAssetName("买入");
        // The same id is passed to countByType for the shown count and returned in typeList, so
        // the two must stay in step.
        buy.setAssetId(StockInfo.BUY);
        buy.setTransferCount(StockInfoDb.countByType(StockInfo.BUY));
        list.add(buy);
        ExportAsset sell = new ExportAsset();
        sell.setAssetName("卖出");
        sell.setAssetId(StockInfo.SELL);
        sell.setTransferCount(StockInfoDb.countByType(StockInfo.SELL));
        list.add(sell);

        adapter.setList(list);
        // 初始化选中
        if (checkType == CHECK_ALL) {
            adapter.getSelectedAssets().addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            // Only ids present in the incoming list are preselected. A missing list selects
            // nothing.
            ArrayList<Integer> typeIds = getIntent().getExtras().getIntegerArrayList("typeList");
            for (ExportAsset asset : list) {
                if (typeIds != null && typeIds.contains((int) asset.getAssetId())) {
                    adapter.getSelectedAssets().add(asset);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
