package com.welrovel.bill.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.asset.AssetInfoActivity;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.activity.instalment.InstalmentInfoActivity;
import com.welrovel.bill.activity.refund.AddRefundActivity;
import com.welrovel.bill.activity.statistics.CategoryStatisticsActivity;
import com.welrovel.bill.activity.statistics.TagStatisticsActivity;
import com.welrovel.bill.adapter.BillInfoTagAdapter;
import com.welrovel.bill.adapter.file.BillFileSimpleAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.RefundRepository;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.action.UserInfoActions;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.Instalment;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.database.entity.Reimbursement;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.CurrencyReimbursementDialog;
import com.welrovel.bill.dialog.ReimbursementDialog;
import com.welrovel.bill.dialog.ReimbursementInfoDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.event.BillChangedEvent3;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.RoundImage.RoundedImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * One bill in full ("billId" extra, "userId" for bills of shared books): category, amount, dates,
 * account, book, address, remark, tags, attachments, reimbursement, refund, instalment, discount,
 * the group it belongs to, and the not-into-total/budget switches, which save at once. From here
 * the bill is edited, refunded, reimbursed or deleted.
 */
public class BillInfoActivity extends BaseToolBarActivity {

    ImageView icon;
    TextView category;
    TextView cost;
    TextView billDate;
    TextView billAddAddress;
    TextView billAddAddressTotal;
    TextView billAddTime;
    TextView billAddType;
    TextView remark;
    TextView billAsset;
    TextView reimbursementAssetName;
    TextView billReimbursement;
    TextView moreInfo;
    TextView billRefund;
    RelativeLayout addressLayout;
    RelativeLayout assetLayout;
    RelativeLayout reimbursementAssetLayout;
    RelativeLayout reimbursementLayout;
    RelativeLayout refundLayout;
    RelativeLayout remarkLayout;
    RelativeLayout billInDateLayout;
    RelativeLayout billInstalmentLayout;
    RelativeLayout relatedBill;
    RecyclerView tagList;
    RecyclerView fileList;
    TextView reimbursementView;
    TextView addTagTip;
    TextView addFileTip;
    TextView reimbursementBillBtn;
    TextView billInDate;
    TextView billInstalment;
    RoundedImageView fromUserPhoto;
    TextView fromUser;
    RelativeLayout fromUserLayout;
    TextView editBillBtn;
    TextView refundBillBtn;
    RelativeLayout fileLayout;
    RelativeLayout tagLayout;
    TextView notIntoBudget;
    TextView notIntoTotal;
    TextView billDiscount;
    RelativeLayout discountLayout;
    LinearLayout secondLayout;
    RelativeLayout currencyInfoLayout;
    TextView currencyInfo;
    ImageView assetIcon;
    ImageView reimbursementIcon;
    SwitchButton switchNotIntoTotal;
    SwitchButton switchNotIntoBudget;
    TextView billAccountBook;
    RelativeLayout accountBookLayout;
    RelativeLayout notIntoTotalLayout;
    RelativeLayout notIntoBudgetLayout;
    LinearLayout bottomLayout;

    private long billId;

    private int userId;

    private Bill bill;

    private Instalment instalment;

    private BillGroup billGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_info;
    }

    @Override
    protected String getTitleText() {
        return "账单详情";
    }

    @Override
    protected int getRightIconRes() {
        return R.mipmap.ic_more;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billId = getIntent().getLongExtra("billId", -1);
        userId = getIntent().getIntExtra("userId", MyApplication.getInstance().getCurrentUser().getId());
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        applyThumbColor(switchNotIntoTotal);
        applyThumbColor(switchNotIntoBudget);
        switchNotIntoTotal.setOnCheckedChangeListener((v, checked) -> {
            bill.setNotIntoTotal(checked);
            saveConfig();
        });
        switchNotIntoBudget.setOnCheckedChangeListener((v, checked) -> {
            bill.setNotIntoBudget(checked);
            saveConfig();
        });
        secondLayout.setVisibility(SettingAction.isAlwaysShowSecondLayout() ? View.VISIBLE : View.GONE);
        moreInfo.setOnClickListener(v -> secondLayout.setVisibility(secondLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        tagList.setLayoutManager(new FlexboxLayoutManager(this));
        fileList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /** Shown again on each return, after a refund, split or reimbursement screen changed the bill. */
    @Override
    public void onResume() {
        super.onResume();
        loadBill();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillChangedEvent3 event) {
        loadBill();
    }

    private void loadBill() {
        bill = BillDao.findBillByBillId(userId, billId);
        if (bill == null) {
            ToastUtils.showShort("账单不存在或已被删除");
            finish();
            return;
        }
        showCategory();
        boolean income = bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID;
        cost.setText((income ? "+" : "-") + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost())));
        cost.setTextColor(SkinCompatResources.getColor(this, income ? R.color.moneyIncome : R.color.moneyPay));
        billAddType.setText(income ? "收入" : "支出");
        billDate.setText(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd HH:mm"));
        billAddTime.setText(bill.getRecordTime() == 0 ? "" : TimeUtils.millis2String(bill.getRecordTime(), "yyyy-MM-dd HH:mm"));
        showOptional(currencyInfoLayout, currencyInfo, bill.getShowCurrencyInfo());
        showOptional(remarkLayout, remark, bill.getRemark());
        if (TextUtils.isEmpty(bill.getPoiAddress()) && TextUtils.isEmpty(bill.getTotalAddress())) {
            addressLayout.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            billAddAddress.setText(bill.getPoiAddress());
            billAddAddressTotal.setText(bill.getTotalAddress());
        }
        Asset asset = bill.getAssetId() > 0 ? AssetRepository.findAssetById(bill.getAssetId()) : null;
        if (asset == null) {
            assetLayout.setVisibility(View.GONE);
        } else {
            assetLayout.setVisibility(View.VISIBLE);
            billAsset.setText(asset.getAssetName());
            ImageUtils.setIconImageForVip(this, assetIcon, asset.getCurrentIcon());
        }
        AccountBook accountBook = AccountBookRepository.getAccountBookById(bill.getBookId());
        billAccountBook.setText(accountBook == null ? "" : accountBook.getBookName());
        if (bill.getInAssetTime() == 0) {
            billInDateLayout.setVisibility(View.GONE);
        } else {
            billInDateLayout.setVisibility(View.VISIBLE);
            billInDate.setText(TimeUtils.millis2String(bill.getInAssetTime(), "yyyy-MM-dd"));
        }
        double discount = bill.getCurrencyDiscountNumber() != 0 ? bill.getCurrencyDiscountNumber() : bill.getDiscountNumber();
        showOptional(discountLayout, billDiscount, discount == 0 ? null : MoneyFormatUtils.formatMoney(discount));
        double refund = RefundRepository.getRefundAmount(bill);
        showOptional(refundLayout, billRefund, refund == 0 ? null : MoneyFormatUtils.formatMoney(refund));
        showReimbursement();
        instalment = LitePal.where("billId = ?", String.valueOf(bill.getBillId())).findFirst(Instalment.class);
        showOptional(billInstalmentLayout, billInstalment, instalment == null ? null : "分" + instalment.getPeriods() + "期");
        billGroup = BillGroupUtils.getGroupByBillId(bill.getBillId());
        relatedBill.setVisibility(billGroup == null ? View.GONE : View.VISIBLE);
        int currentUserId = MyApplication.getInstance().getCurrentUser().getId();
        if (bill.getFromUserId() != 0 && bill.getFromUserId() != currentUserId) {
            fromUserLayout.setVisibility(View.VISIBLE);
            fromUser.setText(UserInfoActions.getUserName(bill.getFromUserId()));
        } else {
            fromUserLayout.setVisibility(View.GONE);
        }
        showTags();
        showFiles();
        switchNotIntoTotal.setCheckedImmediatelyNoEvent(bill.isNotIntoTotal());
        switchNotIntoBudget.setCheckedImmediatelyNoEvent(bill.isNotIntoBudget());
        // Refunds apply to spending only.
        refundBillBtn.setVisibility(income ? View.GONE : View.VISIBLE);
    }

    private static void showOptional(View layout, TextView text, String value) {
        if (TextUtils.isEmpty(value)) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            text.setText(value);
        }
    }

    private void showCategory() {
        ParentCategory parentCategory = ParentCategoryActions.findCategoryById(bill.getParentCategoryId());
        ChildCategory childCategory = ChildCategoryHelper.findByCategoryId(bill.getChildCategoryId());
        if (parentCategory != null && childCategory != null) {
            category.setText(parentCategory.getCategoryName() + "-" + childCategory.getCategoryName());
            ImageUtils.setIconImageForVip(this, icon, childCategory.getIconUrl());
        } else if (parentCategory != null) {
            category.setText(parentCategory.getCategoryName());
            ImageUtils.setIconImageForVip(this, icon, parentCategory.getIconUrl());
        }
    }

    private void showReimbursement() {
        Reimbursement reimbursement = bill.isReimbursement() ? ReimbursementAction.getByBillId(bill.getBillId()) : null;
        if (reimbursement == null) {
            reimbursementLayout.setVisibility(View.GONE);
            reimbursementAssetLayout.setVisibility(View.GONE);
            reimbursementBillBtn.setVisibility(View.GONE);
            return;
        }
        reimbursementLayout.setVisibility(View.VISIBLE);
        reimbursementView.setText(bill.isReimbursementEnd() ? "已报销" : "待报销");
        billReimbursement.setText(MoneyFormatUtils.formatMoney(reimbursement.getReimbursementNum()));
        Asset reimbursementAsset = AssetRepository.findAssetById(reimbursement.getAssetId());
        if (reimbursementAsset == null) {
            reimbursementAssetLayout.setVisibility(View.GONE);
        } else {
            reimbursementAssetLayout.setVisibility(View.VISIBLE);
            reimbursementAssetName.setText(reimbursementAsset.getAssetName());
            ImageUtils.setIconImageForVip(this, reimbursementIcon, reimbursementAsset.getCurrentIcon());
        }
        reimbursementBillBtn.setVisibility(bill.isReimbursementEnd() ? View.GONE : View.VISIBLE);
    }

    private void showTags() {
        List<Tag> tags = new ArrayList<>();
        if (bill.getTags() != null) {
            for (Long tagId : bill.getTags()) {
                Tag tag = TagRepository.findTagById(tagId);
                if (tag != null) {
                    tags.add(tag);
                }
            }
        }
        BillInfoTagAdapter tagAdapter = new BillInfoTagAdapter(tags);
        tagAdapter.setListener(tag -> {
            Bundle bundle = new Bundle();
            bundle.putLong("tagId", tag.getTagId());
            ActivityLauncher.startActivityWithExtras(this, TagStatisticsActivity.class, bundle);
        });
        tagList.setAdapter(tagAdapter);
        addTagTip.setVisibility(tags.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showFiles() {
        List<BillFile> files = BillFileAction.findByBillId(bill.getBillId());
        fileList.setAdapter(new BillFileSimpleAdapter(files));
        addFileTip.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void saveConfig() {
        BillDao.saveBill(bill, false);
        EventBus.getDefault().post(new BillChangedEvent3());
    }

    void editBill() {
        Bundle bundle = new Bundle();
        bundle.putLong("billId", billId);
        bundle.putInt("userId", userId);
        ActivityLauncher.startActivityWithExtras(this, AddBillActivity.class, bundle);
    }

    void editBillLayout() {
        editBill();
    }

    void billDateLayout() {
        editBill();
    }

    void billInDateLayout() {
        editBill();
    }

    void discountLayout() {
        editBill();
    }

    void accountBookLayout() {
        editBill();
    }

    void fileLayout() {
        editBill();
    }

    void tagLayout() {
        editBill();
    }

    void remarkLayout() {
        ClipboardUtils.copyText(bill.getRemark());
        ToastUtils.showShort("已复制备注");
    }

    void addressLayout() {
        ClipboardUtils.copyText(TextUtils.isEmpty(bill.getTotalAddress()) ? bill.getPoiAddress() : bill.getTotalAddress());
        ToastUtils.showShort("已复制地址");
    }

    void assetLayout() {
        toAssetInfo();
    }

    void toAssetInfo() {
        if (bill.getAssetId() <= 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("assetId", bill.getAssetId());
        ActivityLauncher.startActivityWithExtras(this, AssetInfoActivity.class, bundle);
    }

    void toCategoryStatistics() {
        Bundle bundle = new Bundle();
        bundle.putInt("parentId", bill.getParentCategoryId());
        bundle.putInt("childId", bill.getChildCategoryId());
        ActivityLauncher.startActivityWithExtras(this, CategoryStatisticsActivity.class, bundle);
    }

    void billInstalmentLayout() {
        Bundle bundle = new Bundle();
        bundle.putLong("instalmentId", instalment.getInstalmentId());
        bundle.putLong("assetId", instalment.getAssetId());
        ActivityLauncher.startActivityWithExtras(this, InstalmentInfoActivity.class, bundle);
    }

    void relatedBill() {
        Bundle bundle = new Bundle();
        bundle.putLong("billGroupId", billGroup.getBillGroupId());
        ActivityLauncher.startActivityWithExtras(this, BillGroupActivity.class, bundle);
    }

    void refundBillBtn() {
        Bundle bundle = new Bundle();
        bundle.putLong("billId", bill.getBillId());
        ActivityLauncher.startActivityWithExtras(this, AddRefundActivity.class, bundle);
    }

    /**
     * Lists the reimbursement payments received for the bill.
     */
    void reimbursementAssetLayout() {
        Reimbursement reimbursement = ReimbursementAction.getByBillId(bill.getBillId());
        if (reimbursement == null) {
            return;
        }
        StringBuilder list = new StringBuilder();
        if (reimbursement.getReimbursementNumbers() != null) {
            for (String entry : reimbursement.getReimbursementNumbers()) {
                list.append(entry).append("\n");
            }
        }
        ReimbursementInfoDialog.newInstance("已报销 " + MoneyFormatUtils.formatMoney(reimbursement.getReimbursementNum()), list.toString().trim())
                .show(getSupportFragmentManager(), "reimbursement_info");
    }

    /**
     * Records a reimbursement payment: the receiving account is picked first, then the amount,
     * as on the swipe menu of the bill lists.
     */
    void reimbursementBillBtn() {
        new AssetSelectDialog().showWithTitle("报销到账账户", this, -1L, this::showReimbursementDialog);
    }

    private void showReimbursementDialog(Asset asset) {
        Reimbursement reimbursement = ReimbursementAction.getByBillId(bill.getBillId());
        if (reimbursement == null) {
            return;
        }
        if (TextUtils.isEmpty(asset.getCurrency())) {
            double diff = Math.max(0, Math.abs(bill.getCost()) - reimbursement.getReimbursementNum());
            ReimbursementDialog.newInstance(diff, "", System.currentTimeMillis())
                    .setListener((number, remarkText, isEnd, time) -> saveReimbursement(reimbursement, asset, number, number, remarkText, isEnd, time))
                    .show(getSupportFragmentManager(), "reimbursement");
        } else {
            CurrencyReimbursementDialog.newInstance(asset.getCurrency(), SettingAction.getCurrencyCode())
                    .setListener((costNumber, assetNumber, remarkText, isEnd, time) ->
                            saveReimbursement(reimbursement, asset, assetNumber, costNumber, remarkText, isEnd, time))
                    .show(getSupportFragmentManager(), "reimbursement");
        }
    }

    private void saveReimbursement(Reimbursement reimbursement, Asset asset, double number, double reimbursementNumber,
                                   String remarkText, boolean isEnd, long time) {
        if (isEnd) {
            reimbursement.setEnd(true);
        }
        reimbursement.addReimbursementNum(reimbursementNumber);
        reimbursement.addReimbursementNumber(asset.getAssetId(), number, time, remarkText, reimbursementNumber);
        ReimbursementAction.saveAndSync(reimbursement);
        AssetRepository.increaseAssetBalance(number, asset, "金额报销到账：" + BillDao.getBillRemark(bill));
        if (isEnd) {
            bill.setReimbursementEnd(true);
            BillDao.saveBill(bill, true);
        }
        EventBus.getDefault().post(new BillChangedEvent3());
    }

    void rightIcon() {
        CommonListDialog.newInstance(Arrays.asList("编辑账单", "删除账单", "拆分账单"))
                .setListener(position -> {
                    if (position == 0) {
                        editBill();
                    } else if (position == 1) {
                        confirmDelete();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putLong("billId", billId);
                        ActivityLauncher.startActivityWithExtras(this, BillSplitActivity.class, bundle);
                    }
                }).show(getSupportFragmentManager(), "more");
    }

    private void confirmDelete() {
        CommonDialog.newInstance("删除账单", "确定删除这笔账单吗？", getString(R.string.confirm), getString(R.string.cancel))
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        BillDao.deleteBill2(bill);
                        finish();
                    }

                    @Override
                    public void cancel() {
                    }
                }).show(getSupportFragmentManager(), "delete");
    }
}
