/*
 * Runs the configuration screen for a repayment home-screen widget and returns its result to the
 * widget host. onCreate checks for a logged-in user and a valid widget id, then loads the saved
 * WidgetInfo for that id or builds one with defaults. initWidgetPreview copies the record into a
 * live preview. The seek bar and the two choice dialogs write changes straight into the shared
 * widgetInfo and refresh the preview. complete() saves the record, redraws the real widget and
 * reports RESULT_OK; every other exit leaves the cancelled result set at the start.
 */
package com.welrovel.bill.activity.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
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
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseActivity;
import com.welrovel.bill.activity.login.LoginActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.WidgetInfoRepository;
import com.welrovel.bill.database.entity.WidgetInfo;
import com.welrovel.bill.dialog.CommonChoiceDialog;
import com.welrovel.bill.manager.WidgetUpdater;
import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;

public class CreateWidgetRepaymentActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    RelativeLayout toolBar;
    @BindView(R.id.color_text)
    TextView colorText;
    @BindView(R.id.trans_num)
    TextView transNum;
    @BindView(R.id.seek_bar)
    AppCompatSeekBar seekBar;
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.btn_add)
    ImageView btnAdd;
    @BindView(R.id.repayment_example)
    RelativeLayout repaymentExample;
    @BindView(R.id.asset_name)
    TextView assetName;
    @BindView(R.id.cost)
    TextView cost;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.add_bill_type)
    TextView addBillType;

    /**
     * Index last picked in the theme dialog and passed back to it as the preselected row. It
     * starts from widgetInfo's color position.
     */
    private int colorIndex;
    // 颜色类型
    ArrayList<String> colorNames;

    private int billTypeIndex;
    // 记账方式类型
    ArrayList<String> billTypeNames;

    private WidgetInfo widgetInfo;
    private int widgetId;
    private AppWidgetManager appWidgetManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any early return, so leaving for login, hitting a bad id or pressing back all
        // tell the host that configuration was cancelled.
        setResult(RESULT_CANCELED);
        // Without a user the screen cannot be set up. The activity finishes and the widget stays
        // unconfigured.
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ActivityUtils.startActivity(LoginActivity.class);
            finish();
            return;
        }
        BarUtils.setStatusBarLightMode(getWindow(), true);
        BarUtils.setStatusBarColor(getWindow(), Color.WHITE);
        setContentView(R.layout.activity_create_widget_repayment);
        ButterKnife.bind(this);


        // 通知栏高度
        int statusBarHeight = BarUtils.getStatusBarHeight();
        // 重新设置ToolBar高度
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(50));
        // The toolbar is pushed below the status bar. When the reported height is 0, ConvertUtils.dp2px(24) is
        // used instead.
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

        // 获得APPWidgetId
        Bundle bundle = getIntent().getExtras();
        // With no extras, widgetId keeps its field default and is then checked against
        // INVALID_APPWIDGET_ID below.
        if (null != bundle) {
            widgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        // 查找小部件信息
        widgetInfo = WidgetInfoRepository.findWidgetInfo(widgetId);
        // An existing record is reused, so reopening the screen edits the saved settings. A new
        // record gets bill type 0, alpha 0.9, color 0, and the current account book's book and
        // user ids. Nothing is stored until complete() runs.
        if (widgetInfo == null) {
            // 创建widget信息
            widgetInfo = new WidgetInfo();
            widgetInfo.setWidgetId(widgetId);
            widgetInfo.setAddBillType(0);
            widgetInfo.setAlpha(0.9f);
            widgetInfo.setColorPosition(0);
            widgetInfo.setBookId(MyApplication.getInstance().getAccountBook().getAccountBookId());
            widgetInfo.setUserId(MyApplication.getInstance().getAccountBook().getUserId());
        }

        // Kept for complete(), which passes it to WidgetUpdater.
        appWidgetManager = AppWidgetManager.getInstance(this);

        // 初始化widget 预览状态
        initWidgetPreview();
    }

    private void initWidgetPreview() {

        repaymentExample.setVisibility(View.VISIBLE);


        // 透明度
        background.setAlpha(widgetInfo.getAlpha());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) background.getLayoutParams();
        layoutParams.height = ConvertUtils.dp2px(150);
        background.setLayoutParams(layoutParams);
        // The float alpha becomes a 0–100 progress value, truncated toward zero; for example 0.9
        // gives 90 and the label "90%".
        int progress = (int) (widgetInfo.getAlpha() * 100);
        seekBar.setProgress(progress);
        transNum.setText(progress + "%");

        // 主题颜色，默认值
        colorIndex = widgetInfo.getColorPosition();
        updateColor();

        // 默认记账方式
        billTypeIndex = widgetInfo.getAddBillType();
        updateAddBillType();


        // The listener is attached after the initial setProgress, so that call does not write back
        // into widgetInfo. Each later change sets the alpha on both the preview and the record;
        // for example progress 45 gives 0.45 and "45%".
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
    }

    private void updateColor() {
        // colorPosition must be 0–2, otherwise get throws IndexOutOfBoundsException.
        String color = colorNames.get(widgetInfo.getColorPosition());
        colorText.setText(color);

        if (widgetInfo.getColorPosition() == 0) {
            background.setBackgroundResource(R.drawable.shape_bg_white_15_widget);
            applyTextTheme(false);
        } else if (widgetInfo.getColorPosition() == 1) {
            background.setBackgroundResource(R.drawable.shape_bg_black_15);
            applyTextTheme(true);
        } else {
            // 查询当前是浅色还是深色模式
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                background.setBackgroundResource(R.drawable.shape_bg_black_15);
                applyTextTheme(true);
            } else {
                background.setBackgroundResource(R.drawable.shape_bg_white_15_widget);
                applyTextTheme(false);
            }
        }
    }

    private void updateAddBillType() {
        // addBillType must be 0–3 to index billTypeNames.
        addBillType.setText(billTypeNames.get(widgetInfo.getAddBillType()));
        widgetInfo.setAddBillType(widgetInfo.getAddBillType());
    }

    @OnClick(R.id.add_bill_type_layout)
    void addBillTypeLayout() {
        // The dialog preselects billTypeIndex. A pick updates both the field and the record before
        // the label is refreshed.
        CommonChoiceDialog.newInstance("点击记账方式", billTypeIndex, billTypeNames).setListener(which -> {
            this.billTypeIndex = which;
            widgetInfo.setAddBillType(which);
            updateAddBillType();
        }).show(getSupportFragmentManager(), "choiceColor");
    }

    @OnClick(R.id.color_choice)
    void colorChoice() {
        // The preview colors follow immediately, because updateColor reads the position just
        // written to widgetInfo.
        CommonChoiceDialog.newInstance("主题色", colorIndex, colorNames).setListener(which -> {
            this.colorIndex = which;
            widgetInfo.setColorPosition(which);
            updateColor();
        }).show(getSupportFragmentManager(), "choiceColor");
    }

    @OnClick(R.id.btn_complete)
    void complete() {
        // Saved before the update call, so the widget is redrawn after the settings reach the
        // repository. The OK result must carry the same widget id for the host to place the
        // widget.
        WidgetInfoRepository.saveWidgetInfo(widgetInfo);
        WidgetUpdater.updateRepaymentWidget(this, appWidgetManager, widgetId);

        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    /**
     * 根据主题设置文本字体颜色
     */
    public void applyTextTheme(boolean isDarkTheme) {
        // In the dark theme every preview text and the add button turn white. In the light theme
        // the texts turn black, the cost uses the moneyIncome color, and the button is tinted with
        // textColorPrimary taken through SkinCompatResources.
        if (isDarkTheme) {
            assetName.setTextColor(ContextCompat.getColor(this, R.color.white));
            transNum.setTextColor(ContextCompat.getColor(this, R.color.white));
            title.setTextColor(ContextCompat.getColor(this, R.color.white));
            cost.setTextColor(ContextCompat.getColor(this, R.color.white));
            btnAdd.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
        } else {
            assetName.setTextColor(ContextCompat.getColor(this, R.color.black));
            transNum.setTextColor(ContextCompat.getColor(this, R.color.black));
            title.setTextColor(SkinCompatResources.getColor(this, R.color.black));
            cost.setTextColor(ContextCompat.getColor(this, R.color.moneyIncome));
            btnAdd.setImageTintList(SkinCompatResources.getColorStateList(this, R.color.textColorPrimary));
        }
    }
}
