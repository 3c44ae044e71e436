/*
 * Lists the recurring bills and transfers (every cycle but the fund plans, which have their own
 * manager), each with its next date and whether it has ended; a cycle can be paused in the list
 * (CycleAdapter). A transfer cycle opens the records it has made (CycleTransferInfoActivity), a
 * long press deletes a cycle, and the right text adds a recurring transfer. Free users get one
 * cycle, as in CycleStockManagerActivity.
 */
package com.welrovel.bill.activity.cycle;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.CycleAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.CycleService;
import com.welrovel.bill.database.entity.Cycle;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.entity.CycleEnd;
import com.welrovel.bill.event.BillChangedEvent3;
import com.welrovel.bill.manager.CycleBillManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.ActivityLauncher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CycleManagerActivity extends BaseToolBarActivity {

    @BindView(R.id.cycle_list)
    RecyclerView cycleList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    private CycleAdapter cycleAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cycle_manager;
    }

    @Override
    protected String getTitleText() {
        return "周期记账";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "新增";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        cycleAdapter = new CycleAdapter(new ArrayList<>());
        cycleList.setLayoutManager(new LinearLayoutManager(this));
        cycleList.setAdapter(cycleAdapter);
        cycleAdapter.setOnItemClickListener((adapter, view, position) -> openCycle(cycleAdapter.getData().get(position)));
        cycleAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            confirmDelete(cycleAdapter.getData().get(position));
            return true;
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadCycles();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillChangedEvent3 event) {
        loadCycles();
    }

    /** Same next-date and ended rules as CycleStockManagerActivity.loadCycles. */
    private void loadCycles() {
        List<Cycle> cycles = CycleService.loadRegularCycles();
        if (cycles == null) {
            cycles = new ArrayList<>();
        }
        noDataLayout.setVisibility(cycles.isEmpty() ? View.VISIBLE : View.GONE);
        for (Cycle cycle : cycles) {
            String nextDay = CycleBillManager.getInstance().formatNextDate(cycle);
            boolean isEnd = (cycle.getEndMode() != CycleEnd.END_MODE_TIMES || cycle.getAddTimes() >= cycle.getCycleTimes()) &&
                    cycle.getEndMode() != CycleEnd.END_MODE_NEVER &&
                    (cycle.getEndMode() != CycleEnd.END_MODE_DATE || TimeUtils.string2Millis(nextDay, "yyyy年MM月dd日") >= cycle.getCycleEndDate());
            cycle.setEnd(isEnd);
            cycle.setNextDay(nextDay);
        }
        Collections.sort(cycles);
        cycleAdapter.setList(cycles);
    }

    private void openCycle(Cycle cycle) {
        if (cycle.getCycleType() == 1) {
            Bundle bundle = new Bundle();
            bundle.putLong("cycleId", cycle.getCycleId());
            ActivityLauncher.startActivityWithExtras(this, CycleTransferInfoActivity.class, bundle);
        }
    }

    private void confirmDelete(Cycle cycle) {
        CommonDialog.newInstance("删除周期", "删除后将不再自动记录，已生成的记录会保留", getString(R.string.delete), getString(R.string.cancel))
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        CycleService.deleteCycle2(cycle);
                        loadCycles();
                    }

                    @Override
                    public void cancel() {
                    }
                }).show(getSupportFragmentManager(), "delete");
    }

    @OnClick(R.id.right_text)
    void rightText() {
        if (MyApplication.getInstance().getCurrentUser().vipType == 0 && cycleAdapter.getItemCount() >= 1) {
            VipManager.showVipTip(this, "周期记账", "设置时间自动记录账单、转账、还款、基金定投，适用于贷款，定投等固定开支");
        } else {
            ActivityUtils.startActivity(CycleTransferActivity.class);
        }
    }
}
