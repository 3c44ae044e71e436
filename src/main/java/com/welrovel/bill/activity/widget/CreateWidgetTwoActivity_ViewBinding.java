/*
 * Connects CreateWidgetTwoActivity's annotated fields and click handlers to the views of its
 * inflated layout, in ButterKnife's view-binding style. The constructor looks up each required
 * view under a root view and assigns it to the activity's package-private field. It also attaches
 * debounced click listeners to three views, which call complete, colorChoice and
 * addBillTypeLayout. unbind undoes all of this, so it must follow a successful bind and may run
 * only once.
 */
package com.welrovel.bill.activity.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class CreateWidgetTwoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and later uses that to detect a second call.
   */
  private CreateWidgetTwoActivity target;

  /**
   * The three clickable views are kept only so unbind can detach their listeners.
   */
  private View btnCompleteView;

  private View colorChoiceView;

  private View addBillTypeLayoutView;

  @UiThread
  public CreateWidgetTwoActivity_ViewBinding(CreateWidgetTwoActivity target) {
    // Using the window's decor view as the root lets the lookups find views anywhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateWidgetTwoActivity_ViewBinding(final CreateWidgetTwoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the given field when the id is missing
    // or the view has a different type, so layout mismatches show up at bind time.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", RelativeLayout.class);
    target.colorText = Utils.findRequiredViewAsType(source, R.id.color_text, "field 'colorText'", TextView.class);
    target.transNum = Utils.findRequiredViewAsType(source, R.id.trans_num, "field 'transNum'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", AppCompatSeekBar.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.assetName = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'assetName'", TextView.class);
    target.assetIcon = Utils.findRequiredViewAsType(source, R.id.asset_icon, "field 'assetIcon'", ImageView.class);
    target.pay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'pay'", TextView.class);
    target.income = Utils.findRequiredViewAsType(source, R.id.income, "field 'income'", TextView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", ImageView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", ImageView.class);
    target.billExample = Utils.findRequiredViewAsType(source, R.id.bill_example, "field 'billExample'", LinearLayout.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    target.addBillType = Utils.findRequiredViewAsType(source, R.id.add_bill_type, "field 'addBillType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
    btnCompleteView = view;
    // DebouncingOnClickListener ignores a second tap that arrives before the first is handled, so
    // a double tap cannot save and finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.complete();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_choice, "method 'colorChoice'");
    colorChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.colorChoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_bill_type_layout, "method 'addBillTypeLayout'");
    addBillTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addBillTypeLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateWidgetTwoActivity target = this.target;
    // A second unbind throws rather than silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views once they are no longer
    // needed.
    target.toolBar = null;
    target.colorText = null;
    target.transNum = null;
    target.seekBar = null;
    target.background = null;
    target.assetName = null;
    target.assetIcon = null;
    target.pay = null;
    target.income = null;
    target.btnRefresh = null;
    target.btnAdd = null;
    target.billExample = null;
    target.category = null;
    target.date = null;
    target.remark = null;
    target.addBillType = null;

    // Removing the listeners breaks the references from the views back to the activity through the
    // anonymous listener classes.
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
    colorChoiceView.setOnClickListener(null);
    colorChoiceView = null;
    addBillTypeLayoutView.setOnClickListener(null);
    addBillTypeLayoutView = null;
  }
}
