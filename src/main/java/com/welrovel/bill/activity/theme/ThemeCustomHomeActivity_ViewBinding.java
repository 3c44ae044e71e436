/*
 * Connects ThemeCustomHomeActivity to its layout: each bound view is looked up by ID in the source
 * view and stored in the activity's field, and clickable views get listeners that call the
 * matching activity handler. Every view that received a listener is kept in a field of this
 * object. unbind clears the activity's fields and detaches those listeners in one pass, and a
 * second unbind throws.
 */
package com.welrovel.bill.activity.theme;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

/**
 * Extends the toolbar base binding, so the base binds its own views first and is unbound last.
 */
public class ThemeCustomHomeActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    /**
     * Set to null in unbind; a null value marks the bindings as already cleared.
     */
    private ThemeCustomHomeActivity target;

    /**
     * These fields exist only so unbind can remove the click listeners set in the constructor.
     */
    private View choiceMainImageView;
    private View nextBtnView;
    private View primaryColorLayout;
    private View titleColorLayout;
    private View numColorLayout;
    private View mainNumColorLayout;

    @UiThread
    public ThemeCustomHomeActivity_ViewBinding(ThemeCustomHomeActivity target) {
        // With no source view given, the window's decor view is used, so every ID is resolved
        // across the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ThemeCustomHomeActivity_ViewBinding(final ThemeCustomHomeActivity target, View source) {
        super(target, source);
        this.target = target;
        target.homeBackground = Utils.findRequiredViewAsType(source, R.id.home_background, "field 'homeBackground'", LinearLayout.class);
        target.choicePrimaryColor = Utils.findRequiredViewAsType(source, R.id.choice_primary_color, "field 'choicePrimaryColor'", LinearLayout.class);
        target.tipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tipText'", TextView.class);
        // choice_main_image serves as both a field and a click target, so one lookup feeds the
        // field, the listener and choiceMainImageView.
        View view = Utils.findRequiredView(source, R.id.choice_main_image, "field 'choiceMainImage' and method 'choiceMainImage'");
        target.choiceMainImage = Utils.castView(view, R.id.choice_main_image, "field 'choiceMainImage'", TextView.class);
        choiceMainImageView = view;
        // ButterKnife's DebouncingOnClickListener filters rapid repeat taps, which keeps a double
        // tap from opening two dialogs or screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choiceMainImage();
            }
        });
        target.homeColorLayout = Utils.findRequiredViewAsType(source, R.id.home_color_layout, "field 'homeColorLayout'", LinearLayout.class);
        // These swatches are plain View fields, so they are bound without a class argument.
        target.homeColorPrimary = Utils.findRequiredView(source, R.id.home_color_primary, "field 'homeColorPrimary'");
        target.homeColorTitle = Utils.findRequiredView(source, R.id.home_color_title, "field 'homeColorTitle'");
        target.homeColorNum = Utils.findRequiredView(source, R.id.home_color_num, "field 'homeColorNum'");
        target.homeColorMainNum = Utils.findRequiredView(source, R.id.home_color_main_num, "field 'homeColorMainNum'");
        target.monthIncomeTitle = Utils.findRequiredViewAsType(source, R.id.month_income_title, "field 'monthIncomeTitle'", TextView.class);
        target.monthBalanceTitle = Utils.findRequiredViewAsType(source, R.id.month_balance_title, "field 'monthBalanceTitle'", TextView.class);
        target.monthBudgetTitle = Utils.findRequiredViewAsType(source, R.id.month_budget_title, "field 'monthBudgetTitle'", TextView.class);
        target.monthPayTitle = Utils.findRequiredViewAsType(source, R.id.month_pay_title, "field 'monthPayTitle'", TextView.class);
        target.monthIncome = Utils.findRequiredViewAsType(source, R.id.month_income, "field 'monthIncome'", TextView.class);
        target.monthBalance = Utils.findRequiredViewAsType(source, R.id.month_balance, "field 'monthBalance'", TextView.class);
        target.monthBudget = Utils.findRequiredViewAsType(source, R.id.month_budget, "field 'monthBudget'", TextView.class);
        target.monthPay = Utils.findRequiredViewAsType(source, R.id.month_pay, "field 'monthPay'", TextView.class);
        // The local view variable is reused for each clickable view after choice_main_image.
        view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'nextBtn'");
        target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", TextView.class);
        nextBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextBtn();
            }
        });
        // The four colour layouts get click listeners only; the activity has no fields for them,
        // so only this object keeps a reference.
        view = Utils.findRequiredView(source, R.id.home_color_primary_layout, "method 'choicePrimaryColor'");
        this.primaryColorLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choicePrimaryColor();
            }
        });
        view = Utils.findRequiredView(source, R.id.home_color_title_layout, "method 'choiceHomeColorTitle'");
        this.titleColorLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choiceHomeColorTitle();
            }
        });
        view = Utils.findRequiredView(source, R.id.home_color_num_layout, "method 'choiceHomeColorNum'");
        this.numColorLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choiceHomeColorNum();
            }
        });
        view = Utils.findRequiredView(source, R.id.home_color_main_num_layout, "method 'choiceHomeColorMainNum'");
        this.mainNumColorLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choiceHomeColorMainNum();
            }
        });
    }

    @Override
    public void unbind() {
        ThemeCustomHomeActivity target = this.target;
        // Calling unbind twice is an error; target is cleared right after the check, so a later
        // call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeBackground = null;
        target.choicePrimaryColor = null;
        target.tipText = null;
        target.choiceMainImage = null;
        target.homeColorLayout = null;
        target.homeColorPrimary = null;
        target.homeColorTitle = null;
        target.homeColorNum = null;
        target.homeColorMainNum = null;
        target.monthIncomeTitle = null;
        target.monthBalanceTitle = null;
        target.monthBudgetTitle = null;
        target.monthPayTitle = null;
        target.monthIncome = null;
        target.monthBalance = null;
        target.monthBudget = null;
        target.monthPay = null;
        target.nextBtn = null;

        // The listeners are removed before the references are dropped, so the views no longer
        // reach back to the activity through them.
        this.choiceMainImageView.setOnClickListener(null);
        this.choiceMainImageView = null;
        this.nextBtnView.setOnClickListener(null);
        this.nextBtnView = null;
        this.primaryColorLayout.setOnClickListener(null);
        this.primaryColorLayout = null;
        this.titleColorLayout.setOnClickListener(null);
        this.titleColorLayout = null;
        this.numColorLayout.setOnClickListener(null);
        this.numColorLayout = null;
        this.mainNumColorLayout.setOnClickListener(null);
        this.mainNumColorLayout = null;

        // The base binding is unbound last, after this class has released its own views.
        super.unbind();
    }
}
