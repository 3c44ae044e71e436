/*
 * Binds the export-receipt screen's views into ExportReceiptActivity's fields by resource ID, and
 * routes six clickable views to the activity's handler methods through debounced click listeners.
 * The constructor does all lookups and listener wiring. unbind reverses this: it clears every
 * bound field, removes each listener and drops the stored views. The target field marks whether
 * the binding is still live, so the binding must be built once and unbound at most once.
 */
package com.welrovel.bill.activity.billExport;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.view.SawtoothLayout;

public class ExportReceiptActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled and whose handlers are called; unbind sets it to null, and
     * that null is how a second unbind is detected.
     */
    private ExportReceiptActivity target;
    /**
     * Each view that has a click listener is kept here, whether or not it also fills an activity
     * field, so unbind can detach the listener later.
     */
    private View dateLayoutView;
    private View bookLayoutView;
    private View btnBackView;
    private View downloadView;
    private View rightTextView;
    private View backgroundLayoutView;

    /**
     * Uses the window's decor view as the search root, so the IDs are looked up across the whole
     * window; the activity's content must already be set before this runs.
     */
    @UiThread
    public ExportReceiptActivity_ViewBinding(ExportReceiptActivity exportReceiptActivity) {
        this(exportReceiptActivity, exportReceiptActivity.getWindow().getDecorView());
    }

    @UiThread
    public ExportReceiptActivity_ViewBinding(ExportReceiptActivity exportReceiptActivity, View source) {
        this.target = exportReceiptActivity;
        // Each required lookup fails with an exception naming the field in its description string
        // when the ID is absent or the view has another type, so a layout change surfaces here
        // rather than as a later null field.
        exportReceiptActivity.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
        exportReceiptActivity.totalNum = Utils.findRequiredViewAsType(source, R.id.total_num, "field 'totalNum'", TextView.class);
        exportReceiptActivity.totalIncome = Utils.findRequiredViewAsType(source, R.id.total_income, "field 'totalIncome'", TextView.class);
        exportReceiptActivity.totalPay = Utils.findRequiredViewAsType(source, R.id.total_pay, "field 'totalPay'", TextView.class);
        exportReceiptActivity.totalBalance = Utils.findRequiredViewAsType(source, R.id.total_balance, "field 'totalBalance'", TextView.class);
        exportReceiptActivity.balanceLayout = Utils.findRequiredViewAsType(source, R.id.balance_layout, "field 'balanceLayout'", RelativeLayout.class);
        exportReceiptActivity.incomeLayout = Utils.findRequiredViewAsType(source, R.id.income_layout, "field 'incomeLayout'", RelativeLayout.class);
        exportReceiptActivity.qrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCode'", ImageView.class);
        exportReceiptActivity.slogan = Utils.findRequiredViewAsType(source, R.id.slogan, "field 'slogan'", TextView.class);
        exportReceiptActivity.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
        exportReceiptActivity.titleInfo = Utils.findRequiredViewAsType(source, R.id.title_info, "field 'titleInfo'", TextView.class);
        exportReceiptActivity.bookInfo = Utils.findRequiredViewAsType(source, R.id.book_info, "field 'bookInfo'", TextView.class);
        exportReceiptActivity.timeInfo = Utils.findRequiredViewAsType(source, R.id.time_info, "field 'timeInfo'", TextView.class);
        exportReceiptActivity.switchShowIncome = Utils.findRequiredViewAsType(source, R.id.switch_show_income, "field 'switchShowIncome'", SwitchButton.class);
        exportReceiptActivity.switchShowAll = Utils.findRequiredViewAsType(source, R.id.switch_show_all, "field 'switchShowAll'", SwitchButton.class);
        exportReceiptActivity.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
        exportReceiptActivity.alphaLayout = Utils.findRequiredViewAsType(source, R.id.alpha_layout, "field 'alphaLayout'", RelativeLayout.class);
        exportReceiptActivity.backgroundSeekBar = Utils.findRequiredViewAsType(source, R.id.background_seek_bar, "field 'backgroundSeekBar'", SeekBar.class);
        exportReceiptActivity.bookName = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'bookName'", TextView.class);
        exportReceiptActivity.dateInfo = Utils.findRequiredViewAsType(source, R.id.date_info, "field 'dateInfo'", TextView.class);
        // dateLayout is both a field and a click target, so the view is found once, cast for the
        // field, and the same instance is kept for listener removal.
        View view = Utils.findRequiredView(source, R.id.date_layout, "field 'dateLayout' and method 'dateLayout'");
        exportReceiptActivity.dateLayout = Utils.castView(view, R.id.date_layout, "field 'dateLayout'", RelativeLayout.class);
        dateLayoutView = view;
        // The debouncing listener keeps a rapid double tap from running the handler twice; the
        // anonymous class captures the activity, which is one reason unbind must clear it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                exportReceiptActivity.dateLayout();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.book_layout, "field 'bookLayout' and method 'bookLayout'");
        exportReceiptActivity.bookLayout = Utils.castView(view2, R.id.book_layout, "field 'bookLayout'", RelativeLayout.class);
        bookLayoutView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                exportReceiptActivity.bookLayout();
            }
        });
        exportReceiptActivity.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
        exportReceiptActivity.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", SawtoothLayout.class);
        // btn_back only has a click handler and no activity field, so only the raw view is kept
        // here; download, right_text and background_layout follow the same pattern.
        View view3 = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
        this.btnBackView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                exportReceiptActivity.btnBack();
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.download, "method 'download'");
        this.downloadView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                exportReceiptActivity.download();
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
        this.rightTextView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                exportReceiptActivity.rightText();
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.background_layout, "method 'backgroundLayout'");
        this.backgroundLayoutView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                exportReceiptActivity.backgroundLayout();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and nulled before the fields are cleared, so the state
        // check and the reset happen in one pass.
        ExportReceiptActivity exportReceiptActivity = this.target;
        if (exportReceiptActivity != null) {
            this.target = null;
            exportReceiptActivity.dataList = null;
            exportReceiptActivity.totalNum = null;
            exportReceiptActivity.totalIncome = null;
            exportReceiptActivity.totalPay = null;
            exportReceiptActivity.totalBalance = null;
            exportReceiptActivity.balanceLayout = null;
            exportReceiptActivity.incomeLayout = null;
            exportReceiptActivity.qrCode = null;
            exportReceiptActivity.slogan = null;
            exportReceiptActivity.nickName = null;
            exportReceiptActivity.titleInfo = null;
            exportReceiptActivity.bookInfo = null;
            exportReceiptActivity.timeInfo = null;
            exportReceiptActivity.switchShowIncome = null;
            exportReceiptActivity.switchShowAll = null;
            exportReceiptActivity.background = null;
            exportReceiptActivity.alphaLayout = null;
            exportReceiptActivity.backgroundSeekBar = null;
            exportReceiptActivity.bookName = null;
            exportReceiptActivity.dateInfo = null;
            exportReceiptActivity.dateLayout = null;
            exportReceiptActivity.bookLayout = null;
            exportReceiptActivity.logo = null;
            exportReceiptActivity.shareLayout = null;
            // Removing the listeners drops the views' references to the anonymous classes that
            // hold the activity, so the views no longer keep it reachable.
            this.dateLayoutView.setOnClickListener(null);
            this.dateLayoutView = null;
            this.bookLayoutView.setOnClickListener(null);
            this.bookLayoutView = null;
            this.btnBackView.setOnClickListener(null);
            this.btnBackView = null;
            this.downloadView.setOnClickListener(null);
            this.downloadView = null;
            this.rightTextView.setOnClickListener(null);
            this.rightTextView = null;
            this.backgroundLayoutView.setOnClickListener(null);
            this.backgroundLayoutView = null;
            return;
        }
        // Reached only when target is already null, that is on any unbind call after the first.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
