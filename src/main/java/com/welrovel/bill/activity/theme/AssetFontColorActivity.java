/*
 * Lets the user pick three text colors for the asset summary card, previews them live, and saves
 * them to the active theme. The current skin name decides where colors come from. A numeric name
 * that matches a ThemeCustom record uses that record; otherwise a ThemeSelf record is looked up or
 * created by that name, and it also supplies the card background. Each picker handler updates one
 * color field plus its views, and rightText writes all three fields back to whichever record the
 * skin name resolves to, then closes. A color value of 0 means unset and falls back to a skin
 * default.
 */
package com.welrovel.bill.activity.theme;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.database.action.ThemeCustomAction;
import com.welrovel.bill.database.action.ThemeSelfRepository;
import com.welrovel.bill.database.entity.ThemeCustom;
import com.welrovel.bill.database.entity.ThemeSelf;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.io.File;

import skin.support.content.res.SkinCompatResources;
import skin.support.utils.SkinPreference;

public class AssetFontColorActivity extends BaseToolBarActivity {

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

  /**
   * Used for the deposit and liabilities amounts; 0 means no color stored.
   */
  private int twoColor; // 数字字体颜色
  /**
   * Used only for the net assets amount.
   */
  private int oneColor; // 主体字体颜色
  /**
   * Used for the three title views.
   */
  private int threeColor; // 标题字体颜色

  @Override
  protected String getTitleText() {
    return "字体颜色";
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
  protected int getLayoutId() {
    return R.layout.activity_asset_font_color;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before loadTheme, because applyThemeColors writes to the bound views.
    ButterKnife.bind(this);
    loadTheme();
  }

  /**
       * 加载主题
       */
  private void loadTheme() {
    applyThemeColors();
  }

  /**
       * 应用主题颜色和背景
       */
  private void applyThemeColors() {
    int themeType;
    ThemeCustom themeCustom = null;
    String themeId = SkinPreference.getInstance().getSkinName();
    // The skin name doubles as a custom theme id. For example, "42" passes isNumeric and looks up
    // id 42, while "spring" skips the lookup and leaves themeCustom null.
    if (!TextUtils.isEmpty(themeId) && MoneyFormatUtils.isNumeric(themeId)) {
      themeCustom = ThemeCustomAction.findThemeCustom(Long.parseLong(themeId));
    }
    // Also reached when a numeric name has no matching record; the ThemeSelf lookup then uses that
    // numeric name as its key.
    if (themeCustom == null) {
      // 系统主题
      ThemeSelf themeSelf = ThemeSelfRepository.getOrCreateThemeSelf(SkinPreference.getInstance().getSkinName());

      twoColor = themeSelf.getAssetFontTwoColor();
      oneColor = themeSelf.getAssetFontOneColor();
      threeColor = themeSelf.getAssetFontThreeColor();

      // 设置资产背景
      if (TextUtils.isEmpty(themeSelf.getAssetPath())||!new File(themeSelf.getAssetPath()).exists()
        ||themeSelf.isUseAssetDefault()) {
        // 使用默认背景
        if (SkinPreference.getInstance().getSkinName().startsWith("simple")) {
          // 默认样式
          GradientDrawable drawable = new GradientDrawable();
          drawable.setShape(GradientDrawable.RECTANGLE);
          drawable.setCornerRadius(ConvertUtils.dp2px(9.0F));
          drawable.setColor(SkinCompatResources.getColor(this, R.color.colorPrimary));
          assetBackground.setBackground(drawable);
        } else {
          // -1 means no seasonal match, which falls to the default branch. For example, "winter"
          // maps to 3 and bg_asset_winter; any unlisted name gets bg_asset.
          themeType = -1;
          switch (SkinPreference.getInstance().getSkinName()) {
            case "spring":
              themeType = 1;
              break;
            case "summer":
              themeType = 2;
              break;
            case "autumn":
              themeType = 0;
              break;
            case "winter":
              themeType = 3;
              break;
          }
          switch (themeType) {
            case 0:
              assetBackground.setBackground(SkinCompatResources.getDrawable(this, R.mipmap.bg_asset_autumn));
              break;
            case 1:
              assetBackground.setBackground(SkinCompatResources.getDrawable(this, R.mipmap.bg_asset_spring));
              break;
            case 2:
              assetBackground.setBackground(SkinCompatResources.getDrawable(this, R.mipmap.bg_asset_summer));
              break;
            case 3:
              assetBackground.setBackground(SkinCompatResources.getDrawable(this, R.mipmap.bg_asset_winter));
              break;
            default:
              assetBackground.setBackground(SkinCompatResources.getDrawable(this, R.mipmap.bg_asset));
              break;
          }
        }
      } else {
        // 使用自定义图片
        Bitmap bitmap = ImageUtils.getBitmap(themeSelf.getAssetPath());
        // The user image gets the same 9dp corner radius as the default rectangle, so the card
        // shape does not change.
        RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        bitmapDrawable.setCornerRadius(ConvertUtils.dp2px(9.0F));
        assetBackground.setBackground(bitmapDrawable);
      }
    } else {
      // 自定义主题
      twoColor = themeCustom.getAssetFontNumColor();
      oneColor = themeCustom.getAssetFontMainColor();
      threeColor = themeCustom.getAssetFontTitleColor();
      // 设置资产背景
      AppHelper.setBlurredBackground(themeCustom.getAssetPath(),assetBackground);
    }

    // 设置资产字体一颜色
    if (oneColor != 0) {
      netAssets.setTextColor(oneColor);
    } else {
      if (SkinPreference.getInstance().getSkinName().startsWith("simple")) {
        netAssets.setTextColor(ContextCompat.getColor(this,R.color.white));
      } else {
        netAssets.setTextColor(SkinCompatResources.getColor(this, R.color.textColorPrimary));
      }
    }
    // 设置资产字体二颜色
    if (twoColor != 0) {
      deposit.setTextColor(twoColor);
      liabilities.setTextColor(twoColor);
    } else {
      if (SkinPreference.getInstance().getSkinName().startsWith("simple")) {
        deposit.setTextColor(ContextCompat.getColor(this,R.color.white));
        liabilities.setTextColor(ContextCompat.getColor(this,R.color.white));
      } else {
        deposit.setTextColor(SkinCompatResources.getColor(this, R.color.darkGrey));
        liabilities.setTextColor(SkinCompatResources.getColor(this, R.color.darkGrey));
      }
    }
    // 设置资产字体三颜色
    if (threeColor != 0) {
      liabilitiesTitle.setTextColor(threeColor);
      netAssetsTitle.setTextColor(threeColor);
      depositTitle.setTextColor(threeColor);
    } else {
      if (SkinPreference.getInstance().getSkinName().startsWith("simple")) {
        liabilitiesTitle.setTextColor(ContextCompat.getColor(this,R.color.white));
        netAssetsTitle.setTextColor(ContextCompat.getColor(this,R.color.white));
        depositTitle.setTextColor(ContextCompat.getColor(this,R.color.white));
      } else {
        liabilitiesTitle.setTextColor(SkinCompatResources.getColor(this, R.color.textGray));
        netAssetsTitle.setTextColor(SkinCompatResources.getColor(this, R.color.textGray));
        depositTitle.setTextColor(SkinCompatResources.getColor(this, R.color.textGray));
      }
    }
  }

  // 保存
  @OnClick(R.id.right_text)
  void rightText(){
    // Resolves the target record the same way applyThemeColors does, so the save goes to the
    // record whose colors were loaded if the skin has not changed.
    ThemeCustom themeCustom = null;
    String themeId = SkinPreference.getInstance().getSkinName();
    if (!TextUtils.isEmpty(themeId) && MoneyFormatUtils.isNumeric(themeId)) {
      themeCustom = ThemeCustomAction.findThemeCustom(Long.parseLong(themeId));
    }
    if (themeCustom == null) {
      // 系统主题
      ThemeSelf themeSelf = ThemeSelfRepository.getOrCreateThemeSelf(SkinPreference.getInstance().getSkinName());
      // Writes the fields as they stand, so a color never loaded or picked is saved as 0 and keeps
      // falling back to the default.
      themeSelf.setAssetFontOneColor(oneColor);
      themeSelf.setAssetFontTwoColor(twoColor);
      themeSelf.setAssetFontThreeColor(threeColor);
      ThemeSelfRepository.saveThemeSelf(themeSelf);
    } else {
      // 自定义主题
      themeCustom.setAssetFontMainColor(oneColor);
      themeCustom.setAssetFontNumColor(twoColor);
      themeCustom.setAssetFontTitleColor(threeColor);
      ThemeCustomAction.updateThemeCustom(themeCustom);
    }
    // Closes the screen right after the write; nothing on this screen reloads the theme.
    finish();
  }

  // 修改字体二颜色
  @OnClick(R.id.two_color_layout)
  void twoColorLayout(){
    // A fresh dialog with builder defaults is created on each tap. Choosing a color updates the
    // preview and field at once, but it is only persisted by rightText; dismissing the dialog
    // leaves the field unchanged.
    ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder()
      .create();
    colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {

      @Override
      public void onColorSelected(int dialogId, int color) {
        deposit.setTextColor(color);
        liabilities.setTextColor(color);
        twoColor = color;
      }

      @Override
      public void onDialogDismissed(int dialogId) {

      }
    });
    colorPickerDialog.show(getSupportFragmentManager(), "colorPicker");
  }

  // 修改字体一颜色
  @OnClick(R.id.one_color_layout)
  void oneColorLayout(){
    // Same flow as twoColorLayout, but for oneColor and the net assets amount.
    ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder()
      .create();
    colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {

      @Override
      public void onColorSelected(int dialogId, int color) {
        oneColor = color;
        netAssets.setTextColor(color);
      }

      @Override
      public void onDialogDismissed(int dialogId) {

      }
    });
    colorPickerDialog.show(getSupportFragmentManager(), "colorPicker");
  }

  // 修改字体三颜色
  @OnClick(R.id.three_color_layout)
  void threeColorLayout(){
    // Same flow again, for threeColor and all three titles.
    ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder()
      .create();
    colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {

      @Override
      public void onColorSelected(int dialogId, int color) {
        liabilitiesTitle.setTextColor(color);
        netAssetsTitle.setTextColor(color);
        depositTitle.setTextColor(color);
        threeColor = color;
      }

      @Override
      public void onDialogDismissed(int dialogId) {

      }
    });
    colorPickerDialog.show(getSupportFragmentManager(), "colorPicker");
  }
}
