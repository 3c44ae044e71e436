/* Binds the views and click handlers of ImportTransferActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.billImport;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ImportTransferActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private ImportTransferActivity target;

    @UiThread
    public ImportTransferActivity_ViewBinding(ImportTransferActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImportTransferActivity_ViewBinding(final ImportTransferActivity target, View source) {
        super(target, source);
        this.target = target;
        target.importInfo = Utils.findRequiredViewAsType(source, R.id.import_info, "field 'importInfo'", TextView.class);
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ImportTransferActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.importInfo = null;
        target.dataList = null;
        target.noDataLayout = null;
        super.unbind();
    }
}
