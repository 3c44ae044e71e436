/* Binds the views and click handlers of StockAssetActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.stock;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class StockAssetActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private StockAssetActivity target;
    private View viewRightIcon;
    private View viewRightText;

    @UiThread
    public StockAssetActivity_ViewBinding(StockAssetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StockAssetActivity_ViewBinding(final StockAssetActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        target.totalNum = Utils.findRequiredViewAsType(source, R.id.total_num, "field 'totalNum'", TextView.class);
        target.totalIncome = Utils.findRequiredViewAsType(source, R.id.total_income, "field 'totalIncome'", TextView.class);
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
        target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.right_icon, "method 'rightIcon'");
        viewRightIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rightIcon();
            }
        });
        view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
        viewRightText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rightText();
            }
        });
    }

    @Override
    public void unbind() {
        StockAssetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.totalNum = null;
        target.totalIncome = null;
        target.dataList = null;
        target.tipLayout = null;
        viewRightIcon.setOnClickListener(null);
        viewRightIcon = null;
        viewRightText.setOnClickListener(null);
        viewRightText = null;
        super.unbind();
    }
}
