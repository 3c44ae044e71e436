/*
 * ButterKnife binding for StatisticsFragment: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
 */
package com.welrovel.bill.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.view.ViewPagerFixed;

public class StatisticsFragment_ViewBinding implements Unbinder {
  private StatisticsFragment target;

  private View normalBillBtnView;

  private View monthBillBtnView;

  private View yearBillBtnView;

  private View selfBillBtnView;

  private View btnMoreView;

  @UiThread
  public StatisticsFragment_ViewBinding(final StatisticsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.normal_bill_btn, "field 'normalBillBtn' and method 'normalBillBtn'");
    target.normalBillBtn = Utils.castView(view, R.id.normal_bill_btn, "field 'normalBillBtn'", TextView.class);
    normalBillBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.normalBillBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.year_bill_btn, "field 'yearBillBtn' and method 'yearBillBtn'");
    target.yearBillBtn = Utils.castView(view, R.id.year_bill_btn, "field 'yearBillBtn'", TextView.class);
    yearBillBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yearBillBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.month_bill_btn, "field 'monthBillBtn' and method 'monthBillBtn'");
    target.monthBillBtn = Utils.castView(view, R.id.month_bill_btn, "field 'monthBillBtn'", TextView.class);
    monthBillBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monthBillBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.self_bill_btn, "field 'selfBillBtn' and method 'selfBillBtn'");
    target.selfBillBtn = Utils.castView(view, R.id.self_bill_btn, "field 'selfBillBtn'", TextView.class);
    selfBillBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selfBillBtn();
      }
    });
    target.statisticsPager = Utils.findRequiredViewAsType(source, R.id.statistics_pager, "field 'statisticsPager'", ViewPagerFixed.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'btnMore'");
    target.btnMore = Utils.castView(view, R.id.btn_more, "field 'btnMore'", ImageView.class);
    btnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalBillBtn = null;
    target.yearBillBtn = null;
    target.monthBillBtn = null;
    target.selfBillBtn = null;
    target.statisticsPager = null;
    target.topLayout = null;
    target.btnMore = null;

    normalBillBtnView.setOnClickListener(null);
    normalBillBtnView = null;
    monthBillBtnView.setOnClickListener(null);
    monthBillBtnView = null;
    yearBillBtnView.setOnClickListener(null);
    yearBillBtnView = null;
    selfBillBtnView.setOnClickListener(null);
    selfBillBtnView = null;
    btnMoreView.setOnClickListener(null);
    btnMoreView = null;
  }
}
