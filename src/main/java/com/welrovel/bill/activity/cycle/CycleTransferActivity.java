/*
 * Creates or edits ("cycleId") a recurring transfer (cycle type 1): from and to account, amount,
 * fee (negative for a discount), remark, date rule, end rule, first day and time of day, and, for
 * VIP users, attachments copied onto every generated record. With a credit account as the target
 * it may instead record a repayment. CycleBillManager generates the due records after saving.
 */
package com.welrovel.bill.activity.cycle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.activity.asset.PickedFiles;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.file.BillFileItemAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.CycleService;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.Cycle;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.FileImportDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.manager.CycleBillManager;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MediaFileUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.List;


public class CycleTransferActivity extends BaseNotFullActivity {

    @BindView(R.id.asset_out_icon)
    ImageView assetOutIcon;
    @BindView(R.id.asset_in_icon)
    ImageView assetInIcon;
    @BindView(R.id.asset_out)
    TextView assetOutText;
    @BindView(R.id.asset_in)
    TextView assetInText;
    @BindView(R.id.num)
    EditText numView;
    @BindView(R.id.interest)
    EditText interestView;
    @BindView(R.id.remark)
    EditText remarkView;
    @BindView(R.id.cycle_data_text)
    TextView cycleDataText;
    @BindView(R.id.cycle_end_text)
    TextView cycleEndText;
    @BindView(R.id.file_list)
    RecyclerView fileList;
    @BindView(R.id.btn_delete)
    ImageView btnDelete;
    @BindView(R.id.cycle_start_time)
    TextView cycleStartTime;
    @BindView(R.id.cycle_start_time_layout)
    RelativeLayout cycleStartTimeLayout;
    @BindView(R.id.switch_set_repayment)
    SwitchButton switchSetRepayment;
    @BindView(R.id.set_repayment_layout)
    RelativeLayout setRepaymentLayout;
    @BindView(R.id.cycle_add_time)
    TextView cycleAddTime;

    private Cycle cycle;
    private boolean editing;
    private Asset fromAsset;
    private Asset toAsset;
    private BillFileItemAdapter fileAdapter;
    private OssStorageManager fileManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cycle_transfer;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long cycleId = getIntent().getLongExtra("cycleId", -1);
        if (cycleId != -1) {
            cycle = CycleService.findByCycleId(cycleId);
            if (cycle == null) {
                ToastUtils.showShort("周期记账数据丢失");
                finish();
                return;
            }
            editing = true;
        } else {
            cycle = new Cycle();
            CycleEditHelper.initNewCycle(cycle, 1);
        }
        ButterKnife.bind(this);
        applyThumbColor(switchSetRepayment);
        fileManager = new OssStorageManager();
        fileList.setLayoutManager(new LinearLayoutManager(this));
        fileAdapter = new BillFileItemAdapter(new ArrayList<>());
        fileList.setAdapter(fileAdapter);
        btnDelete.setVisibility(editing ? View.VISIBLE : View.GONE);
        if (editing) {
            fromAsset = AssetRepository.findAssetById(cycle.getFromAssetId());
            toAsset = AssetRepository.findAssetById(cycle.getToAssetId());
            numView.setText(MoneyFormatUtils.formatDecimal2(cycle.getCost()));
            if (cycle.getServiceCharge() != 0) {
                interestView.setText(MoneyFormatUtils.formatDecimal2(cycle.getServiceCharge()));
            }
            remarkView.setText(cycle.getRemark());
            switchSetRepayment.setChecked(cycle.isRepayment());
            if (cycle.getFiles() != null) {
                for (Long fileId : cycle.getFiles()) {
                    BillFile file = BillFileAction.findById(fileId);
                    if (file != null) {
                        fileAdapter.addData(file);
                    }
                }
            }
        }
        showAssets();
        cycleDataText.setText(cycle.getMsg());
        cycleEndText.setText(CycleEditHelper.endText(cycle));
        CycleEditHelper.showStartDay(cycle, cycleStartTime, cycleAddTime);
    }

    private void showAssets() {
        assetOutText.setText(fromAsset == null ? "选择转出账户" : fromAsset.getAssetName());
        assetInText.setText(toAsset == null ? "选择转入账户" : toAsset.getAssetName());
        if (fromAsset != null) {
            ImageUtils.setIconImageForVip(this, assetOutIcon, fromAsset.getCurrentIcon());
        }
        if (toAsset != null) {
            ImageUtils.setIconImageForVip(this, assetInIcon, toAsset.getCurrentIcon());
        }
        // Only a credit account can be repaid.
        setRepaymentLayout.setVisibility(toAsset != null && toAsset.getAssetType() == 2 ? View.VISIBLE : View.GONE);
    }

    void btnDelete() {
        KeyboardUtils.hideSoftInput(this);
        CommonDialog.newInstance("删除周期", "删除后将不再自动记录，已生成的记录会保留", getString(R.string.delete), getString(R.string.cancel))
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        CycleService.deleteCycle2(cycle);
                        finish();
                    }

                    @Override
                    public void cancel() {
                    }
                }).show(getSupportFragmentManager(), "delete");
    }

    void cycleStartTimeLayout() {
        KeyboardUtils.hideSoftInput(this);
        CycleEditHelper.chooseStartDay(this, cycle, cycleStartTime, cycleAddTime);
    }

    void cycleAddTimeLayout() {
        KeyboardUtils.hideSoftInput(this);
        CycleEditHelper.chooseAddTime(this, cycle, cycleStartTime, cycleAddTime);
    }

    void assetOutLayout() {
        KeyboardUtils.hideSoftInput(this);
        new AssetSelectDialog().showForAssetGroup(this, fromAsset == null ? 0 : fromAsset.getAssetId(), asset -> {
            fromAsset = asset == null || asset.getAssetId() == -1L ? null : asset;
            showAssets();
        });
    }

    void assetInLayout() {
        KeyboardUtils.hideSoftInput(this);
        new AssetSelectDialog().showForAssetGroup(this, toAsset == null ? 0 : toAsset.getAssetId(), asset -> {
            toAsset = asset == null || asset.getAssetId() == -1L ? null : asset;
            showAssets();
        });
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

    void cycleDataLayout() {
        KeyboardUtils.hideSoftInput(this);
        CycleEditHelper.chooseCycleDate(this, cycle, cycleDataText);
    }

    void cycleEndLayout() {
        KeyboardUtils.hideSoftInput(this);
        CycleEditHelper.chooseEnd(this, cycle, cycleEndText);
    }

    void btnBack() {
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    void btnComplete() {
        KeyboardUtils.hideSoftInput(this);
        String num = numView.getText().toString();
        String charge = interestView.getText().toString();
        if (TextUtils.isEmpty(num) || !MoneyFormatUtils.isNumeric(num) || MoneyFormatUtils.parseDoubleSafe(num) <= 0) {
            ToastUtils.showShort("请输入有效的金额");
            return;
        }
        if (!TextUtils.isEmpty(charge) && !MoneyFormatUtils.isNumeric(charge)) {
            ToastUtils.showShort("请输入有效的手续费");
            return;
        }
        if (fromAsset == null || toAsset == null) {
            ToastUtils.showShort("请选择转出和转入账户");
            return;
        }
        if (fromAsset.getAssetId() == toAsset.getAssetId()) {
            ToastUtils.showShort("转入转出账户不能重复");
            return;
        }
        cycle.setFromAssetId(fromAsset.getAssetId());
        cycle.setToAssetId(toAsset.getAssetId());
        cycle.setCost(MoneyFormatUtils.parseDoubleSafe(num));
        cycle.setServiceCharge(TextUtils.isEmpty(charge) ? 0 : MoneyFormatUtils.parseDoubleSafe(charge));
        cycle.setRemark(remarkView.getText().toString());
        cycle.setRepayment(toAsset.getAssetType() == 2 && switchSetRepayment.isChecked());
        cycle.setBookId(fromAsset.getAccountBookId());
        List<Long> fileIds = new ArrayList<>();
        for (BillFile file : fileAdapter.getData()) {
            if (file.getFileId() == 0) {
                String localPath = MediaFileUtils.importFile(file.getLocalPath());
                if (TextUtils.isEmpty(localPath)) {
                    continue;
                }
                file.setLocalPath(localPath);
                fileIds.add(fileManager.saveBillFile(file));
            } else {
                fileIds.add(file.getFileId());
            }
        }
        cycle.setFiles(fileIds);
        if (editing) {
            CycleService.updateCycle(cycle);
        } else {
            CycleService.saveCycle(cycle);
        }
        CycleBillManager.getInstance().runCycleAsync(cycle);
        finish();
    }

    private void addFile(String path) {
        fileAdapter.addData(fileManager.createBillFileFromPath(path));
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
