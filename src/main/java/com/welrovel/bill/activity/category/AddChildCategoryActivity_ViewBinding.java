/*
 * Looks up the views of an AddChildCategoryActivity layout, stores them in the activity's fields,
 * and routes clicks on seven views to activity methods; unbind reverses all of it. The constructor
 * searches under a source view, which by default is the window's decor view. Each clickable view
 * is also kept in a private field here so unbind can detach its listener. A binding is used once:
 * after unbind clears target, a second unbind throws.
 */
package com.welrovel.bill.activity.category;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;

public class AddChildCategoryActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses the null value to detect that
   * bindings were already cleared.
   */
  private AddChildCategoryActivity target;

  /**
   * These View fields hold only the click targets, because unbind needs them to remove listeners;
   * views bound purely as fields are reached through target instead.
   */
  private View deleteBtnView;

  private View typeLineLayoutView;

  private View typeColorLayoutView;

  private View saveBtnView;

  private View choiceIconView;

  private View nightIconLayoutView;

  private View backBtnView;

  @UiThread
  public AddChildCategoryActivity_ViewBinding(AddChildCategoryActivity target) {
    // The decor view is the search root, so the activity's content view must already be set, or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddChildCategoryActivity_ViewBinding(final AddChildCategoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the id under source and casts it to the given class; the quoted
    // text is used only in the exception raised when the view is missing or of the wrong type.
    target.iconList = Utils.findRequiredViewAsType(source, R.id.icon_list, "field 'iconList'", RecyclerView.class);
    target.menuList = Utils.findRequiredViewAsType(source, R.id.menu_list, "field 'menuList'", RecyclerView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // delete_btn is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and the uncast view is kept for listener removal.
    view = Utils.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn' and method 'delete'");
    target.deleteBtn = Utils.castView(view, R.id.delete_btn, "field 'deleteBtn'", ImageView.class);
    deleteBtnView = view;
    // The debouncing listener ignores further clicks until its reset runs on the main thread, so a
    // fast double tap calls delete once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    target.iconNight = Utils.findRequiredViewAsType(source, R.id.icon_night, "field 'iconNight'", ImageView.class);
    target.switchHideAccountBook = Utils.findRequiredViewAsType(source, R.id.switch_hide_account_book, "field 'switchHideAccountBook'", SwitchButton.class);
    target.hideLayout = Utils.findRequiredViewAsType(source, R.id.hide_layout, "field 'hideLayout'", RelativeLayout.class);
    target.hideTip = Utils.findRequiredViewAsType(source, R.id.hide_tip, "field 'hideTip'", TextView.class);
    target.lineIcon = Utils.findRequiredViewAsType(source, R.id.line_icon, "field 'lineIcon'", ImageView.class);
    target.lineText = Utils.findRequiredViewAsType(source, R.id.line_text, "field 'lineText'", TextView.class);
    target.colorIcon = Utils.findRequiredViewAsType(source, R.id.color_icon, "field 'colorIcon'", ImageView.class);
    target.colorText = Utils.findRequiredViewAsType(source, R.id.color_text, "field 'colorText'", TextView.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", LinearLayout.class);
    // type_line_layout has no field on the activity; it is only found, kept and given a listener,
    // never cast.
    view = Utils.findRequiredView(source, R.id.type_line_layout, "method 'typeLineLayout'");
    typeLineLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.typeLineLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.type_color_layout, "method 'typeColorLayout'");
    typeColorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.typeColorLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'save'");
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_icon, "method 'choiceIcon'");
    choiceIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.night_icon_layout, "method 'nightIconLayout'");
    nightIconLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nightIconLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and nulling the field first means a repeated call hits the null check and
    // throws instead of clearing twice.
    AddChildCategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the inflated views.
    target.iconList = null;
    target.menuList = null;
    target.icon = null;
    target.name = null;
    target.title = null;
    target.deleteBtn = null;
    target.iconNight = null;
    target.switchHideAccountBook = null;
    target.hideLayout = null;
    target.hideTip = null;
    target.lineIcon = null;
    target.lineText = null;
    target.colorIcon = null;
    target.colorText = null;
    target.parentLayout = null;

    // Each anonymous listener captures target, so detaching it stops the view from keeping the
    // activity reachable after unbind.
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
    typeLineLayoutView.setOnClickListener(null);
    typeLineLayoutView = null;
    typeColorLayoutView.setOnClickListener(null);
    typeColorLayoutView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    choiceIconView.setOnClickListener(null);
    choiceIconView = null;
    nightIconLayoutView.setOnClickListener(null);
    nightIconLayoutView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
