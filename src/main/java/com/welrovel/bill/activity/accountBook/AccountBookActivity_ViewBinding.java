/* Binds the views and click handlers of AccountBookActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.accountBook;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class AccountBookActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private AccountBookActivity target;
    private View viewRightText;

    @UiThread
    public AccountBookActivity_ViewBinding(AccountBookActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountBookActivity_ViewBinding(final AccountBookActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        target.bookList = Utils.findRequiredViewAsType(source, R.id.book_list, "field 'bookList'", RecyclerView.class);
        target.hideBookList = Utils.findRequiredViewAsType(source, R.id.hide_book_list, "field 'hideBookList'", RecyclerView.class);
        target.hideLayout = Utils.findRequiredViewAsType(source, R.id.hide_layout, "field 'hideLayout'", LinearLayout.class);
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
        AccountBookActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.bookList = null;
        target.hideBookList = null;
        target.hideLayout = null;
        viewRightText.setOnClickListener(null);
        viewRightText = null;
        super.unbind();
    }
}
