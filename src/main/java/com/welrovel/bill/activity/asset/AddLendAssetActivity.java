/*
 * Creates or edits a debt account: type 6 is money lent out (a receivable, positive balance),
 * types 7 and 8 money borrowed (a payable, negative balance). A new account comes with an
 * AssetTypeInfo extra, an edit with "assetId". A new account may open with a first lend record
 * (amount, lend date, due date), moving the money from or into a funding account, directly or
 * through a bill, as AddBillActivity.saveLend does. An edit changes the name, icons, group, books
 * and the balance, offering a balance-adjust bill as AddCreditCardActivity does.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.dialog.AccountBookListChoiceDialog;
import com.welrovel.bill.dialog.CategoryChoiceDialog;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CurrencyEditDialog;
import com.welrovel.bill.dialog.FileImportDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetGroupDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetIconDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.dialog.bottomDialog.CategoryIconDialog;
import com.welrovel.bill.dialog.bottomDialog.IconChoiceDialog2;
import com.welrovel.bill.entity.AssetTypeInfo;
import com.welrovel.bill.event.LendChangeEvent;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MediaFileUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddLendAssetActivity extends BaseNotFullActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.type_content)
    EditText typeContent;
    @BindView(R.id.type_number)
    EditText typeNumber;
    @BindView(R.id.remark)
    EditText typeRemark;
    @BindView(R.id.switch_add_total)
    SwitchButton switchAddTotal;
    @BindView(R.id.switch_add_bill)
    SwitchButton switchAddBill;
    @BindView(R.id.out_account_date)
    TextView outAccountDate;
    @BindView(R.id.in_account_date)
    TextView inAccountDate;
    @BindView(R.id.content_title)
    TextView contentTitle;
    @BindView(R.id.type_title)
    TextView typeTitle;
    @BindView(R.id.remark_title)
    TextView remarkTitle;
    @BindView(R.id.file_title)
    TextView fileTitle;
    @BindView(R.id.out_account_date_title)
    TextView outAccountDateTitle;
    @BindView(R.id.in_account_date_title)
    TextView inAccountDateTitle;
    @BindView(R.id.asset_title)
    TextView assetTitle;
    @BindView(R.id.add_bill_title)
    TextView addBillTitle;
    @BindView(R.id.asset_name)
    TextView assetName;
    @BindView(R.id.remark_layout)
    RelativeLayout remarkLayout;
    @BindView(R.id.out_day_layout)
    RelativeLayout outDayLayout;
    @BindView(R.id.in_day_layout)
    RelativeLayout inDayLayout;
    @BindView(R.id.choice_asset_layout)
    RelativeLayout choiceAssetLayout;
    @BindView(R.id.add_bill_layout)
    RelativeLayout addBillLayout;
    @BindView(R.id.number_layout)
    RelativeLayout numberLayout;
    @BindView(R.id.asset_icon)
    ImageView assetIcon;
    @BindView(R.id.show_book)
    TextView showBook;
    @BindView(R.id.bill_category)
    RelativeLayout billCategory;
    @BindView(R.id.category_name)
    TextView categoryName;
    @BindView(R.id.file_list)
    RecyclerView fileList;
    @BindView(R.id.add_file_tip)
    TextView addFileTip;
    @BindView(R.id.file_layout)
    RelativeLayout fileLayout;
    @BindView(R.id.bill_currency_cost_layout)
    RelativeLayout billCurrencyCostLayout;
    @BindView(R.id.currency_num_info)
    TextView currencyNumInfo;
    @BindView(R.id.bill_currency_asset_num)
    TextView billCurrencyAssetNum;
    @BindView(R.id.bill_currency_cost)
    TextView billCurrencyCost;
    @BindView(R.id.asset_num_title)
    TextView assetNumTitle;
    @BindView(R.id.asset_number_layout)
    RelativeLayout assetNumberLayout;
    @BindView(R.id.type_asset_number)
    EditText typeAssetNumber;
    @BindView(R.id.group_name)
    TextView groupName;
    @BindView(R.id.icon_night)
    ImageView iconNight;
    @BindView(R.id.date_layout)
    LinearLayout dateLayout;
    @BindView(R.id.bill_info_layout)
    LinearLayout billInfoLayout;

    /** Null while creating. */
    private Asset asset;
    private AssetTypeInfo assetTypeInfo;
    private String nightIconUrl;
    /** Books the account shows in; empty means all books. */
    private List<AccountBook> accountBooks = new ArrayList<>();
    /** True for money lent out (type 6), false for money borrowed. */
    private boolean lendOut;
    /** The account the first amount leaves or enters; null for none. */
    private Asset repaymentAsset;
    private long outTime = System.currentTimeMillis();
    private long inTime;
    private int parentCategoryId;
    private int childCategoryId;
    /** The first amount in the funding account's currency. */
    private double convertedNumber;
    /** The bill's cost in the default currency. */
    private double currencyCost;
    private BillFileItemAdapter fileAdapter;
    private OssStorageManager fileManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_lend_asset;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        long assetId = extras == null ? -1 : extras.getLong("assetId", -1);
        if (assetId != -1) {
            asset = AssetRepository.findAssetById(assetId);
        }
        if (asset != null) {
            assetTypeInfo = new AssetTypeInfo(asset.getAssetName(), asset.getCurrentIcon(), asset.getAssetType());
        } else if (extras != null) {
            assetTypeInfo = extras.getParcelable(AssetTypeInfo.class.getSimpleName());
        }
        if (assetTypeInfo == null) {
            ToastUtils.showShort("无效的账户");
            finish();
            return;
        }
        ButterKnife.bind(this);
        lendOut = assetTypeInfo.getType() == 6;
        bindData();
    }

    private void bindData() {
        String kind = lendOut ? "借出" : "借入";
        title.setText((asset == null ? "新增" : "编辑") + (lendOut ? "应收款/借出" : "应付款/借入") + "账户");
        contentTitle.setText(lendOut ? "借给谁" : "向谁借");
        typeTitle.setText(kind + "金额");
        remarkTitle.setText("备注");
        fileTitle.setText("附件");
        outAccountDateTitle.setText(kind + "日期");
        inAccountDateTitle.setText(lendOut ? "收款日期" : "还款日期");
        assetTitle.setText(lendOut ? "借出账户" : "借入账户");
        addBillTitle.setText("记入收支");
        assetNumTitle.setText(lendOut ? "应收金额" : "应付金额");
        ImageUtils.setIconImageForVip(this, assetIcon, assetTypeInfo.getIcon());
        ImageUtils.setSimpleIconImageForVip(this, iconNight, assetTypeInfo.getIcon());
        applyThumbColor(switchAddTotal);
        applyThumbColor(switchAddBill);
        if (asset != null) {
            typeContent.setText(asset.getAssetName());
            typeRemark.setText(asset.getRemark());
            switchAddTotal.setChecked(asset.isIntoTotalAsset());
            groupName.setText(asset.getGroupName());
            typeAssetNumber.setText(MoneyFormatUtils.formatDecimal2(Math.abs(asset.getAssetNumber())));
            nightIconUrl = asset.getIconUrlNight();
            ImageUtils.setIconImageForVip(this, assetIcon, asset.getAssetIcon());
            ImageUtils.setSimpleIconImageForVip(this, iconNight, TextUtils.isEmpty(nightIconUrl) ? asset.getAssetIcon() : nightIconUrl);
            for (Long bookId : asset.getShowBook()) {
                AccountBook book = AccountBookRepository.getAccountBookById(bookId);
                if (book != null) {
                    accountBooks.add(book);
                }
            }
            // The balance is edited directly; the first-lend rows belong to a new account only.
            numberLayout.setVisibility(View.GONE);
            dateLayout.setVisibility(View.GONE);
            billInfoLayout.setVisibility(View.GONE);
            fileTitle.setVisibility(View.GONE);
            fileLayout.setVisibility(View.GONE);
            fileList.setVisibility(View.GONE);
        } else {
            switchAddTotal.setChecked(true);
            groupName.setText(lendOut ? "应收款/借出" : "应付款/借入");
            assetNumberLayout.setVisibility(View.GONE);
            outAccountDate.setText(TimeUtils.millis2String(outTime, "yyyy年MM月dd日"));
            fileManager = new OssStorageManager();
            fileList.setLayoutManager(new LinearLayoutManager(this));
            fileAdapter = new BillFileItemAdapter(new ArrayList<>());
            fileList.setAdapter(fileAdapter);
            loadDefaultCategory();
            billCategory.setVisibility(View.GONE);
            switchAddBill.setOnCheckedChangeListener((buttonView, isChecked) -> {
                billCategory.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                updateCurrency();
            });
            typeNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateCurrency();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            updateCurrency();
        }
        showBook.setText(accountBooks.isEmpty() ? "全部账本" : accountBooks.size() + "个账本");
        typeContent.setSelection(typeContent.getText().length());
    }

    private double typedNumber() {
        String text = typeNumber.getText().toString();
        return !TextUtils.isEmpty(text) && MoneyFormatUtils.isNumeric(text) ? Math.abs(MoneyFormatUtils.parseDoubleSafe(text)) : 0;
    }

    /**
     * The first amount is typed in the default currency; a funding account of another currency
     * gets it converted, and a bill records both.
     */
    private void updateCurrency() {
        double amount = typedNumber();
        convertedNumber = amount;
        currencyCost = amount;
        currencyNumInfo.setVisibility(View.GONE);
        billCurrencyCostLayout.setVisibility(View.GONE);
        if (repaymentAsset == null || TextUtils.isEmpty(repaymentAsset.getCurrency()) || amount == 0) {
            return;
        }
        convertedNumber = MoneyFormatUtils.roundTo2Decimals(amount / CurrencyAction.getRate(repaymentAsset.getCurrency()));
        showConverted();
    }

    private void showConverted() {
        String converted = CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + MoneyFormatUtils.formatMoney(convertedNumber);
        currencyNumInfo.setVisibility(View.VISIBLE);
        currencyNumInfo.setText("≈" + converted);
        if (switchAddBill.isChecked()) {
            billCurrencyCostLayout.setVisibility(View.VISIBLE);
            billCurrencyAssetNum.setText(converted);
            billCurrencyCost.setText("≈" + MoneyFormatUtils.getCurrencyCode() + MoneyFormatUtils.formatMoney(currencyCost));
        }
    }

    private void loadDefaultCategory() {
        int lendType = lendOut ? 1 : 3;
        Bill template = LendDao.findBillByLendType(lendType);
        if (template == null) {
            parentCategoryId = lendOut ? 2 : CategoryDefaults.INCOME_CATEGORY_ID;
            childCategoryId = lendOut ? 203 : 907;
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

    void outAccountDate() {
        KeyboardUtils.hideSoftInput(this);
        ChoiceDateDialog.newInstance(outTime, false, true)
                .setDateSelectListener((day, time) -> {
                    outTime = time == 0 ? System.currentTimeMillis() : time;
                    outAccountDate.setText(TimeUtils.millis2String(outTime, "yyyy年MM月dd日"));
                })
                .show(getSupportFragmentManager(), "outDate");
    }

    void inAccountDate() {
        KeyboardUtils.hideSoftInput(this);
        ChoiceDateDialog.newInstance(inTime == 0 ? System.currentTimeMillis() : inTime, false, false)
                .setDateSelectListener((day, time) -> {
                    inTime = time;
                    inAccountDate.setText(time == 0 ? "" : TimeUtils.millis2String(time, "yyyy年MM月dd日"));
                })
                .show(getSupportFragmentManager(), "inDate");
    }

    void choiceAssetLayout() {
        KeyboardUtils.hideSoftInput(this);
        new AssetSelectDialog().showWithEmptyAssetOption(this, selected -> {
            if (selected == null || selected.getAssetId() == -1L) {
                repaymentAsset = null;
                assetName.setText("不选择账户");
            } else {
                repaymentAsset = selected;
                assetName.setText(selected.getAssetName());
            }
            updateCurrency();
        });
    }

    void billCategory() {
        KeyboardUtils.hideSoftInput(this);
        // Lending out is spent money, borrowing received money.
        CategoryChoiceDialog.newInstance(!lendOut, lendOut, false, MyApplication.getInstance().getAccountBook().getAccountBookId())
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

    void billCurrencyCostLayout() {
        if (repaymentAsset == null) {
            return;
        }
        CurrencyEditDialog.newInstance(convertedNumber, currencyCost, null, CurrencyAction.getSymbol(repaymentAsset.getCurrency()), false)
                .setListener((assetNumber, cost) -> {
                    convertedNumber = assetNumber;
                    currencyCost = cost;
                    showConverted();
                })
                .show(getSupportFragmentManager(), "currencyEdit");
    }

    void currencyNumInfo() {
        if (repaymentAsset == null) {
            return;
        }
        CurrencyEditDialog.newInstance(convertedNumber, 0, null, CurrencyAction.getSymbol(repaymentAsset.getCurrency()), true)
                .setListener((assetNumber, ignored) -> {
                    convertedNumber = assetNumber;
                    showConverted();
                })
                .show(getSupportFragmentManager(), "currencyEdit");
    }

    void back() {
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    void assetIconLayout() {
        KeyboardUtils.hideSoftInput(this);
        new IconChoiceDialog2().show(this, () -> new AssetIconDialog().show(this, iconName -> {
            assetTypeInfo.setIcon(iconName);
            ImageUtils.setIconImageForVip(this, assetIcon, iconName);
        }));
    }

    void nightIconLayout() {
        KeyboardUtils.hideSoftInput(this);
        new CategoryIconDialog().showCategoryIconDialogNight(this, () -> {
            nightIconUrl = "";
            ImageUtils.setSimpleIconImageForVip(this, iconNight, assetTypeInfo.getIcon());
        });
    }

    void groupNameLayout() {
        KeyboardUtils.hideSoftInput(this);
        new AssetGroupDialog().show(this, AssetRepository.listDebtGroupNames(), group -> groupName.setText(group));
    }

    void accountBookLayout() {
        KeyboardUtils.hideSoftInput(this);
        AccountBookListChoiceDialog.newInstance().setAllChecked(accountBooks.isEmpty()).setAccountBooks(accountBooks).setListener((allChecked, books) -> {
            accountBooks = allChecked ? new ArrayList<>() : books;
            showBook.setText(accountBooks.isEmpty() ? "全部账本" : accountBooks.size() + "个账本");
        }).show(getSupportFragmentManager(), "choiceBook");
    }

    private List<Long> bookIds() {
        List<Long> ids = new ArrayList<>();
        for (AccountBook book : accountBooks) {
            ids.add(book.getAccountBookId());
        }
        return ids;
    }

    void complete() {
        KeyboardUtils.hideSoftInput(this);
        String name = typeContent.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入账户名称");
            return;
        }
        Asset sameName = AssetRepository.findAssetByNameAndType(name, assetTypeInfo.getType());
        if (sameName != null && (asset == null || sameName.getAssetId() != asset.getAssetId())) {
            ToastUtils.showShort("账户名称已存在");
            return;
        }
        if (asset == null) {
            createAsset(name);
        } else {
            editAsset(name);
        }
    }

    private void createAsset(String name) {
        double amount = typedNumber();
        Asset newAsset = new Asset();
        newAsset.setAssetName(name);
        newAsset.setAssetIcon(assetTypeInfo.getIcon());
        newAsset.setIconUrlNight(nightIconUrl);
        newAsset.setAssetType(assetTypeInfo.getType());
        newAsset.setAssetNumber(0);
        newAsset.setIntoTotalAsset(switchAddTotal.isChecked());
        newAsset.setRemark(typeRemark.getText().toString());
        newAsset.setGroupName(groupName.getText().toString());
        newAsset.setBookId(0);
        newAsset.setShowBook(bookIds());
        AssetRepository.addAsset(newAsset);
        if (amount != 0) {
            addFirstLend(newAsset, amount);
        }
        EventBus.getDefault().post(new LendChangeEvent());
        finish();
    }

    /** The opening record: lend type 1 (lent out) or 3 (borrowed), as AddBillActivity.saveLend writes it. */
    private void addFirstLend(Asset lendAsset, double amount) {
        int lendType = lendOut ? 1 : 3;
        int billId = -1;
        if (switchAddBill.isChecked()) {
            Bill bill = new Bill();
            bill.setTime(outTime);
            bill.setCost(Math.abs(currencyCost));
            if (repaymentAsset != null && !TextUtils.isEmpty(repaymentAsset.getCurrency())) {
                bill.setCurrencyInfo(CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + " " + convertedNumber);
                bill.setCurrencyAssetNumber(convertedNumber);
            }
            bill.setRemark((lendOut ? "借出 " : "借入 ") + lendAsset.getAssetName() + " " + typeRemark.getText().toString());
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
            billId = BillDao.addBill(bill);
        } else if (repaymentAsset != null) {
            if (lendOut) {
                AssetRepository.decreaseAssetBalance(Math.abs(convertedNumber), repaymentAsset, "资金借出-" + lendAsset.getAssetName());
            } else {
                AssetRepository.increaseAssetBalance(Math.abs(convertedNumber), repaymentAsset, "资金借入-" + lendAsset.getAssetName());
            }
        }
        Lend lend = new Lend();
        lend.setAssetId(lendAsset.getAssetId());
        lend.setBillId(billId);
        lend.setType(lendType);
        lend.setNumber(amount);
        lend.setFromCost(convertedNumber);
        lend.setOutTime(outTime);
        lend.setInTime(inTime);
        lend.setRemark(typeRemark.getText().toString());
        if (repaymentAsset != null) {
            lend.setRepaymentAssetId(repaymentAsset.getAssetId());
        }
        if (lendOut) {
            AssetRepository.increaseAssetBalance(amount, lendAsset, "借出");
        } else {
            AssetRepository.decreaseAssetBalance(amount, lendAsset, "借入");
        }
        long lendId = LendDao.saveNewLend(lend);
        for (BillFile file : fileAdapter.getData()) {
            String localPath = MediaFileUtils.importFile(file.getLocalPath());
            if (!TextUtils.isEmpty(localPath)) {
                file.setLocalPath(localPath);
                fileManager.bindFileToLend(file, lendId);
            }
        }
    }

    private void editAsset(String name) {
        String numberText = typeAssetNumber.getText().toString();
        if (!TextUtils.isEmpty(numberText) && !MoneyFormatUtils.isNumeric(numberText)) {
            ToastUtils.showShort("请输入有效金额");
            return;
        }
        double oldMoney = asset.getAssetNumber();
        double balance = TextUtils.isEmpty(numberText) ? 0 : Math.abs(MoneyFormatUtils.parseDoubleSafe(numberText));
        asset.setAssetName(name);
        asset.setAssetIcon(assetTypeInfo.getIcon());
        asset.setIconUrlNight(nightIconUrl);
        asset.setRemark(typeRemark.getText().toString());
        asset.setIntoTotalAsset(switchAddTotal.isChecked());
        asset.setGroupName(groupName.getText().toString());
        asset.setBookId(0);
        asset.setShowBook(bookIds());
        asset.setAssetNumber(lendOut ? balance : -balance);
        if (MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) == MoneyFormatUtils.roundTo2Decimals(oldMoney)) {
            AssetRepository.updateAssetInfo(oldMoney, asset);
            finish();
            return;
        }
        CommonDialog.newInstance("提示", "检测到账户余额变动，是否生成差额账单？" +
                        "当流水正确时，建议不生成；当流水缺失时，建议生成", "生成", "不生成")
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        double diff = asset.getAssetNumber() - oldMoney;
                        asset.setAssetNumber(oldMoney);
                        asset.save();
                        if (!TextUtils.isEmpty(asset.getCurrency())) {
                            CurrencyEditDialog.newInstance(0.00, MoneyFormatUtils.roundTo2Decimals(Math.abs(diff) * CurrencyAction.getRate(asset.getCurrency())),
                                            null, null, false)
                                    .setListener((ignored, currencyDiff) -> {
                                        AssetRepository.createBalanceAdjustBill(asset, diff > 0 ? currencyDiff : -currencyDiff, diff);
                                        finish();
                                    })
                                    .show(getSupportFragmentManager(), "currencyEdit");
                        } else {
                            AssetRepository.createBalanceAdjustBill(asset, diff, 0);
                            finish();
                        }
                    }

                    @Override
                    public void cancel() {
                        AssetRepository.updateAssetInfo(oldMoney, asset);
                        finish();
                    }
                }).show(getSupportFragmentManager(), "tip");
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
        if ((requestCode == 11 || requestCode == 13) && data != null) {
            // A cropped day (11) or night (13) icon, uploaded as AddCreditCardActivity does.
            OssStorageManager.getInstance().uploadCroppedIcon(data, "assetImage/", new OssStorageManager.TransferCallback() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onDownloaded(String remoteUrl) {
                    if (requestCode == 11) {
                        assetTypeInfo.setIcon(remoteUrl);
                        ImageUtils.setIconImageForVip(AddLendAssetActivity.this, assetIcon, remoteUrl);
                    } else {
                        nightIconUrl = remoteUrl;
                        ImageUtils.setSimpleIconImageForVip(AddLendAssetActivity.this, iconNight, remoteUrl);
                    }
                }

                @Override
                public void onFailed() {
                    ToastUtils.showShort("上传资产图标失败");
                }
            });
        } else if (fileAdapter == null) {
            return;
        } else {
            PickedFiles.onResult(this, requestCode, data, this::addFile);
        }
    }
}
