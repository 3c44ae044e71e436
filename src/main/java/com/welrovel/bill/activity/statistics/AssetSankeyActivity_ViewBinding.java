/* Binds the views and click handlers of AssetSankeyActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.statistics;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;
import com.welrovel.bill.view.AssetSankeyChartView;

public class AssetSankeyActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private AssetSankeyActivity target;

    @UiThread
    public AssetSankeyActivity_ViewBinding(AssetSankeyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AssetSankeyActivity_ViewBinding(final AssetSankeyActivity target, View source) {
        super(target, source);
        this.target = target;
        target.sankeyChart = Utils.findRequiredViewAsType(source, R.id.sankey_chart, "field 'sankeyChart'", AssetSankeyChartView.class);
    }

    @Override
    public void unbind() {
        AssetSankeyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.sankeyChart = null;
        super.unbind();
    }
}
