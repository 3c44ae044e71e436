/*
 * Connects the lend/borrow asset entry screen's layout to its activity. The constructor finds
 * views by resource id, assigns them to the activity's fields, and wires click handlers that
 * forward to same-named activity methods. Some views are both a field and a click target, some are
 * fields only, and some, such as the back and complete buttons, are click targets only. The
 * private view* references exist so that unbind, called once after binding, can remove each
 * listener and drop the views. A repeated unbind throws IllegalStateException.
 */
package com.welrovel.bill.activity.asset;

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

/**
 * One instance binds one activity. The constructor performs every lookup and listener setup, and
 * unbind reverses both. Nothing here re-binds after unbind.
 */
public class AddLendAssetActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first thing in unbind. A null value means the bindings
     * are gone.
     */
    private AddLendAssetActivity target;

    /**
     * On this screen the date text views themselves receive clicks, so the references kept for
     * unbind are the date views rather than surrounding layouts.
     */
    private View viewOutAccountDate;

    private View viewInAccountDate;

    private View viewChoiceAssetLayout;

    private View viewBillCategory;

    private View viewFileLayout;

    private View viewBillCurrencyCostLayout;

    private View viewCurrencyNumInfo;

    /**
     * Back has no matching activity field, so this reference is the only way unbind can reach the
     * view to clear its listener.
     */
    private View viewBack;

    private View viewAssetIconLayout;

    private View viewNightIconLayout;

    private View viewGroupNameLayout;

    private View viewAccountBookLayout;

    private View viewComplete;

    /**
     * Searches from the window's decor view, so the activity must have set its content view before
     * this runs. Otherwise the first required lookup throws.
     */
    @UiThread
    public AddLendAssetActivity_ViewBinding(AddLendAssetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * All lookups are required. A missing id or mismatched view class throws
     * IllegalStateException, quoting the field or method description. Because fields are assigned
     * in sequence, a failure leaves earlier activity fields already set.
     */
    @UiThread
    public AddLendAssetActivity_ViewBinding(final AddLendAssetActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType call finds the view under source and casts it to the given
        // class in one step.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.typeContent = Utils.findRequiredViewAsType(source, R.id.type_content, "field 'typeContent'", EditText.class);
        target.typeNumber = Utils.findRequiredViewAsType(source, R.id.type_number, "field 'typeNumber'", EditText.class);
        target.typeRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'typeRemark'", EditText.class);
        target.switchAddTotal = Utils.findRequiredViewAsType(source, R.id.switch_add_total, "field 'switchAddTotal'", SwitchButton.class);
        target.switchAddBill = Utils.findRequiredViewAsType(source, R.id.switch_add_bill, "field 'switchAddBill'", SwitchButton.class);
        // One lookup serves both the activity field and the click handler. The description names
        // both so a missing view is reported for either use.
        view = Utils.findRequiredView(source, R.id.out_account_date, "field 'outAccountDate' and method 'outAccountDate'");
        target.outAccountDate = Utils.castView(view, R.id.out_account_date, "field 'outAccountDate'", TextView.class);
        viewOutAccountDate = view;
        // The debouncing listener ignores a click that comes while an earlier click's re-enable is
        // still pending, so a quick double tap reaches outAccountDate once. It captures target,
        // which unbind breaks by removing it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.outAccountDate();
            }
        });
        view = Utils.findRequiredView(source, R.id.in_account_date, "field 'inAccountDate' and method 'inAccountDate'");
        target.inAccountDate = Utils.castView(view, R.id.in_account_date, "field 'inAccountDate'", TextView.class);
        viewInAccountDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.inAccountDate();
            }
        });
        // These label views are bound as fields only. Clicking them triggers nothing from this
        // class.
        target.contentTitle = Utils.findRequiredViewAsType(source, R.id.content_title, "field 'contentTitle'", TextView.class);
        target.typeTitle = Utils.findRequiredViewAsType(source, R.id.type_title, "field 'typeTitle'", TextView.class);
        target.remarkTitle = Utils.findRequiredViewAsType(source, R.id.remark_title, "field 'remarkTitle'", TextView.class);
        target.fileTitle = Utils.findRequiredViewAsType(source, R.id.file_title, "field 'fileTitle'", TextView.class);
        target.outAccountDateTitle = Utils.findRequiredViewAsType(source, R.id.out_account_date_title, "field 'outAccountDateTitle'", TextView.class);
        target.inAccountDateTitle = Utils.findRequiredViewAsType(source, R.id.in_account_date_title, "field 'inAccountDateTitle'", TextView.class);
        target.assetTitle = Utils.findRequiredViewAsType(source, R.id.asset_title, "field 'assetTitle'", TextView.class);
        target.addBillTitle = Utils.findRequiredViewAsType(source, R.id.add_bill_title, "field 'addBillTitle'", TextView.class);
        target.assetName = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'assetName'", TextView.class);
        // The layouts bound here are fields only, with no listener. Their class must match
        // RelativeLayout, or the cast throws during binding.
        target.remarkLayout = Utils.findRequiredViewAsType(source, R.id.remark_layout, "field 'remarkLayout'", RelativeLayout.class);
        target.outDayLayout = Utils.findRequiredViewAsType(source, R.id.out_day_layout, "field 'outDayLayout'", RelativeLayout.class);
        target.inDayLayout = Utils.findRequiredViewAsType(source, R.id.in_day_layout, "field 'inDayLayout'", RelativeLayout.class);
        // This RelativeLayout is both an activity field and a click target that calls
        // choiceAssetLayout.
        view = Utils.findRequiredView(source, R.id.choice_asset_layout, "field 'choiceAssetLayout' and method 'choiceAssetLayout'");
        target.choiceAssetLayout = Utils.castView(view, R.id.choice_asset_layout, "field 'choiceAssetLayout'", RelativeLayout.class);
        viewChoiceAssetLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.choiceAssetLayout();
            }
        });
        target.addBillLayout = Utils.findRequiredViewAsType(source, R.id.add_bill_layout, "field 'addBillLayout'", RelativeLayout.class);
        target.numberLayout = Utils.findRequiredViewAsType(source, R.id.number_layout, "field 'numberLayout'", RelativeLayout.class);
        target.assetIcon = Utils.findRequiredViewAsType(source, R.id.asset_icon, "field 'assetIcon'", ImageView.class);
        target.showBook = Utils.findRequiredViewAsType(source, R.id.show_book, "field 'showBook'", TextView.class);
        // billCategory is a RelativeLayout field and also forwards its clicks to the activity's
        // billCategory method through the same view instance.
        view = Utils.findRequiredView(source, R.id.bill_category, "field 'billCategory' and method 'billCategory'");
        target.billCategory = Utils.castView(view, R.id.bill_category, "field 'billCategory'", RelativeLayout.class);
        viewBillCategory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.billCategory();
            }
        });
        target.categoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'categoryName'", TextView.class);
        // The cast needs the androidx RecyclerView class. A layout using another list class fails
        // here.
        target.fileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileList'", RecyclerView.class);
        target.addFileTip = Utils.findRequiredViewAsType(source, R.id.add_file_tip, "field 'addFileTip'", TextView.class);
        // fileLayout is kept as a field and also receives clicks, both through the single view
        // found on the previous line.
        view = Utils.findRequiredView(source, R.id.file_layout, "field 'fileLayout' and method 'fileLayout'");
        target.fileLayout = Utils.castView(view, R.id.file_layout, "field 'fileLayout'", RelativeLayout.class);
        viewFileLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fileLayout();
            }
        });
        // This layout is bound as a field and as a click target for billCurrencyCostLayout, using
        // one lookup.
        view = Utils.findRequiredView(source, R.id.bill_currency_cost_layout, "field 'billCurrencyCostLayout' and method 'billCurrencyCostLayout'");
        target.billCurrencyCostLayout = Utils.castView(view, R.id.bill_currency_cost_layout, "field 'billCurrencyCostLayout'", RelativeLayout.class);
        viewBillCurrencyCostLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.billCurrencyCostLayout();
            }
        });
        // Here a TextView, not a layout, is the click target. Its field and listener share the
        // view found once.
        view = Utils.findRequiredView(source, R.id.currency_num_info, "field 'currencyNumInfo' and method 'currencyNumInfo'");
        target.currencyNumInfo = Utils.castView(view, R.id.currency_num_info, "field 'currencyNumInfo'", TextView.class);
        viewCurrencyNumInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.currencyNumInfo();
            }
        });
        target.billCurrencyAssetNum = Utils.findRequiredViewAsType(source, R.id.bill_currency_asset_num, "field 'billCurrencyAssetNum'", TextView.class);
        target.billCurrencyCost = Utils.findRequiredViewAsType(source, R.id.bill_currency_cost, "field 'billCurrencyCost'", TextView.class);
        target.assetNumTitle = Utils.findRequiredViewAsType(source, R.id.asset_num_title, "field 'assetNumTitle'", TextView.class);
        target.assetNumberLayout = Utils.findRequiredViewAsType(source, R.id.asset_number_layout, "field 'assetNumberLayout'", RelativeLayout.class);
        // Bound as an EditText. The layout's view with this id must be an EditText or a subclass.
        target.typeAssetNumber = Utils.findRequiredViewAsType(source, R.id.type_asset_number, "field 'typeAssetNumber'", EditText.class);
        target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
        target.iconNight = Utils.findRequiredViewAsType(source, R.id.icon_night, "field 'iconNight'", ImageView.class);
        // Two containers are typed LinearLayout rather than RelativeLayout. A layout change to
        // either class must be matched here, or the cast fails.
        target.dateLayout = Utils.findRequiredViewAsType(source, R.id.date_layout, "field 'dateLayout'", LinearLayout.class);
        target.billInfoLayout = Utils.findRequiredViewAsType(source, R.id.bill_info_layout, "field 'billInfoLayout'", LinearLayout.class);
        // The remaining bindings are click-only: the description mentions only the method, and no
        // activity field is assigned.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.asset_icon_layout, "method 'assetIconLayout'");
        viewAssetIconLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.assetIconLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.night_icon_layout, "method 'nightIconLayout'");
        viewNightIconLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nightIconLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.group_name_layout, "method 'groupNameLayout'");
        viewGroupNameLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.groupNameLayout();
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
        // complete is the last listener wired. A missing btn_complete throws after all earlier
        // fields and listeners are already in place.
        view = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
        viewComplete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.complete();
            }
        });
    }

    /**
     * Nulls every activity field assigned in the constructor, then detaches and drops each
     * listener-bearing view.
     */
    @Override
    @CallSuper
    public void unbind() {
        AddLendAssetActivity target = this.target;
        // Reading the field into a local and then clearing it makes any second unbind call throw
        // before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the activity holds no references to the bound views. Any later
        // access to them throws NullPointerException.
        target.title = null;
        target.typeContent = null;
        target.typeNumber = null;
        target.typeRemark = null;
        target.switchAddTotal = null;
        target.switchAddBill = null;
        target.outAccountDate = null;
        target.inAccountDate = null;
        target.contentTitle = null;
        target.typeTitle = null;
        target.remarkTitle = null;
        target.fileTitle = null;
        target.outAccountDateTitle = null;
        target.inAccountDateTitle = null;
        target.assetTitle = null;
        target.addBillTitle = null;
        target.assetName = null;
        target.remarkLayout = null;
        target.outDayLayout = null;
        target.inDayLayout = null;
        target.choiceAssetLayout = null;
        target.addBillLayout = null;
        target.numberLayout = null;
        target.assetIcon = null;
        target.showBook = null;
        target.billCategory = null;
        target.categoryName = null;
        target.fileList = null;
        target.addFileTip = null;
        target.fileLayout = null;
        target.billCurrencyCostLayout = null;
        target.currencyNumInfo = null;
        target.billCurrencyAssetNum = null;
        target.billCurrencyCost = null;
        target.assetNumTitle = null;
        target.assetNumberLayout = null;
        target.typeAssetNumber = null;
        target.groupName = null;
        target.iconNight = null;
        target.dateLayout = null;
        target.billInfoLayout = null;

        // Removing each listener breaks the link from the view to the activity held by the
        // captured target. Nulling the field then releases the view from this object.
        viewOutAccountDate.setOnClickListener(null);
        viewOutAccountDate = null;
        viewInAccountDate.setOnClickListener(null);
        viewInAccountDate = null;
        viewChoiceAssetLayout.setOnClickListener(null);
        viewChoiceAssetLayout = null;
        viewBillCategory.setOnClickListener(null);
        viewBillCategory = null;
        viewFileLayout.setOnClickListener(null);
        viewFileLayout = null;
        viewBillCurrencyCostLayout.setOnClickListener(null);
        viewBillCurrencyCostLayout = null;
        viewCurrencyNumInfo.setOnClickListener(null);
        viewCurrencyNumInfo = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewAssetIconLayout.setOnClickListener(null);
        viewAssetIconLayout = null;
        viewNightIconLayout.setOnClickListener(null);
        viewNightIconLayout = null;
        viewGroupNameLayout.setOnClickListener(null);
        viewGroupNameLayout = null;
        viewAccountBookLayout.setOnClickListener(null);
        viewAccountBookLayout = null;
        viewComplete.setOnClickListener(null);
        viewComplete = null;
    }
}
