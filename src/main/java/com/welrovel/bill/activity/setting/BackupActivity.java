/*
 * Settings screen that ties local, WebDAV, cloud and device-to-device backup to buttons, switches
 * and dialogs. Clicks open dialogs whose callbacks call into BackupManager, SettingAction,
 * BackupConfig or HttpManager, while file pickers and the QR scanner come back through
 * onActivityResult, which branches on request codes 10, 25, 26 and 27. Starting cloud backup shows
 * progressDialog, and a DataSyncEvent closes it, so EventBus registration in onCreate and
 * unregistration in onDestroy must stay paired. Every successful restore here clears the disk
 * cache, sets isRestoreData and exits the app two seconds later so the restored data loads on the
 * next start.
 */
package com.welrovel.bill.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BackupConfig;
import com.welrovel.bill.database.action.DataUpdateAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.dialog.ClearDataDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CommonInputDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.DataSyncAllDialog;
import com.welrovel.bill.dialog.DataSyncDownloadDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.dialog.QrCodeDialog;
import com.welrovel.bill.dialog.SAFBackupDialog;
import com.welrovel.bill.dialog.WebDavSetupDialog;
import com.welrovel.bill.dialog.bottomDialog.BackupFileChoiceDialog;
import com.welrovel.bill.entity.TransferData;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.AuthManager;
import com.welrovel.bill.manager.SyncManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.BackupManager;
import com.welrovel.bill.utils.MediaFileUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.ActivityLauncher;

import app.config.AppPaths;

import com.welrovel.bill.event.DataSyncEvent;

import storage.StorageDirs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * 数据备份
 */
public class BackupActivity extends BaseToolBarActivity {

    /**
     * Each field is bound by ButterKnife in onCreate, so none is usable before ButterKnife.bind(this)
     * runs.
     */
    @BindView(R.id.switch_remote)
    SwitchButton switchRemote;
    @BindView(R.id.auto_backup)
    SwitchButton autoBackup;
    @BindView(R.id.auto_webdav_backup)
    SwitchButton autoWebdavBackup;
    @BindView(R.id.local_backup_path)
    TextView localBackupPath;
    @BindView(R.id.webdav_status)
    TextView webdavStatus;
    @BindView(R.id.webdav_backup_num)
    TextView webdavBackupNum;
    @BindView(R.id.switch_file_auto)
    SwitchButton switchFileAuto;
    @BindView(R.id.switch_many_device)
    SwitchButton switchManyDevice;
    @BindView(R.id.switch_asset_check)
    SwitchButton switchAssetCheck;
    @BindView(R.id.asset_check_layout)
    RelativeLayout assetCheckLayout;
    @BindView(R.id.auto_backup_tip)
    TextView autoBackupTip;

    /**
     * Set by both startCloudBackup and checkCloudVip, each replacing it when a sync starts.
     * onDataSyncEvent dismisses whichever instance was assigned last, and the field stays null
     * until one of those runs. The transfer flow uses its own local LoadingDialog instead of this
     * field.
     */
    private LoadingDialog progressDialog;
    
    /** 是否需要在 onCreate 中执行恢复操作 */
    private boolean restoreRequested = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_backup;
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
        return "数据备份";
    }

    /**
     * 多设备资产修正提示
     */
    @OnClick(R.id.asset_check_tip)
    protected void assetCheckTip() {
        // Both listener callbacks are empty, so neither button changes any setting.
        CommonDialog.newInstance("多设备资产修正"
                , "每当同步资产明细时，我们会根据资产明细的金额变化来检测账户金额是否计算错误，当检测到错误时，我们会自动修正资产，生成“多设备资产修正”明细"
                , "我知道了", "取消")
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void cancel() {

                    }
                }).show(getSupportFragmentManager(), "tip");
    }

    /**
     * 多设备使用提示
     */
    @OnClick(R.id.many_device_tip)
    protected void manyDeviceTip() {
        // Informational only, like assetCheckTip.
        CommonDialog.newInstance("多设备使用"
                , "由于软件金额计算均在本地处理，当多台设备同时记账时，资产数据没有先做同步，会导致资产金额发生错误。为了避免这种情况，您可以打开“多设备使用”，开启后，在记账前我们会自动同步资产金额。不过，为了不影响记账，有时依然会出现同步失败的情况，此时如果资产金额错误，我们会自动“修正资产”"
                , "我知道了", "取消")
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void cancel() {

                    }
                }).show(getSupportFragmentManager(), "tip");
    }

    /**
     * Checks VIP status locally through VipManager.isVip, unlike the switch path, which asks the
     * server through checkCloudVip. A non-VIP user gets the VIP prompt, and no setting changes.
     */
    private void startCloudBackup() {
        if (VipManager.isVip()) {
            DataUpdateAction.updateDataUpdate(0L, -2);
            progressDialog = new LoadingDialog(this)
                    .build()
                    .setMessage("数据正在备份，数据较多时可能需要几分钟时间，请耐心等待...");
            // The dialog is left open here; onDataSyncEvent dismisses it once a sync event reports
            // that syncing has stopped.
            progressDialog.show();
            SettingAction.setCloudBackupEnabled(true);
            SyncManager.getInstance().startSync();
        } else {
            VipManager.checkVipAndShow(this, "云备份", "将账单数据永久存储在云端，防止数据丢失");
        }
    }

    /**
     * 提示是否确定清除数据
     */
    @OnClick(R.id.data_clear)
    protected void dataClear() {
        // The cloud wipe runs only after confirmation. It goes through CloudClearCompleteCallback,
        // which clears local history and turns cloud backup off.
        ClearDataDialog.newInstance()
                .setOnConfirmListener(() -> clearCloudData())
                .show(getSupportFragmentManager(), "clear_data");
    }

    /**
     * 清除云数据并重新同步
     */
    @OnClick(R.id.data_sync_all)
    protected void dataSyncAll() {
        // After confirmation the cloud data is wiped, and CloudClearCallback then re-runs
        // checkCloudVip, so a passing VIP check turns cloud backup back on and starts a new sync.
        DataSyncAllDialog.newInstance()
                .setCallback(() -> clearCloudDataAndSync())
                .show(getSupportFragmentManager(), "sync_data");
    }

    /**
     * 开启云备份并开始同步
     */
    @OnClick(R.id.data_sync_download)
    protected void dataSyncDownload() {
        DataSyncDownloadDialog.newInstance()
                .setCallback(() -> startCloudBackup())
                .show(getSupportFragmentManager(), "sync_data");
    }

    /**
     * 查看旧数据
     */
    @OnClick(R.id.history_data)
    protected void historyData() {
        // Old backups sit in a per-user folder under AppPaths.historyDir, named by the first five
        // characters of the current user's token. substring(0, 5) throws if the token is shorter,
        // so this needs a logged-in user whose token has at least five characters.
        List backupFileList = BackupManager.listLocalBackupFiles(AppPaths.historyDir + MyApplication.getInstance().getCurrentUser().getToken().substring(0, 5), true);
        // Sorting gives the chooser its entries in ascending natural order instead of listing
        // order.
        Collections.sort(backupFileList);
        BackupFileChoiceDialog.showBackupFileChoice(this, backupFileList, this::restoreHistoryBackup);
    }

    /**
     * 恢复旧数据备份
     */
    private void restoreHistoryBackup(String backupFile) {
        // Old-data backups are files on the device, so they take the local branch of
        // confirmRestore.
        confirmRestore(backupFile, true);
    }

    /**
     * The switch shows the check as enabled, but the stored setting records it as closed, so the
     * value is inverted here and inverted back when initSwitches reads it.
     */
    private static void saveAssetCheck(CompoundButton buttonView, boolean isChecked) {
        SettingAction.setAssetCheckClosed(!isChecked);
    }

    /**
     * These static savers only persist the new state; the switch itself already shows the user's
     * tap.
     */
    private static void saveAutoBackup(CompoundButton buttonView, boolean isChecked) {
        BackupConfig.setLocalAutoBackup(isChecked);
    }

    private static void saveAutoWebdavBackup(CompoundButton buttonView, boolean isChecked) {
        BackupConfig.setRemoteAutoBackup(isChecked);
    }

    /**
     * 本地备份
     */
    @OnClick(R.id.local_backup)
    protected void localBackup() {
        showLocalBackupDialog();
    }

    /**
     * 设备间数据迁移
     */
    @OnClick(R.id.local_backup_move)
    protected void localBackupMove() {
        List<String> moveTypeList = new ArrayList<>();
        moveTypeList.add("我是数据转出设备（旧设备）");
        moveTypeList.add("我是数据转入设备（新设备）");
        // Position 0 is the sending (old) device, and any other position is the receiving (new)
        // device.
        CommonListDialog.newInstance(moveTypeList)
                .setListener(position -> handleMoveType(position))
                .show(getSupportFragmentManager(), "moveType");
    }

    private void handleMoveType(int position) {
        // The sending device picks its backup file with request code 27, which ends in a QR code.
        // The receiving device scans that code with request code 10.
        if (position == 0) {
            pickBackupFile(27);
        } else {
            ActivityLauncher.startActivityForResult(this, QrCodeScanActivity.class, 10);
        }
    }

    /**
     * 清除本地数据
     */
    @OnClick(R.id.local_data_clear)
    protected void localDataClear() {
        CommonDialog.newInstance("提示", "确定要清除本地数据吗", "清除", "取消")
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // Local backup data, the internal databases and the disk cache are all
                        // wiped. The app then exits after 2000 ms so the toast stays visible, and
                        // nothing is reloaded in place.
                        BackupManager.clearLocalData();
                        CleanUtils.cleanInternalDbs();
                        CacheDiskStaticUtils.clear();
                        ToastUtils.showShort("清除数据成功，即将关闭应用，重启后生效");
                        AppExecutors.postToMainDelayed(AppUtils::exitApp, 2000);
                    }

                    @Override
                    public void cancel() {

                    }
                }).show(getSupportFragmentManager(), "tip");
    }

    // 多设备使用与云备份开关的监听器，需要临时移除后重新设置
    CompoundButton.OnCheckedChangeListener manyDeviceListener = (buttonView, isChecked) -> onManyDeviceChanged(buttonView, isChecked);
    CompoundButton.OnCheckedChangeListener remoteListener = (buttonView, isChecked) -> onRemoteChanged(buttonView, isChecked);

    /**
     * Many-device mode is only allowed while cloud backup is on. Turning it on without cloud
     * backup unchecks the switch again, which re-fires this listener with false, so the false
     * branch stores the disabled setting and hides the asset-check row.
     */
    private void onManyDeviceChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (!SettingAction.isCloudBackupEnabled()) {
                ToastUtils.showShort("需要先打开云备份");
                switchManyDevice.setChecked(false);
                assetCheckLayout.setVisibility(View.GONE);
            } else {
                SettingAction.setManyDeviceEnabled(true);
                assetCheckLayout.setVisibility(View.VISIBLE);
            }
        } else {
            SettingAction.setManyDeviceEnabled(false);
            assetCheckLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Turning the switch on does not enable cloud backup directly. checkCloudVip decides from the
     * server's answer and turns the switch back off if the answer does not confirm VIP, while
     * turning the switch off disables the setting at once.
     */
    private void onRemoteChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            checkCloudVip();
        } else {
            SettingAction.setCloudBackupEnabled(false);
        }
    }

    /**
     * Runs on a cached executor thread started by onActivityResult. downloadImageFile fetches the
     * file at the scanned URL and returns its local path, and only the dialog is posted to the
     * main thread.
     */
    private void confirmTransferRestore(String backupPath) {
        try {
            String localPath = AppHelper.downloadImageFile(backupPath);
            String message = "数据迁移成功，是否恢复数据";
            AppExecutors.postToMain(() -> CommonDialog.newInstance("提示", message, "去恢复", getString(R.string.cancel))
                    .setListener(new ConfirmRestoreListener(this, localPath))
                    .show(getSupportFragmentManager(), "tip"));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("迁移失败:" + e.getMessage());
        }
    }

    /**
     * Runs on the main thread after transferBackup. The restore offer appears only when the
     * transfer held a .db or .zip file; otherwise the progress dialog just closes.
     */
    private void finishTransfer(LoadingDialog progressDialog, String backupPath) {
        progressDialog.dismissDelayed();
        if (!TextUtils.isEmpty(backupPath)) {
            CommonDialog.newInstance("提示", "数据迁移成功，是否恢复数据", "去恢复", getString(R.string.cancel))
                    .setListener(new ConfirmTransferRestoreListener(this, backupPath))
                    .show(getSupportFragmentManager(), "tip");
        }
    }

    /**
     * 迁移完整备份数据
     */
    private void transferBackup(String qrCodePath, LoadingDialog progressDialog) {
        try {
            // The scanned URL returns a JSON listing that Gson maps to TransferData. An empty
            // response only closes the progress dialog.
            String string = AppHelper.httpGetString(qrCodePath);
            if (!TextUtils.isEmpty(string)) {
                Gson gson = new Gson();
                TransferData transferData = gson.fromJson(string, TransferData.class);
                String backupPath = null;
                if (transferData != null && transferData.getFileList() != null) {
                    String domain = qrCodePath.substring(0, qrCodePath.indexOf(":8066/")) + ":8066";
                    for (int i = 0; i < transferData.getFileList().size(); i++) {
                        String fileName = transferData.getFileList().get(i);
                        // Database and zip files are downloaded as the backup to restore. When
                        // several are listed, backupPath keeps the last one.
                        if (fileName.endsWith(".db") || fileName.endsWith(".zip")) {
                            backupPath = AppHelper.downloadImageFile(domain + "/download" + fileName);
                        } else {
                            // Any other file is placed under AppPaths.uploadDir, and isInsideDir
                            // skips names such as '../x' whose path would resolve outside that
                            // folder.
                            String downloadPath = AppPaths.uploadDir + fileName;
                            if (isInsideDir(AppPaths.uploadDir, downloadPath)) {
                                AppHelper.downloadBackup(domain + "/download" + downloadPath);
                            }
                        }
                        // The counter shows the zero-based index after each file, so three files
                        // show [0/3], [1/3] and [2/3].
                        progressDialog.updateMessage("正在转移[" + i + "/" + transferData.getFileList().size() + "]...");
                    }
                }
                // A separate final copy is needed because the lambda cannot capture backupPath,
                // which is reassigned inside the loop.
                String finalBackupPath = backupPath;
                AppExecutors.postToMain(() -> finishTransfer(progressDialog, finalBackupPath));
            } else {
                progressDialog.dismissDelayed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppExecutors.postToMain(progressDialog::dismissDelayed);
            ToastUtils.showShort("迁移失败:" + e.getMessage());
        }
    }

    private void confirmWebdavRestore(String backupPath) {
        // WebDAV backups take the non-local branch of confirmRestore, which calls
        // BackupManager.restoreWebdavBackup.
        confirmRestore(backupPath, false);
    }

    /**
     * Resolves both paths with getCanonicalPath, which removes '..' segments and symlinks, then
     * requires the target to start with the base plus a separator. The separator blocks sibling
     * folders: with base /d/backup, /d/backup/x passes, /d/backup2/x fails, and /d/backup/../x
     * becomes /d/x and fails. An IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 恢复WebDav备份
     */
    @OnClick(R.id.restore_webdav_backup)
    protected void restoreWebdavBackup() {
        if (isWebdavConfigured()) {
            BackupManager.listWebdavBackupFiles(list -> {
                // An empty list is treated as a failed listing, so a WebDAV folder that holds no
                // backups also shows the failure toast.
                if (list.size() == 0) {
                    ToastUtils.showShort("获取文件列表失败");
                } else {
                    Collections.sort(list);
                    BackupFileChoiceDialog.showBackupFileChoice(this, list, this::confirmWebdavRestore);
                }
            }, true);
        } else {
            ToastUtils.showShort("请先配置WebDAV");
        }
    }

    /**
     * 管理WebDav备份文件
     */
    @OnClick(R.id.remote_backup_file_manager)
    protected void remoteBackupFileManager() {
        if (isWebdavConfigured()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("remote", true);
            ActivityLauncher.startActivityWithExtras(this, BackupFileEditActivity.class, bundle);
        } else {
            ToastUtils.showShort("请先配置WebDAV");
        }
    }

    /**
     * 确认恢复数据
     */
    private void confirmRestore(String backupPath, boolean isLocalRestore) {
        // The warning asks users with cloud backup on to clear cloud data first, because a later
        // sync could otherwise overwrite the restored local data.
        String message = "注意：\n1.如开启了云备份，请先执行“云数据清除”，以免恢复后云数据覆盖本地数据\n2.建议更新至最新版本恢复数据";
        CommonDialog.newInstance("恢复备份", message, getString(R.string.confirm), getString(R.string.cancel))
                .setAllowDismiss(false)
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // isLocalRestore picks the source. Files already on the device, from
                        // history or the picker, go to restoreLocalBackup, and WebDAV paths go to
                        // restoreWebdavBackup; only the error toast differs between the two.
                        if (isLocalRestore) {
                            BackupManager.restoreLocalBackup(backupPath, new BackupManager.BackupCallback() {
                                @Override
                                public void onSuccess() {
                                    ToastUtils.showShort("恢复成功，即将关闭应用，重启后生效");
                                    // The cache is cleared before isRestoreData is written,
                                    // because the reverse order would erase the flag. Exiting
                                    // after 2000 ms lets the toast show before the app closes.
                                    CacheDiskStaticUtils.clear();
                                    CacheDiskStaticUtils.put("isRestoreData", Boolean.TRUE);
                                    AppExecutors.postToMainDelayed(AppUtils::exitApp, 2000);
                                }

                                @Override
                                public void onError(String error) {
                                    ToastUtils.showShort(error);
                                }
                            });
                        } else {
                            BackupManager.restoreWebdavBackup(backupPath, new BackupManager.BackupCallback() {
                                @Override
                                public void onSuccess() {
                                    ToastUtils.showShort("恢复成功，即将关闭应用，重启后生效");
                                    CacheDiskStaticUtils.clear();
                                    CacheDiskStaticUtils.put("isRestoreData", Boolean.TRUE);
                                    AppExecutors.postToMainDelayed(AppUtils::exitApp, 2000);
                                }

                                @Override
                                public void onError(String error) {
                                    ToastUtils.showShort("恢复备份失败：" + error);
                                }
                            });
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                }).show(getSupportFragmentManager(), "tip");
    }
    /**
     * 设置WebDav
     */
    @OnClick(R.id.webdav_setup)
    protected void webdavSetup() {
        // updateWebdavStatus is passed as the dialog's listener, so the status label can be
        // refreshed from the saved settings.
        WebDavSetupDialog.newInstance()
                .setListener(this::updateWebdavStatus)
                .show(getSupportFragmentManager(), "webdav_setup");
    }

    /**
     * 是否已完成WebDav配置
     */
    private boolean isWebdavConfigured() {
        String webdavUrl = BackupConfig.getWebDavUrl();
        String webdavPassword = BackupConfig.getWebDavPassword();
        // Configured means both the URL and the password are non-empty. A null value also counts
        // as empty, because TextUtils.isEmpty accepts null.
        return !TextUtils.isEmpty(webdavUrl) && !TextUtils.isEmpty(webdavPassword);
    }

    /**
     * 设置WebDav备份次数
     */
    @OnClick(R.id.webdav_backup_num_layout)
    protected void webdavBackupNumLayout() {
        CommonInputDialog.newInstanceWithType("备份次数"
                        , "请输入次数上限，0为无限制"
                        , getString(R.string.confirm)
                        , getString(R.string.cancel)
                        , 2)
                .setListener(new CommonInputDialog.InputListener() {
                    @Override
                    public void onConfirm(String text) {
                        // Text that MoneyFormatUtils.isNumeric rejects never reaches parseInt. A
                        // value of 0 is stored as entered and later shown as unlimited.
                        if (TextUtils.isEmpty(text) || !MoneyFormatUtils.isNumeric(text)) {
                            ToastUtils.showShort("请输入正确的数字");
                        } else {
                            // The label is refreshed right away from the newly saved value.
                            SettingAction.setWebdavBackupNum(Integer.parseInt(text));
                            updateWebdavBackupNum();
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                }).show(getSupportFragmentManager(), "tip");
    }

    /**
     * 本地备份文件自动同步
     */
    private static void saveFileAuto(CompoundButton buttonView, boolean isChecked) {
        SettingAction.setFileAutoSync(isChecked);
    }


    /**
     * Each switch gets its stored value before its listener is attached. setChecked fires the
     * listener, so the reverse order would write each value straight back, and for switchRemote it
     * would start a VIP check.
     */
    private void initSwitches() {
        switchManyDevice.setChecked(SettingAction.isManyDeviceEnabled());
        switchManyDevice.setOnCheckedChangeListener(manyDeviceListener);

        switchAssetCheck.setChecked(!SettingAction.isAssetCheckClosed());
        switchAssetCheck.setOnCheckedChangeListener(
                (buttonView, isChecked) -> saveAssetCheck(buttonView, isChecked));

        switchRemote.setChecked(SettingAction.isCloudBackupEnabled());
        switchRemote.setOnCheckedChangeListener(remoteListener);

        autoBackup.setChecked(BackupConfig.isLocalAutoBackup());
        autoBackup.setOnCheckedChangeListener((buttonView, isChecked) -> saveAutoBackup(buttonView, isChecked));

        autoWebdavBackup.setChecked(BackupConfig.isRemoteAutoBackup());
        autoWebdavBackup.setOnCheckedChangeListener((buttonView, isChecked) -> saveAutoWebdavBackup(buttonView, isChecked));

        // The label is built from Environment.DIRECTORY_DOCUMENTS plus a fixed folder name. It
        // only displays the path and does not check that the folder exists.
        String localBackupDir = Environment.DIRECTORY_DOCUMENTS + "/一木记账/";
        localBackupPath.setText(localBackupDir);

        switchFileAuto.setChecked(SettingAction.isFileAutoSync());
        switchFileAuto.setOnCheckedChangeListener((buttonView, isChecked) -> saveFileAuto(buttonView, isChecked));

        applyThumbColor(switchFileAuto);
        applyThumbColor(switchRemote);
        applyThumbColor(autoBackup);
        applyThumbColor(autoWebdavBackup);
        applyThumbColor(switchManyDevice);
        applyThumbColor(switchAssetCheck);

        updateWebdavStatus();

        // 启动时要求恢复备份，则直接打开备份文件选择
        if (restoreRequested) {
            // This runs last in setup, after the views are bound and filled, because restoreBackup
            // opens the SAF explanation dialog.
            restoreBackup();
        }

        // The asset-check row is shown only while many-device mode is on, matching the rule in
        // onManyDeviceChanged.
        if (SettingAction.isManyDeviceEnabled()) {
            assetCheckLayout.setVisibility(View.VISIBLE);
        } else {
            assetCheckLayout.setVisibility(View.GONE);
        }
        updateWebdavBackupNum();
    }

    private void updateWebdavBackupNum() {
        int backupMaxNum = SettingAction.getWebdavBackupNum();
        // 0 is the stored value for no limit and is shown as a word; any other number is shown as
        // digits, e.g. 5 shows '5'.
        if (backupMaxNum == 0) {
            webdavBackupNum.setText("无限制");
        } else {
            webdavBackupNum.setText(backupMaxNum + "");
        }
    }

    private void updateWebdavStatus() {
        if (isWebdavConfigured()) {
            webdavStatus.setText("已配置");
        } else {
            webdavStatus.setText("未配置");
        }
    }

    /**
     * 显示本地备份对话框
     */
    private void showLocalBackupDialog() {
        // The default name is the AppUtils.getAppName() value followed by a timestamp, e.g. "_0315143005" for 15
        // March 14:30:05.
        String defaultFileName = AppUtils.getAppName() + TimeUtils.millis2String(System.currentTimeMillis(), "_MMddHHmmss");
        BottomEditDialog bottomEditDialog = new BottomEditDialog(
                BackupActivity.this,
                "本地备份",
                defaultFileName,
                "请输入备份的文件名",
                1
        ).setCallback(new BottomEditDialog.BottomEditListener() {
            @Override
            public void onSave(String value) {
                // A blank name cancels the backup without a message. Otherwise '.zip' is appended,
                // so 'bill' is saved as 'bill.zip'.
                if (!TextUtils.isEmpty(value)) {
                    BackupManager.backupToDocuments(value + ".zip", true);
                }
            }

            @Override
            public void onDismiss(String value) {

            }
        });
        bottomEditDialog.show();
    }

    /**
     * Asks the server whether the user is VIP. It is package-private and final so that
     * CloudClearCallback can call it after a cloud wipe. A network failure, or any reply other
     * than code 0 with a true result, turns the switch back off and shows the VIP prompt.
     */
    final void checkCloudVip() {
        HttpManager.getInstance().checkVip(new MyCallback<CommonBaseJson<Boolean>>() {
            @Override
            public void onFailure(Throwable t) {
                // The listener is detached while unchecking so onRemoteChanged does not fire, and
                // then the same instance is attached again.
                switchRemote.setOnCheckedChangeListener(null);
                switchRemote.setChecked(false);
                switchRemote.setOnCheckedChangeListener(remoteListener);
                VipManager.checkVipAndShow(BackupActivity.this, "云备份", "将账单数据永久存储在云端，防止数据丢失");
            }

            @Override
            public void onResponse(Response<CommonBaseJson<Boolean>> response) {
                if (response.body() != null && response.body().getCode() == 0 && response.body().getResult()) {
                    // Same start sequence as startCloudBackup: show progressDialog, enable cloud
                    // backup and start the sync. onDataSyncEvent closes the dialog.
                    progressDialog = new LoadingDialog(BackupActivity.this)
                            .build()
                            .setMessage("数据正在备份，数据较多时可能需要几分钟时间，请耐心等待...");
                    progressDialog.show();
                    SettingAction.setCloudBackupEnabled(true);
                    SyncManager.getInstance().startSync();
                } else {
                    switchRemote.setOnCheckedChangeListener(null);
                    switchRemote.setChecked(false);
                    switchRemote.setOnCheckedChangeListener(remoteListener);
                    VipManager.checkVipAndShow(BackupActivity.this, "云备份", "将账单数据永久存储在云端，防止数据丢失");
                }
            }
        }, 0);
    }

    /**
     * 先显示 SAF 说明，再选择备份文件
     * @param requestCode 请求码：26=恢复本地备份，27=数据转出
     */
    private void pickBackupFile(int requestCode) {
        // The explanation dialog comes first, and the picker opens only from its listener.
        // requestCode is passed through to onActivityResult.
        SAFBackupDialog.newInstance()
                .setListener(() -> openDocumentPicker(requestCode))
                .show(getSupportFragmentManager(), "saf");
    }

    /**
     * 使用 SAF 打开文件选择器
     */
    private void openDocumentPicker(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setDataAndType(AuthManager.getInstance().getDocumentsUri(), "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                "application/x-sqlite3",
                "application/zip",
                "application/octet-stream"
        });
        startActivityForResult(intent, requestCode);
    }

    private void clearCloudData() {
        // 清除云端vip信息及数据
        HttpManager.getInstance().clearUserInfo(MyApplication.getInstance().getCurrentUser().getId(), MyApplication.getInstance().getCurrentUser().getToken(), new CloudClearCompleteCallback(this));
    }

    private void clearCloudDataAndSync() {
        // 清除云端vip信息及数据
        HttpManager.getInstance().clearUserInfo(MyApplication.getInstance().getCurrentUser().getId(), MyApplication.getInstance().getCurrentUser().getToken(), new CloudClearCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 carries the QR scan text in the 'content' extra. Two URL shapes are accepted,
        // both ending in .db or .zip: a ':8066/download' URL points at a single file, and a
        // ':8066/transfer' URL points at a listing of files.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            String qrCodePath = data.getStringExtra("content");
            LogUtils.e("sssss", qrCodePath, StorageDirs.getRootPath() + "/transfer");
            if (qrCodePath.contains(":8066/download") && (qrCodePath.endsWith(".db") || qrCodePath.endsWith(".zip"))) {
                // 迁移了备份zip或旧设备备份db
                AppExecutors.executeCached(() -> confirmTransferRestore(qrCodePath));
            } else if (qrCodePath.contains(":8066/transfer") && (qrCodePath.endsWith(".db") || qrCodePath.endsWith(".zip"))) {
                // 迁移
                LoadingDialog progressDialog = new LoadingDialog(this)
                        .build()
                        .setMessage("正在转移...");
                progressDialog.show();
                // The download runs on a cached executor thread. The dialog is created here on the
                // main thread and passed in.
                AppExecutors.executeCached(() -> transferBackup(qrCodePath, progressDialog));
            } else {
                ToastUtils.showShort("无效的数据");
            }
        } else if (requestCode == 25 && resultCode == RESULT_OK) {
            // SAF 设置：持久化权限
            Uri treeUri = data.getData();
            // Persisting the grant keeps access to the chosen tree across restarts; a
            // SecurityException is only logged.
            if (treeUri != null) {
                try {
                    getContentResolver().takePersistableUriPermission(treeUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    LogUtils.e("SAF", "权限持久化成功" + treeUri.toString());
                } catch (SecurityException e) {
                    LogUtils.e("SAF", "权限持久化失败: " + e.getMessage());
                }
            }
        } else if (requestCode == 26 && resultCode == RESULT_OK) {
            // 恢复本地备份
            Uri fileUri = data.getData();
            // An empty pick or an empty file returns without any message.
            if (fileUri == null || TextUtils.isEmpty(fileUri.getPath())) {
                return;
            }
            byte[] bytes = UriUtils.uri2Bytes(fileUri);
            if (bytes == null || bytes.length <= 0) {
                return;
            }
            String fileName = MediaFileUtils.getDisplayName(this, fileUri);
            // The picked file is copied into AppPaths.backupDir under its display name.
            // isInsideDir rejects names that would escape that folder, such as '../x.zip'.
            String localPath = AppPaths.backupDir + fileName;
            if (!isInsideDir(AppPaths.backupDir, localPath)) {
                return;
            }
            // 写入应用目录
            FileUtils.delete(localPath);
            MediaFileUtils.writeBytesToFile(bytes, localPath);
            // The restore works on the copy in AppPaths.backupDir, not on the picked URI.
            confirmRestore(localPath, true);
        } else if (requestCode == 27 && resultCode == RESULT_OK) {
            // 数据转出：生成二维码供新设备扫码
            Uri fileUri = data.getData();
            if (fileUri == null || TextUtils.isEmpty(fileUri.getPath())) {
                return;
            }
            byte[] bytes = UriUtils.uri2Bytes(fileUri);
            if (bytes == null || bytes.length <= 0) {
                return;
            }
            String fileName = MediaFileUtils.getDisplayName(this, fileUri);
            String localPath = AppPaths.backupDir + fileName;
            if (!isInsideDir(AppPaths.backupDir, localPath)) {
                return;
            }
            // 写入应用目录
            FileUtils.delete(localPath);
            MediaFileUtils.writeBytesToFile(bytes, localPath);
            // StorageDirs is started while the QR code dialog is open and stopped from its dismiss
            // listener, so it runs only while the code can be scanned.
            StorageDirs storageDirs = new StorageDirs();
            storageDirs.start();
            // The QR dialog receives the local path of the copied file.
            QrCodeDialog.newInstance(localPath, "两台设备连接至同一WIFI或热点后扫码迁移")
                    .setDismissListener(storageDirs::stop)
                    .show(getSupportFragmentManager(), "qrCode");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 是否打开页面后直接恢复备份
        restoreRequested = getIntent().getBooleanExtra("restore", false);
        // Registered here and unregistered in onDestroy. ButterKnife.bind must run before
        // initSwitches, because initSwitches touches the bound views and may open the restore
        // picker.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initSwitches();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSyncEvent(DataSyncEvent event) {
        // Only the end of a sync is handled; progressDialog is dismissed only if it was set.
        if (!event.isSyncing()) {
            // The toast appears whenever any sync ends while this screen is registered, not only
            // for syncs started here.
            ToastUtils.showShort("数据备份完毕");
            if (progressDialog != null) {
                progressDialog.dismissDelayed();
            }
        }
    }

    /**
     * 恢复数据
     */
    @OnClick(R.id.restore_backup)
    protected void restoreBackup() {
        // Request code 26 leads to the local-restore branch of onActivityResult.
        pickBackupFile(26);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.webdav_backup)
    protected void webdavBackup() {
        if (isWebdavConfigured()) {
            // Uses the same default name as the local backup, but no '.zip' is appended here; the
            // name goes unchanged to BackupManager.backupToWebdav.
            String defaultFileName = AppUtils.getAppName() + TimeUtils.millis2String(System.currentTimeMillis(), "_MMddHHmmss");
            BottomEditDialog bottomEditDialog = new BottomEditDialog(
                    BackupActivity.this,
                    "网盘备份",
                    defaultFileName,
                    "请输入备份的文件名",
                    1
            ).setCallback(new BottomEditDialog.BottomEditListener() {
                @Override
                public void onSave(String value) {
                    if (!TextUtils.isEmpty(value)) {
                        BackupManager.backupToWebdav(false, value, new BackupManager.BackupCallback() {
                            @Override
                            public void onSuccess() {
                                ToastUtils.showShort("备份成功");
                            }

                            @Override
                            public void onError(String error) {
                                // Every failure reported by backupToWebdav shows the same hint to
                                // check the settings, and the error text itself is not shown.
                                ToastUtils.showShort("备份失败，请检查配置参数");
                            }
                        });
                    }
                }

                @Override
                public void onDismiss(String value) {

                }
            });
            bottomEditDialog.show();
        } else {
            ToastUtils.showShort("请先配置WebDAV");
        }
    }
}
