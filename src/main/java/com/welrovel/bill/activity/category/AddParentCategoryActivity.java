/*
 * Lets the user create a new top-level bill category or edit or delete an existing one, with a
 * name, a day icon and an optional night icon. A category id in the launching intent picks edit
 * mode; without a match the screen adds a new category. Icons come from a server catalog grouped
 * into menus, from a cropped image uploaded to storage, or from a font glyph drawn from the name's
 * first character. Saving or deleting writes through ParentCategoryActions and returns an intent
 * holding an action code and the parent id. Deleting a category that has bills first deletes or
 * reassigns those bills on a background thread, then deletes the category back on the main thread.
 */
package com.welrovel.bill.activity.category;

import android.app.Activity;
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
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.dialog.CategoryChoiceDialog;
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
import skin.support.utils.SkinPreference;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class AddParentCategoryActivity extends BaseNotFullActivity {

    /**
     * Action codes placed under the "action" extra of the result intent, so the caller can tell an
     * edit, an add and a delete apart.
     */
    public static final int ACTION_EDIT = 1;

    public static final int ACTION_ADD = 2;

    public static final int ACTION_DELETE = 3;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.delete_btn)
    ImageView deleteBtn;

    @BindView(R.id.icon)
    ImageView icon;

    @BindView(R.id.icon_night)
    ImageView iconNight;

    @BindView(R.id.name)
    EditText name;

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

    @BindView(R.id.line_icon)
    ImageView lineIcon;

    @BindView(R.id.line_text)
    TextView lineText;

    @BindView(R.id.color_icon)
    ImageView colorIcon;

    @BindView(R.id.color_text)
    TextView colorText;

    @BindView(R.id.parent_layout)
    LinearLayout parentLayout;

    /**
     * Lists whole parent categories in one column when the "所有" menu is selected; colorIconAdapter
     * shows a single menu's icons in a six-column grid otherwise.
     */
    private ParentCategoryAdapter lineIconAdapter;

    private CategoryIconAdapter colorIconAdapter;

    private CategoryMenuAdapter menuAdapter;

    /**
     * Day icon reference; null means no image was chosen, and save then stores "font:" plus
     * iconText so the glyph preview is kept.
     */
    private String iconUrl;

    /**
     * Night icon reference; when empty, the night preview falls back to the day icon or to the
     * glyph.
     */
    private String iconUrlNight;

    /**
     * Glyph most recently drawn by loadIconPreview, used both to skip repeated redraws and to
     * build the "font:" value in save.
     */
    private String iconText = "";

    /**
     * Menu name currently shown; "所有" lists all parent categories, and any other name is a key
     * into the two icon maps.
     */
    private String selectedMenu = "所有";

    /**
     * Either "line" or "color"; chooses which catalog the icon list reads, and is kept in
     * preferences under "last_icon_type".
     */
    private String iconType = "line";

    /**
     * Icon lists keyed by catalog parent name, rebuilt on each successful catalog response.
     */
    private HashMap<String, List<CategoryInfo>> lineIconMap = new HashMap<>();

    private HashMap<String, List<CategoryInfo>> colorIconMap = new HashMap<>();

    /**
     * Catalog parents arranged so that the "收入" entry comes first, used for the all-categories
     * view.
     */
    List<com.welrovel.bill.http.entity.ParentCategory> lineParentCategories = new ArrayList<>();

    List<com.welrovel.bill.http.entity.ParentCategory> colorParentCategories = new ArrayList<>();

    private LoadingDialog loadingDialog;

    /**
     * Category being edited, or null while adding; save assigns a newly built category here before
     * writing it.
     */
    ParentCategory parentCategory;

    /**
     * True once the name holds text the user should keep; while false, picking an icon fills the
     * name with that icon's name.
     */
    private boolean nameEdited = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_category;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Without the extra the id defaults to -1, and a null lookup result leaves the screen in
        // add mode.
        int parentCategoryId = getIntent().getIntExtra("parentCategoryId", -1);
        // The category is looked up before super.onCreate, so the field is already set while the
        // base class creates the activity.
        parentCategory = ParentCategoryActions.findCategoryById(parentCategoryId);
        super.onCreate(savedInstanceState);
        // Built once here, the loading dialog is reused by both the move-bills path and the
        // delete-bills path.
        loadingDialog = new LoadingDialog(this).build().setMessage("正在删除分类...");
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // Tints the day preview: the night-mode light color in night mode, black for any skin
        // other than "default", and no tint for the default skin.
        if (MyApplication.getInstance().isNightMode()) {
            icon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.textColorLight_night)));
        } else {
            if (!"default".equals(SkinPreference.getInstance().getSkinName())) {
                icon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));
            } else {
                icon.setImageTintList(null);
            }
        }

        // 底部导航的边缘绘制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // The inset listener is attached only on API 35 and above, where the bottom navigation
            // area needs explicit padding.
            ViewCompat.setOnApplyWindowInsetsListener(parentLayout, this::onApplyWindowInsets);
        }

        lineIconAdapter = new ParentCategoryAdapter(new ArrayList<>());
        colorIconAdapter = new CategoryIconAdapter(new ArrayList<>());
        menuAdapter = new CategoryMenuAdapter(new ArrayList<>());
        menuAdapter.setOnItemClickListener(this::onMenuItemClick);
        // One listener serves both icon adapters, so choosing an icon works the same way from the
        // list view and from the grid view.
        CategoryIconAdapter.OnIconClickListener iconAdapterClickListener = this::onIconInfoSelected;
        lineIconAdapter.setItemClickListener(iconAdapterClickListener);
        colorIconAdapter.setItemClickListener(iconAdapterClickListener);

        menuList.setLayoutManager(new LinearLayoutManager(this));
        menuList.setAdapter(menuAdapter);

        if (parentCategory == null) {
            title.setText("新增分类");
            deleteBtn.setVisibility(View.GONE);
        } else {
            title.setText("编辑分类");
            deleteBtn.setVisibility(View.VISIBLE);
        }
        if (parentCategory != null) {
            // An existing name counts as edited, so choosing an icon does not overwrite it.
            nameEdited = true;
            // Hiding in other account books is offered only while creating; save reads the switch
            // in its add branch and nowhere else.
            hideLayout.setVisibility(View.GONE);
            // 特定分类不能修改和删除
            if (parentCategory.getCategoryId() == CategoryDefaults.OTHER_CATEGORY_ID || parentCategory.getCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                // The "other" and income categories keep their names and cannot be deleted, so the
                // field is locked and the delete button hidden.
                name.setEnabled(false);
                name.setTextColor(ContextCompat.getColor(this, R.color.grey));
                deleteBtn.setVisibility(View.GONE);
            } else {
                name.setEnabled(true);
            }
            // 有父分类 修改
            name.setText(parentCategory.getCategoryName());
            name.setSelection(name.getText().length());
            // Both icon fields are loaded so that a save without changes writes the same icon
            // references back.
            iconUrl = parentCategory.getIconUrl();
            iconUrlNight = parentCategory.getIconUrlNight();
            ImageUtils.setIconImageForVip(this, icon, parentCategory.getIconUrl());
            // With no night icon stored, the night preview reuses the day icon.
            if (TextUtils.isEmpty(iconUrlNight)) {
                ImageUtils.setSimpleIconImageForVip(this, iconNight, iconUrl);
            } else {
                ImageUtils.setSimpleIconImageForVip(this, iconNight, iconUrlNight);
            }
        } else {
            // A new category begins with the "空" glyph until the user types a name.
            loadIconPreview("空");
            hideLayout.setVisibility(View.VISIBLE);
            applyThumbColor(switchHideAccountBook);
            switchHideAccountBook.setChecked(false);
            // The tip names the current account book, the only book that will show the category if
            // the switch is on.
            hideTip.setText("在其他账本隐藏此分类，仅显示在：" + MyApplication.getInstance().getAccountBook().getBookName());
        }
        // The icon catalog loads asynchronously and fills the menus when it arrives; the rest of
        // the screen is usable before that.
        loadIcons();
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the name resets the flag, so the next icon choice may fill the name
                // again.
                nameEdited = !TextUtils.isEmpty(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The glyph preview follows the name only while no image icon is chosen; typing
                // "Food" draws "F", and an empty name draws "空".
                if (iconUrl == null) {
                    if (TextUtils.isEmpty(s)) {
                        loadIconPreview("空");
                    } else {
                        loadIconPreview(s.toString().charAt(0) + "");
                    }
                }
            }
        });

        // 弹出键盘
        KeyboardUtils.showSoftInput(name);

        // Restores the last icon type before the tabs are styled; the default is "line".
        iconType = SPUtils.getInstance().getString("last_icon_type", "line");
        updateIconTypeTabs();
    }

    private void loadIcons() {
        // Each success rebuilds the menus and both icon maps; a non-zero code or a network failure
        // only shows a toast and keeps whatever was loaded before.
        HttpManager.getInstance().getCategoryInfo(new MyCallback<CommonBaseJson<IconInfo>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<IconInfo>> response) {
                if (response.body().getCode() == 0) {
                    lineIconMap.clear();
                    colorIconMap.clear();
                    // Menu order is "所有", then "收入", then each non-income line catalog name in
                    // response order.
                    List<String> menuList = new ArrayList<>();
                    menuList.add("所有");
                    menuList.add("收入");
                    // 收入分类排在最前，其余分类反转后保持原顺序
                    for (com.welrovel.bill.http.entity.ParentCategory parentCategory : response.body().getResult().getLineIcon()) {
                        if (!parentCategory.getName().equals("收入")) {
                            menuList.add(parentCategory.getName());
                            lineParentCategories.add(0, parentCategory);
                        } else {
                            lineParentCategories.add(parentCategory);
                        }
                        lineIconMap.put(parentCategory.getName(), parentCategory.getCategoryInfoList());
                    }
                    for (com.welrovel.bill.http.entity.ParentCategory parentCategory : response.body().getResult().getColorIcon()) {
                        if (!parentCategory.getName().equals("收入")) {
                            colorParentCategories.add(0, parentCategory);
                        } else {
                            colorParentCategories.add(parentCategory);
                        }
                        colorIconMap.put(parentCategory.getName(), parentCategory.getCategoryInfoList());
                    }
                    // Non-income entries were inserted at the front and "收入" appended, so
                    // reversing yields income first and the rest in response order; for the
                    // response A, 收入, B the loop builds B, A, 收入 and the reverse gives 收入, A, B.
                    Collections.reverse(lineParentCategories);
                    Collections.reverse(colorParentCategories);

                    // The selection is set before the list, so the highlighted menu survives a
                    // reload.
                    menuAdapter.setSelectedName(selectedMenu);
                    menuAdapter.setList(menuList);
                    refreshIconList();
                } else {
                    ToastUtils.showShort("获取图标失败，请检查网络后重试");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showShort("获取图标失败，请检查网络后重试");
            }
        });
    }


    private void refreshIconList() {
        // The all view stacks whole parent categories vertically; any other menu shows that menu's
        // icons in a six-column grid, and each branch reads the catalog chosen by iconType.
        if (selectedMenu.equals("所有")) {
            iconList.setLayoutManager(new LinearLayoutManager(this));
            iconList.setAdapter(lineIconAdapter);
            if (iconType.equals("line")) {
                lineIconAdapter.setList(lineParentCategories);
            } else {
                lineIconAdapter.setList(colorParentCategories);
            }
        } else {
            // The layout manager and adapter are swapped on every refresh because the two views
            // use different adapters.
            iconList.setLayoutManager(new GridLayoutManager(this, 6));
            iconList.setAdapter(colorIconAdapter);
            if (iconType.equals("line")) {
                colorIconAdapter.setList(lineIconMap.get(selectedMenu));
            } else {
                colorIconAdapter.setList(colorIconMap.get(selectedMenu));
            }
        }
    }

    private void loadIconPreview(String text) {
        // Returns early when the same glyph is already drawn, so the text watcher does not reload
        // the image on each keystroke that leaves the first character unchanged.
        if (iconText.equals(text)) {
            return;
        }
        GlideUtils.getRequestManager(this)
                .load(ImageUtils.createFontBitmap(text))
                .fitCenter()
                .into(icon);
        // The night preview is redrawn as a glyph only when no night icon is set, so a chosen
        // night icon is never replaced by the day glyph.
        if (TextUtils.isEmpty(iconUrlNight)) {
            iconNight.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.textColorLight_night)));
            GlideUtils.getRequestManager(this)
                    .load(ImageUtils.createFontBitmap(text))
            .fitCenter()
                    .into(iconNight);
        }
        iconText = text;
    }

    private void resetIcon() {
        // iconText is cleared first so the equality check in loadIconPreview does not skip the
        // redraw.
        iconText = "";
        iconUrl = null;
        iconUrlNight = null;
        if (TextUtils.isEmpty(name.getText())) {
            loadIconPreview("空");
        } else {
            loadIconPreview(name.getText().toString().charAt(0) + "");
        }
    }

    private void resetNightIcon() {
        // An empty night reference makes the night preview fall back to the day icon or glyph, and
        // save stores that empty value.
        iconUrlNight = "";
        // With no day image, the night preview draws the same glyph the day preview would, from
        // the name's first character or "空".
        if (TextUtils.isEmpty(iconUrl)) {
            String iconText;
            if (TextUtils.isEmpty(name.getText())) {
                iconText = "空";
            } else {
                iconText = name.getText().toString().charAt(0) + "";
            }
            iconNight.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.textColorLight_night)));
            GlideUtils.getRequestManager(this)
                    .load(ImageUtils.createFontBitmap(iconText))
            .fitCenter()
                    .into(iconNight);
        } else {
            ImageUtils.setSimpleIconImageForVip(this, iconNight, iconUrl);
        }
    }

    /**
     * 确认删除分类
     *
     * @param billList 该分类下所有账单
     */
    private void confirmDeleteCategory(List<Bill> billList) {
        // The keyboard is hidden before the dialog opens so it does not cover the dialog.
        KeyboardUtils.hideSoftInput(this);
        CommonCheckboxDialog
                .newInstance(getString(R.string.delete_category_dialog_title),
                        getString(R.string.delete_category_dialog_messge),
                        getString(R.string.delete_category_dialog_checkbox),
                        getString(R.string.delete_category_dialog_delete),
                        getString(R.string.cancel))
                .setListener(new CommonCheckboxDialog.CheckboxDialogListener() {
                    @Override
                    public void onConfirm(boolean checked) {
                        // A checked box deletes every bill of the category; otherwise the user
                        // picks a target category to move them to, and that choice is offered only
                        // when the category is not the income category.
                        if (checked) {
                            // 删除所有账单
                            deleteBillsAndDelete(billList);
                        } else {
                            if (parentCategory.getCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID) {
                                // 选择一个分类，并将该分类下账单改为 新分类
                                CategoryChoiceDialog
                                        .newInstance(false, true, false, MyApplication.getInstance().getAccountBook().getAccountBookId())
                                        .setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
                                            @Override
                                            public void onChildCategorySelected(int firstCategoryId, int secondCategoryId) {
                                                // Moving bills into the category being deleted is
                                                // rejected, since the bills would be deleted along
                                                // with it.
                                                if (firstCategoryId == parentCategory.getCategoryId()) {
                                                    ToastUtils.showShort("请选择一个不同的分类");
                                                    return;
                                                }
                                                ParentCategory newParent = ParentCategoryActions.findCategoryById(firstCategoryId);
                                                ChildCategory newChild = ChildCategoryHelper.findByCategoryId(secondCategoryId);
                                                moveBillsAndDelete(billList, newParent, newChild);
                                            }

                                            @Override
                                            public void onParentCategorySelected(int firstCategoryId) {
                                                if (firstCategoryId == parentCategory.getCategoryId()) {
                                                    ToastUtils.showShort("请选择一个不同的分类");
                                                    return;
                                                }
                                                ParentCategory newParent = ParentCategoryActions.findCategoryById(firstCategoryId);
                                                // Choosing only a parent leaves the bills without a
                                                // child category.
                                                moveBillsAndDelete(billList, newParent, null);
                                            }
                                        })
                                        .show(getSupportFragmentManager(), "category_choice");
                            }
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                })
                .show(getSupportFragmentManager(), "tip");
    }

    final void moveBillsAndDelete(List<Bill> billList, ParentCategory newParent, ChildCategory newChild) {
        // The dialog is shown on the main thread before the database work starts on the cached
        // executor.
        loadingDialog.show();
        AppExecutors.executeCached(() -> reassignBills(billList, newParent, newChild));
    }

    private void reassignBills(List<Bill> billList, ParentCategory newParent, ChildCategory newChild) {
        for (Bill bill : billList) {
            bill.setParentCategoryId(newParent.getCategoryId());
            // A missing child is stored as -1, meaning the bill has no child category.
            bill.setChildCategoryId(newChild == null ? -1 : newChild.getCategoryId());
            BillDao.updateBill(bill);
        }
        // Listeners learn of the changed bills once, after every bill has been updated.
        EventBus.getDefault().post(new BillChangedEvent3());
        // finishWithResult touches views and finishes the activity, so it is posted back to the
        // main thread.
        AppExecutors.postToMain(this::finishAfterMove);
    }

    private void finishAfterMove() {
        // The loading dialog is dismissed with a delay while the category delete and finish go
        // ahead.
        loadingDialog.dismissDelayed();
        finishWithResult();
    }

    final void deleteBillsAndDelete(List<Bill> billList) {
        loadingDialog.show();
        AppExecutors.executeCached(() -> deleteBills(billList));
    }

    private void deleteBills(List<Bill> billList) {
        // Deleted bills change balances as well as the bill lists, so an asset change event is
        // posted as well as the bill event.
        BillDao.deleteBills(billList);
        EventBus.getDefault().post(new BillChangedEvent3());
        EventBus.getDefault().post(new AssetChangeEvent());
        AppExecutors.postToMain(this::finishAfterDelete);
    }

    private void finishAfterDelete() {
        loadingDialog.dismissDelayed();
        finishWithResult();
    }

    private void finishWithResult() {
        // Deletes the category only after its bills are moved or removed, then returns
        // ACTION_DELETE with the deleted id.
        ParentCategoryActions.deleteCategory(parentCategory);
        KeyboardUtils.hideSoftInput(name);
        Intent intent = new Intent();
        intent.putExtra("action", ACTION_DELETE);
        intent.putExtra("parentId", parentCategory.getCategoryId());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Pads the bottom of the root layout by the navigation bar height so content stays above
        // it.
        parentLayout.setPadding(0, 0, 0, BarUtils.getNavBarHeight());
        // Returning CONSUMED stops the insets from reaching child views, so they are not padded a
        // second time.
        return WindowInsetsCompat.CONSUMED;
    }

    private void onMenuItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked menu name is read from the adapter's own data, which loadIcons filled with
        // strings.
        String menu = (String) adapter.getData().get(position);
        selectedMenu = menu;
        menuAdapter.setSelectedName(menu);
        refreshIconList();
    }

    private void onIconInfoSelected(CategoryInfo categoryInfo) {
        // A catalog pick replaces the day icon; the glyph preview then stays frozen because
        // iconUrl is no longer null.
        iconUrl = categoryInfo.getUrl();
        ImageUtils.setIconImage(this, icon, iconUrl);
        // An explicitly set night icon is kept; otherwise the night preview mirrors the new day
        // icon.
        if (TextUtils.isEmpty(iconUrlNight)) {
            ImageUtils.setSimpleIconImage(this, iconNight, iconUrl);
        }
        // An untouched name takes the icon's name, so picking a "Food" icon names a new category
        // "Food".
        if (!nameEdited) {
            name.setText(categoryInfo.getName());
            name.setSelection(name.getText().length());
            // setText fires the watcher, which sets nameEdited to true; resetting it lets a later
            // icon choice still rename, until the user types.
            nameEdited = false;
        }
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.icon_layout)
    void choiceIcon() {
        KeyboardUtils.hideSoftInput(this);
        // The dialog gets resetIcon as its callback, which returns the day icon to the name glyph.
        new CategoryIconDialog().showCategoryIconDialog(this, this::resetIcon);
    }

    @OnClick(R.id.night_icon_layout)
    void nightIconLayout() {
        KeyboardUtils.hideSoftInput(this);
        // The night dialog gets resetNightIcon as its callback, which clears only the night icon.
        new CategoryIconDialog().showCategoryIconDialogNight(this, this::resetNightIcon);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 11 and 13 carry a cropped image, for the day icon and the night icon
        // respectively.
        if (requestCode == 11 || requestCode == 13) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri uri = UCrop.getOutput(data);
                    File file = UriUtils.uri2File(uri);

                    // Each cropped image is scaled to 100 by 100 before saving, whatever its
                    // source size.
                    Bitmap bitmap = ImageUtils.stretchBitmap(com.blankj.utilcode.util.ImageUtils.getBitmap(file), 100, 100);

                    // The extension of the cropped file decides whether the copy is saved as PNG
                    // or JPEG.
                    boolean isPng = file.getPath().toLowerCase().endsWith(".png");
                    String targetDir = "categoryImage/";
                    String fileName;
                    if (!isPng) {
                        // The storage key is "categoryImage/" followed by the user token from its
                        // sixth character on, the current milliseconds and the extension; save
                        // later looks for that prefix to spot custom icons.
                        fileName = targetDir + (MyApplication.getInstance().getCurrentUser().getToken().substring(5) + System.currentTimeMillis() + ".jpg");
                    } else {
                        fileName = targetDir + (MyApplication.getInstance().getCurrentUser().getToken().substring(5) + System.currentTimeMillis() + ".png");
                    }
                    // A local copy is written under the app files directory at the same relative
                    // path as the storage key, then uploaded.
                    String imagePath = AppPaths.filesDir + "/" + fileName;
                    if (!isPng) {
                        com.blankj.utilcode.util.ImageUtils.save(bitmap, imagePath, Bitmap.CompressFormat.JPEG);
                    } else {
                        com.blankj.utilcode.util.ImageUtils.save(bitmap, imagePath, Bitmap.CompressFormat.PNG);
                    }
                    // The upload callback sets the icon fields only after the transfer ends; until
                    // then the previous icon stays in place.
                    OssStorageManager.getInstance().uploadToSecondaryBucket(fileName, imagePath, new OssStorageManager.TransferCallback() {
                        @Override
                        public void onDownloaded(String filePath) {
                            // The upload can outlast the screen, so a result that arrives after
                            // the activity is closing is dropped.
                            if (isDestroyed() || isFinishing()) {
                                return;
                            }
                            // The request code captured by this callback decides whether the
                            // uploaded path becomes the day icon or the night icon.
                            if (requestCode == 11) {
                                iconUrl = filePath;
                                ImageUtils.setIconImageForVip(AddParentCategoryActivity.this, icon, iconUrl);
                            } else {
                                iconUrlNight = filePath;
                                ImageUtils.setSimpleIconImageForVip(AddParentCategoryActivity.this, iconNight, iconUrlNight);
                            }

                        }

                        @Override
                        public void onFailed() {
                            ToastUtils.showShort("上传分类图标失败");
                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });
                }
            }
        } else if (requestCode == 22) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // Request code 22 returns a category whose day and night icons are copied
                    // here; the extra is keyed by the class's simple name.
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

    @OnClick(R.id.save)
    void save() {

        // Users with vipType 0 may not save an uploaded icon, recognized by the "categoryImage/"
        // prefix.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0 &&
                iconUrl != null && iconUrl.startsWith("categoryImage/")) {
            VipManager.showVipTip(this, "图标自定义", "为分类设置自定义图标，打造属于自己的图标库");
            return;
        }

        // Catalog icons from the color set, prefixed "colorIcon/", also need a VIP account.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0 &&
                iconUrl != null && iconUrl.startsWith("colorIcon/")) {
            VipManager.showVipTip(this, "多彩图标", "为分类设置多彩图标，让记录更赏心悦目");
            return;
        }

        if (TextUtils.isEmpty(name.getText().toString())) {
            ToastUtils.showShort("请输入分类名称");
            return;
        }
        // Names may not contain "-", which the code rejects before any write.
        if (name.getText().toString().contains("-")) {
            ToastUtils.showShort("分类名称不能包含“-”");
            return;
        }

        if (parentCategory == null) {
            // The duplicate check applies only when adding; a non-zero id from the name lookup
            // means a category with that name exists.
            if (ParentCategoryActions.getCategoryIdByName(name.getText().toString()) != 0) {
                ToastUtils.showShort("该分类已存在");
                return;
            }
        }

        Intent intent = new Intent();
        if (parentCategory == null) {
            parentCategory = new ParentCategory();
            parentCategory.setCategoryName(name.getText().toString());
            // New categories get type 2, a generated id and a position weight one above the
            // current maximum, which places them after all existing ones.
            parentCategory.setIconUrl(iconUrl == null ? "font:" + iconText : iconUrl);
            parentCategory.setCategoryType(2);
            parentCategory.setCategoryId(ParentCategoryActions.generateCategoryId());
            parentCategory.setPositionWeight(ParentCategoryActions.getMaxPositionWeight() + 1);
            // With the switch on, every account book except the current one is added to the hide
            // list, so the category shows only in the current book.
            if (switchHideAccountBook.isChecked()) {
                List<AccountBook> accountBookList = AccountBookRepository.getAccountBookList(true);
                if (accountBookList != null && accountBookList.size() > 0) {
                    for (AccountBook accountBook : accountBookList) {
                        if (accountBook.getAccountBookId() == MyApplication.getInstance().getAccountBook().getAccountBookId()) {
                            continue;
                        }
                        parentCategory.getHideBook().add(accountBook.getAccountBookId());
                    }
                }
            }
            intent.putExtra("action", ACTION_ADD);
        } else {
            // Editing keeps the id, type, position and hide list, and changes only the name and
            // the icons.
            parentCategory.setIconUrl(iconUrl == null ? "font:" + iconText : iconUrl);
            parentCategory.setCategoryName(name.getText().toString());
            intent.putExtra("action", ACTION_EDIT);
        }
        parentCategory.setIconUrlNight(iconUrlNight);
        // The night icon is written in both modes, so an empty value from resetNightIcon is stored
        // as well.
        ParentCategoryActions.addOrUpdateCategory(parentCategory);
        // Posting the sync event after the write lets listeners read the saved category.
        EventBus.getDefault().post(new CategorySyncEvent());
        KeyboardUtils.hideSoftInput(name);
        intent.putExtra("parentId", parentCategory.getCategoryId());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.delete_btn)
    void delete() {
        // 获取此分类下的所有账单
        List<Bill> billList = BillDao.findBillsByCategory(parentCategory.getCategoryId());
        // A category without bills is deleted at once, with no confirmation dialog.
        if (billList == null || billList.size() <= 0) {
            finishWithResult();
            return;
        }
        // Otherwise the user decides whether the bills are deleted or moved before the category is
        // removed.
        confirmDeleteCategory(billList);
    }

    private void updateIconTypeTabs() {
        // The active tab gets the primary text color; the inactive line tab is tinted grey and the
        // inactive color tab is dimmed to half alpha.
        if (iconType.equals("line")) {
            lineText.setTextColor(skin.support.content.res.SkinCompatResources.getColor(this, R.color.textColorPrimary));
            lineIcon.setImageTintList(skin.support.content.res.SkinCompatResources.getColorStateList(this, R.color.textColorPrimary));
            colorText.setTextColor(skin.support.content.res.SkinCompatResources.getColor(this, R.color.grey));
            colorIcon.setAlpha(0.5f);
        } else {
            lineText.setTextColor(skin.support.content.res.SkinCompatResources.getColor(this, R.color.grey));
            lineIcon.setImageTintList(skin.support.content.res.SkinCompatResources.getColorStateList(this, R.color.grey));
            colorText.setTextColor(skin.support.content.res.SkinCompatResources.getColor(this, R.color.textColorPrimary));
            colorIcon.setAlpha(1f);
        }
    }

    @OnClick(R.id.type_line_layout)
    void typeLineLayout() {
        iconType = "line";
        // The choice is saved before the list refreshes, so the next visit opens on the same icon
        // type.
        SPUtils.getInstance().put("last_icon_type", iconType);
        updateIconTypeTabs();
        refreshIconList();
    }

    @OnClick(R.id.type_color_layout)
    void typeColorLayout() {
        iconType = "color";
        SPUtils.getInstance().put("last_icon_type", iconType);
        updateIconTypeTabs();
        refreshIconList();
    }
}
