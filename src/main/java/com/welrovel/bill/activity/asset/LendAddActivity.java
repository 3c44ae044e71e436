/*
 * Adds more money lent (type 1) or borrowed (type 3) to the debt account given by "assetId", or
 * edits or deletes the record given by "lendId" (an int from the lists, a long from the widgets).
 * The money leaves or enters a funding account either directly or through a bill, as
 * AddBillActivity.saveLend does; an edit keeps the funding account and the bill choice and moves
 * the balances by the difference, as CollectionActivity does for collections.
 */
package com.welrovel.bill.activity.asset;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.file.BillFileItemAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.dialog.CategoryChoiceDialog;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CurrencyEditDialog;
import com.welrovel.bill.dialog.FileImportDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.event.LendChangeEvent;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.MediaFileUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;


public class LendAddActivity extends BaseNotFullActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.type_content)
    TextView content;
    @BindView(R.id.type_number)
    EditText number;
    @BindView(R.id.asset_name)
    TextView assetName;
    @BindView(R.id.choice_asset_layout)
    RelativeLayout choiceAssetLayout;
    @BindView(R.id.general_bill_layout)
    RelativeLayout generalBillLayout;
    @BindView(R.id.switch_add_bill)
    SwitchButton switchAddBill;
    @BindView(R.id.bill_category)
    RelativeLayout billCategory;
    @BindView(R.id.category_name)
    TextView categoryName;
    @BindView(R.id.out_date)
    TextView outDate;
    @BindView(R.id.in_date)
    TextView inDate;
    @BindView(R.id.remark)
    EditText typeRemark;
    @BindView(R.id.currency_num_info)
    TextView currencyNumInfo;
    @BindView(R.id.file_list)
    RecyclerView fileList;
    @BindView(R.id.add_file_tip)
    TextView addFileTip;
    @BindView(R.id.btn_delete)
    ImageView btnDelete;

    /** The debt account. */
    private Asset asset;
    /** The record being edited; null when adding. */
    private Lend lend;
    /** 1 lent out, 3 borrowed. */
    private int lendType;
    private Asset repaymentAsset;
    private long outTime = System.currentTimeMillis();
    private long inTime;
    private int parentCategoryId;
    private int childCategoryId;
    /** The amount in the funding account's currency, stored as the lend's fromCost. */
    private double convertedNumber;
    private BillFileItemAdapter fileAdapter;
    private OssStorageManager fileManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lend_add;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        long assetId = extras == null ? -1 : extras.getLong("assetId", -1);
        Object lendId = extras == null ? null : extras.get("lendId");
        if (lendId instanceof Number) {
            lend = LendDao.findLendByLendId(((Number) lendId).longValue());
        }
        if (lend != null) {
            assetId = lend.getAssetId();
        }
        asset = AssetRepository.findAssetById(assetId);
        if (asset == null) {
            ToastUtils.showShort("账户不存在");
            finish();
            return;
        }
        ButterKnife.bind(this);
        lendType = lend != null ? lend.getType() : asset.getAssetType() == 6 ? 1 : 3;
        initView();
    }

    private void initView() {
        boolean lendOut = lendType == 1;
        title.setText((lend == null ? "新增" : "编辑") + (lendOut ? "借出" : "借入"));
        content.setText(asset.getAssetName());
        applyThumbColor(switchAddBill);
        fileManager = new OssStorageManager();
        fileList.setLayoutManager(new LinearLayoutManager(this));
        fileAdapter = new BillFileItemAdapter(new ArrayList<>());
        fileList.setAdapter(fileAdapter);
        if (lend != null) {
            number.setText(MoneyFormatUtils.formatDecimal2(lend.getNumber()));
            typeRemark.setText(lend.getRemark());
            outTime = lend.getOutTime() == 0 ? outTime : lend.getOutTime();
            inTime = lend.getInTime();
            repaymentAsset = AssetRepository.findAssetById(lend.getRepaymentAssetId());
            convertedNumber = lend.getFromCost();
            // The funding account and the bill choice belong to the record as it was made.
            choiceAssetLayout.setVisibility(View.GONE);
            generalBillLayout.setVisibility(View.GONE);
            billCategory.setVisibility(View.GONE);
            btnDelete.setVisibility(View.VISIBLE);
            List<BillFile> files = BillFileAction.findByLendId(lend.getLendId());
            if (files != null && !files.isEmpty()) {
                fileAdapter.setList(files);
                addFileTip.setVisibility(View.GONE);
            }
        } else {
            btnDelete.setVisibility(View.GONE);
            billCategory.setVisibility(View.GONE);
            loadDefaultCategory();
            switchAddBill.setOnCheckedChangeListener((buttonView, isChecked) ->
                    billCategory.setVisibility(isChecked ? View.VISIBLE : View.GONE));
        }
        assetName.setText(repaymentAsset == null ? "不选择账户" : repaymentAsset.getAssetName());
        outDate.setText(TimeUtils.millis2String(outTime, "yyyy年MM月dd日"));
        inDate.setText(inTime == 0 ? "" : TimeUtils.millis2String(inTime, "yyyy年MM月dd日"));
        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCurrencyNumInfo();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        if (lend == null || lend.getFromCost() == 0) {
            updateCurrencyNumInfo();
        } else {
            showConverted();
        }
        number.setSelection(number.getText().length());
    }

    private double typedNumber() {
        String text = number.getText().toString();
        return !TextUtils.isEmpty(text) && MoneyFormatUtils.isNumeric(text) ? Math.abs(MoneyFormatUtils.parseDoubleSafe(text)) : 0;
    }

    private static double rate(String currency) {
        return TextUtils.isEmpty(currency) ? 1 : CurrencyAction.getRate(currency);
    }

    /** The amount is in the debt account's currency; the funding account may hold another. */
    private void updateCurrencyNumInfo() {
        convertedNumber = typedNumber();
        currencyNumInfo.setVisibility(View.GONE);
        if (repaymentAsset == null || convertedNumber == 0) {
            return;
        }
        String from = asset.getCurrency() == null ? "" : asset.getCurrency();
        String to = repaymentAsset.getCurrency() == null ? "" : repaymentAsset.getCurrency();
        if (from.equals(to)) {
            return;
        }
        convertedNumber = MoneyFormatUtils.roundTo2Decimals(convertedNumber * rate(from) / rate(to));
        showConverted();
    }

    private void showConverted() {
        if (repaymentAsset == null) {
            return;
        }
        currencyNumInfo.setVisibility(View.VISIBLE);
        currencyNumInfo.setText("≈" + CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + MoneyFormatUtils.formatMoney(convertedNumber));
    }

    private void loadDefaultCategory() {
        Bill template = LendDao.findBillByLendType(lendType);
        if (template == null) {
            parentCategoryId = lendType == 1 ? 2 : CategoryDefaults.INCOME_CATEGORY_ID;
            childCategoryId = lendType == 1 ? 203 : 907;
        } else {
            parentCategoryId = template.getParentCategoryId();
            childCategoryId = template.getChildCategoryId();
        }
        updateCategoryName();
    }

    private void updateCategoryName() {
        if (!ChildCategoryHelper.nameById.containsKey(childCategoryId)) {
            childCategoryId = 0;
            categoryName.setText(ParentCategoryActions.categoryNames.get(parentCategoryId));
        } else {
            categoryName.setText(MoneyFormatUtils.getCategoryName(parentCategoryId, childCategoryId)
                    + "-" + ChildCategoryHelper.nameById.get(childCategoryId));
        }
    }

    @OnClick(R.id.back)
    void back() {
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    @OnClick(R.id.choice_asset_layout)
    void choiceAssetLayout() {
        KeyboardUtils.hideSoftInput(this);
        new AssetSelectDialog().showWithEmptyAssetOption(this, selected -> {
            repaymentAsset = selected == null || selected.getAssetId() == -1L ? null : selected;
            assetName.setText(repaymentAsset == null ? "不选择账户" : repaymentAsset.getAssetName());
            updateCurrencyNumInfo();
        });
    }

    @OnClick(R.id.currency_num_info)
    void currencyNumInfo() {
        if (repaymentAsset == null) {
            return;
        }
        CurrencyEditDialog.newInstance(convertedNumber, 0, null, CurrencyAction.getSymbol(repaymentAsset.getCurrency()), true)
                .setListener((value, ignored) -> {
                    convertedNumber = value;
                    showConverted();
                })
                .show(getSupportFragmentManager(), "currencyEdit");
    }

    @OnClick(R.id.bill_category)
    void billCategory() {
        KeyboardUtils.hideSoftInput(this);
        boolean income = lendType == 3;
        CategoryChoiceDialog.newInstance(income, !income, false, MyApplication.getInstance().getAccountBook().getAccountBookId())
                .setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
                    @Override
                    public void onChildCategorySelected(int parentId, int childId) {
                        parentCategoryId = parentId;
                        childCategoryId = childId;
                        updateCategoryName();
                    }

                    @Override
                    public void onParentCategorySelected(int categoryId) {
                        parentCategoryId = categoryId;
                        childCategoryId = 0;
                        updateCategoryName();
                    }
                })
                .show(getSupportFragmentManager(), "category_choice");
    }

    @OnClick(R.id.out_date_layout)
    void outDateLayout() {
        KeyboardUtils.hideSoftInput(this);
        ChoiceDateDialog.newInstance(outTime, false, true)
                .setDateSelectListener((day, time) -> {
                    if (time != 0) {
                        outTime = time;
                        outDate.setText(TimeUtils.millis2String(outTime, "yyyy年MM月dd日"));
                    }
                })
                .show(getSupportFragmentManager(), "outDate");
    }

    @OnClick(R.id.in_date_layout)
    void inDateLayout() {
        KeyboardUtils.hideSoftInput(this);
        ChoiceDateDialog.newInstance(inTime == 0 ? System.currentTimeMillis() : inTime, false, false)
                .setDateSelectListener((day, time) -> {
                    inTime = time;
                    inDate.setText(time == 0 ? "" : TimeUtils.millis2String(time, "yyyy年MM月dd日"));
                })
                .show(getSupportFragmentManager(), "inDate");
    }

    @OnClick(R.id.file_layout)
    void fileLayout() {
        KeyboardUtils.hideSoftInput(this);
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            VipManager.showVipTip(this, "附件上传", "为每个账单、转账、还款等至多上传5个附件，永久保存");
        } else if (fileAdapter.getData().size() >= 5) {
            ToastUtils.showShort("最多只支持上传5个附件");
        } else {
            FileImportDialog.newInstance(5 - fileAdapter.getData().size()).show(getSupportFragmentManager(), "import_file");
        }
    }

    /** Moves the debt account by amount: lent money raises it, borrowed money lowers it. */
    private void moveDebt(double amount, String remark) {
        if (lendType == 1) {
            AssetRepository.increaseAssetBalance(amount, asset, remark);
        } else {
            AssetRepository.decreaseAssetBalance(amount, asset, remark);
        }
    }

    /** Moves the funding account the other way. */
    private void moveFunding(Asset funding, double amount, String remark) {
        if (lendType == 1) {
            AssetRepository.decreaseAssetBalance(amount, funding, remark);
        } else {
            AssetRepository.increaseAssetBalance(amount, funding, remark);
        }
    }

    @OnClick(R.id.complete)
    void complete() {
        KeyboardUtils.hideSoftInput(this);
        double amount = typedNumber();
        if (amount <= 0) {
            ToastUtils.showShort("请输入有效金额");
            return;
        }
        String remark = typeRemark.getText().toString();
        if (lend == null) {
            int billId = -1;
            if (switchAddBill.isChecked()) {
                billId = addLendBill(amount, remark);
            } else if (repaymentAsset != null) {
                moveFunding(repaymentAsset, Math.abs(convertedNumber), (lendType == 1 ? "资金借出-" : "资金借入-") + asset.getAssetName());
            }
            lend = new Lend();
            lend.setAssetId(asset.getAssetId());
            lend.setType(lendType);
            lend.setBillId(billId);
            lend.setNumber(amount);
            lend.setFromCost(convertedNumber);
            lend.setOutTime(outTime);
            lend.setInTime(inTime);
            lend.setRemark(remark);
            if (repaymentAsset != null) {
                lend.setRepaymentAssetId(repaymentAsset.getAssetId());
            }
            moveDebt(amount, lendType == 1 ? "追加借出" : "追加借入");
            LendDao.saveNewLend(lend);
        } else {
            double oldNumber = lend.getNumber();
            double oldFromCost = lend.getFromCost() == 0 ? oldNumber : lend.getFromCost();
            Bill bill = BillDao.findBillByBillId(lend.getBillId());
            if (bill != null) {
                bill.setCost(Math.abs(convertedNumber * rate(repaymentAsset == null ? null : repaymentAsset.getCurrency())));
                if (repaymentAsset != null && !TextUtils.isEmpty(repaymentAsset.getCurrency())) {
                    bill.setCurrencyInfo(CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + " " + convertedNumber);
                    bill.setCurrencyAssetNumber(convertedNumber);
                }
                bill.setTime(outTime);
                BillDao.saveBill(bill);
            } else if (repaymentAsset != null) {
                moveFunding(repaymentAsset, MoneyFormatUtils.roundTo2Decimals(Math.abs(convertedNumber) - oldFromCost),
                        "编辑借贷金额-" + asset.getAssetName());
            }
            moveDebt(MoneyFormatUtils.roundTo2Decimals(amount - oldNumber), "编辑借贷金额");
            lend.setNumber(amount);
            lend.setFromCost(convertedNumber);
            lend.setOutTime(outTime);
            lend.setInTime(inTime);
            lend.setRemark(remark);
            LendDao.saveLendUpdate(lend);
        }
        for (BillFile file : fileAdapter.getData()) {
            if (file.getFileId() == 0) {
                String localPath = MediaFileUtils.importFile(file.getLocalPath());
                if (!TextUtils.isEmpty(localPath)) {
                    file.setLocalPath(localPath);
                    fileManager.bindFileToLend(file, lend.getLendId());
                }
            }
        }
        EventBus.getDefault().post(new LendChangeEvent());
        finish();
    }

    /** The bill that records the money movement, as AddBillActivity.createLendBill builds it. */
    private int addLendBill(double amount, String remark) {
        Bill bill = new Bill();
        bill.setTime(outTime);
        double cost = repaymentAsset == null ? amount : Math.abs(convertedNumber * rate(repaymentAsset.getCurrency()));
        bill.setCost(MoneyFormatUtils.roundTo2Decimals(cost));
        if (repaymentAsset != null && !TextUtils.isEmpty(repaymentAsset.getCurrency())) {
            bill.setCurrencyInfo(CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + " " + convertedNumber);
            bill.setCurrencyAssetNumber(convertedNumber);
        }
        bill.setRemark((lendType == 1 ? "借出 " : "借入 ") + asset.getAssetName() + " " + remark);
        bill.setParentCategoryId(parentCategoryId);
        bill.setChildCategoryId(childCategoryId);
        bill.setRecordTime(System.currentTimeMillis());
        bill.setBillType(1);
        if (repaymentAsset != null) {
            bill.setAssetId(repaymentAsset.getAssetId());
            bill.setBookId(repaymentAsset.getAccountBookId());
        } else {
            bill.setBookId(AccountBookRepository.getDefaultAccountBook().getAccountBookId());
        }
        bill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        return BillDao.addBill(bill);
    }

    @OnClick(R.id.btn_delete)
    void delete() {
        KeyboardUtils.hideSoftInput(this);
        CommonDialog.newInstance("删除记录", "确定要删除这条借贷记录吗？", getString(R.string.delete), getString(R.string.cancel))
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        deleteLend();
                    }

                    @Override
                    public void cancel() {
                    }
                }).show(getSupportFragmentManager(), "delete");
    }

    /** Undoes the record: its bill, or the funding account's movement, then the debt account. */
    private void deleteLend() {
        Bill bill = BillDao.findBillByBillId(lend.getBillId());
        if (bill != null) {
            BillDao.deleteBill2(bill);
        } else if (repaymentAsset != null) {
            double fromCost = lend.getFromCost() == 0 ? lend.getNumber() : lend.getFromCost();
            moveFunding(repaymentAsset, -Math.abs(fromCost), "删除借贷记录-" + asset.getAssetName());
        }
        if (LendDao.deleteLend2(lend) > 0) {
            moveDebt(-lend.getNumber(), "删除借贷记录");
        }
        EventBus.getDefault().post(new LendChangeEvent());
        finish();
    }

    private void addFile(String path) {
        fileAdapter.addData(fileManager.createBillFileFromPath(path));
        addFileTip.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        PickedFiles.onResult(this, requestCode, data, this::addFile);
    }
}
