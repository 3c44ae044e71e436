/* Binds the views and click handlers of AddMonetaryStockInfoActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.stock;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;

public class AddMonetaryStockInfoActivity_ViewBinding implements Unbinder {
    private AddMonetaryStockInfoActivity target;
    private View viewBtnBack;
    private View viewBtnComplete;
    private View viewDoTimeLayout;
    private View viewBtnDelete;
    private View viewChoiceAssetLayout;
    private View viewEndTimeLayout;
    private View view2131364645;

    @UiThread
    public AddMonetaryStockInfoActivity_ViewBinding(AddMonetaryStockInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddMonetaryStockInfoActivity_ViewBinding(final AddMonetaryStockInfoActivity target, View source) {
        this.target = target;
        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.doTimeTitle = Utils.findRequiredViewAsType(source, R.id.do_time_title, "field 'doTimeTitle'", TextView.class);
        target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", EditText.class);
        target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'delete'");
        target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
        viewBtnDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delete();
            }
        });
        target.assetName = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'assetName'", TextView.class);
        target.assetTitle = Utils.findRequiredViewAsType(source, R.id.asset_title, "field 'assetTitle'", TextView.class);
        target.switchIntoIncome = Utils.findRequiredViewAsType(source, R.id.switch_into_income, "field 'switchIntoIncome'", SwitchButton.class);
        target.doTime = Utils.findRequiredViewAsType(source, R.id.do_time, "field 'doTime'", TextView.class);
        target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.choice_asset_layout, "field 'choiceAssetLayout' and method 'choiceAssetLayout'");
        target.choiceAssetLayout = Utils.castView(view, R.id.choice_asset_layout, "field 'choiceAssetLayout'", RelativeLayout.class);
        viewChoiceAssetLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choiceAssetLayout();
            }
        });
        target.buyTotalCost = Utils.findRequiredViewAsType(source, R.id.buy_total_cost, "field 'buyTotalCost'", TextView.class);
        target.totalNumLayout = Utils.findRequiredViewAsType(source, R.id.total_num_layout, "field 'totalNumLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
        viewBtnComplete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.complete();
            }
        });
        view = Utils.findRequiredView(source, R.id.do_time_layout, "method 'doTimeLayout'");
        viewDoTimeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doTimeLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.end_time_layout, "method 'endTimeLayout'");
        viewEndTimeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.endTimeLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.currencyCostLayout, "method 'currencyCostLayout'");
        view2131364645 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.currencyCostLayout();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddMonetaryStockInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.title = null;
        target.doTimeTitle = null;
        target.num = null;
        target.remark = null;
        target.btnDelete = null;
        target.assetName = null;
        target.assetTitle = null;
        target.switchIntoIncome = null;
        target.doTime = null;
        target.endTime = null;
        target.choiceAssetLayout = null;
        target.buyTotalCost = null;
        target.totalNumLayout = null;
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewBtnComplete.setOnClickListener(null);
        viewBtnComplete = null;
        viewDoTimeLayout.setOnClickListener(null);
        viewDoTimeLayout = null;
        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;
        viewChoiceAssetLayout.setOnClickListener(null);
        viewChoiceAssetLayout = null;
        viewEndTimeLayout.setOnClickListener(null);
        viewEndTimeLayout = null;
        view2131364645.setOnClickListener(null);
        view2131364645 = null;
    }
}
