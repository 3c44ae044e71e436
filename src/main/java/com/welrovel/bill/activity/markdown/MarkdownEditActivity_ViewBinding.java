/*
 * Connects MarkdownEditActivity to its layout. The constructor looks up each required view under
 * the source root, stores the ones the activity uses as fields, and attaches a debounced click
 * listener to every button that forwards to the matching activity method. It also keeps its own
 * reference to each clickable view, so unbind can later detach those listeners and null out
 * everything it set. The binding must be created after the layout is set, since a missing id or a
 * wrong view type fails during construction, and unbind may run only once.
 */
package com.welrovel.bill.activity.markdown;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.imcloudfloating.markdown.MarkdownIt;
import com.welrovel.bill.R;

public class MarkdownEditActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private MarkdownEditActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener; the activity itself holds
   * no reference to most of these views.
   */
  private View rightTextView;

  private View helpButton;

  private View backButton;

  private View rightIconView;

  private View boldButton;

  private View italicButton;

  private View strikethroughButton;

  private View titleOneButton;

  private View titleTwoButton;

  private View titleThreeButton;

  private View titleFourButton;

  private View quoteButton;

  private View checkButton;

  private View numberButton;

  private View dividerButton;

  private View linkButton;

  private View imageButton;

  private View tableButton;

  private View codeButton;

  private View lineCodeButton;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs.
   */
  @UiThread
  public MarkdownEditActivity_ViewBinding(MarkdownEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarkdownEditActivity_ViewBinding(final MarkdownEditActivity target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException if the id is absent, and the quoted description
    // names the field in the error. A view of another class also fails here rather than later.
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
    target.markdownView = Utils.findRequiredViewAsType(source, R.id.markdown_view, "field 'markdownView'", MarkdownIt.class);
    target.markdownEdit = Utils.findRequiredViewAsType(source, R.id.markdown_edit, "field 'markdownEdit'", EditText.class);
    View view;
    // right_text is both a field and a click target, so it is looked up once as a plain View, cast
    // for the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.right_text, "field 'rightText' and method 'rightText'");
    target.rightText = Utils.castView(view, R.id.right_text, "field 'rightText'", TextView.class);
    rightTextView = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself after the
    // previous one, so a double tap does not run the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightText();
      }
    });
    // title is only a field on the activity, so it gets no listener.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Buttons bound only to a method get no activity field; the binding's own reference is the
    // only one kept.
    view = Utils.findRequiredView(source, R.id.btn_help, "method 'btnHelp'");
    helpButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBack();
      }
    });
    // right_icon leads to the activity's save path.
    view = Utils.findRequiredView(source, R.id.right_icon, "method 'rightIcon'");
    rightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bold, "method 'btnBold'");
    boldButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBold();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_italic, "method 'btnItalic'");
    italicButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnItalic();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_strikethrough, "method 'btnStrikethrough'");
    strikethroughButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnStrikethrough();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_one, "method 'btnTitleOne'");
    titleOneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnTitleOne();
      }
    });
    // The listener calls btnTitleWwo as it is declared on the activity, so renaming that method
    // requires changing this call too.
    view = Utils.findRequiredView(source, R.id.btn_title_two, "method 'btnTitleWwo'");
    titleTwoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnTitleWwo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_three, "method 'btnTitleThree'");
    titleThreeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnTitleThree();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_title_four, "method 'btnTitleFour'");
    titleFourButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnTitleFour();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_quote, "method 'btnQuote'");
    quoteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnQuote();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check, "method 'btnCheck'");
    checkButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_number, "method 'btnNumber'");
    numberButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_divider, "method 'btnDivider'");
    dividerButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnDivider();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_link, "method 'btnLink'");
    linkButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_image, "method 'btnImage'");
    imageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnImage();
      }
    });
    // The table button opens a dialog rather than editing text directly; the row and column counts
    // arrive later through the dialog listener.
    view = Utils.findRequiredView(source, R.id.btn_table, "method 'btnTable'");
    tableButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnTable();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_code, "method 'btnCode'");
    codeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_line_code, "method 'btnLineCode'");
    lineCodeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnLineCode();
      }
    });
  }

  /**
   * Clears the activity's view fields and every listener set in the constructor, so the views no
   * longer hold the anonymous listeners that reference the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    MarkdownEditActivity target = this.target;
    // A second call fails here, before anything else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the same binding cannot be unbound twice even if a later step throws.
    this.target = null;

    target.bottomLayout = null;
    target.parentLayout = null;
    target.markdownView = null;
    target.markdownEdit = null;
    target.rightText = null;
    target.title = null;

    // Removing each listener before dropping the reference ends the path from the view back to the
    // activity.
    rightTextView.setOnClickListener(null);
    rightTextView = null;
    helpButton.setOnClickListener(null);
    helpButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
    rightIconView.setOnClickListener(null);
    rightIconView = null;
    boldButton.setOnClickListener(null);
    boldButton = null;
    italicButton.setOnClickListener(null);
    italicButton = null;
    strikethroughButton.setOnClickListener(null);
    strikethroughButton = null;
    titleOneButton.setOnClickListener(null);
    titleOneButton = null;
    titleTwoButton.setOnClickListener(null);
    titleTwoButton = null;
    titleThreeButton.setOnClickListener(null);
    titleThreeButton = null;
    titleFourButton.setOnClickListener(null);
    titleFourButton = null;
    quoteButton.setOnClickListener(null);
    quoteButton = null;
    checkButton.setOnClickListener(null);
    checkButton = null;
    numberButton.setOnClickListener(null);
    numberButton = null;
    dividerButton.setOnClickListener(null);
    dividerButton = null;
    linkButton.setOnClickListener(null);
    linkButton = null;
    imageButton.setOnClickListener(null);
    imageButton = null;
    tableButton.setOnClickListener(null);
    tableButton = null;
    codeButton.setOnClickListener(null);
    codeButton = null;
    lineCodeButton.setOnClickListener(null);
    lineCodeButton = null;
  }
}
