package com.welrovel.bill.activity.theme;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.database.action.ThemeCustomAction;
import com.welrovel.bill.database.action.ThemeSelfRepository;
import com.welrovel.bill.database.entity.ThemeCustom;
import com.welrovel.bill.database.entity.ThemeSelf;
import com.welrovel.bill.utils.MoneyFormatUtils;

import skin.support.content.res.SkinCompatResources;
import skin.support.utils.SkinPreference;

/**
 * Lets the user pick the three text colours of the home header of the current theme, as
 * AssetFontColorActivity does for the asset card: colour one for the month's spending, two for the
 * other amounts, three for the titles. Colour 0 means the theme's default.
 */
public class HomeFontColorActivity extends BaseToolBarActivity {

    @BindView(R.id.home_background)
    LinearLayout homeBackground;

    @BindView(R.id.one_title)
    TextView oneTitle;

    @BindView(R.id.two_title)
    TextView twoTitle;

    @BindView(R.id.three_title)
    TextView threeTitle;

    @BindView(R.id.four_title)
    TextView fourTitle;

    @BindView(R.id.month_pay)
    TextView monthPay;

    @BindView(R.id.month_income)
    TextView monthIncome;

    @BindView(R.id.month_balance)
    TextView monthBalance;

    @BindView(R.id.month_budget)
    TextView monthBudget;

    private ThemeCustom themeCustom;

    private ThemeSelf themeSelf;

    private int oneColor;

    private int twoColor;

    private int threeColor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_font_color;
    }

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
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // A numeric skin name is a custom theme's id, as in AssetFontColorActivity.
        String themeId = SkinPreference.getInstance().getSkinName();
        if (!TextUtils.isEmpty(themeId) && MoneyFormatUtils.isNumeric(themeId)) {
            themeCustom = ThemeCustomAction.findThemeCustom(Long.parseLong(themeId));
        }
        if (themeCustom == null) {
            themeSelf = ThemeSelfRepository.getOrCreateThemeSelf(themeId);
            oneColor = themeSelf.getHomeFontOneColor();
            twoColor = themeSelf.getHomeFontTwoColor();
            threeColor = themeSelf.getHomeFontThreeColor();
        } else {
            oneColor = themeCustom.getHomeFontMainColor();
            twoColor = themeCustom.getHomeFontNumColor();
            threeColor = themeCustom.getHomeFontTitleColor();
        }
        homeBackground.setBackgroundColor(SkinCompatResources.getColor(this, R.color.colorPrimary));
        showColors();
    }

    private void showColors() {
        int defaultColor = SkinCompatResources.getColor(this, R.color.textColorPrimary);
        monthPay.setTextColor(oneColor != 0 ? oneColor : defaultColor);
        int numColor = twoColor != 0 ? twoColor : SkinCompatResources.getColor(this, R.color.darkGrey);
        monthIncome.setTextColor(numColor);
        monthBalance.setTextColor(numColor);
        monthBudget.setTextColor(numColor);
        int titleColor = threeColor != 0 ? threeColor : SkinCompatResources.getColor(this, R.color.textGray);
        for (TextView title : new TextView[]{oneTitle, twoTitle, threeTitle, fourTitle}) {
            title.setTextColor(titleColor);
        }
    }

    private interface ColorTarget {
        void set(int color);
    }

    private void pickColor(ColorTarget target) {
        ColorPickerDialog dialog = ColorPickerDialog.newBuilder().create();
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
        pickColor(color -> oneColor = color);
    }

    @OnClick(R.id.two_color_layout)
    void twoColorLayout() {
        pickColor(color -> twoColor = color);
    }

    @OnClick(R.id.three_color_layout)
    void threeColorLayout() {
        pickColor(color -> threeColor = color);
    }

    @OnClick(R.id.right_text)
    void rightText() {
        if (themeCustom == null) {
            themeSelf.setHomeFontOneColor(oneColor);
            themeSelf.setHomeFontTwoColor(twoColor);
            themeSelf.setHomeFontThreeColor(threeColor);
            ThemeSelfRepository.saveThemeSelf(themeSelf);
        } else {
            themeCustom.setHomeFontMainColor(oneColor);
            themeCustom.setHomeFontNumColor(twoColor);
            themeCustom.setHomeFontTitleColor(threeColor);
            ThemeCustomAction.updateThemeCustom(themeCustom);
        }
        finish();
    }
}
