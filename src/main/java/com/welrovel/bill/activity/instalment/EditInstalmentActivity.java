/*
 * Creates or edits an instalment plan of a credit account. Extras: "id" edits the plan with that
 * instalmentId (from InstalmentInfoActivity); "billId" with "assetId" splits a purchase
 * (ChoiceInstalmentBillActivity); a CreditBill parcelable with "assetId" splits what is left of a
 * statement (CreditBillActivity in choice mode). The form: principal, number of periods, total fee
 * or interest and how it is charged, where the rounding remainder goes, and the first period's
 * date; a line shows the first period's payment. InstalmentHelper saves the plan and refreshes the
 * account's statements.
 */
package com.welrovel.bill.activity.instalment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.InstalmentHelper;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Instalment;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.entity.CreditBill;
import com.welrovel.bill.entity.InstalmentSelfInfo;
import com.welrovel.bill.manager.CreditBillManager;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class EditInstalmentActivity extends BaseToolBarActivity {

    @BindView(R.id.instalment_source)
    TextView instalmentSource;
    @BindView(R.id.total_number)
    EditText totalNumber;
    @BindView(R.id.periods)
    EditText periods;
    @BindView(R.id.service_number)
    EditText serviceNumber;
    @BindView(R.id.service_type)
    TextView serviceType;
    @BindView(R.id.remainder_type)
    TextView remainderType;
    @BindView(R.id.in_asset_time)
    TextView inAssetTime;
    @BindView(R.id.period_info)
    TextView periodInfo;
    @BindView(R.id.btn_delete)
    TextView btnDelete;

    /** Charging ways 1 to 4 of Instalment.serviceType. */
    private static final String[] SERVICE_TYPES = {"手续费平均分摊到每期", "首期收取全部手续费（计入首期）", "首期收取全部手续费（不计入期供）", "每期收取手续费，本金末期归还"};
    /** Remainder rules 0 to 3 of Instalment.remainderType. */
    private static final String[] REMAINDER_TYPES = {"除不尽的金额计入首期", "除不尽的金额计入末期", "四舍五入，差额计入首期", "四舍五入，差额计入末期"};

    private Instalment instalment;
    private boolean editing;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_instalment;
    }

    @Override
    protected String getTitleText() {
        return "分期设置";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "完成";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        long id = extras.getLong("id", -1);
        if (id != -1) {
            instalment = InstalmentHelper.findByInstalmentId(id);
            editing = instalment != null;
        } else {
            instalment = newInstalment(extras);
        }
        if (instalment == null) {
            ToastUtils.showShort("分期信息不存在");
            finish();
            return;
        }
        btnDelete.setVisibility(editing ? View.VISIBLE : View.GONE);
        if (instalment.getTotalNumber() != 0) {
            totalNumber.setText(MoneyFormatUtils.formatDecimal2(instalment.getTotalNumber()));
        }
        periods.setText(String.valueOf(instalment.getPeriods()));
        if (instalment.getServiceNumber() != 0) {
            serviceNumber.setText(MoneyFormatUtils.formatDecimal2(instalment.getServiceNumber()));
        }
        if (instalment.getInstalmentType() == Instalment.INSTALMENT_TYPE_REPAYMENT) {
            instalmentSource.setText("还款分期：" + instalment.getAccountMonth() + "账单");
        } else {
            Bill bill = BillDao.findVisibleBill(instalment.getBillId());
            instalmentSource.setText("消费分期：" + (bill == null || TextUtils.isEmpty(bill.getRemark()) ? "账单" : bill.getRemark()));
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showPeriodInfo();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        totalNumber.addTextChangedListener(watcher);
        periods.addTextChangedListener(watcher);
        serviceNumber.addTextChangedListener(watcher);
        showChoices();
    }

    /** A new plan for a purchase bill or for what is left of a statement; null when neither is given. */
    private Instalment newInstalment(Bundle extras) {
        Instalment created = new Instalment();
        created.setPeriods(12);
        created.setServiceType(Instalment.SERVICE_TYPE_AVERAGE);
        created.setRemainderType(Instalment.REMINDER_TYPE_FIRST);
        created.setInAssetTime(System.currentTimeMillis());
        CreditBill creditBill = extras.getParcelable(CreditBill.class.getSimpleName());
        int billId = extras.getInt("billId", 0);
        if (billId != 0) {
            Bill bill = BillDao.findVisibleBill(billId);
            if (bill == null) {
                return null;
            }
            created.setInstalmentType(Instalment.INSTALMENT_TYPE_BILL);
            created.setBillId(billId);
            created.setTotalNumber(Math.abs(bill.getCost()));
            created.setInAssetTime(bill.getTime());
        } else if (creditBill != null) {
            created.setInstalmentType(Instalment.INSTALMENT_TYPE_REPAYMENT);
            created.setAssetId(extras.getLong("assetId", 0));
            // CreditBillManager finds the statement again by this month plus "账单".
            created.setAccountMonth(creditBill.getTitle().replace("账单", ""));
            created.setTotalNumber(Math.max(creditBill.getRemindNumber(), 0));
            if (creditBill.getMaxTime() != 0) {
                created.setInAssetTime(creditBill.getMaxTime());
            }
        } else {
            return null;
        }
        return created;
    }

    private void showChoices() {
        int service = instalment.getServiceType();
        serviceType.setText(SERVICE_TYPES[service >= 1 && service <= 4 ? service - 1 : 0]);
        int remainder = instalment.getRemainderType();
        remainderType.setText(REMAINDER_TYPES[remainder >= 0 && remainder <= 3 ? remainder : 0]);
        inAssetTime.setText(TimeUtils.millis2String(instalment.getInAssetTime(), "yyyy年MM月dd日"));
        showPeriodInfo();
    }

    private static double number(EditText editText) {
        String text = editText.getText().toString();
        return !TextUtils.isEmpty(text) && MoneyFormatUtils.isNumeric(text) ? MoneyFormatUtils.parseDoubleSafe(text) : 0;
    }

    private int typedPeriods() {
        String text = periods.getText().toString();
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text) && text.length() < 4 ? Integer.parseInt(text) : 0;
    }

    /** The first period's payment and fee as the plan stands in the form. */
    private void showPeriodInfo() {
        int count = typedPeriods();
        if (count <= 0 || number(totalNumber) <= 0) {
            periodInfo.setText("");
            return;
        }
        Instalment preview = new Instalment();
        preview.setPeriods(count);
        preview.setTotalNumber(number(totalNumber));
        preview.setServiceNumber(number(serviceNumber));
        preview.setServiceType(instalment.getServiceType());
        preview.setRemainderType(instalment.getRemainderType());
        HashMap<Integer, InstalmentSelfInfo> none = new HashMap<>();
        periodInfo.setText("首期应还：" + MoneyFormatUtils.formatDecimal2(InstalmentHelper.getPeriodAmount(preview, 1, none))
                + "（含手续费" + MoneyFormatUtils.formatDecimal2(InstalmentHelper.getPeriodServiceCost(preview, 1, none)) + "）");
    }

    @OnClick(R.id.service_type_layout)
    void serviceTypeLayout() {
        KeyboardUtils.hideSoftInput(this);
        CommonListDialog.newInstance(new ArrayList<>(Arrays.asList(SERVICE_TYPES))).setListener(position -> {
            instalment.setServiceType(position + 1);
            showChoices();
        }).show(getSupportFragmentManager(), "serviceType");
    }

    @OnClick(R.id.remainder_type_layout)
    void remainderTypeLayout() {
        KeyboardUtils.hideSoftInput(this);
        CommonListDialog.newInstance(new ArrayList<>(Arrays.asList(REMAINDER_TYPES))).setListener(position -> {
            instalment.setRemainderType(position);
            showChoices();
        }).show(getSupportFragmentManager(), "remainderType");
    }

    @OnClick(R.id.in_asset_time_layout)
    void inAssetTimeLayout() {
        KeyboardUtils.hideSoftInput(this);
        ChoiceDateDialog.newInstance(instalment.getInAssetTime(), false, false)
                .setDateSelectListener((day, time) -> {
                    if (time != 0) {
                        instalment.setInAssetTime(time);
                        showChoices();
                    }
                })
                .show(getSupportFragmentManager(), "inAssetTime");
    }

    @OnClick(R.id.right_text)
    void complete() {
        KeyboardUtils.hideSoftInput(this);
        double total = number(totalNumber);
        int count = typedPeriods();
        if (total <= 0) {
            ToastUtils.showShort("请输入有效的分期金额");
            return;
        }
        if (count < 1 || count > 120) {
            ToastUtils.showShort("请输入1-120之间的期数");
            return;
        }
        String fee = serviceNumber.getText().toString();
        if (!TextUtils.isEmpty(fee) && !MoneyFormatUtils.isNumeric(fee)) {
            ToastUtils.showShort("请输入有效的手续费");
            return;
        }
        if (instalment.getInstalmentType() == Instalment.INSTALMENT_TYPE_BILL) {
            Bill bill = BillDao.findVisibleBill(instalment.getBillId());
            if (bill != null && total > Math.abs(bill.getCost())) {
                ToastUtils.showShort("分期金额不能大于账单金额");
                return;
            }
        }
        instalment.setTotalNumber(total);
        instalment.setPeriods(count);
        instalment.setServiceNumber(number(serviceNumber));
        if (editing) {
            InstalmentHelper.saveAndRefresh(instalment);
        } else {
            InstalmentHelper.saveAndUpload(instalment);
        }
        finish();
    }

    @OnClick(R.id.btn_delete)
    void delete() {
        CommonDialog.newInstance("删除分期", "删除后账单将恢复为一次性还款", getString(R.string.delete), getString(R.string.cancel))
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        InstalmentHelper.deleteInstalment2(instalment);
                        Asset asset = AssetRepository.findAssetById(instalment.getAssetId());
                        if (asset != null && asset.getAssetType() == 2) {
                            CreditBillManager.getInstance().refreshAssetAsync(asset);
                        }
                        CreditBillManager.getInstance().refreshForBill(BillDao.findVisibleBill(instalment.getBillId()));
                        finish();
                    }

                    @Override
                    public void cancel() {
                    }
                }).show(getSupportFragmentManager(), "delete");
    }
}
