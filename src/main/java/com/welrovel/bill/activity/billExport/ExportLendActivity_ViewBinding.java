/*
 * Connects ExportLendActivity's annotated fields and click handlers to the views in its layout,
 * using ButterKnife helpers. The constructor finds each view by id, casts it into the matching
 * field and installs a DebouncingOnClickListener that forwards to the handler method. unbind
 * undoes all of that in reverse.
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

public class ExportLendActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Kept so that unbind can clear the activity's fields. Null means the bindings have already been
   * cleared.
   */
  private ExportLendActivity target;

  /**
   * Views that carry click listeners are kept so that unbind can remove those listeners.
   */
  private View exportPathLayoutView;

  private View startExportView;

  private View lendDateLayoutView;

  private View lendAssetLayoutView;

  private View lendTypeLayoutView;

  private View exportTypeLayoutView;

  private View fileTypeLayoutView;

  @UiThread
  public ExportLendActivity_ViewBinding(ExportLendActivity target) {
    // With no explicit root, the window's decor view is searched, so any id in the window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExportLendActivity_ViewBinding(final ExportLendActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has the
    // wrong type, so layout mismatches show up at bind time.
    target.lendDate = Utils.findRequiredViewAsType(source, R.id.lend_date, "field 'lendDate'", TextView.class);
    target.lendAsset = Utils.findRequiredViewAsType(source, R.id.lend_asset, "field 'lendAsset'", TextView.class);
    target.lendType = Utils.findRequiredViewAsType(source, R.id.lend_type, "field 'lendType'", TextView.class);
    target.exportType = Utils.findRequiredViewAsType(source, R.id.export_type, "field 'exportType'", TextView.class);
    target.billSize = Utils.findRequiredViewAsType(source, R.id.bill_size, "field 'billSize'", TextView.class);
    // export_path_layout is both a field and a click target, so it is found once, cast into the
    // field, and then given its listener.
    view = Utils.findRequiredView(source, R.id.export_path_layout, "field 'exportPathLayout' and method 'exportPathLayout'");
    target.exportPathLayout = Utils.castView(view, R.id.export_path_layout, "field 'exportPathLayout'", RelativeLayout.class);
    exportPathLayoutView = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a double tap
    // cannot start two exports or open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exportPathLayout();
      }
    });
    target.exportPath = Utils.findRequiredViewAsType(source, R.id.export_path, "field 'exportPath'", TextView.class);
    target.fileType = Utils.findRequiredViewAsType(source, R.id.file_type, "field 'fileType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_export, "field 'startExport' and method 'startExport'");
    target.startExport = Utils.castView(view, R.id.start_export, "field 'startExport'", TextView.class);
    startExportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startExport();
      }
    });
    // The remaining layouts have no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.lend_date_layout, "method 'lendDateLayout'");
    lendDateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lendDateLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.lend_asset_layout, "method 'lendAssetLayout'");
    lendAssetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lendAssetLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.lend_type_layout, "method 'lendTypeLayout'");
    lendTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lendTypeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.export_type_layout, "method 'exportTypeLayout'");
    exportTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exportTypeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.file_type_layout, "method 'fileTypeLayout'");
    fileTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fileTypeLayout();
      }
    });
  }

  @Override
  public void unbind() {
    ExportLendActivity target = this.target;
    // Calling unbind a second time is treated as an error and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity no longer refers to its views after unbinding.
    target.lendDate = null;
    target.lendAsset = null;
    target.lendType = null;
    target.exportType = null;
    target.billSize = null;
    target.exportPathLayout = null;
    target.exportPath = null;
    target.fileType = null;
    target.startExport = null;

    // Listeners are removed before the stored views are dropped, so the views stop pointing back
    // at the activity.
    exportPathLayoutView.setOnClickListener(null);
    exportPathLayoutView = null;
    startExportView.setOnClickListener(null);
    startExportView = null;
    lendDateLayoutView.setOnClickListener(null);
    lendDateLayoutView = null;
    lendAssetLayoutView.setOnClickListener(null);
    lendAssetLayoutView = null;
    lendTypeLayoutView.setOnClickListener(null);
    lendTypeLayoutView = null;
    exportTypeLayoutView.setOnClickListener(null);
    exportTypeLayoutView = null;
    fileTypeLayoutView.setOnClickListener(null);
    fileTypeLayoutView = null;

    // The base binding clears its own bindings last.
    super.unbind();
  }
}
