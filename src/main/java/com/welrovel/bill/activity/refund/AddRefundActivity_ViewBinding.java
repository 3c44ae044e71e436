/*
 * Connects AddRefundActivity's annotated fields and click handlers to its layout, and undoes that
 * later. The constructor looks up each view by id under a root view, which is the window's decor
 * view by default. It assigns the activity fields and attaches click listeners that call the
 * matching activity methods. The view references kept in this class exist only so unbind can
 * detach those listeners; unbind then clears the activity fields as well.
 */
package com.welrovel.bill.activity.refund;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class AddRefundActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private AddRefundActivity target;

  /**
   * This and the following view fields hold each clickable view only until unbind removes its
   * listener.
   */
  private View backView;

  private View clearView;

  private View deleteView;

  private View currencyCostLayoutView;

  private View currencyNumInfoView;

  private View inDateLayoutView;

  private View instalmentLayoutView;

  private View choiceAssetLayoutView;

  private View dateLayoutView;

  private View completeView;

  @UiThread
  public AddRefundActivity_ViewBinding(AddRefundActivity target) {
    // Lookups start at the decor view, so the activity's layout must already be inflated, or the
    // required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddRefundActivity_ViewBinding(AddRefundActivity target, View source) {
    this.target = target;

    View view;
    target.numberView = Utils.findRequiredViewAsType(source, R.id.type_number, "field 'numberView'", EditText.class);
    target.remarkView = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remarkView'", EditText.class);
    target.assetName = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'assetName'", TextView.class);
    // findRequiredView fails on a missing id; the description string names the field and method
    // for that error message.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'delete'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    deleteView = view;
    // DebouncingOnClickListener filters rapid repeat clicks across bound views before forwarding
    // to the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateView'", TextView.class);
    target.assetTip = Utils.findRequiredViewAsType(source, R.id.asset_tip, "field 'assetTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.currency_num_info, "field 'currencyNumInfo' and method 'currencyNumInfo'");
    target.currencyNumInfo = Utils.castView(view, R.id.currency_num_info, "field 'currencyNumInfo'", TextView.class);
    currencyNumInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.currencyNumInfo();
      }
    });
    target.typeTitle = Utils.findRequiredViewAsType(source, R.id.type_title, "field 'typeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.currency_cost_layout, "field 'currencyCostLayout' and method 'currencyCostLayout'");
    target.currencyCostLayout = Utils.castView(view, R.id.currency_cost_layout, "field 'currencyCostLayout'", RelativeLayout.class);
    currencyCostLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.currencyCostLayout();
      }
    });
    target.currencyAssetNum = Utils.findRequiredViewAsType(source, R.id.currency_asset_num, "field 'currencyAssetNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.in_date_layout, "field 'inDateLayout' and method 'inDateLayout'");
    target.inDateLayout = Utils.castView(view, R.id.in_date_layout, "field 'inDateLayout'", RelativeLayout.class);
    inDateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inDateLayout();
      }
    });
    target.inDateView = Utils.findRequiredViewAsType(source, R.id.in_date, "field 'inDateView'", TextView.class);
    target.instalment = Utils.findRequiredViewAsType(source, R.id.instalment, "field 'instalment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.instalment_layout, "field 'instalmentLayout' and method 'instalmentLayout'");
    target.instalmentLayout = Utils.castView(view, R.id.instalment_layout, "field 'instalmentLayout'", RelativeLayout.class);
    instalmentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.instalmentLayout();
      }
    });
    // Views that only have a click handler get no activity field; only the local reference is
    // kept, for unbind.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'btnClear'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_asset_layout, "method 'choiceAssetLayout'");
    choiceAssetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceAssetLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_layout, "method 'dateLayout'");
    dateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dateLayout();
      }
    });
    // The complete button runs the whole save sequence, so it shares the debouncing above.
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before clearing, so a second unbind finds null and throws instead of
    // running twice.
    AddRefundActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding.
    target.numberView = null;
    target.remarkView = null;
    target.assetName = null;
    target.btnDelete = null;
    target.dateView = null;
    target.assetTip = null;
    target.currencyNumInfo = null;
    target.typeTitle = null;
    target.currencyCostLayout = null;
    target.currencyAssetNum = null;
    target.inDateLayout = null;
    target.inDateView = null;
    target.instalment = null;
    target.instalmentLayout = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the activity as target.
    deleteView.setOnClickListener(null);
    deleteView = null;
    currencyNumInfoView.setOnClickListener(null);
    currencyNumInfoView = null;
    currencyCostLayoutView.setOnClickListener(null);
    currencyCostLayoutView = null;
    inDateLayoutView.setOnClickListener(null);
    inDateLayoutView = null;
    instalmentLayoutView.setOnClickListener(null);
    instalmentLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    choiceAssetLayoutView.setOnClickListener(null);
    choiceAssetLayoutView = null;
    dateLayoutView.setOnClickListener(null);
    dateLayoutView = null;
    completeView.setOnClickListener(null);
    completeView = null;
  }
}
