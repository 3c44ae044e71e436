/*
 * Connects AddDreamActivity to its layout: the two-argument constructor finds every needed view
 * under a root view, writes them into the activity's fields, and attaches click handlers that call
 * the activity's methods. unbind later undoes both steps. Every view with a click handler is also
 * kept in one of this object's own fields, because unbind must reach it to detach the listener
 * even when the activity has no field for it. Binding can only succeed once the activity's layout
 * is in place, and each binding may be unbound only once.
 */
package com.welrovel.bill.activity.dream;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class AddDreamActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private AddDreamActivity target;

  /**
   * Each View holder below keeps one clickable view so unbind can clear its listener. It is never
   * read for anything else.
   */
  private View addCycleLayoutView;

  private View addNumLayoutView;

  private View incomeCategoryLayoutView;

  private View payCategoryLayoutView;

  private View ratioLayoutView;

  private View btnDeleteView;

  private View assetLayoutView;

  /**
   * From here down, the holders cover views that have a click handler but no activity field, so
   * this object holds the only reference to them.
   */
  private View dreamStartTimeLayoutView;

  private View dreamEndTimeLayoutView;

  private View dreamTypeLayoutView;

  private View dreamIconLayoutView;

  private View btnBackView;

  private View btnCompleteView;

  /**
   * Uses the window's decor view as the root, so lookups search the whole activity window. They
   * can only succeed after the content view has been set.
   */
  @UiThread
  public AddDreamActivity_ViewBinding(AddDreamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDreamActivity_ViewBinding(final AddDreamActivity target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a click handler: found once, cast into the
    // activity field, saved in a holder, then given a listener.
    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.dreamName = Utils.findRequiredViewAsType(source, R.id.dream_name, "field 'dreamName'", EditText.class);
    target.dreamTotalNum = Utils.findRequiredViewAsType(source, R.id.dream_total_num, "field 'dreamTotalNum'", EditText.class);
    target.dreamStartNum = Utils.findRequiredViewAsType(source, R.id.dream_start_num, "field 'dreamStartNum'", EditText.class);
    target.dreamRemark = Utils.findRequiredViewAsType(source, R.id.dream_remark, "field 'dreamRemark'", EditText.class);
    target.dreamIcon = Utils.findRequiredViewAsType(source, R.id.dream_icon, "field 'dreamIcon'", ImageView.class);
    target.dreamStartTime = Utils.findRequiredViewAsType(source, R.id.dream_start_time, "field 'dreamStartTime'", TextView.class);
    target.dreamEndTime = Utils.findRequiredViewAsType(source, R.id.dream_end_time, "field 'dreamEndTime'", TextView.class);
    target.dreamType = Utils.findRequiredViewAsType(source, R.id.dream_type, "field 'dreamType'", TextView.class);
    // add_cycle_layout is both a field and a click target, so the description names both. castView
    // then checks that it is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.add_cycle_layout, "field 'addCycleLayout' and method 'addCycleLayout'");
    target.addCycleLayout = Utils.castView(view, R.id.add_cycle_layout, "field 'addCycleLayout'", RelativeLayout.class);
    addCycleLayoutView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until a re-enable task it
    // posts has run, so a fast double tap reaches addCycleLayout once. The same holds for every
    // listener below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addCycleLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_num_layout, "field 'addNumLayout' and method 'addNumLayout'");
    target.addNumLayout = Utils.castView(view, R.id.add_num_layout, "field 'addNumLayout'", RelativeLayout.class);
    addNumLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addNumLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.income_category_layout, "field 'incomeCategoryLayout' and method 'incomeCategoryLayout'");
    target.incomeCategoryLayout = Utils.castView(view, R.id.income_category_layout, "field 'incomeCategoryLayout'", RelativeLayout.class);
    incomeCategoryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.incomeCategoryLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_category_layout, "field 'payCategoryLayout' and method 'payCategoryLayout'");
    target.payCategoryLayout = Utils.castView(view, R.id.pay_category_layout, "field 'payCategoryLayout'", RelativeLayout.class);
    payCategoryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.payCategoryLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.ratio_layout, "field 'ratioLayout' and method 'ratioLayout'");
    target.ratioLayout = Utils.castView(view, R.id.ratio_layout, "field 'ratioLayout'", RelativeLayout.class);
    ratioLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ratioLayout();
      }
    });
    // Views without click handlers are bound straight by type and get no holder, since unbind only
    // has to clear the activity field for them.
    target.ratioTip = Utils.findRequiredViewAsType(source, R.id.ratio_tip, "field 'ratioTip'", TextView.class);
    target.ratioView = Utils.findRequiredViewAsType(source, R.id.ratio, "field 'ratioView'", TextView.class);
    target.addCycle = Utils.findRequiredViewAsType(source, R.id.add_cycle, "field 'addCycle'", TextView.class);
    target.addNumView = Utils.findRequiredViewAsType(source, R.id.add_num, "field 'addNumView'", TextView.class);
    target.addNumTip = Utils.findRequiredViewAsType(source, R.id.add_num_tip, "field 'addNumTip'", TextView.class);
    target.payCategory = Utils.findRequiredViewAsType(source, R.id.pay_category, "field 'payCategory'", TextView.class);
    target.incomeCategory = Utils.findRequiredViewAsType(source, R.id.income_category, "field 'incomeCategory'", TextView.class);
    // btn_delete is cast to ImageView rather than RelativeLayout. Its handler is the activity's
    // delete method, not a method named after the field.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'delete'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.asset_layout, "field 'assetLayout' and method 'assetLayout'");
    target.assetLayout = Utils.castView(view, R.id.asset_layout, "field 'assetLayout'", RelativeLayout.class);
    assetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.assetLayout();
      }
    });
    target.assetInfo = Utils.findRequiredViewAsType(source, R.id.asset_info, "field 'assetInfo'", TextView.class);
    // The two time rows, the type row and the icon row have handlers but no activity field, so
    // they are only found with findRequiredView and stored in their holders.
    view = Utils.findRequiredView(source, R.id.dream_start_time_layout, "method 'dream_start_time_layout'");
    dreamStartTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dream_start_time_layout();
      }
    });
    view = Utils.findRequiredView(source, R.id.dream_end_time_layout, "method 'dream_end_time_layout'");
    dreamEndTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dream_end_time_layout();
      }
    });
    view = Utils.findRequiredView(source, R.id.dream_type_layout, "method 'dreamTypeLayout'");
    dreamTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dreamTypeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.dream_icon_layout, "method 'dreamIconLayout'");
    dreamIconLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dreamIconLayout();
      }
    });
    // Back and complete follow the same handler-only pattern.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
    btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.complete();
      }
    });
  }

  /**
   * target is nulled before anything else, so a second call always hits the IllegalStateException
   * check, even if a later step failed the first time.
   */
  @Override
  @CallSuper
  public void unbind() {
    AddDreamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's references to its views. Handler-only views have no activity field and
    // so are not listed here.
    target.title = null;
    target.dreamName = null;
    target.dreamTotalNum = null;
    target.dreamStartNum = null;
    target.dreamRemark = null;
    target.dreamIcon = null;
    target.dreamStartTime = null;
    target.dreamEndTime = null;
    target.dreamType = null;
    target.addCycleLayout = null;
    target.addNumLayout = null;
    target.incomeCategoryLayout = null;
    target.payCategoryLayout = null;
    target.ratioLayout = null;
    target.ratioTip = null;
    target.ratioView = null;
    target.addCycle = null;
    target.addNumView = null;
    target.addNumTip = null;
    target.payCategory = null;
    target.incomeCategory = null;
    target.btnDelete = null;
    target.assetLayout = null;
    target.assetInfo = null;

    // Each listener is an anonymous class that captured target, so detaching it stops the view
    // tree from keeping the activity reachable. The holder is then cleared as well.
    addCycleLayoutView.setOnClickListener(null);
    addCycleLayoutView = null;
    addNumLayoutView.setOnClickListener(null);
    addNumLayoutView = null;
    incomeCategoryLayoutView.setOnClickListener(null);
    incomeCategoryLayoutView = null;
    payCategoryLayoutView.setOnClickListener(null);
    payCategoryLayoutView = null;
    ratioLayoutView.setOnClickListener(null);
    ratioLayoutView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    assetLayoutView.setOnClickListener(null);
    assetLayoutView = null;
    dreamStartTimeLayoutView.setOnClickListener(null);
    dreamStartTimeLayoutView = null;
    dreamEndTimeLayoutView.setOnClickListener(null);
    dreamEndTimeLayoutView = null;
    dreamTypeLayoutView.setOnClickListener(null);
    dreamTypeLayoutView = null;
    dreamIconLayoutView.setOnClickListener(null);
    dreamIconLayoutView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
  }
}
