/*
 * Connects the views of ExportChoiceBillActivity's layout to its fields and routes taps on five
 * views to its handler methods, on top of the bindings made by the base class. The constructor
 * looks up each required view by id, assigns the six fields and attaches one debouncing listener
 * per clickable view. It keeps a reference to each clickable view so unbind can detach it later.
 * unbind clears the activity's fields and every listener, then lets the base class clear its own
 * bindings; a second call throws.
 */
package com.welrovel.bill.activity.billExport;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ExportChoiceBillActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    /**
     * Non-null only while bound; unbind sets it to null and checks it to detect a second call.
     */
    private ExportChoiceBillActivity target;

    /**
     * Views kept only so unbind can remove their listeners. right_text, export_type_layout and
     * file_type_layout have no activity field, so these are their only references here.
     */
    private View exportPathLayoutView;

    private View startExportView;

    private View rightTextView;

    private View exportTypeLayoutView;

    private View fileTypeLayoutView;

    @UiThread
    public ExportChoiceBillActivity_ViewBinding(ExportChoiceBillActivity target) {
        // Uses the activity's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExportChoiceBillActivity_ViewBinding(final ExportChoiceBillActivity target, View source) {
        // Lets the base class bind its views before this class binds its own.
        super(target, source);

        this.target = target;

        View view;
        target.exportType = Utils.findRequiredViewAsType(source, R.id.export_type, "field 'exportType'", TextView.class);
        target.billSize = Utils.findRequiredViewAsType(source, R.id.bill_size, "field 'billSize'", TextView.class);
        // export_path_layout is both a field and a tap target, so it is found once, cast to
        // RelativeLayout and given a listener.
        view = Utils.findRequiredView(source, R.id.export_path_layout, "field 'exportPathLayout' and method 'exportPathLayout'");
        target.exportPathLayout = Utils.castView(view, R.id.export_path_layout, "field 'exportPathLayout'", RelativeLayout.class);
        exportPathLayoutView = view;
        // Debouncing listeners ignore rapid repeat taps, so one tap starts one export or one
        // share.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exportPathLayout();
            }
        });
        target.exportPath = Utils.findRequiredViewAsType(source, R.id.export_path, "field 'exportPath'", TextView.class);
        target.fileType = Utils.findRequiredViewAsType(source, R.id.file_type, "field 'fileType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.start_export, "field 'startExport' and method 'startExport'");
        target.startExport = Utils.castView(view, R.id.start_export, "field 'startExport'", TextView.class);
        startExportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startExport();
            }
        });
        view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
        rightTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rightText();
            }
        });
        view = Utils.findRequiredView(source, R.id.export_type_layout, "method 'exportTypeLayout'");
        exportTypeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exportTypeLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.file_type_layout, "method 'fileTypeLayout'");
        fileTypeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fileTypeLayout();
            }
        });
    }

    @Override
    public void unbind() {
        ExportChoiceBillActivity target = this.target;
        // A second unbind finds target null and fails rather than clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.exportType = null;
        target.billSize = null;
        target.exportPathLayout = null;
        target.exportPath = null;
        target.fileType = null;
        target.startExport = null;

        // Listeners are detached before the references are dropped, so the views stop calling into
        // the activity.
        exportPathLayoutView.setOnClickListener(null);
        exportPathLayoutView = null;
        startExportView.setOnClickListener(null);
        startExportView = null;
        rightTextView.setOnClickListener(null);
        rightTextView = null;
        exportTypeLayoutView.setOnClickListener(null);
        exportTypeLayoutView = null;
        fileTypeLayoutView.setOnClickListener(null);
        fileTypeLayoutView = null;

        // The base class clears its own bindings last.
        super.unbind();
    }
}
