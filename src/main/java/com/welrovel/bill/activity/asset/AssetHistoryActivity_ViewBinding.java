/* Binds the views and click handlers of AssetHistoryActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.asset;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class AssetHistoryActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private AssetHistoryActivity target;
    private View viewRightText;
    private View viewChoiceAll;
    private View viewBillDelete;

    @UiThread
    public AssetHistoryActivity_ViewBinding(AssetHistoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AssetHistoryActivity_ViewBinding(final AssetHistoryActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
        target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", CardView.class);
        view = Utils.findRequiredView(source, R.id.choice_all, "field 'choiceAll' and method 'choiceAll'");
        target.choiceAll = Utils.castView(view, R.id.choice_all, "field 'choiceAll'", TextView.class);
        viewChoiceAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choiceAll();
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
        view = Utils.findRequiredView(source, R.id.bill_delete, "method 'billDelete'");
        viewBillDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.billDelete();
            }
        });
    }

    @Override
    public void unbind() {
        AssetHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.dataList = null;
        target.noDataLayout = null;
        target.editLayout = null;
        target.choiceAll = null;
        viewRightText.setOnClickListener(null);
        viewRightText = null;
        viewChoiceAll.setOnClickListener(null);
        viewChoiceAll = null;
        viewBillDelete.setOnClickListener(null);
        viewBillDelete = null;
        super.unbind();
    }
}
