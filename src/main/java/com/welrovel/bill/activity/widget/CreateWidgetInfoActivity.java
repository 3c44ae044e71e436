/*
 * Lets the user configure one home-screen widget, either while it is being placed or when reopened
 * later. It reads the widget id from the launching intent, then loads the stored WidgetInfo for
 * that id or builds defaults. Every choice is mirrored onto a live preview. Each picker (color,
 * layout, tap action, shown fields) opens a dialog whose callback updates an activity field and
 * widgetInfo together, then calls a refresh method that redraws from widgetInfo. Nothing is saved
 * until complete(), which stores widgetInfo, redraws the widget and returns RESULT_OK with the id.
 * Every other exit keeps the RESULT_CANCELED set at the start of onCreate.
 */
package com.welrovel.bill.activity.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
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
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseActivity;
import com.welrovel.bill.activity.login.LoginActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.WidgetInfoRepository;
import com.welrovel.bill.database.entity.WidgetInfo;
import com.welrovel.bill.dialog.CommonCheckListDialog;
import com.welrovel.bill.dialog.CommonChoiceDialog;
import com.welrovel.bill.entity.CheckboxBean;
import com.welrovel.bill.manager.WidgetUpdater;

import java.util.ArrayList;
import java.util.List;

public class CreateWidgetInfoActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    RelativeLayout toolBar;
    @BindView(R.id.color_text)
    TextView colorText;
    @BindView(R.id.desktop_layout_type)
    TextView desktopLayoutType;
    @BindView(R.id.trans_num)
    TextView transNum;
    @BindView(R.id.seek_bar)
    AppCompatSeekBar seekBar;
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.one_num)
    TextView oneNum;
    @BindView(R.id.one_title)
    TextView oneTitle;
    @BindView(R.id.two_num)
    TextView twoNum;
    @BindView(R.id.two_title)
    TextView twoTitle;
    @BindView(R.id.three_num)
    TextView threeNum;
    @BindView(R.id.three_title)
    TextView threeTitle;
    @BindView(R.id.show_main_content)
    TextView showMainContent;
    @BindView(R.id.show_another_content)
    TextView showAnotherContent;
    /**
     * Labels for the tap action, indexed by WidgetInfo's addBillType, so the order of these four
     * entries is the meaning of the stored number.
     */
    ArrayList<String> billTypeNames;
    @BindView(R.id.add_bill_type)
    TextView addBillType;

    /**
     * Copy of widgetInfo's add-bill type, handed to the choice dialog as its preselected index.
     */
    private int addBillTypePosition;
    private int colorPosition;
    private int desktopLayoutPosition;

    /**
     * Indexed by colorPosition; refreshColorText handles 0, 1 and 2 itself and treats any other
     * index as following the system night mode.
     */
    ArrayList<String> colorNames;
    ArrayList<String> layoutTypeNames;
    ArrayList<CheckboxBean> checkboxItems;

    /**
     * After onCreate this holds at least three entries: index 0 is the main field and 1 and 2 the
     * secondary pair. refreshShowContent stores this same list into widgetInfo.
     */
    private List<String> showList;

    private int widgetId;
    private WidgetInfo widgetInfo;
    private AppWidgetManager appWidgetManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancel first, so the host drops the widget if the user backs out or if any early return
        // below finishes the activity; only complete() replaces this with RESULT_OK.
        setResult(RESULT_CANCELED);
        // With no logged-in user, open login and finish with the cancelled result.
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ActivityUtils.startActivity(LoginActivity.class);
            finish();
            return;
        }
        BarUtils.setStatusBarLightMode(getWindow(), true);
        BarUtils.setStatusBarColor(getWindow(), Color.WHITE);
        setContentView(R.layout.activity_create_widget_info);
        // 绑定组件
        ButterKnife.bind(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(50));
        // The top margin takes the returned value unless it is zero, in which case a fixed
        // fallback is used.
        layoutParams.setMargins(0, BarUtils.getStatusBarHeight() == 0 ? ConvertUtils.dp2px(24) : BarUtils.getStatusBarHeight(), 0, 0);
        toolBar.setLayoutParams(layoutParams);

        billTypeNames = new ArrayList<>();
        billTypeNames.add("桌面小窗快捷记账");
        billTypeNames.add("桌面小窗语音记账");
        billTypeNames.add("应用内手动记账");
        billTypeNames.add("应用首页");

        colorNames = new ArrayList<>();
        colorNames.add("白色");
        colorNames.add("黑色");
        colorNames.add("主题色");
        colorNames.add("跟随系统");

        layoutTypeNames = new ArrayList<>();
        layoutTypeNames.add("4x6");
        layoutTypeNames.add("5x6");


        // INVALID_APPWIDGET_ID is 0, the same as the field's default, so a launch with no extras
        // also ends at the check below.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        // A reopened widget keeps its saved settings; a new one starts with the first tap action,
        // 90% opacity and the first color.
        widgetInfo = WidgetInfoRepository.findWidgetInfo(widgetId);
        if (widgetInfo == null) {
            widgetInfo = new WidgetInfo();
            widgetInfo.setWidgetId(widgetId);
            widgetInfo.setAddBillType(0);
            widgetInfo.setAlpha(0.9f);
            widgetInfo.setColorPosition(0);
        }
        // refreshShowContent reads indices 0 to 2, so an absent or empty saved list is replaced
        // with three defaults.
        showList = widgetInfo.getShowList();
        if (showList == null || showList.size() == 0) {
            showList = new ArrayList<>();
            showList.add("日支出");
            showList.add("月支出");
            showList.add("月收入");
        }

        // One shared list of candidate fields, all unchecked, passed to both field dialogs; their
        // check flags are read back on confirm.
        checkboxItems = new ArrayList<>();
        checkboxItems.add(new CheckboxBean("日支出",false));
        checkboxItems.add(new CheckboxBean("日收入",false));
        checkboxItems.add(new CheckboxBean("日结余",false));

        checkboxItems.add(new CheckboxBean("周支出",false));
        checkboxItems.add(new CheckboxBean("周收入",false));
        checkboxItems.add(new CheckboxBean("周结余",false));

        checkboxItems.add(new CheckboxBean("月支出",false));
        checkboxItems.add(new CheckboxBean("月收入",false));
        checkboxItems.add(new CheckboxBean("月结余",false));

        checkboxItems.add(new CheckboxBean("年支出",false));
        checkboxItems.add(new CheckboxBean("年收入",false));
        checkboxItems.add(new CheckboxBean("年结余",false));

        checkboxItems.add(new CheckboxBean("总支出",false));
        checkboxItems.add(new CheckboxBean("总收入",false));
        checkboxItems.add(new CheckboxBean("总结余",false));

        checkboxItems.add(new CheckboxBean("剩余预算",false));
        checkboxItems.add(new CheckboxBean("剩余日均",false));
        checkboxItems.add(new CheckboxBean("今日剩余预算",false));

        checkboxItems.add(new CheckboxBean("总资产",false));
        checkboxItems.add(new CheckboxBean("净资产",false));
        checkboxItems.add(new CheckboxBean("负资产",false));

        // Kept for complete(), which passes it to WidgetUpdater.
        appWidgetManager = AppWidgetManager.getInstance(this);
        initViews();
    }

    private void initViews() {
        background.setAlpha(widgetInfo.getAlpha());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) background.getLayoutParams();
        layoutParams.height = ConvertUtils.dp2px(150);
        background.setLayoutParams(layoutParams);
        // Alpha is 0 to 1 and is scaled to a percentage and truncated, so 0.9f gives progress 90
        // and the text "90%".
        int alpha = (int) (widgetInfo.getAlpha() * 100);
        seekBar.setProgress(alpha);
        transNum.setText(alpha + "%");

        // The dialogs preselect from these fields, while the refresh methods read widgetInfo, so
        // both are loaded from the same source here.
        colorPosition = widgetInfo.getColorPosition();
        desktopLayoutPosition = widgetInfo.getDesktopLayoutType();
        refreshColorText();
        refreshDesktopLayoutText();

        addBillTypePosition = widgetInfo.getAddBillType();
        refreshAddBillType();

        refreshShowContent();


        // The listener is registered after setProgress above, so the initial progress does not
        // write back into widgetInfo. Each change divides by 100, so a progress of 45 stores
        // 0.45f.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                background.setAlpha(progress / 100.0f);
                widgetInfo.setAlpha(progress / 100.0f);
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
     * The stored index picks the label, so a value outside 0 to 3 would throw here.
     */
    private void refreshAddBillType() {
        addBillType.setText(billTypeNames.get(widgetInfo.getAddBillType()));
        widgetInfo.setAddBillType(widgetInfo.getAddBillType());
    }

    /**
     * 0 gives a white background with black text, 1 black and 2 the primary color, both with white
     * text. Any other value follows the current night mode; for example, 3 in dark mode gives the
     * black background.
     */
    private void refreshColorText() {
        colorText.setText(colorNames.get(widgetInfo.getColorPosition()));

        if (widgetInfo.getColorPosition() == 0) {
            background.setBackgroundResource(R.drawable.shape_bg_white_15_widget);
            applyTextColor(false);
        } else if (widgetInfo.getColorPosition() == 1) {
            background.setBackgroundResource(R.drawable.shape_bg_black_15);
            applyTextColor(true);
        } else if (widgetInfo.getColorPosition() == 2) {
            background.setBackgroundResource(R.drawable.shape_bg_primary_15);
            applyTextColor(true);
        } else {
            // Masking uiMode keeps only the night-mode bits for the comparison.
            int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // 深色模式
            if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                background.setBackgroundResource(R.drawable.shape_bg_black_15);
                applyTextColor(true);
            } else {
                background.setBackgroundResource(R.drawable.shape_bg_white_15_widget);
                applyTextColor(false);
            }
        }
    }

    private void refreshDesktopLayoutText() {
        desktopLayoutType.setText(layoutTypeNames.get(widgetInfo.getDesktopLayoutType()));
    }

    /**
     * Writing the list back into widgetInfo makes the edits from the selection handlers the ones
     * complete() saves. The preview shows the main field alone and the other two joined with two
     * spaces.
     */
    private void refreshShowContent() {
        for (String s : showList) {

        }
        showMainContent.setText(showList.get(0));
        showAnotherContent.setText(showList.get(1) + "  " + showList.get(2));
        widgetInfo.setShowList(showList);
        oneTitle.setText(showList.get(0));
        twoTitle.setText(showList.get(1));
        threeTitle.setText(showList.get(2));
    }

    /**
     * The order is: persist the settings, redraw this widget, then return the id with RESULT_OK as
     * the widget host expects.
     */
    @OnClick(R.id.btn_complete)
    void complete() {
        WidgetInfoRepository.saveWidgetInfo(widgetInfo);
        WidgetUpdater.updateInfoWidget(this, appWidgetManager, widgetId);
        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, result);
        finish();
    }

    @OnClick(R.id.show_main_content_layout)
    void showMainContent() {
        CommonCheckListDialog.newInstance("显示字段", "选择1项你需要展示在小部件中的内容", checkboxItems)
                .setOnConfirmListener((dialog, selectedItems) -> {
                    onShowMainSelected(dialog, selectedItems);
                }).show(getSupportFragmentManager(), "choiceColor");
    }

    @OnClick(R.id.show_another_content_layout)
    void showAnotherLayout() {
        CommonCheckListDialog.newInstance("显示字段", "选择2项你需要展示在小部件中的内容", checkboxItems)
                .setOnConfirmListener((dialog, selectedItems) -> {
                    onShowAnotherSelected(dialog, selectedItems);
                }).show(getSupportFragmentManager(), "choiceColor");
    }

    /**
     * Keeps only the checked items, in list order. Anything other than exactly two shows a toast
     * and returns before the dialog call. With two, the earlier checked item fills slot 1 and the
     * later one fills slot 2.
     */
    private void onShowAnotherSelected(CommonCheckListDialog dialog, List<CheckboxBean> selectedItems) {
        List<CheckboxBean> list = new ArrayList<>();
        for (CheckboxBean selectedItem : selectedItems) {
            if (selectedItem.isCheck()) {
                list.add(selectedItem);
            }
        }
        if (list.size() != 2) {
            ToastUtils.showShort("请选择2项需要显示的内容");
            return;
        }
        dialog.dismiss();
        showList.set(1, list.get(0).getContent());
        showList.set(2, list.get(1).getContent());
        refreshShowContent();
    }

    /**
     * Same filter as the pair handler, but exactly one checked item is required, and it replaces
     * slot 0.
     */
    private void onShowMainSelected(CommonCheckListDialog dialog, List<CheckboxBean> selectedItems) {
        List<CheckboxBean> list = new ArrayList<>();
        for (CheckboxBean selectedItem : selectedItems) {
            if (selectedItem.isCheck()) {
                list.add(selectedItem);
            }
        }
        if (list.size() != 1) {
            ToastUtils.showShort("请选择1项需要显示的内容");
            return;
        }
        dialog.dismiss();
        showList.set(0, list.get(0).getContent());
        refreshShowContent();
    }

    /**
     * The dialog preselects the current colorPosition and reports the picked index to
     * setColorPosition.
     */
    @OnClick(R.id.color_choice)
    void colorChoice() {
        CommonChoiceDialog.newInstance("主题色", colorPosition, colorNames)
                .setListener(this::setColorPosition)
                .show(getSupportFragmentManager(), "choiceColor");
    }

    @OnClick(R.id.desktop_layout_type_layout)
    void desktopLayoutTypeLayout() {
        CommonChoiceDialog.newInstance("桌面布局", desktopLayoutPosition, layoutTypeNames)
                .setListener(this::setDesktopLayoutPosition)
                .show(getSupportFragmentManager(), "choiceColor");
    }

    /**
     * Keeps the field and widgetInfo in step before redrawing, since the refresh reads widgetInfo.
     */
    private void setColorPosition(int position) {
        colorPosition = position;
        widgetInfo.setColorPosition(position);
        refreshColorText();
    }

    private void setDesktopLayoutPosition(int position) {
        desktopLayoutPosition = position;
        widgetInfo.setDesktopLayoutType(position);
        refreshDesktopLayoutText();
    }

    @OnClick(R.id.add_bill_type_layout)
    void addBillTypeLayout() {
        CommonChoiceDialog.newInstance("点击记账方式", addBillTypePosition, billTypeNames)
                .setListener(this::setAddBillTypePosition)
                .show(getSupportFragmentManager(), "choiceColor");
    }

    private void setAddBillTypePosition(int position) {
        addBillTypePosition = position;
        widgetInfo.setAddBillType(position);
        refreshAddBillType();
    }

    /**
     * Recolors the six preview number and title labels; refreshColorText passes true for the dark
     * backgrounds.
     */
    public void applyTextColor(boolean isWhite) {
        if (isWhite) {
            oneNum.setTextColor(ContextCompat.getColor(this, R.color.white));
            oneTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
            twoNum.setTextColor(ContextCompat.getColor(this, R.color.white));
            twoTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
            threeNum.setTextColor(ContextCompat.getColor(this, R.color.white));
            threeTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            oneNum.setTextColor(ContextCompat.getColor(this, R.color.black));
            oneTitle.setTextColor(ContextCompat.getColor(this, R.color.black));
            twoNum.setTextColor(ContextCompat.getColor(this, R.color.black));
            twoTitle.setTextColor(ContextCompat.getColor(this, R.color.black));
            threeNum.setTextColor(ContextCompat.getColor(this, R.color.black));
            threeTitle.setTextColor(ContextCompat.getColor(this, R.color.black));
        }
    }
}
