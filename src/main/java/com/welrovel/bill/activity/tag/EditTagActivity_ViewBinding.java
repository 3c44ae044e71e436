/*
 * Binds the views of EditTagActivity's layout into its fields and wires six clickable views to its
 * handler methods: back, choiceParentTag, choiceTagColor, delete, autoTag and complete. The
 * constructor does all lookups and sets up all listeners at once, and keeps each clickable view in
 * a private field. unbind later undoes both steps. One binding serves one activity instance, and
 * unbind may run only once: a second call finds target already null and throws.
 */
package com.welrovel.bill.activity.tag;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.view.RoundImage.RoundedImageView;

public class EditTagActivity_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; null afterwards marks the binding as cleared.
     */
    private EditTagActivity target;

    /**
     * Kept so unbind can detach the click listener set on this view.
     */
    private View viewChoiceParentTag;

    private View viewBtnBack;

    private View viewChoiceTagColor;

    private View viewBtnDelete;

    private View viewAutoTag;

    @UiThread
    public EditTagActivity_ViewBinding(EditTagActivity target) {
        // Searches from the window's decor view, so every id must exist somewhere in the
        // activity's inflated content. Call this only after the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditTagActivity_ViewBinding(final EditTagActivity target, View source) {
        this.target = target;

        View view;
        target.tagName = Utils.findRequiredViewAsType(source, R.id.tag_name, "field 'tagName'", EditText.class);
        target.colorFlowSystem = Utils.findRequiredViewAsType(source, R.id.color_flow_system, "field 'colorFlowSystem'", TextView.class);
        target.parentTagView = Utils.findRequiredViewAsType(source, R.id.parent_tag, "field 'parentTagView'", TextView.class);
        target.colorPreview = Utils.findRequiredViewAsType(source, R.id.color_preview, "field 'colorPreview'", RoundedImageView.class);
        // The parent-tag row is both stored in target.choiceParentTag and made clickable, so the
        // description names the field and the method.
        view = Utils.findRequiredView(source, R.id.choice_parent_tag, "field 'choiceParentTag' and method 'choiceParentTag'");
        target.choiceParentTag = Utils.castView(view, R.id.choice_parent_tag, "field 'choiceParentTag'", RelativeLayout.class);
        viewChoiceParentTag = view;
        // A debounced listener drops a second click that arrives before the first is handled, so a
        // quick double tap calls choiceParentTag once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.choiceParentTag();
            }
        });
        target.autoTagInfo = Utils.findRequiredViewAsType(source, R.id.auto_tag_info, "field 'autoTagInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.choice_tag_color, "method 'choiceTagColor'");
        viewChoiceTagColor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.choiceTagColor();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "method 'delete'");
        viewBtnDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.delete();
            }
        });
        view = Utils.findRequiredView(source, R.id.auto_tag, "method 'autoTag'");
        viewAutoTag = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.autoTag();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
        viewBtnComplete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.complete();
            }
        });
    }

    /**
     * Declared after the constructor but assigned in it, like the other listener holders.
     */
    private View viewBtnComplete;

    @Override
    @CallSuper
    public void unbind() {
        EditTagActivity target = this.target;
        // Guards against a second unbind, which would otherwise call methods on view fields that
        // are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields means the activity no longer holds the bound views.
        target.tagName = null;
        target.colorFlowSystem = null;
        target.parentTagView = null;
        target.colorPreview = null;
        target.choiceParentTag = null;
        target.autoTagInfo = null;

        // Removing each listener breaks the link from the view back to the activity through the
        // anonymous class that captured target.
        viewChoiceParentTag.setOnClickListener(null);
        viewChoiceParentTag = null;
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewChoiceTagColor.setOnClickListener(null);
        viewChoiceTagColor = null;
        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;
        viewAutoTag.setOnClickListener(null);
        viewAutoTag = null;
        viewBtnComplete.setOnClickListener(null);
        viewBtnComplete = null;
    }
}
