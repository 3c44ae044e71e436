/*
 * Binds AddBillActivity's layout views into its fields and wires its click and long-click
 * handlers, implementing ButterKnife's Unbinder so every link can later be cut. The two-argument
 * constructor finds each required view by id under the source view, casts it to the field's type
 * and assigns it to the activity. For clickable views it also keeps the raw view in a private
 * field and attaches listeners that call the matching activity method. unbind undoes all of this:
 * it nulls the activity's fields, detaches every listener it attached and drops the stored views,
 * and it may run only once.
 */
package com.welrovel.bill.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.antiless.support.widget.TabLayout;
import com.welrovel.bill.R;
import com.welrovel.bill.view.NumberKeyboardView;

/**
 * Holds the activity between construction and unbind; a null target is how unbind recognises that
 * the bindings were already cleared.
 */
public class AddBillActivity_ViewBinding implements Unbinder {
    private AddBillActivity target;
    /**
     * Views stored here are only those that received a listener, kept so unbind can detach it;
     * views bound with no handler are never stored in this class.
     */
    private View viewAccountBookName;
    private View viewEditBtn;
    private View viewAssetLayout;
    private View viewAddFileLayout;
    private View viewTagBtn;
    private View viewReimbursementLayout;
    private View viewDiscountLayout;
    private View viewConfigLayout;
    private View viewServiceChargeLayout;
    private View viewCostLayout;
    private View viewDateLayout;
    private View viewLendDateLayout;
    private View viewBtnBack;

    /**
     * Uses the window's decor view as the search root, so every bound id must exist somewhere in
     * the activity's view hierarchy at the time this runs.
     */
    @UiThread
    public AddBillActivity_ViewBinding(AddBillActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws if the id is absent or the view is not of the requested class,
     * and the quoted string names the field or method in that error. The target parameter is final
     * so the anonymous listeners below can capture it.
     */
    @UiThread
    public AddBillActivity_ViewBinding(final AddBillActivity target, View source) {
        this.target = target;
        // Plain bindings: each of these views is only assigned to an activity field, with no
        // listener and no private reference kept.
        target.tagList = Utils.findRequiredViewAsType(source, R.id.tag_list, "field 'tagList'", RecyclerView.class);
        target.fileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileList'", RecyclerView.class);
        target.numberKeyBoard = Utils.findRequiredViewAsType(source, R.id.number_key_board, "field 'numberKeyBoard'", NumberKeyboardView.class);
        target.cost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'cost'", TextView.class);
        target.assetIcon = Utils.findRequiredViewAsType(source, R.id.asset_icon, "field 'assetIcon'", ImageView.class);
        target.assetName = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'assetName'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        target.lendDate = Utils.findRequiredViewAsType(source, R.id.lend_date, "field 'lendDate'", TextView.class);
        target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
        target.tag = Utils.findRequiredViewAsType(source, R.id.tags, "field 'tag'", EditText.class);
        target.tagBtnIcon = Utils.findRequiredViewAsType(source, R.id.tag_btn_icon, "field 'tagBtnIcon'", ImageView.class);
        target.tagBtnName = Utils.findRequiredViewAsType(source, R.id.tag_btn_name, "field 'tagBtnName'", TextView.class);
        // When one view needs both a field and a handler, findRequiredView plus castView is used:
        // the raw View is kept for unbind, and the typed cast goes to the activity field.
        View view = Utils.findRequiredView(source, R.id.account_book_name, "field 'accountBookName' and method 'accountBookLayout'");
        target.accountBookName = Utils.castView(view, R.id.account_book_name, "field 'accountBookName'", TextView.class);
        this.viewAccountBookName = view;
        // DebouncingOnClickListener suppresses repeated clicks arriving in quick succession, so a
        // rapid double tap calls accountBookLayout once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.accountBookLayout();
            }
        });
        target.reimbursementIcon = Utils.findRequiredViewAsType(source, R.id.reimbursement_icon, "field 'reimbursementIcon'", ImageView.class);
        target.reimbursementName = Utils.findRequiredViewAsType(source, R.id.reimbursement_name, "field 'reimbursementName'", TextView.class);
        target.serviceCharge = Utils.findRequiredViewAsType(source, R.id.service_charge, "field 'serviceCharge'", TextView.class);
        target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
        // The tag_btn view is exposed to the activity as tagLayout rather than under a name
        // matching its id, and its clicks call addTag.
        View view2 = Utils.findRequiredView(source, R.id.tag_btn, "field 'tagLayout' and method 'addTag'");
        target.tagLayout = Utils.castView(view2, R.id.tag_btn, "field 'tagLayout'", LinearLayout.class);
        this.viewTagBtn = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addTag();
            }
        });
        // categoryPager, tabLayout and the two currency labels are plain bindings; the tab widget
        // comes from com.antiless.support rather than the platform, so the cast class must match
        // that type in the layout.
        target.categoryPager = Utils.findRequiredViewAsType(source, R.id.category_pager, "field 'categoryPager'", ViewPager2.class);
        target.symbol = Utils.findRequiredViewAsType(source, R.id.symbol, "field 'symbol'", TextView.class);
        target.currencyInfo = Utils.findRequiredViewAsType(source, R.id.currency_info, "field 'currencyInfo'", TextView.class);
        target.currencyAssetInfo = Utils.findRequiredViewAsType(source, R.id.currency_asset_info, "field 'currencyAssetInfo'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.serviceChargeCurrency = Utils.findRequiredViewAsType(source, R.id.service_charge_currency, "field 'serviceChargeCurrency'", TextView.class);
        target.discountCurrency = Utils.findRequiredViewAsType(source, R.id.discount_currency, "field 'discountCurrency'", TextView.class);
        // The field and the click handler share the name editBtn, one a TextView and one a method
        // on the activity.
        View view3 = Utils.findRequiredView(source, R.id.edit_btn, "field 'editBtn' and method 'editBtn'");
        target.editBtn = Utils.castView(view3, R.id.edit_btn, "field 'editBtn'", TextView.class);
        this.viewEditBtn = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editBtn();
            }
        });
        target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'menuLayout'", LinearLayout.class);
        // date_layout carries two handlers: a short tap calls choiceDate and a long press calls
        // choiceDateLong.
        View view4 = Utils.findRequiredView(source, R.id.date_layout, "field 'dateLayout', method 'choiceDate', and method 'choiceDateLong'");
        target.dateLayout = Utils.castView(view4, R.id.date_layout, "field 'dateLayout'", LinearLayout.class);
        this.viewDateLayout = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choiceDate();
            }
        });
        // Long presses are not debounced; returning true marks the long press as consumed, so
        // Android does not also fire the click handler when the finger is lifted.
        view4.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                target.choiceDateLong();
                return true;
            }
        });
        // lend_date_layout has only a click handler, so unbind removes just the click listener for
        // this view.
        View view5 = Utils.findRequiredView(source, R.id.lend_date_layout, "field 'lendDateLayout' and method 'lendDateLayout'");
        target.lendDateLayout = Utils.castView(view5, R.id.lend_date_layout, "field 'lendDateLayout'", LinearLayout.class);
        this.viewLendDateLayout = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lendDateLayout();
            }
        });
        // asset_layout is cast to RelativeLayout while the other rows are LinearLayout; changing
        // this view's type in the layout means changing the cast here, or binding fails at
        // runtime.
        View view6 = Utils.findRequiredView(source, R.id.asset_layout, "field 'assetLayout', method 'choiceAsset', and method 'assetLayoutLong'");
        target.assetLayout = Utils.castView(view6, R.id.asset_layout, "field 'assetLayout'", RelativeLayout.class);
        this.viewAssetLayout = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choiceAsset();
            }
        });
        // A long press on the asset row calls assetLayoutLong and consumes the event, following
        // the same pattern as date_layout.
        view6.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                target.assetLayoutLong();
                return true;
            }
        });
        // Same tap and long-press pattern, calling choiceReimbursement on tap and
        // reimbursementLayoutLong on long press.
        View view7 = Utils.findRequiredView(source, R.id.reimbursement_layout, "field 'reimbursementLayout', method 'choiceReimbursement', and method 'reimbursementLayoutLong'");
        target.reimbursementLayout = Utils.castView(view7, R.id.reimbursement_layout, "field 'reimbursementLayout'", LinearLayout.class);
        this.viewReimbursementLayout = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choiceReimbursement();
            }
        });
        view7.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                target.reimbursementLayoutLong();
                return true;
            }
        });
        // Same pattern again: addFileLayout on tap, addFileLayoutLong on long press.
        View view8 = Utils.findRequiredView(source, R.id.add_file_layout, "field 'addFileLayout', method 'addFileLayout', and method 'addFileLayoutLong'");
        target.addFileLayout = Utils.castView(view8, R.id.add_file_layout, "field 'addFileLayout'", LinearLayout.class);
        this.viewAddFileLayout = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addFileLayout();
            }
        });
        view8.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                target.addFileLayoutLong();
                return true;
            }
        });
        // Discount row: discountLayout on tap, discountLayoutLong on long press.
        View view9 = Utils.findRequiredView(source, R.id.discount_layout, "field 'discountLayout', method 'discountLayout', and method 'discountLayoutLong'");
        target.discountLayout = Utils.castView(view9, R.id.discount_layout, "field 'discountLayout'", LinearLayout.class);
        this.viewDiscountLayout = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.discountLayout();
            }
        });
        view9.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                target.discountLayoutLong();
                return true;
            }
        });
        // Config row: configLayout on tap, configLayoutLong on long press.
        View view10 = Utils.findRequiredView(source, R.id.config_layout, "field 'configLayout', method 'configLayout', and method 'configLayoutLong'");
        target.configLayout = Utils.castView(view10, R.id.config_layout, "field 'configLayout'", LinearLayout.class);
        this.viewConfigLayout = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.configLayout();
            }
        });
        view10.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                target.configLayoutLong();
                return true;
            }
        });
        // service_charge_layout has only a click handler, like lend_date_layout.
        View view11 = Utils.findRequiredView(source, R.id.service_charge_layout, "field 'serviceChargeLayout' and method 'serviceChargeLayout'");
        target.serviceChargeLayout = Utils.castView(view11, R.id.service_charge_layout, "field 'serviceChargeLayout'", LinearLayout.class);
        this.viewServiceChargeLayout = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.serviceChargeLayout();
            }
        });
        // More plain bindings with no handlers, so nothing about them is stored in this class.
        target.assetNumTip = Utils.findRequiredViewAsType(source, R.id.asset_num_tip, "field 'assetNumTip'", TextView.class);
        target.assetInfoLayout = Utils.findRequiredViewAsType(source, R.id.asset_info_layout, "field 'assetInfoLayout'", LinearLayout.class);
        target.groupAssetList = Utils.findRequiredViewAsType(source, R.id.group_asset_list, "field 'groupAssetList'", RecyclerView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_Layout, "field 'bottomLayout'", LinearLayout.class);
        // btn_back and cost_layout get handlers but no activity field; the private references are
        // the only thing that lets unbind find them again.
        View view12 = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        this.viewBtnBack = view12;
        view12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        View view13 = Utils.findRequiredView(source, R.id.cost_layout, "method 'costLayout'");
        this.viewCostLayout = view13;
        view13.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.costLayout();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddBillActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else means a repeated call fails at the check above
        // instead of running over fields that are already null.
        this.target = null;
        // Every activity field assigned in the constructor is nulled here, so the activity no
        // longer holds views after unbinding; a field added to the constructor needs a matching
        // line here.
        target.tagList = null;
        target.fileList = null;
        target.numberKeyBoard = null;
        target.cost = null;
        target.assetIcon = null;
        target.assetName = null;
        target.date = null;
        target.lendDate = null;
        target.remark = null;
        target.tag = null;
        target.tagBtnIcon = null;
        target.tagBtnName = null;
        target.accountBookName = null;
        target.reimbursementIcon = null;
        target.reimbursementName = null;
        target.serviceCharge = null;
        target.discount = null;
        target.tagLayout = null;
        target.categoryPager = null;
        target.symbol = null;
        target.currencyInfo = null;
        target.currencyAssetInfo = null;
        target.tabLayout = null;
        target.serviceChargeCurrency = null;
        target.discountCurrency = null;
        target.editBtn = null;
        target.menuLayout = null;
        target.dateLayout = null;
        target.lendDateLayout = null;
        target.assetLayout = null;
        target.reimbursementLayout = null;
        target.addFileLayout = null;
        target.discountLayout = null;
        target.configLayout = null;
        target.serviceChargeLayout = null;
        target.assetNumTip = null;
        target.assetInfoLayout = null;
        target.groupAssetList = null;
        target.bottomLayout = null;
        // Listeners are detached before each reference is dropped, because the anonymous listeners
        // capture the activity and would otherwise keep it reachable from the views.
        this.viewAccountBookName.setOnClickListener(null);
        this.viewAccountBookName = null;
        this.viewTagBtn.setOnClickListener(null);
        this.viewTagBtn = null;
        this.viewEditBtn.setOnClickListener(null);
        this.viewEditBtn = null;
        // Views that were given a long-click handler must also have it removed; the set cleared
        // here mirrors the constructor exactly.
        this.viewDateLayout.setOnClickListener(null);
        this.viewDateLayout.setOnLongClickListener(null);
        this.viewDateLayout = null;
        this.viewLendDateLayout.setOnClickListener(null);
        this.viewLendDateLayout = null;
        this.viewAssetLayout.setOnClickListener(null);
        this.viewAssetLayout.setOnLongClickListener(null);
        this.viewAssetLayout = null;
        this.viewReimbursementLayout.setOnClickListener(null);
        this.viewReimbursementLayout.setOnLongClickListener(null);
        this.viewReimbursementLayout = null;
        this.viewAddFileLayout.setOnClickListener(null);
        this.viewAddFileLayout.setOnLongClickListener(null);
        this.viewAddFileLayout = null;
        this.viewDiscountLayout.setOnClickListener(null);
        this.viewDiscountLayout.setOnLongClickListener(null);
        this.viewDiscountLayout = null;
        this.viewConfigLayout.setOnClickListener(null);
        this.viewConfigLayout.setOnLongClickListener(null);
        this.viewConfigLayout = null;
        this.viewServiceChargeLayout.setOnClickListener(null);
        this.viewServiceChargeLayout = null;
        // The two views bound with methods only are cleared last, in the same order they were
        // attached.
        this.viewBtnBack.setOnClickListener(null);
        this.viewBtnBack = null;
        this.viewCostLayout.setOnClickListener(null);
        this.viewCostLayout = null;
    }
}
