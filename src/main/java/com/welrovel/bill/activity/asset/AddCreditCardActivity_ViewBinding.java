/*
 * Connects the credit card entry screen's layout to its activity: the constructor looks up each
 * view by resource id, stores it in a field of the activity, and attaches click handlers that call
 * the activity's own methods. The view references kept in this object serve only to detach those
 * handlers later. Bind once, after the activity's layout is in place, and call unbind once when
 * the screen is done. A second unbind throws instead of running again.
 */
package com.welrovel.bill.activity.asset;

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

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;

/**
 * Lifecycle holder for one activity instance. The constructor does all the work, and unbind undoes
 * it. The object is not meant to be bound again after unbind.
 */
public class AddCreditCardActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Unbind uses null here to detect that the bindings
     * are already cleared.
     */
    private AddCreditCardActivity target;

    /**
     * Each view* field keeps a clicked view so unbind can remove its listener. The activity field
     * alone is not enough, because some clicked views have no activity field.
     */
    private View viewCurrencyLayout;

    /**
     * The back button is bound only as a click target, so this reference is the only path unbind
     * has to it.
     */
    private View viewBack;

    private View viewOutAccountDateLayout;

    private View viewInAccountDateLayout;

    private View viewShareQuotaLayout;

    private View viewYearInterestLayout;

    private View viewAssetIconLayout;

    private View viewNightIconLayout;

    private View viewGroupNameLayout;

    private View viewAccountBookLayout;

    private View viewComplete;

    /**
     * Uses the window's decor view as the search root, so any id in the activity's whole window
     * can be found. setContentView must have run first, or every required lookup fails.
     */
    @UiThread
    public AddCreditCardActivity_ViewBinding(AddCreditCardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required, so a missing id or a view of another class throws
     * IllegalStateException, with the quoted description in the message. A failure partway leaves
     * the activity fields set so far still assigned.
     */
    @UiThread
    public AddCreditCardActivity_ViewBinding(final AddCreditCardActivity target, View source) {
        this.target = target;

        View view;
        // Lookup and cast happen in one step. If the layout's view with this id is not a TextView,
        // binding fails here rather than later.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.typeContent = Utils.findRequiredViewAsType(source, R.id.type_content, "field 'typeContent'", EditText.class);
        target.typeNumber = Utils.findRequiredViewAsType(source, R.id.type_number, "field 'typeNumber'", EditText.class);
        target.typeRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'typeRemark'", EditText.class);
        target.totalQuotaView = Utils.findRequiredViewAsType(source, R.id.total_quota, "field 'totalQuotaView'", EditText.class);
        target.switchAddTotal = Utils.findRequiredViewAsType(source, R.id.switch_add_total, "field 'switchAddTotal'", SwitchButton.class);
        target.switchOutAccountDate = Utils.findRequiredViewAsType(source, R.id.switch_out_account_date, "field 'switchOutAccountDate'", SwitchButton.class);
        target.outAccountDate = Utils.findRequiredViewAsType(source, R.id.out_account_date, "field 'outAccountDate'", TextView.class);
        target.typeSimpleName = Utils.findRequiredViewAsType(source, R.id.type_simple_name, "field 'typeSimpleName'", EditText.class);
        target.inAccountDate = Utils.findRequiredViewAsType(source, R.id.in_account_date, "field 'inAccountDate'", TextView.class);
        target.showBook = Utils.findRequiredViewAsType(source, R.id.show_book, "field 'showBook'", TextView.class);
        target.assetIcon = Utils.findRequiredViewAsType(source, R.id.asset_icon, "field 'assetIcon'", ImageView.class);
        target.typeCardCode = Utils.findRequiredViewAsType(source, R.id.card_code, "field 'typeCardCode'", EditText.class);
        // This view is both an activity field and a click target. It is looked up once and then
        // cast, so the field and the listener refer to the same object.
        view = Utils.findRequiredView(source, R.id.currency_layout, "field 'currencyLayout' and method 'currencyLayout'");
        target.currencyLayout = Utils.castView(view, R.id.currency_layout, "field 'currencyLayout'", RelativeLayout.class);
        viewCurrencyLayout = view;
        // The library's debouncing listener drops a click that arrives while an earlier one is
        // still pending re-enable, so a fast double tap calls currencyLayout once. The listener
        // captures the final target parameter, which is why unbind must remove it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.currencyLayout();
            }
        });
        target.currency = Utils.findRequiredViewAsType(source, R.id.currency, "field 'currency'", TextView.class);
        target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
        target.totalQuotaLayout = Utils.findRequiredViewAsType(source, R.id.total_quota_layout, "field 'totalQuotaLayout'", RelativeLayout.class);
        target.shareQuota = Utils.findRequiredViewAsType(source, R.id.share_quota, "field 'shareQuota'", TextView.class);
        target.shareAssetQuota = Utils.findRequiredViewAsType(source, R.id.share_asset_quota, "field 'shareAssetQuota'", TextView.class);
        target.iconNight = Utils.findRequiredViewAsType(source, R.id.icon_night, "field 'iconNight'", ImageView.class);
        target.yearInterest = Utils.findRequiredViewAsType(source, R.id.year_interest, "field 'yearInterest'", TextView.class);
        // The description names only the method, so an error message for a missing back button
        // refers to the click binding.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.out_account_date_layout, "method 'outAccountDate'");
        viewOutAccountDateLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.outAccountDate();
            }
        });
        view = Utils.findRequiredView(source, R.id.in_account_date_layout, "method 'inAccountDate'");
        viewInAccountDateLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.inAccountDate();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_quota_layout, "method 'shareQuotaLayout'");
        viewShareQuotaLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareQuotaLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.year_interest_layout, "method 'yearInterestLayout'");
        viewYearInterestLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.yearInterestLayout();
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
     * Clears the activity's view fields and detaches every listener set in the constructor, in
     * that order. It can run only once per binding.
     */
    @Override
    @CallSuper
    public void unbind() {
        AddCreditCardActivity target = this.target;
        // The target is read into a local and this field is cleared before any other work. A
        // second call therefore fails at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity's fields no longer reference the views, and code that touches
        // them gets a NullPointerException.
        target.title = null;
        target.typeContent = null;
        target.typeNumber = null;
        target.typeRemark = null;
        target.totalQuotaView = null;
        target.switchAddTotal = null;
        target.switchOutAccountDate = null;
        target.outAccountDate = null;
        target.typeSimpleName = null;
        target.inAccountDate = null;
        target.showBook = null;
        target.assetIcon = null;
        target.typeCardCode = null;
        target.currencyLayout = null;
        target.currency = null;
        target.groupName = null;
        target.totalQuotaLayout = null;
        target.shareQuota = null;
        target.shareAssetQuota = null;
        target.iconNight = null;
        target.yearInterest = null;

        // Each listener holds the activity through its captured target. Setting it to null stops
        // the view keeping the activity reachable, and dropping the field releases the view from
        // this object.
        viewCurrencyLayout.setOnClickListener(null);
        viewCurrencyLayout = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewOutAccountDateLayout.setOnClickListener(null);
        viewOutAccountDateLayout = null;
        viewInAccountDateLayout.setOnClickListener(null);
        viewInAccountDateLayout = null;
        viewShareQuotaLayout.setOnClickListener(null);
        viewShareQuotaLayout = null;
        viewYearInterestLayout.setOnClickListener(null);
        viewYearInterestLayout = null;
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
