/*
 * Binds the book list field of ExportChoiceBookActivity and routes taps on right_text to its
 * rightText method, on top of the base class's bindings. unbind clears both and throws if called a
 * second time.
 */
package com.welrovel.bill.activity.billExport;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ExportChoiceBookActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    /**
     * Non-null only while bound; unbind checks it to reject a second call.
     */
    private ExportChoiceBookActivity target;

    /**
     * Kept only so unbind can detach its listener.
     */
    private View rightTextView;

    @UiThread
    public ExportChoiceBookActivity_ViewBinding(ExportChoiceBookActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExportChoiceBookActivity_ViewBinding(final ExportChoiceBookActivity target, View source) {
        // Lets the base class bind its views before this class binds the list and the right text.
        super(target, source);

        this.target = target;

        View view;
        target.bookList = Utils.findRequiredViewAsType(source, R.id.book_List, "field 'bookList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
        rightTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rightText();
            }
        });
    }

    @Override
    public void unbind() {
        ExportChoiceBookActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.bookList = null;

        // Detaching the listener stops late taps from reaching an activity whose bindings are
        // gone.
        rightTextView.setOnClickListener(null);
        rightTextView = null;

        super.unbind();
    }
}
