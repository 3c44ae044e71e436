/* Binds the views and click handlers of AssetHideActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.asset;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class AssetHideActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private AssetHideActivity target;

    @UiThread
    public AssetHideActivity_ViewBinding(AssetHideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AssetHideActivity_ViewBinding(final AssetHideActivity target, View source) {
        super(target, source);
        this.target = target;
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_List, "field 'dataList'", RecyclerView.class);
        target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LinearLayout.class);
        target.tipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tipText'", TextView.class);
    }

    @Override
    public void unbind() {
        AssetHideActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.dataList = null;
        target.tipLayout = null;
        target.tipText = null;
        super.unbind();
    }
}
