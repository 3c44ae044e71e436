/*
 * Lists the instalment plans and loans attached to one account and offers three ways to add a new
 * plan. The account id comes from the intent, and the activity is registered with EventBus from
 * onCreate until onDestroy. The list reloads on every onStart and on each DataChangeEvent. Loading
 * shows a dialog, queries on a cached executor and posts the combined list back to the main
 * thread, where it goes to the adapter or the empty view is shown.
 */
package com.welrovel.bill.activity.instalment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.asset.loan.AddHomeLoanActivity;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.InstalmentAdapter;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.InstalmentHelper;
import com.welrovel.bill.database.action.LoanRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Instalment;
import com.welrovel.bill.database.entity.Loan;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.welrovel.bill.event.DataChangeEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InstalmentManagerActivity extends BaseToolBarActivity {

    @BindView(R.id.instalment_list)
    SwipeRecyclerView instalmentList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    private LoadingDialog loadingDialog;
    private Asset asset;
    private long assetId;
    private InstalmentAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_instalment_manager;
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
    protected String getTitleText() {
        return "分期贷款";
    }

    /**
     * The order of these options fixes the positions that handleAddOption checks.
     */
    @OnClick(R.id.right_text)
    void addInstalment() {
        ArrayList<String> strings = new ArrayList<>();
        strings.add("消费分期");
        strings.add("还款分期");
        strings.add("房贷分期");
        CommonListDialog.newInstance(strings)
                .setListener(this::handleAddOption)
                .show(getSupportFragmentManager(), "cycleTime");
    }

    /**
     * Position 0 opens bill selection for a purchase plan, 1 opens the credit bill screen in
     * choice mode and 2 opens the home-loan form; each receives the account id.
     */
    private void handleAddOption(int position) {
        if (position == 0) {
            // 消费分期
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", assetId);
            ActivityLauncher.startActivityWithExtras(this, ChoiceInstalmentBillActivity.class, bundle);
        } else if (position == 1) {
            // 还款分期
            Asset latest = AssetRepository.findAssetById(assetId);
            if (latest != null) {
                asset = latest;
            }
            if (asset.getAssetNumber() >= 0) {
                ToastUtils.showShort("当前账户没有欠款");
            } else {
                Bundle bundle = new Bundle();
                bundle.putLong("assetId", assetId);
                bundle.putBoolean("choiceMode", true);
                ActivityLauncher.startActivityWithExtras(this, CreditBillActivity.class, bundle);
            }

        } else if (position == 2) {
            // 房贷分期
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", assetId);
            ActivityLauncher.startActivityWithExtras(this, AddHomeLoanActivity.class, bundle);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Defaults to -1 when the extra is missing; an unknown id closes the screen with a toast
        // before the dialog and views are set up.
        assetId = getIntent().getLongExtra("assetId", -1);
        asset = AssetRepository.findAssetById(assetId);
        if (asset == null) {
            ToastUtils.showShort("无效的账户");
            finish();
            return;
        }

        loadingDialog = new LoadingDialog(this)
                .build()
                .setMessage("正在加载数据...");

        ButterKnife.bind(this);
        initList();
    }

    private void initList() {
        adapter = new InstalmentAdapter(new ArrayList<>());
        adapter.setAsset(asset);
        instalmentList.setLayoutManager(new LinearLayoutManager(this));
        instalmentList.setAdapter(adapter);
    }

    private void loadData() {
        loadingDialog.show();
        AppExecutors.executeCached(this::queryInstalments);
    }

    /**
     * An empty result shows the no-data layout; the adapter still receives the list, so old rows
     * are cleared either way.
     */
    private void showInstalments(List<Object> instalments) {
        loadingDialog.dismissDelayed();
        if (instalments.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        adapter.setList(instalments);
    }

    /**
     * Runs on a worker thread. An instalment belongs to this account either directly through its
     * asset id or through its bill, looked up with findVisibleBill, having a matching asset id;
     * all others are skipped.
     */
    private void queryInstalments() {
        List<Object> temp = new ArrayList<>();
        List<Instalment> instalments = InstalmentHelper.getAll();
        List<Instalment> haveInstalment = new ArrayList<>();
        List<Instalment> finishInstalment = new ArrayList<>();
        List<Loan> loans = LoanRepository.findLoansByAsset(assetId);
        int nextRepaymentPeriod;
        Bill bill;
        for (Instalment instalment : instalments) {
            // Computed for every instalment, including those skipped below.
            nextRepaymentPeriod = InstalmentHelper.getNextRepaymentPeriod(asset, instalment);
            if (instalment.getAssetId() == assetId) {
                // A plan counts as finished once the next repayment period passes the last one,
                // e.g. 13 for a 12-period plan.
                if (nextRepaymentPeriod > instalment.getPeriods()) {
                    finishInstalment.add(instalment);
                } else {
                    haveInstalment.add(instalment);
                }
            } else {
                bill = BillDao.findVisibleBill(instalment.getBillId());
                if (bill != null && bill.getAssetId() == assetId) {
                    if (nextRepaymentPeriod > instalment.getPeriods()) {
                        finishInstalment.add(instalment);
                    } else {
                        haveInstalment.add(instalment);
                    }
                }
            }
        }
        // Both groups are sorted by Instalment's natural order.
        Collections.sort(haveInstalment);
        Collections.sort(finishInstalment);

        // Final order is loans first, then active plans, then finished ones, so the adapter
        // receives a mixed list of Loan and Instalment objects.
        if (loans != null) {
            temp.addAll(loans);
        }
        temp.addAll(haveInstalment);
        temp.addAll(finishInstalment);

        AppExecutors.postToMain(() -> showInstalments(temp));
    }

    /**
     * Any data change reloads the list on the main thread, which also shows the loading dialog
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataChangeEvent event) {
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Loading on start refreshes the list after returning from any of the add screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadData();
    }
}
