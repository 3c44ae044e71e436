/*
 * Offers four fixed lending categories, each with its record count, and lets the user choose which
 * of them to export. The entries are built in code rather than loaded. Their ids are the same
 * numbers passed to LendDao.countByType, so the returned "typeList" holds those numbers. The flow
 * matches the other choice screens, except that back() refuses to leave with nothing selected and
 * sends the list only for a partial choice.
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
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.entity.ExportAsset;

import java.util.ArrayList;
import java.util.List;

public class ExportChoiceLendTypeActivity extends BaseToolBarActivity {

    public static final int TYPE_ALL = 1;

    public static final int TYPE_PART = 2;

    @BindView(R.id.book_List)
    RecyclerView typeList;

    private int checkType;

    private ExportChoiceAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_export_choice_book;
    }

    @Override
    protected String getTitleText() {
        return "选择类型";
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
        initTypeList();
        loadTypeAssets();
    }

    private void loadTypeAssets() {
        // The display order differs from the id order (1, 3, 4, 2). Selection and result use the
        // ids, so reordering rows here does not change what the caller receives.
        List<ExportAsset> exportAssets = new ArrayList<>();
        ExportAsset out = new ExportAsset();
        out.setAssetName("借出");
        out.setAssetId(1L);
        out.setTransferCount(LendDao.countByType(1));
        exportAssets.add(out);

        ExportAsset in = new ExportAsset();
        in.setAssetName("借入");
        in.setAssetId(3L);
        in.setTransferCount(LendDao.countByType(3));
        exportAssets.add(in);

        ExportAsset repay = new ExportAsset();
        repay.setAssetName("还款");
        repay.setAssetId(4L);
        repay.setTransferCount(LendDao.countByType(4));
        exportAssets.add(repay);

        ExportAsset collection = new ExportAsset();
        collection.setAssetName("收款");
        collection.setAssetId(2L);
        collection.setTransferCount(LendDao.countByType(2));
        exportAssets.add(collection);

        adapter.setList(exportAssets);
        // With TYPE_ALL every row is preselected. Otherwise only rows whose id appears in the
        // incoming "typeList" are selected, and a missing list leaves none selected.
        if (checkType == TYPE_ALL) {
            adapter.getSelectedAssets().addAll(exportAssets);
            adapter.notifyDataSetChanged();
        } else {
            ArrayList<Integer> typeList = getIntent().getExtras().getIntegerArrayList("typeList");
            for (ExportAsset asset : exportAssets) {
                // Casting to int boxes the value as an Integer, matching the elements of typeList;
                // a boxed Long would never compare equal.
                if (typeList != null && typeList.contains((int)asset.getAssetId())) {
                    adapter.getSelectedAssets().add(asset);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void initTypeList() {
        typeList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExportChoiceAdapter(new ArrayList<>());
        typeList.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void back() {
        // An empty selection blocks finishing: ToastUtils.showShort is called with a message and the
        // screen stays open. Because onBackPressed calls back(), the system back key is blocked
        // too.
        if (adapter.getSelectedAssets().size() == 0) {
            ToastUtils.showShort("至少选择一个类型");
            return;
        }
        Intent intent = new Intent();
        // A full selection sends only TYPE_ALL, so in that case the result carries no "typeList".
        if (adapter.getSelectedAssets().size() == adapter.getData().size()) {
            intent.putExtra("checkType", TYPE_ALL);
        } else {
            intent.putExtra("checkType", TYPE_PART);
            ArrayList<Integer> typeList = new ArrayList<>();
            for (ExportAsset asset : adapter.getSelectedAssets()) {
                typeList.add((int) asset.getAssetId());
            }
            intent.putIntegerArrayListExtra("typeList", typeList);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

}
