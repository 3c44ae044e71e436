/*
 * Binds a BillChoiceDialog to its inflated layout. It assigns nine view fields, and it sets
 * debounced click listeners on the clear, book, asset, date, cancel and confirm views that call
 * the matching dialog methods. A view that is both a field and a click target is looked up once,
 * then cast for the field and reused for the listener. unbind nulls every field and detaches all
 * six listeners, and it throws if called a second time.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class BillChoiceDialog_ViewBinding implements Unbinder {
    private BillChoiceDialog target;

    /**
     * Each click target is kept so that unbind can detach its listener; choice_date, cancel and
     * confirm have no matching field on the dialog.
     */
    private View viewClear;

    private View viewChoiceBook;

    private View viewChoiceAsset;

    private View viewChoiceDate;

    private View viewCancel;

    private View viewConfirm;

    @UiThread
    public BillChoiceDialog_ViewBinding(final BillChoiceDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has another type, and puts
        // the field name in the message.
        target.billList = Utils.findRequiredViewAsType(source, R.id.bill_list, "field 'billList'", RecyclerView.class);
        target.dateInfo = Utils.findRequiredViewAsType(source, R.id.date_info, "field 'dateInfo'", TextView.class);
        target.bookInfo = Utils.findRequiredViewAsType(source, R.id.book_info, "field 'bookInfo'", TextView.class);
        target.assetInfo = Utils.findRequiredViewAsType(source, R.id.asset_info, "field 'assetInfo'", TextView.class);
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", EditText.class);
        // castView checks the found view's type for the field, while the same view instance also
        // receives the click listener.
        view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'clear'");
        target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", ImageView.class);
        viewClear = view;
        // Debounced, so rapid repeat taps do not run clear more than once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clear();
            }
        });
        target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.choice_book, "field 'choiceBook' and method 'choiceBook'");
        target.choiceBook = Utils.castView(view, R.id.choice_book, "field 'choiceBook'", LinearLayout.class);
        viewChoiceBook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.choiceBook();
            }
        });
        view = Utils.findRequiredView(source, R.id.choice_asset, "field 'choiceAsset' and method 'choiceAsset'");
        target.choiceAsset = Utils.castView(view, R.id.choice_asset, "field 'choiceAsset'", LinearLayout.class);
        viewChoiceAsset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.choiceAsset();
            }
        });
        // Only a listener is bound here; the dialog keeps no reference to this view.
        view = Utils.findRequiredView(source, R.id.choice_date, "method 'choiceDate'");
        viewChoiceDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.choiceDate();
            }
        });
        // The cancel and confirm views have no dialog field either, so they are only stored here
        // for unbind.
        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BillChoiceDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled first, so a repeated call trips the check above instead of touching cleared
        // views.
        this.target = null;

        // Clearing the fields leaves the dialog without references to the views, so it must not
        // use them after unbind.
        target.billList = null;
        target.dateInfo = null;
        target.bookInfo = null;
        target.assetInfo = null;
        target.searchLayout = null;
        target.btnClear = null;
        target.tipLayout = null;
        target.choiceBook = null;
        target.choiceAsset = null;

        // The listeners are removed because each one captures the dialog, and keeping them would
        // leave the views holding it.
        viewClear.setOnClickListener(null);
        viewClear = null;
        viewChoiceBook.setOnClickListener(null);
        viewChoiceBook = null;
        viewChoiceAsset.setOnClickListener(null);
        viewChoiceAsset = null;
        viewChoiceDate.setOnClickListener(null);
        viewChoiceDate = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
