/*
 * Lets the user pick asset types, asset groups, an export method and a file type, then writes an
 * Excel file, optionally zips it together with each record's local attachment files, and either
 * shows the file for sharing or sends it to email. onCreate binds the views, restores the cached
 * selections and loads the export list on a background executor, which posts the record count back
 * to the main thread. The start button's label also works as state: after a local export it reads
 * "分享文件" and the next tap shares the file instead of exporting again. Every selection dialog
 * resets the label to "开始导出". A result carrying a new export method is cached and triggers a
 * reload.
 */
package com.welrovel.bill.activity.billExport;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.ConfigSetting;
import com.welrovel.bill.dialog.CommonCheckListDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.entity.AssetExportCache;
import com.welrovel.bill.entity.CheckboxBean;
import com.welrovel.bill.entity.ExcelTransferBean;
import com.welrovel.bill.utils.BillFileUtils;
import com.welrovel.bill.utils.AppExecutors;
import app.config.AppPaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ExportAssetActivity extends BaseToolBarActivity {

    /**
     * Values of checkType, also read from the "checkType" result extra and stored in the cache.
     */
    public static final int CHECK_TYPE_LOCAL = 1; // 本地

    public static final int CHECK_TYPE_EMAIL = 2; // 邮箱

    @BindView(R.id.asset_type)
    TextView assetType; // 账户类型

    /**
     * Holds numeric type codes, not labels; onTypeChecked and updateAssetTypeText translate
     * between the two.
     */
    private ArrayList<Integer> typeList; // 账户类型集合

    @BindView(R.id.asset_group)
    TextView assetGroup; // 账户分组

    /**
     * An empty list is shown as "所有分组".
     */
    private ArrayList<String> groupList; // 账户分组集合

    @BindView(R.id.export_type)
    TextView exportType; // 导出方式

    @BindView(R.id.asset_size)
    TextView assetSize; // 数据总数

    @BindView(R.id.export_path_layout)
    RelativeLayout exportPathLayout; // 文件路径

    @BindView(R.id.export_path)
    TextView exportPath; // 文件路径

    @BindView(R.id.file_type)
    TextView fileType; // 导出文件类型

    @BindView(R.id.start_export)
    TextView startExport; // 导出按钮

    /**
     * Can be forced back to CHECK_TYPE_LOCAL by updateExportTypeText when the configured email is
     * rejected.
     */
    private int checkType = CHECK_TYPE_LOCAL; // 选择方式 1：本地导出

    /**
     * Assigned on a background thread by loadAssets and read on the main thread after
     * showExportCount is posted.
     */
    private List<ExcelTransferBean> excelTransferList; // 债务数据集合

    /**
     * exportFilePath and zipFilePath are both assigned by startExport on every export, with the
     * same name prefix and timestamp.
     */
    private String exportFilePath; // 债务导出文件路径

    private LoadingDialog loadingDialog; // 加载中弹窗

    private String zipFilePath; // 压缩文件路径

    public static final int TYPE_THREE = 3;

    public static final int TYPE_FOUR = 4;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_export_asset;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected String getTitleText() {
        return "资产导出";
    }

    /**
     * Builds one checkbox per asset returned by AssetRepository, pre-checked when that asset's
     * group name is already in groupList.
     */
    @OnClick(R.id.asset_group_layout)
    void assetGroupLayout() {
        startExport.setText("开始导出");
        List<Asset> assets = AssetRepository.listAllVisibleAssets();
        ArrayList<CheckboxBean> beanList = new ArrayList<>();
        for (Asset asset : assets) {
            beanList.add(new CheckboxBean(asset.getGroupName(), groupList.contains(asset.getGroupName())));
        }
        // The confirm callback hands the dialog and its returned entries to onGroupChecked, which
        // replaces groupList.
        CommonCheckListDialog.newInstance("资产分组", "选择你需要导出的资产分组", beanList)
                .setOnConfirmListener((dialog, contentList) -> {

                    onGroupChecked(dialog, contentList);

                }).show(getSupportFragmentManager(), "configLayout");
    }

    /**
     * The labels map to codes 1, 2, 7, 6, 9 and 11 in this order, and each box is pre-checked when
     * its code is already in typeList.
     */
    @OnClick(R.id.asset_type_layout)
    void assetTypeLayout() {
        startExport.setText("开始导出");
        ArrayList<CheckboxBean> list = new ArrayList<>();
        list.add(new CheckboxBean("普通账户", typeList.contains(1)));
        list.add(new CheckboxBean("信贷账户", typeList.contains(2)));
        list.add(new CheckboxBean("借入账户", typeList.contains(7)));
        list.add(new CheckboxBean("借出账户", typeList.contains(6)));
        list.add(new CheckboxBean("报销账户", typeList.contains(9)));
        list.add(new CheckboxBean("理财账户", typeList.contains(11)));
        CommonCheckListDialog.newInstance("资产类型", "选择你需要导出的资产类型", list)
                .setOnConfirmListener((dialog, contentList) -> {

                    onTypeChecked(dialog, contentList);

                }).show(getSupportFragmentManager(), "configLayout");
    }

    /**
     * Shares the last exported file, choosing the zip or the xls by the current file type label,
     * and stops with a toast if that file no longer exists.
     */
    @OnClick(R.id.export_path_layout)
    void exportPathLayout() {
        if (fileType.getText().equals("Zip文件")) {
            File file = new File(zipFilePath);
            // 文件是否存在
            if (!file.exists()) {
                ToastUtils.showShort("文件不存在");
                return;
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(file));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("application/zip");
            // setFlags replaces all flags set so far, including the read grant added above, so the
            // read grant is added again on the next line.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 设置标记
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "分享文件"));
        } else {
            File file = new File(exportFilePath);
            // 文件是否存在
            if (!file.exists()) {
                ToastUtils.showShort("文件不存在");
                return;
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(file));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("application/vnd.ms-excel");
            // Same flag order as the zip branch, so that FLAG_GRANT_READ_URI_PERMISSION survives
            // setFlags.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 设置标记
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "分享文件"));
        }

    }

    @OnClick(R.id.file_type_layout)
    void fileTypeLayout() {
        startExport.setText("开始导出");
        ArrayList<String> types = new ArrayList<>();
        types.add("Excel文件");
        types.add("Zip文件");
        // Position 0 selects Excel; any other position selects Zip.
        CommonListDialog.newInstance(types).setListener(position -> {

            updateFileTypeText(position);
        }).show(getSupportFragmentManager(), "fileType");
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK and non-null data is handled; a missing extra falls
        // back to local export.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            checkType = data.getIntExtra("checkType", CHECK_TYPE_LOCAL);
            updateExportTypeText();

            // 缓存设置
            saveCache();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before restoreCache, because the update*Text methods write to them.
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this).build()
                .setMessage("正在加载数据...");

        // Creates empty lists first so typeList and groupList are non-null even when there is no
        // cache or the cached lists are null.
        initLists();
        restoreCache();
        loadExportData();
    }

    private void initLists() {
        typeList = new ArrayList<>();
        groupList = new ArrayList<>();
    }

    /**
     * 加载导出数据
     */
    private void loadExportData() {
        // 显示加载弹窗
        loadingDialog.show();
        // loadAssets runs off the main thread and posts showExportCount back, which also dismisses
        // the loading dialog shown above.
        AppExecutors.executeCached(this::loadAssets);
    }

    /**
     * 恢复缓存数据
     */
    private void restoreCache() {
        // Looked up by the simple class name, the same key that saveCache writes under.
        AssetExportCache cache = CacheDiskStaticUtils.getParcelable(AssetExportCache.class.getSimpleName(), AssetExportCache.CREATOR);
        if (cache != null) {
            checkType = cache.getSendCheckType();
            if (cache.getTypeList() != null) {
                typeList = cache.getTypeList();
            }
            if (cache.getGroupList() != null) {
                groupList = cache.getGroupList();
            }
            updateAssetTypeText();
            updateGroupText();
            updateExportTypeText();
        }
    }

    /**
     * 更新资产分组文本内容
     */
    private void updateGroupText() {
        if (groupList == null || groupList.isEmpty()) {
            assetGroup.setText("所有分组");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String tempGroup : groupList) {
            stringBuilder.append(tempGroup).append("，");
        }
        // Drops the trailing "，"; e.g. ["A", "B"] builds "A，B，" and displays "A，B".
        assetGroup.setText(stringBuilder.substring(0, stringBuilder.length() - 1));
    }

    /**
     * 更新导出方式文本
     */
    private void updateExportTypeText() {
        if (checkType == CHECK_TYPE_LOCAL) {
            exportType.setText(getString(R.string.save_to_local));
            return;
        }
        // Email is kept only when RegexUtils.isEmail returns true for the configured address; otherwise the
        // method falls back to local export and shows a toast.
        if (checkType == CHECK_TYPE_EMAIL) {
            ConfigSetting configSetting = SettingAction.getConfigSetting();
            if (RegexUtils.isEmail(configSetting.getEmail())) {
                exportType.setText(getString(R.string.send_to_email_info, configSetting.getEmail()));
            } else {
                checkType = CHECK_TYPE_LOCAL;
                exportType.setText(getString(R.string.save_to_local));
                ToastUtils.showShort("无效的邮箱地址");
            }
        }
    }

    /**
     * 更新资产类型文本
     */
    private void updateAssetTypeText() {
        if (typeList == null || typeList.isEmpty()) {
            assetType.setText("所有类型");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (Integer type : typeList) {
            // Codes 6, 7, 9 and 11 get shorter labels here than in the selection dialog.
            if (type == 6) {
                stringBuilder.append("借出").append("，");
            } else if (type == 7) {
                stringBuilder.append("借入").append("，");
            } else if (type == 9) {
                stringBuilder.append("报销").append("，");
            } else if (type == 1) {
                stringBuilder.append("普通账户").append("，");
            } else if (type == 2) {
                stringBuilder.append("信贷账户").append("，");
            }else if (type == 11) {
                stringBuilder.append("理财").append("，");
            }
        }
        // Same trailing-separator trim as updateGroupText.
        assetType.setText(stringBuilder.substring(0, stringBuilder.length() - 1));
    }

    private void onGroupChecked(CommonCheckListDialog dialog, List<CheckboxBean> contentList) {

        dialog.dismiss();
        // Replaces, rather than merges into, the previous selection with the group names of the
        // entries checked in the dialog.
        groupList = new ArrayList<>();
        for (CheckboxBean bean : contentList) {
            if (bean.isCheck()) {
                groupList.add(bean.getContent());
            }
        }
        // 更新文本
        updateGroupText();
        saveCache();
    }

    private void onTypeChecked(CommonCheckListDialog dialog, List<CheckboxBean> contentList) {

        dialog.dismiss();
        // Translates dialog labels back into codes; a label not listed in the switch adds nothing.
        typeList = new ArrayList<>();
        for (CheckboxBean bean : contentList) {
            if (!bean.isCheck()) {
                continue;
            }
            switch (bean.getContent()) {
                case "普通账户":
                    typeList.add(1);
                    break;
                case "信贷账户":
                    typeList.add(2);
                    break;
                case "借入账户":
                    typeList.add(7);
                    break;
                case "借出账户":
                    typeList.add(6);
                    break;
                case "报销账户":
                    typeList.add(9);
                    break;
                case "理财账户":
                    typeList.add(11);
                    break;
            }
        }

        updateAssetTypeText();
        saveCache();
    }

    /**
     * 更新导出文件类型文本
     */
    private void updateFileTypeText(int position) {
        if (position == 0) {
            fileType.setText("Excel文件");
        } else {
            fileType.setText("Zip文件");
        }
    }

    /**
     * 展示数据总数
     */
    private void showExportCount() {
        loadingDialog.dismissDelayed();
        // A null list is shown as a count of 0.
        assetSize.setText(getString(R.string.lend_size, excelTransferList == null ? 0 : excelTransferList.size()));
    }

    /**
     * 初始化导出数据集合
     */
    private void loadAssets() {
        // Runs on the executor thread; the result is handed to the main thread only through the
        // postToMain call below.
        List<Integer> assetIds = new ArrayList<>();
        for (Asset asset : AssetRepository.listAllVisibleAssets()) {
            if ((typeList.isEmpty() || typeList.contains(asset.getAssetType())) && (groupList.isEmpty() || groupList.contains(asset.getGroupName()))) {
                assetIds.add((int) asset.getAssetId());
            }
        }
        excelTransferList = LendDao.buildExcelBeans(-1, -1, assetIds, Arrays.asList(1, 3, 4, 2));

        Collections.sort(excelTransferList);
        AppExecutors.postToMain(this::showExportCount);

    }

    /**
     * 开始导出按钮
     */
    @OnClick(R.id.start_export)
    void startExport() {
        // After a local export the label reads "分享文件", so this tap shares the existing file
        // instead of exporting again.
        if (startExport.getText().equals("分享文件")) {
            exportPathLayout();
            return;
        }
        // Covers both a load that has not finished yet (null) and an empty result.
        if (excelTransferList == null || excelTransferList.size() == 0) {
            ToastUtils.showShort("没有数据可以导出");
            return;
        }
        String pathFile = AppPaths.exportDir;
        FileUtils.createOrExistsDir(pathFile);
        // Both names are "债务" plus the current time formatted as "_MMddHHmmss", followed by the
        // extension.
        exportFilePath = pathFile + "债务" + TimeUtils.millis2String(System.currentTimeMillis(), "_MMddHHmmss") + ".xls";
        zipFilePath = pathFile + "债务" + TimeUtils.millis2String(System.currentTimeMillis(), "_MMddHHmmss") + ".zip";
        // 导出Excel文件
        BillFileUtils.prepareFile(exportFilePath);
        // In local mode with Excel, the path is shown and the label changes to "分享文件" at once; in
        // Zip mode that waits until the archive is built below.
        if (checkType == CHECK_TYPE_LOCAL) {
            // 保存到本地的话就将数据转换为Excel文件
            BillFileUtils.exportTransferRecords(excelTransferList, exportFilePath, this, fileType.getText().equals("Zip文件"));
            if (fileType.getText().equals("Excel文件")) {
                exportPath.setText(exportFilePath);
                exportPathLayout.setVisibility(View.VISIBLE);
                startExport.setText("分享文件");
            }
        } else {
            // 发送至邮箱，不需要显示文件路径
            exportPathLayout.setVisibility(View.GONE);
            // 将数据转换为Excel文件并将文件发送到邮箱
            BillFileUtils.exportTransferRecords(excelTransferList, exportFilePath, this, fileType.getText().equals("Zip文件"));
            if (fileType.getText().equals("Excel文件")) {
                BillFileUtils.sendFileByEmail("示例应用-债务导出", exportFilePath);
            }
        }
        // 如果设置导出为Zip文件，需要进行压缩
        if (fileType.getText().equals("Zip文件")) {
            FileUtils.delete(zipFilePath);
            List<String> exportFileList = new ArrayList<>();
            exportFileList.add(exportFilePath);
            for (ExcelTransferBean transferBean : excelTransferList) {
                if (!TextUtils.isEmpty(transferBean.getFileOneLocal())) {
                    if (!exportFileList.contains(transferBean.getFileOneLocal())) {
                        exportFileList.add(transferBean.getFileOneLocal());
                    }
                }
                if (!TextUtils.isEmpty(transferBean.getFileTwoLocal())) {
                    if (!exportFileList.contains(transferBean.getFileTwoLocal())) {
                        exportFileList.add(transferBean.getFileTwoLocal());
                    }
                }
                if (!TextUtils.isEmpty(transferBean.getFileThreeLocal())) {
                    if (!exportFileList.contains(transferBean.getFileThreeLocal())) {
                        exportFileList.add(transferBean.getFileThreeLocal());
                    }
                }
            }
            try {
                // A true result either shows the zip for sharing or emails it, depending on
                // checkType; false shows "压缩失败".
                if (ZipUtils.zipFiles(exportFileList, zipFilePath)) {
                    if (checkType == CHECK_TYPE_LOCAL) {
                        exportPath.setText(zipFilePath);
                        exportPathLayout.setVisibility(View.VISIBLE);
                        startExport.setText("分享文件");
                    } else {
                        BillFileUtils.sendFileByEmail("示例应用-债务导出", zipFilePath);
                    }
                } else {
                    ToastUtils.showShort("压缩失败");
                }
            } catch (IOException e) {
                // The exception message is appended to the toast text.
                ToastUtils.showShort("导出失败：" + e.getMessage());
            }

        }
    }

    /**
     * 保存缓存
     */
    private void saveCache() {
        // Stores the export method, types and groups under the key restoreCache reads, then
        // reloads the export list.
        AssetExportCache cache = new AssetExportCache();
        cache.setSendCheckType(checkType);
        cache.setTypeList(typeList);
        cache.setGroupList(groupList);
        cache.setTypeList(typeList);
        CacheDiskStaticUtils.put(AssetExportCache.class.getSimpleName(), cache);
        loadExportData();
    }
}
