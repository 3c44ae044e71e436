/*
 * Attaches debounced click listeners to the eight option views in the stock-add menu, each calling
 * the matching handler on the manager. The views are stored only here, not in the manager, so that
 * unbind can detach them. unbind throws IllegalStateException on a second call; otherwise it
 * clears the manager reference, then removes each listener and drops each view.
 */
package com.welrovel.bill.popup;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class StockAddPopupManager_ViewBinding implements Unbinder {
  private StockAddPopupManager target;

  private View addFundView;

  private View addMonetaryFundView;

  private View addSelfView;

  private View addStockChinaView;

  private View addStockHkView;

  private View addStockUsaView;

  private View addFutureView;

  private View addGoldView;

  @UiThread
  public StockAddPopupManager_ViewBinding(final StockAddPopupManager target, View source) {
    // The anonymous listeners capture the final target parameter, so this field only serves the
    // null check in unbind.
    this.target = target;

    View view;
    // Each findRequiredView throws if its id is missing from the inflated layout, so the layout
    // must contain all eight ids. The quoted text names the handler in that error.
    view = Utils.findRequiredView(source, R.id.add_fund, "method 'addFund'");
    addFundView = view;
    // A quick second tap on any bound view is ignored until the main thread re-enables clicks, so
    // one tap starts one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFund();
      }
    });
    // Bindings are independent of each other, so the order in which they are made here has no
    // effect.
    view = Utils.findRequiredView(source, R.id.add_monetary_fund, "method 'addMonetaryFund'");
    addMonetaryFundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMonetaryFund();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_self, "method 'addSelf'");
    addSelfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSelf();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_stock_cn_local, "method 'addStockChina'");
    addStockChinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addStockChina();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_stock_hk, "method 'addStockHk'");
    addStockHkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addStockHk();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_stock_usa, "method 'addStockUsa'");
    addStockUsaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addStockUsa();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_future, "method 'addFuture'");
    addFutureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFuture();
      }
    });
    // Gold is the last of the eight bindings, each repeating the same find, store and listen
    // steps.
    view = Utils.findRequiredView(source, R.id.add_gold, "method 'addGold'");
    addGoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addGold();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are detached, so a repeated call fails at the check instead of
    // reaching views already set to null.
    target = null;

    // Detaching the listeners stops the views from holding listener objects that capture the
    // manager.
    addFundView.setOnClickListener(null);
    addFundView = null;
    addMonetaryFundView.setOnClickListener(null);
    addMonetaryFundView = null;
    addSelfView.setOnClickListener(null);
    addSelfView = null;
    addStockChinaView.setOnClickListener(null);
    addStockChinaView = null;
    addStockHkView.setOnClickListener(null);
    addStockHkView = null;
    addStockUsaView.setOnClickListener(null);
    addStockUsaView = null;
    addFutureView.setOnClickListener(null);
    addFutureView = null;
    addGoldView.setOnClickListener(null);
    addGoldView = null;
  }
}
