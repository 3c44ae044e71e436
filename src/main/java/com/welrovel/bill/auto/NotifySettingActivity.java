/*
 * Settings screen for the app's ongoing notification. Every switch and choice is loaded from
 * NotifySettingHelper, written straight back to it on change, and then a mock notification on
 * screen is redrawn from the helper. Because all refresh methods read the helper rather than
 * fields, the helper is the only shared state. The live notification is updated by broadcasting
 * the package-scoped start_notify action, or removed with remove_notify. Title and subtitle each
 * store a main item and an optional sub item; an empty sub means one item.
 */
package com.welrovel.bill.auto;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.database.action.NotifySettingHelper;
import com.welrovel.bill.dialog.CommonCheckListDialog;
import com.welrovel.bill.dialog.CommonChoiceDialog;
import com.welrovel.bill.entity.CheckboxBean;
import com.welrovel.bill.manager.AuthManager;

import java.util.ArrayList;
import java.util.List;

public class NotifySettingActivity extends BaseToolBarActivity {

    @BindView(R.id.switch_notify_show)
    SwitchButton switchNotifyShow;
    @BindView(R.id.switch_notify_keep)
    SwitchButton switchNotifyKeep;
    @BindView(R.id.notify_style)
    TextView notifyStyle;
    @BindView(R.id.self_notify_layout)
    LinearLayout selfNotifyLayout;
    @BindView(R.id.title_preview)
    TextView titlePreview;
    @BindView(R.id.title_content)
    TextView title;
    @BindView(R.id.content_preview)
    TextView contentPreview;
    @BindView(R.id.content_click)
    TextView contentClick;
    @BindView(R.id.btn_layout)
    LinearLayout btnLayout;
    @BindView(R.id.icon_layout)
    RelativeLayout iconLayout;
    @BindView(R.id.icon_small)
    ImageView iconSmall;
    @BindView(R.id.icon_big)
    ImageView iconBig;
    @BindView(R.id.btn_add)
    ImageView btnAdd;
    @BindView(R.id.btn_ai)
    ImageView btnAi;
    @BindView(R.id.btn_speech)
    ImageView btnSpeech;
    @BindView(R.id.btn_module)
    ImageView btnModule;
    @BindView(R.id.switch_icon_show)
    SwitchButton switchIconShow;
    @BindView(R.id.notify_keep_layout)
    RelativeLayout notifyKeepLayout;
    @BindView(R.id.switch_add_show)
    SwitchButton switchAddShow;
    @BindView(R.id.switch_ai_show)
    SwitchButton switchAiShow;
    @BindView(R.id.switch_speech_show)
    SwitchButton switchSpeechShow;
    @BindView(R.id.switch_module_show)
    SwitchButton switchModuleShow;
    @BindView(R.id.content)
    TextView content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notify_setting;
    }

    @Override
    protected String getTitleText() {
        return "通知栏设置";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    /**
     * Switches are set from stored values before any listener is attached, so loading the screen
     * writes nothing back. The refresh calls that follow each end in refreshNotifyViews, except
     * refreshContentClickText. Opening the screen therefore runs that method four times, and each
     * run broadcasts start_notify when the notification is enabled.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        switchNotifyShow.setChecked(NotifySettingHelper.isShowNotify());
        switchIconShow.setChecked(NotifySettingHelper.isShowIcon());
        switchAddShow.setChecked(NotifySettingHelper.isShowAdd());
        switchAiShow.setChecked(NotifySettingHelper.isShowAi());
        switchSpeechShow.setChecked(NotifySettingHelper.isShowSpeech());
        switchModuleShow.setChecked(NotifySettingHelper.isShowModule());
        switchNotifyKeep.setChecked(NotifySettingHelper.isNotifyKeep());
        applyThumbColor(switchNotifyShow);
        applyThumbColor(switchIconShow);
        applyThumbColor(switchAddShow);
        applyThumbColor(switchAiShow);
        applyThumbColor(switchSpeechShow);
        applyThumbColor(switchModuleShow);
        applyThumbColor(switchNotifyKeep);
        // Listeners go on only after the setChecked calls above. If this order were reversed,
        // those initial calls would fire the handlers, rewrite the same values and broadcast.
        switchNotifyShow.setOnCheckedChangeListener(this::onNotifyShowChanged);
        switchIconShow.setOnCheckedChangeListener(this::onIconShowChanged);
        switchAddShow.setOnCheckedChangeListener(this::onAddShowChanged);
        switchAiShow.setOnCheckedChangeListener(this::onAiShowChanged);
        switchSpeechShow.setOnCheckedChangeListener(this::onSpeechShowChanged);
        switchModuleShow.setOnCheckedChangeListener(this::onModuleShowChanged);
        // Only the flag is stored here. There is no preview refresh and no broadcast, which is why
        // a static reference is enough.
        switchNotifyKeep.setOnCheckedChangeListener(NotifySettingActivity::onNotifyKeepChanged);
        refreshNotifyStyle();
        refreshTitle();
        refreshContentPreview();
        refreshContentClickText();
        refreshNotifyViews();
        // 仅小米设备且 SDK 34 及以上显示通知保留开关
        if ("Xiaomi".equals(DeviceUtils.getManufacturer()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            notifyKeepLayout.setVisibility(View.VISIBLE);
        } else {
            notifyKeepLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The list positions match the stored style: 0 is classic and 1 is custom, the same values
     * refreshNotifyStyle checks.
     */
    @OnClick(R.id.icon_layout)
    protected void notifyStyleLayout() {
        ArrayList<String> list = new ArrayList<>();
        list.add("经典原生");
        list.add("自定义");
        CommonChoiceDialog.newInstance("通知栏样式", NotifySettingHelper.getNotifyStyle(), list)
                .setListener(this::onNotifyStyleChosen)
                .show(getSupportFragmentManager(), "choiceStyle");
    }

    @OnClick(R.id.title_layout)
    protected void titleLayout() {
        ArrayList<String> list = new ArrayList<>();
        list.add("自动记账状态");
        list.add("自定义数据");
        // The preselected index is 0 only when the stored title main equals the status label. Any
        // custom item, such as 日支出, selects index 1.
        CommonChoiceDialog.newInstance("标题内容", !("自动记账状态".equals(NotifySettingHelper.getTitleOne())) ? 1 : 0, list)
                .setListener(this::onTitleStyleChosen)
                .show(getSupportFragmentManager(), "choiceStyle");
    }

    @OnClick(R.id.content_layout)
    protected void contentLayout() {
        ArrayList<String> list = new ArrayList<>();
        list.add("自动记账状态");
        list.add("自定义数据");
        // Same rule as the title dialog, applied to the stored content main.
        CommonChoiceDialog.newInstance("副标题内容", !("自动记账状态".equals(NotifySettingHelper.getContentOne())) ? 1 : 0, list)
                .setListener(this::onContentStyleChosen)
                .show(getSupportFragmentManager(), "choiceStyle");
    }

    @OnClick(R.id.content_click_layout)
    protected void contentClickLayout() {
        ArrayList<String> list = new ArrayList<>();
        list.add("暂停/启用自动记账");
        list.add("跳转至应用首页");
        list.add("跳转至记账页");
        // Index 0 to 2 is stored as the click style. refreshContentClickText shows the third label
        // for any value other than 0 or 1.
        CommonChoiceDialog.newInstance("点击标题操作", NotifySettingHelper.getClickType(), list)
                .setListener(this::onContentClickStyleChosen)
                .show(getSupportFragmentManager(), "choiceStyle");
    }

    /**
     * The flag is saved before permission is asked. When enabling, the notification is started
     * only from PermissionCallback.onGranted. When disabling, remove_notify is sent, and
     * setPackage limits delivery to this app's own receivers.
     */
    private void onNotifyShowChanged(CompoundButton buttonView, boolean isChecked) {
        NotifySettingHelper.setShowNotify(isChecked);
        if (isChecked) {
            AuthManager.getInstance().requestNotificationPermission(this, new PermissionCallback(NotifySettingActivity.this));
        } else {
            Intent intent = new Intent("com.welrovel.bill.remove_notify");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }

    /**
     * Save the flag, then redraw. refreshNotifyViews also rebroadcasts start_notify while the
     * notification is on, so the live notification picks up the change. The next three handlers
     * follow the same pattern.
     */
    private void onIconShowChanged(CompoundButton buttonView, boolean isChecked) {
        NotifySettingHelper.setShowIcon(isChecked);
        refreshNotifyViews();
    }

    private void onAddShowChanged(CompoundButton buttonView, boolean isChecked) {
        NotifySettingHelper.setShowAdd(isChecked);
        refreshNotifyViews();
    }

    private void onAiShowChanged(CompoundButton buttonView, boolean isChecked) {
        NotifySettingHelper.setShowAi(isChecked);
        refreshNotifyViews();
    }

    private void onSpeechShowChanged(CompoundButton buttonView, boolean isChecked) {
        NotifySettingHelper.setShowSpeech(isChecked);
        refreshNotifyViews();
    }

    private void onModuleShowChanged(CompoundButton buttonView, boolean isChecked) {
        NotifySettingHelper.setShowModule(isChecked);
        refreshNotifyViews();
    }

    private static void onNotifyKeepChanged(CompoundButton buttonView, boolean isChecked) {
        NotifySettingHelper.setNotifyKeep(isChecked);
    }

    /**
     * refreshNotifyStyle ends in refreshNotifyViews, which redraws the preview and rebroadcasts
     * when the notification is enabled.
     */
    private void onNotifyStyleChosen(int index) {
        NotifySettingHelper.setNotifyStyle(index);
        refreshNotifyStyle();
    }

    /**
     * refreshContentClickText does not reach refreshNotifyViews, so the broadcast is sent here
     * instead. Like refreshNotifyViews, this send happens only while isNotifyShow is true.
     */
    private void onContentClickStyleChosen(int index) {
        NotifySettingHelper.setClickType(index);
        refreshContentClickText();
        if (NotifySettingHelper.isShowNotify()) {
            Intent intent = new Intent("com.welrovel.bill.start_notify");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }

    /**
     * Index 0 stores the status label and clears the sub item immediately. Index 1 stores nothing
     * yet: values are written only when the check-list dialog is confirmed with a valid selection,
     * so cancelling keeps the previous title.
     */
    private void onTitleStyleChosen(int index) {
        if (index == 0) {
            NotifySettingHelper.setTitleOne("自动记账状态");
            NotifySettingHelper.setTitleTwo("");
            refreshTitle();
        } else {
            // buildCheckItems returns a fresh list with every item unchecked, so earlier custom
            // choices are never pre-ticked.
            CommonCheckListDialog.newInstance("自定义数据", "选择1-2项你需要展示在标题中的内容", buildCheckItems())
                    .setOnConfirmListener(this::onTitleContentChecked)
                    .show(getSupportFragmentManager(), "choiceTitle");
        }
    }

    private void onContentStyleChosen(int index) {
        if (index == 0) {
            NotifySettingHelper.setContentOne("自动记账状态");
            NotifySettingHelper.setContentTwo("");
            refreshContentPreview();
        } else {
            CommonCheckListDialog.newInstance("自定义数据", "选择1-2项你需要展示在副标题中的内容", buildCheckItems())
                    .setOnConfirmListener(this::onSubContentChecked)
                    .show(getSupportFragmentManager(), "choiceContent");
        }
    }

    /**
     * Checked items are collected in list order. A selection of zero or more than two shows a
     * toast and returns before dismiss, leaving the dialog open for correction. Main and sub
     * follow buildCheckItems order, not tap order. For example, ticking 月支出 and then 日收入 stores
     * 日收入 as main and 月支出 as sub.
     */
    private void onTitleContentChecked(CommonCheckListDialog dialog, List<CheckboxBean> data) {
        List<CheckboxBean> list = new ArrayList<>();
        for (CheckboxBean item : data) {
            if (item.isCheck()) {
                list.add(item);
            }
        }
        if (list.size() > 2 || list.isEmpty()) {
            ToastUtils.showShort("请选择1-2项需要显示的内容");
            return;
        }
        dialog.dismiss();
        NotifySettingHelper.setTitleOne(list.get(0).getContent());
        if (list.size() == 2) {
            NotifySettingHelper.setTitleTwo(list.get(1).getContent());
        } else {
            NotifySettingHelper.setTitleTwo("");
        }
        refreshTitle();
    }

    /**
     * Same validation and ordering as onTitleContentChecked, but the result is written to content
     * main and sub and the subtitle preview is refreshed.
     */
    private void onSubContentChecked(CommonCheckListDialog dialog, List<CheckboxBean> data) {
        List<CheckboxBean> list = new ArrayList<>();
        for (CheckboxBean item : data) {
            if (item.isCheck()) {
                list.add(item);
            }
        }
        if (list.size() > 2 || list.isEmpty()) {
            ToastUtils.showShort("请选择1-2项需要显示的内容");
            return;
        }
        dialog.dismiss();
        NotifySettingHelper.setContentOne(list.get(0).getContent());
        if (list.size() == 2) {
            NotifySettingHelper.setContentTwo(list.get(1).getContent());
        } else {
            NotifySettingHelper.setContentTwo("");
        }
        refreshContentPreview();
    }

    /**
     * The label strings are stored verbatim as title and content values and shown in the previews.
     * Their order here decides which of two checked items becomes main.
     */
    private ArrayList<CheckboxBean> buildCheckItems() {
        ArrayList<CheckboxBean> arrayList = new ArrayList<>();
        arrayList.add(new CheckboxBean("日支出", false));
        arrayList.add(new CheckboxBean("日收入", false));
        arrayList.add(new CheckboxBean("日结余", false));
        arrayList.add(new CheckboxBean("周支出", false));
        arrayList.add(new CheckboxBean("周收入", false));
        arrayList.add(new CheckboxBean("周结余", false));
        arrayList.add(new CheckboxBean("月支出", false));
        arrayList.add(new CheckboxBean("月收入", false));
        arrayList.add(new CheckboxBean("月结余", false));
        arrayList.add(new CheckboxBean("年支出", false));
        arrayList.add(new CheckboxBean("年收入", false));
        arrayList.add(new CheckboxBean("年结余", false));
        arrayList.add(new CheckboxBean("总支出", false));
        arrayList.add(new CheckboxBean("总收入", false));
        arrayList.add(new CheckboxBean("总结余", false));
        arrayList.add(new CheckboxBean("剩余预算", false));
        arrayList.add(new CheckboxBean("剩余日均", false));
        arrayList.add(new CheckboxBean("今日剩余预算", false));
        arrayList.add(new CheckboxBean("总资产", false));
        arrayList.add(new CheckboxBean("净资产", false));
        arrayList.add(new CheckboxBean("负资产", false));
        return arrayList;
    }

    /**
     * Style 0 means classic. Any other stored value is treated as custom and shows the custom
     * options layout.
     */
    private void refreshNotifyStyle() {
        if (NotifySettingHelper.getNotifyStyle() == 0) {
            notifyStyle.setText("经典原生");
            selfNotifyLayout.setVisibility(View.GONE);
        } else {
            notifyStyle.setText("自定义");
            selfNotifyLayout.setVisibility(View.VISIBLE);
        }
        refreshNotifyViews();
    }

    /**
     * A non-empty sub is joined with "&". For example, main 日支出 and sub 月结余 display as "日支出&月结余";
     * an empty sub shows only the main item.
     */
    private void refreshTitle() {
        if (!TextUtils.isEmpty(NotifySettingHelper.getTitleTwo())) {
            title.setText(NotifySettingHelper.getTitleOne() + "&" + NotifySettingHelper.getTitleTwo());
        } else {
            title.setText(NotifySettingHelper.getTitleOne());
        }
        refreshNotifyViews();
    }

    private void refreshContentPreview() {
        if (!TextUtils.isEmpty(NotifySettingHelper.getContentTwo())) {
            content.setText(NotifySettingHelper.getContentOne() + "&" + NotifySettingHelper.getContentTwo());
        } else {
            content.setText(NotifySettingHelper.getContentOne());
        }
        refreshNotifyViews();
    }

    private void refreshContentClickText() {
        if (NotifySettingHelper.getClickType() == 0) {
            contentClick.setText("暂停/启用自动记账");
        } else if (NotifySettingHelper.getClickType() == 1) {
            contentClick.setText("跳转至应用首页");
        } else {
            contentClick.setText("跳转至记账页");
        }
    }

    /**
     * Classic style shows the big icon and hides the button row. Custom style hides the big icon
     * and shows the small icon and each button according to its own flag. In the classic branch,
     * the small icon and buttons are left untouched and keep whatever visibility they had last.
     */
    private void refreshNotifyViews() {
        if (NotifySettingHelper.getNotifyStyle() == 0) {
            iconBig.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.GONE);
        } else {
            iconBig.setVisibility(View.GONE);
            btnLayout.setVisibility(View.VISIBLE);
            if (NotifySettingHelper.isShowIcon()) {
                iconLayout.setVisibility(View.VISIBLE);
                iconSmall.setVisibility(View.VISIBLE);
            } else {
                iconLayout.setVisibility(View.GONE);
                iconSmall.setVisibility(View.GONE);
            }
            if (NotifySettingHelper.isShowAdd()) {
                btnAdd.setVisibility(View.VISIBLE);
            } else {
                btnAdd.setVisibility(View.GONE);
            }
            if (NotifySettingHelper.isShowAi()) {
                btnAi.setVisibility(View.VISIBLE);
            } else {
                btnAi.setVisibility(View.GONE);
            }
            if (NotifySettingHelper.isShowSpeech()) {
                btnSpeech.setVisibility(View.VISIBLE);
            } else {
                btnSpeech.setVisibility(View.GONE);
            }
            if (NotifySettingHelper.isShowModule()) {
                btnModule.setVisibility(View.VISIBLE);
            } else {
                btnModule.setVisibility(View.GONE);
            }
        }
        // The status label maps to a fixed running message. Otherwise each item is followed by the
        // placeholder amount 0.00, and two items are joined with " • ". For example, 日支出 and 月结余
        // preview as "日支出0.00 • 月结余0.00".
        if ("自动记账状态".equals(NotifySettingHelper.getTitleOne())) {
            titlePreview.setText("自动记账运行中");
        } else {
            if (TextUtils.isEmpty(NotifySettingHelper.getTitleTwo())) {
                titlePreview.setText(NotifySettingHelper.getTitleOne() + "0.00");
            } else {
                titlePreview.setText(NotifySettingHelper.getTitleOne() + "0.00 • " + NotifySettingHelper.getTitleTwo() + "0.00");
            }
        }
        if ("自动记账状态".equals(NotifySettingHelper.getContentOne())) {
            contentPreview.setText("自动记账运行中");
        } else {
            if (TextUtils.isEmpty(NotifySettingHelper.getContentTwo())) {
                contentPreview.setText(NotifySettingHelper.getContentOne() + "0.00");
            } else {
                contentPreview.setText(NotifySettingHelper.getContentOne() + "0.00 • " + NotifySettingHelper.getContentTwo() + "0.00");
            }
        }
        // Only an enabled notification is rebuilt, so editing settings while it is off never
        // starts it.
        if (NotifySettingHelper.isShowNotify()) {
            // 通知开启状态，刷新通知栏
            Intent intent = new Intent("com.welrovel.bill.start_notify");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }

    /**
     * Static nested class that holds the activity explicitly. It keeps a strong reference to the
     * activity for as long as AuthManager keeps the callback.
     */
    private static class PermissionCallback implements AuthManager.NotificationCallback {
        final NotifySettingActivity activity;

        PermissionCallback(NotifySettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onGranted() {
            // Same package-scoped start_notify broadcast that refreshNotifyViews sends.
            Intent notifyIntent = new Intent("com.welrovel.bill.start_notify");
            notifyIntent.setPackage(activity.getPackageName());
            activity.sendBroadcast(notifyIntent);
        }

        @Override
        public void onDenied() {
            // Only a toast is shown. The saved flag stays true and the switch stays checked, so
            // later refreshes still broadcast start_notify.
            ToastUtils.showShort("通知栏权限已被禁用");
        }
    }
}
