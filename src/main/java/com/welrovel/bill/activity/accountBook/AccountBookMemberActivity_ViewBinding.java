/* Binds the views and click handlers of AccountBookMemberActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.accountBook;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class AccountBookMemberActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private AccountBookMemberActivity target;
    private View viewRightText;

    @UiThread
    public AccountBookMemberActivity_ViewBinding(AccountBookMemberActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountBookMemberActivity_ViewBinding(final AccountBookMemberActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        target.bookName = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'bookName'", TextView.class);
        target.myId = Utils.findRequiredViewAsType(source, R.id.my_id, "field 'myId'", TextView.class);
        target.memberList = Utils.findRequiredViewAsType(source, R.id.member_list, "field 'memberList'", RecyclerView.class);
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
        AccountBookMemberActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.bookName = null;
        target.myId = null;
        target.memberList = null;
        viewRightText.setOnClickListener(null);
        viewRightText = null;
        super.unbind();
    }
}
