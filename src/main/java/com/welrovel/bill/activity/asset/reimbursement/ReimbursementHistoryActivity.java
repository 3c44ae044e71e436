/*
 * Shows every reimbursement payment recorded under one account, newest first. The account id
 * arrives as the "assetId" intent extra, and onStart reloads each time the screen becomes visible.
 * loadData runs on the cached executor: it reads the account's Reimbursement rows, fetches their
 * bills in one batch and expands each stored "asset:amount[:time[:remark]]" entry into a
 * ReimbursementHistory. It then sorts the entries and posts the list to showList on the main
 * thread. Tapping an entry opens the bill it belongs to.
 */
package com.welrovel.bill.activity.asset.reimbursement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.ReimbursementHistoryAdapter;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Reimbursement;
import com.welrovel.bill.entity.ReimbursementHistory;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 某一绑定账户下的报销历史页。
 */
public class ReimbursementHistoryActivity extends BaseToolBarActivity {

    @BindView(R.id.data_list)
    RecyclerView reimbursementList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    private ReimbursementHistoryAdapter adapter;
    // 当前要查看历史的报销账户 ID。
    private long assetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Defaults to -1 when the extra is missing; it is read before super.onCreate so the field
        // is set before any base-class setup runs.
        assetId = getIntent().getLongExtra("assetId", -1);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected String getTitleText() {
        return "报销记录";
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
    protected int getLayoutId() {
        return R.layout.activity_reimbursement_history;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here rather than only in onCreate also refreshes the list after returning from
        // BillInfoActivity.
        refreshData();
    }

    private void initViews() {
        adapter = new ReimbursementHistoryAdapter(new ArrayList<>());
        reimbursementList.setLayoutManager(new LinearLayoutManager(this));
        reimbursementList.setAdapter(adapter);

        adapter.setClickListener(this::openBillInfo);
    }

    private void refreshData() {
        AppExecutors.executeCached(this::loadData);
    }

    /**
     * 发布列表结果，并在空数据时显示空态布局。
     */
    private void showList(List<ReimbursementHistory> historyList) {
        if (historyList.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
            adapter.setList(new ArrayList<>());
        } else {
            noDataLayout.setVisibility(View.GONE);
            adapter.setList(historyList);
        }
    }

    /**
     * 后台加载当前账户的报销历史。
     */
    private void loadData() {
        List<ReimbursementHistory> historyList = new ArrayList<>();

        List<Reimbursement> reimbursementList = ReimbursementAction.getListByAssetId(assetId);

        // A null or empty result skips parsing and still posts an empty list, so the empty-state
        // layout appears.
        if (reimbursementList != null && !reimbursementList.isEmpty()) {
            List<Integer> billIds = new ArrayList<>();
            for (Reimbursement reimbursement : reimbursementList) {
                billIds.add(reimbursement.getBillId());
            }
            // One batch query keyed by bill id replaces a lookup per record; an id missing from
            // the map means that bill is gone.
            HashMap<Integer, Bill> bills = BillDao.getBillsByIds(billIds);
            HashMap<Long, String> assetNameMap = AssetRepository.getAssetNameMap();

            for (Reimbursement reimbursement : reimbursementList) {
                // Records without an entry list contribute nothing.
                if (reimbursement.getReimbursementNumbers() == null) continue;
                Bill bill = bills.get(reimbursement.getBillId());
                // The bill's remark is preferred, then its category text; a bill missing from the
                // map is labelled as deleted.
                String billInfo = bill != null ? (!TextUtils.isEmpty(bill.getRemark()) ? bill.getRemark() : bill.getCategoryString()) : "账单已删除";
                for (int i = 0; i < reimbursement.getReimbursementNumbers().size(); i++) {
                    String info = reimbursement.getReimbursementNumbers().get(i);
                    // For example "7:35.5:1000:taxi" yields account 7, amount 35.5, time 1000 and
                    // remark "taxi", while "7:35.5" gives time 0 and no remark.
                    String[] split = info.split(":");
                    // An entry needs at least an account id and an amount.
                    if (split.length < 2) continue;
                    // 历史记录字符串拆分后重新恢复为 UI 需要的资产名称、时间和备注。
                    long assetId;
                    try {
                        assetId = Long.parseLong(split[0]);
                    } catch (NumberFormatException e) {
                        // An entry whose first part is not a number is dropped, so one bad entry
                        // does not fail the whole load.
                        continue;
                    }
                    ReimbursementHistory history = new ReimbursementHistory();
                    if (assetNameMap.containsKey(assetId)) {
                        history.setAssetId(assetId);
                        history.setAssetName(assetNameMap.get(assetId));
                    } else {
                        // For an unknown account only the name is set; the history keeps its
                        // default asset id.
                        history.setAssetName("账户已删除");
                    }
                    history.setReimbursementNum(MoneyFormatUtils.parseDoubleSafe(split[1]));
                    if (split.length >= 3) {
                        try {
                            history.setTime(Long.parseLong(split[2]));
                        } catch (NumberFormatException e) {
                            history.setTime(0L);
                        }
                    } else {
                        // A missing or unparseable time becomes 0, which sorts such entries to the
                        // end.
                        history.setTime(0L);
                    }
                    if (split.length >= 4) {
                        history.setRemark(split[3]);
                    }
                    history.setBillId(reimbursement.getBillId());
                    history.setBillInfo(billInfo);
                    historyList.add(history);
                }
            }
        }

        if (!historyList.isEmpty()) {
            // Long.compare with b before a gives descending time, so the newest entry comes first.
            Collections.sort(historyList, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        }

        // showList touches views, so it must run on the main thread.
        AppExecutors.postToMain(() -> showList(historyList));
    }

    /**
     * The entry's own bill id is passed under "billId", so several entries from one bill all open
     * the same bill.
     */
    private void openBillInfo(ReimbursementHistory history) {
        Bundle bundle = new Bundle();
        bundle.putLong("billId", history.getBillId());
        ActivityLauncher.startActivityWithExtras(this, BillInfoActivity.class, bundle);
    }
}
