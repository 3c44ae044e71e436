package com.welrovel.bill.activity.widget;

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
import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.activity.login.LoginActivity;
import com.welrovel.bill.adapter.bill.BillMainAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.event.BillChangedEvent3;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.DateUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The bills of the day tapped on the calendar widget ("time" extra) in the current account book;
 * the right text adds a bill on that day.
 */
public class CalendarDayInfoActivity extends BaseToolBarActivity {

    @BindView(R.id.data_list)
    RecyclerView dataList;

    @BindView(R.id.tip_layout)
    LinearLayout tipLayout;

    private long time;

    private BillMainAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar_day_info;
    }

    @Override
    protected String getTitleText() {
        return TimeUtils.millis2String(time, "yyyy-MM-dd");
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "记一笔";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        time = getIntent().getLongExtra("time", System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ActivityUtils.startActivity(LoginActivity.class);
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        adapter = new BillMainAdapter(null, new ArrayList<>());
        adapter.setSelectMode(false);
        adapter.setShowDateHeader(false);
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(adapter);
        refreshBills();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void refreshBills() {
        AppExecutors.executeCached(() -> {
            // The query's lower bound is exclusive, so it starts one millisecond before the day.
            List<Bill> bills = BillDao.getVisibleBillsInRange(DateUtils.getStartOfDayOf(time) - 1, DateUtils.getDayEndTime(time));
            AppExecutors.postToMain(() -> {
                adapter.setList(bills);
                tipLayout.setVisibility(bills.isEmpty() ? View.VISIBLE : View.GONE);
            });
        });
    }

    @OnClick(R.id.right_text)
    void rightText() {
        Bundle bundle = new Bundle();
        bundle.putLong("time", time);
        ActivityLauncher.startActivityWithExtras(this, AddBillActivity.class, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillChangedEvent3 event) {
        refreshBills();
    }
}
