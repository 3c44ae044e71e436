/*
 * Connects the dialog's layout to StatisticsSettingDialog by looking up the title, description and
 * list views by id and assigning them to its fields. It also routes the cancel and confirm buttons
 * to the dialog's cancel and confirm methods. unbind undoes all of this and may run only once.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class StatisticsSettingDialog_ViewBinding implements Unbinder {
    private StatisticsSettingDialog target;

    /**
     * Kept so unbind can detach the click listener from the cancel button.
     */
    private View cancelView;

    private View confirmView;

    @UiThread
    public StatisticsSettingDialog_ViewBinding(StatisticsSettingDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or has the wrong type, so the
        // layout must contain all three views.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", SwipeRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelView = view;
        // DebouncingOnClickListener ignores rapid repeat taps, so a double tap calls cancel only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
        confirmView = view;
        // Debounced in the same way, so a double tap on confirm does not save twice.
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
        StatisticsSettingDialog target = this.target;
        // A second unbind fails here instead of silently clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.desc = null;
        target.dataList = null;

        // Listeners are removed before the view references are dropped, so a later tap cannot
        // reach the released dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
