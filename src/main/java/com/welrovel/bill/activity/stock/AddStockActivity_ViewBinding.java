/*
 * Connects AddStockActivity's layout to the activity. The constructor looks up seventeen views by
 * id and stores them in the activity's fields. It then attaches click handlers to four more views,
 * which forward to the activity's groupNameLayout, back, accountBookLayout and complete methods.
 * Those four views are kept here so that unbind can detach their listeners later. unbind undoes
 * all of this and may run only once per instance.
 */
package com.welrovel.bill.activity.stock;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;

/**
 * Implements Unbinder so the owner can release every view reference and listener with one unbind
 * call.
 */
public class AddStockActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind; a null here marks the bindings as
   * already released.
   */
  private AddStockActivity target;

  /**
   * These four clickable views have no activity field, so these references are the only way unbind
   * can reach them to clear their listeners.
   */
  private View viewGroupNameLayout;

  private View viewBtnBack;

  private View viewAccountBookLayout;

  private View viewBtnComplete;

  @UiThread
  public AddStockActivity_ViewBinding(AddStockActivity target) {
    // Uses the window's decor view as the search root, so every bound id must already be in the
    // activity's content; calling this before the layout is set makes the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddStockActivity_ViewBinding(final AddStockActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not of the given class, and
    // the quoted text names the field in that error. Lookups run top to bottom, so a failure
    // leaves earlier fields set and later ones unset.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.typeTitle = Utils.findRequiredViewAsType(source, R.id.type_title, "field 'typeTitle'", TextView.class);
    target.typeCodeTitle = Utils.findRequiredViewAsType(source, R.id.type_code_title, "field 'typeCodeTitle'", TextView.class);
    target.typeName = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'typeName'", EditText.class);
    target.typeCode = Utils.findRequiredViewAsType(source, R.id.type_code, "field 'typeCode'", EditText.class);
    target.primeCost = Utils.findRequiredViewAsType(source, R.id.prime_cost, "field 'primeCost'", EditText.class);
    target.primeNum = Utils.findRequiredViewAsType(source, R.id.prime_num, "field 'primeNum'", EditText.class);
    target.typeRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'typeRemark'", EditText.class);
    target.offset = Utils.findRequiredViewAsType(source, R.id.offset, "field 'offset'", EditText.class);
    target.switchAddTotal = Utils.findRequiredViewAsType(source, R.id.switch_add_total, "field 'switchAddTotal'", SwitchButton.class);
    target.switchUpDownToTotal = Utils.findRequiredViewAsType(source, R.id.switch_up_down_to_total, "field 'switchUpDownToTotal'", SwitchButton.class);
    target.primeCostLayout = Utils.findRequiredViewAsType(source, R.id.prime_cost_layout, "field 'primeCostLayout'", RelativeLayout.class);
    target.typeCodeLayout = Utils.findRequiredViewAsType(source, R.id.type_code_layout, "field 'typeCodeLayout'", RelativeLayout.class);
    target.primeCostTitle = Utils.findRequiredViewAsType(source, R.id.prime_cost_title, "field 'primeCostTitle'", TextView.class);
    target.primeNumTitle = Utils.findRequiredViewAsType(source, R.id.prime_num_title, "field 'primeNumTitle'", TextView.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    target.showBook = Utils.findRequiredViewAsType(source, R.id.show_book, "field 'showBook'", TextView.class);
    // Views that only receive clicks are looked up without a type check, because only
    // setOnClickListener is called on them.
    view = Utils.findRequiredView(source, R.id.group_name_layout, "method 'groupNameLayout'");
    viewGroupNameLayout = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has finished the
    // current one, so a rapid double tap reaches groupNameLayout once; back, accountBookLayout and
    // complete are wired the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.groupNameLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_book_layout, "method 'accountBookLayout'");
    viewAccountBookLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.accountBookLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
    viewBtnComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.complete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before clearing the field, so a second call sees null and throws
    // instead of repeating the cleanup.
    AddStockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code that reads these activity fields gets null, and the activity no longer
    // holds its views.
    target.title = null;
    target.typeTitle = null;
    target.typeCodeTitle = null;
    target.typeName = null;
    target.typeCode = null;
    target.primeCost = null;
    target.primeNum = null;
    target.typeRemark = null;
    target.offset = null;
    target.switchAddTotal = null;
    target.switchUpDownToTotal = null;
    target.primeCostLayout = null;
    target.typeCodeLayout = null;
    target.primeCostTitle = null;
    target.primeNumTitle = null;
    target.groupName = null;
    target.showBook = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // keeping the activity reachable.
    viewGroupNameLayout.setOnClickListener(null);
    viewGroupNameLayout = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewAccountBookLayout.setOnClickListener(null);
    viewAccountBookLayout = null;
    viewBtnComplete.setOnClickListener(null);
    viewBtnComplete = null;
  }
}
