/*
 * Creates or edits ("dreamId") a savings goal: name, icon, target and starting amount, start and
 * end date, remark, and how the saved amount grows (DreamCalculator reads it): 1 a fixed amount
 * on a date rule, 2 by hand, 3 a share of chosen income, 4 a share of chosen income less chosen
 * spending, 5 a share of the net assets, the deposits or chosen accounts. Saving and deleting go
 * through DreamAction, which tells the lists to reload.
 */
package com.welrovel.bill.activity.dream;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.DreamAction;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.Dream;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.dialog.CategoryListChoiceDialog;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.CycleDateDialog;
import com.welrovel.bill.dialog.IconChoiceDialog;
import com.welrovel.bill.dialog.bottomDialog.MultiAssetChoiceDialog;
import com.welrovel.bill.entity.CycleDate;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddDreamActivity extends BaseNotFullActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.dream_name)
    EditText dreamName;
    @BindView(R.id.dream_total_num)
    EditText dreamTotalNum;
    @BindView(R.id.dream_start_num)
    EditText dreamStartNum;
    @BindView(R.id.dream_remark)
    EditText dreamRemark;
    @BindView(R.id.dream_icon)
    ImageView dreamIcon;
    @BindView(R.id.dream_start_time)
    TextView dreamStartTime;
    @BindView(R.id.dream_end_time)
    TextView dreamEndTime;
    @BindView(R.id.dream_type)
    TextView dreamType;
    @BindView(R.id.add_cycle_layout)
    RelativeLayout addCycleLayout;
    @BindView(R.id.add_num_layout)
    RelativeLayout addNumLayout;
    @BindView(R.id.income_category_layout)
    RelativeLayout incomeCategoryLayout;
    @BindView(R.id.pay_category_layout)
    RelativeLayout payCategoryLayout;
    @BindView(R.id.ratio_layout)
    RelativeLayout ratioLayout;
    @BindView(R.id.ratio_tip)
    TextView ratioTip;
    @BindView(R.id.ratio)
    TextView ratioView;
    @BindView(R.id.add_cycle)
    TextView addCycle;
    @BindView(R.id.add_num)
    TextView addNumView;
    @BindView(R.id.add_num_tip)
    TextView addNumTip;
    @BindView(R.id.pay_category)
    TextView payCategory;
    @BindView(R.id.income_category)
    TextView incomeCategory;
    @BindView(R.id.btn_delete)
    ImageView btnDelete;
    @BindView(R.id.asset_layout)
    RelativeLayout assetLayout;
    @BindView(R.id.asset_info)
    TextView assetInfo;

    private static final String[] TYPE_NAMES = {"周期存入", "手动存入", "按收入比例", "按结余比例", "按资产比例"};
    private static final String[] ASSET_MODES = {"净资产", "存款", "指定账户"};

    private Dream dream;
    private boolean editing;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_dream;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long dreamId = getIntent().getLongExtra("dreamId", -1);
        if (dreamId != -1) {
            dream = DreamAction.findUserDream(dreamId);
            if (dream == null) {
                ToastUtils.showShort("目标不存在");
                finish();
                return;
            }
            editing = true;
        } else {
            dream = new Dream();
            long now = System.currentTimeMillis();
            dream.setIconUrl("ic_dream");
            dream.setStartTime(now);
            dream.setAddType(Dream.ADD_TYPE_SELF);
            dream.setDateMode(CycleDate.MODE_EVERY_MONTH);
            dream.setMonthDays(new ArrayList<>(Arrays.asList(DateUtils.getDayOfMonth(now))));
            dream.setCycleMsg("每月（" + DateUtils.getDayOfMonth(now) + "日）");
            dream.setRatio(1);
            dream.setAllIncome(true);
            dream.setAllPay(true);
            dream.setAssetMode(Dream.ASSET_MODE_NET);
        }
        ButterKnife.bind(this);
        title.setText(editing ? "编辑目标" : "新增目标");
        btnDelete.setVisibility(editing ? View.VISIBLE : View.GONE);
        if (editing) {
            dreamName.setText(dream.getDreamName());
            dreamTotalNum.setText(MoneyFormatUtils.formatDecimal2(dream.getTotalNum()));
            if (dream.getStartNum() != 0) {
                dreamStartNum.setText(MoneyFormatUtils.formatDecimal2(dream.getStartNum()));
            }
            dreamRemark.setText(dream.getRemark());
        }
        ImageUtils.setIconImageForVip(this, dreamIcon, dream.getIconUrl());
        showDates();
        showType();
    }

    private void showDates() {
        dreamStartTime.setText(TimeUtils.millis2String(dream.getStartTime(), "yyyy年MM月dd日"));
        dreamEndTime.setText(dream.getEndTime() == 0 ? "不设置" : TimeUtils.millis2String(dream.getEndTime(), "yyyy年MM月dd日"));
    }

    /** Shows the rows that belong to the way the goal grows. */
    private void showType() {
        int type = dream.getAddType() < 1 || dream.getAddType() > 5 ? Dream.ADD_TYPE_SELF : dream.getAddType();
        dreamType.setText(TYPE_NAMES[type - 1]);
        addCycleLayout.setVisibility(type == Dream.ADD_TYPE_AUTO ? View.VISIBLE : View.GONE);
        addNumLayout.setVisibility(type == Dream.ADD_TYPE_AUTO ? View.VISIBLE : View.GONE);
        incomeCategoryLayout.setVisibility(type == Dream.ADD_TYPE_BY_INCOME || type == Dream.ADD_TYPE_BY_BALANCE ? View.VISIBLE : View.GONE);
        payCategoryLayout.setVisibility(type == Dream.ADD_TYPE_BY_BALANCE ? View.VISIBLE : View.GONE);
        ratioLayout.setVisibility(type >= Dream.ADD_TYPE_BY_INCOME ? View.VISIBLE : View.GONE);
        assetLayout.setVisibility(type == Dream.ADD_TYPE_BY_ASSET ? View.VISIBLE : View.GONE);
        addCycle.setText(dream.getCycleMsg());
        addNumTip.setText("每次存入金额");
        addNumView.setText(MoneyFormatUtils.formatMoney(dream.getAddNum()));
        ratioTip.setText(type == Dream.ADD_TYPE_BY_ASSET ? "计入资产的比例" : "计入金额的比例");
        ratioView.setText(MoneyFormatUtils.formatDecimal2(dream.getRatio() * 100) + "%");
        incomeCategory.setText(dream.isAllIncome() ? "所有收入" : size(dream.getChildIncomeCategoryList()) + "个分类");
        payCategory.setText(dream.isAllPay() ? "所有支出"
                : (size(dream.getParentCategoryList()) + size(dream.getChildPayCategoryList())) + "个分类");
        int mode = dream.getAssetMode() < 1 || dream.getAssetMode() > 3 ? Dream.ASSET_MODE_NET : dream.getAssetMode();
        assetInfo.setText(mode == Dream.ASSET_MODE_SELF ? size(dream.getAssetList()) + "个账户" : ASSET_MODES[mode - 1]);
    }

    private static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    void addCycleLayout() {
        KeyboardUtils.hideSoftInput(this);
        CycleDate date = new CycleDate(dream.getCycleMsg(), dream.getDateMode());
        date.setMonthDays(dream.getMonthDays());
        date.setWeekdays(dream.getWeekdays());
        date.setMonthLast(dream.isMonthLast());
        date.setMonth(dream.getYearMonth());
        date.setMonthDay(dream.getYearDay());
        date.setNum(dream.getInterval());
        CycleDateDialog.newInstance(dream.getStartTime(), date).setListener(new CycleDateDialog.SelectListener() {
            @Override
            public void onSelected(CycleDate cycleDate) {
                dream.setCycleMsg(cycleDate.getMsg());
                dream.setDateMode(cycleDate.getMode());
                dream.setMonthDays(cycleDate.getMonthDays());
                dream.setWeekdays(cycleDate.getWeekdays());
                dream.setMonthLast(cycleDate.isMonthLast());
                dream.setYearMonth(cycleDate.getMonth());
                dream.setYearDay(cycleDate.getMonthDay());
                dream.setInterval(cycleDate.getNum());
                showType();
            }

            @Override
            public void cancel() {
            }
        }).show(getSupportFragmentManager(), "cycleDate");
    }

    void addNumLayout() {
        askNumber("每次存入金额", "请输入每次存入的金额", value -> {
            dream.setAddNum(value);
            showType();
        });
    }

    void ratioLayout() {
        askNumber("比例（%）", "请输入0-100之间的比例", value -> {
            if (value < 0 || value > 100) {
                ToastUtils.showShort("比例需在0-100之间");
                return;
            }
            dream.setRatio(value / 100);
            showType();
        });
    }

    private interface NumberListener {
        void onNumber(double value);
    }

    private void askNumber(String titleText, String hint, NumberListener listener) {
        KeyboardUtils.hideSoftInput(this);
        new BottomEditDialog(this, titleText, "", hint, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setSaveVisible(true)
                .setCallback(new BottomEditDialog.BottomEditListener() {
                    @Override
                    public void onSave(String text) {
                        if (TextUtils.isEmpty(text) || !MoneyFormatUtils.isNumeric(text)) {
                            ToastUtils.showShort("请输入有效的数字");
                            return;
                        }
                        listener.onNumber(MoneyFormatUtils.parseDoubleSafe(text));
                    }

                    @Override
                    public void onDismiss(String text) {
                    }
                }).show();
    }

    private List<ChildCategory> childCategories(List<Integer> ids) {
        List<ChildCategory> categories = new ArrayList<>();
        if (ids != null) {
            for (Integer id : ids) {
                ChildCategory category = ChildCategoryHelper.findByCategoryId(id);
                if (category != null) {
                    categories.add(category);
                }
            }
        }
        return categories;
    }

    private static List<Integer> childIds(List<ChildCategory> categories) {
        List<Integer> ids = new ArrayList<>();
        if (categories != null) {
            for (ChildCategory category : categories) {
                ids.add(category.getCategoryId());
            }
        }
        return ids;
    }

    void incomeCategoryLayout() {
        KeyboardUtils.hideSoftInput(this);
        CategoryListChoiceDialog.newInstance()
                .setIncomeMode(true)
                .setAllChecked(dream.isAllIncome())
                .setChildCategories(childCategories(dream.getChildIncomeCategoryList()))
                .setParentCategories(new ArrayList<>())
                .setListener((allSelect, parents, children) -> {
                    dream.setAllIncome(allSelect);
                    dream.setChildIncomeCategoryList(childIds(children));
                    showType();
                })
                .show(getSupportFragmentManager(), "incomeCategory");
    }

    void payCategoryLayout() {
        KeyboardUtils.hideSoftInput(this);
        List<ParentCategory> parents = new ArrayList<>();
        if (dream.getParentCategoryList() != null) {
            for (Integer id : dream.getParentCategoryList()) {
                ParentCategory category = ParentCategoryActions.findCategoryById(id);
                if (category != null) {
                    parents.add(category);
                }
            }
        }
        CategoryListChoiceDialog.newInstance()
                .setIncomeMode(false)
                .setAllChecked(dream.isAllPay())
                .setChildCategories(childCategories(dream.getChildPayCategoryList()))
                .setParentCategories(parents)
                .setListener((allSelect, parentList, children) -> {
                    dream.setAllPay(allSelect);
                    List<Integer> parentIds = new ArrayList<>();
                    if (parentList != null) {
                        for (ParentCategory category : parentList) {
                            parentIds.add(category.getCategoryId());
                        }
                    }
                    dream.setParentCategoryList(parentIds);
                    dream.setChildPayCategoryList(childIds(children));
                    showType();
                })
                .show(getSupportFragmentManager(), "payCategory");
    }

    void delete() {
        KeyboardUtils.hideSoftInput(this);
        CommonDialog.newInstance("删除目标", "确定要删除这个目标吗？", getString(R.string.delete), getString(R.string.cancel))
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        DreamAction.deleteDream2(dream);
                        finish();
                    }

                    @Override
                    public void cancel() {
                    }
                }).show(getSupportFragmentManager(), "delete");
    }

    void assetLayout() {
        KeyboardUtils.hideSoftInput(this);
        CommonListDialog.newInstance(new ArrayList<>(Arrays.asList(ASSET_MODES))).setListener(position -> {
            dream.setAssetMode(position + 1);
            if (position + 1 == Dream.ASSET_MODE_SELF) {
                new MultiAssetChoiceDialog().showAssetMultiChoice(this, AssetRepository.listAllVisibleAssets(), false, assets -> {
                    List<Long> ids = new ArrayList<>();
                    for (Asset asset : assets) {
                        ids.add(asset.getAssetId());
                    }
                    dream.setAllAsset(false);
                    dream.setAssetList(ids);
                    showType();
                });
            }
            showType();
        }).show(getSupportFragmentManager(), "assetMode");
    }

    void dream_start_time_layout() {
        KeyboardUtils.hideSoftInput(this);
        ChoiceDateDialog.newInstance(dream.getStartTime(), false, false)
                .setDateSelectListener((day, time) -> {
                    if (time != 0) {
                        dream.setStartTime(DateUtils.getStartOfDayOf(time));
                        showDates();
                    }
                })
                .show(getSupportFragmentManager(), "startTime");
    }

    void dream_end_time_layout() {
        KeyboardUtils.hideSoftInput(this);
        ChoiceDateDialog.newInstance(dream.getEndTime() == 0 ? System.currentTimeMillis() : dream.getEndTime(), false, false)
                .setDateSelectListener((day, time) -> {
                    dream.setEndTime(time);
                    showDates();
                })
                .show(getSupportFragmentManager(), "endTime");
    }

    void dreamTypeLayout() {
        KeyboardUtils.hideSoftInput(this);
        CommonListDialog.newInstance(new ArrayList<>(Arrays.asList(TYPE_NAMES))).setListener(position -> {
            dream.setAddType(position + 1);
            showType();
        }).show(getSupportFragmentManager(), "dreamType");
    }

    void dreamIconLayout() {
        KeyboardUtils.hideSoftInput(this);
        IconChoiceDialog.newInstance().setPickListener(iconPath -> {
            // An empty pick is the dialog's "default" choice.
            dream.setIconUrl(TextUtils.isEmpty(iconPath) ? "ic_dream" : iconPath);
            ImageUtils.setIconImageForVip(this, dreamIcon, dream.getIconUrl());
        }).show(getSupportFragmentManager(), "dreamIcon");
    }

    void back() {
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    void complete() {
        KeyboardUtils.hideSoftInput(this);
        String name = dreamName.getText().toString().trim();
        String total = dreamTotalNum.getText().toString();
        String start = dreamStartNum.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入目标名称");
            return;
        }
        if (TextUtils.isEmpty(total) || !MoneyFormatUtils.isNumeric(total) || MoneyFormatUtils.parseDoubleSafe(total) <= 0) {
            ToastUtils.showShort("请输入有效的目标金额");
            return;
        }
        if (!TextUtils.isEmpty(start) && !MoneyFormatUtils.isNumeric(start)) {
            ToastUtils.showShort("请输入有效的起始金额");
            return;
        }
        if (dream.getEndTime() != 0 && dream.getEndTime() < dream.getStartTime()) {
            ToastUtils.showShort("结束日期不能早于开始日期");
            return;
        }
        dream.setDreamName(name);
        dream.setTotalNum(MoneyFormatUtils.parseDoubleSafe(total));
        dream.setStartNum(TextUtils.isEmpty(start) ? 0 : MoneyFormatUtils.parseDoubleSafe(start));
        dream.setRemark(dreamRemark.getText().toString());
        if (editing) {
            DreamAction.updateDream(dream);
        } else {
            DreamAction.saveDream(dream);
        }
        finish();
    }
}
