/* Binds the views and click handlers of LendAddActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.asset;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;

public class LendAddActivity_ViewBinding implements Unbinder {
    private LendAddActivity target;
    private View viewBack;
    private View viewChoiceAssetLayout;
    private View viewCurrencyNumInfo;
    private View viewBillCategory;
    private View viewOutDateLayout;
    private View viewInDateLayout;
    private View viewFileLayout;
    private View viewComplete;
    private View viewBtnDelete;

    @UiThread
    public LendAddActivity_ViewBinding(LendAddActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LendAddActivity_ViewBinding(final LendAddActivity target, View source) {
        this.target = target;
        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.type_content, "field 'content'", TextView.class);
        target.number = Utils.findRequiredViewAsType(source, R.id.type_number, "field 'number'", EditText.class);
        target.assetName = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'assetName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.choice_asset_layout, "field 'choiceAssetLayout' and method 'choiceAssetLayout'");
        target.choiceAssetLayout = Utils.castView(view, R.id.choice_asset_layout, "field 'choiceAssetLayout'", RelativeLayout.class);
        viewChoiceAssetLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choiceAssetLayout();
            }
        });
        target.generalBillLayout = Utils.findRequiredViewAsType(source, R.id.general_bill_layout, "field 'generalBillLayout'", RelativeLayout.class);
        target.switchAddBill = Utils.findRequiredViewAsType(source, R.id.switch_add_bill, "field 'switchAddBill'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.bill_category, "field 'billCategory' and method 'billCategory'");
        target.billCategory = Utils.castView(view, R.id.bill_category, "field 'billCategory'", RelativeLayout.class);
        viewBillCategory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.billCategory();
            }
        });
        target.categoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'categoryName'", TextView.class);
        target.outDate = Utils.findRequiredViewAsType(source, R.id.out_date, "field 'outDate'", TextView.class);
        target.inDate = Utils.findRequiredViewAsType(source, R.id.in_date, "field 'inDate'", TextView.class);
        target.typeRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'typeRemark'", EditText.class);
        view = Utils.findRequiredView(source, R.id.currency_num_info, "field 'currencyNumInfo' and method 'currencyNumInfo'");
        target.currencyNumInfo = Utils.castView(view, R.id.currency_num_info, "field 'currencyNumInfo'", TextView.class);
        viewCurrencyNumInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.currencyNumInfo();
            }
        });
        target.fileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileList'", RecyclerView.class);
        target.addFileTip = Utils.findRequiredViewAsType(source, R.id.add_file_tip, "field 'addFileTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'delete'");
        target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
        viewBtnDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delete();
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.out_date_layout, "method 'outDateLayout'");
        viewOutDateLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.outDateLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.in_date_layout, "method 'inDateLayout'");
        viewInDateLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.inDateLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.file_layout, "method 'fileLayout'");
        viewFileLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fileLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.complete, "method 'complete'");
        viewComplete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.complete();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LendAddActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.title = null;
        target.content = null;
        target.number = null;
        target.assetName = null;
        target.choiceAssetLayout = null;
        target.generalBillLayout = null;
        target.switchAddBill = null;
        target.billCategory = null;
        target.categoryName = null;
        target.outDate = null;
        target.inDate = null;
        target.typeRemark = null;
        target.currencyNumInfo = null;
        target.fileList = null;
        target.addFileTip = null;
        target.btnDelete = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewChoiceAssetLayout.setOnClickListener(null);
        viewChoiceAssetLayout = null;
        viewCurrencyNumInfo.setOnClickListener(null);
        viewCurrencyNumInfo = null;
        viewBillCategory.setOnClickListener(null);
        viewBillCategory = null;
        viewOutDateLayout.setOnClickListener(null);
        viewOutDateLayout = null;
        viewInDateLayout.setOnClickListener(null);
        viewInDateLayout = null;
        viewFileLayout.setOnClickListener(null);
        viewFileLayout = null;
        viewComplete.setOnClickListener(null);
        viewComplete = null;
        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;
    }
}
