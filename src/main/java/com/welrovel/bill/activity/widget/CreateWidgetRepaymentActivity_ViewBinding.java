/*
 * Connects CreateWidgetRepaymentActivity to its layout: it looks up each annotated view by id,
 * stores it in the activity's field, and routes three button clicks to the activity's handler
 * methods. unbind reverses this, clearing the fields and detaching the listeners, and it may run
 * only once.
 */
package com.welrovel.bill.activity.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class CreateWidgetRepaymentActivity_ViewBinding implements Unbinder {
  private CreateWidgetRepaymentActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View btnCompleteView;

  private View colorChoiceView;

  private View addBillTypeLayoutView;

  @UiThread
  public CreateWidgetRepaymentActivity_ViewBinding(CreateWidgetRepaymentActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateWidgetRepaymentActivity_ViewBinding(final CreateWidgetRepaymentActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field in the message, when the id is missing or
    // the view has a different type. A layout change that drops one of these ids therefore fails
    // at bind time.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", RelativeLayout.class);
    target.colorText = Utils.findRequiredViewAsType(source, R.id.color_text, "field 'colorText'", TextView.class);
    target.transNum = Utils.findRequiredViewAsType(source, R.id.trans_num, "field 'transNum'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", AppCompatSeekBar.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", ImageView.class);
    target.repaymentExample = Utils.findRequiredViewAsType(source, R.id.repayment_example, "field 'repaymentExample'", RelativeLayout.class);
    target.assetName = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'assetName'", TextView.class);
    target.cost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'cost'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.addBillType = Utils.findRequiredViewAsType(source, R.id.add_bill_type, "field 'addBillType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
    btnCompleteView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after another one, so a double
    // tap on complete does not save and finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_choice, "method 'colorChoice'");
    colorChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.colorChoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_bill_type_layout, "method 'addBillTypeLayout'");
    addBillTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBillTypeLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateWidgetRepaymentActivity target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity stops holding its views after unbinding.
    target.toolBar = null;
    target.colorText = null;
    target.transNum = null;
    target.seekBar = null;
    target.background = null;
    target.btnAdd = null;
    target.repaymentExample = null;
    target.assetName = null;
    target.cost = null;
    target.title = null;
    target.addBillType = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
    colorChoiceView.setOnClickListener(null);
    colorChoiceView = null;
    addBillTypeLayoutView.setOnClickListener(null);
    addBillTypeLayoutView = null;
  }
}
