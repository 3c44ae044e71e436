/*
 * Connects SmartTagActivity's layout to the activity. Eight summary TextViews and the tip layout
 * are written into its fields, and twelve clickable views are wired to its handler methods. Each
 * clickable view is kept in a private field so that unbind can remove the listener set on it. The
 * constructor must run after the content view exists and before any handler touches the fields.
 * unbind may run only once, and afterwards the activity's view fields are null.
 */
package com.welrovel.bill.activity.tag;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class SmartTagActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound; unbind uses the null value to detect a second call.
     */
    private SmartTagActivity target;

    /**
     * There is one holder per clickable view, each needed only to detach its listener in unbind.
     */
    private View viewTipClose;

    private View viewChoiceNum;

    private View viewChoiceCategory;

    private View viewChoiceAsset;

    private View viewChoiceReimbursement;

    private View viewChoiceAccountBook;

    private View viewSetRemark;

    private View viewSetAddress;

    private View viewSetDevice;

    private View viewClearText;

    private View viewBtnComplete;

    private View viewBtnBack;

    @UiThread
    public SmartTagActivity_ViewBinding(SmartTagActivity target) {
        // Searches from the decor view, so the ids resolve anywhere in the window's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SmartTagActivity_ViewBinding(final SmartTagActivity target, View source) {
        this.target = target;

        View view;
        // These are the fields that the activity's show methods and tipClose write to, so binding
        // must finish before loadAutoTag runs.
        target.categoryInfo = Utils.findRequiredViewAsType(source, R.id.category_info, "field 'categoryInfo'", TextView.class);
        target.assetInfo = Utils.findRequiredViewAsType(source, R.id.asset_info, "field 'assetInfo'", TextView.class);
        target.reimbursementInfo = Utils.findRequiredViewAsType(source, R.id.reimbursement_info, "field 'reimbursementInfo'", TextView.class);
        target.accountBookInfo = Utils.findRequiredViewAsType(source, R.id.account_book_info, "field 'accountBookInfo'", TextView.class);
        target.remarkInfo = Utils.findRequiredViewAsType(source, R.id.remark_info, "field 'remarkInfo'", TextView.class);
        target.addressInfo = Utils.findRequiredViewAsType(source, R.id.address_info, "field 'addressInfo'", TextView.class);
        target.deviceInfo = Utils.findRequiredViewAsType(source, R.id.device_info, "field 'deviceInfo'", TextView.class);
        target.numInfo = Utils.findRequiredViewAsType(source, R.id.num_info, "field 'numInfo'", TextView.class);
        target.textTipLayout = Utils.findRequiredViewAsType(source, R.id.text_tip_layout, "field 'textTipLayout'", RelativeLayout.class);
        // From here on only click handlers are wired; these views are not stored in the activity.
        // findRequiredView throws with the given description when the id is absent, so the message
        // names the handler.
        view = Utils.findRequiredView(source, R.id.tip_close, "method 'tipClose'");
        viewTipClose = view;
        // The debounced listener drops a second tap that arrives before the first is handled, so a
        // double tap runs tipClose once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tipClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.choice_num, "method 'choiceNum'");
        viewChoiceNum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.choiceNum();
            }
        });
        view = Utils.findRequiredView(source, R.id.choice_category, "method 'choiceCategory'");
        viewChoiceCategory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.choiceCategory();
            }
        });
        view = Utils.findRequiredView(source, R.id.choice_asset, "method 'choiceAsset'");
        viewChoiceAsset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.choiceAsset();
            }
        });
        view = Utils.findRequiredView(source, R.id.choice_reimbursement, "method 'choiceReimbursement'");
        viewChoiceReimbursement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.choiceReimbursement();
            }
        });
        view = Utils.findRequiredView(source, R.id.choice_account_book, "method 'choiceAccountBook'");
        viewChoiceAccountBook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.choiceAccountBook();
            }
        });
        view = Utils.findRequiredView(source, R.id.set_remark, "method 'setRemark'");
        viewSetRemark = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setRemark();
            }
        });
        view = Utils.findRequiredView(source, R.id.set_address, "method 'setAddress'");
        viewSetAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.set_device, "method 'setDevice'");
        viewSetDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setDevice();
            }
        });
        view = Utils.findRequiredView(source, R.id.clear_text, "method 'clearText'");
        viewClearText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearText();
            }
        });
        // Debouncing matters most here: complete finishes the activity and may save or delete the
        // rule, so a repeated tap is dropped.
        view = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
        viewBtnComplete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.complete();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SmartTagActivity target = this.target;
        // A second unbind throws instead of touching view fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields means the activity no longer holds the bound views.
        target.categoryInfo = null;
        target.assetInfo = null;
        target.reimbursementInfo = null;
        target.accountBookInfo = null;
        target.remarkInfo = null;
        target.addressInfo = null;
        target.deviceInfo = null;
        target.numInfo = null;
        target.textTipLayout = null;

        // Removing each listener breaks the link from the view back to the activity through the
        // anonymous class that captured target.
        viewTipClose.setOnClickListener(null);
        viewTipClose = null;
        viewChoiceNum.setOnClickListener(null);
        viewChoiceNum = null;
        viewChoiceCategory.setOnClickListener(null);
        viewChoiceCategory = null;
        viewChoiceAsset.setOnClickListener(null);
        viewChoiceAsset = null;
        viewChoiceReimbursement.setOnClickListener(null);
        viewChoiceReimbursement = null;
        viewChoiceAccountBook.setOnClickListener(null);
        viewChoiceAccountBook = null;
        viewSetRemark.setOnClickListener(null);
        viewSetRemark = null;
        viewSetAddress.setOnClickListener(null);
        viewSetAddress = null;
        viewSetDevice.setOnClickListener(null);
        viewSetDevice = null;
        viewClearText.setOnClickListener(null);
        viewClearText = null;
        viewBtnComplete.setOnClickListener(null);
        viewBtnComplete = null;
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
    }
}
