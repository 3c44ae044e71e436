/*
 * Rewrites the icon names of built-in categories so they all use either the line style (names
 * starting "ic_") or the color style (the same names prefixed "color_"). It can also restore
 * defaults for categories that were given custom icons. loadIconTypes builds a two-level list,
 * expense parents with their children and then income roots with their children, from the
 * database. The style cards only change iconStyle and the preview. The save text starts
 * updateIcons on a background thread, which converts and stores each entry, then onUpdateFinished
 * sends refresh events and closes. The color style is refused when the user's vipType is 0.
 */
package com.welrovel.bill.activity.category;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.activity.setting.IconSettingActivity;
import com.welrovel.bill.adapter.CategoryIconTypeAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.CategoryIconData;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.entity.CategoryIconType;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.BillChangedEvent3;
import com.welrovel.bill.event.CategoryRefreshEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CategoryIconTypeActivity extends BaseToolBarActivity {

    /**
     * iconStyle is compared with these values by equals. applyIconStyle only acts on lineStyle and
     * colorStyle.
     */
    public static String lineStyle = "line";
    public static String colorStyle = "color";
    public static String noneStyle = "none";

    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.type_line_layout)
    LinearLayout typeLineLayout;
    @BindView(R.id.type_color_layout)
    LinearLayout typeColorLayout;
    @BindView(R.id.tip_text)
    TextView tipText;

    private CategoryIconTypeAdapter iconTypeAdapter;

    /**
     * Starts as lineStyle and is changed only by typeColor and typeLine. updateIcons reads it
     * later on a background thread.
     */
    private String iconStyle = lineStyle;

    /**
     * Becomes true only when the restore dialog is confirmed and is never reset here. Once true,
     * categories with custom icons are listed and marked to get their default icon back.
     */
    private boolean restoreDefault = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_icon_type;
    }

    @Override
    protected String getRightText() {
        return "保存";
    }

    @Override
    protected String getTitleText() {
        return "图标风格";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    /**
     * Runs on the UI thread, both from onCreate and from the restore confirmation, and queries the
     * database directly. An entry is kept when its icon starts with "ic_" or "color_ic_". In
     * restore mode an entry with any other icon is also kept if a default exists for its id. For
     * example, a custom icon on a child whose id is in CategoryIconData gets that default name and
     * restore=true.
     */
    void loadIconTypes() {
        List<CategoryIconType> iconTypes = new ArrayList<>();
        // 账单类型
        List<ParentCategory> categoryList = ParentCategoryActions.getNormalCategories();
        for (ParentCategory category : categoryList) {
            List<ChildCategory> childCategories = ChildCategoryHelper.queryByParent(category.getCategoryId());
            List<CategoryIconType> subIconTypes = new ArrayList<>();
            for (ChildCategory childCategory : childCategories) {
                if (!childCategory.getIconUrl().startsWith("ic_") && !childCategory.getIconUrl().startsWith("color_ic_")
                        && (!restoreDefault || !CategoryIconData.getIconNames().containsKey(childCategory.getCategoryId()))) {
                    continue;
                }
                CategoryIconType subType = new CategoryIconType();
                subType.setName(childCategory.getCategoryName());
                // Only custom icons are replaced in restore mode. Built-in names stay as they are,
                // so a "color_ic_" icon is still converted normally.
                if (restoreDefault && (!childCategory.getIconUrl().startsWith("ic_") && !childCategory.getIconUrl().startsWith("color_ic_"))) {
                    subType.setIcon(CategoryIconData.getIconNames().get(childCategory.getCategoryId()));
                    subType.setRestore(true);
                } else {
                    subType.setIcon(childCategory.getIconUrl());
                }
                subType.setIncome(false);
                subType.setCategoryId(childCategory.getCategoryId());
                subType.setParentCategoryId(category.getCategoryId());
                subIconTypes.add(subType);
            }
            // A parent is dropped only if all three hold: its own icon is custom, none of its
            // children qualified, and (outside restore mode, or without a CategoryDefaults entry)
            // it has nothing to restore.
            if (!category.getIconUrl().startsWith("ic_") && !category.getIconUrl().startsWith("color_ic_")
                    && subIconTypes.isEmpty() && (!restoreDefault || !CategoryDefaults.getCategoryIcons().containsKey(category.getCategoryId()))) {
                continue;
            }
            CategoryIconType iconType = new CategoryIconType();
            iconType.setName(category.getCategoryName());
            // Expense parents take their defaults from CategoryDefaults, while all child and
            // income entries use CategoryIconData.
            if (restoreDefault && (!category.getIconUrl().startsWith("ic_") && !category.getIconUrl().startsWith("color_ic_"))
                    && CategoryDefaults.getCategoryIcons().containsKey(category.getCategoryId())) {
                iconType.setIcon(CategoryDefaults.getCategoryIcons().get(category.getCategoryId()));
                iconType.setRestore(true);
            } else {
                iconType.setIcon(category.getIconUrl());
            }
            iconType.setIncome(false);
            iconType.setCategoryId(category.getCategoryId());
            // parentCategoryId is never set on a top-level expense entry. applyIconStyle relies on
            // a non-income entry having parentCategoryId 0 to load it as a ParentCategory.
            iconType.setCategoryIconTypeList(subIconTypes);
            iconTypes.add(iconType);
        }
        // 收入类型
        List<ChildCategory> incomeRoots = ChildCategoryHelper.listDefaultRootChildren();
        for (ChildCategory root : incomeRoots) {
            List<ChildCategory> incomeChildCategories = ChildCategoryHelper.listByParentChildId(root.getCategoryId());
            List<CategoryIconType> subIncomeIconTypes = new ArrayList<>();
            for (ChildCategory categoryInfo : incomeChildCategories) {
                if (!categoryInfo.getIconUrl().startsWith("ic_") && !categoryInfo.getIconUrl().startsWith("color_ic_")
                        && (!restoreDefault || !CategoryIconData.getIconNames().containsKey(categoryInfo.getCategoryId()))) {
                    continue;
                }
                CategoryIconType subType = new CategoryIconType();
                subType.setName(categoryInfo.getCategoryName());
                if (restoreDefault && (!categoryInfo.getIconUrl().startsWith("ic_") && !categoryInfo.getIconUrl().startsWith("color_ic_"))) {
                    subType.setIcon(CategoryIconData.getIconNames().get(categoryInfo.getCategoryId()));
                    subType.setRestore(true);
                } else {
                    subType.setIcon(categoryInfo.getIconUrl());
                }
                subType.setIncome(true);
                subType.setCategoryId(categoryInfo.getCategoryId());
                // Income children record their root's id, but applyIconStyle picks the
                // ChildCategory table from isIncome alone.
                subType.setParentCategoryId(root.getCategoryId());
                subIncomeIconTypes.add(subType);
            }
            if (!root.getIconUrl().startsWith("ic_") && !root.getIconUrl().startsWith("color_ic_")
                    && (!restoreDefault || !CategoryIconData.getIconNames().containsKey(root.getCategoryId())) && subIncomeIconTypes.isEmpty()) {
                continue;
            }
            CategoryIconType iconType = new CategoryIconType();
            // Only the label shown in the list changes. The stored category's name stays as it is.
            if ("其他".equals(root.getCategoryName())) {
                iconType.setName("收入-其他");
            } else {
                iconType.setName(root.getCategoryName());
            }
            if (restoreDefault && (!root.getIconUrl().startsWith("ic_") && !root.getIconUrl().startsWith("color_ic_"))
                    && CategoryIconData.getIconNames().containsKey(root.getCategoryId())) {
                iconType.setIcon(CategoryIconData.getIconNames().get(root.getCategoryId()));
                iconType.setRestore(true);
            } else {
                iconType.setIcon(root.getIconUrl());
            }
            iconType.setIncome(true);
            iconType.setCategoryId(root.getCategoryId());
            iconType.setCategoryIconTypeList(subIncomeIconTypes);
            iconTypes.add(iconType);
        }
        iconTypeAdapter.setList(iconTypes);
    }

    void initViews() {
        // 图标列表
        dataList.setNestedScrollingEnabled(false);
        dataList.setLayoutManager(new LinearLayoutManager(this));
        iconTypeAdapter = new CategoryIconTypeAdapter(new ArrayList<>());
        iconTypeAdapter.setIconMode(iconStyle);
        dataList.setAdapter(iconTypeAdapter);
        // The span ranges are character offsets into the layout's tip text. If that text changes,
        // the ranges must move with it, and setSpan throws when an end goes past the text length.
        SpannableString spannableString = new SpannableString(tipText.getText());
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)),
                47, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                47, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The first range is colored, bolded and clickable. Confirming the dialog switches on
        // restore mode and rebuilds the list with the extra entries.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                CommonDialog.newInstance("提示", "是否还原已自定义图标的系统分类图标？", "确定", "取消")
                        .setListener(new CommonDialog.DialogActionListener() {
                            @Override
                            public void onConfirm() {
                                restoreDefault = true;
                                loadIconTypes();
                            }

                            @Override
                            public void cancel() {
                            }
                        }).show(getSupportFragmentManager(), "tip");
            }
        }, 47, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)),
                81, 89, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                81, 89, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second range is styled the same way, and its click handler refers to
        // IconSettingActivity.class.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                com.blankj.utilcode.util.ActivityUtils.startActivity(IconSettingActivity.class);
            }
        }, 81, 89, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ClickableSpan clicks only reach their handlers when the TextView uses
        // LinkMovementMethod.
        tipText.setMovementMethod(LinkMovementMethod.getInstance());
        tipText.setText(spannableString);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views are bound, then initViews creates iconTypeAdapter, which
        // loadIconTypes needs.
        ButterKnife.bind(this);
        initViews();
        loadIconTypes();
    }

    private void showUpdateDialog() {
        LoadingDialog loadingDialog = new LoadingDialog(this)
                .build()
                .setMessage("正在更新分类图标...");
        loadingDialog.show();
        // Database writes run off the UI thread while the loading dialog shows. The dialog is
        // passed along so onUpdateFinished can dismiss it.
        AppExecutors.executeCached(() -> updateIcons(loadingDialog));
    }

    private void updateIcons(LoadingDialog loadingDialog) {
        // Each top-level entry is converted first, then each of its children, and every entry is
        // handled on its own.
        for (CategoryIconType iconType : iconTypeAdapter.getData()) {
            com.blankj.utilcode.util.LogUtils.e("sssss", iconType.toString());
            applyIconStyle(iconType);
            if (iconType.getCategoryIconTypeList() != null && !iconType.getCategoryIconTypeList().isEmpty()) {
                for (CategoryIconType subIconType : iconType.getCategoryIconTypeList()) {
                    applyIconStyle(subIconType);
                }
            }
        }
        AppExecutors.postToMain(() -> onUpdateFinished(loadingDialog));
    }

    private void applyIconStyle(CategoryIconType iconType) {
        // Non-restore entries that already match are skipped. Under line style, "ic_food" is left
        // alone, while "color_ic_food" passes and becomes "ic_food". Under color style, "ic_food"
        // passes and becomes "color_ic_food". Restore entries always pass.
        if (!iconType.isRestore()
                && (!iconStyle.equals(lineStyle) || !iconType.getIcon().startsWith("color_ic_"))
                && (!iconStyle.equals(colorStyle) || !iconType.getIcon().startsWith("ic_"))) {
            return;
        }
        // Non-income entries with parentCategoryId 0 are ParentCategory rows. Every other entry is
        // a ChildCategory row. A row that is no longer found is skipped.
        if (!iconType.isIncome() && iconType.getParentCategoryId() == 0) {
            ParentCategory category = ParentCategoryActions.findCategoryById(iconType.getCategoryId());
            if (category == null) {
                return;
            }
            if (iconType.isRestore()) {
                if (iconStyle.equals(lineStyle)) {
                    category.setIconUrl(CategoryDefaults.getCategoryIcons().get(category.getCategoryId()));
                } else if (iconStyle.equals(colorStyle)) {
                    category.setIconUrl("color_" + CategoryDefaults.getCategoryIcons().get(category.getCategoryId()));
                }
            } else {
                if (iconStyle.equals(lineStyle)) {
                    // replace strips every "color_" occurrence in the name, not only the prefix.
                    category.setIconUrl(category.getIconUrl().replace("color_", ""));
                } else if (iconStyle.equals(colorStyle)) {
                    category.setIconUrl("color_" + category.getIconUrl());
                }
            }
            // The night icon is cleared on every entry that is changed.
            category.setIconUrlNight(null);
            ParentCategoryActions.saveCategoryAndRefreshCache(category);
        } else if (iconType.isIncome() || (!iconType.isIncome() && iconType.getParentCategoryId() != 0)) {
            ChildCategory category = ChildCategoryHelper.findByCategoryId(iconType.getCategoryId());
            if (category == null) {
                return;
            }
            if (iconType.isRestore()) {
                if (iconStyle.equals(lineStyle)) {
                    category.setIconUrl(CategoryIconData.getIconNames().get(category.getCategoryId()));
                } else if (iconStyle.equals(colorStyle)) {
                    category.setIconUrl("color_" + CategoryIconData.getIconNames().get(category.getCategoryId()));
                }
            } else {
                if (iconStyle.equals(lineStyle)) {
                    category.setIconUrl(category.getIconUrl().replace("color_", ""));
                } else if (iconStyle.equals(colorStyle)) {
                    category.setIconUrl("color_" + category.getIconUrl());
                }
            }
            category.setIconUrlNight(null);
            ChildCategoryHelper.saveAndCacheIcon(category);
        }
    }

    private void onUpdateFinished(LoadingDialog loadingDialog) {
        // A CategoryRefreshEvent and a BillChangedEvent3 are passed to EventBus before the dialog
        // is dismissed with a delay and the activity finishes.
        EventBus.getDefault().post(new CategoryRefreshEvent());
        EventBus.getDefault().post(new BillChangedEvent3());
        loadingDialog.dismissDelayed();
        finish();
    }

    @OnClick(R.id.right_text)
    protected void rightText() {
        // The check happens before any write. The line style is always allowed, and the color
        // style needs vipType other than 0.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0 && iconStyle.equals(colorStyle)) {
            VipManager.showVipTip(this, "多彩图标", "为分类设置多彩图标，让记录更赏心悦目");
            return;
        }
        // 更新图标风格
        showUpdateDialog();
    }

    @OnClick(R.id.type_color_layout)
    protected void typeColor() {
        // Only the selection and the adapter's preview mode change here. Nothing is stored until
        // the save text is tapped.
        iconStyle = colorStyle;
        iconTypeAdapter.setIconMode(iconStyle);
        typeLineLayout.setBackground(skin.support.content.res.SkinCompatResources.getDrawable(this, R.drawable.shape_bg_white_15));
        typeColorLayout.setBackground(skin.support.content.res.SkinCompatResources.getDrawable(this, R.drawable.shape_bg_primary_light_15));
    }

    @OnClick(R.id.type_line_layout)
    protected void typeLine() {
        iconStyle = lineStyle;
        iconTypeAdapter.setIconMode(iconStyle);
        typeLineLayout.setBackground(skin.support.content.res.SkinCompatResources.getDrawable(this, R.drawable.shape_bg_primary_light_15));
        typeColorLayout.setBackground(skin.support.content.res.SkinCompatResources.getDrawable(this, R.drawable.shape_bg_white_15));
    }

}
