/*
 * Shows the individual payments stored in one Reimbursement record and lets the user edit or
 * delete them, or move an ended record back to pending. onCreate loads the record from the
 * "reimbursementId" extra and closes the screen when the record has no entries. The record is kept
 * in a field and changed in place: each change rewrites its list of colon-separated entry strings
 * and saves it with saveAndSync. The screen then either rebuilds the list through loadInfoList or
 * updates the single row through the adapter. Each parsed ReimbursementInfo keeps its raw string
 * and its index, so an edit or delete can find the stored entry again.
 */
package com.welrovel.bill.activity.asset.reimbursement;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.ReimbursementAdapter;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Reimbursement;
import com.welrovel.bill.dialog.CommonCheckboxDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.ReimbursementEditDialog;
import com.welrovel.bill.entity.ReimbursementInfo;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 单条待报销单据的报销详情页。
 */
public class ReimbursementInfoActivity extends BaseToolBarActivity {

    @BindView(R.id.info_list)
    RecyclerView infoList;

    private ReimbursementAdapter adapter;
    private Reimbursement reimbursement;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is used when the extra is absent; the null check below covers a record that cannot be
        // found.
        reimbursement = ReimbursementAction.getByReimbursementId(getIntent().getLongExtra("reimbursementId", -1L));
        // The check runs before ButterKnife.bind, so finishing here returns before any view is
        // bound or used.
        if (reimbursement == null || reimbursement.getReimbursementNumbers() == null ||
                reimbursement.getReimbursementNumbers().size() == 0) {
            ToastUtils.showShort("报销详情为空");
            finish();
            return;
        }
        ButterKnife.bind(this);
        initViews();
        loadInfoList();
    }

    @Override
    protected String getTitleText() {
        return "报销详情";
    }

    @Override
    protected String getRightText() {
        return "";
    }

    @OnClick(R.id.right_icon)
    void rightText() {
        // Nothing happens if the bill is no longer visible, or if the record is not ended.
        Bill bill = BillDao.findVisibleBill(reimbursement.getBillId());
        if (bill == null) return;
        if (reimbursement.isEnd()) {
            CommonDialog.newInstance("报销状态","将该条账单重新设置为待报销状态？", "确定","取消").setListener(new CommonDialog.DialogActionListener() {
                @Override
                public void onConfirm() {
                    // Both the record and its bill carry the ended flag, so both are reset and
                    // saved together.
                    reimbursement.setEnd(false);
                    ReimbursementAction.saveAndSync(reimbursement);
                    bill.setReimbursementEnd(false);
                    BillDao.saveBill(bill, false);
                    // Clearing the label removes the restore offer; later taps do nothing because
                    // the record is no longer ended.
                    rightTextView.setText("");
                }
                @Override
                public void cancel() {

                }
            }).show(getSupportFragmentManager(), "tip");
        }
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reimbursement_info;
    }

    private void initViews() {
        // The restore label is shown only for an ended record; otherwise the right text stays
        // empty, as getRightText returns.
        if (reimbursement.isEnd()) {
            rightTextView.setText("恢复待报销");
        }
        adapter = new ReimbursementAdapter(new ArrayList<>());
        infoList.setLayoutManager(new LinearLayoutManager(this));
        infoList.setAdapter(adapter);
        adapter.setOnItemClickListener(this::showItemMenu);
    }

    /**
     * 从报销字符串列表恢复 UI 实体并按时间倒序展示。
     */
    private void loadInfoList() {
        List<ReimbursementInfo> infos = new ArrayList<>();
        HashMap<Long, String> assetNameMap = AssetRepository.getAssetNameMap();
        // Each item saves its stored index i before sorting, because the sort below reorders the
        // list.
        for (int i = 0; i < reimbursement.getReimbursementNumbers().size(); i++) {
            String info = reimbursement.getReimbursementNumbers().get(i);
            String[] split = info.split(":");
            // Entries with fewer than two parts, or with a non-numeric account id, are skipped.
            if (split.length < 2) continue;
            // 持久化字符串在 UI 上拆回结构化实体，供列表和编辑弹窗共用。
            long assetId;
            try {
                assetId = Long.parseLong(split[0]);
            } catch (NumberFormatException e) {
                continue;
            }
            ReimbursementInfo reimbursementInfo = new ReimbursementInfo();
            if (assetNameMap.containsKey(assetId)) {
                reimbursementInfo.setAssetId(assetId);
                reimbursementInfo.setAssetName(assetNameMap.get(assetId));
            } else {
                reimbursementInfo.setAssetName("账户已删除");
            }
            reimbursementInfo.setPosition(i);
            reimbursementInfo.setReimbursementNum(MoneyFormatUtils.parseDoubleSafe(split[1]));
            // A bad time string leaves the item's default time.
            if (split.length >= 3) {
                try {
                    reimbursementInfo.setTime(Long.parseLong(split[2]));
                } catch (NumberFormatException ignored) {
                }
            }
            if (split.length >= 4) {
                reimbursementInfo.setRemark(split[3]);
            }
            // A fifth part is read as addNum; when it is nonzero, deleteInfo uses it in place of
            // the amount.
            if (split.length >= 5) {
                reimbursementInfo.setAddNum(MoneyFormatUtils.parseDoubleSafe(split[4]));
            }
            // The raw string is kept so deleteInfo can remove exactly this entry from the stored
            // list.
            reimbursementInfo.setInfo(info);
            infos.add(reimbursementInfo);
        }
        if (!infos.isEmpty()) {
            Collections.sort(infos, (a, b) -> compareByTimeDesc(a, b));
            adapter.setList(infos);
        } else {
            // Reached when every entry failed to parse, including on the reload after an edit.
            ToastUtils.showShort("报销详情为空");
            finish();
        }
    }

    /**
     * 更新单条报销详情的时间和备注。
     */
    private void updateInfo(ReimbursementInfo info, String remark, long time) {
        info.setTime(time);
        info.setRemark(remark);
        // Inserting the new string at position shifts the old one to position + 1, where it is
        // then removed; with entries [a, b, c] and position 1, the list becomes [a, b', b, c] and
        // then [a, b', c].
        reimbursement.getReimbursementNumbers().add(info.getPosition(), info.generalInfo());
        reimbursement.getReimbursementNumbers().remove(info.getPosition() + 1);
        ReimbursementAction.saveAndSync(reimbursement);
        // Reloading rebuilds every item, so each one carries its new raw string and the list is
        // re-sorted by the edited time.
        loadInfoList();
    }

    /**
     * 删除单条报销详情，并同步修正主记录值与绑定账户余额。
     */
    private void deleteInfo(ReimbursementInfo info) {
        // If the account no longer exists, the balance step is skipped but the entry is still
        // removed.
        Asset asset = AssetRepository.findAssetById(info.getAssetId());
        if (asset != null) {
            // The entry's amount is subtracted from that account's balance.
            AssetRepository.decreaseAssetBalance(info.getReimbursementNum(), asset, "删除报销");
        }
        // When addNum is set, it is what the record's total is reduced by; for example, an entry
        // with amount 100 and addNum 80 lowers the total by 80, not 100.
        if (info.getAddNum() != 0) {
            reimbursement.reduceReimbursementNum(info.getAddNum());
        } else {
            reimbursement.reduceReimbursementNum(info.getReimbursementNum());
        }
        // Removal is by string equality, so only the first identical entry is removed.
        reimbursement.getReimbursementNumbers().remove(info.getInfo());
        ReimbursementAction.saveAndSync(reimbursement);
        // The list is reloaded so the remaining items carry their new stored indexes; after the
        // last entry the emptied list stays on screen.
        adapter.remove(info);
        if (!adapter.getData().isEmpty()) {
            loadInfoList();
        }
    }

    private void showItemMenu(ReimbursementInfo info, int position) {
        ArrayList<String> options = new ArrayList<>();
        options.add("编辑报销记录");
        options.add("删除报销记录");
        // which is the option index: 0 edits and 1 deletes, matching the order the options were
        // added above.
        CommonListDialog.newInstance(options).setListener(which -> onEditMenuClick(info, which))
                .show(getSupportFragmentManager(), "edit_refund_info");
    }

    private void onEditMenuClick(ReimbursementInfo info, int index) {
        if (index == 0) {
            ReimbursementEditDialog.newInstance(info.getRemark(), info.getTime())
                    .setListener((remark, time) -> updateInfo(info, remark, time))
                    .show(getSupportFragmentManager(), "edit");
        } else if (index == 1) {
            confirmDelete(info);
        }
    }

    private void confirmDelete(ReimbursementInfo info) {
        // For an ended record the user confirms first and may tick the checkbox to reopen it. A
        // plain confirm deletes the entry and keeps the record ended, and cancel deletes nothing.
        if (reimbursement.isEnd()) {
            CommonCheckboxDialog.newInstance("删除报销记录", "删除该条报销记录，并且可以将该条账单重新设置为未结束报销状态", "未结束报销", "删除", "取消")
                    .setListener(new CommonCheckboxDialog.CheckboxDialogListener() {
                        @Override
                        public void onConfirm(boolean isChecked) {
                            if (isChecked) {
                                reimbursement.setEnd(false);
                                // The bill is reopened only if it is still visible; the record
                                // flag is cleared either way and is saved by deleteInfo.
                                Bill bill = BillDao.findVisibleBill(reimbursement.getBillId());
                                if (bill != null) {
                                    bill.setReimbursementEnd(false);
                                    BillDao.saveBill(bill, true);
                                }
                            }
                            deleteInfo(info);
                        }

                        @Override
                        public void cancel() {

                        }
                    }).show(getSupportFragmentManager(), "tip");
        } else {
            // Records still pending are deleted without asking.
            deleteInfo(info);
        }
    }

    /**
     * 报销详情按时间倒序排列。
     */
    private static int compareByTimeDesc(ReimbursementInfo info, ReimbursementInfo other) {
        // Larger times come first, so the newest entry heads the list.
        return Long.compare(other.getTime(), info.getTime());
    }
}
