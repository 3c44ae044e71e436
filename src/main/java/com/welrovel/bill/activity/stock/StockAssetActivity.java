/*
 * The investment page of the asset tab: total value and income of the visible holdings of the
 * current book, and the holdings by group (a tap opens the holding, a long-press drag reorders,
 * see StockParentAdapter). The right icon adds a holding of any kind; the right text opens the
 * hidden holdings (StockHideActivity).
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

import com.blankj.utilcode.util.ActivityUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.StockParentAdapter;
import com.welrovel.bill.database.action.AssetWeightRepository;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.action.StockPriceAction;
import com.welrovel.bill.database.entity.AssetWeight;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockPrice;
import com.welrovel.bill.entity.StockAssetInfo;
import com.welrovel.bill.entity.StockNum;
import com.welrovel.bill.entity.StockParent;
import com.welrovel.bill.event.StockInfoChangeEvent;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.popup.StockAddPopupManager;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StockAssetActivity extends BaseToolBarActivity {

    @BindView(R.id.total_num)
    TextView totalNum;
    @BindView(R.id.total_income)
    TextView totalIncome;
    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.tip_layout)
    LinearLayout tipLayout;

    private StockParentAdapter adapter;
    private StockAddPopupManager addPopupManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stock_asset;
    }

    @Override
    protected String getTitleText() {
        return "投资理财";
    }

    @Override
    protected int getRightIconRes() {
        return R.mipmap.ic_add_asset;
    }

    @Override
    protected String getRightText() {
        return "隐藏";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        adapter = new StockParentAdapter(new ArrayList<>());
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(adapter);
        addPopupManager = new StockAddPopupManager(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StockInfoChangeEvent event) {
        refreshData();
    }

    private void refreshData() {
        AppExecutors.executeCached(() -> {
            List<StockAsset> stockAssets = StockAssetAction.listVisibleInCurrentBook();
            Map<String, List<StockAsset>> groups = new LinkedHashMap<>();
            for (StockAsset stockAsset : stockAssets) {
                groups.computeIfAbsent(stockAsset.getGroupName(), key -> new ArrayList<>()).add(stockAsset);
            }
            List<StockParent> parents = new ArrayList<>();
            for (Map.Entry<String, List<StockAsset>> entry : groups.entrySet()) {
                List<StockAssetInfo> infos = new ArrayList<>();
                for (StockAsset stockAsset : entry.getValue()) {
                    StockAssetInfo info = new StockAssetInfo();
                    info.setStockAsset(stockAsset);
                    if (stockAsset.getAssetType() == 25) {
                        info.setSelf(true);
                    } else {
                        StockPrice price = StockPriceAction.findStockPriceByCode(stockAsset.getCurrentCode());
                        info.setCoin(price.isCoin());
                        info.setYesterdayCost(price.getPrice());
                        info.setLastTwoDayCost(price.getLastPrice());
                    }
                    infos.add(info);
                }
                StockParent parent = new StockParent();
                parent.setName(entry.getKey());
                parent.setStockList(infos);
                parent.setTotalNum(AssetManager.sumStockNum(entry.getValue(), false).getStockTotal());
                AssetWeight weight = AssetWeightRepository.findWeightByName(entry.getKey());
                if (weight != null) {
                    parent.setWeight(weight.getWeight());
                    parent.setNotExpand(weight.isNotExpand());
                }
                parents.add(parent);
            }
            Collections.sort(parents);
            StockNum total = AssetManager.getTotalStockNum();
            AppExecutors.postToMain(() -> {
                totalNum.setText(MoneyFormatUtils.formatMoney(total.getStockTotal()));
                totalIncome.setText(MoneyFormatUtils.formatMoney(total.getStockIncome()));
                adapter.setList(parents);
                tipLayout.setVisibility(parents.isEmpty() ? View.VISIBLE : View.GONE);
            });
        });
    }

    @OnClick(R.id.right_icon)
    void rightIcon() {
        addPopupManager.showMenu(rightIconView);
    }

    @OnClick(R.id.right_text)
    void rightText() {
        ActivityUtils.startActivity(StockHideActivity.class);
    }
}
