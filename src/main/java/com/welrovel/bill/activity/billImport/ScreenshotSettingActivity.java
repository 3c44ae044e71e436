/*
 * Runs the screenshot-import settings screen: it shows and saves two switches (delete screenshots,
 * automatic tip) and the default Alipay and WeChat assets. loadSettings reads the stored values
 * into the views first and only then attaches listeners, so later user changes are written
 * straight back to AutoSettingAction or ScreenshotSettingRepo. Turning deletion on also shows
 * SAFScreenshotDialog, whose confirm opens the system folder picker with request code 23;
 * onActivityResult then takes a persistable read/write grant on the chosen tree. The asset rows
 * open AssetSelectDialog, and its result is shown and saved, with an id of -1 meaning the default
 * is cleared.
 */
package com.welrovel.bill.activity.billImport;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.LogUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.database.action.ScreenshotSettingRepo;
import com.welrovel.bill.database.action.AutoSettingAction;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.dialog.SAFScreenshotDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.manager.AuthManager;

public class ScreenshotSettingActivity extends BaseToolBarActivity {
    @BindView(R.id.screenshot_delete)
    SwitchButton screenshotDelete;
    @BindView(R.id.screenshot_tip)
    SwitchButton screenshotTip;
    @BindView(R.id.default_alipay_asset)
    TextView defaultAlipayAsset;
    @BindView(R.id.default_wechat_asset)
    TextView defaultWechatAsset;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screenshot_setting;
    }

    @Override
    protected String getTitleText() {
        return "截图导入设置";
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
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before loadSettings touches the switches and text fields, otherwise
        // those fields are still null.
        ButterKnife.bind(this);

        loadSettings();
    }

    /**
     * 加载设置
     */
    private void loadSettings() {
        // Initial states are set before the listeners below are attached, so loading the screen
        // does not write the same values back.
        screenshotDelete.setChecked(AutoSettingAction.isScreenshotDelete());
        screenshotTip.setChecked(ScreenshotSettingRepo.isAutoTip2());
        applyThumbColor(screenshotDelete);
        applyThumbColor(screenshotTip);

        // From here on every setChecked reaches the handlers, including the one at the end of this
        // method: if deletion is stored as on but external storage access is gone, the switch is
        // turned off and onScreenshotDeleteChanged stores false.
        screenshotDelete.setOnCheckedChangeListener((v, checked) -> {
            onScreenshotDeleteChanged(v, checked);
        });
        screenshotTip.setOnCheckedChangeListener((v, checked) -> {
            onScreenshotTipChanged(v, checked);
        });

        // The label is replaced only when the stored id is a key in AssetRepository.assetNames; an
        // unset or unknown id leaves the layout's own text.
        long alipayAssetId = ScreenshotSettingRepo.getAlipayAssetId2();
        if (AssetRepository.assetNames.containsKey(alipayAssetId)) {
            defaultAlipayAsset.setText(AssetRepository.assetNames.get(alipayAssetId));
        }

        long wechatAssetId = ScreenshotSettingRepo.getWechatAssetId2();
        if (AssetRepository.assetNames.containsKey(wechatAssetId)) {
            defaultWechatAsset.setText(AssetRepository.assetNames.get(wechatAssetId));
        }

        // 检查删除截图权限
        if (AutoSettingAction.isScreenshotDelete() && !AuthManager.getInstance().hasExternalStorageAccess(this)) {
            // 权限已失效，关闭开关
            screenshotDelete.setChecked(false);
        }
    }

    /**
     * 删除截图开关变化
     * @param switchButton 开关
     * @param checked 是否选中
     */
    private void onScreenshotDeleteChanged(CompoundButton switchButton, boolean checked) {
        // Both branches store the new state. Only enabling also asks for a folder through
        // SAFScreenshotDialog, whose confirm listener runs openSafDocumentTree.
        if (checked) {
            AutoSettingAction.setScreenshotDelete(checked);
            SAFScreenshotDialog.newInstance()
                    .setConfirmListener(this::openSafDocumentTree)
                    .show(getSupportFragmentManager(), "saf");
        } else {
            AutoSettingAction.setScreenshotDelete(checked);
        }
    }

    /**
     * 打开 SAF 文档树
     */
    private void openSafDocumentTree() {
        // Opens the system tree picker, starting at the URI from AuthManager.getDocumentsUri().
        // Request code 23 must match the check in onActivityResult, or the result is ignored.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                AuthManager.getInstance().getDocumentsUri());
        startActivityForResult(intent, 23);
    }

    /**
     * 截图识别提示变化
     * @param switchButton 开关
     * @param checked 是否选中
     */
    private static void onScreenshotTipChanged(CompoundButton switchButton, boolean checked) {
        // Static because it only writes the auto-tip flag and uses no activity state.
        ScreenshotSettingRepo.setAutoTip(checked);
    }

    /**
     * 设置支付宝默认资产
     */
    @OnClick(R.id.default_alipay_asset_layout)
    protected void defaultAlipayAssetLayout() {
        // showWithNoAccountAssets hands the chosen Asset to setDefaultAlipayAsset; the WeChat row
        // below works the same way.
        new AssetSelectDialog()
                .showWithNoAccountAssets(this, this::setDefaultAlipayAsset);
    }

    private void setDefaultAlipayAsset(Asset asset) {
        // An asset id of -1 clears the default: the label shows the not-set text and 0 is stored
        // as the id. Any other asset has its name shown and its id saved.
        if (asset.getAssetId() == -1L) {
            defaultAlipayAsset.setText("暂未设置");
            ScreenshotSettingRepo.setAlipayAssetId(0);
        } else {
            defaultAlipayAsset.setText(asset.getAssetName());
            ScreenshotSettingRepo.setAlipayAssetId(asset.getAssetId());
        }
    }

    /**
     * 设置微信默认资产
     */
    @OnClick(R.id.default_wechat_asset_layout)
    protected void defaultWechatAssetLayout() {
        new AssetSelectDialog()
                .showWithNoAccountAssets(this, this::setDefaultWechatAsset);
    }

    private void setDefaultWechatAsset(Asset asset) {
        // Same rule as setDefaultAlipayAsset, but it writes the WeChat id: -1 stores 0, anything
        // else stores the asset's id.
        if (asset.getAssetId() == -1L) {
            defaultWechatAsset.setText("暂未设置");
            ScreenshotSettingRepo.setWechatAssetId(0);
        } else {
            defaultWechatAsset.setText(asset.getAssetName());
            ScreenshotSettingRepo.setWechatAssetId(asset.getAssetId());
        }
    }

    /**
     * 活动结果处理
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles the picker started by openSafDocumentTree. A cancelled picker, a null
        // Intent or a failed grant turns the switch off, which stores false through
        // onScreenshotDeleteChanged.
        if (requestCode == 23
                && resultCode == RESULT_OK
                && data != null) {

            Uri treeUri = data.getData();
            if (treeUri != null) {
                try {
                    // 持久化读写权限
                    int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                    // A persistable grant keeps access to the tree after the app restarts. If it
                    // cannot be persisted, the call throws SecurityException and the catch skips
                    // the rest of this block, including setScreenshotDelete(true).
                    getContentResolver().takePersistableUriPermission(treeUri, takeFlags);

                    // Reached only after the grant was taken.
                    AutoSettingAction.setScreenshotDelete(true);

                    SPStaticUtils.put("screenshot_path", treeUri.getPath());

                    LogUtils.e("sssss", treeUri.getPath(), AuthManager.hasPersistedUriPermission(this, treeUri));

                } catch (SecurityException e) {
                    // 权限持久化失败
                    LogUtils.e("SAF", "权限持久化失败: " + e.getMessage());
                    screenshotDelete.setChecked(false);
                }
            } else {
                screenshotDelete.setChecked(false);
            }
        } else if (requestCode == 23) {
            screenshotDelete.setChecked(false);
        }
    }


}
