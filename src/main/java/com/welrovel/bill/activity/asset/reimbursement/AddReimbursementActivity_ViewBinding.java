/* Binds the views and click handlers of AddReimbursementActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.asset.reimbursement;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;

public class AddReimbursementActivity_ViewBinding implements Unbinder {
    private AddReimbursementActivity target;
    private View viewBtnBack;
    private View viewAssetIconLayout;
    private View viewNightIconLayout;
    private View viewGroupNameLayout;
    private View viewAccountBookLayout;
    private View viewBtnComplete;

    @UiThread
    public AddReimbursementActivity_ViewBinding(AddReimbursementActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddReimbursementActivity_ViewBinding(final AddReimbursementActivity target, View source) {
        this.target = target;
        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.assetIcon = Utils.findRequiredViewAsType(source, R.id.asset_icon, "field 'assetIcon'", ImageView.class);
        target.iconNight = Utils.findRequiredViewAsType(source, R.id.icon_night, "field 'iconNight'", ImageView.class);
        target.typeContent = Utils.findRequiredViewAsType(source, R.id.type_content, "field 'typeContent'", EditText.class);
        target.typeRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'typeRemark'", EditText.class);
        target.switchAddTotal = Utils.findRequiredViewAsType(source, R.id.switch_add_total, "field 'switchAddTotal'", SwitchButton.class);
        target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
        target.showBook = Utils.findRequiredViewAsType(source, R.id.show_book, "field 'showBook'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.asset_icon_layout, "method 'assetIconLayout'");
        viewAssetIconLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.assetIconLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.night_icon_layout, "method 'nightIconLayout'");
        viewNightIconLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nightIconLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.group_name_layout, "method 'groupNameLayout'");
        viewGroupNameLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.groupNameLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.account_book_layout, "method 'accountBookLayout'");
        viewAccountBookLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.accountBookLayout();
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
    }

    @Override
    @CallSuper
    public void unbind() {
        AddReimbursementActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.title = null;
        target.assetIcon = null;
        target.iconNight = null;
        target.typeContent = null;
        target.typeRemark = null;
        target.switchAddTotal = null;
        target.groupName = null;
        target.showBook = null;
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewAssetIconLayout.setOnClickListener(null);
        viewAssetIconLayout = null;
        viewNightIconLayout.setOnClickListener(null);
        viewNightIconLayout = null;
        viewGroupNameLayout.setOnClickListener(null);
        viewGroupNameLayout = null;
        viewAccountBookLayout.setOnClickListener(null);
        viewAccountBookLayout = null;
        viewBtnComplete.setOnClickListener(null);
        viewBtnComplete = null;
    }
}
