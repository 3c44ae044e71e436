/*
 * Binds the views of a ChildTagActivity layout to the activity and routes clicks to it. The
 * constructor finds required views under a root view, stores five of them in the activity's fields
 * and attaches debouncing click listeners to six views that call activity methods. unbind reverses
 * this by clearing those fields and removing the listeners, and it may run only once for each
 * binding. The one-argument constructor uses the window's decor view as the root.
 */
package com.welrovel.bill.activity.tag;

import androidx.annotation.MainThread;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class ChildTagActivity_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and nulled by unbind, which treats null as the sign that bindings are
     * already cleared.
     */
    private ChildTagActivity activity;

    /**
     * Clickable views are kept here only so unbind can detach their listeners; addTag, back,
     * tagDelete and complete have no matching activity field.
     */
    private View choiceAllButton;

    private View tagDeleteButton;

    private View addTagButton;

    private View completeButton;
    private View moreButton;

    private View backButton;

    @MainThread
    public ChildTagActivity_ViewBinding(ChildTagActivity activity) {
        // Binding from the decor view needs the activity's content view to be set first, or the
        // required lookups below fail.
        this(activity, activity.getWindow().getDecorView());
    }

    @MainThread
    public ChildTagActivity_ViewBinding(final ChildTagActivity activity, View source) {
        this.activity = activity;

        View view;
        // Each required lookup fails if the id is not found under source, and the quoted text
        // names the field or method in that error.
        activity.tagList = Utils.findRequiredViewAsType(source, R.id.tagList, "field 'tagList'", SwipeRecyclerView.class);

        activity.editLayout = Utils.findRequiredViewAsType(source, R.id.editLayout, "field 'editLayout'", CardView.class);

        // choiceAll is found once and then cast, because the same view is both an activity field
        // and a click target.
        view = Utils.findRequiredView(source, R.id.choiceAll, "field 'choiceAll' and method 'choiceAll'");
        activity.choiceAll = Utils.castView(view, R.id.choiceAll, "field 'choiceAll'", TextView.class);

        choiceAllButton = view;
        // The debouncing listener ignores repeat clicks that arrive in quick succession, so a fast
        // double tap calls choiceAll only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.choiceAll();
            }
        });

        activity.noDataLayout = Utils.findRequiredViewAsType(source, R.id.noDataLayout, "field 'noDataLayout'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.icMenu, "field 'icMenu' and method 'more'");
        activity.icMenu = Utils.castView(view, R.id.icMenu, "field 'icMenu'", ImageView.class);
        moreButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.more();
            }
        });

        // This and the following three ids are only click targets, so they are looked up without a
        // cast or field assignment.
        view = Utils.findRequiredView(source, R.id.addTag, "method 'addTag'");

        addTagButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.addTag();
            }
        });

        view = Utils.findRequiredView(source, R.id.back, "method 'back'");

        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.back();
            }
        });

        view = Utils.findRequiredView(source, R.id.tagDelete, "method 'tagDelete'");

        tagDeleteButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.tagDelete();
            }
        });

        view = Utils.findRequiredView(source, R.id.complete, "method 'complete'");

        completeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.complete();
            }
        });
    }

    @Override
    @androidx.annotation.CallSuper
    public void unbind() {
        // The local copy is taken before activity is nulled, so a second call sees null and throws
        // instead of clearing twice.
        ChildTagActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;

        // After unbind, the activity's view fields read as null.
        target.tagList = null;
        target.editLayout = null;
        target.choiceAll = null;
        target.noDataLayout = null;
        target.icMenu = null;

        // Each anonymous listener holds the activity, so removing them stops the views from
        // keeping it reachable.
        choiceAllButton.setOnClickListener(null);
        choiceAllButton = null;
        moreButton.setOnClickListener(null);
        moreButton = null;
        addTagButton.setOnClickListener(null);
        addTagButton = null;
        backButton.setOnClickListener(null);
        backButton = null;
        tagDeleteButton.setOnClickListener(null);
        tagDeleteButton = null;
        completeButton.setOnClickListener(null);
        completeButton = null;
    }
}
