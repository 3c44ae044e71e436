/* Binds the views and click handlers of ImportSelfActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.billImport;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ImportSelfActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private ImportSelfActivity target;
    private View viewRightText;

    @UiThread
    public ImportSelfActivity_ViewBinding(ImportSelfActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImportSelfActivity_ViewBinding(final ImportSelfActivity target, View source) {
        super(target, source);
        this.target = target;
        target.columnList = Utils.findRequiredViewAsType(source, R.id.column_list, "field 'columnList'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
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
        ImportSelfActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.columnList = null;
        viewRightText.setOnClickListener(null);
        viewRightText = null;
        super.unbind();
    }
}
