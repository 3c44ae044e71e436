/*
 * Lists the cycles returned by CycleService.loadSpecialCycles, each marked with its next date and
 * whether it has ended. Taps on a list item or the toolbar's right text open CycleStockActivity.
 * loadCycles rebuilds the list each time the screen starts and whenever a BillChangedEvent3 is
 * posted. The activity registers with EventBus in onCreate and unregisters in onDestroy. Butter
 * Knife binding must happen before initView, because initView uses cycleList.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.CycleAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.CycleService;
import com.welrovel.bill.database.entity.Cycle;
import com.welrovel.bill.entity.CycleEnd;
import com.welrovel.bill.manager.CycleBillManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.ActivityLauncher;

import com.welrovel.bill.event.BillChangedEvent3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CycleStockManagerActivity extends BaseToolBarActivity {

    @BindView(R.id.cycle_list)
    RecyclerView cycleList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    private CycleAdapter cycleAdapter;

    @Override
    protected String getTitleText() {
        return "定投管理";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cycle_stock_manager;
    }

    @Override
    protected String getRightText() {
        return "新增";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Binds cycleList and noDataLayout through the generated binding; initView on the next
        // line would fail on a null cycleList if this came after it.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading on every start refreshes the list when the user returns from
        // CycleStockActivity after editing or adding a cycle.
        loadCycles();
    }

    private void initView() {
        cycleAdapter = new CycleAdapter(new ArrayList<>());
        cycleList.setLayoutManager(new LinearLayoutManager(this));
        cycleList.setAdapter(cycleAdapter);
        cycleAdapter.setOnItemClickListener((adapter, view, position) -> onCycleItemClick(adapter, view, position));
    }

    private void onCycleItemClick(BaseQuickAdapter adapter, View view, int position) {
        Cycle cycle = (Cycle) adapter.getData().get(position);
        Bundle bundle = new Bundle();
        // Passing the id under "cycleId" opens the tapped cycle in CycleStockActivity; the
        // right-text handler starts that activity without extras instead.
        bundle.putLong("cycleId", cycle.getCycleId());
        ActivityLauncher.startActivityWithExtras(this, CycleStockActivity.class, bundle);
    }

    private void loadCycles() {
        List<Cycle> cycles = CycleService.loadSpecialCycles();
        // A null or empty result shows the no-data layout and is replaced by an empty list, so the
        // loop, sort and adapter call below still run without null checks.
        if (cycles == null || cycles.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            cycles = new ArrayList<>();
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        for (Cycle cycle : cycles) {
            // The next date comes back as text; the date-limited check below parses it with the
            // pattern "yyyy年MM月dd日", so that pattern must match what formatNextDate produces.
            String nextDay = CycleBillManager.getInstance().formatNextDate(cycle);
            // Never-ending cycles stay active; count- and date-limited ones end once their limit is reached
            boolean isEnd = (cycle.getEndMode() != CycleEnd.END_MODE_TIMES || cycle.getAddTimes() >= cycle.getCycleTimes()) &&
                    cycle.getEndMode() != CycleEnd.END_MODE_NEVER &&
                    (cycle.getEndMode() != CycleEnd.END_MODE_DATE || TimeUtils.string2Millis(nextDay, "yyyy年MM月dd日") >= cycle.getCycleEndDate());
            // Example: in times mode with addTimes 3 and cycleTimes 5 the first clause is false,
            // so isEnd is false; at 5 of 5 all three clauses are true and the cycle is ended.
            cycle.setEnd(isEnd);
            cycle.setNextDay(nextDay);
        }
        // Sorting uses Cycle's natural ordering and runs after the loop, so every cycle already
        // carries its end flag and next day when it is ordered and shown.
        Collections.sort(cycles);
        cycleAdapter.setList(cycles);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillChangedEvent3 billChangedEvent) {
        loadCycles();
    }

    @OnClick(R.id.right_text)
    void rightText() {
        // A user whose vipType is 0 sees the VIP tip instead of the editor once the adapter call
        // returns at least 1.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0 && cycleAdapter.getItemCount() >= 1) {
            VipManager.showVipTip(this, "周期记账", "设置时间自动记录账单、转账、还款、基金定投，适用于贷款，定投等固定开支");
        } else {
            ActivityUtils.startActivity(CycleStockActivity.class);
        }
    }
}
