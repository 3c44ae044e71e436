/* Binds the views and click handlers of LendAssetActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.asset;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class LendAssetActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private LendAssetActivity target;
    private View viewRightText;

    @UiThread
    public LendAssetActivity_ViewBinding(LendAssetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LendAssetActivity_ViewBinding(final LendAssetActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        target.lendNum = Utils.findRequiredViewAsType(source, R.id.lend_num, "field 'lendNum'", TextView.class);
        target.borrowNum = Utils.findRequiredViewAsType(source, R.id.borrow_num, "field 'borrowNum'", TextView.class);
        target.assetList = Utils.findRequiredViewAsType(source, R.id.asset_list, "field 'assetList'", RecyclerView.class);
        target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
        viewRightText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rightText();
            }
        });
    }

    @Override
    public void unbind() {
        LendAssetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.lendNum = null;
        target.borrowNum = null;
        target.assetList = null;
        target.tipLayout = null;
        viewRightText.setOnClickListener(null);
        viewRightText = null;
        super.unbind();
    }
}
