/*
 * Adds the markdown view lookup on top of the base toolbar binding, whose constructor runs first.
 * unbind clears this class's field before letting the base clear its own, and a second call
 * throws.
 */
package com.welrovel.bill.activity.markdown;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.github.imcloudfloating.markdown.MarkdownIt;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class MarkdownHelpActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private MarkdownHelpActivity target66;

  @UiThread
  public MarkdownHelpActivity_ViewBinding(MarkdownHelpActivity target66) {
    this(target66, target66.getWindow().getDecorView());
  }

  @UiThread
  public MarkdownHelpActivity_ViewBinding(MarkdownHelpActivity target66, View source) {
    super(target66, source);

    this.target66 = target66;

    // Throws if the layout lacks markdown_view or if that view is not a MarkdownIt.
    target66.markdownView = Utils.findRequiredViewAsType(source, R.id.markdown_view, "field 'markdownView'", MarkdownIt.class);
  }

  @Override
  public void unbind() {
    MarkdownHelpActivity target66 = this.target66;
    if (target66 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target66 = null;

    target66.markdownView = null;

    super.unbind();
  }
}
