/*
 * Lists the current book's stock assets grouped by group name, and lets a child click in the list
 * flip an asset's hidden flag. The toolbar's right-hand label also acts as the mode switch. While
 * it reads 显示所有理财, only hidden assets are loaded; otherwise all assets in the book are. onStart
 * and each label tap call refreshData, which builds the groups on a cached worker via
 * loadStockGroups and posts the sorted list back to the main thread for showStockGroups.
 */
package com.welrovel.bill.activity.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.StockParentAdapter2;
import com.welrovel.bill.database.action.AssetWeightRepository;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.action.StockPriceAction;
import com.welrovel.bill.database.entity.AssetWeight;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockPrice;
import com.welrovel.bill.entity.StockAssetInfo;
import com.welrovel.bill.entity.StockParent;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 理财隐藏
 */
public class StockHideActivity extends BaseToolBarActivity {

    /**
     * Bound during ButterKnife.bind in onCreate. The id here is data_List with a capital L, unlike
     * the data_list used by the other stock screens.
     */
    @BindView(R.id.data_List)
    RecyclerView dataList;

    @BindView(R.id.tip_layout)
    LinearLayout tipLayout;

    @BindView(R.id.tip_text)
    TextView tipText;

    /**
     * Created once in initView with an empty list; showStockGroups replaces its contents on each
     * non-empty refresh.
     */
    private StockParentAdapter2 adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stock_hide;
    }

    @Override
    protected String getTitleText() {
        return "理财隐藏";
    }

    @Override
    protected String getRightText() {
        return "显示所有理财";
    }

    @Override
    protected int getRightIconRes() {
        // Returns 0, so no icon resource is supplied for the right side and only the text label is
        // used.
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView, which uses tipText and dataList.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every start so changes made in other screens appear on return.
        refreshData();
    }

    private void refreshData() {
        // The database reads run on a worker thread; the result comes back through
        // AppExecutors.postToMain.
        AppExecutors.executeCached(this::loadStockGroups);
    }

    private void initView() {
        tipText.setText("提示：长按理财账户可进行隐藏或显示");
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setNestedScrollingEnabled(false);
        dataList.setHasFixedSize(true);
        adapter = new StockParentAdapter2(new ArrayList<>());
        dataList.setAdapter(adapter);
        // A child click flips that asset's hidden flag and saves it; the grouped list itself is
        // only rebuilt on the next refreshData.
        adapter.setChildClickListener((data, pos) -> toggleHide(data, pos));
    }

    /**
     * 展示分组数据
     */
    private void showStockGroups(List<StockParent> stockParentList) {
        // An empty result hides the list and shows the tip instead; the adapter keeps its previous
        // rows while the list is hidden.
        if (stockParentList.isEmpty()) {
            tipLayout.setVisibility(View.VISIBLE);
            dataList.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.GONE);
            dataList.setVisibility(View.VISIBLE);
            adapter.setList(stockParentList);
        }
    }

    private void loadStockGroups() {
        List<StockAsset> stockAssets;
        List<StockParent> stockParentList = new ArrayList<>();
        // 初始化数据
        if ("显示所有理财".equals(rightTextView.getText().toString())) {
            stockAssets = StockAssetAction.listHiddenInCurrentBook();
        } else {
            stockAssets = StockAssetAction.listInCurrentBook();
        }

        // A null or empty query leaves stockParentList empty, which showStockGroups turns into the
        // tip view.
        if (stockAssets != null && !stockAssets.isEmpty()) {
            Map<String, List<StockAssetInfo>> assetMap = new HashMap<>();
            List<StockAssetInfo> valueList;
            for (StockAsset stockAsset : stockAssets) {
                StockAssetInfo stockAssetInfo = new StockAssetInfo();
                stockAssetInfo.setStockAsset(stockAsset);
                // Type 25 assets are marked self and skip the price lookup. Every other asset
                // copies its coin flag and the latest two prices from the StockPrice row that
                // matches its current code.
                if (stockAsset.getAssetType() == 25) {
                    stockAssetInfo.setSelf(true);
                } else {
                    StockPrice stockPrice = StockPriceAction.findStockPriceByCode(stockAsset.getCurrentCode());
                    stockAssetInfo.setCoin(stockPrice.isCoin());
                    stockAssetInfo.setYesterdayCost(stockPrice.getPrice());
                    stockAssetInfo.setLastTwoDayCost(stockPrice.getLastPrice());
                }
                // Assets are bucketed by group name, so two assets in group A and one in group B
                // yield two parents holding 2 and 1 children.
                String groupName = stockAsset.getGroupName();
                if (assetMap.containsKey(groupName)) {
                    valueList = assetMap.get(groupName);
                    valueList.add(stockAssetInfo);
                } else {
                    valueList = new ArrayList<>();
                    valueList.add(stockAssetInfo);
                    assetMap.put(groupName, valueList);
                }
            }

            // HashMap iteration order is arbitrary, so display order comes only from the sort
            // below.
            for (Map.Entry<String, List<StockAssetInfo>> entry : assetMap.entrySet()) {
                StockParent parent = new StockParent();
                parent.setName(entry.getKey());
                parent.setStockList(entry.getValue());
                // Weight and collapsed state come from a stored AssetWeight row keyed by group
                // name; without one, the parent keeps StockParent's defaults.
                AssetWeight assetWeight = AssetWeightRepository.findWeightByName(parent.getName());
                if (assetWeight != null) {
                    parent.setWeight(assetWeight.getWeight());
                    parent.setNotExpand(assetWeight.isNotExpand());
                }
                stockParentList.add(parent);
            }
        }

        // Ordering uses StockParent's own comparison, applied after every group is built.
        Collections.sort(stockParentList);
        AppExecutors.postToMain(() -> showStockGroups(stockParentList));

    }

    @OnClick(R.id.right_text)
    void rightText() {
        // Switches the label to the other mode and reloads; loadStockGroups reads the new label to
        // choose its query.
        if ("显示所有理财".equals(rightTextView.getText().toString())) {
            rightTextView.setText("显示隐藏的理财");
        } else {
            rightTextView.setText("显示所有理财");
        }
        refreshData();
    }

    /**
     * Static because it touches only the given asset; updateAndSync persists the flipped flag.
     */
    private static void toggleHide(StockAssetInfo assetInfo, int pos) {
        assetInfo.getStockAsset().setHide(!assetInfo.getStockAsset().isHide());
        StockAssetAction.updateAndSync(assetInfo.getStockAsset());
    }

}
