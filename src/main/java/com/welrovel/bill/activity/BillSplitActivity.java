/*
 * Loads the bill whose id arrives in the intent, shows its details read-only, and lets the user
 * divide its amount into several split entries held by a BillSplitAdapter. Start-up runs in a
 * fixed order: fetch the bill, bind views, fill the header and create the adapter, then seed one
 * split. Each split added later is pre-filled with the amount not yet assigned. On completion,
 * zero-amount entries are dropped and the original bill is rewritten as the first split. Every
 * further split is saved as a new bill, the discount is shared out in proportion, and all
 * resulting bills are tied into one BillGroup before a change event is posted.
 */
package com.welrovel.bill.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.BillSplitAdapter;
import com.welrovel.bill.adapter.tag.BillTagIdAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.RefundRepository;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.database.entity.Reimbursement;
import com.welrovel.bill.entity.BillSplit;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.TagViews;
import com.welrovel.bill.event.BillChangedEvent2;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 拆分成多笔账单
 * <p>
 * 该 Activity 用于将一笔账单拆分为多笔账单。
 * 用户可以在此界面对账单的金额进行分配，并支持添加拆分条目。
 */
public class BillSplitActivity extends BaseNotFullActivity {

    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.category)
    TextView category;
    @BindView(R.id.reimbursement)
    TextView reimbursement;
    @BindView(R.id.refund)
    TextView refund;
    @BindView(R.id.discount)
    TextView discount;
    @BindView(R.id.cost)
    TextView cost;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.create_user)
    TextView createUser;
    @BindView(R.id.not_into_total)
    TextView notIntoTotal;
    @BindView(R.id.not_into_budget)
    TextView notIntoBudget;
    @BindView(R.id.asset)
    TextView asset;
    @BindView(R.id.tag_list)
    RecyclerView tagList;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.address_layout)
    LinearLayout addressLayout;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.data_list)
    RecyclerView dataList;

    /**
     * The bill being split. btnComplete also mutates and saves it once per split, so after
     * completion it holds the last split's values.
     */
    private Bill bill;
    /**
     * Created at the end of showBillInfo and null until then; initSplits and buildSplit(true) rely
     * on that having run.
     */
    private BillSplitAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_split;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to id 0. If no visible bill matches, the activity closes
        // before any view is bound.
        bill = BillDao.findVisibleBill(getIntent().getLongExtra("billId", 0));
        if (bill == null) {
            ToastUtils.showShort("无效的账单");
            finish();
            return;
        }
        // Views must be bound before showBillInfo, which writes to them and attaches the adapter
        // to dataList.
        ButterKnife.bind(this);
        showBillInfo();
        // Must follow showBillInfo because it uses the adapter created there.
        initSplits();
    }

    private void initSplits() {
        List<BillSplit> splits = new ArrayList<>();
        // The first split starts with no amount filled in and copies only the bill's asset, book
        // and categories.
        splits.add(buildSplit(false));
        adapter.setList(splits);
    }

    /**
     * 根据当前账单信息构建一个新的拆分单元
     *
     * @param calculate 是否自动填充剩余金额
     */
    private BillSplit buildSplit(boolean calculate) {
        BillSplit split = new BillSplit();
        split.setAsset(bill.getAssetId());
        split.setBookId(bill.getBookId());
        split.setParentCategory(bill.getParentCategoryId());
        split.setChildCategory(bill.getChildCategoryId());
        // With calculate set, the new split takes the bill's absolute amount minus the amount of
        // every split the loop visits, floored at zero. A bill of -100 with splits of 60 and 30
        // yields 10, while splits totalling 120 yield 0 rather than -20.
        if (calculate) {
            double total = Math.abs(bill.getCost());
            for (BillSplit billSplit : adapter.getData()) {
                total -= billSplit.getNum();
            }
            split.setNum(Math.max(0.0, total));
        }
        return split;
    }


    /**
     * 显示账单信息
     */
    private void showBillInfo() {
        // 时间
        time.setText(TimeUtils.millis2String(bill.getTime(), "yyyy年MM月dd日 HH:mm"));
        // 分类
        ParentCategory parentCategory = ParentCategoryActions.findCategoryById(bill.getParentCategoryId());
        // Icon and label fall back to the parent category when the child is missing; if the parent
        // is missing too, neither view is updated.
        ChildCategory childCategory = ChildCategoryHelper.findByCategoryId(bill.getChildCategoryId());
        if (parentCategory != null && childCategory != null) {
            // 显示为 父分类-子分类
            category.setText(parentCategory.getCategoryName() + "-" + childCategory.getCategoryName());
            ImageUtils.setIconImageForVip(this, icon, childCategory.getIconUrl());
        } else if (parentCategory != null) {
            category.setText(parentCategory.getCategoryName());
            ImageUtils.setIconImageForVip(this, icon, parentCategory.getIconUrl());
        }
        // 资产
        if (AssetRepository.getAssetNameMap().containsKey(bill.getAssetId())) {
            // The asset line is shown only when the asset id has a name in the repository map.
            asset.setVisibility(View.VISIBLE);
            asset.setText(AssetRepository.getAssetNameMap().get(bill.getAssetId()));
        } else {
            asset.setVisibility(View.GONE);
        }
        // 退款
        if (RefundRepository.hasRefundForBill(bill.getBillId())) {
            refund.setVisibility(View.VISIBLE);
            refund.setText("退" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(RefundRepository.getRefundNumByBillId(bill.getBillId())));
        } else {
            refund.setVisibility(View.GONE);
        }
        // 优惠
        if (bill.getDiscountNumber() != 0) {
            discount.setVisibility(View.VISIBLE);
            // The currency discount takes precedence whenever it is non-zero; otherwise the plain
            // discount is used.
            double discountNumber = bill.getCurrencyDiscountNumber() == 0 ? bill.getDiscountNumber() : bill.getCurrencyDiscountNumber();
            discount.setText("惠" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(discountNumber));
        } else {
            discount.setVisibility(View.GONE);
        }
        // 账单备注
        if (TextUtils.isEmpty(bill.getRemark())) {
            remark.setVisibility(View.GONE);
        } else {
            remark.setVisibility(View.VISIBLE);
            remark.setText(bill.getRemark());
        }
        // 报销
        if (bill.isReimbursement()) {
            // 账单报销中
            reimbursement.setVisibility(View.VISIBLE);
            if (bill.isReimbursementEnd()) {
                // 已报销完成 展示已报销金额
                reimbursement.setText("报" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(ReimbursementAction.sumAmountByBillId(bill.getBillId())));
            } else {
                reimbursement.setText("待报销");
            }
        } else {
            reimbursement.setVisibility(View.GONE);
        }
        // 金额
        if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
            // 收入
            cost.setTextColor(SkinCompatResources.getColor(this, R.color.moneyIncome));
            // Without currency info the absolute amount is formatted after the sign; with it, the
            // stored currency text is shown as is.
            if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                cost.setText("+" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost())));
            } else {
                cost.setText("+" + bill.getCurrencyInfo());
            }
        } else {
            // 支出
            cost.setTextColor(SkinCompatResources.getColor(this, R.color.moneyPay));
            if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                cost.setText("-" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost())));
            } else {
                cost.setText("-" + bill.getCurrencyInfo());
            }
        }
        // Runs after the income or expense colour is set, so it overrides that colour.
        if (bill.isNotIntoTotal() || bill.isReimbursement()) {
            // 不计入总账或报销的账单金额显示为黑色
            cost.setTextColor(SkinCompatResources.getColor(this, R.color.black));
        }
        // 标签
        if (bill.getTags() == null || bill.getTags().isEmpty()) {
            tagList.setVisibility(View.GONE);
        } else {
            // Only tags that still resolve to a non-empty name are kept. If none remain, the list
            // is hidden even though the bill has tag ids.
            List<Long> tagsList = new ArrayList<>();
            for (Long tagId : bill.getTags()) {
                if (!TextUtils.isEmpty(TagRepository.getTagNameMap().get(tagId))) {
                    tagsList.add(tagId);
                }
            }
            if (!tagsList.isEmpty()) {
                tagList.setVisibility(View.VISIBLE);
                tagList.setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP));
                BillTagIdAdapter tagAdapter = new BillTagIdAdapter(tagsList);
                tagList.setAdapter(tagAdapter);
            } else {
                tagList.setVisibility(View.GONE);
            }
        }
        if (bill.isNotIntoTotal()) {
            // 不计入总账
            notIntoTotal.setVisibility(View.VISIBLE);
            // Night mode passes 0 for the tag colour instead of the skin colour used in day mode.
            if (MyApplication.getInstance().isNightMode()) {
                TagViews.applyTagColor(notIntoTotal, 0);
            } else {
                TagViews.applyTagColor(notIntoTotal, SkinCompatResources.getColor(this, R.color.colorSwipeThree));
            }
        } else {
            notIntoTotal.setVisibility(View.GONE);
        }
        if (bill.isNotIntoBudget()) {
            // 不计入预算
            notIntoBudget.setVisibility(View.VISIBLE);
            if (MyApplication.getInstance().isNightMode()) {
                TagViews.applyTagColor(notIntoBudget, 0);
            } else {
                TagViews.applyTagColor(notIntoBudget, SkinCompatResources.getColor(this, R.color.colorSwipeTwo));
            }
        } else {
            notIntoBudget.setVisibility(View.GONE);
        }
        // 地址
        if (!TextUtils.isEmpty(bill.getPoiAddress())) {
            addressLayout.setVisibility(View.VISIBLE);
            address.setText(bill.getPoiAddress());
        } else {
            addressLayout.setVisibility(View.GONE);
        }

        // The split list starts empty here; initSplits fills it right after.
        dataList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BillSplitAdapter(new ArrayList<>());
        dataList.setAdapter(adapter);
    }

    /**
     * 增加拆分单元
     */
    @OnClick(R.id.add_split)
    void addSplit() {
        // Appends a split pre-filled with the amount still unassigned.
        adapter.addData(buildSplit(true));
    }

    /**
     * 完成拆分
     */
    @OnClick(R.id.btn_complete)
    void btnComplete() {
        KeyboardUtils.hideSoftInput(this);
        // 会员数量限制
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            // 非会员最多 3 个账单组合
            int groupCount = BillGroupUtils.countGroups();
            if (groupCount >= 3) {
                VipManager.showVipTip(this, "账单组合/拆分", "开通会员后可添加更多的账单组合/拆分");
                return;
            }
        }
        // A copy is filtered, so zero-amount entries are dropped without touching the adapter's
        // own list.
        List<BillSplit> billSplitList = new ArrayList<>(adapter.getData());
        List<BillSplit> billSplitZeroList = new ArrayList<>();
        for (BillSplit billSplit : billSplitList) {
            if (billSplit.getNum() == 0) {
                billSplitZeroList.add(billSplit);
            }
        }
        billSplitList.removeAll(billSplitZeroList);
        // At least two non-zero splits are required. Otherwise only a toast is shown and the
        // activity stays open.
        if (billSplitList.size() > 1) {
            // 至少拆分成两笔账单
            // 开始组合
            BillGroup billGroup = new BillGroup();
            // The group keeps the original remark and categories, read here before the loop
            // overwrites them on bill.
            billGroup.setRemark(bill.getRemark());
            billGroup.setParentCategoryId(bill.getParentCategoryId());
            billGroup.setChildCategoryId(bill.getChildCategoryId());
            // 拆分后各账单的id
            List<Integer> billIdList = new ArrayList<>();

            // Captured before the loop because bill's discount is rewritten for each split.
            double discountNumber = bill.getDiscountNumber();
            double otherNum = 0, sourceNum = 0;
            // sourceNum is the sum of the kept splits, not the bill's original amount. Discount
            // shares are therefore proportional among the splits even if they do not add up to the
            // bill.
            for (BillSplit billSplit : billSplitList) {
                sourceNum += billSplit.getNum();
            }
            // Read once up front, because after the first iteration bill's id no longer points at
            // the original record.
            Reimbursement sourceBillReimbursement = null;
            if (bill.isReimbursement()) {
                sourceBillReimbursement = ReimbursementAction.getByBillId(bill.getBillId());
            }
            for (int i = 0; i < billSplitList.size(); i++) {
                BillSplit billSplit = billSplitList.get(i);
                // The first split reuses the original bill's id and so updates it in place. Later
                // splits clear both ids so that saveBill creates new records.
                if (i > 0) {
                    // 更换id,创建新的账单
                    bill.setBillId(0);
                    bill.assignBaseObjId(0L);
                }
                // Each split's fields overwrite the shared bill object; fields a split does not
                // carry, such as time, tags and book, stay as on the original.
                bill.setParentCategoryId(billSplit.getParentCategory());
                bill.setChildCategoryId(billSplit.getChildCategory());
                bill.setRemark(billSplit.getRemark());
                bill.setAssetId(billSplit.getAsset());
                bill.setCost(billSplit.getNum());
                // Discount is spread only when positive. Each split but the last gets
                // amount*discount/sourceNum rounded to two decimals, and the last takes the
                // remainder. Splits 50, 30, 20 with discount 10 give 5, 3 and 2; splits 1, 1, 1
                // with discount 1 give 0.33, 0.33 and 0.34.
                if (discountNumber > 0) {
                    if (i == billSplitList.size() - 1) {
                        // 最后的金额
                        bill.setDiscountNumber(Math.abs(discountNumber) - otherNum);
                    } else {
                        // 计算折扣金额
                        bill.setDiscountNumber(MoneyFormatUtils.roundTo2Decimals(Math.abs(bill.getCost() * discountNumber / sourceNum)));
                        otherNum += bill.getDiscountNumber();
                    }
                }
                int billId = BillDao.saveBill(bill);
                billIdList.add(billId);
                // The first split keeps the original reimbursement record through its unchanged
                // id. Only new bills get a fresh record, pointing at the same asset.
                if (i > 0 && bill.isReimbursement() && sourceBillReimbursement != null) {
                    // 按原账单的报销为新账单创建报销
                    Reimbursement newReimbursement = new Reimbursement();
                    newReimbursement.setAssetId(sourceBillReimbursement.getAssetId());
                    newReimbursement.setBillId(billId);
                    ReimbursementAction.addReimbursement(newReimbursement, false);
                }
            }
            // The group is built from all split ids and saved, and the cache is reloaded before
            // the event so that listeners see the new group.
            BillGroupUtils.buildGroup(billGroup, billIdList);
            BillGroupUtils.saveGroup(billGroup);
            BillGroupUtils.reloadCache();
            // 发送账单变更
            EventBus.getDefault().post(new BillChangedEvent2());
            finish();
        } else {
            ToastUtils.showShort("至少拆分成两笔账单");
        }
    }

    /**
     * 返回
     */
    @OnClick(R.id.btn_back)
    void btnBack() {
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

}
