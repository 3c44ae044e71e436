/*
 * Connects BillGroupActivity to its layout. Fields are looked up under a root view and assigned,
 * and five views get click listeners that call the activity's handler methods. Clicks go through
 * DebouncingOnClickListener, which ignores rapid repeated taps so a handler is not run twice in a
 * row. unbind reverses every assignment and listener and may be called only once.
 */
package com.welrovel.bill.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class BillGroupActivity_ViewBinding implements Unbinder {
  private BillGroupActivity target;

  private View btnDeleteView;

  private View btnBackView;

  private View choiceCategoryLayoutView;

  private View addBillView;

  private View btnCompleteView;

  @UiThread
  public BillGroupActivity_ViewBinding(BillGroupActivity target) {
    // The single-argument form uses the window's decor view as the root, so ids are searched in
    // the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillGroupActivity_ViewBinding(final BillGroupActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at bind time with the quoted description when an id is missing or has
    // another type, so a layout mismatch shows up at once rather than later.
    target.totalNumber = Utils.findRequiredViewAsType(source, R.id.total_number, "field 'totalNumber'", TextView.class);
    target.categoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'categoryName'", TextView.class);
    target.categoryIcon = Utils.findRequiredViewAsType(source, R.id.category_icon, "field 'categoryIcon'", ImageView.class);
    // btn_delete is both a field and a click target: it is found once, cast for the field, and its
    // View is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'btnDelete'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnDelete();
      }
    });
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    // Views bound only for clicks are kept in fields solely so that unbind can detach their
    // listeners.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_category_layout, "method 'choiceCategoryLayout'");
    choiceCategoryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceCategoryLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_bill, "method 'addBill'");
    addBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addBill();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'btnComplete'");
    btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnComplete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BillGroupActivity target = this.target;
    // A second unbind throws here instead of failing later on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the check above catches any later call.
    this.target = null;

    target.totalNumber = null;
    target.categoryName = null;
    target.categoryIcon = null;
    target.btnDelete = null;
    target.remark = null;
    target.dataList = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    choiceCategoryLayoutView.setOnClickListener(null);
    choiceCategoryLayoutView = null;
    addBillView.setOnClickListener(null);
    addBillView = null;
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
  }
}
