/*
 * Drives the first step of building a custom theme: the user picks a cover image, colours are
 * derived from it or picked by hand, and a live preview updates as they change. A ThemeCustom
 * arrives in the launch extras or is created fresh in loadThemeSettings. The colour and path
 * fields are the working copy that every handler reads and writes. Choosing an image goes through
 * chooseHomeImageSource, then onActivityResult, then showHomeImage. nextBtn copies the working
 * values back into the ThemeCustom and passes it on to ThemeCustomAssetActivity.
 */
package com.welrovel.bill.activity.theme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.palette.graphics.Palette;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.config.AppPaths;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.UriUtils;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.GalleryActivity;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.activity.custom.SearchImageActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.ThemeCustom;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.ImageCropHelper;
import com.welrovel.bill.utils.ActivityLauncher;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the working theme values in fields and writes them to themeCustom only when the user moves
 * on, so leaving the screen early discards the changes.
 */
public class ThemeCustomHomeActivity extends BaseToolBarActivity {

    /**
     * Preview card that shows the chosen cover image with rounded corners.
     */
    @BindView(R.id.home_background)
    LinearLayout homeBackground;
    @BindView(R.id.choice_primary_color)
    LinearLayout choicePrimaryColor;

    /**
     * Its text is replaced once an image has been shown, to tell the user the colours can now be
     * adjusted.
     */
    @BindView(R.id.tip_text)
    TextView tipText;
    @BindView(R.id.choice_main_image)
    TextView choiceMainImage;
    /**
     * Row of colour swatches that stays hidden until showHomeImage has run at least once.
     */
    @BindView(R.id.home_color_layout)
    LinearLayout homeColorLayout;
    @BindView(R.id.home_color_primary)
    View homeColorPrimary;
    @BindView(R.id.home_color_title)
    View homeColorTitle;
    @BindView(R.id.home_color_num)
    View homeColorNum;
    @BindView(R.id.home_color_main_num)
    View homeColorMainNum;
    @BindView(R.id.month_income_title)
    TextView monthIncomeTitle;
    @BindView(R.id.month_balance_title)
    TextView monthBalanceTitle;
    @BindView(R.id.month_budget_title)
    TextView monthBudgetTitle;
    @BindView(R.id.month_pay_title)
    TextView monthPayTitle;
    @BindView(R.id.month_income)
    TextView monthIncome;
    @BindView(R.id.month_balance)
    TextView monthBalance;
    @BindView(R.id.month_budget)
    TextView monthBudget;
    @BindView(R.id.month_pay)
    TextView monthPay;

    /**
     * Made visible only at the end of showHomeImage, so the user cannot continue until a cover
     * image has been displayed.
     */
    @BindView(R.id.next_btn)
    TextView nextBtn;

    /**
     * Theme being edited; never null once loadThemeSettings has run, because that method creates
     * one when none was passed in.
     */
    private ThemeCustom themeCustom;

    /**
     * Decoded cover image, shared by the preview and the palette extraction in showHomeImage.
     */
    private Bitmap backgroundBitmap;

    /**
     * The four colour fields hold ARGB ints and are the single source for the swatches, the
     * preview texts and the final write-back in nextBtn.
     */
    private int homeFontMainColor;

    private int homeFontTitleColor;

    private int homeFontNumColor;

    private int primaryColor;

    /**
     * Path of the chosen cover image; nextBtn refuses to continue while it is empty.
     */
    private String homePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key is the simple class name, the same key nextBtn uses when passing the theme
        // forward.
        if (getIntent().getExtras() != null) {
            themeCustom = getIntent().getExtras().getParcelable(ThemeCustom.class.getSimpleName());
        }
        // Views must be bound before loadThemeSettings, because it can reach showHomeImage, which
        // touches the bound views.
        ButterKnife.bind(this);
        loadThemeSettings();
    }

    /**
     * 初始化自定义主题数据
     */
    private void loadThemeSettings() {
        // A fresh theme starts from colours taken from the app's colorPrimary, textGray,
        // textColorPrimary and darkGrey resources, with no image and an empty homePath.
        if (themeCustom == null) {
            themeCustom = new ThemeCustom();
            primaryColor = skin.support.content.res.SkinCompatResources.getColor(this, R.color.colorPrimary);
            homeFontTitleColor = skin.support.content.res.SkinCompatResources.getColor(this, R.color.textGray);
            homeFontMainColor = skin.support.content.res.SkinCompatResources.getColor(this, R.color.textColorPrimary);
            homeFontNumColor = skin.support.content.res.SkinCompatResources.getColor(this, R.color.darkGrey);
        } else {
            primaryColor = themeCustom.getPrimaryColor();
            homeFontTitleColor = themeCustom.getHomeFontTitleColor();
            homeFontMainColor = themeCustom.getHomeFontMainColor();
            homeFontNumColor = themeCustom.getHomeFontNumColor();
            // Copying the stored path lets an existing theme pass nextBtn's empty check without
            // picking a new image.
            homePath = themeCustom.getHomePath();

            // The stored path is resolved under AppPaths.filesDir before the existence check.
            String path = AppPaths.filesDir + "/" + themeCustom.getHomePath();
            File file = new File(path);
            // If the file is missing, nothing is previewed and the next button stays hidden until
            // the user picks a new image.
            if (file.exists()) {
                backgroundBitmap = ImageUtils.getBitmap(path);
                // Passing false keeps the stored colours instead of overwriting them with
                // palette-derived ones.
                showHomeImage(false);
            }
        }

        // For vipType 0 the tip dialog only informs; both callbacks are empty, so editing
        // continues whichever button is pressed.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            CommonDialog.newInstance("提示", "自定义主题为会员功能，您可先行设置体验", "确定", "取消")
                    .setListener(new CommonDialog.DialogActionListener() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void cancel() {

                        }
                    }).show(getSupportFragmentManager(), "tip");
        }
    }

    @Override
    protected String getTitleText() {
        return "自定义主题";
    }

    @Override
    protected String getRightText() {
        return "";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_custom_home;
    }

    @OnClick(R.id.next_btn)
    protected void nextBtn() {
        // Guards the hand-off: an empty path, whether null or "", stops here with a toast.
        if (TextUtils.isEmpty(homePath)) {
            ToastUtils.showShort("请选择封面主图");
            return;
        }
        // The working fields are copied into themeCustom only at this point, so every earlier edit
        // is local to this screen.
        themeCustom.setHomePath(homePath);
        themeCustom.setPrimaryColor(primaryColor);
        themeCustom.setHomeFontMainColor(homeFontMainColor);
        themeCustom.setHomeFontTitleColor(homeFontTitleColor);
        themeCustom.setHomeFontNumColor(homeFontNumColor);

        Bundle bundle = new Bundle();
        // Uses the same key that onCreate reads, so the next screen can read it the same way.
        bundle.putParcelable(ThemeCustom.class.getSimpleName(), themeCustom);
        ActivityLauncher.startActivityWithExtras(this, ThemeCustomAssetActivity.class, bundle);
    }

    @OnClick(R.id.home_color_primary_layout)
    protected void choicePrimaryColor() {
        // The dialog is seeded with the current primaryColor, so reopening it starts from the last
        // choice.
        ColorPickerDialog colorPicker = ColorPickerDialog.newBuilder()
                .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                .setDialogTitle(R.string.theme_primary)
                .setColor(primaryColor)
                .create();
        colorPicker.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                // Updates the field first, then both swatches that show the primary colour, the
                // picker button and the preview chip.
                primaryColor = color;
                choicePrimaryColor.setBackground(AppHelper.createRoundRectDrawable(primaryColor, 5));
                homeColorPrimary.setBackground(AppHelper.createRoundRectDrawable(primaryColor, 5));
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        colorPicker.show(getSupportFragmentManager(), "colorPicker");
    }

    @OnClick(R.id.home_color_title_layout)
    protected void choiceHomeColorTitle() {
        ColorPickerDialog colorPicker = ColorPickerDialog.newBuilder()
                .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                .setDialogTitle(R.string.theme_title)
                .setColor(homeFontTitleColor)
                .create();
        colorPicker.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                // The title colour applies to all four month title labels in the preview.
                homeFontTitleColor = color;
                homeColorTitle.setBackground(AppHelper.createRoundRectDrawable(homeFontTitleColor, 5));
                monthPayTitle.setTextColor(homeFontTitleColor);
                monthBudgetTitle.setTextColor(homeFontTitleColor);
                monthBalanceTitle.setTextColor(homeFontTitleColor);
                monthIncomeTitle.setTextColor(homeFontTitleColor);
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        colorPicker.show(getSupportFragmentManager(), "colorPicker");
    }

    @OnClick(R.id.home_color_num_layout)
    protected void choiceHomeColorNum() {
        ColorPickerDialog colorPicker = ColorPickerDialog.newBuilder()
                .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                .setDialogTitle(R.string.theme_normal_num)
                .setColor(homeFontNumColor)
                .create();
        colorPicker.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                // The number colour covers budget, balance and income only; monthPay follows
                // homeFontMainColor instead.
                homeFontNumColor = color;
                homeColorNum.setBackground(AppHelper.createRoundRectDrawable(homeFontNumColor, 5));
                monthBudget.setTextColor(homeFontNumColor);
                monthBalance.setTextColor(homeFontNumColor);
                monthIncome.setTextColor(homeFontNumColor);
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        colorPicker.show(getSupportFragmentManager(), "colorPicker");
    }

    @OnClick(R.id.home_color_main_num_layout)
    protected void choiceHomeColorMainNum() {
        ColorPickerDialog colorPicker = ColorPickerDialog.newBuilder()
                .setDialogTitle(R.string.theme_main_num)
                .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                .setColor(homeFontMainColor)
                .create();
        colorPicker.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                // Only monthPay uses the main number colour, which sets it apart from the other
                // three figures.
                homeFontMainColor = color;
                homeColorMainNum.setBackground(AppHelper.createRoundRectDrawable(homeFontMainColor, 5));
                monthPay.setTextColor(homeFontMainColor);
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        colorPicker.show(getSupportFragmentManager(), "colorPicker");
    }

    @OnClick(R.id.choice_main_image)
    protected void choiceMainImage() {
        // List order matters: chooseHomeImageSource treats index 0 as local upload and index 1 as
        // online search.
        List<String> data = new ArrayList<>();
        data.add("本地上传");
        data.add("在线搜索");
        CommonListDialog.newInstance(data).setListener(this::chooseHomeImageSource).show(getSupportFragmentManager(), "widget_layout");
    }

    /**
     * 选择背景图片
     *
     * @param index 选中的选项索引
     */
    private void chooseHomeImageSource(int index) {
        // Gallery path: one image, cropping on, preview off, and a 2.6 ratio for the crop. Its
        // result returns with request code 1.
        if (index == 0) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("crop", true); // 是否允许裁剪
            bundle.putFloat("ratio", 2.6f);
            bundle.putBoolean("preview", false);
            bundle.putInt("maxChoiceNum", 1); // 选择一张图片返回
            bundle.putString("requestInfo", "获取相册中的图片，设置主题背景，其他场景下，将用于添加账单附件、识别本地二维码、账本账户分类图标设置、头像设置、识别图片账单");
            ActivityLauncher.startActivityForResultWithExtras(this, GalleryActivity.class, bundle, 1);
        } else if (index == 1) {
            // Search path: the result comes back under request code 28 and carries a url and a
            // ratio, which onActivityResult then crops.
            Bundle bundle = new Bundle();
            bundle.putFloat("ratio", 2.6f);
            bundle.putString("url", "https://m.baidu.com/sf/vsearch?pd=image_content&tn=vsearch&atn=page&word=风景");
            ActivityLauncher.startActivityForResultWithExtras(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), SearchImageActivity.class, bundle, 28);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 (gallery) and UCrop.REQUEST_CROP (crop started after an online search)
        // share this branch, and both read the cropped image via UCrop.getOutput.
        if ((requestCode == 1 || requestCode == UCrop.REQUEST_CROP) && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = UCrop.getOutput(data);
                // The cropped output Uri is turned into a File by UriUtils.uri2File, and ImageUtils.getBitmap turns that
                // file into the bitmap used for preview and palette.
                File file = UriUtils.uri2File(uri);
                backgroundBitmap = ImageUtils.getBitmap(file);
                // The extension check is case-insensitive, so "IMG.PNG" counts as PNG; any other
                // extension falls back to JPEG.
                boolean isPng = file.getPath().toLowerCase().endsWith(".png");
                // The file name is the current time in milliseconds, so each pick writes a new
                // file, e.g. "themeImage/selfTemp/<millis>.png".
                String filePath = "themeImage/selfTemp/" + (isPng ? System.currentTimeMillis() + ".png" : System.currentTimeMillis() + ".jpg");
                // Unlike the stored value read in loadThemeSettings, homePath here holds the full
                // path under AppPaths.filesDir.
                homePath = AppPaths.filesDir + "/" + filePath;
                // Re-saving with the format that matches the extension keeps PNG transparency and
                // stores other images as JPEG.
                if (!isPng) {
                    ImageUtils.save(backgroundBitmap, homePath, Bitmap.CompressFormat.JPEG);
                } else {
                    ImageUtils.save(backgroundBitmap, homePath, Bitmap.CompressFormat.PNG);
                }
                // True means the palette replaces all four colours, since this is a newly chosen
                // image.
                showHomeImage(true);
            }
        } else if (requestCode == 28 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // 处理图片返回信息
                String url = data.getStringExtra("url");
                // If the result has no ratio extra, 1.0f is used, which gives a square crop.
                float ratio = data.getFloatExtra("ratio", 1.0f);
                // The url is fetched as a File; the callback onResourceReady turns it into a Uri and starts a
                // crop with the returned ratio. The two other callbacks are empty, so nothing
                // happens on screen for those paths.
                com.bumptech.glide.Glide.with(this).asFile().load(url).into(new com.bumptech.glide.request.target.CustomTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable com.bumptech.glide.request.transition.Transition<? super File> transition) {
                        Uri uri = UriUtils.file2Uri(resource);
                        ImageCropHelper.startCrop(uri, ThemeCustomHomeActivity.this, ratio);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable errorDrawable) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable placeholder) {

                    }
                });
            }
        }
    }

    /**
     * 使用首页主数据背景图片，生成主色调，辅色调，文字颜色
     *
     * @param autoSetColor 是否自动设置颜色
     */
    private void showHomeImage(boolean autoSetColor) {
        // The rounded drawable wraps the same backgroundBitmap that the palette reads next.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), backgroundBitmap);
        drawable.setCornerRadius(ConvertUtils.dp2px(9.0F));
        homeBackground.setBackground(drawable);
        // The palette is built asynchronously, so every colour and visibility change below happens
        // in the callback, not before this method returns.
        Palette.from(backgroundBitmap).generate(palette -> {
            if (autoSetColor) {
                // Zero stands for a swatch that is absent. A fully transparent black swatch would
                // also count as absent.
                int defaultColor = 0;
                int mutedColor = palette.getDarkMutedColor(defaultColor);
                int vibrantColor = palette.getDarkVibrantColor(defaultColor);
                int darkVibrantColor = palette.getLightVibrantColor(defaultColor);
                int lightVibrantColor = palette.getLightMutedColor(defaultColor);
                int lightMutedColor = palette.getMutedColor(defaultColor);
                int darkMutedColor = palette.getVibrantColor(defaultColor);
                // Each colour tries a preferred swatch, then a fallback, and otherwise keeps its
                // current value. If darkMutedColor is 0 and lightMutedColor is 0xFF88AACC,
                // primaryColor becomes 0xFF88AACC; if both are 0, it stays unchanged.
                if (darkMutedColor != defaultColor) {
                    primaryColor = darkMutedColor;
                } else if (lightMutedColor != defaultColor) {
                    primaryColor = lightMutedColor;
                }
                if (lightVibrantColor != defaultColor) {
                    homeFontMainColor = lightVibrantColor;
                } else if (darkVibrantColor != defaultColor) {
                    homeFontMainColor = darkVibrantColor;
                }
                // Title and number colours always take the same swatch, so after auto-colouring
                // they match until one is picked by hand.
                if (vibrantColor != defaultColor) {
                    homeFontTitleColor = vibrantColor;
                    homeFontNumColor = vibrantColor;
                } else if (mutedColor != defaultColor) {
                    homeFontTitleColor = mutedColor;
                    homeFontNumColor = mutedColor;
                }

            }
            // This runs whether or not autoSetColor is set, so the stored colours of a reloaded
            // theme are also shown on the swatches and preview.
            choicePrimaryColor.setBackground(AppHelper.createRoundRectDrawable(primaryColor, 5));
            homeColorLayout.setVisibility(View.VISIBLE);
            homeColorPrimary.setBackground(AppHelper.createRoundRectDrawable(primaryColor, 5));
            homeColorTitle.setBackground(AppHelper.createRoundRectDrawable(homeFontTitleColor, 5));
            homeColorNum.setBackground(AppHelper.createRoundRectDrawable(homeFontNumColor, 5));
            homeColorMainNum.setBackground(AppHelper.createRoundRectDrawable(homeFontMainColor, 5));

            monthPay.setTextColor(homeFontMainColor);
            monthBudget.setTextColor(homeFontNumColor);
            monthBalance.setTextColor(homeFontNumColor);
            monthIncome.setTextColor(homeFontNumColor);

            monthPayTitle.setTextColor(homeFontTitleColor);
            monthBudgetTitle.setTextColor(homeFontTitleColor);
            monthBalanceTitle.setTextColor(homeFontTitleColor);
            monthIncomeTitle.setTextColor(homeFontTitleColor);

            tipText.setText("你可以重新选择主题色，并且设置与背景图兼容的文字颜色");
            // Revealing the next button last ties the ability to continue to a successfully
            // displayed image.
            nextBtn.setVisibility(View.VISIBLE);
        });

    }
}
