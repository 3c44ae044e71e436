/*
 * Wires nine clickable views in an inflated popup layout to the matching methods of
 * AssetMenuPopupManager, and can undo that wiring. The constructor looks up each view by id in
 * source, keeps it in a field, and gives it a DebouncingOnClickListener that forwards the click to
 * one target method. unbind nulls the target first, then removes every listener and drops each
 * view reference. It can run only once per instance; a second call throws.
 */
package com.welrovel.bill.popup;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

/**
 * Returned as the Unbinder for one bound AssetMenuPopupManager, so it holds only what unbind needs
 * to release.
 */
public class AssetMenuPopupManager_ViewBinding implements Unbinder {
  private AssetMenuPopupManager target;

  /**
   * Each view field exists only so unbind can remove that view's listener later.
   */
  private View searchView;

  private View statisticsView;

  private View bookView;

  private View moreDataView;

  private View hideView;

  private View sankeyView;

  private View fixedDepositView;

  private View repaymentRemindView;

  private View assetsIntoTotalView;

  @UiThread
  public AssetMenuPopupManager_ViewBinding(final AssetMenuPopupManager target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if asset_search is absent from source, and the quoted text names the
    // bound method in that error.
    view = Utils.findRequiredView(source, R.id.asset_search, "method 'assetSearch'");
    searchView = view;
    // The debouncing listener ignores clicks that arrive too soon after an earlier one, so a fast
    // double tap calls assetSearch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.assetSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.asset_statistics, "method 'assetStatistics'");
    statisticsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.assetStatistics();
      }
    });
    view = Utils.findRequiredView(source, R.id.asset_book, "method 'assetBook'");
    bookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.assetBook();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_data, "method 'moreData'");
    moreDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreData();
      }
    });
    view = Utils.findRequiredView(source, R.id.asset_hide, "method 'assetHide'");
    hideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.assetHide();
      }
    });
    view = Utils.findRequiredView(source, R.id.asset_sankey, "method 'assetSankey'");
    sankeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.assetSankey();
      }
    });
    view = Utils.findRequiredView(source, R.id.fixed_deposit, "method 'fixedDeposit'");
    fixedDepositView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fixedDeposit();
      }
    });
    view = Utils.findRequiredView(source, R.id.repayment_remind, "method 'repaymentRemind'");
    repaymentRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repaymentRemind();
      }
    });
    view = Utils.findRequiredView(source, R.id.assets_into_total, "method 'assetsIntoTotal'");
    assetsIntoTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.assetsIntoTotal();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled just below, so this check is what makes a repeated unbind fail instead of
    // doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    // Each anonymous listener captured the constructor's final target parameter, so removing it
    // drops the view's last path to the manager; nulling the field alone would not.
    searchView.setOnClickListener(null);
    searchView = null;
    statisticsView.setOnClickListener(null);
    statisticsView = null;
    bookView.setOnClickListener(null);
    bookView = null;
    moreDataView.setOnClickListener(null);
    moreDataView = null;
    hideView.setOnClickListener(null);
    hideView = null;
    sankeyView.setOnClickListener(null);
    sankeyView = null;
    fixedDepositView.setOnClickListener(null);
    fixedDepositView = null;
    repaymentRemindView.setOnClickListener(null);
    repaymentRemindView = null;
    assetsIntoTotalView.setOnClickListener(null);
    assetsIntoTotalView = null;
  }
}
