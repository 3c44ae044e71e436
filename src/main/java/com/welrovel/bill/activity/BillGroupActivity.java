/*
 * Shows and edits a bill group, which is a set of bill ids with one category, a remark and a
 * computed total. onCreate reads either a saved group id or an array of bill ids from the intent,
 * and setupData builds the group and fills the views. The category, remark and member bills are
 * changed only in memory, on billGroup, parentCategory and childCategory. Nothing is stored until
 * btnComplete writes them back, saves the group, reloads the group cache and posts
 * BillChangedEvent2. Adding bills is posted to the main thread, and refreshBillList then runs on
 * the main thread to recompute the total and the list.
 */
package com.welrovel.bill.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.bill.BillListAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.dialog.BillChoiceDialog;
import com.welrovel.bill.dialog.BillGroupTipDialog;
import com.welrovel.bill.dialog.CategoryChoiceDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.greenrobot.eventbus.EventBus;

import com.welrovel.bill.event.BillChangedEvent2;

import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单组合页面
 */
public class BillGroupActivity extends BaseNotFullActivity {

    @BindView(R.id.total_number)
    TextView totalNumber;
    @BindView(R.id.category_name)
    TextView categoryName;
    @BindView(R.id.category_icon)
    ImageView categoryIcon;
    @BindView(R.id.btn_delete)
    ImageView btnDelete;
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.data_list)
    RecyclerView dataList;
    private BillListAdapter billAdapter;
    /**
     * Ids passed under the "billList" extra; they are used only to build a new group when no saved
     * group id was given.
     */
    private int[] billIds;
    /**
     * Package-private so RemoveBillCallback can edit its bill list; null until onCreate finds a
     * saved group or setupData builds one.
     */
    BillGroup billGroup;
    /**
     * The on-screen category selection, copied onto billGroup only in btnComplete, so leaving by
     * the back button discards a changed category.
     */
    private ParentCategory parentCategory;
    /**
     * Null when only a parent category is chosen; the group is then saved with child id 0.
     */
    private ChildCategory childCategory;

    /**
     * Returns the layout resource id for this screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_group;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billIds = getIntent().getIntArrayExtra("billList");
        // 0 is the default and means no saved group was requested.
        long billGroupId = getIntent().getLongExtra("billGroupId", 0);

        if (billGroupId != 0) {
            billGroup = BillGroupUtils.findGroupByBillGroupId(billGroupId);
        }

        // At least one source must give data; this check comes before ButterKnife.bind, so this
        // early finish leaves the views unbound.
        if (billGroup == null && (billIds == null || billIds.length == 0)) {
            ToastUtils.showShort("无效的数据");
            finish();
            return;
        }
        ButterKnife.bind(this);
        setupData();
    }

    private void setupData() {
        // New group: the int[] is boxed into a List, and null is passed as the group, so the value
        // buildGroup returns becomes billGroup.
        if (billGroup == null) {
            List<Integer> bills = new ArrayList<>();
            for (int billId : billIds) {
                bills.add(billId);
            }
            billGroup = BillGroupUtils.buildGroup(billGroup, bills);
        } else {
            // Existing group: buildGroup runs on it with its own bill list and its return value is
            // ignored; the delete button is shown only for a group loaded by id.
            BillGroupUtils.buildGroup(billGroup, billGroup.getBillList());
            btnDelete.setVisibility(View.VISIBLE);
        }

        // Catches a null result from buildGroup in the new-group branch.
        if (billGroup == null) {
            ToastUtils.showShort("无效的数据");
            finish();
            return;
        }

        parentCategory = ParentCategoryActions.findCategoryById(billGroup.getParentCategoryId());
        childCategory = ChildCategoryHelper.findByCategoryId(billGroup.getChildCategoryId());
        remark.setText(billGroup.getRemark());
        // With no currency the total is shown bare; otherwise it is prefixed, e.g. currency "HKD"
        // gives "HKD " followed by the formatted amount.
        if (TextUtils.isEmpty(billGroup.getCurrency())) {
            totalNumber.setText(MoneyFormatUtils.formatMoneyCompact(billGroup.getTotalNumber()));
        } else {
            totalNumber.setText(billGroup.getCurrency() + " " + MoneyFormatUtils.formatMoneyCompact(billGroup.getTotalNumber()));
        }
        // Parent category 9 colours the total with moneyIncome; any other parent, or none yet,
        // uses moneyPay. refreshBillList repeats this rule.
        if (parentCategory == null || parentCategory.getCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID) {
            totalNumber.setTextColor(SkinCompatResources.getColor(this, R.color.moneyPay));
        } else {
            totalNumber.setTextColor(SkinCompatResources.getColor(this, R.color.moneyIncome));
        }
        updateCategoryView();

        dataList.setLayoutManager(new LinearLayoutManager(this));
        // Ids whose findVisibleBill lookup returns null are skipped for display but stay in
        // billGroup's bill list.
        List<Bill> bills = new ArrayList<>();
        for (Integer integer : billGroup.getBillList()) {
            Bill bill = BillDao.findVisibleBill(integer);
            if (bill != null) {
                bills.add(bill);
            }
        }

        // The adapter starts empty and is filled by setList; date headers and item clicks are off,
        // and a long press asks to remove that bill from the group.
        billAdapter = new BillListAdapter(new ArrayList<>());
        billAdapter.setShowDateHeader(false);
        billAdapter.setItemClickEnabled(false);
        billAdapter.setOnBillLongClickListener(this::confirmRemoveBill);
        dataList.setAdapter(billAdapter);
        billAdapter.setList(bills);

        // The tip dialog appears on each visit until SettingAction reports it as shown.
        if (!SettingAction.isBillGroupTipShown()) {
            BillGroupTipDialog.newInstance().show(getSupportFragmentManager(), "bill_group_tip");
        }
    }

    /**
     * With a child selected, the header shows the parent label, "-" and the child name, with the
     * child icon; with only a parent, the parent's name and icon; with neither, the header is left
     * as it was.
     */
    private void updateCategoryView() {
        if (parentCategory != null && childCategory != null) {
            categoryName.setText(MoneyFormatUtils.getCategoryName(parentCategory.getCategoryId(), childCategory.getCategoryId()) + "-" + childCategory.getCategoryName());
            ImageUtils.setIconImageForVip(this, categoryIcon, childCategory.getIconUrl());
        } else if (parentCategory != null) {
            categoryName.setText(parentCategory.getCategoryName());
            ImageUtils.setIconImageForVip(this, categoryIcon, parentCategory.getIconUrl());
        }
        List<Bill> bills = new ArrayList<>();
        for (Integer integer : billGroup.getBillList()) {
            Bill bill = BillDao.findVisibleBill(integer);
            if (bill != null) {
                bills.add(bill);
            }
        }
    }

    @OnClick(R.id.btn_back)
    void btnBack() {
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    @OnClick(R.id.btn_complete)
    void btnComplete() {
        // The two-bill minimum counts ids in the bill list, including ones hidden from the list
        // view.
        if (billGroup.getBillList() == null || billGroup.getBillList().size() < 2) {
            ToastUtils.showShort("请至少选择两笔账单");
            return;
        }
        if (parentCategory == null) {
            ToastUtils.showShort("请选择分类");
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        // 非会员普通用户只允许设置三个账单组合，会员不限制
        if (MyApplication.getInstance().getCurrentUser().vipType == 0 && BillGroupUtils.countGroups() >= (billGroup.getBillGroupId() == 0 ? 3 : 4)) {
            // Reached when a user with vipType 0 hits the limit: a new group (id 0) is refused
            // once 3 groups exist, a saved one once 4 exist, so editing with 3 groups stored still
            // passes.
            VipManager.showVipTip(this, "账单组合", "开通会员后可添加更多的账单组合");
            return;
        }
        // Category and remark are copied from the screen only now, after every check has passed.
        billGroup.setParentCategoryId(parentCategory.getCategoryId());
        if (childCategory != null) {
            billGroup.setChildCategoryId(childCategory.getCategoryId());
        } else {
            // 0 marks a group saved under a parent category only.
            billGroup.setChildCategoryId(0);
        }
        billGroup.setRemark(remark.getText().toString());
        BillGroupUtils.saveGroup(billGroup);
        // The cache is reloaded from the saved data before BillChangedEvent2 is posted, so
        // listeners that react to the event see the new group.
        BillGroupUtils.reloadCache();
        EventBus.getDefault().post(new BillChangedEvent2());
        finish();
    }

    @OnClick(R.id.btn_delete)
    void btnDelete() {
        // Deletion happens only in the confirm callback; cancel does nothing.
        CommonDialog.newInstance("删除组合", "删除组合不会删除原有账单，确定要删除当前账单组合吗？", this.getString(R.string.delete), this.getString(R.string.cancel)).setListener(new CommonDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                BillGroupUtils.deleteGroup(billGroup);
                BillGroupUtils.reloadCache();
                EventBus.getDefault().post(new BillChangedEvent2());
                finish();
            }

            @Override
            public void cancel() {

            }
        }).show(getSupportFragmentManager(), "tip");
    }

    @OnClick(R.id.choice_category_layout)
    void choiceCategoryLayout() {
        KeyboardUtils.hideSoftInput(this);
        // The first two flags depend on the current parent: with none chosen both are true, with
        // parent 9 only the first, and with any other parent only the second. The last argument is
        // the current account book id.
        CategoryChoiceDialog.newInstance(parentCategory == null || parentCategory.getCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID,
                parentCategory == null || parentCategory.getCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID, false,
                MyApplication.getInstance().getAccountBook().getAccountBookId())
                .setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
                    @Override
                    public void onChildCategorySelected(int parentCategoryId, int childCategoryId) {
                        // The header updates at once, but billGroup keeps its old category ids
                        // until btnComplete.
                        parentCategory = ParentCategoryActions.findCategoryById(parentCategoryId);
                        childCategory = ChildCategoryHelper.findByCategoryId(childCategoryId);
                        updateCategoryView();
                    }

                    @Override
                    public void onParentCategorySelected(int parentCategoryId) {
                        parentCategory = ParentCategoryActions.findCategoryById(parentCategoryId);
                        childCategory = null;
                        updateCategoryView();
                    }
                }).show(getSupportFragmentManager(), "category_choice");
    }

    @OnClick(R.id.add_bill)
    void addBill() {
        // The mode follows billGroup's stored parent id (9 gives MODE_SINGLE, others MODE_MULTI),
        // not a category picked but not yet saved; bills already listed are excluded from the
        // choice.
        BillChoiceDialog.newInstance2()
                .setMode(billGroup.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID ? BillChoiceDialog.MODE_SINGLE : BillChoiceDialog.MODE_MULTI)
                .setExcludedBills(billAdapter.getData())
                .setMultiListener(this::addBillsAsync)
                .show(getSupportFragmentManager(), "choiceBill");
    }

    private void addBillsAsync(List<Bill> bills) {
        // Adding runs on the main thread, like removal, so the bill list is only changed there;
        // the view refresh is posted to the main thread afterwards.
        AppExecutors.postToMain(() -> addBillsToGroup(bills));
    }

    private void addBillsToGroup(List<Bill> bills) {
        for (Bill bill : bills) {
            // The contains check keeps ids unique, e.g. list [3, 5] plus chosen bills 5 and 7
            // becomes [3, 5, 7].
            if (!billGroup.getBillList().contains(bill.getBillId())) {
                billGroup.getBillList().add(bill.getBillId());
            }
        }
        AppExecutors.postToMain(this::reloadBills);
    }

    private void reloadBills() {
        refreshBillList();
    }

    /**
     * Removal waits for the dialog; RemoveBillCallback edits billGroup and calls refreshBillList
     * on confirm.
     */
    private void confirmRemoveBill(Bill bill) {
        CommonDialog.newInstance("移除账单", "确定要移除当前账单？", "移除", "取消")
                .setListener(new RemoveBillCallback(this, bill))
                .show(getSupportFragmentManager(), "tip");
    }

    /**
     * Package-private so RemoveBillCallback can call it. It recomputes the group through
     * buildGroup, redraws the total and its colour, then rebuilds the list from the current ids,
     * dropping any that findVisibleBill does not find. It touches views, and both callers run it
     * on the main thread.
     */
    void refreshBillList() {
        BillGroupUtils.buildGroup(billGroup, billGroup.getBillList());
        if (TextUtils.isEmpty(billGroup.getCurrency())) {
            totalNumber.setText(MoneyFormatUtils.formatMoneyCompact(billGroup.getTotalNumber()));
        } else {
            totalNumber.setText(billGroup.getCurrency() + " " + MoneyFormatUtils.formatMoneyCompact(billGroup.getTotalNumber()));
        }
        if (parentCategory == null || parentCategory.getCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID) {
            totalNumber.setTextColor(SkinCompatResources.getColor(this, R.color.moneyPay));
        } else {
            totalNumber.setTextColor(SkinCompatResources.getColor(this, R.color.moneyIncome));
        }
        List<Bill> bills = new ArrayList<>();
        for (Integer integer : billGroup.getBillList()) {
            Bill bill = BillDao.findVisibleBill(integer);
            if (bill != null) {
                bills.add(bill);
            }
        }
        billAdapter.setList(bills);
    }
}
