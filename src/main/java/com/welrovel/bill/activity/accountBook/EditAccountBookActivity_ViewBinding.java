/* Binds the views and click handlers of EditAccountBookActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.accountBook;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class EditAccountBookActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private EditAccountBookActivity target;
    private View viewBookIconLayout;
    private View viewRightText;
    private View viewBtnDelete;

    @UiThread
    public EditAccountBookActivity_ViewBinding(EditAccountBookActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditAccountBookActivity_ViewBinding(final EditAccountBookActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        target.bookName = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'bookName'", EditText.class);
        target.bookIcon = Utils.findRequiredViewAsType(source, R.id.book_icon, "field 'bookIcon'", ImageView.class);
        target.switchShowTransfer = Utils.findRequiredViewAsType(source, R.id.switch_show_transfer, "field 'switchShowTransfer'", SwitchButton.class);
        target.switchShowStock = Utils.findRequiredViewAsType(source, R.id.switch_show_stock, "field 'switchShowStock'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'delete'");
        target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", TextView.class);
        viewBtnDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delete();
            }
        });
        view = Utils.findRequiredView(source, R.id.book_icon_layout, "method 'bookIconLayout'");
        viewBookIconLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bookIconLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.right_text, "method 'complete'");
        viewRightText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.complete();
            }
        });
    }

    @Override
    public void unbind() {
        EditAccountBookActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.bookName = null;
        target.bookIcon = null;
        target.switchShowTransfer = null;
        target.switchShowStock = null;
        target.btnDelete = null;
        viewBookIconLayout.setOnClickListener(null);
        viewBookIconLayout = null;
        viewRightText.setOnClickListener(null);
        viewRightText = null;
        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;
        super.unbind();
    }
}
