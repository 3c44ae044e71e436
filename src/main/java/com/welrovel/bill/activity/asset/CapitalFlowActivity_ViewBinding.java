/* Binds the views and click handlers of CapitalFlowActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.asset;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class CapitalFlowActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private CapitalFlowActivity target;
    private View viewDateLayout;

    @UiThread
    public CapitalFlowActivity_ViewBinding(CapitalFlowActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CapitalFlowActivity_ViewBinding(final CapitalFlowActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        target.dateInfo = Utils.findRequiredViewAsType(source, R.id.date_info, "field 'dateInfo'", TextView.class);
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.date_layout, "method 'dateLayout'");
        viewDateLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dateLayout();
            }
        });
    }

    @Override
    public void unbind() {
        CapitalFlowActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.dateInfo = null;
        target.dataList = null;
        target.noDataLayout = null;
        viewDateLayout.setOnClickListener(null);
        viewDateLayout = null;
        super.unbind();
    }
}
