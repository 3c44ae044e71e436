/*
 * Creates or edits a transfer template: a ModuleBill with outgoing and incoming accounts, an
 * amount, a service charge, a remark, a lock flag, a repayment flag and up to five attachments.
 * onCreate looks the template up from the moduleBillId extra. A null result means a new template
 * and hides the delete button; otherwise loadModuleBill copies its values into the views and into
 * assetOut and assetIn. The two account fields, the adapter's file list and lockView's text are
 * the screen's working state, which btnComplete validates and writes into the existing or a new
 * ModuleBill before saving and closing. Attachments arrive through onActivityResult from the
 * camera, an in-app picker or the system picker.
 */
package com.welrovel.bill.activity.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.file.BillFileItemAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.ModuleBillRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.ModuleBill;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.FileImportDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MediaFileUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import app.config.AppPaths;
import com.welrovel.bill.event.ModuleBillEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddModuleTransferActivity extends BaseNotFullActivity {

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
    @BindView(R.id.file_list)
    RecyclerView fileList;
    @BindView(R.id.btn_delete)
    ImageView btnDelete;
    @BindView(R.id.lock)
    TextView lockView;
    @BindView(R.id.switch_set_repayment)
    SwitchButton switchSetRepayment;
    @BindView(R.id.set_repayment_layout)
    RelativeLayout setRepaymentLayout;

    /**
     * Template being edited, or null when creating. The delete button, the field loading and the
     * add-versus-update choice all hinge on this null check.
     */
    private ModuleBill moduleBill;

    /**
     * Accounts chosen for the transfer. Each is null until it is loaded from the template or
     * picked, and btnComplete refuses to save while either is null.
     */
    private Asset assetOut;
    private Asset assetIn;
    private BillFileItemAdapter fileAdapter;
    /**
     * Builds attachment entries from file paths for the adapter. At save time, saveBillFile yields
     * the Long id that is recorded for each attachment.
     */
    private OssStorageManager fileManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_module_transfer_set;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the fallback when the extra is absent. Whatever getModuleBillById returns decides
        // between create and edit mode.
        long moduleBillId = getIntent().getLongExtra("moduleBillId", -1);
        moduleBill = ModuleBillRepository.findByModuleBillId(moduleBillId);
        // Binding must happen before initViews, which reads every @BindView field.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        fileManager = new OssStorageManager();

        // The adapter is attached before loadModuleBill runs, because loadBillFiles fills this
        // same adapter.
        fileList.setLayoutManager(new LinearLayoutManager(this));
        fileAdapter = new BillFileItemAdapter(new ArrayList<>());
        fileList.setAdapter(fileAdapter);

        if (moduleBill == null) {
            btnDelete.setVisibility(View.GONE);
        } else {
            btnDelete.setVisibility(View.VISIBLE);
        }
        // Repayment defaults to on for a new template, and loadModuleBill overwrites it when
        // editing. loadModuleBill must also run before the two refresh calls, which display
        // assetOut and assetIn as it leaves them.
        switchSetRepayment.setChecked(true);
        applyThumbColor(switchSetRepayment);
        // 加载模板信息
        loadModuleBill();
        // 刷新转出账户
        refreshAssetOut();
        // 刷新转入账户
        refreshAssetIn();
    }

    /**
     * 加载模板信息
     */
    private void loadModuleBill() {
        if (moduleBill != null) {
            remarkView.setText(moduleBill.getRemark());
            numView.setText(MoneyFormatUtils.formatMoney(moduleBill.getCost()));
            interestView.setText(MoneyFormatUtils.formatMoney(moduleBill.getServiceCharge()));
            // Either stored account id may fail to resolve. A null result is later shown as no
            // account by the refresh methods.
            assetOut = AssetRepository.findAssetById(moduleBill.getFromAssetId());
            assetIn = AssetRepository.findAssetById(moduleBill.getToAssetId());
            lockView.setText(moduleBill.isModuleLock() ? "已锁定" : "未锁定");
            // Only assetType 2 reveals the repayment row here. For other types the row keeps the
            // visibility the layout gives it.
            if (assetIn != null && assetIn.getAssetType() == 2) {
                setRepaymentLayout.setVisibility(View.VISIBLE);
            }
            switchSetRepayment.setChecked(moduleBill.isRepayment());
            loadBillFiles();
        }
    }

    /**
     * 加载附件
     */
    private void loadBillFiles() {
        // Ids whose BillFile can no longer be found are skipped, so the list handed to
        // fileAdapter.setList may be shorter than the stored id list.
        if (moduleBill.getFiles() != null) {
            List<BillFile> files = new ArrayList<>();
            for (Long id : moduleBill.getFiles()) {
                BillFile billFile = BillFileAction.findById(id);
                if (billFile != null) {
                    files.add(billFile);
                }
            }
            fileAdapter.setList(files);
        }
    }

    /**
     * 刷新转出账户
     */
    private void refreshAssetOut() {
        if (assetOut != null) {
            ImageUtils.setIconImageForVip(this, assetOutIcon, assetOut.getCurrentIcon());
            assetOutText.setText(assetOut.getAssetName());
        } else {
            ImageUtils.setIconImageForVip(this, assetOutIcon, "ic_no_asset");
            assetOutText.setText("无账户");
        }
    }

    /**
     * 刷新转入账户
     */
    private void refreshAssetIn() {
        if (assetIn != null) {
            ImageUtils.setIconImageForVip(this, assetInIcon, assetIn.getCurrentIcon());
            assetInText.setText(assetIn.getAssetName());
        } else {
            ImageUtils.setIconImageForVip(this, assetInIcon, "ic_no_asset");
            assetInText.setText("无账户");
        }
    }

    /**
     * 选择转出账户
     */
    @OnClick(R.id.asset_out_layout)
    void assetOutLayout() {
        KeyboardUtils.hideSoftInput(this);
        // The dialog's callback replaces assetOut directly. setAssetOut dereferences the asset, so
        // it expects a non-null choice.
        new AssetSelectDialog().show(this, this::setAssetOut);
    }

    private void setAssetOut(Asset asset) {
        assetOut = asset;
        assetOutText.setText(assetOut.getAssetName());
        ImageUtils.setIconImageForVip(this, assetOutIcon, asset.getCurrentIcon());
    }

    /**
     * 选择转入账户
     */
    @OnClick(R.id.asset_in_layout)
    void assetInLayout() {
        KeyboardUtils.hideSoftInput(this);
        new AssetSelectDialog().show(this, this::setAssetIn);
    }

    private void setAssetIn(Asset asset) {
        assetIn = asset;
        assetInText.setText(assetIn.getAssetName());
        ImageUtils.setIconImageForVip(this, assetInIcon, asset.getCurrentIcon());
        // Unlike loadModuleBill, this also hides the repayment row when the new incoming account
        // is not type 2, so the row follows the latest choice.
        if (assetIn.getAssetType() == 2) {
            setRepaymentLayout.setVisibility(View.VISIBLE);
        } else {
            setRepaymentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 添加附件
     */
    @OnClick(R.id.file_layout)
    void fileLayout() {
        // When the current user's vipType is 0, a VIP tip is shown and no files can be added.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            VipManager.showVipTip(this, "附件上传", "为每个账单、转账、还款等至多上传5个附件，永久保存");
        } else {
            // The limit is five attachments. With three already in getData's list, FileImportDialog is
            // created with 5 - 3 = 2.
            if (fileAdapter.getData().size() >= 5) {
                ToastUtils.showShort("一个账单最多只支持上传5个附件");
                return;
            }
            FileImportDialog.newInstance(5 - fileAdapter.getData().size())
                    .show(getSupportFragmentManager(), "import_file");
        }
    }

    /**
     * 锁定
     */
    @OnClick(R.id.lock_layout)
    void lockLayout() {
        ArrayList<String> list = new ArrayList<>();
        list.add("锁定");
        list.add("不锁定");
        CommonListDialog.newInstance(list)
                .setListener(position -> setLockState(position))
                .show(getSupportFragmentManager(), "moduleBill");
    }

    /**
     * The lock choice lives only in lockView's text. btnComplete later compares that text with the
     * locked label, so these strings must match exactly.
     */
    private void setLockState(int position) {
        if (position == 0) {
            lockView.setText("已锁定");
        } else {
            lockView.setText("未锁定");
        }
    }

    /**
     * 返回
     */
    @OnClick(R.id.btn_back)
    void btnBack() {
        finish();
    }

    /**
     * 完成设置
     */
    @OnClick(R.id.btn_complete)
    void btnComplete() {
        // For vipType 0 the template count is checked before anything else, in edit mode as well.
        // With 4 saved templates, 4 > 3, so the tip is shown and nothing is saved.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0
                && ModuleBillRepository.countForCurrentBook() > 3) {
            VipManager.showVipTip(this, "模板记账","为常用收支设置模板并快速添加，适用于交通，餐饮等");
            return;
        }
        String num = numView.getText().toString();
        String interestText = interestView.getText().toString();
        if (assetOut == null) {
            ToastUtils.showShort("请选择转出账户");
            return;
        }
        if (assetIn == null) {
            ToastUtils.showShort("请选择转入账户");
            return;
        }
        // A locked template is refused when either account has a non-empty currency. For example,
        // a locked template whose incoming account has a currency is rejected even if the outgoing
        // account has none.
        if ("已锁定".contentEquals(lockView.getText()) &&
                (!TextUtils.isEmpty(assetOut.getCurrency()) || !TextUtils.isEmpty(assetIn.getCurrency()))) {
            ToastUtils.showShort("暂不支持锁定状态下的非人民币账户间转账");
            return;
        }
        // An empty amount field is treated as "0" before parsing.
        if (TextUtils.isEmpty(num)) {
            num = "0";
        }
        KeyboardUtils.hideSoftInput(this);
        // Editing reuses the loaded ModuleBill in place and passes it to updateModuleBill.
        // Otherwise a fresh ModuleBill is built.
        ModuleBill temp = moduleBill;
        if (temp == null) {
            temp = new ModuleBill();
        }
        temp.setCost(MoneyFormatUtils.parseDoubleSafe(num));
        temp.setRemark(remarkView.getText().toString());
        temp.setFromAssetId(assetOut.getAssetId());
        temp.setToAssetId(assetIn.getAssetId());
        // The repayment flag is written only when the incoming account has assetType 2. For other
        // accounts, temp keeps its previous value.
        if (assetIn.getAssetType() == 2) {
            temp.setRepayment(switchSetRepayment.isChecked());
        }
        // An empty or non-numeric service charge leaves the value on temp unchanged instead of
        // clearing it.
        if (!TextUtils.isEmpty(interestText)) {
            if (MoneyFormatUtils.isNumeric(interestText)) {
                temp.setServiceCharge(MoneyFormatUtils.parseDoubleSafe(interestText));
            }
        }

        List<BillFile> files = fileAdapter.getData();
        List<Long> ids = new ArrayList<>();
        // saveBillFile is called for every attachment in the list on each save. The returned ids
        // replace the template's previous file ids entirely.
        for (BillFile billFile : files) {
            ids.add(fileManager.saveBillFile(billFile));
        }
        temp.setFiles(ids);
        // 转账模板
        temp.setModuleType(1);
        temp.setModuleLock("已锁定".contentEquals(lockView.getText()));
        if (moduleBill == null) {
            ModuleBillRepository.insertBill(temp);
        } else {
            ModuleBillRepository.saveAndPushBill(temp);
        }
        // The ModuleBillEvent is sent only after the add or update has been called, and finish
        // then closes the screen.
        EventBus.getDefault().post(new ModuleBillEvent());
        finish();
    }

    /**
     * 删除模板
     */
    @OnClick(R.id.btn_delete)
    void btnDelete() {
        CommonDialog.newInstance("提示", "确定删除该模板吗", "删除", "取消")
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // Delete is reachable only in edit mode, since initViews hides btn_delete
                        // when moduleBill is null.
                        ModuleBillRepository.deleteBill(moduleBill);
                        finish();
                    }

                    @Override
                    public void cancel() {
                    }
                })
                .show(getSupportFragmentManager(), "tip");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照返回
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // Camera branch: the photo path comes from AppHelper. An empty path shows a failure
            // toast and adds nothing.
            String path = AppHelper.getPhotoPath();
            if (TextUtils.isEmpty(path)) {
                ToastUtils.showShort("拍照失败");
                return;
            }
            fileAdapter.addData(fileManager.createBillFileFromPath(path));
        // 文件选择返回
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The in-app picker returns paths in the choiceResult string array. A null or empty
            // array is ignored; otherwise each path becomes one attachment.
            String[] result = data.getStringArrayExtra("choiceResult");
            if (result == null || result.length <= 0) {
                return;
            }
            for (String path : result) {
                fileAdapter.addData(fileManager.createBillFileFromPath(path));
            }
        // 系统文件返回
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            if (uri == null || TextUtils.isEmpty(uri.getPath())) {
                return;
            }
            // The picked content is read into memory and written into uploadDir under its display
            // name, which gives createBillFileFromPath a local path to use.
            byte[] fileBytes = UriUtils.uri2Bytes(uri);
            if (fileBytes == null || fileBytes.length <= 0) {
                return;
            }
            // Only the last path segment of the display name is kept. The names . and .. are
            // rejected because they would point at a directory rather than a file.
            String fileName = baseFileName(MediaFileUtils.getDisplayName(this, uri));
            if (".".equals(fileName) || "..".equals(fileName)) {
                return;
            }
            String path = AppPaths.uploadDir + fileName;
            FileUtils.delete(path);
            MediaFileUtils.writeBytesToFile(fileBytes, path);
            if (!TextUtils.isEmpty(path)) {
                fileAdapter.addData(fileManager.createBillFileFromPath(path));
            }
        }
    }

    /**
     * Returns the final path segment of name; for example, "a/b/c.pdf" gives "c.pdf". A null name
     * stays null.
     */
    private static String baseFileName(String name) {
        if (name == null) {
            return null;
        }
        return new File(name).getName();
    }
}
