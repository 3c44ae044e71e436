/*
 * Binds an AssetFragment to its inflated layout with ButterKnife. The constructor finds each
 * required view by id, casts it into the matching fragment field, and gives clickable views
 * debounced listeners that call fragment methods. The seven clickable views are also kept here so
 * unbind can detach their listeners. unbind nulls every bound fragment field and drops those
 * listeners. It works once per binding, and a second call throws.
 */
package com.welrovel.bill.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.view.jellyrefresh.JellyRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class AssetFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private AssetFragment target;

  /**
   * The clickable views are held only so unbind can remove their listeners. The tip_close and
   * num_hide_layout views have no fragment field at all.
   */
  private View assetBackgroundView;

  private View lendLayoutView;

  private View reimbursementLayoutView;

  private View stockLayoutView;

  private View assetSettingView;

  private View tipCloseView;

  private View numHideLayoutView;

  /**
   * Must run on the main thread. Each lookup fails with an error naming the quoted field or method
   * when the id is absent from source, so the layout needs every id used below.
   */
  @UiThread
  public AssetFragment_ViewBinding(AssetFragment target, View source) {
    this.target = target;

    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_List, "field 'dataList'", SwipeRecyclerView.class);
    target.netAssets = Utils.findRequiredViewAsType(source, R.id.net_assets, "field 'netAssets'", TextView.class);
    target.deposit = Utils.findRequiredViewAsType(source, R.id.deposit, "field 'deposit'", TextView.class);
    target.liabilities = Utils.findRequiredViewAsType(source, R.id.liabilities, "field 'liabilities'", TextView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LinearLayout.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.pullLayout = Utils.findRequiredViewAsType(source, R.id.pull_layout, "field 'pullLayout'", JellyRefreshLayout.class);
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'bannerLayout'", ConstraintLayout.class);
    View view;
    // Found once as a plain View, so the same object is both cast into the field and given the
    // listener.
    view = Utils.findRequiredView(source, R.id.asset_background, "field 'assetBackground' and method 'assetBackground'");
    target.assetBackground = Utils.castView(view, R.id.asset_background, "field 'assetBackground'", LinearLayout.class);
    assetBackgroundView = view;
    // A click that arrives before the debouncing listener re-enables itself is ignored, so rapid
    // taps do not queue repeated handler calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the constructor's target parameter, not this.target, so it keeps
        // calling the fragment until unbind removes it.
        target.assetBackground();
      }
    });
    target.netAssetsTitle = Utils.findRequiredViewAsType(source, R.id.net_assets_title, "field 'netAssetsTitle'", TextView.class);
    target.depositTitle = Utils.findRequiredViewAsType(source, R.id.deposit_title, "field 'depositTitle'", TextView.class);
    target.liabilitiesTitle = Utils.findRequiredViewAsType(source, R.id.liabilities_title, "field 'liabilitiesTitle'", TextView.class);
    target.reimbursementNum = Utils.findRequiredViewAsType(source, R.id.reimbursement_num, "field 'reimbursementNum'", TextView.class);
    target.reimbursementEndNum = Utils.findRequiredViewAsType(source, R.id.reimbursement_end_num, "field 'reimbursementEndNum'", TextView.class);
    target.borrowNum = Utils.findRequiredViewAsType(source, R.id.borrow_num, "field 'borrowNum'", TextView.class);
    target.lendNum = Utils.findRequiredViewAsType(source, R.id.lend_num, "field 'lendNum'", TextView.class);
    target.stockTotal = Utils.findRequiredViewAsType(source, R.id.stock_total, "field 'stockTotal'", TextView.class);
    target.stockIncome = Utils.findRequiredViewAsType(source, R.id.stock_income, "field 'stockIncome'", TextView.class);
    View view2;
    view2 = Utils.findRequiredView(source, R.id.lend_layout, "field 'lendLayout' and method 'lendLayout'");
    target.lendLayout = Utils.castView(view2, R.id.lend_layout, "field 'lendLayout'", LinearLayout.class);
    lendLayoutView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lendLayout();
      }
    });
    View view3;
    view3 = Utils.findRequiredView(source, R.id.reimbursement_layout, "field 'reimbursementLayout' and method 'reimbursementLayout'");
    target.reimbursementLayout = Utils.castView(view3, R.id.reimbursement_layout, "field 'reimbursementLayout'", LinearLayout.class);
    reimbursementLayoutView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reimbursementLayout();
      }
    });
    View view4;
    // A click on stock_layout calls sharesAssetLayout, whose name differs from the field's.
    view4 = Utils.findRequiredView(source, R.id.stock_layout, "field 'stockLayout' and method 'sharesAssetLayout'");
    target.stockLayout = Utils.castView(view4, R.id.stock_layout, "field 'stockLayout'", LinearLayout.class);
    stockLayoutView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharesAssetLayout();
      }
    });
    target.netAssetsLayout = Utils.findRequiredViewAsType(source, R.id.net_assets_layout, "field 'netAssetsLayout'", RelativeLayout.class);
    target.depositLayout = Utils.findRequiredViewAsType(source, R.id.deposit_layout, "field 'depositLayout'", LinearLayout.class);
    target.liabilitiesLayout = Utils.findRequiredViewAsType(source, R.id.liabilities_layout, "field 'liabilitiesLayout'", LinearLayout.class);
    target.icNumHide = Utils.findRequiredViewAsType(source, R.id.ic_num_hide, "field 'icNumHide'", ImageView.class);
    View view5;
    view5 = Utils.findRequiredView(source, R.id.ic_asset_setting, "field 'assetSetting' and method 'icAssetSetting'");
    target.assetSetting = Utils.castView(view5, R.id.ic_asset_setting, "field 'assetSetting'", ImageView.class);
    assetSettingView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.icAssetSetting();
      }
    });
    target.textTipLayout = Utils.findRequiredViewAsType(source, R.id.text_tip_layout, "field 'textTipLayout'", RelativeLayout.class);
    View view6;
    // Bound only for its click, with no fragment field receiving the view.
    view6 = Utils.findRequiredView(source, R.id.tip_close, "method 'tipClose'");
    tipCloseView = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tipClose();
      }
    });
    View view7;
    view7 = Utils.findRequiredView(source, R.id.num_hide_layout, "method 'numHideLayout'");
    numHideLayoutView = view7;
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numHideLayout();
      }
    });
  }

  /**
   * Overrides must call super. The null check on target makes a second call fail instead of
   * clearing again.
   */
  @Override
  @CallSuper
  public void unbind() {
    AssetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so a repeated call stops at the check above.
    this.target = null;

    // Nulling the fields stops the fragment from holding views of a layout it no longer shows.
    target.dataList = null;
    target.netAssets = null;
    target.deposit = null;
    target.liabilities = null;
    target.tipLayout = null;
    target.parentLayout = null;
    target.scrollView = null;
    target.pullLayout = null;
    target.bannerLayout = null;
    target.assetBackground = null;
    target.netAssetsTitle = null;
    target.depositTitle = null;
    target.liabilitiesTitle = null;
    target.reimbursementNum = null;
    target.reimbursementEndNum = null;
    target.borrowNum = null;
    target.lendNum = null;
    target.stockTotal = null;
    target.stockIncome = null;
    target.lendLayout = null;
    target.reimbursementLayout = null;
    target.stockLayout = null;
    target.netAssetsLayout = null;
    target.depositLayout = null;
    target.liabilitiesLayout = null;
    target.icNumHide = null;
    target.assetSetting = null;
    target.textTipLayout = null;

    // Removing each listener releases the fragment that listener captured, and only then is the
    // held view reference dropped.
    assetBackgroundView.setOnClickListener(null);
    assetBackgroundView = null;
    lendLayoutView.setOnClickListener(null);
    lendLayoutView = null;
    reimbursementLayoutView.setOnClickListener(null);
    reimbursementLayoutView = null;
    stockLayoutView.setOnClickListener(null);
    stockLayoutView = null;
    assetSettingView.setOnClickListener(null);
    assetSettingView = null;
    tipCloseView.setOnClickListener(null);
    tipCloseView = null;
    numHideLayoutView.setOnClickListener(null);
    numHideLayoutView = null;
  }
}
