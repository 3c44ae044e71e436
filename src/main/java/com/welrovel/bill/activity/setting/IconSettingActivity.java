package com.welrovel.bill.activity.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.IconSettingAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.CommonIconAction;
import com.welrovel.bill.database.entity.CommonIcon;
import com.welrovel.bill.dialog.bottomDialog.IconSettingDialog;
import com.welrovel.bill.manager.CommonIconManager;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.utils.ImageUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import app.config.AppPaths;

/**
 * Sets the icons of the built-in record types (transfer, repayment, refund ...): a day and a night
 * image each, picked from the gallery or an icon search, or back to the system icon.
 */
public class IconSettingActivity extends BaseToolBarActivity {

    @BindView(R.id.icon_list)
    RecyclerView iconList;

    private IconSettingAdapter adapter;

    /**
     * The icon being changed and whether its night image is meant; set before the picker opens.
     */
    private CommonIcon editIcon;

    private boolean editNight;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_icon_setting;
    }

    @Override
    protected String getTitleText() {
        return "图标设置";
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
        ButterKnife.bind(this);
        iconList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IconSettingAdapter(CommonIconManager.getCommonIcons());
        iconList.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> showIconDialog(adapter.getData().get(position)));
    }

    private void showIconDialog(CommonIcon icon) {
        editIcon = icon;
        IconSettingDialog dialog = new IconSettingDialog();
        dialog.showIconDialog(this, icon, new IconSettingDialog.IconSettingListener() {
            @Override
            public void onSystemIcon() {
                CommonIconAction.reloadIconCache();
                reload();
            }

            @Override
            public void onLightIcon() {
                editNight = false;
                dialog.showIconNextDialog(IconSettingActivity.this);
            }

            @Override
            public void onNightIcon() {
                editNight = true;
                dialog.showIconNextDialog(IconSettingActivity.this);
            }
        });
    }

    private void reload() {
        adapter.setList(CommonIconManager.getCommonIcons());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 11 || resultCode != RESULT_OK || data == null || editIcon == null) {
            return;
        }
        File file = UriUtils.uri2File(UCrop.getOutput(data));
        if (file == null) {
            return;
        }
        // Scaled and stored like category icons, then uploaded so the icon follows the account.
        Bitmap bitmap = ImageUtils.stretchBitmap(com.blankj.utilcode.util.ImageUtils.getBitmap(file), 100, 100);
        boolean isPng = file.getPath().toLowerCase().endsWith(".png");
        String fileName = "categoryImage/" + MyApplication.getInstance().getCurrentUser().getToken().substring(5)
                + System.currentTimeMillis() + (isPng ? ".png" : ".jpg");
        String imagePath = AppPaths.filesDir + "/" + fileName;
        com.blankj.utilcode.util.ImageUtils.save(bitmap, imagePath, isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
        CommonIcon icon = editIcon;
        boolean night = editNight;
        OssStorageManager.getInstance().uploadToSecondaryBucket(fileName, imagePath, new OssStorageManager.TransferCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onDownloaded(String filePath) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                if (night) {
                    icon.setUrlNight(filePath);
                } else {
                    icon.setUrl(filePath);
                }
                CommonIconAction.saveCommonIcon(icon);
                reload();
            }

            @Override
            public void onFailed() {
                ToastUtils.showShort("上传图标失败");
            }
        });
    }
}
