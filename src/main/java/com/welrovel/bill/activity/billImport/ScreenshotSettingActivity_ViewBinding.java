/*
 * Connects ScreenshotSettingActivity to its layout: it finds the two switches and two text views
 * by id under a root view and assigns them to the activity's fields. It also sets click listeners
 * on the Alipay and WeChat asset rows that call the activity's handlers. unbind undoes all of this
 * and may run only once.
 */
package com.welrovel.bill.activity.billImport;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ScreenshotSettingActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private ScreenshotSettingActivity target;
    private View alipayAssetLayoutView;
    private View wechatAssetLayoutView;

    @UiThread
    public ScreenshotSettingActivity_ViewBinding(ScreenshotSettingActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScreenshotSettingActivity_ViewBinding(final ScreenshotSettingActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        // findRequiredViewAsType fails with the quoted description if the id is missing or the
        // view has another type, so the layout must contain all four views.
        target.screenshotDelete = Utils.findRequiredViewAsType(source, R.id.screenshot_delete, "field 'screenshotDelete'", SwitchButton.class);
        target.screenshotTip = Utils.findRequiredViewAsType(source, R.id.screenshot_tip, "field 'screenshotTip'", SwitchButton.class);
        target.defaultAlipayAsset = Utils.findRequiredViewAsType(source, R.id.default_alipay_asset, "field 'defaultAlipayAsset'", TextView.class);
        target.defaultWechatAsset = Utils.findRequiredViewAsType(source, R.id.default_wechat_asset, "field 'defaultWechatAsset'", TextView.class);
        // The row views are kept in fields so unbind can remove their listeners;
        // DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
        view = Utils.findRequiredView(source, R.id.default_alipay_asset_layout, "method 'defaultAlipayAssetLayout'");
        alipayAssetLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.defaultAlipayAssetLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.default_wechat_asset_layout, "method 'defaultWechatAssetLayout'");
        wechatAssetLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.defaultWechatAssetLayout();
            }
        });
    }

    @Override
    public void unbind() {
        // Nulling target first makes a second unbind throw instead of clearing twice. The
        // activity's fields are cleared so it no longer holds these views, and super.unbind runs
        // last to clear the base bindings.
        ScreenshotSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.screenshotDelete = null;
        target.screenshotTip = null;
        target.defaultAlipayAsset = null;
        target.defaultWechatAsset = null;
        alipayAssetLayoutView.setOnClickListener(null);
        alipayAssetLayoutView = null;
        wechatAssetLayoutView.setOnClickListener(null);
        wechatAssetLayoutView = null;
        super.unbind();
    }
}
