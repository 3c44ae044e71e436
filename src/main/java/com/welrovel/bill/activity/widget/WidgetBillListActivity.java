/*
 * Shows a fixed set of bills whose ids arrive as an integer list in the intent extra "billIdList".
 * refreshBills runs loadBills on a AppExecutors background executor, which looks up each id and
 * posts the result to the main thread. showBills then either fills the adapter or shows the tip
 * layout when nothing was found. While the activity lives it is registered with the default
 * EventBus, so each BillChangedEvent3 reloads the same id list.
 */
package com.welrovel.bill.activity.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.bill.BillMainAdapter;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.BillChangedEvent3;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账单组合详情
 */
public class WidgetBillListActivity extends BaseToolBarActivity {

    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.tip_layout)
    LinearLayout tipLayout;
    /**
     * The ids from the launching intent; they are never changed, so every reload queries the same
     * bills.
     */
    private ArrayList<Integer> billIds;
    private BillMainAdapter adapter;

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        // The adapter starts with an empty list; loaded data is set later through setList.
        adapter = new BillMainAdapter(null, new ArrayList<>());
        adapter.setSelectMode(false);
        adapter.setShowDateHeader(true);
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(adapter);
    }

    /**
     * 展示账单
     * @param bills 账单
     */
    private void showBills(List<Bill> bills) {
        // An empty result still clears the adapter, so bills removed since the last load disappear
        // before the tip layout is shown.
        if (bills.isEmpty()) {
            adapter.setList(new ArrayList<>());
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            adapter.setList(bills);
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载账单
     */
    private void loadBills() {
        // 查询账单数据
        List<Bill> bills = new ArrayList<>();
        for (Integer billId : billIds) {
            // Ids for which findVisibleBill returns null are skipped, so the list can be shorter
            // than billIds while keeping the order of the ids.
            Bill bill = BillDao.findVisibleBill(billId);
            if (bill != null) {
                bills.add(bill);
            }
        }
        // The lookups run off the main thread, but the adapter and views may only be changed on
        // it, so the result is posted back.
        AppExecutors.postToMain(() -> showBills(bills));
    }

    /**
     * 刷新账单
     */
    private void refreshBills() {
        // 加载账单数据
        AppExecutors.executeCached(this::loadBills);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The id list is read from the intent before the base class's onCreate runs.
        billIds = getIntent().getIntegerArrayListExtra("billIdList");
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy, so events stop reaching
        // the activity once it is destroyed.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        initRecyclerView();

        refreshBills();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_widget_bill_list;
    }

    @Override
    protected String getTitleText() {
        return "账单组合";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "";
    }

    /**
     * Delivered on the main thread; the reload itself is still handed to the background executor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillChangedEvent3 event) {
        refreshBills();
    }

}
