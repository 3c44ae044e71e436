/*
 * Connects a CreateWidgetDreamActivity to its inflated layout. The constructor looks up twelve
 * views by id and stores each in the matching activity field. It also attaches click listeners to
 * three more views; these call the activity's complete, choiceDreamLayout and colorChoice methods.
 * Those three views are kept in this object's own fields so that unbind can later detach their
 * listeners. unbind undoes the binding once and throws if called again.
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

public class CreateWidgetDreamActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled here. unbind sets this to null and uses that null to detect
     * a repeated call.
     */
    private CreateWidgetDreamActivity target;

    /**
     * Kept only so unbind can remove the click listener attached in the constructor.
     */
    private View btnCompleteView;

    private View choiceDreamLayoutView;

    private View colorChoiceView;

    @UiThread
    public CreateWidgetDreamActivity_ViewBinding(CreateWidgetDreamActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateWidgetDreamActivity_ViewBinding(final CreateWidgetDreamActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or the view is not of the given
        // class. The quoted text names the field in that error message.
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", RelativeLayout.class);
        target.colorText = Utils.findRequiredViewAsType(source, R.id.color_text, "field 'colorText'", TextView.class);
        target.transNum = Utils.findRequiredViewAsType(source, R.id.trans_num, "field 'transNum'", TextView.class);
        target.dreamInfo = Utils.findRequiredViewAsType(source, R.id.dream_info, "field 'dreamInfo'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", AppCompatSeekBar.class);
        target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
        target.dreamName = Utils.findRequiredViewAsType(source, R.id.dream_name, "field 'dreamName'", TextView.class);
        target.dreamFinish = Utils.findRequiredViewAsType(source, R.id.dream_finish, "field 'dreamFinish'", TextView.class);
        target.progressNum = Utils.findRequiredViewAsType(source, R.id.progress_num, "field 'progressNum'", TextView.class);
        target.numProgress = Utils.findRequiredViewAsType(source, R.id.num_progress, "field 'numProgress'", ImageView.class);
        target.dreamRemark = Utils.findRequiredViewAsType(source, R.id.dream_remark, "field 'dreamRemark'", TextView.class);
        target.totalNum = Utils.findRequiredViewAsType(source, R.id.total_num, "field 'totalNum'", TextView.class);
        // Click targets are found without a type check because only setOnClickListener is needed.
        // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap does not call
        // complete twice.
        view = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
        btnCompleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.complete();
            }
        });
        view = Utils.findRequiredView(source, R.id.choice_dream_layout, "method 'choiceDreamLayout'");
        choiceDreamLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.choiceDreamLayout();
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
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateWidgetDreamActivity target = this.target;
        // A second unbind finds target already null and fails loudly instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the activity's view references lets the views be collected once the activity is
        // done with them.
        target.toolBar = null;
        target.colorText = null;
        target.transNum = null;
        target.dreamInfo = null;
        target.seekBar = null;
        target.background = null;
        target.dreamName = null;
        target.dreamFinish = null;
        target.progressNum = null;
        target.numProgress = null;
        target.dreamRemark = null;
        target.totalNum = null;

        // Each listener captures target, so removing them stops a late click from reaching the
        // activity after unbind.
        btnCompleteView.setOnClickListener(null);
        btnCompleteView = null;
        choiceDreamLayoutView.setOnClickListener(null);
        choiceDreamLayoutView = null;
        colorChoiceView.setOnClickListener(null);
        colorChoiceView = null;
    }
}
