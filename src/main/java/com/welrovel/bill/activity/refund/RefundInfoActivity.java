/*
 * Shows the refund entries recorded against one bill, newest first, and lets the user add, edit or
 * delete them. onCreate looks up the refund and the bill from the intent ids and closes at once if
 * either is missing or the refund has no entries. onStart then reloads the entries each time the
 * screen becomes visible, so changes made in the add and edit screens appear. Deleting an entry
 * reverses its effect on the asset balance and the bill's cost, removes any linked refund bill,
 * shrinks or deletes the refund record, and reloads the list.
 */
package com.welrovel.bill.activity.refund;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.RefundInfoAdapter;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.RefundRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Refund;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.entity.RefundInfo;
import com.welrovel.bill.manager.CreditBillManager;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.ActivityLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RefundInfoActivity extends BaseToolBarActivity {

    @BindView(R.id.info_list)
    RecyclerView infoList;

    private RefundInfoAdapter adapter;
    /**
     * Intent id kept so loadRefundInfos can read the refund again; -1 when the extra is absent.
     */
    private long refundId;
    private Bill bill;
    /**
     * Read again on each reload; deleteRefundInfo edits its list of JSON entry strings in place
     * before saving it.
     */
    private Refund refund;

    @Override
    protected String getTitleText() {
        return "退款记录";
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
    protected int getLayoutId() {
        return R.layout.activity_refund_info;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refundId = getIntent().getLongExtra("refundId", -1);
        long billId = getIntent().getLongExtra("billId", -1);
        refund = RefundRepository.findRefundByRefundId(refundId);
        bill = BillDao.findVisibleBill(billId);
        // The check runs before ButterKnife.bind, so for a missing bill or an empty refund the
        // list is never set up.
        if (refund == null || bill == null || refund.getRefundInfos() == null || refund.getRefundInfos().size() == 0) {
            ToastUtils.showShort("退款记录为空");
            finish();
            return;
        }
        ButterKnife.bind(this);
        initRecyclerView();

    }

    @Override
    protected void onStart() {
        super.onStart();
        loadRefundInfos();
    }

    private void loadRefundInfos() {
        // Reads the refund again instead of using the field, since the add, edit and delete flows
        // change it in the database.
        refund = RefundRepository.findRefundByRefundId(refundId);
        List<RefundInfo> infos = new ArrayList<>();
        if (refund != null && refund.getRefundInfos() != null) {
            Gson gson = new Gson();
            for (int i = 0; i < refund.getRefundInfos().size(); i++) {
                String jsonStr = refund.getRefundInfos().get(i);
                RefundInfo info = gson.fromJson(jsonStr, RefundInfo.class);
                // Each entry keeps its original JSON string because deleteRefundInfo later removes
                // that exact string from the refund's list.
                info.setJsonStr(jsonStr);
                RefundRepository.fillRefundInfoFromJson(info, jsonStr);
                infos.add(info);
                LogUtils.e("sssss", info.toString());
            }
        }
        if (infos.size() > 0) {
            // compareByTime returns -1 when the first entry has the larger time, so the list runs
            // newest first.
            Collections.sort(infos, (a, b) -> compareByTime(a, b));
            adapter.setList(infos);
        } else {
            // Also reached after the last entry is deleted, because the refund record is then gone
            // and nothing loads.
            ToastUtils.showShort("退款记录为空");
            finish();
        }
    }

    // 初始化 RecyclerView
    private void initRecyclerView() {
        adapter = new RefundInfoAdapter(new ArrayList<>());
        infoList.setLayoutManager(new LinearLayoutManager(this));
        infoList.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    /**
     * Descending by time: times 200 and 100 give -1, placing the entry with time 200 first.
     */
    private static int compareByTime(RefundInfo o1, RefundInfo o2) {
        if (o1.getTime() > o2.getTime()) {
            return -1;
        } else if (o1.getTime() < o2.getTime()) {
            return 1;
        } else {
            return 0;
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked entry is captured here and carried into the menu listener, so the chosen
        // action applies to it.
        RefundInfo refundInfo = (RefundInfo) adapter.getData().get(position);
        ArrayList<String> menuList = new ArrayList<>();
        menuList.add("编辑退款");
        menuList.add("删除退款");
        CommonListDialog.newInstance(menuList)
                .setListener(index -> onItemMenuClick(refundInfo, index))
                .show(getSupportFragmentManager(), "edit_refund_info");
    }

    private void onItemMenuClick(RefundInfo refundInfo, int menuIndex) {
        // Indexes follow the order of menuList: 0 opens the edit screen, 1 asks to delete.
        if (menuIndex == 0) {
            Bundle bundle = new Bundle();
            bundle.putLong("billId", bill.getBillId());
            // The edit screen receives the whole entry as a Parcelable, keyed by the class's
            // simple name, plus the bill id.
            bundle.putParcelable(RefundInfo.class.getSimpleName(), refundInfo);
            ActivityLauncher.startActivityWithExtras(this, EditRefundActivity.class, bundle);
        } else if (menuIndex == 1) {
            deleteRefundInfo(refundInfo);
        }
    }

    private void deleteRefundInfo(RefundInfo refundInfo) {
        CommonDialog.newInstance("删除记录", "确定要删除该条退款记录吗",
                getString(R.string.delete), getString(R.string.cancel)
        ).setListener(new CommonDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                // The balance is reversed only if the asset still exists; the bill and the refund
                // are updated either way.
                Asset oldAsset = AssetRepository.findAssetById(refundInfo.getAssetId());
                if (oldAsset != null) {
                    refundInfo.setAssetId(oldAsset.getAssetId());
                    double num;
                    // An assetNum of zero falls back to the refund amount. For example, number 30
                    // with assetNum 0 gives num 30, and the asset is decreased by 30; a num of -30
                    // would increase it by 30 instead.
                    if (refundInfo.getAssetNum() == 0) {
                        num = refundInfo.getNumber();
                    } else {
                        num = refundInfo.getAssetNum();
                    }
                    if (num < 0) {
                        AssetRepository.increaseAssetBalance(Math.abs(num), oldAsset, "删除退款：" + BillDao.getBillRemark(bill));
                    } else {
                        AssetRepository.decreaseAssetBalance(Math.abs(num), oldAsset, "删除退款：" + BillDao.getBillRemark(bill));
                    }
                }

                // 取出最新的账单
                bill = BillDao.findVisibleBill(bill.getBillId());
                // 删除退款金额
                if (!TextUtils.isEmpty(bill.getCurrencyInfo())) {
                    // 币种信息不为空的情况
                    if (refundInfo.getRestoreCostNum() == 0) {
                        // Cost is rebuilt from absolute values. The amount added back is
                        // restoreCostNum, else costNum, else number, whichever comes first and is
                        // non-zero. For example, cost 70 with restoreCostNum 0, costNum 0 and
                        // number 30 gives cost 100.
                        bill.setCost(Math.abs(bill.getCost()) + Math.abs(refundInfo.getCostNum() == 0 ? refundInfo.getNumber() : refundInfo.getCostNum()));
                    } else {
                        bill.setCost(Math.abs(bill.getCost()) + Math.abs(refundInfo.getRestoreCostNum()));
                    }
                    // currencyInfo is only rewritten when it splits into exactly two
                    // space-separated parts and the second is numeric. For example, a second part
                    // of 70 with number 30 becomes 100.0, and the first part is kept.
                    String[] info = bill.getCurrencyInfo().split(" ");
                    if (info.length == 2 && MoneyFormatUtils.isNumeric(info[1])) {
                        if (refundInfo.getRestoreNum() == 0) {
                            bill.setCurrencyInfo(info[0] + " " + Math.abs(MoneyFormatUtils.parseDoubleSafe(info[1]) + Math.abs(refundInfo.getNumber())));
                        } else {
                            bill.setCurrencyInfo(info[0] + " " + Math.abs(MoneyFormatUtils.parseDoubleSafe(info[1]) + Math.abs(refundInfo.getRestoreNum())));
                        }
                    }
                } else {
                    // Without currency info, costNum is not consulted; the fallback goes straight
                    // from restoreCostNum to number.
                    bill.setCost(Math.abs(bill.getCost()) + Math.abs(refundInfo.getRestoreCostNum() == 0 ? refundInfo.getNumber() : refundInfo.getRestoreCostNum()));
                }
                // 删除关联的账单
                if (refundInfo.getRelatedBillId() != 0) {
                    Bill refundBill = BillDao.findVisibleBill(refundInfo.getRelatedBillId());
                    if (refundBill != null) {
                        BillDao.deleteBillSilently(refundBill);
                    }
                }
                // The bill is saved before CreditBillManager is asked to refresh for it.
                BillDao.saveBill(bill, true);
                CreditBillManager.getInstance().refreshForBill(bill);

                // Removal matches on the JSON string stored in loadRefundInfos.
                refund.getRefundInfos().remove(refundInfo.getJsonStr());
                // With no entries left, the refund record itself is deleted. Otherwise its total
                // is reduced by this entry's absolute amount and saved.
                if (refund.getRefundInfos().isEmpty()) {
                    RefundRepository.removeRefund(refund);
                } else {
                    refund.reduceRefundNum(Math.abs(refundInfo.getNumber()));
                    RefundRepository.updateRefund(refund);
                }
                // Reloading rebuilds the list from the database and closes the screen when nothing
                // remains.
                loadRefundInfos();
            }

            @Override
            public void cancel() {

            }
        }).show(getSupportFragmentManager(), "tip");
    }

    /**
     * Opens the add screen for this bill; the new entry appears through the onStart reload when
     * the user returns.
     */
    @OnClick(R.id.right_text)
    void rightIcon() {
        Bundle bundle = new Bundle();
        bundle.putLong("billId", bill.getBillId());
        ActivityLauncher.startActivityWithExtras(this, AddRefundActivity.class, bundle);
    }
}
