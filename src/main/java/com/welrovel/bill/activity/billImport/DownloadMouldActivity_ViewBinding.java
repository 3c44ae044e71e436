/*
 * Binds DownloadMouldActivity's type label, start button, path row and path text. Clicks on the
 * button, the path row and the type row go to startExport, exportPathLayout and mouldTypeLayout.
 * Lookups start from the decor view unless a root is passed in, and a missing or mistyped view
 * fails during construction. unbind may run once: it nulls the fields, removes the three listeners
 * and finishes with the base class cleanup.
 */
package com.welrovel.bill.activity.billImport;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class DownloadMouldActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private DownloadMouldActivity target;

  private View viewStartExport;

  private View viewExportPathLayout;

  /**
   * The type row has no activity field, so this reference is the only way unbind can reach it to
   * remove its listener.
   */
  private View viewMouldTypeLayout;

  @UiThread
  public DownloadMouldActivity_ViewBinding(DownloadMouldActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadMouldActivity_ViewBinding(final DownloadMouldActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mouldType = Utils.findRequiredViewAsType(source, R.id.mould_type, "field 'mouldType'", TextView.class);
    View view;
    // The button is both a field and a click target, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.start_export, "field 'startExport' and method 'startExport'");
    target.startExport = Utils.castView(view, R.id.start_export, "field 'startExport'", TextView.class);
    viewStartExport = view;
    // The debouncing listener ignores a repeat tap while an earlier click is still being handled,
    // so a fast double tap runs startExport once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startExport();
      }
    });
    view = Utils.findRequiredView(source, R.id.export_path_layout, "field 'exportPathLayout' and method 'exportPathLayout'");
    target.exportPathLayout = Utils.castView(view, R.id.export_path_layout, "field 'exportPathLayout'", RelativeLayout.class);
    viewExportPathLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exportPathLayout();
      }
    });
    target.exportPath = Utils.findRequiredViewAsType(source, R.id.export_path, "field 'exportPath'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mould_type_layout, "method 'mouldTypeLayout'");
    viewMouldTypeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mouldTypeLayout();
      }
    });
  }

  @Override
  public void unbind() {
    DownloadMouldActivity target = this.target;
    // A second call throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mouldType = null;
    target.startExport = null;
    target.exportPathLayout = null;
    target.exportPath = null;

    viewStartExport.setOnClickListener(null);
    viewStartExport = null;
    viewExportPathLayout.setOnClickListener(null);
    viewExportPathLayout = null;
    viewMouldTypeLayout.setOnClickListener(null);
    viewMouldTypeLayout = null;

    super.unbind();
  }
}
