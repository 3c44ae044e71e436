/*
 * Lists the transfer or repayment records that belong to one cycle, identified by the "cycleId"
 * intent extra. onCreate loads the cycle, and loadData shows a dialog and runs queryTransfers on a
 * cached background executor. queryTransfers resolves each bill id, drops ids that no longer
 * resolve from the cycle and saves it, then posts the list to showTransfers on the main thread. A
 * TransferChangedEvent reloads the list, and the right toolbar text opens CycleTransferActivity
 * for the same cycle.
 */
package com.welrovel.bill.activity.cycle;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.TransferInfoAdapter3;
import com.welrovel.bill.database.action.CycleService;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.Cycle;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.TransferChangedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述: 周期转账/还款账单查看
 */
public class CycleTransferInfoActivity extends BaseToolBarActivity {

    @BindView(R.id.transfer_list)
    RecyclerView transferList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    /**
     * Holds -1 when the intent carries no "cycleId" extra.
     */
    private long cycleId;

    private LoadingDialog loadingDialog;

    private TransferInfoAdapter3 transferAdapter;
    /**
     * Loaded once in onCreate; queryTransfers removes stale bill ids from it and persists it.
     */
    private Cycle cycle;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_cycle_transfer_info;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "编辑";
    }

    @Override
    protected String getTitleText() {
        return "转账列表";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        cycleId = getIntent().getLongExtra("cycleId", -1);
        cycle = CycleService.findByCycleId(cycleId);
        // This check runs before the rest of the setup, so when the cycle is missing nothing is
        // bound or registered.
        if (cycle == null) {
            super.onCreate(savedInstanceState);
            ToastUtils.showShort("周期记账数据丢失");
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The dialog has to exist before loadData calls show() on it.
        loadingDialog = new LoadingDialog(this).build().setMessage("正在加载数据...");
        // Binding must come before initRecyclerView, which uses transferList.
        ButterKnife.bind(this);
        initRecyclerView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so loadData can show the dialog before handing the query to
     * the executor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TransferChangedEvent event) {
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        loadingDialog.show();
        AppExecutors.executeCached(this::queryTransfers);
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        transferAdapter = new TransferInfoAdapter3(new ArrayList<>());
        transferList.setLayoutManager(new LinearLayoutManager(this));
        transferList.setAdapter(transferAdapter);
    }

    /**
     * 显示转账列表
     */
    private void showTransfers(List transferInfoList) {
        // The dialog closes whether or not the list is empty; an empty list shows noDataLayout and
        // hides nothing else.
        loadingDialog.dismissDelayed();
        if (transferInfoList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        transferAdapter.setList(transferInfoList);
    }

    /**
     * Synchronized so that a reload triggered by an event while a load is still running cannot
     * edit and save the cycle's bill list at the same time. For a repayment cycle each id is
     * looked up first as a lend repayment and then as a transfer; otherwise the order is reversed.
     * For example, with bills [3, 7] where only 3 resolves, the list holds 3's info, 7 is removed,
     * and the cycle is saved.
     */
    private synchronized void queryTransfers() {
        List<Integer> billIds = cycle.getBills();
        List transferInfoList = new ArrayList();
        List<Integer> deleteBillIds = new ArrayList<>();
        for (Integer id : billIds) {
            TransferInfo transferInfo;
            if (cycle.isRepayment()) {
                transferInfo = LendDao.findRepaymentTransferInfo(id);
                if (transferInfo == null) {
                    transferInfo = TransferDao.getTransferInfo(id);
                }
            } else {
                transferInfo = TransferDao.getTransferInfo(id);
                if (transferInfo == null) {
                    transferInfo = LendDao.findRepaymentTransferInfo(id);
                }
            }
            if (transferInfo != null) {
                transferInfoList.add(transferInfo);
            } else {
                deleteBillIds.add(id);
            }
        }
        if (deleteBillIds.size() > 0) {
            cycle.getBills().removeAll(deleteBillIds);
            CycleService.updateCycle(cycle);
        }
        // The query runs off the main thread, so the views are updated only through this posted
        // callback.
        AppExecutors.postToMain(() -> showTransfers(transferInfoList));
    }

    /**
     * Reloads the cycle each time the screen becomes visible and closes the screen if the cycle
     * can no longer be found.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Cycle countCycle = CycleService.findByCycleId(cycleId);
        if (countCycle == null) {
            finish();
        }
    }

    @OnClick(R.id.right_text)
    protected void rightText() {
        Bundle bundle = new Bundle();
        // Passes the id of the loaded cycle, which matches the cycleId extra this screen was
        // opened with.
        bundle.putLong("cycleId", cycle.getCycleId());
        ActivityLauncher.startActivityWithExtras(this, CycleTransferActivity.class, bundle);
    }
}
