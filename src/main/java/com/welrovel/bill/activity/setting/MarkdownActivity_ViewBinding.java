/*
 * ButterKnife binding for MarkdownActivity: the constructor runs the base toolbar binding first,
 * then finds the required markdown view in the given root and stores it in the activity's field,
 * and unbind clears that field before releasing the base binding.
 */
package com.welrovel.bill.activity.setting;

import android.view.View;

import androidx.annotation.UiThread;

import br.tiagohm.markdownview.MarkdownView;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class MarkdownActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private MarkdownActivity target70;

    @UiThread
    public MarkdownActivity_ViewBinding(MarkdownActivity target70) {
        // Uses the window's decor view as the search root, so the whole activity layout is
        // searched.
        this(target70, target70.getWindow().getDecorView());
    }

    @UiThread
    public MarkdownActivity_ViewBinding(MarkdownActivity target70, View source) {
        super(target70, source);
        this.target70 = target70;

        target70.markdownView = Utils.findRequiredViewAsType(source, R.id.markdown_view, "field 'markdownView'", MarkdownView.class);
    }

    @Override
    public void unbind() {
        MarkdownActivity target70 = this.target70;
        // A second unbind fails here because the first one already nulled the target.
        if (target70 == null) throw new IllegalStateException("Bindings already cleared.");
        this.target70 = null;

        target70.markdownView = null;

        super.unbind();
    }
}
