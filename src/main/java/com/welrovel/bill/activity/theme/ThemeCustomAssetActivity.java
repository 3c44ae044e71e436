package com.welrovel.bill.activity.theme;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.UriUtils;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.GalleryActivity;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.ThemeAction;
import com.welrovel.bill.database.action.ThemeCustomAction;
import com.welrovel.bill.database.entity.ThemeCustom;
import com.welrovel.bill.manager.ThemeManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import app.config.AppPaths;

import skin.support.content.res.SkinCompatResources;

/**
 * Second step of a custom theme (ThemeCustom extra from ThemeCustomHomeActivity): the asset card
 * image and its three text colours. Completing saves the theme (a member function) and applies it.
 */
public class ThemeCustomAssetActivity extends BaseToolBarActivity {

    @BindView(R.id.asset_background)
    LinearLayout assetBackground;

    @BindView(R.id.deposit_title)
    TextView depositTitle;

    @BindView(R.id.liabilities_title)
    TextView liabilitiesTitle;

    @BindView(R.id.net_assets_title)
    TextView netAssetsTitle;

    @BindView(R.id.deposit)
    TextView deposit;

    @BindView(R.id.liabilities)
    TextView liabilities;

    @BindView(R.id.net_assets)
    TextView netAssets;

    private ThemeCustom themeCustom;

    /**
     * Relative to AppPaths.filesDir, as ThemeCustom stores its image paths.
     */
    private String assetPath;

    private int mainColor;

    private int numColor;

    private int titleColor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_custom_asset;
    }

    @Override
    protected String getTitleText() {
        return "自定义主题";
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
        themeCustom = getIntent().getParcelableExtra(ThemeCustom.class.getSimpleName());
        if (themeCustom == null) {
            finish();
            return;
        }
        assetPath = themeCustom.getAssetPath();
        mainColor = themeCustom.getAssetFontMainColor() != 0 ? themeCustom.getAssetFontMainColor() : SkinCompatResources.getColor(this, R.color.textColorPrimary);
        numColor = themeCustom.getAssetFontNumColor() != 0 ? themeCustom.getAssetFontNumColor() : SkinCompatResources.getColor(this, R.color.darkGrey);
        titleColor = themeCustom.getAssetFontTitleColor() != 0 ? themeCustom.getAssetFontTitleColor() : SkinCompatResources.getColor(this, R.color.textGray);
        if (!TextUtils.isEmpty(assetPath) && new File(AppPaths.filesDir + "/" + assetPath).exists()) {
            showAssetImage(ImageUtils.getBitmap(AppPaths.filesDir + "/" + assetPath));
        } else {
            assetBackground.setBackgroundColor(themeCustom.getPrimaryColor());
        }
        showColors();
    }

    private void showAssetImage(Bitmap bitmap) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        drawable.setCornerRadius(ConvertUtils.dp2px(9.0F));
        assetBackground.setBackground(drawable);
    }

    private void showColors() {
        netAssets.setTextColor(mainColor);
        deposit.setTextColor(numColor);
        liabilities.setTextColor(numColor);
        depositTitle.setTextColor(titleColor);
        liabilitiesTitle.setTextColor(titleColor);
        netAssetsTitle.setTextColor(titleColor);
    }

    @OnClick(R.id.choice_asset_image)
    void choiceAssetImage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("crop", true);
        bundle.putFloat("ratio", 3.712f);
        bundle.putBoolean("preview", false);
        bundle.putInt("maxChoiceNum", 1);
        bundle.putString("requestInfo", "获取相册中的图片，设置主题背景，其他场景下，将用于添加账单附件、识别本地二维码、账本账户分类图标设置、头像设置、识别图片账单");
        ActivityLauncher.startActivityForResultWithExtras(this, GalleryActivity.class, bundle, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            File file = UriUtils.uri2File(UCrop.getOutput(data));
            if (file == null) {
                return;
            }
            Bitmap bitmap = ImageUtils.getBitmap(file);
            boolean isPng = file.getPath().toLowerCase().endsWith(".png");
            assetPath = "themeImage/selfTemp/" + System.currentTimeMillis() + (isPng ? ".png" : ".jpg");
            ImageUtils.save(bitmap, AppPaths.filesDir + "/" + assetPath, isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
            showAssetImage(bitmap);
        }
    }

    private interface ColorTarget {
        void set(int color);
    }

    private void pickColor(int current, ColorTarget target) {
        ColorPickerDialog dialog = ColorPickerDialog.newBuilder().setColor(current).create();
        dialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                target.set(color);
                showColors();
            }

            @Override
            public void onDialogDismissed(int dialogId) {
            }
        });
        dialog.show(getSupportFragmentManager(), "colorPicker");
    }

    @OnClick(R.id.one_color_layout)
    void oneColorLayout() {
        pickColor(mainColor, color -> mainColor = color);
    }

    @OnClick(R.id.two_color_layout)
    void twoColorLayout() {
        pickColor(numColor, color -> numColor = color);
    }

    @OnClick(R.id.three_color_layout)
    void threeColorLayout() {
        pickColor(titleColor, color -> titleColor = color);
    }

    @OnClick(R.id.right_text)
    void rightText() {
        if (!VipManager.isVip()) {
            VipManager.showVipTip(this, "自定义主题", "开通会员即可使用自定义主题");
            return;
        }
        // The first step hands over a freshly picked cover as a full path; the theme keeps it
        // relative to the files folder.
        String homePath = themeCustom.getHomePath();
        if (homePath != null && homePath.startsWith(AppPaths.filesDir + "/")) {
            themeCustom.setHomePath(homePath.substring(AppPaths.filesDir.length() + 1));
        }
        themeCustom.setAssetPath(assetPath);
        themeCustom.setAssetFontMainColor(mainColor);
        themeCustom.setAssetFontNumColor(numColor);
        themeCustom.setAssetFontTitleColor(titleColor);
        if (themeCustom.getThemeId() == 0) {
            themeCustom.setThemeId(ThemeCustomAction.generateThemeCustomId());
            themeCustom.setThemeName("自定义" + (ThemeCustomAction.countUserThemeCustoms() + 1));
            ThemeCustomAction.saveThemeCustom(themeCustom);
        } else {
            // The row id does not travel in the parcel; the stored row is updated in place.
            ThemeCustom stored = ThemeCustomAction.findThemeCustom(themeCustom.getThemeId());
            if (stored != null) {
                themeCustom.assignBaseObjId(stored.getId());
            }
            ThemeCustomAction.updateThemeCustom(themeCustom);
        }
        String theme = String.valueOf(themeCustom.getThemeId());
        ThemeAction.setLastTheme(theme);
        new ThemeManager().applyTheme(MyApplication.getInstance(), theme);
        ActivityUtils.finishActivity(ThemeCustomHomeActivity.class);
        finish();
    }
}
