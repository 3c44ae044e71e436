/*
 * Adds a fixed deposit to the account given by "assetId", or edits or deletes the one passed as
 * an AssetFixedDeposit parcelable with "update" = true: amount, yearly rate, term in years or
 * months, start date and remark. The deposit stays part of the account's balance; at maturity the
 * deposit screens book its interest as an income bill.
 */
package com.welrovel.bill.activity.asset;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.welrovel.bill.database.action.AssetFixedDepositAction;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AssetFixedDeposit;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.event.FixedDepositChangedEvent;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

public class AssetFixedDepositActivity extends BaseToolBarActivity {

    @BindView(R.id.asset_name)
    TextView assetName;
    @BindView(R.id.deposit_num)
    EditText depositNum;
    @BindView(R.id.deposit_rate)
    EditText depositRate;
    @BindView(R.id.deposit_term)
    EditText depositTerm;
    @BindView(R.id.term_unit)
    TextView termUnit;
    @BindView(R.id.start_time)
    TextView startTimeView;
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.btn_delete)
    TextView btnDelete;

    private static final String[] UNITS = {"年", "月"};

    /** The stored deposit being edited; null when adding. */
    private AssetFixedDeposit deposit;
    private long assetId;
    private long startTime = System.currentTimeMillis();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_asset_fixed_deposit;
    }

    @Override
    protected String getTitleText() {
        return "定期存款";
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
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("update", false)) {
            AssetFixedDeposit passed = extras.getParcelable(AssetFixedDeposit.class.getSimpleName());
            if (passed != null) {
                deposit = AssetFixedDepositAction.findByFixedDepositId(passed.getFixedDepositId());
            }
        }
        assetId = deposit != null ? deposit.getAssetId() : extras == null ? -1 : extras.getLong("assetId", -1);
        Asset asset = AssetRepository.findAssetById(assetId);
        if (asset == null) {
            ToastUtils.showShort("账户不存在");
            finish();
            return;
        }
        assetName.setText(asset.getAssetName());
        termUnit.setText(UNITS[0]);
        if (deposit != null) {
            depositNum.setText(MoneyFormatUtils.formatDecimal2(deposit.getDepositNum()));
            depositRate.setText(MoneyFormatUtils.formatDecimal4(deposit.getDepositRate()));
            depositTerm.setText(String.valueOf(deposit.getDepositTerm()));
            if (!TextUtils.isEmpty(deposit.getTermUnit())) {
                termUnit.setText(deposit.getTermUnit());
            }
            startTime = deposit.getStartTime();
            remark.setText(deposit.getRemark());
            btnDelete.setVisibility(View.VISIBLE);
        } else {
            btnDelete.setVisibility(View.GONE);
        }
        startTimeView.setText(TimeUtils.millis2String(startTime, "yyyy年MM月dd日"));
    }

    @OnClick(R.id.term_unit_layout)
    void termUnitLayout() {
        KeyboardUtils.hideSoftInput(this);
        CommonListDialog.newInstance(new ArrayList<>(Arrays.asList(UNITS)))
                .setListener(position -> termUnit.setText(UNITS[position]))
                .show(getSupportFragmentManager(), "termUnit");
    }

    @OnClick(R.id.start_time_layout)
    void startTimeLayout() {
        KeyboardUtils.hideSoftInput(this);
        ChoiceDateDialog.newInstance(startTime, false, false)
                .setDateSelectListener((day, time) -> {
                    if (time != 0) {
                        startTime = time;
                        startTimeView.setText(TimeUtils.millis2String(startTime, "yyyy年MM月dd日"));
                    }
                })
                .show(getSupportFragmentManager(), "startTime");
    }

    @OnClick(R.id.right_text)
    void complete() {
        KeyboardUtils.hideSoftInput(this);
        String num = depositNum.getText().toString();
        String rate = depositRate.getText().toString();
        String term = depositTerm.getText().toString();
        if (TextUtils.isEmpty(num) || !MoneyFormatUtils.isNumeric(num) || MoneyFormatUtils.parseDoubleSafe(num) <= 0) {
            ToastUtils.showShort("请输入有效的存款金额");
            return;
        }
        if (TextUtils.isEmpty(rate) || !MoneyFormatUtils.isNumeric(rate)) {
            ToastUtils.showShort("请输入有效的年利率");
            return;
        }
        if (TextUtils.isEmpty(term) || !MoneyFormatUtils.isIntegerString(term) || Integer.parseInt(term) <= 0) {
            ToastUtils.showShort("请输入有效的存期");
            return;
        }
        AssetFixedDeposit target = deposit == null ? new AssetFixedDeposit() : deposit;
        target.setAssetId(assetId);
        target.setDepositNum(MoneyFormatUtils.parseDoubleSafe(num));
        target.setDepositRate(MoneyFormatUtils.parseDoubleSafe(rate));
        target.setDepositTerm(Integer.parseInt(term));
        target.setTermUnit(termUnit.getText().toString());
        target.setStartTime(startTime);
        target.setRemark(remark.getText().toString());
        if (deposit == null) {
            AssetFixedDepositAction.saveFixedDeposit(target);
        } else {
            AssetFixedDepositAction.saveAndUpload(target);
        }
        EventBus.getDefault().post(new FixedDepositChangedEvent());
        finish();
    }

    @OnClick(R.id.btn_delete)
    void delete() {
        CommonDialog.newInstance("删除定期", "确定要删除这笔定期存款吗？", getString(R.string.delete), getString(R.string.cancel))
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        AssetFixedDepositAction.deleteFixedDeposit(deposit);
                        EventBus.getDefault().post(new FixedDepositChangedEvent());
                        finish();
                    }

                    @Override
                    public void cancel() {
                    }
                }).show(getSupportFragmentManager(), "delete");
    }
}
