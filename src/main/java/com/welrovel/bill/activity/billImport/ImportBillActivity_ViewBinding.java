/* Binds the views and click handlers of ImportBillActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.billImport;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ImportBillActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private ImportBillActivity target;

    @UiThread
    public ImportBillActivity_ViewBinding(ImportBillActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImportBillActivity_ViewBinding(final ImportBillActivity target, View source) {
        super(target, source);
        this.target = target;
        target.importInfo = Utils.findRequiredViewAsType(source, R.id.import_info, "field 'importInfo'", TextView.class);
        target.billList = Utils.findRequiredViewAsType(source, R.id.bill_list, "field 'billList'", RecyclerView.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ImportBillActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.importInfo = null;
        target.billList = null;
        target.noDataLayout = null;
        super.unbind();
    }
}
