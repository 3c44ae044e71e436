package com.welrovel.bill.auto;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.auto.autoParameter.AutoManagerActivity;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.AutoSettingAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.dialog.CommonChoiceDialog;
import com.welrovel.bill.popup.AssetChoicePopup;

import java.util.ArrayList;

/**
 * Settings of automatic bookkeeping: the options of the add window (tags shown, account book
 * choice, remark, auto save, duplicate check), its style, the default asset, the keyword rules and
 * the prompt to re-open the accessibility settings.
 */
public class AutoSettingActivity extends BaseToolBarActivity {

    @BindView(R.id.switch_close_total)
    SwitchButton switchCloseTotal;
    @BindView(R.id.switch_close_budget)
    SwitchButton switchCloseBudget;
    @BindView(R.id.switch_choice_book)
    SwitchButton switchChoiceBook;
    @BindView(R.id.switch_add_remark)
    SwitchButton switchAddRemark;
    @BindView(R.id.switch_auto_add)
    SwitchButton switchAutoAdd;
    @BindView(R.id.switch_repeat_check)
    SwitchButton switchRepeatCheck;
    @BindView(R.id.window_style)
    TextView windowStyle;
    @BindView(R.id.default_asset)
    TextView defaultAsset;
    @BindView(R.id.switch_auto_jump_accessibility)
    SwitchButton switchAutoJumpAccessibility;

    private static final String[] WINDOW_STYLES = {"完整样式", "简洁样式"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto_setting;
    }

    @Override
    protected String getTitleText() {
        return "自动记账设置";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Values first, listeners after, so loading the screen writes nothing back.
        switchCloseTotal.setChecked(AutoSettingAction.isBillTotalShow());
        switchCloseBudget.setChecked(AutoSettingAction.isBillBudgetShow());
        switchChoiceBook.setChecked(AutoSettingAction.isAccountBookChoice());
        switchAddRemark.setChecked(AutoSettingAction.isAddRemark());
        switchAutoAdd.setChecked(AutoSettingAction.isAutoAdd());
        switchRepeatCheck.setChecked(AutoSettingAction.isAutoRepeatCheck());
        switchAutoJumpAccessibility.setChecked(SettingAction.isShowAutoCloseTip());
        for (SwitchButton button : new SwitchButton[]{switchCloseTotal, switchCloseBudget, switchChoiceBook,
                switchAddRemark, switchAutoAdd, switchRepeatCheck, switchAutoJumpAccessibility}) {
            applyThumbColor(button);
        }
        switchCloseTotal.setOnCheckedChangeListener((b, checked) -> AutoSettingAction.setBillTotalShow(checked));
        switchCloseBudget.setOnCheckedChangeListener((b, checked) -> AutoSettingAction.setBillBudgetShow(checked));
        switchChoiceBook.setOnCheckedChangeListener((b, checked) -> AutoSettingAction.setAccountBookChoice(checked));
        switchAddRemark.setOnCheckedChangeListener((b, checked) -> AutoSettingAction.setAddRemark(checked));
        switchAutoAdd.setOnCheckedChangeListener((b, checked) -> AutoSettingAction.setAutoAdd(checked));
        switchRepeatCheck.setOnCheckedChangeListener((b, checked) -> AutoSettingAction.setAutoRepeatCheck(checked));
        switchAutoJumpAccessibility.setOnCheckedChangeListener((b, checked) -> SettingAction.setShowAutoCloseTip(checked));
        refreshWindowStyle();
        refreshDefaultAsset();
    }

    private void refreshWindowStyle() {
        int style = AutoSettingAction.getAutoWindowStyle();
        windowStyle.setText(WINDOW_STYLES[style == 0 ? 0 : 1]);
    }

    private void refreshDefaultAsset() {
        Asset asset = AutoSettingAction.getDefaultAsset() > 0
                ? AssetRepository.findAssetById(AutoSettingAction.getDefaultAsset()) : null;
        defaultAsset.setText(asset != null ? asset.getAssetName() : "不设置");
    }

    /** Style 0 is the full add window (AutoAddLayout), any other the compact one (FirstAddLayout). */
    void windowStyleSet() {
        ArrayList<String> list = new ArrayList<>();
        for (String style : WINDOW_STYLES) {
            list.add(style);
        }
        CommonChoiceDialog.newInstance("记账弹窗样式", AutoSettingAction.getAutoWindowStyle() == 0 ? 0 : 1, list)
                .setListener(this::onWindowStyleChosen)
                .show(getSupportFragmentManager(), "choiceStyle");
    }

    private void onWindowStyleChosen(int index) {
        AutoSettingAction.setAutoWindowStyle(index);
        refreshWindowStyle();
    }

    void defaultAssetLayout() {
        AssetChoicePopup popup = new AssetChoicePopup(this, false);
        popup.setOnAssetSelectedListener(this::onDefaultAssetChosen);
        popup.setAssets(AssetRepository.listNormalAssets());
        popup.showWithAnchor(defaultAsset);
    }

    private void onDefaultAssetChosen(Asset asset) {
        AutoSettingAction.setDefaultAsset(asset != null ? asset.getAssetId() : 0);
        refreshDefaultAsset();
    }

    /** Keyword rules that map a shop or remark to a category, asset and tags. */
    void choiceShopLayout() {
        ActivityUtils.startActivity(AutoManagerActivity.class);
    }
}
