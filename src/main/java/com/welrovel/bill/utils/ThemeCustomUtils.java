/*
 * Builds a theme preview: the constructor inflates layout_theme_custom_preview once and has
 * ButterKnife fill the annotated view fields from it. createPreview then copies a ThemeCustom's
 * background image paths and font colors onto those views and fills in the current user's name,
 * record-day count and avatar. The fields are valid only after the constructor's bind call, and
 * each createPreview call restyles and returns the same inflated view, not a new one.
 */
package com.welrovel.bill.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ViewUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.ThemeCustom;
import com.welrovel.bill.http.entity.User;
import com.welrovel.bill.view.RoundImage.RoundedImageView;

public class ThemeCustomUtils {
    @BindView(R.id.home_background)
    LinearLayout homeBackground;
    @BindView(R.id.choice_primary_color)
    LinearLayout choicePrimaryColor;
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
    @BindView(R.id.asset_background)
    LinearLayout assetBackground;
    @BindView(R.id.net_assets_title)
    TextView netAssetsTitle;
    @BindView(R.id.deposit_title)
    TextView depositTitle;
    @BindView(R.id.liabilities_title)
    TextView liabilitiesTitle;
    @BindView(R.id.deposit)
    TextView deposit;
    @BindView(R.id.liabilities)
    TextView liabilities;
    @BindView(R.id.net_assets)
    TextView netAssets;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.record_day_num)
    TextView recordDayNum;
    @BindView(R.id.photo_image)
    RoundedImageView photoImage;
    @BindView(R.id.second_background)
    ImageView secondBackground;
    @BindView(R.id.my_background)
    ImageView myBackground;

    /**
     * Root of the single inflated preview; because each call returns this same instance, it can be
     * attached to only one parent at a time.
     */
    private View previewView;

    public ThemeCustomUtils() {
        previewView = ViewUtils.layoutId2View(R.layout.layout_theme_custom_preview);
        // Binding must follow inflation, since each @BindView id is looked up inside previewView
        // and a missing one fails here.
        ButterKnife.bind(this, previewView);
    }

    public View createPreview(ThemeCustom themeCustom) {
        AppHelper.setBlurredBackground(themeCustom.getHomePath(), homeBackground);
        AppHelper.setBlurredBackground(themeCustom.getAssetPath(), assetBackground);
        // The image path for the 'my' page feeds two image views, myBackground and
        // secondBackground, in one call.
        AppHelper.setBlurredIcon(themeCustom.getMyPath(), myBackground, secondBackground);
        // The primary-color swatch becomes a rounded rectangle filled with the theme color, with a
        // corner argument of 5.
        choicePrimaryColor.setBackground(AppHelper.createRoundRectDrawable(themeCustom.getPrimaryColor(), 5));

        // 首页配置
        monthPay.setTextColor(themeCustom.getHomeFontMainColor());
        // The three amount views share the number color, while monthPay above takes the main
        // color.
        monthBudget.setTextColor(themeCustom.getHomeFontNumColor());
        monthBalance.setTextColor(themeCustom.getHomeFontNumColor());
        monthIncome.setTextColor(themeCustom.getHomeFontNumColor());
        monthPayTitle.setTextColor(themeCustom.getHomeFontTitleColor());
        monthBudgetTitle.setTextColor(themeCustom.getHomeFontTitleColor());
        monthBalanceTitle.setTextColor(themeCustom.getHomeFontTitleColor());
        monthIncomeTitle.setTextColor(themeCustom.getHomeFontTitleColor());

        // 资产配置
        netAssets.setTextColor(themeCustom.getAssetFontMainColor());
        deposit.setTextColor(themeCustom.getAssetFontNumColor());
        liabilities.setTextColor(themeCustom.getAssetFontNumColor());
        netAssetsTitle.setTextColor(themeCustom.getAssetFontTitleColor());
        depositTitle.setTextColor(themeCustom.getAssetFontTitleColor());
        liabilitiesTitle.setTextColor(themeCustom.getAssetFontTitleColor());

        // 我的界面
        nickName.setTextColor(themeCustom.getMyFontNicknameColor());
        recordDayNum.setTextColor(themeCustom.getMyFontDayNumColor());
        // Without a current user only the colors are applied; the name, day count and avatar keep
        // whatever the layout defines.
        User user = MyApplication.getInstance().getCurrentUser();
        if (user != null) {
            // A register time of 0 skips the calculation and shows day 1.
            int day = 1;
            if (user.getRegisterTime() != 0) {
                long recordTime = System.currentTimeMillis() - user.getRegisterTime();
                // Dividing by a double keeps the fraction so ceil can round up: 36 hours is
                // 129,600,000 / 86,400,000 = 1.5, shown as day 2.
                day = (int) Math.ceil(recordTime / (24 * 60 * 60 * 1000D));
                // Clamps to 1 when the register time equals now or lies in the future, where ceil
                // would give 0 or less.
                day = Math.max(day, 1);
            }
            // The format string gets the day count and the constant 999 as its two arguments.
            recordDayNum.setText(MyApplication.getInstance().getString(R.string.record_day_num, day, 999));
            nickName.setText(user.getName());
            AppHelper.loadRoundImage(MyApplication.getInstance(), user.getHeadImg(), photoImage);
        }

        return previewView;
    }
}
