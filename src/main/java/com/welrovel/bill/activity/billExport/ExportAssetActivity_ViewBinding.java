/*
 * Binds the activity's annotated view fields to their layout ids and attaches debounced click
 * listeners that call its handler methods. Every clickable view is kept in a field so unbind can
 * detach its listener. unbind clears the activity's fields and listeners and throws if it is
 * called a second time.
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

public class ExportAssetActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ExportAssetActivity target;

  /**
   * view2 to view6 hold the export-path layout, start button, type layout, group layout and
   * file-type layout, in that order, for unbind.
   */
  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  @UiThread
  public ExportAssetActivity_ViewBinding(ExportAssetActivity target) {
    // Uses the window's decor view as the root in which to look up the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExportAssetActivity_ViewBinding(final ExportAssetActivity target, View source) {
    super(target, source);

    this.target = target;

    target.assetType = Utils.findRequiredViewAsType(source, R.id.asset_type, "field 'assetType'", TextView.class);
    target.assetGroup = Utils.findRequiredViewAsType(source, R.id.asset_group, "field 'assetGroup'", TextView.class);
    target.exportType = Utils.findRequiredViewAsType(source, R.id.export_type, "field 'exportType'", TextView.class);
    target.assetSize = Utils.findRequiredViewAsType(source, R.id.asset_size, "field 'assetSize'", TextView.class);
    // export_path_layout is both a bound field and a click target, so it is looked up once and
    // then cast.
    View view = Utils.findRequiredView(source, R.id.export_path_layout, "field 'exportPathLayout' and method 'exportPathLayout'");
    target.exportPathLayout = Utils.castView(view, R.id.export_path_layout, "field 'exportPathLayout'", RelativeLayout.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exportPathLayout();
      }
    });
    target.exportPath = Utils.findRequiredViewAsType(source, R.id.export_path, "field 'exportPath'", TextView.class);
    target.fileType = Utils.findRequiredViewAsType(source, R.id.file_type, "field 'fileType'", TextView.class);
    // This local view2 is separate from the field view2; the start button is kept in the field
    // view3.
    View view2 = Utils.findRequiredView(source, R.id.start_export, "field 'startExport' and method 'startExport'");
    target.startExport = Utils.castView(view2, R.id.start_export, "field 'startExport'", TextView.class);
    view3 = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startExport();
      }
    });
    view = Utils.findRequiredView(source, R.id.asset_type_layout, "method 'assetTypeLayout'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.assetTypeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.asset_group_layout, "method 'assetGroupLayout'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.assetGroupLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.file_type_layout, "method 'fileTypeLayout'");
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fileTypeLayout();
      }
    });
  }

  @Override
  public void unbind() {
    ExportAssetActivity target = this.target;
    // A second unbind fails here, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.assetType = null;
    target.assetGroup = null;
    target.exportType = null;
    target.assetSize = null;
    target.exportPathLayout = null;
    target.exportPath = null;
    target.fileType = null;
    target.startExport = null;

    // Detaches every listener so the views no longer call into the activity.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;

    // The base binding is cleared last, after this class's fields.
    super.unbind();
  }
}
