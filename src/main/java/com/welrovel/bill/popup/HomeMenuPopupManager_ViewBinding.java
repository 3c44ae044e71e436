/*
 * Wires a HomeMenuPopupManager to its inflated menu layout. Seven view fields are assigned on the
 * target, and ten clickable views get debounced listeners that call the matching handler. Three
 * views serve both roles: the share-book entry and the two mode buttons are each looked up once,
 * cast for the field, and also given a listener. References to all ten clickable views are kept
 * here so unbind() can remove their listeners. unbind() also nulls the seven target fields and
 * throws if run a second time.
 */
package com.welrovel.bill.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class HomeMenuPopupManager_ViewBinding implements Unbinder {

    private HomeMenuPopupManager target;

    /**
     * There is one field per clickable view bound below. unbind() dereferences each of them, so
     * all ten must have been set by the constructor.
     */
    private View shareBookButton;
    private View billModeSimpleButton;
    private View billModeDetailButton;
    private View customModuleButton;
    private View scanButton;
    private View screenshotButton;
    private View moduleBillButton;
    private View budgetManagerButton;
    private View aliImportButton;
    private View wechatImportButton;

    @UiThread
    public HomeMenuPopupManager_ViewBinding(HomeMenuPopupManager target, View source) {
        this.target = target;

        // Separating findRequiredView from castView lets the same View fill the field and act as
        // the click source. castView throws if btn_share_book is not a LinearLayout.
        View view = Utils.findRequiredView(source, R.id.btn_share_book, "field 'btnShareBook' and method 'btnEdit'");
        target.btnShareBook = Utils.castView(view, R.id.btn_share_book, "field 'btnShareBook'", LinearLayout.class);
        shareBookButton = view;
        // Taps on the share-book entry go to btnEdit(), the target's handler for this id.
        shareBookButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnEdit();
            }
        });
        // These four are plain field bindings with no click handler, and a missing id or wrong
        // type throws here.
        target.modeSimpleText = Utils.findRequiredViewAsType(source, R.id.mode_simple_text, "field 'modeSimpleText'", TextView.class);
        target.modeDetailText = Utils.findRequiredViewAsType(source, R.id.mode_detail_text, "field 'modeDetailText'", TextView.class);
        target.modeSimpleIcon = Utils.findRequiredViewAsType(source, R.id.mode_simple_icon, "field 'modeSimpleIcon'", ImageView.class);
        target.modeDetailIcon = Utils.findRequiredViewAsType(source, R.id.mode_detail_icon, "field 'modeDetailIcon'", ImageView.class);
        // This uses the same two-step lookup as the share-book entry, here for the simple-mode
        // button.
        View view2 = Utils.findRequiredView(source, R.id.btn_bill_mode_simple, "field 'btnBillModeSimple' and method 'btnBillModeSimple'");
        target.btnBillModeSimple = Utils.castView(view2, R.id.btn_bill_mode_simple, "field 'btnBillModeSimple'", LinearLayout.class);
        billModeSimpleButton = view2;
        billModeSimpleButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnBillModeSimple();
            }
        });
        // This uses the same two-step lookup again, for the detail-mode button.
        View view3 = Utils.findRequiredView(source, R.id.btn_bill_mode_detail, "field 'btnBillModeDetail' and method 'btnBillModeDetail'");
        target.btnBillModeDetail = Utils.castView(view3, R.id.btn_bill_mode_detail, "field 'btnBillModeDetail'", LinearLayout.class);
        billModeDetailButton = view3;
        billModeDetailButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnBillModeDetail();
            }
        });
        // From here on the views are only click sources. The target has no field for them, so the
        // reference kept here is the only one unbind() can use.
        View clickCustomModule = Utils.findRequiredView(source, R.id.btn_custom_module, "method 'btnCustomModule'");
        customModuleButton = clickCustomModule;
        clickCustomModule.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnCustomModule();
            }
        });
        View clickScan = Utils.findRequiredView(source, R.id.btn_scan, "method 'btnScan'");
        scanButton = clickScan;
        clickScan.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnScan();
            }
        });
        View clickScreenshot = Utils.findRequiredView(source, R.id.btn_screenshot, "method 'btnScreenshot'");
        screenshotButton = clickScreenshot;
        clickScreenshot.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnScreenshot();
            }
        });
        View clickModuleBill = Utils.findRequiredView(source, R.id.btn_module_bill, "method 'btnModuleBill'");
        moduleBillButton = clickModuleBill;
        clickModuleBill.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnModuleBill();
            }
        });
        // This routes to btnBudgetManager(), which performs the owner check; the binding itself
        // applies no condition.
        View clickBudgetManager = Utils.findRequiredView(source, R.id.btn_budget_manager, "method 'btnBudgetManager'");
        budgetManagerButton = clickBudgetManager;
        clickBudgetManager.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnBudgetManager();
            }
        });
        View clickAliImport = Utils.findRequiredView(source, R.id.btn_ali_import, "method 'btnAliImport'");
        aliImportButton = clickAliImport;
        clickAliImport.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnAliImport();
            }
        });
        View clickWechatImport = Utils.findRequiredView(source, R.id.btn_wechat_import, "method 'btnWechatImport'");
        wechatImportButton = clickWechatImport;
        clickWechatImport.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnWechatImport();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeMenuPopupManager target = this.target;
        // this.target is nulled right after this line, so a second unbind() call stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the seven fields set in the constructor are cleared, because views bound solely for
        // clicks have no target field.
        target.btnShareBook = null;
        target.modeSimpleText = null;
        target.modeDetailText = null;
        target.modeSimpleIcon = null;
        target.modeDetailIcon = null;
        target.btnBillModeSimple = null;
        target.btnBillModeDetail = null;

        // Removing each listener drops that anonymous class's reference to target, so the menu's
        // views no longer keep the manager reachable.
        shareBookButton.setOnClickListener(null);
        shareBookButton = null;
        billModeSimpleButton.setOnClickListener(null);
        billModeSimpleButton = null;
        billModeDetailButton.setOnClickListener(null);
        billModeDetailButton = null;
        customModuleButton.setOnClickListener(null);
        customModuleButton = null;
        scanButton.setOnClickListener(null);
        scanButton = null;
        screenshotButton.setOnClickListener(null);
        screenshotButton = null;
        moduleBillButton.setOnClickListener(null);
        moduleBillButton = null;
        budgetManagerButton.setOnClickListener(null);
        budgetManagerButton = null;
        aliImportButton.setOnClickListener(null);
        aliImportButton = null;
        wechatImportButton.setOnClickListener(null);
        wechatImportButton = null;
    }
}
