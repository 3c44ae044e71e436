/*
 * Creates or edits a child category. It reads ids from the launching intent, loads the category
 * and its parent, then lets the user type a name and pick an icon: a font glyph, a remote catalog
 * icon, a cropped and uploaded image, or another screen's result. The icon state lives in iconUrl,
 * iconUrlNight and fontText, which the pick handlers, the name watcher and save() all read and
 * write. save() validates, persists through ChildCategoryHelper and returns ids plus an action
 * code as the activity result. delete() removes the category, first letting BillMoveCheckListener
 * and the pick listeners move or delete its bills through moveBillsInBackground or
 * deleteBillsInBackground.
 */
package com.welrovel.bill.activity.category;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.category.CategoryIconAdapter;
import com.welrovel.bill.adapter.category.CategoryMenuAdapter;
import com.welrovel.bill.adapter.category.ParentCategoryAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.CategoryIconData;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.dialog.CommonCheckboxDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.dialog.bottomDialog.CategoryIconDialog;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.CategoryInfo;
import com.welrovel.bill.http.entity.IconInfo;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.GlideUtils;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.AppExecutors;
import com.yalantis.ucrop.UCrop;

import app.config.AppPaths;
import com.welrovel.bill.event.AssetChangeEvent;
import com.welrovel.bill.event.BillChangedEvent3;
import com.welrovel.bill.event.CategorySyncEvent;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

import skin.support.utils.SkinPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class AddChildCategoryActivity extends BaseNotFullActivity {

    /**
     * Values of the result's "action" extra; save() writes the literals 1 and 2, which equal
     * ACTION_UPDATE and ACTION_ADD.
     */
    public static final int ACTION_UPDATE = 1;
    public static final int ACTION_ADD = 2;
    public static final int ACTION_DELETE = 3;

    private LoadingDialog loadingDialog;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.icon)
    ImageView icon;

    @BindView(R.id.icon_night)
    ImageView iconNight;

    @BindView(R.id.color_icon)
    ImageView colorIcon;
    @BindView(R.id.line_text)
    TextView lineText;
    @BindView(R.id.line_icon)
    ImageView lineIcon;
    @BindView(R.id.color_text)
    TextView colorText;
    @BindView(R.id.menu_list)
    RecyclerView menuList;
    @BindView(R.id.icon_list)
    RecyclerView iconList;

    @BindView(R.id.hide_layout)
    RelativeLayout hideLayout;
    @BindView(R.id.switch_hide_account_book)
    SwitchButton switchHideAccountBook;
    @BindView(R.id.hide_tip)
    TextView hideTip;
    @BindView(R.id.parent_layout)
    LinearLayout parentLayout;
    @BindView(R.id.delete_btn)
    ImageView deleteBtn;

    /**
     * Glyph last drawn as a font icon. showFontIcon compares against it to skip redundant redraws,
     * and save() stores "font:" plus this text when no image icon is chosen.
     */
    private String fontText = "";
    /**
     * Null means the category uses a font glyph; once set, typing in the name field no longer
     * redraws the icon preview.
     */
    private String iconUrl;
    /**
     * Separate night-mode icon; null or empty means the night preview mirrors the day icon.
     */
    private String iconUrlNight;
    /**
     * Selected catalog group: "所有" shows every group, and any other value is a key into
     * lineIconMap or colorIconMap.
     */
    private String selectedMenu = "所有";
    /**
     * Either "line" or "color"; it chooses which catalog refreshIconList shows and is restored
     * from SPUtils at startup.
     */
    private String iconType = "line";

    private ParentCategoryAdapter parentAdapter;
    private CategoryIconAdapter iconAdapter;
    private CategoryMenuAdapter menuAdapter;

    /**
     * Icon lists keyed by catalog group name, cleared and refilled by each successful
     * loadCategoryIcons response.
     */
    private HashMap<String, List<CategoryInfo>> lineIconMap = new HashMap<>();
    private HashMap<String, List<CategoryInfo>> colorIconMap = new HashMap<>();
    List<com.welrovel.bill.http.entity.ParentCategory> lineParents = new ArrayList<>();
    List<com.welrovel.bill.http.entity.ParentCategory> colorParents = new ArrayList<>();

    /**
     * True while the name field holds a user-entered name; while false, picking a catalog icon
     * also fills in that icon's name.
     */
    private boolean nameEdited = false;
    /**
     * Category being edited; null while adding, until save() creates it. Package-private because
     * the pick listeners read its id.
     */
    ChildCategory editingCategory;
    ParentCategory parentCategory;
    /**
     * Set when the new category nests under another child category; onCreate then forces the
     * parent to the income parent.
     */
    private ChildCategory parentChildCategory;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_child_category;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read and categories looked up before super.onCreate, so parentCategory is
        // known before the layout is built.
        int categoryId = getIntent().getIntExtra("categoryId", -1);
        int parentCategoryId = getIntent().getIntExtra("parentCategoryId", -1);
        int parentChildCategoryId = getIntent().getIntExtra("parentChildCategoryId", 0);
        if (categoryId != -1) {
            editingCategory = ChildCategoryHelper.findByCategoryId(categoryId);
        }
        if (parentChildCategoryId != 0) {
            parentChildCategory = ChildCategoryHelper.findByCategoryId(parentChildCategoryId);
            // A nested category always belongs under the income parent, whatever parentCategoryId
            // the intent carried.
            parentCategoryId = CategoryDefaults.INCOME_CATEGORY_ID;
        }
        parentCategory = ParentCategoryActions.findCategoryById(parentCategoryId);
        if (parentCategory == null) {
            finish();
        }

        super.onCreate(savedInstanceState);
        // The background move and delete paths show this dialog and dismiss it before returning
        // the result.
        loadingDialog = new LoadingDialog(this)
                .build()
                .setMessage("正在删除分类...");
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Runs on the main thread after moveBillsToCategory finishes, so the category itself is
     * deleted only after its bills have been moved.
     */
    private void hideLoadingAndFinish() {
        loadingDialog.dismissDelayed();
        returnResultAndFinish();
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.choice_icon)
    void choiceIcon() {
        KeyboardUtils.hideSoftInput(this);
        // The dialog's callback resets the icon to a font glyph of the name and discards any
        // chosen day and night images.
        new CategoryIconDialog()
                .showCategoryIconDialog(this, this::resetIconFromName);
    }

    @OnClick(R.id.save)
    void save() {
        // Users with vipType 0 cannot save an uploaded image icon, which is recognised by the
        // "categoryImage/" prefix that onActivityResult gives upload keys.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0 && iconUrl != null && iconUrl.startsWith("categoryImage/")) {
            VipManager.showVipTip(this, "图标自定义", "为分类设置自定义图标，打造属于自己的图标库");
            return;
        }

        // Same gate for multi-colour catalog icons, whose urls start with "colorIcon/".
        if (MyApplication.getInstance().getCurrentUser().vipType == 0 && iconUrl != null && iconUrl.startsWith("colorIcon/")) {
            VipManager.showVipTip(this, "多彩图标", "为分类设置多彩图标，让记录更赏心悦目");
            return;
        }

        if (TextUtils.isEmpty(name.getText().toString())) {
            ToastUtils.showShort("请输入分类名称");
            return;
        }

        // Names containing "-" are rejected before anything is stored.
        if (name.getText().toString().contains("-")) {
            ToastUtils.showShort("分类名称不能包含“-”");
            return;
        }

        // Duplicate names are checked only when adding. The check looks at siblings under the
        // nesting child category if there is one, otherwise under the parent, and a non-zero id
        // means the name is taken. Editing skips the check.
        if (parentChildCategory != null) {
            if (editingCategory == null) {
                int categoryId = ChildCategoryHelper.findCategoryIdByParentChildAndName(parentChildCategory.getCategoryId(), name.getText().toString());
                if (categoryId != 0) {
                    ToastUtils.showShort("该分类已存在");
                    return;
                }
            }
        } else {
            if (editingCategory == null) {
                int categoryId = ChildCategoryHelper.findCategoryIdByName(parentCategory.getCategoryId(), name.getText().toString());
                if (categoryId != 0) {
                    ToastUtils.showShort("该分类已存在");
                    return;
                }
            }
        }

        Intent intent = new Intent();
        if (editingCategory == null) {
            editingCategory = new ChildCategory();
            editingCategory.setParentCategoryId(parentCategory.getCategoryId());
            // Without an image, the icon is stored as a font reference; for example, name "Food"
            // with fontText "F" gives "font:F".
            editingCategory.setIconUrl(iconUrl == null ? "font:" + fontText : iconUrl);
            editingCategory.setCategoryName(name.getText().toString());
            editingCategory.setCategoryType(2);
            editingCategory.setCategoryId(ChildCategoryHelper.generateUniqueId());
            // A new category is placed after all its siblings, at one more than the highest
            // current position weight under this parent.
            editingCategory.setPositionWeight(ChildCategoryHelper.getMaxPositionWeight(parentCategory.getCategoryId()) + 1);
            if (parentChildCategory != null) {
                editingCategory.setParentChildCategoryId(parentChildCategory.getCategoryId());
            }
            // With the switch on, every account book except the current one goes into the hide
            // list, so the category shows only in the current book, as hideTip says.
            if (switchHideAccountBook.isChecked()) {
                List<AccountBook> accountBooks = AccountBookRepository.getAccountBookList(true);
                if (!accountBooks.isEmpty()) {
                    for (AccountBook accountBook : accountBooks) {
                        if (accountBook.getAccountBookId() != MyApplication.getInstance().getAccountBook().getAccountBookId()) {
                            editingCategory.getHideBook().add(accountBook.getAccountBookId());
                        }
                    }
                }
            }

            intent.putExtra("action", 2);
        } else {
            editingCategory.setIconUrl(iconUrl == null ? "font:" + fontText : iconUrl);
            editingCategory.setCategoryName(name.getText().toString());
            intent.putExtra("action", 1);
        }
        // The night icon is written on both paths, so a night icon emptied through the night
        // dialog also replaces a stored one.
        editingCategory.setIconUrlNight(iconUrlNight);

        // After the save, a CategorySyncEvent is posted, and the result intent carries the parent,
        // category and optional nesting ids so the caller can locate the category.
        ChildCategoryHelper.saveCategory(editingCategory);
        EventBus.getDefault().post(new CategorySyncEvent());
        KeyboardUtils.hideSoftInput(name);
        intent.putExtra("parentId", parentCategory.getCategoryId());
        intent.putExtra("categoryId", editingCategory.getCategoryId());
        if (parentChildCategory != null) {
            intent.putExtra("parentChildId", parentChildCategory.getCategoryId());
        }
        setResult(RESULT_OK, intent);
        finish();

    }

    @OnClick(R.id.delete)
    void delete() {
        // Gathers bills under this category and its children. If there are none, the category is
        // deleted at once; otherwise the user first decides what happens to the bills.
        List<Bill> list = BillDao.getBillsByCategoryWithChildren(parentCategory.getCategoryId(), editingCategory.getCategoryId());
        if (list == null || list.isEmpty()) {
            returnResultAndFinish();
            return;
        }
        confirmDeleteCategory(list);
    }

    private void confirmDeleteCategory(final List<Bill> billList) {
        KeyboardUtils.hideSoftInput(this);
        CommonCheckboxDialog dialog = CommonCheckboxDialog.newInstance(
                getString(R.string.delete_category_dialog_title),
                getString(R.string.delete_category_dialog_messge),
                getString(R.string.delete_category_dialog_checkbox),
                getString(R.string.delete_category_dialog_delete),
                getString(R.string.cancel)
        );
        // The listener keeps the bill list and later calls back into moveBillsInBackground or
        // deleteBillsInBackground.
        dialog.setListener(new BillMoveCheckListener(this, billList));
        dialog.show(getSupportFragmentManager(), "tip");
    }

    /**
     * Package-private so the pick listeners can call it; the work runs on a cached executor thread
     * while the loading dialog shows.
     */
    final void moveBillsInBackground(final List<Bill> billList, final ParentCategory parentCategory, final ChildCategory childCategory) {
        loadingDialog.show();
        AppExecutors.executeCached(() -> moveBillsToCategory(billList, parentCategory, childCategory));
    }

    final void deleteBillsInBackground(final List<Bill> billList) {
        loadingDialog.show();
        AppExecutors.executeCached(() -> deleteBillsAndNotify(billList));
    }

    /**
     * Runs off the main thread. A null newChild files bills directly under the new parent with
     * child id -1.
     */
    private void moveBillsToCategory(List<Bill> billList, ParentCategory newParent, ChildCategory newChild) {
        for (Bill bill : billList) {
            bill.setParentCategoryId(newParent.getCategoryId());
            bill.setChildCategoryId(newChild == null ? -1 : newChild.getCategoryId());
            BillDao.updateBill(bill);
        }

        EventBus.getDefault().post(new BillChangedEvent3());
        // Finishing touches views and the keyboard, so it is posted back to the main thread.
        AppExecutors.postToMain(this::hideLoadingAndFinish);
    }

    private void hideLoadingAndFinishAfterDelete() {
        loadingDialog.dismissDelayed();
        returnResultAndFinish();
    }

    /**
     * Deletes the category's bills, posts bill and asset change events, and then finishes on the
     * main thread like the move path.
     */
    private void deleteBillsAndNotify(List<Bill> billList) {
        BillDao.deleteBills(billList);
        EventBus.getDefault().post(new BillChangedEvent3());
        EventBus.getDefault().post(new AssetChangeEvent());
        AppExecutors.postToMain(this::hideLoadingAndFinishAfterDelete);
    }

    /**
     * Shared end of every delete path: it removes the category with deleteCascade, schedules a
     * cache rebuild and returns ACTION_DELETE with the same ids that save() returns.
     */
    private void returnResultAndFinish() {
        ChildCategoryHelper.deleteCascade(editingCategory);
        ChildCategoryHelper.scheduleCacheRebuild();
        KeyboardUtils.hideSoftInput(name);
        Intent intent = new Intent();
        intent.putExtra("parentId", parentCategory.getCategoryId());
        intent.putExtra("categoryId", editingCategory.getCategoryId());
        if (parentChildCategory != null) {
            intent.putExtra("parentChildId", parentChildCategory.getCategoryId());
        }
        intent.putExtra("action", ACTION_DELETE);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.night_icon_layout)
    void nightIconLayout() {
        KeyboardUtils.hideSoftInput(this);
        // The callback makes the night icon follow the day icon again.
        new CategoryIconDialog()
                .showCategoryIconDialogNight(this, this::applyNightIconFromName);
    }

    @OnClick(R.id.type_line_layout)
    void typeLineLayout() {
        iconType = "line";
        // The choice is stored under "last_icon_type" so initViews restores it next time.
        SPUtils.getInstance().put("last_icon_type", "line");
        updateIconTypeTabs();
        refreshIconList();
    }

    @OnClick(R.id.type_color_layout)
    void typeColorLayout() {
        iconType = "color";
        SPUtils.getInstance().put("last_icon_type", "color");
        updateIconTypeTabs();
        refreshIconList();
    }

    /**
     * Fetches the icon catalog and rebuilds both maps, both group lists and the menu. A failure or
     * non-zero code only shows a toast and leaves the lists unchanged.
     */
    private void loadCategoryIcons() {
        HttpManager.getInstance().getCategoryInfo(new MyCallback<CommonBaseJson<IconInfo>>() {
            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showShort("获取图标失败，请检查网络后重试");
            }

            @Override
            public void onResponse(Response<CommonBaseJson<IconInfo>> response) {
                if (response.body().getCode() == 0) {
                    lineIconMap.clear();
                    colorIconMap.clear();
                    List<String> menus = new ArrayList<>();
                    // The menu always starts with "所有" and "收入", followed by each other line-icon
                    // group name. Colour groups add no entries, so menu names come from the line
                    // catalog.
                    menus.add("所有");
                    menus.add("收入");

                    for (com.welrovel.bill.http.entity.ParentCategory parentCategory : response.body().getResult().getLineIcon()) {
                        if (!parentCategory.getName().equals("收入")) {
                            menus.add(parentCategory.getName());
                            // Non-income groups go to the front and the income group is appended,
                            // then both lists are reversed below. For example, server order A, 收入,
                            // B builds B, A, 收入, which reverses to 收入, A, B: income first, the
                            // rest in server order.
                            lineParents.add(0, parentCategory);
                        } else {
                            lineParents.add(parentCategory);
                        }
                        lineIconMap.put(parentCategory.getName(), parentCategory.getCategoryInfoList());
                    }

                    for (com.welrovel.bill.http.entity.ParentCategory parentCategory : response.body().getResult().getColorIcon()) {
                        if (!parentCategory.getName().equals("收入")) {
                            colorParents.add(0, parentCategory);
                        } else {
                            colorParents.add(parentCategory);
                        }
                        colorIconMap.put(parentCategory.getName(), parentCategory.getCategoryInfoList());
                    }

                    Collections.reverse(lineParents);
                    Collections.reverse(colorParents);
                    menuAdapter.setSelectedName(selectedMenu);
                    menuAdapter.setList(menus);
                    refreshIconList();
                } else {
                    ToastUtils.showShort("获取图标失败，请检查网络后重试");
                }
            }
        });
    }

    /**
     * "所有" shows the grouped lists, one group per row, through parentAdapter. Any other entry
     * shows that group's icons in a six-column grid, taken from the map that matches iconType.
     */
    private void refreshIconList() {
        if (selectedMenu.equals("所有")) {
            iconList.setLayoutManager(new LinearLayoutManager(this));
            iconList.setAdapter(parentAdapter);
            if (iconType.equals("line")) {
                parentAdapter.setList(lineParents);
            } else {
                parentAdapter.setList(colorParents);
            }
        } else {
            iconList.setLayoutManager(new GridLayoutManager(this, 6));
            iconList.setAdapter(iconAdapter);
            if (iconType.equals("line")) {
                iconAdapter.setList(lineIconMap.get(selectedMenu));
            } else {
                iconAdapter.setList(colorIconMap.get(selectedMenu));
            }
        }
    }

    /**
     * fontText is cleared first so that showFontIcon's equality check cannot skip the redraw; an
     * empty name shows the "空" placeholder glyph.
     */
    private void resetIconFromName() {
        fontText = "";
        iconUrl = null;
        iconUrlNight = null;
        if (TextUtils.isEmpty(name.getText())) {
            showFontIcon("空");
        } else {
            showFontIcon(name.getText().toString().charAt(0) + "");
        }
    }

    private void applyNightIconFromName() {
        // An empty string, like null, counts as no night icon in the TextUtils.isEmpty checks
        // elsewhere. The preview then shows the day image or the name's first-character glyph.
        iconUrlNight = "";
        if (TextUtils.isEmpty(iconUrl)) {
            String text = TextUtils.isEmpty(name.getText()) ? "空" : name.getText().toString().charAt(0) + "";
            iconNight.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.textColorLight_night)));
            GlideUtils.getRequestManager(this)
                    .load(ImageUtils.createFontBitmap(text))
                    .fitCenter()
                    .into(iconNight);
        } else {
            ImageUtils.setSimpleIconImageForVip(this, iconNight, iconUrl);
        }
    }

    private void updateIconTypeTabs() {
        // The active tab gets the primary colour and the other grey, except that the colour tab's
        // icon is dimmed to half alpha rather than tinted.
        if (iconType.equals("line")) {
            lineText.setTextColor(SkinCompatResources.getColor(this, R.color.textColorPrimary));
            lineIcon.setImageTintList(SkinCompatResources.getColorStateList(this, R.color.textColorPrimary));
            colorText.setTextColor(SkinCompatResources.getColor(this, R.color.grey));
            colorIcon.setAlpha(0.5f);
        } else {
            lineText.setTextColor(SkinCompatResources.getColor(this, R.color.grey));
            lineIcon.setImageTintList(SkinCompatResources.getColorStateList(this, R.color.grey));
            colorText.setTextColor(SkinCompatResources.getColor(this, R.color.textColorPrimary));
            colorIcon.setAlpha(1f);
        }
    }

    private void showFontIcon(String text) {
        // Also redraws the night preview, but only while no separate night icon is set.
        if (!fontText.equals(text)) {
            GlideUtils.getRequestManager(this)
                    .load(ImageUtils.createFontBitmap(text))
                    .fitCenter()
                    .into(icon);
            if (TextUtils.isEmpty(iconUrlNight)) {
                iconNight.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.textColorLight_night)));
                GlideUtils.getRequestManager(this)
                        .load(ImageUtils.createFontBitmap(text))
                        .fitCenter()
                        .into(iconNight);
            }
            fontText = text;
        }
    }

    private void initViews() {
        // Day icon tint: the light night colour in night mode, black under a non-default skin, and
        // none under the default skin.
        if (MyApplication.getInstance().isNightMode()) {
            icon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.textColorLight_night)));
        } else {
            if (!"default".equals(SkinPreference.getInstance().getSkinName())) {
                icon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));
            } else {
                icon.setImageTintList(null);
            }
        }

        // Only on VANILLA_ICE_CREAM and above does the parent layout get bottom padding from the
        // insets listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(parentLayout,
                    (v, windowInsets) -> applyParentPadding(v, windowInsets));
        }

        parentAdapter = new ParentCategoryAdapter(new ArrayList<>());
        iconAdapter = new CategoryIconAdapter(new ArrayList<>());
        menuAdapter = new CategoryMenuAdapter(new ArrayList<>());
        menuAdapter.setOnItemClickListener((adapter, view, position) -> onMenuItemClick(adapter, view, position));

        // One listener serves both the grouped list and the grid, so a pick behaves the same in
        // either view.
        CategoryIconAdapter.OnIconClickListener iconClickListener = this::applyPickedIcon;
        parentAdapter.setItemClickListener(iconClickListener);
        iconAdapter.setItemClickListener(iconClickListener);
        menuList.setLayoutManager(new LinearLayoutManager(this));
        menuList.setAdapter(menuAdapter);

        if (editingCategory != null) {
            // An existing name counts as edited, so catalog picks do not overwrite it.
            nameEdited = true;
            // The built-in other-income category keeps its name: the field is locked and greyed,
            // and delete is hidden.
            if (editingCategory.getCategoryId() == CategoryIconData.OTHER_INCOME_ID && "其他".equals(editingCategory.getCategoryName())) {
                name.setEnabled(false);
                name.setTextColor(ContextCompat.getColor(this, R.color.grey));
                deleteBtn.setVisibility(View.GONE);
            } else {
                name.setEnabled(true);
            }
            // The option to hide the category in other books applies only when adding.
            hideLayout.setVisibility(View.GONE);
            name.setText(editingCategory.getCategoryName());
            name.setSelection(name.getText().length());
            iconUrl = editingCategory.getIconUrl();
            iconUrlNight = editingCategory.getIconUrlNight();
            ImageUtils.setIconImageForVip(this, icon, editingCategory.getIconUrl());
            // The night preview falls back to the day icon when no night icon is stored.
            if (TextUtils.isEmpty(iconUrlNight)) {
                ImageUtils.setSimpleIconImageForVip(this, iconNight, iconUrl);
            } else {
                ImageUtils.setSimpleIconImageForVip(this, iconNight, iconUrlNight);
            }
        } else {
            showFontIcon("空");
            hideLayout.setVisibility(View.VISIBLE);
            applyThumbColor(switchHideAccountBook);
            switchHideAccountBook.setChecked(false);
            hideTip.setText("在其他账本隐藏此分类，仅显示在：" + MyApplication.getInstance().getAccountBook().getBookName());
        }

        if (editingCategory == null) {
            title.setText("新增分类");
            deleteBtn.setVisibility(View.GONE);
        } else {
            title.setText("编辑分类");
            if (editingCategory.getCategoryId() == CategoryIconData.OTHER_INCOME_ID) {
                deleteBtn.setVisibility(View.GONE);
            } else {
                deleteBtn.setVisibility(View.VISIBLE);
            }
        }
        loadCategoryIcons();
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field sets nameEdited back to false, so the next catalog pick
                // refills the name.
                nameEdited = !TextUtils.isEmpty(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // While a font glyph is in use, the preview follows the first character; for
                // example, typing "Gym" draws "G". With an image icon, typing changes nothing.
                if (iconUrl == null) {
                    if (TextUtils.isEmpty(s)) {
                        showFontIcon("空");
                    } else {
                        showFontIcon(s.toString().charAt(0) + "");
                    }
                }
            }
        });

        KeyboardUtils.showSoftInput(name);
        iconType = SPUtils.getInstance().getString("last_icon_type", "line");
        updateIconTypeTabs();
    }

    private WindowInsetsCompat applyParentPadding(View v, WindowInsetsCompat windowInsets) {
        // Pads by BarUtils' navigation bar height rather than the inset values, and consumes the
        // insets so that children do not receive them.
        parentLayout.setPadding(0, 0, 0, BarUtils.getNavBarHeight());
        return WindowInsetsCompat.CONSUMED;
    }

    private void onMenuItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The menu data are the group-name strings built in loadCategoryIcons.
        selectedMenu = (String) adapter.getData().get(position);
        menuAdapter.setSelectedName(selectedMenu);
        refreshIconList();
    }

    private void applyPickedIcon(CategoryInfo data) {
        // Only the day icon is replaced. A stored night icon is kept; without one, the night
        // preview mirrors the new pick.
        iconUrl = data.getUrl();
        ImageUtils.setIconImage(this, icon, iconUrl);
        if (TextUtils.isEmpty(iconUrlNight)) {
            ImageUtils.setSimpleIconImage(this, iconNight, iconUrl);
        }
        // Take the icon's name only while the user has not typed one
        if (!nameEdited) {
            name.setText(data.getName());
            name.setSelection(name.getText().length());
            // setText fires the TextWatcher, which sets nameEdited to true for any non-empty name.
            // Resetting it keeps the name auto-filled, so a later pick can replace it.
            nameEdited = false;
        }
    }

    /**
     * 上传图标和文件监听
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 11 and 13 carry a cropped image from UCrop. Once the upload finishes, 11 sets the
        // day icon and 13 the night icon.
        if ((requestCode == 11 || requestCode == 13) && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = UCrop.getOutput(data);
                File file = UriUtils.uri2File(uri);
                // The image is scaled to 100 by 100 pixels before saving.
                Bitmap bitmap = ImageUtils.stretchBitmap(com.blankj.utilcode.util.ImageUtils.getBitmap(file),
                        100, 100);
                // 是否是png文件
                boolean isPng = file.getPath().toLowerCase().endsWith(".png");
                String fileName;
                if (!isPng) {
                    // The key uses the "categoryImage/" prefix that save() checks for the VIP
                    // gate, then part of the user token, then the current time in milliseconds.
                    fileName = "categoryImage/" + MyApplication.getInstance().getCurrentUser().getToken().substring(5) + System.currentTimeMillis() + ".jpg";
                } else {
                    fileName = "categoryImage/" + MyApplication.getInstance().getCurrentUser().getToken().substring(5) + System.currentTimeMillis() + ".png";
                }
                // The bitmap is written under the app files directory at the same relative path as
                // the key, then uploaded from there.
                String path = AppPaths.filesDir + "/" + fileName;
                if (!isPng) {
                    com.blankj.utilcode.util.ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG);
                } else {
                    com.blankj.utilcode.util.ImageUtils.save(bitmap, path, Bitmap.CompressFormat.PNG);
                }
                OssStorageManager.getInstance().uploadToSecondaryBucket(fileName, path, new OssStorageManager.TransferCallback() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onDownloaded(String url) {
                        // The upload can outlive the screen, so a destroyed or finishing activity
                        // ignores the result.
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        if (requestCode == 11) {
                            iconUrl = url;
                            ImageUtils.setIconImageForVip(AddChildCategoryActivity.this, icon, url);
                        } else {
                            iconUrlNight = url;
                            ImageUtils.setSimpleIconImageForVip(AddChildCategoryActivity.this, iconNight, url);
                        }
                    }

                    @Override
                    public void onFailed() {
                        // On failure, the previous icon stays in place.
                        ToastUtils.showShort("上传分类图标失败");
                    }
                });
            }
        } else if (requestCode == 22 && resultCode == RESULT_OK) {
            if (data != null) {
                com.welrovel.bill.entity.CategoryInfo categoryInfo = data.getParcelableExtra(com.welrovel.bill.entity.CategoryInfo.class.getSimpleName());
                if (categoryInfo != null) {
                    iconUrl = categoryInfo.getIcon();
                    ImageUtils.setIconImageForVip(this, icon, iconUrl);
                    iconUrlNight = categoryInfo.getIconNight();
                    if (TextUtils.isEmpty(iconUrlNight)) {
                        ImageUtils.setSimpleIconImageForVip(this, iconNight, iconUrl);
                    } else {
                        ImageUtils.setSimpleIconImageForVip(this, iconNight, iconUrlNight);
                    }
                }
            }
        }
    }

}
