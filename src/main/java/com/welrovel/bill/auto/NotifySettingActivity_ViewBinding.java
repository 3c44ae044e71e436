/*
 * Binds the notification settings screen's views to fields of NotifySettingActivity and wires four
 * clickable rows to its handler methods, after the superclass binds the toolbar. The constructor
 * looks up each view by resource id and fails if one is missing or of the wrong class, naming the
 * quoted field or method in the error. unbind nulls every field, removes each click listener and
 * then lets the superclass clear its own bindings. It can run only once per binding, because the
 * target is cleared on the first call.
 */
package com.welrovel.bill.auto;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class NotifySettingActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {

    /**
     * Activity being bound; set to null by unbind, which is how a second unbind is detected.
     */
    private NotifySettingActivity target;

    /**
     * The four clickable rows are kept in fields so unbind can take their listeners off.
     */
    private View notifyStyleLayoutView;

    private View contentClickLayoutView;

    private View titleLayoutView;

    private View contentLayoutView;

    @UiThread
    public NotifySettingActivity_ViewBinding(NotifySettingActivity activity) {
        // Binds against the activity's decor view, so every id must be somewhere in the activity's
        // window hierarchy.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public NotifySettingActivity_ViewBinding(NotifySettingActivity activity, View source) {
        // The superclass binds the toolbar views before this class binds its own.
        super(activity, source);
        target = activity;
        // Each lookup throws with the quoted name if the id is absent or the view is not the
        // stated class, so a layout change fails at bind time rather than as a later null.
        activity.switchNotifyShow = Utils.findRequiredViewAsType(source, R.id.switch_notify_show, "field 'switchNotifyShow'", SwitchButton.class);
        activity.switchIconShow = Utils.findRequiredViewAsType(source, R.id.switch_icon_show, "field 'switchIconShow'", SwitchButton.class);
        activity.switchAddShow = Utils.findRequiredViewAsType(source, R.id.switch_add_show, "field 'switchAddShow'", SwitchButton.class);
        activity.switchAiShow = Utils.findRequiredViewAsType(source, R.id.switch_ai_show, "field 'switchAiShow'", SwitchButton.class);
        activity.switchSpeechShow = Utils.findRequiredViewAsType(source, R.id.switch_speech_show, "field 'switchSpeechShow'", SwitchButton.class);
        activity.switchModuleShow = Utils.findRequiredViewAsType(source, R.id.switch_module_show, "field 'switchModuleShow'", SwitchButton.class);
        activity.switchNotifyKeep = Utils.findRequiredViewAsType(source, R.id.switch_notify_keep, "field 'switchNotifyKeep'", SwitchButton.class);
        activity.notifyStyle = Utils.findRequiredViewAsType(source, R.id.notify_style, "field 'notifyStyle'", TextView.class);
        // The title field is bound from title_content, not from an id named title.
        activity.title = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'title'", TextView.class);
        activity.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        activity.contentClick = Utils.findRequiredViewAsType(source, R.id.content_click, "field 'contentClick'", TextView.class);
        activity.selfNotifyLayout = Utils.findRequiredViewAsType(source, R.id.self_notify_layout, "field 'selfNotifyLayout'", LinearLayout.class);
        activity.iconSmall = Utils.findRequiredViewAsType(source, R.id.icon_small, "field 'iconSmall'", ImageView.class);
        activity.iconBig = Utils.findRequiredViewAsType(source, R.id.icon_big, "field 'iconBig'", ImageView.class);
        activity.titlePreview = Utils.findRequiredViewAsType(source, R.id.title_preview, "field 'titlePreview'", TextView.class);
        activity.contentPreview = Utils.findRequiredViewAsType(source, R.id.content_preview, "field 'contentPreview'", TextView.class);
        activity.btnAi = Utils.findRequiredViewAsType(source, R.id.btn_ai, "field 'btnAi'", ImageView.class);
        activity.btnSpeech = Utils.findRequiredViewAsType(source, R.id.btn_speech, "field 'btnSpeech'", ImageView.class);
        activity.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", ImageView.class);
        activity.btnModule = Utils.findRequiredViewAsType(source, R.id.btn_module, "field 'btnModule'", ImageView.class);
        activity.btnLayout = Utils.findRequiredViewAsType(source, R.id.btn_layout, "field 'btnLayout'", LinearLayout.class);
        activity.iconLayout = Utils.findRequiredViewAsType(source, R.id.icon_layout, "field 'iconLayout'", RelativeLayout.class);
        activity.notifyKeepLayout = Utils.findRequiredViewAsType(source, R.id.notify_keep_layout, "field 'notifyKeepLayout'", RelativeLayout.class);
        // One local is reused for each clickable row, and each row is stored in its field before
        // its listener is set.
        View view;
        view = Utils.findRequiredView(source, R.id.notify_style_layout, "method 'notifyStyleLayout'");
        notifyStyleLayoutView = view;
        // DebouncingOnClickListener ignores a click that arrives too soon after the last handled
        // one, so a quick double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.notifyStyleLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.content_click_layout, "method 'contentClickLayout'");
        contentClickLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.contentClickLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.title_layout, "method 'titleLayout'");
        titleLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.titleLayout();
            }
        });
        // The contentLayout handler is bound to second_content_layout, while the content field is
        // a separate TextView.
        view = Utils.findRequiredView(source, R.id.second_content_layout, "method 'contentLayout'");
        contentLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.contentLayout();
            }
        });
    }

    /**
     * Throws if called a second time, because target is already null.
     */
    @Override
    public void unbind() {
        NotifySettingActivity activity = target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        activity.switchNotifyShow = null;
        activity.switchIconShow = null;
        activity.switchAddShow = null;
        activity.switchAiShow = null;
        activity.switchSpeechShow = null;
        activity.switchModuleShow = null;
        activity.switchNotifyKeep = null;
        activity.notifyStyle = null;
        activity.title = null;
        activity.content = null;
        activity.contentClick = null;
        activity.selfNotifyLayout = null;
        activity.iconSmall = null;
        activity.iconBig = null;
        activity.titlePreview = null;
        activity.contentPreview = null;
        activity.btnAi = null;
        activity.btnSpeech = null;
        activity.btnAdd = null;
        activity.btnModule = null;
        activity.btnLayout = null;
        activity.iconLayout = null;
        activity.notifyKeepLayout = null;

        // Removing the listeners drops the anonymous listeners that hold the activity, so the rows
        // no longer call back into it.
        notifyStyleLayoutView.setOnClickListener(null);
        notifyStyleLayoutView = null;
        contentClickLayoutView.setOnClickListener(null);
        contentClickLayoutView = null;
        titleLayoutView.setOnClickListener(null);
        titleLayoutView = null;
        contentLayoutView.setOnClickListener(null);
        contentLayoutView = null;

        // The superclass unbinds last, after this class has released its own references.
        super.unbind();
    }
}
