/*
 * Connects CreateWidgetInfoActivity's annotated fields and click methods to its views. The
 * constructor looks up each view by id under a source view and assigns it to the target's field.
 * For the six clickable views it registers listeners that forward to the matching activity method.
 * The clickable views are kept so unbind() can clear the listeners and all the target's references
 * in one pass.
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

public class CreateWidgetInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), which is how a second unbind is detected.
     */
    private CreateWidgetInfoActivity target;

    /**
     * Each clickable view is held only so unbind() can remove its listener.
     */
    private View viewBtnComplete;

    private View viewShowAnotherContentLayout;

    private View viewShowMainContentLayout;

    private View viewColorChoice;

    private View viewDesktopLayoutTypeLayout;

    private View viewAddBillTypeLayout;

    @UiThread
    public CreateWidgetInfoActivity_ViewBinding(CreateWidgetInfoActivity target) {
        // Lookups search the window's decor view, so the content layout must already be set; the
        // activity calls setContentView before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateWidgetInfoActivity_ViewBinding(final CreateWidgetInfoActivity target, View source) {
        this.target = target;

        View view;
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", RelativeLayout.class);
        target.colorText = Utils.findRequiredViewAsType(source, R.id.color_text, "field 'colorText'", TextView.class);
        target.desktopLayoutType = Utils.findRequiredViewAsType(source, R.id.desktop_layout_type, "field 'desktopLayoutType'", TextView.class);
        target.transNum = Utils.findRequiredViewAsType(source, R.id.trans_num, "field 'transNum'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", AppCompatSeekBar.class);
        target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
        target.oneNum = Utils.findRequiredViewAsType(source, R.id.one_num, "field 'oneNum'", TextView.class);
        target.oneTitle = Utils.findRequiredViewAsType(source, R.id.one_title, "field 'oneTitle'", TextView.class);
        target.twoNum = Utils.findRequiredViewAsType(source, R.id.two_num, "field 'twoNum'", TextView.class);
        target.twoTitle = Utils.findRequiredViewAsType(source, R.id.two_title, "field 'twoTitle'", TextView.class);
        target.threeNum = Utils.findRequiredViewAsType(source, R.id.three_num, "field 'threeNum'", TextView.class);
        target.threeTitle = Utils.findRequiredViewAsType(source, R.id.three_title, "field 'threeTitle'", TextView.class);
        target.showMainContent = Utils.findRequiredViewAsType(source, R.id.show_main_content, "field 'showMainContent'", TextView.class);
        target.showAnotherContent = Utils.findRequiredViewAsType(source, R.id.show_another_content, "field 'showAnotherContent'", TextView.class);
        target.addBillType = Utils.findRequiredViewAsType(source, R.id.add_bill_type, "field 'addBillType'", TextView.class);
        // findRequiredView fails at once if the layout lacks this id; the quoted text names the
        // method in that failure message.
        view = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
        viewBtnComplete = view;
        // The debouncing listener drops a click that follows another before the next frame, so a
        // double tap cannot run complete() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.complete();
            }
        });
        view = Utils.findRequiredView(source, R.id.show_main_content_layout, "method 'showMainContent'");
        viewShowMainContentLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showMainContent();
            }
        });
        view = Utils.findRequiredView(source, R.id.show_another_content_layout, "method 'showAnotherLayout'");
        viewShowAnotherContentLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showAnotherLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.color_choice, "method 'colorChoice'");
        viewColorChoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.colorChoice();
            }
        });
        view = Utils.findRequiredView(source, R.id.desktop_layout_type_layout, "method 'desktopLayoutTypeLayout'");
        viewDesktopLayoutTypeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.desktopLayoutTypeLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_bill_type_layout, "method 'addBillTypeLayout'");
        viewAddBillTypeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addBillTypeLayout();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateWidgetInfoActivity target = this.target;
        // A second unbind() fails here instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the view fields means the activity no longer holds views from this layout after
        // unbinding.
        target.toolBar = null;
        target.colorText = null;
        target.desktopLayoutType = null;
        target.transNum = null;
        target.seekBar = null;
        target.background = null;
        target.oneNum = null;
        target.oneTitle = null;
        target.twoNum = null;
        target.twoTitle = null;
        target.threeNum = null;
        target.threeTitle = null;
        target.showMainContent = null;
        target.showAnotherContent = null;
        target.addBillType = null;

        // The anonymous listeners capture the target, so each is removed before its view reference
        // is dropped.
        viewBtnComplete.setOnClickListener(null);
        viewBtnComplete = null;
        viewShowMainContentLayout.setOnClickListener(null);
        viewShowMainContentLayout = null;
        viewShowAnotherContentLayout.setOnClickListener(null);
        viewShowAnotherContentLayout = null;
        viewColorChoice.setOnClickListener(null);
        viewColorChoice = null;
        viewDesktopLayoutTypeLayout.setOnClickListener(null);
        viewDesktopLayoutTypeLayout = null;
        viewAddBillTypeLayout.setOnClickListener(null);
        viewAddBillTypeLayout = null;
    }
}
