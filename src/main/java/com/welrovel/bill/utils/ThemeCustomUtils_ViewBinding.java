/*
 * Copies each view of the preview layout into the matching field of a ThemeCustomUtils and later
 * clears them again. The constructor looks every id up in the given root view and fails if any is
 * absent or of another type. unbind then nulls all the same fields and marks the binding as spent,
 * so it can run only once per binding, and the target's views must not be used afterwards.
 */
package com.welrovel.bill.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.view.RoundImage.RoundedImageView;

public class ThemeCustomUtils_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value then serves as the already-unbound marker.
   */
  private ThemeCustomUtils target;

  /**
   * Reached through ButterKnife.bind in ThemeCustomUtils with previewView as source; it is marked
   * for the UI thread because it touches views.
   */
  @UiThread
  public ThemeCustomUtils_ViewBinding(ThemeCustomUtils target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, with the quoted field description in its message, if the id
    // is missing or the view cannot be cast to the given class.
    target.homeBackground = Utils.findRequiredViewAsType(source, R.id.home_background, "field 'homeBackground'", LinearLayout.class);
    target.choicePrimaryColor = Utils.findRequiredViewAsType(source, R.id.choice_primary_color, "field 'choicePrimaryColor'", LinearLayout.class);
    target.monthIncomeTitle = Utils.findRequiredViewAsType(source, R.id.month_income_title, "field 'monthIncomeTitle'", TextView.class);
    target.monthBalanceTitle = Utils.findRequiredViewAsType(source, R.id.month_balance_title, "field 'monthBalanceTitle'", TextView.class);
    target.monthBudgetTitle = Utils.findRequiredViewAsType(source, R.id.month_budget_title, "field 'monthBudgetTitle'", TextView.class);
    target.monthPayTitle = Utils.findRequiredViewAsType(source, R.id.month_pay_title, "field 'monthPayTitle'", TextView.class);
    target.monthIncome = Utils.findRequiredViewAsType(source, R.id.month_income, "field 'monthIncome'", TextView.class);
    target.monthBalance = Utils.findRequiredViewAsType(source, R.id.month_balance, "field 'monthBalance'", TextView.class);
    target.monthBudget = Utils.findRequiredViewAsType(source, R.id.month_budget, "field 'monthBudget'", TextView.class);
    target.monthPay = Utils.findRequiredViewAsType(source, R.id.month_pay, "field 'monthPay'", TextView.class);
    target.assetBackground = Utils.findRequiredViewAsType(source, R.id.asset_background, "field 'assetBackground'", LinearLayout.class);
    target.netAssetsTitle = Utils.findRequiredViewAsType(source, R.id.net_assets_title, "field 'netAssetsTitle'", TextView.class);
    target.depositTitle = Utils.findRequiredViewAsType(source, R.id.deposit_title, "field 'depositTitle'", TextView.class);
    target.liabilitiesTitle = Utils.findRequiredViewAsType(source, R.id.liabilities_title, "field 'liabilitiesTitle'", TextView.class);
    target.deposit = Utils.findRequiredViewAsType(source, R.id.deposit, "field 'deposit'", TextView.class);
    target.liabilities = Utils.findRequiredViewAsType(source, R.id.liabilities, "field 'liabilities'", TextView.class);
    target.netAssets = Utils.findRequiredViewAsType(source, R.id.net_assets, "field 'netAssets'", TextView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.recordDayNum = Utils.findRequiredViewAsType(source, R.id.record_day_num, "field 'recordDayNum'", TextView.class);
    // The layout must declare photo_image as a RoundedImageView, not a plain ImageView, or the
    // cast check fails.
    target.photoImage = Utils.findRequiredViewAsType(source, R.id.photo_image, "field 'photoImage'", RoundedImageView.class);
    target.secondBackground = Utils.findRequiredViewAsType(source, R.id.second_background, "field 'secondBackground'", ImageView.class);
    target.myBackground = Utils.findRequiredViewAsType(source, R.id.my_background, "field 'myBackground'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared before the views are nulled, so a
    // second unbind hits the check below and throws instead of running twice.
    ThemeCustomUtils target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the target's fields are null, so a later createPreview would
    // dereference null, for example at choicePrimaryColor.setBackground.
    target.homeBackground = null;
    target.choicePrimaryColor = null;
    target.monthIncomeTitle = null;
    target.monthBalanceTitle = null;
    target.monthBudgetTitle = null;
    target.monthPayTitle = null;
    target.monthIncome = null;
    target.monthBalance = null;
    target.monthBudget = null;
    target.monthPay = null;
    target.assetBackground = null;
    target.netAssetsTitle = null;
    target.depositTitle = null;
    target.liabilitiesTitle = null;
    target.deposit = null;
    target.liabilities = null;
    target.netAssets = null;
    target.nickName = null;
    target.recordDayNum = null;
    target.photoImage = null;
    target.secondBackground = null;
    target.myBackground = null;
  }
}
