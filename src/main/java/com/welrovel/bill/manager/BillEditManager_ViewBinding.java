package com.welrovel.bill.manager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

/**
 * Binds the edit bar inside the card view: select all, delete, edit, group, reimburse, statistics,
 * export and done.
 */
public class BillEditManager_ViewBinding implements Unbinder {
  private BillEditManager target;

  private View choiceAllView;

  private View billDeleteView;

  private View billEditView;

  private View billGroupView;

  private View billReimbursementView;

  private View completeView;

  private View billStatisticsView;

  private View billExportView;

  @UiThread
  public BillEditManager_ViewBinding(BillEditManager target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.choice_all, "field 'choiceAll' and method 'choiceAll'");
    target.choiceAll = Utils.castView(view, R.id.choice_all, "field 'choiceAll'", TextView.class);
    choiceAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.bill_delete, "field 'billDelete' and method 'billDelete'");
    target.billDelete = Utils.castView(view, R.id.bill_delete, "field 'billDelete'", LinearLayout.class);
    billDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.billDelete();
      }
    });
    target.icDelete = Utils.findRequiredViewAsType(source, R.id.ic_delete, "field 'icDelete'", ImageView.class);
    target.deleteText = Utils.findRequiredViewAsType(source, R.id.delete_text, "field 'deleteText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bill_edit, "field 'billEdit' and method 'billEdit'");
    target.billEdit = Utils.castView(view, R.id.bill_edit, "field 'billEdit'", LinearLayout.class);
    billEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.billEdit();
      }
    });
    target.icBillEdit = Utils.findRequiredViewAsType(source, R.id.ic_bill_edit, "field 'icBillEdit'", ImageView.class);
    target.billEditText = Utils.findRequiredViewAsType(source, R.id.bill_edit_text, "field 'billEditText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bill_group, "field 'billGroup' and method 'billGroup'");
    target.billGroup = Utils.castView(view, R.id.bill_group, "field 'billGroup'", LinearLayout.class);
    billGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.billGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.bill_reimbursement, "field 'billReimbursement' and method 'billReimbursement'");
    target.billReimbursement = Utils.castView(view, R.id.bill_reimbursement, "field 'billReimbursement'", LinearLayout.class);
    billReimbursementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.billReimbursement();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete, "method 'complete'");
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
    view = Utils.findRequiredView(source, R.id.bill_statistics, "method 'billStatistics'");
    billStatisticsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.billStatistics();
      }
    });
    view = Utils.findRequiredView(source, R.id.bill_export, "method 'billExport'");
    billExportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.billExport();
      }
    });
  }

  @Override
  @androidx.annotation.CallSuper
  public void unbind() {
    BillEditManager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.choiceAll = null;
    target.billDelete = null;
    target.icDelete = null;
    target.deleteText = null;
    target.billEdit = null;
    target.icBillEdit = null;
    target.billEditText = null;
    target.billGroup = null;
    target.billReimbursement = null;

    choiceAllView.setOnClickListener(null);
    choiceAllView = null;
    billDeleteView.setOnClickListener(null);
    billDeleteView = null;
    billEditView.setOnClickListener(null);
    billEditView = null;
    billGroupView.setOnClickListener(null);
    billGroupView = null;
    billReimbursementView.setOnClickListener(null);
    billReimbursementView = null;
    completeView.setOnClickListener(null);
    completeView = null;
    billStatisticsView.setOnClickListener(null);
    billStatisticsView = null;
    billExportView.setOnClickListener(null);
    billExportView = null;
  }
}
