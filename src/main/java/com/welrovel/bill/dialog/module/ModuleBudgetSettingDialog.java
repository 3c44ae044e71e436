/*
 * Shared settings dialog for budget modules. It binds the budget name, category info, value text
 * and three colour swatches, and lets the user choose which budget and which category budget a
 * module follows, plus the colour of its value text. Handlers write into the inherited module
 * object and then call an update method that reads the module back and, where needed, looks
 * budgets up through the database helpers.
 */
package com.welrovel.bill.dialog.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.BudgetRepository;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.CategoryBudgetAction;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.database.entity.CategoryBudget;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.BudgetChoiceDialog;
import com.welrovel.bill.dialog.ChildBudgetChoiceDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.entity.MonthOrYear;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ModuleBudgetSettingDialog extends BaseModuleSettingDialog {

    @BindView(R.id.budget_name)
    TextView budgetName;
    @BindView(R.id.content)
    TextView content;
    /**
     * modeColor and progressColor are only bound here and painted by the subclass; numColor is
     * painted by updateNumColor.
     */
    @BindView(R.id.mode_color)
    View modeColor;
    @BindView(R.id.num_color)
    View numColor;
    @BindView(R.id.progress_color)
    View progressColor;
    @BindView(R.id.budget_info)
    TextView budgetInfo;
    @BindView(R.id.budget_image)
    ImageView budgetImage;

    /**
     * 更新预算标题
     */
    private void updateBudgetTitle() {
        // A module with budget id 0, or whose id finds no budget, falls back to the current bill
        // month; for example, month 5 gives 5 plus the month suffix as the title, and the name
        // reads this month's budget. A found budget with an empty name shows its time info
        // instead.
        MonthOrYear monthOrYear = DateUtils.getCurrentBillMonth();
        Budget budget = null;
        if (module.getBudgetId() != 0) {
            budget = BudgetRepository.findBudgetByBudgetId(module.getBudgetId());
            if (budget != null) {
                if (TextUtils.isEmpty(budget.getBudgetName())) {
                    title.setText(budget.getTimeInfo());
                    budgetName.setText(budget.getTimeInfo());
                } else {
                    title.setText(budget.getBudgetName() + "预算");
                    budgetName.setText(budget.getBudgetName() + "预算");
                }
            }
        }
        // budget stays null both when the id is 0 and when the lookup fails, so this one check
        // covers both fallbacks.
        if (budget == null) {
            title.setText(monthOrYear.getMonth() + "月预算");
            budgetName.setText("本月预算");
        }
    }

    /**
     * 更新预算信息
     */
    private void updateBudgetInfo() {
        // Parent category id 0 means the total budget; the child id is not read in that case.
        if (module.getParentCategoryId() == 0) {
            budgetInfo.setText("总预算");
            // The line-style icon gets a black tint from the skin; the filled icon is set without
            // a tint call.
            if (CustomModuleSettingAction.isLineIcon2()) {
                budgetImage.setImageResource(R.mipmap.ic_custom_module_budget_line);
                budgetImage.setImageTintList(skin.support.content.res.SkinCompatResources.getColorStateList(context, R.color.black));
            } else {
                budgetImage.setImageResource(R.mipmap.ic_custom_module_budget);
            }
        } else {
            // 更新分类预算图标和标题
            MonthOrYear monthOrYear = DateUtils.getCurrentBillMonth();
            CategoryBudget categoryBudget = null;
            // With a budget id, the category budget is searched inside that budget; without one,
            // inside the current bill year and month. An id that no longer resolves leaves
            // categoryBudget null.
            if (module.getBudgetId() != 0) {
                Budget budget = BudgetRepository.findBudgetByBudgetId(module.getBudgetId());
                if (budget != null) {
                    categoryBudget = CategoryBudgetAction.findBudgetByBudgetId(module.getParentCategoryId(), module.getChildCategoryId()
                            , budget.getBudgetId());
                }
            } else {
                categoryBudget = CategoryBudgetAction.findBudget(
                        module.getParentCategoryId(), module.getChildCategoryId(), monthOrYear.getYear(), monthOrYear.getMonth());
            }
            // If no category budget is found, the label, title and icon keep whatever they showed
            // before.
            if (categoryBudget != null) {
                String budgetName;
                // Child id 0 means a parent-level category, so the name and icon come from the
                // parent category tables; otherwise they come from the child tables.
                if (module.getChildCategoryId() == 0) {
                    budgetName = ParentCategoryActions.categoryNames.get(module.getParentCategoryId());
                    ImageUtils.setIconImageForVip(context, budgetImage, ParentCategoryActions.getCurrentIconUrl(module.getParentCategoryId()));
                } else {
                    budgetName = ChildCategoryHelper.nameById.get(module.getChildCategoryId());
                    ImageUtils.setIconImageForVip(context, budgetImage, ChildCategoryHelper.getIconUrlById(module.getChildCategoryId()));
                }
                budgetInfo.setText(budgetName + "预算");
                title.setText(budgetName + "预算");
            }
        }
    }

    /**
     * 更新数值颜色
     */
    private void updateNumColor() {
        // Colour 0 counts as unset and falls back to the skin's black for both the swatch and the
        // value text.
        numColor.setBackground(createRoundedBackground(
                module.getContentTwoColor() != 0 ? module.getContentTwoColor() : skin.support.content.res.SkinCompatResources.getColor(context, R.color.black), 5));
        if (module.getContentTwoColor() != 0) {
            content.setTextColor(module.getContentTwoColor());
        } else {
            content.setTextColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.black));
        }
    }

    @OnClick(R.id.budget_layout)
    void budgetLayout() {
        BudgetChoiceDialog.newInstance().setListener(budget -> {
            // The cast keeps only the low 32 bits of the chosen budget's id.
            module.setBudgetId((int) budget.getBudgetId());
            updateBudgetTitle();
        }).show(((AppCompatActivity) context).getSupportFragmentManager(), "choiceDream");
    }

    @OnClick(R.id.budget_info_layout)
    void budgetInfoLayout() {
        List<String> list = new ArrayList<>();
        list.add("总预算");
        list.add("分类预算");
        CommonListDialog listDialog = CommonListDialog.newInstance(list).setListener(position -> {
            // Choosing total sets the parent id to 0 but leaves the child id as it is;
            // updateBudgetInfo ignores the child id while the parent id is 0.
            if (position == 0) {
                // 总预算
                module.setParentCategoryId(0);
                updateBudgetInfo();
            } else {
                Budget budget = null;
                // budget stays null when the module has no budget or it no longer exists, and is
                // handed to the category picker either way.
                if (module.getBudgetId() != 0) {
                    budget = BudgetRepository.findBudgetByBudgetId(module.getBudgetId());
                }
                ChildBudgetChoiceDialog.newInstance().setBudget(budget).setListener(categoryBudget -> {
                    module.setParentCategoryId(categoryBudget.getParentCategory());
                    // A parent-level budget (child -1) sets the module's parent-only child id 0,
                    // so an earlier child id does not stay.
                    if (categoryBudget.getChildCategory() > 0) {
                        module.setChildCategoryId(categoryBudget.getChildCategory());
                    } else {
                        module.setChildCategoryId(0);
                    }
                    updateBudgetInfo();
                }).show(((AppCompatActivity) context).getSupportFragmentManager(), "choiceDream");
            }
        });
        listDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "widget_layout");
    }

    @OnClick(R.id.num_color_layout)
    void numColorLayout() {
        ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder()
                .setDialogType(0)
                .create();
        colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                module.setContentTwoColor(color);
                updateNumColor();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        colorPickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }

    @Override
    public void setup(Context context, CustomModule module, DismissCallback dismissCallback) {
        super.setup(context, module, dismissCallback);
        // The order matters: updateBudgetInfo runs after updateBudgetTitle and overwrites the
        // title with the category budget's name whenever one is found.
        updateBudgetTitle();
        updateBudgetInfo();
        updateNumColor();
    }
}
