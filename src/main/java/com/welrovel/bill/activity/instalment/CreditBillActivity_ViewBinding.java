/* Binds the views and click handlers of CreditBillActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.instalment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class CreditBillActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private CreditBillActivity target;

    @UiThread
    public CreditBillActivity_ViewBinding(CreditBillActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreditBillActivity_ViewBinding(final CreditBillActivity target, View source) {
        super(target, source);
        this.target = target;
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CreditBillActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.dataList = null;
        target.noDataLayout = null;
        super.unbind();
    }
}
