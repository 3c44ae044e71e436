/*
 * Adds a transfer out of the account given by the "assetId" extra (AssetInfoActivity's transfer
 * button): the target account, the amount (or the whole balance), a fee or discount that becomes
 * its own bill, the amount received in the target's currency, the date, the remark and, for VIP
 * users, attachments. Saving moves both balances and stores the Transfer, as TransferEditActivity
 * does for an edit.
 */
package com.welrovel.bill.activity.asset;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.file.BillFileItemAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.CategoryIconData;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.Transfer;
import com.welrovel.bill.dialog.CategoryChoiceDialog;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.dialog.CurrencyEditDialog;
import com.welrovel.bill.dialog.FileImportDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.event.TransferChangedEvent;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MediaFileUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;


public class TransferAddActivity extends BaseNotFullActivity {

    @BindView(R.id.type_number)
    EditText number;
    @BindView(R.id.asset_name)
    TextView assetName;
    @BindView(R.id.type_interest)
    EditText interest;
    @BindView(R.id.type_date)
    TextView typeDate;
    @BindView(R.id.type_remark)
    EditText typeRemark;
    @BindView(R.id.file_list)
    RecyclerView fileList;
    @BindView(R.id.add_file_tip)
    TextView addFileTip;
    @BindView(R.id.bill_category)
    RelativeLayout billCategory;
    @BindView(R.id.category_name)
    TextView categoryName;
    @BindView(R.id.currency_num_info)
    TextView currencyNumInfo;
    @BindView(R.id.currency_interest_info)
    TextView currencyInterestInfo;
    @BindView(R.id.asset_number)
    TextView assetNumber;
    @BindView(R.id.transfer_all)
    TextView transferAll;
    @BindView(R.id.to_num_info_layout)
    LinearLayout toNumInfoLayout;
    @BindView(R.id.to_num_info)
    TextView toNumInfo;

    /** The account the money leaves; fixed by the extra. */
    private Asset fromAsset;
    /** The receiving account, null until chosen. */
    private Asset toAsset;
    private long transferTime = System.currentTimeMillis();
    /** Amount received, in the receiving account's currency. */
    private double toCurrencyAmount;
    /** Fee (positive) or discount (negative) in the default currency, the cost of its bill. */
    private double currencyServiceCharge;
    private int parentCategoryId;
    private int childCategoryId;
    private BillFileItemAdapter fileAdapter;
    private OssStorageManager fileManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_add;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        long assetId = getIntent().getLongExtra("assetId", -1L);
        fromAsset = AssetRepository.findAssetById(assetId);
        if (fromAsset == null) {
            ToastUtils.showShort("账户不存在");
            finish();
            return;
        }
        fileManager = new OssStorageManager();
        fileList.setLayoutManager(new LinearLayoutManager(this));
        fileAdapter = new BillFileItemAdapter(new ArrayList<>());
        fileList.setAdapter(fileAdapter);
        assetNumber.setText(CurrencyAction.getSymbol(fromAsset.getCurrency()) + MoneyFormatUtils.formatMoney(fromAsset.getAssetNumber()));
        typeDate.setText(DateUtils.formatDateTime(this, transferTime));
        billCategory.setVisibility(View.GONE);
        currencyNumInfo.setVisibility(View.GONE);
        currencyInterestInfo.setVisibility(View.GONE);
        toNumInfoLayout.setVisibility(View.GONE);
        number.addTextChangedListener(new SimpleWatcher(this::updateCurrencyNumInfo));
        interest.addTextChangedListener(new SimpleWatcher(this::onInterestChanged));
        KeyboardUtils.showSoftInput(number);
    }

    /** Calls the given action after every text change. */
    private static class SimpleWatcher implements TextWatcher {
        private final Runnable action;

        SimpleWatcher(Runnable action) {
            this.action = action;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            action.run();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private double parse(EditText editText) {
        String text = editText.getText().toString();
        return !TextUtils.isEmpty(text) && MoneyFormatUtils.isNumeric(text) ? MoneyFormatUtils.parseDoubleSafe(text) : 0;
    }

    private boolean sameCurrency() {
        String from = fromAsset.getCurrency() == null ? "" : fromAsset.getCurrency();
        String to = toAsset == null || toAsset.getCurrency() == null ? "" : toAsset.getCurrency();
        return from.equals(to);
    }

    /** Units of the default currency per unit of the given one; an empty code is the default currency. */
    private static double rate(String currency) {
        return TextUtils.isEmpty(currency) ? 1 : CurrencyAction.getRate(currency);
    }

    /** The amount received follows the amount typed, converted when the currencies differ. */
    private void updateCurrencyNumInfo() {
        double amount = parse(number);
        toCurrencyAmount = amount;
        currencyNumInfo.setVisibility(View.GONE);
        toNumInfoLayout.setVisibility(View.GONE);
        if (toAsset == null || amount == 0 || sameCurrency()) {
            return;
        }
        toCurrencyAmount = MoneyFormatUtils.roundTo2Decimals(amount * rate(fromAsset.getCurrency()) / rate(toAsset.getCurrency()));
        showToCurrencyAmount();
    }

    private void showToCurrencyAmount() {
        String text = "≈" + CurrencyAction.getSymbol(toAsset.getCurrency()) + MoneyFormatUtils.formatMoney(toCurrencyAmount);
        currencyNumInfo.setVisibility(View.VISIBLE);
        currencyNumInfo.setText(text);
        toNumInfoLayout.setVisibility(View.VISIBLE);
        toNumInfo.setText(text);
    }

    /** A non-zero fee shows its category row; its sign picks the default category. */
    private void onInterestChanged() {
        double charge = parse(interest);
        currencyInterestInfo.setVisibility(View.GONE);
        currencyServiceCharge = charge;
        if (charge == 0) {
            billCategory.setVisibility(View.GONE);
            return;
        }
        if (parentCategoryId == 0 || (charge > 0) == (parentCategoryId == CategoryDefaults.INCOME_CATEGORY_ID)) {
            loadCategoryFromBill(charge < 0);
        }
        billCategory.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(fromAsset.getCurrency())) {
            currencyServiceCharge = MoneyFormatUtils.roundTo2Decimals(charge * CurrencyAction.getRate(fromAsset.getCurrency()));
            currencyInterestInfo.setVisibility(View.VISIBLE);
            currencyInterestInfo.setText("≈" + MoneyFormatUtils.getCurrencyCode() + MoneyFormatUtils.formatMoney(currencyServiceCharge));
        }
    }

    /** Same defaults as TransferEditActivity: the last fee bill's category, else 99, or 9/911 for a discount. */
    private void loadCategoryFromBill(boolean discount) {
        Bill template = TransferDao.getLastBillByCategory(discount);
        if (template == null) {
            parentCategoryId = discount ? CategoryDefaults.INCOME_CATEGORY_ID : CategoryDefaults.OTHER_CATEGORY_ID;
            childCategoryId = discount ? CategoryIconData.OTHER_INCOME_ID : 0;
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

    void typeDate() {
        KeyboardUtils.hideSoftInput(this);
        ChoiceDateDialog dialog = ChoiceDateDialog.newInstance(transferTime, false, true);
        dialog.setDateSelectListener((dateString, timestamp) -> {
            typeDate.setText(dateString);
            transferTime = timestamp;
        });
        dialog.show(getSupportFragmentManager(), "choiceDate");
    }

    void billCategory() {
        KeyboardUtils.hideSoftInput(this);
        boolean discount = parse(interest) < 0;
        CategoryChoiceDialog.newInstance(discount, !discount, false, MyApplication.getInstance().getAccountBook().getAccountBookId())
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

    void currencyNumInfo() {
        if (toAsset == null) {
            return;
        }
        CurrencyEditDialog.newInstance(toCurrencyAmount, 0, null, CurrencyAction.getSymbol(toAsset.getCurrency()), true)
                .setListener((numberValue, ignored) -> {
                    toCurrencyAmount = numberValue;
                    showToCurrencyAmount();
                })
                .show(getSupportFragmentManager(), "currencyEdit");
    }

    void currencyInterestInfo() {
        CurrencyEditDialog.newInstance(0, currencyServiceCharge, null, null, false)
                .setListener((ignored, interestValue) -> {
                    currencyServiceCharge = interestValue;
                    currencyInterestInfo.setText("≈" + MoneyFormatUtils.getCurrencyCode() + MoneyFormatUtils.formatMoney(currencyServiceCharge));
                })
                .show(getSupportFragmentManager(), "currencyEdit");
    }

    /** Fills in the whole balance of the source account. */
    void transferAll() {
        number.setText(MoneyFormatUtils.formatDecimal2(Math.max(fromAsset.getAssetNumber(), 0)));
        number.setSelection(number.getText().length());
    }

    void toNumInfoLayout() {
        currencyNumInfo();
    }

    void back() {
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    void choiceAssetLayout() {
        KeyboardUtils.hideSoftInput(this);
        new AssetSelectDialog().showForAssetGroup(this, toAsset != null ? toAsset.getAssetId() : 0, asset -> {
            if (asset == null || asset.getAssetId() == -1L) {
                toAsset = null;
                assetName.setText("未选择");
            } else {
                toAsset = asset;
                assetName.setText(asset.getAssetName());
            }
            updateCurrencyNumInfo();
        });
    }

    void fileLayout() {
        KeyboardUtils.hideSoftInput(this);
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            if (fileAdapter.getData().size() >= 5) {
                ToastUtils.showShort("一笔转账最多只支持上传5个附件");
            } else {
                FileImportDialog.newInstance(5 - fileAdapter.getData().size())
                        .show(getSupportFragmentManager(), "import_file");
            }
        } else {
            VipManager.showVipTip(this, "附件上传", "为每个账单、转账、还款等至多上传5个附件，永久保存");
        }
    }

    void complete() {
        KeyboardUtils.hideSoftInput(this);
        double amount = parse(number);
        if (amount <= 0) {
            ToastUtils.showShort("请输入有效的转账金额");
            return;
        }
        String chargeText = interest.getText().toString();
        if (!TextUtils.isEmpty(chargeText) && !MoneyFormatUtils.isNumeric(chargeText)) {
            ToastUtils.showShort("请输入有效的手续费");
            return;
        }
        if (toAsset == null) {
            ToastUtils.showShort("请选择转入账户");
            return;
        }
        if (toAsset.getAssetId() == fromAsset.getAssetId()) {
            ToastUtils.showShort("转入转出账户不能重复");
            return;
        }
        LoadingDialog loadingDialog = new LoadingDialog(this).build().setMessage("正在保存...");
        loadingDialog.show();
        double charge = parse(interest);
        String remark = typeRemark.getText().toString();
        AppExecutors.executeCached(() -> {
            saveTransfer(amount, charge, remark);
            AppExecutors.postToMain(() -> {
                loadingDialog.dismissDelayed();
                finish();
            });
        });
    }

    private void saveTransfer(double amount, double charge, String remark) {
        Asset outAsset = AssetRepository.findAssetById(fromAsset.getAssetId());
        Asset inAsset = AssetRepository.findAssetById(toAsset.getAssetId());
        AssetRepository.increaseAssetBalance(Math.abs(toCurrencyAmount), inAsset, "从" + outAsset.getAssetName() + "转入");
        AssetRepository.decreaseAssetBalance(Math.abs(amount), outAsset, "转出到" + inAsset.getAssetName());
        int billId = -1;
        if (charge != 0) {
            Bill bill = new Bill();
            bill.setTime(transferTime);
            bill.setRemark(outAsset.getAssetName() + (charge > 0 ? " 转账手续费" : " 转账优惠"));
            bill.setParentCategoryId(parentCategoryId);
            bill.setChildCategoryId(childCategoryId);
            bill.setCost(Math.abs(currencyServiceCharge));
            if (!TextUtils.isEmpty(outAsset.getCurrency())) {
                bill.setCurrencyInfo(CurrencyAction.getSymbol(outAsset.getCurrency()) + " " + Math.abs(charge));
                bill.setCurrencyAssetNumber(Math.abs(charge));
            }
            bill.setRecordTime(System.currentTimeMillis());
            bill.setBillType(1);
            bill.setAssetId(outAsset.getAssetId());
            bill.setBookId(outAsset.getAccountBookId());
            bill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            billId = BillDao.addBill(bill);
        }
        Transfer transfer = new Transfer();
        transfer.setFromAssetId(outAsset.getAssetId());
        transfer.setToAssetId(inAsset.getAssetId());
        transfer.setCost(amount);
        transfer.setToCost(toCurrencyAmount);
        transfer.setBillId(billId);
        transfer.setServiceCharge(charge);
        transfer.setTime(transferTime);
        transfer.setRemark(remark);
        long transferId = TransferDao.saveTransfer(transfer);
        for (BillFile file : fileAdapter.getData()) {
            String localPath = MediaFileUtils.importFile(file.getLocalPath());
            if (!TextUtils.isEmpty(localPath)) {
                file.setLocalPath(localPath);
                fileManager.bindFileToTransfer(file, transferId);
            }
        }
        EventBus.getDefault().post(new TransferChangedEvent());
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
