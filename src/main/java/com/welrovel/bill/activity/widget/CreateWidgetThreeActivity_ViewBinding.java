/*
 * ButterKnife binding for CreateWidgetThreeActivity: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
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

public class CreateWidgetThreeActivity_ViewBinding implements Unbinder {
  private CreateWidgetThreeActivity target;

  private View addBillTypeLayoutView;

  private View colorChoiceView;

  private View typeChoiceView;

  private View titleShowView;

  private View btnCompleteView;

  @UiThread
  public CreateWidgetThreeActivity_ViewBinding(CreateWidgetThreeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateWidgetThreeActivity_ViewBinding(final CreateWidgetThreeActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", RelativeLayout.class);
    target.colorText = Utils.findRequiredViewAsType(source, R.id.color_text, "field 'colorText'", TextView.class);
    target.transNum = Utils.findRequiredViewAsType(source, R.id.trans_num, "field 'transNum'", TextView.class);
    target.typeText = Utils.findRequiredViewAsType(source, R.id.type_text, "field 'typeText'", TextView.class);
    target.addBillType = Utils.findRequiredViewAsType(source, R.id.add_bill_type, "field 'addBillType'", TextView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.bookIcon = Utils.findRequiredViewAsType(source, R.id.book_icon, "field 'bookIcon'", ImageView.class);
    target.bookName = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'bookName'", TextView.class);
    target.income = Utils.findRequiredViewAsType(source, R.id.income, "field 'income'", TextView.class);
    target.pay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'pay'", TextView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", ImageView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", ImageView.class);
    target.titleShowText = Utils.findRequiredViewAsType(source, R.id.title_show_text, "field 'titleShowText'", TextView.class);
    target.chartLayout = Utils.findRequiredViewAsType(source, R.id.chart_layout, "field 'chartLayout'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", AppCompatSeekBar.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.add_bill_type_layout, "method 'addBillTypeLayout'");
    addBillTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBillTypeLayout();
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
    view = Utils.findRequiredView(source, R.id.type_choice, "method 'typeChoice'");
    typeChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeChoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_show, "method 'titleShow'");
    titleShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titleShow();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
    btnCompleteView = view;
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
    CreateWidgetThreeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.colorText = null;
    target.transNum = null;
    target.typeText = null;
    target.addBillType = null;
    target.background = null;
    target.bookIcon = null;
    target.bookName = null;
    target.income = null;
    target.pay = null;
    target.btnRefresh = null;
    target.btnAdd = null;
    target.titleShowText = null;
    target.chartLayout = null;
    target.seekBar = null;
    target.topLayout = null;

    addBillTypeLayoutView.setOnClickListener(null);
    addBillTypeLayoutView = null;
    colorChoiceView.setOnClickListener(null);
    colorChoiceView = null;
    typeChoiceView.setOnClickListener(null);
    typeChoiceView = null;
    titleShowView.setOnClickListener(null);
    titleShowView = null;
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
  }
}
