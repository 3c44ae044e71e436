/*
 * Runs the configuration screen for a home-screen widget that shows a book header and a seven-day
 * chart. Setup follows the same path as the other widget screens: a login check, a widget-id
 * check, and loading or defaulting a WidgetInfo. It adds a data-range choice and a title-row
 * toggle. Every setting writes into the shared widgetInfo, and the preview is redrawn through
 * updateChart, which reads isDarkTheme, showTypeIndex and the title flag. complete() saves the
 * record, updates the widget and returns RESULT_OK with the id.
 */
package com.welrovel.bill.activity.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseActivity;
import com.welrovel.bill.activity.login.LoginActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.WidgetInfoRepository;
import com.welrovel.bill.database.entity.WidgetInfo;
import com.welrovel.bill.dialog.CommonChoiceDialog;
import com.welrovel.bill.entity.WidgetDay;
import com.welrovel.bill.manager.WidgetUpdater;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CreateWidgetThreeActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    RelativeLayout toolBar;
    @BindView(R.id.color_text)
    TextView colorText;
    @BindView(R.id.trans_num)
    TextView transNum;
    @BindView(R.id.type_text)
    TextView typeText;
    @BindView(R.id.add_bill_type)
    TextView addBillType;
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.book_icon)
    ImageView bookIcon;
    @BindView(R.id.book_name)
    TextView bookName;
    @BindView(R.id.income)
    TextView income;
    @BindView(R.id.pay)
    TextView pay;
    @BindView(R.id.btn_refresh)
    ImageView btnRefresh;
    @BindView(R.id.btn_add)
    ImageView btnAdd;
    @BindView(R.id.title_show_text)
    TextView titleShowText;
    @BindView(R.id.chart_layout)
    ImageView chartLayout;
    @BindView(R.id.seek_bar)
    AppCompatSeekBar seekBar;
    @BindView(R.id.top_layout)
    RelativeLayout topLayout;

    private int colorIndex;
    // 颜色类型
    ArrayList<String> colorNames;

    private int billTypeIndex;
    // 记账方式类型
    ArrayList<String> billTypeNames;

    /**
     * Index into showTypeNames: 0 draws the seven days ending today, 1 draws a fixed week running
     * from day 2 round to day 1.
     */
    private int showTypeIndex;
    // 显示数据类型
    ArrayList<String> showTypeNames;

    // 标题栏显示隐藏
    ArrayList<String> titleShowNames;

    private WidgetInfo widgetInfo;
    private int widgetId;
    private AppWidgetManager appWidgetManager;
    /**
     * Written by updateColor and read by refreshTextColors and updateChart, so texts, icons and
     * the chart share one theme decision.
     */
    private boolean isDarkTheme = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that every early exit below reports cancellation to the widget host.
        setResult(RESULT_CANCELED);
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ActivityUtils.startActivity(LoginActivity.class);
            finish();
            return;
        }
        BarUtils.setStatusBarLightMode(getWindow(), true);
        BarUtils.setStatusBarColor(getWindow(), Color.WHITE);
        setContentView(R.layout.activity_create_widget_three);
        ButterKnife.bind(this);


        // 通知栏高度
        int statusBarHeight = BarUtils.getStatusBarHeight();
        // 重新设置ToolBar高度
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(50));
        layoutParams.setMargins(0, statusBarHeight == 0 ? ConvertUtils.dp2px(24) : BarUtils.getStatusBarHeight(), 0, 0);
        toolBar.setLayoutParams(layoutParams);


        billTypeNames = new ArrayList<>();
        billTypeNames.add("桌面小窗快捷记账");
        billTypeNames.add("桌面小窗语音记账");
        billTypeNames.add("应用内手动记账");
        billTypeNames.add("应用首页");

        colorNames = new ArrayList<>();
        colorNames.add("白色");
        colorNames.add("黑色");
        colorNames.add("跟随系统");

        showTypeNames = new ArrayList<>();
        showTypeNames.add("近7日");
        showTypeNames.add("本周");

        titleShowNames = new ArrayList<>();
        titleShowNames.add("显示");
        titleShowNames.add("隐藏");

        // 获得APPWidgetId
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            widgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        // 查找小部件信息
        widgetInfo = WidgetInfoRepository.findWidgetInfo(widgetId);
        // A new record starts with title shown, show type 0, alpha 0.9, color 0 and bill type 0.
        // It exists only in memory until complete() saves it.
        if (widgetInfo == null) {
            // 创建widget信息
            widgetInfo = new WidgetInfo();
            widgetInfo.setWidgetId(widgetId);
            widgetInfo.setAddBillType(0);
            widgetInfo.setAlpha(0.9f);
            widgetInfo.setColorPosition(0);
            widgetInfo.setShowTitle(true);
            widgetInfo.setShowType(0);
        }

        appWidgetManager = AppWidgetManager.getInstance(this);

        // 初始化widget 预览状态
        initWidgetPreview();
    }

    /**
     * Several of the update calls below redraw the chart as a side effect. The final updateChart
     * draws with every setting loaded.
     */
    private void initWidgetPreview() {
        // 透明度
        background.setAlpha(widgetInfo.getAlpha());
        // Truncates toward zero; for example alpha 0.9 gives 90 and "90%".
        int progress = (int) (widgetInfo.getAlpha() * 100);
        seekBar.setProgress(progress);
        transNum.setText(progress + "%");

        // 主题颜色，默认值
        colorIndex = widgetInfo.getColorPosition();
        updateColor();

        // 默认记账方式
        billTypeIndex = widgetInfo.getAddBillType();
        updateAddBillType();

        // 显示数据
        showTypeIndex = widgetInfo.getShowType();
        updateShowType();

        // 标题栏显示隐藏
        updateTitleVisibility();

        // Attached after the initial setProgress, so loading does not write the alpha back. Later
        // moves update the preview and the record together; for example 60 gives 0.6.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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

        updateChart();
    }

    private void updateColor() {
        // colorPosition must be 0–2 to index colorNames. Each branch sets isDarkTheme before
        // refreshTextColors so the redraw uses the new theme.
        String color = colorNames.get(widgetInfo.getColorPosition());
        colorText.setText(color);

        if (widgetInfo.getColorPosition() == 0) {
            background.setBackgroundResource(R.drawable.shape_bg_white_15_widget);
            isDarkTheme = false;
            refreshTextColors();
        } else if (widgetInfo.getColorPosition() == 1) {
            background.setBackgroundResource(R.drawable.shape_bg_black_15);
            isDarkTheme = true;
            refreshTextColors();
        } else {
            // 查询当前是浅色还是深色模式
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                background.setBackgroundResource(R.drawable.shape_bg_black_15);
                isDarkTheme = true;
                refreshTextColors();
            } else {
                background.setBackgroundResource(R.drawable.shape_bg_white_15_widget);
                isDarkTheme = false;
                refreshTextColors();
            }
        }
    }

    private void updateAddBillType() {
        // addBillType must be 0–3.
        addBillType.setText(billTypeNames.get(widgetInfo.getAddBillType()));
        widgetInfo.setAddBillType(widgetInfo.getAddBillType());
    }

    /**
     * The chart is redrawn here because its height depends on whether topLayout is visible.
     */
    private void updateTitleVisibility() {
        if (widgetInfo.isShowTitle()) {
            titleShowText.setText("显示");
            topLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
            titleShowText.setText("隐藏");
        }
        // 更新图表高度
        updateChart();
    }

    private void updateShowType() {
        // showTypeIndex must be 0 or 1.
        typeText.setText(showTypeNames.get(showTypeIndex));

        // 更新图表
        updateChart();
    }

    private void updateChart() {
        // Width is ScreenUtils.getScreenWidth() minus ConvertUtils.dp2px(40). Height is ConvertUtils.dp2px(170) with the title row shown and
        // ConvertUtils.dp2px(220) with it hidden, so the chart grows when topLayout is gone.
        int width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40);
        int height = widgetInfo.isShowTitle() ? ConvertUtils.dp2px(170) : ConvertUtils.dp2px(220);
        List<WidgetDay> widgetDays = new ArrayList<>();
        int dayOfWeek;
        WidgetDay today;
        // In mode 0 the last bar is labelled "today" and the six before it count back from the
        // current day. In mode 1 dayOfWeek is fixed at 1 and the last bar is labelled with day 1.
        if (showTypeIndex == 0) {
            dayOfWeek = DateUtils.getDayOfWeek(System.currentTimeMillis());
            today = new WidgetDay("今天", 33, 0);
        } else {
            today = new WidgetDay(formatDayLabel(1), 33, 0);
            dayOfWeek = 1;
        }
        // The bars have fixed amounts, from oldest to newest: 10, 30, 20, 50, 10, 17, then 33 for
        // the last. With dayOfWeek 3 the labels are days 4, 5, 6, 7, 1, 2, followed by today.
        widgetDays.add(new WidgetDay(formatDayLabel(dayOfWeek - 6), 10, 0));
        widgetDays.add(new WidgetDay(formatDayLabel(dayOfWeek - 5), 30, 0));
        widgetDays.add(new WidgetDay(formatDayLabel(dayOfWeek - 4), 20, 0));
        widgetDays.add(new WidgetDay(formatDayLabel(dayOfWeek - 3), 50, 0));
        widgetDays.add(new WidgetDay(formatDayLabel(dayOfWeek - 2), 10, 0));
        widgetDays.add(new WidgetDay(formatDayLabel(dayOfWeek - 1), 17, 0));
        widgetDays.add(today);
        // isDarkTheme is passed so the chart colors match the preview theme.
        Bitmap bitmap = ImageUtils.drawWeekChart(width, height, widgetDays, isDarkTheme, false);
        chartLayout.setImageBitmap(bitmap);
    }

    private String formatDayLabel(int dayOfWeek) {
        // Values of 0 or below wrap by adding 7, so inputs from -5 to 7 map to 1–7; for example -3
        // gives 4 and 0 gives 7.
        return DateUtils.getWeekdayName(dayOfWeek <= 0 ? dayOfWeek + 7 : dayOfWeek);
    }

    @OnClick(R.id.add_bill_type_layout)
    void addBillTypeLayout() {
        CommonChoiceDialog.newInstance("点击记账方式", billTypeIndex, billTypeNames).setListener(which -> {
            this.billTypeIndex = which;
            widgetInfo.setAddBillType(which);
            updateAddBillType();
        }).show(getSupportFragmentManager(), "choiceColor");
    }

    @OnClick(R.id.color_choice)
    void colorChoice() {
        CommonChoiceDialog.newInstance("主题色", colorIndex, colorNames).setListener(which -> {
            this.colorIndex = which;
            widgetInfo.setColorPosition(which);
            updateColor();
        }).show(getSupportFragmentManager(), "choiceColor");
    }

    @OnClick({R.id.type_choice})
    void typeChoice() {
        // The dialog tag differs from the theme dialog's tag. A pick stores the index in both the
        // field and the record before redrawing.
        CommonChoiceDialog.newInstance("显示数据", showTypeIndex, showTypeNames).setListener(which -> {
            this.showTypeIndex = which;
            widgetInfo.setShowType(which);
            updateShowType();
        }).show(getSupportFragmentManager(), "choiceType");
    }

    @OnClick({R.id.title_show})
    void titleShow() {
        // The preselected row comes from the saved boolean: 0 when the title is shown, 1 when it
        // is hidden.
        CommonChoiceDialog.newInstance("标题栏", widgetInfo.isShowTitle() ? 0 : 1, titleShowNames).setListener(which -> {
            widgetInfo.setShowTitle(which == 0);
            updateTitleVisibility();
        }).show(getSupportFragmentManager(), "titleShow");
    }

    @OnClick(R.id.btn_complete)
    void complete() {
        // Every save stores width 0, height 0 and income false, overwriting any values the loaded
        // record held.
        widgetInfo.setWidth(0);
        widgetInfo.setHeight(0);
        widgetInfo.setIncome(false);
        WidgetInfoRepository.saveWidgetInfo(widgetInfo);
        // Called after saving, so the widget redraw follows the repository write.
        WidgetUpdater.updateThreeWidget(this, appWidgetManager, widgetId);

        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    /**
     * 根据主题刷新文本颜色
     */
    public void refreshTextColors() {
        // Dark mode tints all texts and icons white; light mode tints them black.
        if (isDarkTheme) {
            bookName.setTextColor(ContextCompat.getColor(this, R.color.white));
            pay.setTextColor(ContextCompat.getColor(this, R.color.white));
            income.setTextColor(ContextCompat.getColor(this, R.color.white));
            bookIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
            btnRefresh.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
            btnAdd.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
        } else {
            bookName.setTextColor(ContextCompat.getColor(this, R.color.black));
            pay.setTextColor(ContextCompat.getColor(this, R.color.black));
            income.setTextColor(ContextCompat.getColor(this, R.color.black));
            bookIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));
            btnRefresh.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));
            btnAdd.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));
        }
        // The chart colors depend on isDarkTheme, so a theme change must also redraw the chart.
        updateChart();
    }

}
