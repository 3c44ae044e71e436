/*
 * Connects a CreateWidgetFiveActivity to its inflated layout. The constructor looks up seventeen
 * views by id and assigns each to the matching activity field; the background field is taken from
 * the total_layout id. It also attaches debounced click listeners that call the activity's
 * complete, colorChoice, typeChoice and addBillTypeLayout methods. Those four clicked views are
 * kept here so unbind can detach their listeners. unbind clears the activity's view fields and
 * listeners once, and rejects a second call.
 */
package com.welrovel.bill.activity.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class CreateWidgetFiveActivity_ViewBinding implements Unbinder {
    /**
     * Activity receiving the bound views. unbind sets this to null, and that null is how a
     * repeated unbind is detected.
     */
    private CreateWidgetFiveActivity target;

    /**
     * The four view fields exist only so unbind can remove the listeners set in the constructor.
     */
    private View btnCompleteView;

    private View colorChoiceView;

    private View typeChoiceView;

    private View addBillTypeLayoutView;

    @UiThread
    public CreateWidgetFiveActivity_ViewBinding(CreateWidgetFiveActivity target) {
        // The decor view is the lookup root, so this must run after the activity's setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateWidgetFiveActivity_ViewBinding(final CreateWidgetFiveActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or the view has a different class.
        // The quoted text names the field in that error message.
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", RelativeLayout.class);
        target.colorText = Utils.findRequiredViewAsType(source, R.id.color_text, "field 'colorText'", TextView.class);
        target.transNum = Utils.findRequiredViewAsType(source, R.id.trans_num, "field 'transNum'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", AppCompatSeekBar.class);
        target.bookName = Utils.findRequiredViewAsType(source, R.id.account_book_name, "field 'bookName'", TextView.class);
        target.pay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'pay'", TextView.class);
        target.income = Utils.findRequiredViewAsType(source, R.id.income, "field 'income'", TextView.class);
        target.bookIcon = Utils.findRequiredViewAsType(source, R.id.book_icon, "field 'bookIcon'", ImageView.class);
        target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", ImageView.class);
        target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", ImageView.class);
        target.preMonth = Utils.findRequiredViewAsType(source, R.id.pre_month, "field 'preMonth'", ImageView.class);
        target.nextMonth = Utils.findRequiredViewAsType(source, R.id.next_month, "field 'nextMonth'", ImageView.class);
        target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", TextView.class);
        target.typeText = Utils.findRequiredViewAsType(source, R.id.type_text, "field 'typeText'", TextView.class);
        target.addBillType = Utils.findRequiredViewAsType(source, R.id.add_bill_type, "field 'addBillType'", TextView.class);
        target.previewContent = Utils.findRequiredViewAsType(source, R.id.preview_content, "field 'previewContent'", ImageView.class);
        // The field name and the layout id differ here: the activity's background is the view with
        // id total_layout.
        target.background = Utils.findRequiredViewAsType(source, R.id.total_layout, "field 'background'", ImageView.class);
        // Click views need no type check because only setOnClickListener is used. The debouncing
        // listener ignores rapid repeat taps, so one quick double tap does not save and finish
        // twice.
        view = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
        btnCompleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.complete();
            }
        });
        view = Utils.findRequiredView(source, R.id.color_choice, "method 'colorChoice'");
        colorChoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.colorChoice();
            }
        });
        // This handler opens the show-type dialog, and the one below opens the add-bill-type
        // dialog.
        view = Utils.findRequiredView(source, R.id.type_choice, "method 'typeChoice'");
        typeChoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.typeChoice();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_bill_type_layout, "method 'addBillTypeLayout'");
        addBillTypeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.addBillTypeLayout();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateWidgetFiveActivity target = this.target;
        // A second unbind finds target already null and throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's view references lets the views be collected after unbind.
        target.toolBar = null;
        target.colorText = null;
        target.transNum = null;
        target.seekBar = null;
        target.bookName = null;
        target.pay = null;
        target.income = null;
        target.bookIcon = null;
        target.btnRefresh = null;
        target.btnAdd = null;
        target.preMonth = null;
        target.nextMonth = null;
        target.month = null;
        target.typeText = null;
        target.addBillType = null;
        target.previewContent = null;
        target.background = null;

        // Each listener captures target, so detaching them stops a late click from calling into
        // the unbound activity.
        btnCompleteView.setOnClickListener(null);
        btnCompleteView = null;
        colorChoiceView.setOnClickListener(null);
        colorChoiceView = null;
        typeChoiceView.setOnClickListener(null);
        typeChoiceView = null;
        addBillTypeLayoutView.setOnClickListener(null);
        addBillTypeLayoutView = null;
    }
}
