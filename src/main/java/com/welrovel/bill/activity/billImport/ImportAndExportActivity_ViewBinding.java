/* Binds the views and click handlers of ImportAndExportActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.billImport;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ImportAndExportActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private ImportAndExportActivity target;
    private View viewExcelImportLayout;
    private View viewDownloadMouldLayout;
    private View viewExportBillLayout;
    private View viewExportLendLayout;
    private View viewExportStockLayout;
    private View viewExportTransferLayout;
    private View viewExportAssetLayout;

    @UiThread
    public ImportAndExportActivity_ViewBinding(ImportAndExportActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImportAndExportActivity_ViewBinding(final ImportAndExportActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        target.importList = Utils.findRequiredViewAsType(source, R.id.import_list, "field 'importList'", RecyclerView.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.excel_import_layout, "method 'excelImportLayout'");
        viewExcelImportLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.excelImportLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.download_mould_layout, "method 'downloadMouldLayout'");
        viewDownloadMouldLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.downloadMouldLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.export_bill_layout, "method 'exportBillLayout'");
        viewExportBillLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exportBillLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.export_lend_layout, "method 'exportLendLayout'");
        viewExportLendLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exportLendLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.export_stock_layout, "method 'exportStockLayout'");
        viewExportStockLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exportStockLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.export_transfer_layout, "method 'exportTransferLayout'");
        viewExportTransferLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exportTransferLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.export_asset_layout, "method 'exportAssetLayout'");
        viewExportAssetLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exportAssetLayout();
            }
        });
    }

    @Override
    public void unbind() {
        ImportAndExportActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.importList = null;
        target.noDataLayout = null;
        viewExcelImportLayout.setOnClickListener(null);
        viewExcelImportLayout = null;
        viewDownloadMouldLayout.setOnClickListener(null);
        viewDownloadMouldLayout = null;
        viewExportBillLayout.setOnClickListener(null);
        viewExportBillLayout = null;
        viewExportLendLayout.setOnClickListener(null);
        viewExportLendLayout = null;
        viewExportStockLayout.setOnClickListener(null);
        viewExportStockLayout = null;
        viewExportTransferLayout.setOnClickListener(null);
        viewExportTransferLayout = null;
        viewExportAssetLayout.setOnClickListener(null);
        viewExportAssetLayout = null;
        super.unbind();
    }
}
