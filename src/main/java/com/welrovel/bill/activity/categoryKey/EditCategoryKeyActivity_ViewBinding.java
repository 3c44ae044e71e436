/* Binds the views and click handlers of EditCategoryKeyActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.categoryKey;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class EditCategoryKeyActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private EditCategoryKeyActivity target;
    private View viewCategoryLayout;
    private View viewRightText;
    private View viewDelete;

    @UiThread
    public EditCategoryKeyActivity_ViewBinding(EditCategoryKeyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditCategoryKeyActivity_ViewBinding(final EditCategoryKeyActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        target.categoryIcon = Utils.findRequiredViewAsType(source, R.id.category_icon, "field 'categoryIcon'", ImageView.class);
        target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EditText.class);
        view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'delete'");
        target.delete = Utils.castView(view, R.id.delete, "field 'delete'", TextView.class);
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delete();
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
        EditCategoryKeyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.categoryIcon = null;
        target.category = null;
        target.content = null;
        target.delete = null;
        viewCategoryLayout.setOnClickListener(null);
        viewCategoryLayout = null;
        viewRightText.setOnClickListener(null);
        viewRightText = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        super.unbind();
    }
}
