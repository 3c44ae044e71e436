/*
 * Connects ExportBillActivity to its layout. It fills the activity's package-visible view fields
 * by id from the source view and attaches click listeners that call the matching handler methods.
 * ButterKnife.bind in the activity's onCreate leads to one of these constructors, and unbind later
 * undoes each step. Handlers are wrapped in ButterKnife's DebouncingOnClickListener, which filters
 * rapid repeat clicks.
 */
package com.welrovel.bill.activity.billExport;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ExportBillActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ExportBillActivity target;

  /**
   * Views that got a listener are kept so unbind can detach them.
   */
  private View startExportClickView;

  private View exportPathLayoutClickView;

  private View billDateLayoutClickView;

  private View billBookLayoutClickView;

  private View exportTypeLayoutClickView;

  private View fileTypeLayoutClickView;

  @UiThread
  public ExportBillActivity_ViewBinding(ExportBillActivity target) {
    // Without an explicit root, views are searched from the window's decor view, which spans the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExportBillActivity_ViewBinding(final ExportBillActivity target, View source) {
    // The base binding runs first, before this class handles its own views.
    super(target, source);

    this.target = target;

    target.billDate = Utils.findRequiredViewAsType(source, R.id.bill_date, "field 'billDate'", TextView.class);
    target.billBook = Utils.findRequiredViewAsType(source, R.id.bill_book, "field 'billBook'", TextView.class);
    target.exportType = Utils.findRequiredViewAsType(source, R.id.export_type, "field 'exportType'", TextView.class);
    target.billSize = Utils.findRequiredViewAsType(source, R.id.bill_size, "field 'billSize'", TextView.class);
    View view;
    // A view that both fills a field and carries a click handler is fetched once with
    // findRequiredView, and that same view serves the field and the listener.
    view = Utils.findRequiredView(source, R.id.start_export, "field 'startExport' and method 'startExport'");
    target.startExport = Utils.castView(view, R.id.start_export, "field 'startExport'", TextView.class);
    startExportClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startExport();
      }
    });
    view = Utils.findRequiredView(source, R.id.export_path_layout, "field 'exportPathLayout' and method 'exportPathLayout'");
    target.exportPathLayout = Utils.castView(view, R.id.export_path_layout, "field 'exportPathLayout'", RelativeLayout.class);
    exportPathLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exportPathLayout();
      }
    });
    target.exportPath = Utils.findRequiredViewAsType(source, R.id.export_path, "field 'exportPath'", TextView.class);
    target.fileType = Utils.findRequiredViewAsType(source, R.id.file_type, "field 'fileType'", TextView.class);
    // The four picker rows have click handlers only; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.bill_date_layout, "method 'billDateLayout'");
    billDateLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.billDateLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.bill_book_layout, "method 'billBookLayout'");
    billBookLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.billBookLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.export_type_layout, "method 'exportTypeLayout'");
    exportTypeLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exportTypeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.file_type_layout, "method 'fileTypeLayout'");
    fileTypeLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fileTypeLayout();
      }
    });
  }

  @Override
  public void unbind() {
    ExportBillActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to views after unbinding.
    target.billDate = null;
    target.billBook = null;
    target.exportType = null;
    target.billSize = null;
    target.startExport = null;
    target.exportPathLayout = null;
    target.exportPath = null;
    target.fileType = null;

    // Detaching the listeners drops the anonymous listeners' references to the activity.
    startExportClickView.setOnClickListener(null);
    startExportClickView = null;
    exportPathLayoutClickView.setOnClickListener(null);
    exportPathLayoutClickView = null;
    billDateLayoutClickView.setOnClickListener(null);
    billDateLayoutClickView = null;
    billBookLayoutClickView.setOnClickListener(null);
    billBookLayoutClickView = null;
    exportTypeLayoutClickView.setOnClickListener(null);
    exportTypeLayoutClickView = null;
    fileTypeLayoutClickView.setOnClickListener(null);
    fileTypeLayoutClickView = null;

    // Base bindings are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
