/*
 * Shows a list of assets whose integer ids arrive in the "idList" intent extra; tapping one opens
 * AssetInfoActivity for that asset. onCreate resolves each id to an Asset before the base setup
 * runs. It then binds views and builds the RecyclerView over that already-filled list.
 */
package com.welrovel.bill.activity.asset;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.AssetListAdapter2;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.utils.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen titled 近期待还, with no right-hand toolbar text or icon.
 */
public class RepaymentAssetListActivity extends BaseToolBarActivity {

    @BindView(R.id.repayment_list)
    RecyclerView repaymentList;

    /**
     * Filled in onCreate before the adapter exists, and passed to AssetListAdapter2 as its data.
     */
    private List<Asset> assets;
    private AssetListAdapter2 adapter;

    /**
     * 初始化待还账户列表
     */
    private void initRecyclerView() {
        // The background drawable is taken from the skin library, so it follows the active skin
        // rather than the raw resource.
        repaymentList.setBackground(skin.support.content.res.SkinCompatResources.getDrawable(this, R.drawable.shape_bg_setting));
        repaymentList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AssetListAdapter2(assets);
        repaymentList.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            // The item is read from the adapter's current data at the clicked position, not from
            // the assets field.
            Asset asset = (Asset) quickAdapter.getData().get(position);
            Bundle bundle = new Bundle();
            // AssetInfoActivity receives the asset id under the key "assetId" as a long.
            bundle.putLong("assetId", asset.getAssetId());
            ActivityLauncher.startActivityWithExtras(this, AssetInfoActivity.class, bundle);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repayment_asset_list;
    }

    @Override
    protected String getTitleText() {
        return "近期待还";
    }

    @Override
    protected String getRightText() {
        return "";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 获取传入的账户id
        List<Integer> list = getIntent().getIntegerArrayListExtra("idList");
        assets = new ArrayList<>();
        // Ids are looked up one at a time. An id with no matching asset is skipped, so the list
        // can be shorter than idList and keeps the remaining ids in their original order.
        for (Integer integer : list) {
            Asset asset = AssetRepository.findAssetById(integer);
            if (asset == null) {
                continue;
            }
            assets.add(asset);
        }
        // super.onCreate runs only after assets is ready. ButterKnife.bind runs after it, because
        // the layout has to be in place before repaymentList can be found.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initRecyclerView();
    }
}
