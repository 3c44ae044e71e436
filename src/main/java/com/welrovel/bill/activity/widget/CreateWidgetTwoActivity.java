/*
 * Configures one home-screen widget of this kind before it is placed. onCreate reads the widget id
 * from the launching intent, loads the stored WidgetInfo for it or builds one with defaults, and
 * fills a live preview through initWidgetViews. The seek bar listener, selectColor and
 * selectAddBillType all change the same widgetInfo object and refresh the preview, but nothing is
 * written to storage until complete() runs. complete() saves the record, asks WidgetUpdater to
 * refresh the widget and returns RESULT_OK with the id; every other exit leaves the
 * RESULT_CANCELED set at the start of onCreate, which the widget host treats as an aborted
 * placement.
 */
package com.welrovel.bill.activity.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseActivity;
import com.welrovel.bill.activity.login.LoginActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.WidgetInfoRepository;
import com.welrovel.bill.database.entity.WidgetInfo;
import com.welrovel.bill.dialog.CommonChoiceDialog;
import com.welrovel.bill.manager.WidgetUpdater;

import java.util.ArrayList;

public class CreateWidgetTwoActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    RelativeLayout toolBar;
    @BindView(R.id.color_text)
    TextView colorText;
    private AppWidgetManager appWidgetManager;
    private int widgetId;
    private WidgetInfo widgetInfo;
    @BindView(R.id.trans_num)
    TextView transNum;
    @BindView(R.id.seek_bar)
    AppCompatSeekBar seekBar;
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.asset_name)
    TextView assetName;
    @BindView(R.id.asset_icon)
    ImageView assetIcon;
    @BindView(R.id.pay)
    TextView pay;
    @BindView(R.id.income)
    TextView income;
    @BindView(R.id.btn_refresh)
    ImageView btnRefresh;
    @BindView(R.id.btn_add)
    ImageView btnAdd;
    @BindView(R.id.bill_example)
    LinearLayout billExample;
    @BindView(R.id.category)
    TextView category;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.add_bill_type)
    TextView addBillType;
    /**
     * Labels for the add-bill choices, indexed by the int stored in widgetInfo.getAddBillType(),
     * so the order added in onCreate fixes what each stored code means.
     */
    ArrayList<String> addBillTypeNames;
    /**
     * Theme labels indexed by widgetInfo.getColorPosition(): 0 white, 1 black, 2 follow the system
     * night mode.
     */
    ArrayList<String> colorNames;
    /**
     * Index the colour dialog opens with as its preselected entry; it is kept equal to
     * widgetInfo's colour position.
     */
    private int colorIndex;
    /**
     * Index the add-bill dialog opens with as its preselected entry; it is kept equal to
     * widgetInfo's add-bill type.
     */
    private int addBillTypeIndex;

    /**
     * 更新添加账单选项
     */
    private void updateAddBillType() {
        // The stored type must lie between 0 and 3, or get throws IndexOutOfBoundsException.
        String addBillTypeName = addBillTypeNames.get(widgetInfo.getAddBillType());
        addBillType.setText(addBillTypeName);
        widgetInfo.setAddBillType(widgetInfo.getAddBillType());
    }

    /**
     * 更新颜色选项
     */
    private void updateColorText() {
        String text = colorNames.get(widgetInfo.getColorPosition());
        colorText.setText(text);
        // Position 0 always gives the white background with dark text, 1 always gives the black
        // background with light text, and any other value follows the device.
        if (widgetInfo.getColorPosition() == 0) {
            background.setBackgroundResource(R.drawable.shape_bg_white_15_widget);
            applyTheme(false);
        } else if (widgetInfo.getColorPosition() == 1) {
            background.setBackgroundResource(R.drawable.shape_bg_black_15);
            applyTheme(true);
        } else {
            // Masking uiMode with UI_MODE_NIGHT_MASK isolates the night bits, so the preview
            // matches whether the device is currently in dark mode.
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                background.setBackgroundResource(R.drawable.shape_bg_black_15);
                applyTheme(true);
            } else {
                background.setBackgroundResource(R.drawable.shape_bg_white_15_widget);
                applyTheme(false);
            }
        }
    }

    /**
     * 初始化组件
     */
    private void initWidgetViews() {
        billExample.setVisibility(View.VISIBLE);
        // 透明度
        background.setAlpha(widgetInfo.getAlpha());
        // The stored alpha is a 0–1 fraction and the seek bar shows percent; the (int) cast
        // truncates, so the default 0.9 becomes progress 90 and the label "90%".
        int alpha = (int) (widgetInfo.getAlpha() * 100f);
        seekBar.setProgress(alpha);
        transNum.setText(alpha + "%");
        // 颜色
        colorIndex = widgetInfo.getColorPosition();
        updateColorText();
        // 添加账单方式
        addBillTypeIndex = widgetInfo.getAddBillType();
        updateAddBillType();
        // The listener is attached after setProgress, so the initial programmatic progress does
        // not run the handler and rewrite widgetInfo.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is converted back to a fraction, so 45 gives 0.45 on both the preview
                // and the record that complete() will save.
                background.setAlpha(progress / 100f);
                widgetInfo.setAlpha(progress / 100f);
                transNum.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * 选择添加账单快捷方式
     * @param index 下标
     */
    private void selectAddBillType(int index) {
        // Keeping the index in step means the next time the dialog opens it highlights this
        // choice.
        addBillTypeIndex = index;
        widgetInfo.setAddBillType(index);
        updateAddBillType();
    }

    /**
     * 选择颜色
     * @param index 下标
     */
    private void selectColor(int index) {
        // Same pattern as selectAddBillType: store the index, update the record, then redraw the
        // label and preview colours.
        colorIndex = index;
        widgetInfo.setColorPosition(index);
        updateColorText();
    }

    /**
     * 应用主题
     * @param isDark 是否为暗黑主题
     */
    public void applyTheme(boolean isDark) {
        // Dark mode uses white text and white icon tints, with the divider colour for date and
        // remark; light mode uses black, with grey for date and darkGrey for remark.
        if (isDark) {
            assetName.setTextColor(ContextCompat.getColor(this, R.color.white));
            pay.setTextColor(ContextCompat.getColor(this, R.color.white));
            income.setTextColor(ContextCompat.getColor(this, R.color.white));
            category.setTextColor(ContextCompat.getColor(this, R.color.white));
            date.setTextColor(ContextCompat.getColor(this, R.color.divider));
            remark.setTextColor(ContextCompat.getColor(this, R.color.divider));
            assetIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
            btnRefresh.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
            btnAdd.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
        } else {
            assetName.setTextColor(ContextCompat.getColor(this, R.color.black));
            pay.setTextColor(ContextCompat.getColor(this, R.color.black));
            income.setTextColor(ContextCompat.getColor(this, R.color.black));
            category.setTextColor(ContextCompat.getColor(this, R.color.black));
            date.setTextColor(ContextCompat.getColor(this, R.color.grey));
            remark.setTextColor(ContextCompat.getColor(this, R.color.darkGrey));
            assetIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));
            btnRefresh.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));
            btnAdd.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the cancelled result first means the early returns below, and a back press, all
        // report that the widget was not configured.
        setResult(Activity.RESULT_CANCELED);
        // With no user, LoginActivity.class is passed to ActivityUtils.startActivity and the activity finishes before
        // the layout is inflated, so no bound view is touched.
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ActivityUtils.startActivity(LoginActivity.class);
            finish();
            return;
        }
        BarUtils.setStatusBarLightMode(getWindow(), true);
        BarUtils.setStatusBarColor(getWindow(), Color.WHITE);
        setContentView(R.layout.activity_create_widget_two);
        ButterKnife.bind(this);
        // The toolbar gets a fixed height of ConvertUtils.dp2px(50f).
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(50f));
        // The top margin is the value of BarUtils.getStatusBarHeight(); when that returns 0, ConvertUtils.dp2px(24f) is used instead.
        params.setMargins(0, BarUtils.getStatusBarHeight() == 0 ? ConvertUtils.dp2px(24f) : BarUtils.getStatusBarHeight(), 0, 0);
        toolBar.setLayoutParams(params);

        // Both label lists must exist before initWidgetViews, because the update methods index
        // into them.
        addBillTypeNames = new ArrayList<>();
        addBillTypeNames.add("桌面小窗快捷记账");
        addBillTypeNames.add("桌面小窗语音记账");
        addBillTypeNames.add("应用内手动记账");
        addBillTypeNames.add("应用首页");

        colorNames = new ArrayList<>();
        colorNames.add("白色");
        colorNames.add("黑色");
        colorNames.add("跟随系统");

        // If there are no extras or the id extra is absent, widgetId stays 0 and the activity
        // finishes below.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        // A widget that has no saved record starts as type 0, alpha 0.9 and colour 0 (white).
        widgetInfo = WidgetInfoRepository.findWidgetInfo(widgetId);
        if (widgetInfo == null) {
            widgetInfo = new WidgetInfo();
            widgetInfo.setWidgetId(widgetId);
            widgetInfo.setAddBillType(0);
            widgetInfo.setAlpha(0.9f);
            widgetInfo.setColorPosition(0);
        }
        appWidgetManager = AppWidgetManager.getInstance(this);

        // This runs only after widgetInfo, the label lists and the bound views are all ready.
        initWidgetViews();

    }

    @OnClick(R.id.btn_complete)
    void complete() {
        // The record is saved before WidgetUpdater is called and before the result is set.
        WidgetInfoRepository.saveWidgetInfo(widgetInfo);
        // 更新widget
        WidgetUpdater.updateTwoWidget(this, appWidgetManager, widgetId);
        // The result intent must carry the same widget id, as AppWidgetManager's configuration
        // flow expects.
        Intent intent = new Intent();
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.color_choice)
    void colorChoice() {
        // The dialog opens on the current colour index, and the chosen index is handed to
        // selectColor.
        CommonChoiceDialog.newInstance("主题色", colorIndex, colorNames)
                .setListener(this::selectColor)
                .show(getSupportFragmentManager(), "choiceColor");
    }

    @OnClick(R.id.add_bill_type_layout)
    void addBillTypeLayout() {
        // The dialog opens on the current add-bill index, and the chosen index is handed to
        // selectAddBillType.
        CommonChoiceDialog.newInstance("点击记账方式", addBillTypeIndex, addBillTypeNames)
                .setListener(this::selectAddBillType)
                .show(getSupportFragmentManager(), "choiceColor");
    }

}
