/*
 * Connects the six category rows of AssetsStatisticsPopupManager's layout to its package-private
 * click handlers, and can release them again. The constructor finds each row by id, stores it, and
 * gives it a DebouncingOnClickListener that calls the matching handler. unbind clears the target,
 * then removes each listener and reference. It may run only once.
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
 * One instance is made per bind of the manager, and it keeps the rows only so unbind can detach
 * them.
 */
public class AssetsStatisticsPopupManager_ViewBinding implements Unbinder {
  private AssetsStatisticsPopupManager target;

  private View allAssetNotDebtView;

  private View allAssetDebtView;

  private View normalAssetView;

  private View reimbursementAssetView;

  private View debtAssetView;

  private View stockAssetView;

  /**
   * Must run on the UI thread, because it sets listeners on views.
   */
  @UiThread
  public AssetsStatisticsPopupManager_ViewBinding(final AssetsStatisticsPopupManager target,
      View source) {
    this.target = target;

    View view;
    // Throws if all_asset_not_debt is missing from source, and the message names allAssetNotDebt.
    view = Utils.findRequiredView(source, R.id.all_asset_not_debt, "method 'allAssetNotDebt'");
    allAssetNotDebtView = view;
    // The listener captures target directly, so clicks keep reaching the manager until unbind
    // removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allAssetNotDebt();
      }
    });
    view = Utils.findRequiredView(source, R.id.all_asset_debt, "method 'allAssetDebt'");
    allAssetDebtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allAssetDebt();
      }
    });
    view = Utils.findRequiredView(source, R.id.normal_asset, "method 'normalAsset'");
    normalAssetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.normalAsset();
      }
    });
    view = Utils.findRequiredView(source, R.id.reimbursement_asset, "method 'reimbursementAsset'");
    reimbursementAssetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reimbursementAsset();
      }
    });
    view = Utils.findRequiredView(source, R.id.debt_asset, "method 'debtAsset'");
    debtAssetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.debtAsset();
      }
    });
    view = Utils.findRequiredView(source, R.id.stock_asset, "method 'stockAsset'");
    stockAssetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stockAsset();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The second call finds target null, because the first call cleared it.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    // Removing each listener drops the captured manager reference held by that row.
    allAssetNotDebtView.setOnClickListener(null);
    allAssetNotDebtView = null;
    allAssetDebtView.setOnClickListener(null);
    allAssetDebtView = null;
    normalAssetView.setOnClickListener(null);
    normalAssetView = null;
    reimbursementAssetView.setOnClickListener(null);
    reimbursementAssetView = null;
    debtAssetView.setOnClickListener(null);
    debtAssetView = null;
    stockAssetView.setOnClickListener(null);
    stockAssetView = null;
  }
}
