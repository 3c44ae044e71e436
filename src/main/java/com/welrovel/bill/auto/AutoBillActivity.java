package com.welrovel.bill.auto;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.BillSimpleAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.utils.ActivityLauncher;

import org.litepal.LitePal;

import java.util.List;

/**
 * The bills that automatic bookkeeping recorded (bill type {@link Bill#TYPE_AUTO}), newest first;
 * a tap opens the bill.
 */
public class AutoBillActivity extends BaseToolBarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto_bill;
    }

    @Override
    protected String getTitleText() {
        return "自动记账账单";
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
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView dataList = findViewById(R.id.data_list);
        dataList.setLayoutManager(new LinearLayoutManager(this));
        List<Bill> bills = LitePal.where("userId = ? and billType = ?",
                        String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), String.valueOf(Bill.TYPE_AUTO))
                .order("time desc, id desc").find(Bill.class);
        BillSimpleAdapter adapter = new BillSimpleAdapter(bills);
        adapter.setOnItemClickListener((a, view, position) -> openBill(bills.get(position)));
        dataList.setAdapter(adapter);
    }

    private void openBill(Bill bill) {
        Bundle bundle = new Bundle();
        bundle.putInt("userId", bill.getUserId());
        bundle.putLong("billId", bill.getBillId());
        ActivityLauncher.startActivityWithExtras(this, BillInfoActivity.class, bundle);
    }
}
