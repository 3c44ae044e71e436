/*
 * Wires the export-transfer screen's views into ExportTransferActivity fields and routes clicks on
 * seven views to the activity's handler methods, on top of the toolbar bindings done by the base
 * class. The constructor looks up each view under the given root and fails at once if a view is
 * missing or has the wrong type. It keeps a reference to every clickable view. unbind may run only
 * once: it clears the activity's fields, detaches the stored listeners and then lets the base
 * class clean up its own bindings.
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

public class ExportTransferActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Set from construction until unbind; a null value marks the bindings as cleared.
   */
  private ExportTransferActivity target;

  /**
   * Each of these keeps a clickable view so unbind can detach its listener. This matters most for
   * the three layout rows, which are bound only to methods and have no field in the activity.
   */
  private View viewExportPathLayout;

  private View viewStartExport;

  private View viewTransferDateLayout;

  private View viewTransferOutLayout;

  private View viewTransferInLayout;

  private View viewExportTypeLayout;

  private View viewFileTypeLayout;

  @UiThread
  public ExportTransferActivity_ViewBinding(ExportTransferActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExportTransferActivity_ViewBinding(final ExportTransferActivity target, View source) {
    // The base binding runs first, so the toolbar views are bound before this class adds its own.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is not found or the view is not a TextView; the
    // quoted text only names the field in that error message.
    target.transferDate = Utils.findRequiredViewAsType(source, R.id.transfer_date, "field 'transferDate'", TextView.class);
    target.transferOut = Utils.findRequiredViewAsType(source, R.id.transfer_out, "field 'transferOut'", TextView.class);
    target.transferIn = Utils.findRequiredViewAsType(source, R.id.transfer_in, "field 'transferIn'", TextView.class);
    target.exportType = Utils.findRequiredViewAsType(source, R.id.export_type, "field 'exportType'", TextView.class);
    target.billSize = Utils.findRequiredViewAsType(source, R.id.bill_size, "field 'billSize'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler: the same view is cast for the field
    // and then given the listener.
    view = Utils.findRequiredView(source, R.id.export_path_layout, "field 'exportPathLayout' and method 'exportPathLayout'");
    target.exportPathLayout = Utils.castView(view, R.id.export_path_layout, "field 'exportPathLayout'", RelativeLayout.class);
    viewExportPathLayout = view;
    // The debouncing listener drops a click that arrives while an earlier bound click is still
    // being dispatched, so a fast double tap calls exportPathLayout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exportPathLayout();
      }
    });
    target.exportPath = Utils.findRequiredViewAsType(source, R.id.export_path, "field 'exportPath'", TextView.class);
    target.fileType = Utils.findRequiredViewAsType(source, R.id.file_type, "field 'fileType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_export, "field 'startExport' and method 'startExport'");
    target.startExport = Utils.castView(view, R.id.start_export, "field 'startExport'", TextView.class);
    viewStartExport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startExport();
      }
    });
    // This row has no matching field in the activity; only its click is wired.
    view = Utils.findRequiredView(source, R.id.transfer_date_layout, "method 'transferDateLayout'");
    viewTransferDateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.transferDateLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.transfer_out_layout, "method 'transferOutLayout'");
    viewTransferOutLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.transferOutLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.transfer_in_layout, "method 'transferInLayout'");
    viewTransferInLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.transferInLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.export_type_layout, "method 'exportTypeLayout'");
    viewExportTypeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exportTypeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.file_type_layout, "method 'fileTypeLayout'");
    viewFileTypeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fileTypeLayout();
      }
    });
  }

  @Override
  public void unbind() {
    ExportTransferActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transferDate = null;
    target.transferOut = null;
    target.transferIn = null;
    target.exportType = null;
    target.billSize = null;
    target.exportPathLayout = null;
    target.exportPath = null;
    target.fileType = null;
    target.startExport = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the activity.
    viewExportPathLayout.setOnClickListener(null);
    viewExportPathLayout = null;
    viewStartExport.setOnClickListener(null);
    viewStartExport = null;
    viewTransferDateLayout.setOnClickListener(null);
    viewTransferDateLayout = null;
    viewTransferOutLayout.setOnClickListener(null);
    viewTransferOutLayout = null;
    viewTransferInLayout.setOnClickListener(null);
    viewTransferInLayout = null;
    viewExportTypeLayout.setOnClickListener(null);
    viewExportTypeLayout = null;
    viewFileTypeLayout.setOnClickListener(null);
    viewFileTypeLayout = null;

    // The base cleanup runs last, after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
