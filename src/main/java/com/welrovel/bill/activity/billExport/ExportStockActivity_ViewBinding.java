/* Binds the views and click handlers of ExportStockActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.billExport;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ExportStockActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private ExportStockActivity target;
    private View viewStockDateLayout;
    private View viewExportTypeLayout;
    private View viewStockAssetLayout;
    private View viewFileTypeLayout;
    private View viewStockInfoTypeLayout;
    private View viewStartExport;
    private View viewExportPathLayout;

    @UiThread
    public ExportStockActivity_ViewBinding(ExportStockActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExportStockActivity_ViewBinding(final ExportStockActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        target.billSize = Utils.findRequiredViewAsType(source, R.id.bill_size, "field 'billSize'", TextView.class);
        target.exportPath = Utils.findRequiredViewAsType(source, R.id.export_path, "field 'exportPath'", TextView.class);
        view = Utils.findRequiredView(source, R.id.export_path_layout, "field 'exportPathLayout' and method 'exportPathLayout'");
        target.exportPathLayout = Utils.castView(view, R.id.export_path_layout, "field 'exportPathLayout'", RelativeLayout.class);
        viewExportPathLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exportPathLayout();
            }
        });
        target.exportType = Utils.findRequiredViewAsType(source, R.id.export_type, "field 'exportType'", TextView.class);
        target.fileType = Utils.findRequiredViewAsType(source, R.id.file_type, "field 'fileType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.start_export, "field 'startExport' and method 'startExport'");
        target.startExport = Utils.castView(view, R.id.start_export, "field 'startExport'", TextView.class);
        viewStartExport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startExport();
            }
        });
        target.stockAsset = Utils.findRequiredViewAsType(source, R.id.stock_asset, "field 'stockAsset'", TextView.class);
        target.stockDate = Utils.findRequiredViewAsType(source, R.id.stock_date, "field 'stockDate'", TextView.class);
        target.stockInfoType = Utils.findRequiredViewAsType(source, R.id.stock_info_type, "field 'stockInfoType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.stock_date_layout, "method 'stockDateLayout'");
        viewStockDateLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.stockDateLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.export_type_layout, "method 'exportTypeLayout'");
        viewExportTypeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exportTypeLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.stock_asset_layout, "method 'stockAssetLayout'");
        viewStockAssetLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.stockAssetLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.file_type_layout, "method 'fileTypeLayout'");
        viewFileTypeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fileTypeLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.stock_info_type_layout, "method 'stockTypeLayout'");
        viewStockInfoTypeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.stockTypeLayout();
            }
        });
    }

    @Override
    public void unbind() {
        ExportStockActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.billSize = null;
        target.exportPath = null;
        target.exportPathLayout = null;
        target.exportType = null;
        target.fileType = null;
        target.startExport = null;
        target.stockAsset = null;
        target.stockDate = null;
        target.stockInfoType = null;
        viewStockDateLayout.setOnClickListener(null);
        viewStockDateLayout = null;
        viewExportTypeLayout.setOnClickListener(null);
        viewExportTypeLayout = null;
        viewStockAssetLayout.setOnClickListener(null);
        viewStockAssetLayout = null;
        viewFileTypeLayout.setOnClickListener(null);
        viewFileTypeLayout = null;
        viewStockInfoTypeLayout.setOnClickListener(null);
        viewStockInfoTypeLayout = null;
        viewStartExport.setOnClickListener(null);
        viewStartExport = null;
        viewExportPathLayout.setOnClickListener(null);
        viewExportPathLayout = null;
        super.unbind();
    }
}
