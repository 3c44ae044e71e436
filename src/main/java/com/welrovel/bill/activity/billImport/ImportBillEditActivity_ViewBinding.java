/* Binds the views and click handlers of ImportBillEditActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.billImport;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ImportBillEditActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private ImportBillEditActivity target;
    private View viewTimeLayout;
    private View viewCategoryLayout;
    private View viewAssetLayout;
    private View viewBookLayout;
    private View viewTagLayout;
    private View viewRightText;

    @UiThread
    public ImportBillEditActivity_ViewBinding(ImportBillEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImportBillEditActivity_ViewBinding(final ImportBillEditActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        target.numView = Utils.findRequiredViewAsType(source, R.id.num, "field 'numView'", EditText.class);
        target.remarkView = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remarkView'", EditText.class);
        target.timeText = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeText'", TextView.class);
        target.categoryText = Utils.findRequiredViewAsType(source, R.id.category, "field 'categoryText'", TextView.class);
        target.assetText = Utils.findRequiredViewAsType(source, R.id.asset, "field 'assetText'", TextView.class);
        target.bookText = Utils.findRequiredViewAsType(source, R.id.book, "field 'bookText'", TextView.class);
        target.tagText = Utils.findRequiredViewAsType(source, R.id.tags, "field 'tagText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.time_layout, "method 'timeLayout'");
        viewTimeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.timeLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.category_layout, "method 'categoryLayout'");
        viewCategoryLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.categoryLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.asset_layout, "method 'assetLayout'");
        viewAssetLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.assetLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.book_layout, "method 'bookLayout'");
        viewBookLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bookLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.tag_layout, "method 'tagLayout'");
        viewTagLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tagLayout();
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
        ImportBillEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.numView = null;
        target.remarkView = null;
        target.timeText = null;
        target.categoryText = null;
        target.assetText = null;
        target.bookText = null;
        target.tagText = null;
        viewTimeLayout.setOnClickListener(null);
        viewTimeLayout = null;
        viewCategoryLayout.setOnClickListener(null);
        viewCategoryLayout = null;
        viewAssetLayout.setOnClickListener(null);
        viewAssetLayout = null;
        viewBookLayout.setOnClickListener(null);
        viewBookLayout = null;
        viewTagLayout.setOnClickListener(null);
        viewTagLayout = null;
        viewRightText.setOnClickListener(null);
        viewRightText = null;
        super.unbind();
    }
}
