/*
 * Edits one parsed transfer before import: the outgoing and incoming accounts, the amount, the
 * service charge (negative for a discount), the time and the remark. ImportTransferResultActivity
 * passes the TransferInfo under its simple class name with the list position as request code, and
 * reads the edited copy back under the same key.
 */
package com.welrovel.bill.activity.billImport;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.utils.MoneyFormatUtils;

public class ImportTransferEditActivity extends BaseToolBarActivity {

    @BindView(R.id.asset_out)
    TextView assetOutText;
    @BindView(R.id.asset_in)
    TextView assetInText;
    @BindView(R.id.num)
    EditText numView;
    @BindView(R.id.interest)
    EditText interestView;
    @BindView(R.id.time)
    TextView timeText;
    @BindView(R.id.remark)
    EditText remarkView;

    private TransferInfo transferInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_import_transfer_edit;
    }

    @Override
    protected String getTitleText() {
        return "编辑转账";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "保存";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transferInfo = getIntent().getParcelableExtra(TransferInfo.class.getSimpleName());
        if (transferInfo == null) {
            ToastUtils.showShort("无效的数据");
            finish();
            return;
        }
        ButterKnife.bind(this);
        numView.setText(MoneyFormatUtils.formatMoney(Math.abs(transferInfo.getCost())));
        if (transferInfo.getServiceCharge() != 0) {
            interestView.setText(MoneyFormatUtils.formatMoney(transferInfo.getServiceCharge()));
        }
        remarkView.setText(transferInfo.getRemark());
        refreshTexts();
    }

    private void refreshTexts() {
        assetOutText.setText(transferInfo.getFromAssetId() == -1 || TextUtils.isEmpty(transferInfo.getFromAssetName()) ? "请选择账户" : transferInfo.getFromAssetName());
        assetInText.setText(transferInfo.getToAssetId() == -1 || TextUtils.isEmpty(transferInfo.getToAssetName()) ? "请选择账户" : transferInfo.getToAssetName());
        timeText.setText(TimeUtils.millis2String(transferInfo.getTime(), "yyyy-MM-dd HH:mm"));
    }

    @OnClick(R.id.asset_out_layout)
    void assetOutLayout() {
        KeyboardUtils.hideSoftInput(this);
        new AssetSelectDialog().show(this, asset -> {
            transferInfo.setFromAssetId(asset.getAssetId());
            transferInfo.setFromAssetName(asset.getAssetName());
            refreshTexts();
        });
    }

    @OnClick(R.id.asset_in_layout)
    void assetInLayout() {
        KeyboardUtils.hideSoftInput(this);
        new AssetSelectDialog().show(this, asset -> {
            transferInfo.setToAssetId(asset.getAssetId());
            transferInfo.setToAssetName(asset.getAssetName());
            refreshTexts();
        });
    }

    @OnClick(R.id.time_layout)
    void timeLayout() {
        KeyboardUtils.hideSoftInput(this);
        ChoiceDateDialog dialog = ChoiceDateDialog.newInstance(transferInfo.getTime(), false, true);
        dialog.setDateSelectListener((label, time) -> {
            if (time > 0) {
                transferInfo.setTime(time);
                refreshTexts();
            }
        });
        dialog.show(getSupportFragmentManager(), "choiceDate");
    }

    @OnClick(R.id.right_text)
    void rightText() {
        String num = numView.getText().toString().trim();
        String interest = interestView.getText().toString().trim();
        if (!MoneyFormatUtils.isNumeric(num)) {
            ToastUtils.showShort("请输入正确的金额");
            return;
        }
        if (!TextUtils.isEmpty(interest) && !MoneyFormatUtils.isNumeric(interest)) {
            ToastUtils.showShort("请输入正确的手续费");
            return;
        }
        if (transferInfo.getFromAssetId() != -1 && transferInfo.getFromAssetId() == transferInfo.getToAssetId()) {
            ToastUtils.showShort("转出和转入账户不能相同");
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        transferInfo.setCost(Math.abs(MoneyFormatUtils.parseDoubleSafe(num)));
        transferInfo.setServiceCharge(TextUtils.isEmpty(interest) ? 0 : MoneyFormatUtils.parseDoubleSafe(interest));
        transferInfo.setRemark(remarkView.getText().toString());
        Intent intent = new Intent();
        intent.putExtra(TransferInfo.class.getSimpleName(), transferInfo);
        setResult(RESULT_OK, intent);
        finish();
    }
}
