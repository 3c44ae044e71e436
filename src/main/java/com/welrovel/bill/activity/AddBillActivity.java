/*
 * Records a new expense, income, transfer or debt entry, or edits an existing expense or income
 * bill whose id arrives in the intent. onCreate reads intent extras into shared fields such as
 * time, asset, book, tags, discount and files. initViews then builds the tabs and category pager
 * and resolves a default account, and initData or fillFromBill prefill from a module transfer, a
 * bill-info object or the saved bill. Every keypad edit flows through onTextChanged2, which
 * refreshes the amount text, the currency conversion and the balance warning. complete and
 * onSaveBill dispatch on billType to saveTransfer, saveRepayTransfer, saveLend or addBill. The
 * currency fields currency, foreignCost and currencyAssetAmount are recomputed whenever the
 * account, tab or amount changes, and attachments are stored only after the owning record has an
 * id.
 */
package com.welrovel.bill.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.antiless.support.widget.TabLayout;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.welrovel.bill.Fragment.HomeFragment;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.activity.category.CategoryEditActivity;
import com.welrovel.bill.activity.currency.CurrencyChoiceActivity;
import com.welrovel.bill.activity.login.LoginActivity;
import com.welrovel.bill.adapter.CategoryPagerAdapter;
import com.welrovel.bill.adapter.GroupAssetImageAdapter;
import com.welrovel.bill.adapter.file.BillFileShortAdapter;
import com.welrovel.bill.adapter.tag.TagAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.CategoryIconData;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AddBillMenuRepository;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.CategoryAssetAction;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.InstalmentHelper;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.TabWeightAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.AddBillMenu;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.Currency;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.database.entity.Reimbursement;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.database.entity.Transfer;
import com.welrovel.bill.dialog.AddBillMenuSettingDialog;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.dialog.CommonCheckListDialog;
import com.welrovel.bill.dialog.CommonSortDialog;
import com.welrovel.bill.dialog.CurrencyEditDialog;
import com.welrovel.bill.dialog.DiscountDialog;
import com.welrovel.bill.dialog.EditTagDialog;
import com.welrovel.bill.dialog.FileImportDialog;
import com.welrovel.bill.dialog.GroupAssetDialog;
import com.welrovel.bill.dialog.bottomDialog.AccountBookChoiceDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetChoiceDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetChoiceDialog2;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.entity.CheckboxBean;
import com.welrovel.bill.entity.GroupAsset;
import com.welrovel.bill.entity.ModuleTransfer;
import com.welrovel.bill.http.entity.BillInfo;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.manager.AssetSyncManager;
import com.welrovel.bill.manager.BillCacheManager;
import com.welrovel.bill.manager.LocationManager2;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.manager.SelectDefaultTagPopupManager;
import com.welrovel.bill.manager.ThemeManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.popup.TagPopup;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MediaFileUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.NumberKeyboardView;

import app.config.AppPaths;

import com.welrovel.bill.event.AssetChangeEvent;
import com.welrovel.bill.event.AssetSelectedEvent;
import com.welrovel.bill.event.BillChangedEvent3;
import com.welrovel.bill.event.LendChangeEvent;
import com.welrovel.bill.event.RepaymentChangeEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

/**
 * Serves as its own keypad callback, as the TextWatcher for the tag input, and as the tab listener
 * that keeps billType and the category pager in step.
 */
public class AddBillActivity extends BaseNotFullActivity implements NumberKeyboardView.InputCallback, TextWatcher, TabLayout.OnTabSelectedListener {

    /**
     * Custom keypad. The activity implements its InputCallback, so onTextChanged2, complete,
     * onSaveBill, cancel and onClearInput are all driven from this view.
     */
    @BindView(R.id.number_key_board)
    NumberKeyboardView numberKeyBoard;
    /**
     * Tag input. It is shown in place of the remark box while tag entry is active, and this
     * activity is its text watcher.
     */
    @BindView(R.id.tags)
    EditText tag;
    /**
     * Shows the chosen tags with a wrapping flexbox layout. It never holds more than four tags
     * plus a '...' marker.
     */
    @BindView(R.id.tag_list)
    RecyclerView tagList;
    @BindView(R.id.tag_btn)
    LinearLayout tagLayout;
    @BindView(R.id.tag_btn_name)
    TextView tagBtnName;
    @BindView(R.id.tag_btn_icon)
    ImageView tagBtnIcon;
    @BindView(R.id.remark)
    EditText remark;
    /**
     * One page per tab. Page positions must match tab positions, because each side selects the
     * other on change.
     */
    @BindView(R.id.category_pager)
    ViewPager2 categoryPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.account_book_name)
    TextView accountBookName;
    @BindView(R.id.edit_btn)
    TextView editBtn;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.date_layout)
    LinearLayout dateLayout;
    @BindView(R.id.asset_icon)
    ImageView assetIcon;
    @BindView(R.id.asset_name)
    TextView assetName;
    @BindView(R.id.asset_layout)
    RelativeLayout assetLayout;
    @BindView(R.id.reimbursement_layout)
    LinearLayout reimbursementLayout;
    /**
     * Displayed amount. The save methods, the balance tip and the currency conversion all parse
     * this text again rather than keeping a numeric copy.
     */
    @BindView(R.id.cost)
    TextView cost;
    @BindView(R.id.reimbursement_icon)
    ImageView reimbursementIcon;
    @BindView(R.id.reimbursement_name)
    TextView reimbursementName;
    @BindView(R.id.bottom_Layout)
    LinearLayout bottomLayout;
    @BindView(R.id.file_list)
    RecyclerView fileList;
    @BindView(R.id.config_layout)
    LinearLayout configLayout;
    @BindView(R.id.discount_layout)
    LinearLayout discountLayout;
    @BindView(R.id.discount)
    TextView discount;
    /**
     * Shows the base-currency equivalent of a foreign amount. costLayout also uses whether it is
     * visible to decide if tapping the amount opens the conversion editor.
     */
    @BindView(R.id.currency_info)
    TextView currencyInfo;
    /**
     * Symbol of the selected currency. It is shown only when multi-currency is enabled or for a
     * same-currency foreign group.
     */
    @BindView(R.id.symbol)
    TextView symbol;
    @BindView(R.id.asset_info_layout)
    LinearLayout assetInfoLayout;
    /**
     * Icons of the assets in a group payment. It replaces assetInfoLayout when more than one group
     * asset is chosen.
     */
    @BindView(R.id.group_asset_list)
    RecyclerView groupAssetList;
    /**
     * Warning that reads '余额不足' (balance) or '额度不足' (quota). It is maintained only by
     * updateAssetNumberTip.
     */
    @BindView(R.id.asset_num_tip)
    TextView assetNumTip;
    @BindView(R.id.currency_asset_info)
    TextView currencyAssetInfo;
    @BindView(R.id.discount_currency)
    TextView discountCurrency;
    /**
     * Container that updateMenuLayout empties and refills with the option views in the
     * user-configured order.
     */
    @BindView(R.id.menu_layout)
    LinearLayout menuLayout;
    @BindView(R.id.add_file_layout)
    LinearLayout addFileLayout;
    /**
     * Due-date row. It is visible only on the debt page for lend-out and borrow types.
     */
    @BindView(R.id.lend_date_layout)
    LinearLayout lendDateLayout;
    @BindView(R.id.lend_date)
    TextView lendDate;
    /**
     * Fee or discount row. It is used by transfers and by debt collect or repay types.
     */
    @BindView(R.id.service_charge_layout)
    LinearLayout serviceChargeLayout;
    @BindView(R.id.service_charge)
    TextView serviceCharge;
    @BindView(R.id.service_charge_currency)
    TextView serviceChargeCurrency;

    /**
     * Values stored in billType. TYPE_DEBT and TYPE_DEBT_REPAY are both 4, so a check against
     * either constant matches the debt page.
     */
    public final static int TYPE_EXPENSE = 1;
    public final static int TYPE_INCOME = 2;
    public final static int TYPE_TRANSFER = 3;
    public final static int TYPE_DEBT = 4;
    public final static int TYPE_DEBT_REPAY = 4;
    /**
     * Starts at TYPE_EXPENSE. switchBillType replaces it each time a tab is selected, and every
     * save or display decision branches on it.
     */
    private int billType = TYPE_EXPENSE;
    /**
     * Bill timestamp in milliseconds. onSaveBill moves it forward by 1 ms after each quick save so
     * consecutive entries stay ordered.
     */
    private long billTime;
    /**
     * Due date for lend-out or borrow records. A value of 0 means no date was chosen, which keeps
     * the placeholder label and opens the picker at the current time.
     */
    private long lendTime;
    /**
     * Full list of chosen tags, and the list that addBill saves. The adapter shows only a
     * truncated view of it.
     */
    private List<Tag> tags = new ArrayList<>();
    private TagAdapter tagAdapter;
    private CategoryPagerAdapter categoryAdapter;
    private BillFileShortAdapter fileAdapter;
    /**
     * Attachments passed in through the intent. initViews loads them into fileAdapter.
     */
    private ArrayList<BillFile> files;
    /**
     * Gap in pixels from the bottom of the keypad view to the bottom of the screen, passed to the
     * popups. A value of -1 means it has not been measured yet.
     */
    private int popupOffset = -1;
    /**
     * Last soft-keyboard height. The tag button reuses it when the keyboard is already open.
     */
    private int keyboardHeight;
    /**
     * Account for an expense or income bill, or null for none. It is also set to null while a
     * multi-asset group is chosen, because each group entry then carries its own account.
     */
    private Asset asset;
    /**
     * While true, choosing a category may replace asset with the account bound to that category.
     * It is cleared once the user picks an account or when initViews resolves a fixed default.
     */
    private boolean useDefaultAsset = true;
    private AccountBook accountBook;
    /**
     * Non-null only when editing. It limits the tabs to expense and income, keeps the saved row id
     * and bill id, and supplies values that addBill preserves.
     */
    private Bill originalBill;
    /**
     * Prefill data: remark, amount, discount and a 'parent-child' category name.
     */
    private BillInfo billInfo;
    /**
     * Prefill for a transfer coming from another screen. It takes priority over billInfo and over
     * the saved bill in initData.
     */
    private ModuleTransfer moduleTransfer;
    /**
     * Asset that will be reimbursed for this expense, or null for no reimbursement.
     */
    private Asset reimbursementAsset;
    private boolean notIntoBudget = false;
    private boolean notIntoTotal = false;
    // 从账户页进入时不根据分类自动切换账户
    private boolean inAssetMode;
    /**
     * Popup of suggested tags shown above the keyboard while the tag input is visible.
     */
    private SelectDefaultTagPopupManager defaultTagPopupManager;
    /**
     * Popup of remark suggestions shown above the keyboard while the remark box has focus.
     */
    private TagPopup remarkPopup;
    // 分类已确定时不再根据备注或分类自动调整
    private boolean categoryChanged = false;
    // 优惠 本位币
    private double discountNumber;
    // 优惠 外币
    private double currencyDiscountNumber;
    // 为 true 时在当前线程直接保存收支账单
    private boolean addInMain = false;
    // 当前记账货币，默认本位币
    private Currency currency;
    // 外币折算对应账户货币后的金额，与账单外币金额不一样
    private double currencyAssetAmount;
    // 折算为本位币后的金额，用于账单存储
    private double foreignCost;
    // 组合支付信息
    private List<GroupAsset> groupAssets;
    // 组合支付总金额
    private double groupTotal = 0;
    /**
     * When the intent sets this, initData opens the asset picker 200 ms after startup.
     */
    private boolean assetGroupMode = false;
    /**
     * Creates BillFile objects from paths and uploads attachments for bills, transfers and lend
     * records.
     */
    private OssStorageManager billFileSaver;
    /**
     * True while the base-currency discount dialog is open. It stops the keyboard listener from
     * popping remark suggestions over that dialog.
     */
    private boolean discountDialogShowing = false;
    /**
     * Base-currency value of the fee: positive for a fee or interest, negative for a discount.
     * Each save method creates an extra bill only when it is nonzero.
     */
    private double serviceChargeAmount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bill;
    }


    /**
     * 设置分类选中时的回调：根据分类绑定的账户更新账户选择。
     */
    private void bindCategoryCallback() {
        // Bound only when not in asset mode, so opening from an account page never swaps the
        // account when a category is chosen.
        categoryAdapter.setCategoryListener(this::loadAssetByCategory);
    }

    private void bindAssetChangeCallback() {
        // Bound only when multi-currency is enabled. The transfer page reports its from and to
        // assets, and only the from asset sets the currency.
        categoryAdapter.setTransferListener(this::onAssetsChanged);
    }

    private void bindTypeCallback() {
        // Lets the debt page switch between the fee row and the due-date row when the lend type
        // changes.
        categoryAdapter.setLendListener(this::updateLendLayout);
    }

    /**
     * 键盘状态变化回调：
     * - 键盘展开且标签输入框可见：展示默认标签弹窗
     * - 键盘展开且备注输入框聚焦：展示备注建议弹窗
     * - 键盘收起：隐藏所有弹窗
     */
    private void onKeyboardStateChanged(int keyboardHeight) {
        // Saved so addTag can show the popup at once when the keyboard is already open.
        this.keyboardHeight = keyboardHeight;
        // Gives the popup manager the current tags and book before deciding which popup to show or
        // hide.
        defaultTagPopupManager.setTags(tags, accountBook.getAccountBookId());
        // The tag popup and the remark popup never show together: visibility of the tag input
        // picks which one reacts to the keyboard.
        if (keyboardHeight > 0 && tag.getVisibility() == View.VISIBLE) {
            defaultTagPopupManager.show(tag, keyboardHeight, popupOffset);
        } else if (keyboardHeight == 0 && tag.getVisibility() == View.VISIBLE) {
            defaultTagPopupManager.dismiss();
        } else if (keyboardHeight > 0 && tag.getVisibility() != View.VISIBLE
                && !discountDialogShowing && remark.hasFocus()) {
            // An empty remark takes suggestions from the category. Expense uses the selected
            // parent and child. Income passes parent 9 with the income child id. Transfer and debt
            // fall back to type-based remarks with an empty query.
            if (TextUtils.isEmpty(remark.getText().toString())) {
                if (billType == TYPE_EXPENSE) {
                    remarkPopup.showForCategory(remark, categoryAdapter.getParentCategoryId(), categoryAdapter.getCategoryId(), keyboardHeight, popupOffset);
                } else if (billType == TYPE_INCOME) {
                    remarkPopup.showForCategory(remark, CategoryDefaults.INCOME_CATEGORY_ID, categoryAdapter.getTransferCategoryId(), keyboardHeight, popupOffset);
                } else {
                    remarkPopup.showForType(billType, remark, "", keyboardHeight, popupOffset, accountBook.getAccountBookId());
                }
            } else {
                // Non-empty text filters the suggestions by what has been typed.
                remarkPopup.showForType(billType, remark, remark.getText().toString(), keyboardHeight, popupOffset, accountBook.getAccountBookId());
            }
        } else if (keyboardHeight == 0 && tag.getVisibility() != View.VISIBLE) {
            remarkPopup.dismiss();
        }
    }

    private void updateKeyboardOffset() {
        // Measured only once, from the first global layout. Gap = screen height − top of the view
        // − its height; for example 2400 − 1600 − 700 = 100 pixels.
        if (popupOffset == -1) {
            int[] location = new int[2];
            numberKeyBoard.getLocationOnScreen(location);
            popupOffset = ScreenUtils.getScreenHeight() - location[1] - numberKeyBoard.getHeight();
        }
    }

    private WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Pads the bottom bar by the navigation bar height and consumes the insets, so no child
        // view applies them a second time.
        bottomLayout.setPadding(0, 0, 0, BarUtils.getNavBarHeight());
        return WindowInsetsCompat.CONSUMED;
    }

    @OnClick({R.id.account_book_layout})
    void accountBookLayout() {
        // The third argument is true only for new bills. The callback swaps the book used by both
        // the category adapter and the bill.
        new AccountBookChoiceDialog().showDialogWithOptions(this, true, originalBill == null, accountBook -> {
            this.accountBook = accountBook;
            accountBookName.setText(accountBook.getBookName());
            categoryAdapter.setBookId(this.accountBook.getAccountBookId());
            // An account limited to other books (non-empty showBook list without the new book) is
            // dropped. An empty showBook list keeps the account.
            if (asset != null && asset.getShowBook().size() != 0 && !asset.getShowBook().contains(this.accountBook.getAccountBookId())) {
                this.asset = null;
                updateAssetView();
            }
        });
    }

    @OnLongClick({R.id.add_file_layout})
    void addFileLayoutLong() {
        showSettingsDialog();
    }

    @OnClick({R.id.add_file_layout})
    void addFileLayout() {
        // Attachments require vipType other than 0, and a bill may have five at most. The import
        // dialog is told how many slots remain; for example, 3 attached leaves 2.
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            if (fileAdapter.getData().size() >= 5) {
                ToastUtils.showShort("一个账单最多只支持上传5个附件");
            } else {
                FileImportDialog.newInstance(5 - fileAdapter.getData().size()).show(getSupportFragmentManager(), "import_file");
            }
        } else {
            VipManager.showVipTip(this, "附件上传", "为每个账单、转账、还款等至多上传5个附件，永久保存");
        }
    }

    @OnClick({R.id.tag_btn})
    void addTag() {
        // Toggles between tag input and remark input, colouring the button in the primary colour
        // while tag entry is active.
        if (tag.getVisibility() == View.VISIBLE) {
            hideTagInput(true);
        } else {
            tag.setVisibility(View.VISIBLE);
            remark.setVisibility(View.GONE);
            tagBtnName.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            tagBtnIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorPrimary)));
            // With the keyboard already open its height is known, so the popup shows at once.
            // Otherwise opening the soft input fires onKeyboardStateChanged, which shows it.
            if (KeyboardUtils.isSoftInputVisible(this)) {
                defaultTagPopupManager.show(tagLayout, keyboardHeight, popupOffset);
            } else {
                KeyboardUtils.showSoftInput(tag);
            }
        }
    }

    @OnLongClick({R.id.asset_layout})
    void assetLayoutLong() {
        showSettingsDialog();
    }

    @OnClick({R.id.asset_layout})
    void choiceAsset() {
        // With more than one group asset, tapping edits the group instead of choosing a single
        // account.
        if (groupAssets != null && groupAssets.size() > 1) {
            GroupAssetDialog.newInstance().setAccountBookId(accountBook.getAccountBookId()).setAssets(groupAssets).show(getSupportFragmentManager(), "group_asset");
            return;
        }
        // 分组设置只在添加账单是显示
        new AssetSelectDialog().setShowGroupButton(originalBill == null)
                .showForBookId(this, accountBook.getAccountBookId(), assetResult -> {
                    // 选择账户后不再使用默认账户
                    useDefaultAsset = false;
                    // An asset id of -1 from the dialog is the 'no account' choice.
                    if (assetResult.getAssetId() == -1) {
                        asset = null;
                    } else {
                        asset = assetResult;
                    }
                    updateAssetView();
                });
    }

    @OnClick({R.id.back})
    void back() {
        finish();
    }

    @OnClick({R.id.config_layout})
    void configLayout() {
        // The labels also serve as keys in the listener's switch, so a label change must be made
        // in both places.
        ArrayList<CheckboxBean> checkboxBeans = new ArrayList<>();

        checkboxBeans.add(new CheckboxBean("不计入收支", notIntoTotal));
        checkboxBeans.add(new CheckboxBean("不计入预算", notIntoBudget));
        CommonCheckListDialog.newInstance("账单设置", "", checkboxBeans)
                .setOnConfirmListener((commonCheckListDialog, checkedList) -> {
                    for (CheckboxBean checkboxBean : checkedList) {
                        switch (checkboxBean.getContent()) {
                            case "不计入预算":
                                notIntoBudget = checkboxBean.isCheck();
                                break;
                            case "不计入收支":
                                notIntoTotal = checkboxBean.isCheck();
                            default:
                                break;
                        }
                    }
                    // The flags are only stored here and are applied to the bill in addBill.
                    commonCheckListDialog.dismiss();
                })
                .show(getSupportFragmentManager(), "configLayout");
    }

    @OnLongClick({R.id.config_layout})
    void configLayoutLong() {
        showSettingsDialog();
    }

    @OnClick({R.id.edit_btn})
    void editBtn() {
        // Result code 4 comes back to onActivityResult, which reloads the categories.
        ActivityLauncher.startActivityForResult(this, CategoryEditActivity.class, 4);
    }

    @OnClick({R.id.date_layout})
    void choiceDate() {
        // setResetTimeOnEmpty is enabled only for new bills. The picker returns the display text
        // and the millisecond time separately.
        ChoiceDateDialog dialog = ChoiceDateDialog.newInstance(billTime, false, true);
        dialog.setResetTimeOnEmpty(originalBill == null);
        dialog.setDateSelectListener((date, time) -> {
            this.date.setText(date);
            this.billTime = time;
        });
        dialog.show(getSupportFragmentManager(), "choiceDate");
    }

    @OnLongClick({R.id.date_layout})
    void choiceDateLong() {
        showSettingsDialog();
    }

    @OnClick({R.id.lend_date_layout})
    void lendDateLayout() {
        // With no due date chosen yet, the picker opens at the current time.
        ChoiceDateDialog dialog = ChoiceDateDialog.newInstance(lendTime == 0 ? System.currentTimeMillis() : lendTime, false, true);
        dialog.setDateSelectListener((date, time) -> {
            this.lendDate.setText(date);
            lendTime = time;
        });
        dialog.show(getSupportFragmentManager(), "choiceDate");
    }

    @OnClick({R.id.reimbursement_layout})
    void choiceReimbursement() {
        // Offers only the reimbursement-capable assets of the current book. An id of -1 clears the
        // choice.
        new AssetChoiceDialog2().showAssetDialog(this,  AssetRepository.listReimburseAssetsForBook(accountBook.getAccountBookId()), asset -> {
            if (asset.getAssetId() == -1) {
                reimbursementAsset = null;
            } else {
                reimbursementAsset = asset;
            }
            updateReimbursementView();
        });
    }

    @OnLongClick({R.id.reimbursement_layout})
    void reimbursementLayoutLong() {
        showSettingsDialog();
    }

    @OnClick({R.id.cost_layout})
    void costLayout() {
        // Tapping the amount acts only when multi-currency is enabled and the page is not a
        // transfer. Otherwise it just hides the soft keyboard.
        if (SettingAction.isMultiCurrencyEnabled() && billType != TYPE_TRANSFER) {
            // A visible conversion line means a foreign amount is being entered, so the editor for
            // the asset-currency and base values opens. Otherwise the first tap hides the keyboard
            // and the next opens the currency chooser with code 16.
            if (currencyInfo.getVisibility() == View.VISIBLE) {
                String currencyAssetSymbol = null;
                // The asset-currency symbol is passed only when the account has its own currency
                // and a converted amount exists. Otherwise the dialog receives null.
                if (asset != null && !TextUtils.isEmpty(asset.getCurrency()) && currencyAssetAmount != 0) {
                    currencyAssetSymbol = CurrencyAction.getSymbol(asset.getCurrency());
                }
                CurrencyEditDialog.newInstance(currencyAssetAmount, foreignCost, asset == null ? null : asset.getCurrency(), currencyAssetSymbol, false)
                        .setListener((assetAmount, costNumber) -> {
                            this.currencyAssetAmount = assetAmount;
                            foreignCost = costNumber;
                            // The manual values replace the computed ones until the next keypad
                            // edit, which recomputes them with update=true.
                            currencyInfo.setText("≈" + MoneyFormatUtils.getCurrencyCode() + MoneyFormatUtils.formatMoney(foreignCost));
                            if (currencyAssetInfo.getVisibility() == View.VISIBLE) {
                                currencyAssetInfo.setText("≈" + CurrencyAction.getSymbol(asset.getCurrency()) + MoneyFormatUtils.formatMoney(this.currencyAssetAmount));
                            }
                            updateAssetNumberTip();
                        })
                        .show(getSupportFragmentManager(), "currencyEdit");
            } else {
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                } else {
                    ActivityLauncher.startActivityForResult(this, CurrencyChoiceActivity.class, 16);
                }
            }
        } else {
            KeyboardUtils.hideSoftInput(this);
        }
    }

    @OnClick({R.id.discount_layout})
    void discountLayout() {
        // The placeholder label '优惠' means no discount. Any other text is the current discount
        // value.
        String discountString = "";
        if (!TextUtils.isEmpty(discount.getText()) && !discount.getText().equals("优惠")) {
            discountString = discount.getText().toString();
        }
        // With a foreign currency selected, the discount is edited in that currency. The first
        // returned value is the foreign discount and the second its base value, and both are kept.
        if (currency != null && !SettingAction.getCurrencyCode().equals(currency.getCurrencyCode())) {
            CurrencyEditDialog.newInstance(TextUtils.isEmpty(discountString) ? 0 : MoneyFormatUtils.parseDoubleSafe(discountString),
                            discountNumber,
                            currency.getCurrencyCode(),
                            currency.getSymbol(),
                            false)
                    .setListener((costNumber, assetAmount) -> {
                        this.discountNumber = assetAmount;
                        currencyDiscountNumber = costNumber;
                        if (costNumber != 0) {
                            discount.setText(MoneyFormatUtils.formatDecimal2(costNumber));
                            discountCurrency.setVisibility(View.VISIBLE);
                            discountCurrency.setText("≈" + MoneyFormatUtils.getCurrencyCode() + MoneyFormatUtils.formatMoney(assetAmount));
                        } else {
                            discount.setText("优惠");
                            discountCurrency.setVisibility(View.GONE);
                        }
                    })
                    .show(getSupportFragmentManager(), "currencyEdit");
        } else {
            // Base-currency path. The dialog gets the current amount and discount, and may return
            // an adjusted amount along with the discount.
            discountDialogShowing = true;
            String costString = cost.getText().toString();
            DiscountDialog.newInstance(TextUtils.isEmpty(costString) || !MoneyFormatUtils.isNumeric(costString) ? 0 : MoneyFormatUtils.parseDoubleSafe(costString), discountNumber)
                    .setListener(new DiscountDialog.DiscountListener() {
                        @Override
                        public void onConfirm(double number, double discountNumber) {
                            if (discountNumber != 0) {
                                discount.setText(MoneyFormatUtils.formatDecimal2(discountNumber));
                            } else {
                                discount.setText("优惠");
                            }
                            AddBillActivity.this.discountNumber = discountNumber;
                            discountCurrency.setVisibility(View.GONE);
                            discountDialogShowing = false;
                            // A zero amount from the dialog leaves the amount unchanged. The
                            // absolute value is used, and the keypad text is set through
                            // setTextNoCallback.
                            if (number != 0) {
                                cost.setText(MoneyFormatUtils.formatDecimal2(Math.abs(number)));
                                numberKeyBoard.setTextNoCallback(MoneyFormatUtils.formatDecimal2(Math.abs(number)));
                            }
                        }

                        @Override
                        public void cancel() {
                            discountDialogShowing = false;
                        }
                    })
                    .show(getSupportFragmentManager(), "discount");
        }
    }

    @OnLongClick({R.id.discount_layout})
    void discountLayoutLong() {
        showSettingsDialog();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A space typed after some text turns that text into a tag. For an insertion before is 0,
        // so index is the position of the new character; typing ' ' after 'food' gives start=4
        // and charAt(4)==' '.
        if (s.length() > 0) {
            int index = start - before;
            if (index >= 0 && index < s.length() && s.charAt(index) == ' ') {
                // A leading space is ignored. addTagByName clears the input itself.
                if (index != 0) {
                    addTagByName(s.subSequence(0, index).toString());
                }
            }
            // Suggestions leave out tags that are already chosen. removeAll relies on Tag
            // equality.
            List<Tag> defaultTags = TagRepository.searchTagsForBook(s.toString(), accountBook.getAccountBookId());
            if (defaultTags != null) {
                if (tags != null) {
                    defaultTags.removeAll(tags);
                }
                defaultTagPopupManager.setDefaultTags(defaultTags);
            }
        } else if (before > 0) {
            defaultTagPopupManager.setTags(tags, accountBook.getAccountBookId());
            defaultTagPopupManager.showPopup();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moving the pager fires onPageSelected, which selects this same tab again. The loop stops
        // because reselecting does not call onTabSelected again.
        categoryPager.setCurrentItem(tab.getPosition());
        switchBillType(tab.getText().toString());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTextChanged2(String content) {
        // Empty input shows 0.00 and sends 0 to the category adapter. The transfer and debt pages
        // read their amounts from that adapter.
        if (TextUtils.isEmpty(content)) {
            cost.setText("0.00");
            categoryAdapter.setAmount(0);
        } else {
            cost.setText(content);
            try {
                // parseDoubleSafe is used, so the catch only guards the adapter call. The text has
                // already been set either way.
                categoryAdapter.setAmount(MoneyFormatUtils.parseDoubleSafe(content));
            } catch (NumberFormatException ignored) {

            }
        }
        // Transfers never show conversions. The other pages recompute foreignCost and
        // currencyAssetAmount from the new amount.
        if (billType == TYPE_TRANSFER) {
            hideCurrencyViews();
        } else {
            updateCurrencyInfo(true);
        }
        updateAssetNumberTip();
    }

    @Override
    public void cancel() {
        finish();
    }

    @Override
    public void onClearInput() {
        // Removes the highlight that initData applies to an amount prefilled from a transfer or
        // bill info.
        cost.setBackground(null);
    }

    @Override
    public void complete() {
        // A transfer to an asset of type 2 that the page marks as a repayment is stored as a
        // repayment lend. Otherwise it is a plain transfer. Either way the screen closes only when
        // validation passes.
        if (billType == TYPE_TRANSFER) {
            Asset toAsset = categoryAdapter.getToAsset();
            if (toAsset != null && toAsset.getAssetType() == 2 && categoryAdapter.isRepaymentChecked()) {
                if (saveRepayTransfer()) {
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                if (saveTransfer()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        } else if (billType == TYPE_DEBT) {
            // Debt saves close the screen without setting RESULT_OK.
            if (saveLend()) {
                finish();
            }
        } else {
            double cost = MoneyFormatUtils.parseDoubleSafe(this.cost.getText().toString());
            // A group payment requires the typed amount to equal the group total to the cent; for
            // example, 100.004 and 100.00 both round to 100.00 and pass.
            if (groupAssets != null && groupAssets.size() > 1 && MoneyFormatUtils.roundTo2Decimals(cost) != MoneyFormatUtils.roundTo2Decimals(groupTotal)) {
                ToastUtils.showShort("金额与组合支付总金额不一致");
                return;
            }
            // addBill runs on a cached executor unless addInMain is set. RESULT_OK is set and the
            // activity finishes without waiting for the save.
            if (addInMain) {
                addBill();
            } else {
                AppExecutors.executeCached(this::addBill);
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onSaveBill() {
        // Save-and-continue. It uses the same dispatch as complete, but the screen stays open and
        // is cleared for the next entry.
        boolean isSuccess = false;
        if (billType == TYPE_TRANSFER) {
            Asset toAsset = categoryAdapter.getToAsset();
            if (toAsset != null && toAsset.getAssetType() == 2 && categoryAdapter.isRepaymentChecked()) {
                isSuccess = saveRepayTransfer();
            } else {
                isSuccess = saveTransfer();
            }
        } else if (billType == TYPE_DEBT) {
            isSuccess = saveLend();
        } else {
            double cost = MoneyFormatUtils.parseDoubleSafe(this.cost.getText().toString());
            if (groupAssets != null && groupAssets.size() > 1 && MoneyFormatUtils.roundTo2Decimals(cost) != MoneyFormatUtils.roundTo2Decimals(groupTotal)) {
                ToastUtils.showShort("金额与组合支付总金额不一致");
                return;
            }
            isSuccess = true;
            // Runs on the calling thread here, so the fields can be cleared safely afterwards.
            addBill();
            // Cleared so that the next entry is inserted as a new bill instead of overwriting the
            // one just edited.
            originalBill = null;
        }
        if (isSuccess) {
            ToastUtils.showShort("添加成功");
            // Moving the time forward by 1 ms keeps quick successive entries in order, unless
            // DateUtils reports billTime as the end of its day.
            if (!DateUtils.isEndOfDay(billTime)) {
                billTime = billTime + 1;
            }
            numberKeyBoard.setText("");
            remark.setText("");
            remarkPopup.dismiss();
            cost.setText("0.00");
            fileAdapter.setNewData(new ArrayList<>());
            serviceCharge.setText("手续费");
            serviceChargeAmount = 0;
            // The transfer and debt pages keep their own fee and amount in the adapter, so those
            // are zeroed as well.
            if (billType == TYPE_TRANSFER || billType == TYPE_DEBT) {
                categoryAdapter.setFee(0);
                categoryAdapter.setAmount(0);
            }
            if (billType == TYPE_TRANSFER || billType == TYPE_DEBT) {
                hideCurrencyViews();
            } else {
                updateCurrencyInfo(true);
            }
        }
    }

    /**
     * 保存债务记录（借出、借入、收款、还款），并按设置生成对应账单
     */
    private boolean saveLend() {
        // Needs a debt asset. Lend types, named by the remarks below: 1 lend out (借出), 3 borrow
        // (借入), 2 collect (收款), anything else repay (还款).
        Asset lendAsset = categoryAdapter.getLendAsset();
        Asset repaymentAsset = categoryAdapter.getRepaymentAsset();
        int lendType = categoryAdapter.getLendType();
        if (lendAsset == null) {
            ToastUtils.showShort("请选择债务");
            return false;
        }
        int billId;
        // When the page asks for a bill, createLendBill records the money movement as a bill.
        // Otherwise, with a repayment account set, its balance is changed directly.
        if (categoryAdapter.isGeneralBillChecked()) {
            billId = createLendBill();
        } else if (repaymentAsset != null) {
            if (lendType == 1) {
                // Lending out takes the amount from the repayment account and borrowing adds it.
                // Neither creates a bill, so billId is -1.
                AssetRepository.decreaseAssetBalance(Math.abs(categoryAdapter.getRepaymentAmount()), repaymentAsset,
                        "资金借出-" + lendAsset.getAssetName());
                billId = -1;
            } else if (lendType == 3) {
                AssetRepository.increaseAssetBalance(Math.abs(categoryAdapter.getRepaymentAmount()), repaymentAsset,
                        "资金借入-" + lendAsset.getAssetName());
                billId = -1;
            } else if (lendType == 2) {
                // Collecting adds the amount minus the fee; for example, 1000 with a fee of 50
                // adds 950. createInterestBill then records the fee when it is nonzero.
                AssetRepository.increaseAssetBalance(Math.abs(categoryAdapter.getRepaymentAmount()) - categoryAdapter.getFee(), repaymentAsset,
                        "收款-" + lendAsset.getAssetName());
                billId = createInterestBill();
            } else {
                // Repaying takes the amount minus the fee from the repayment account. The fee is
                // recorded the same way.
                AssetRepository.decreaseAssetBalance(Math.abs(categoryAdapter.getRepaymentAmount()) - categoryAdapter.getFee(), repaymentAsset,
                        "还款-" + lendAsset.getAssetName());
                billId = createInterestBill();
            }
        } else {
            // With no bill and no repayment account, only the debt asset and the lend record
            // change.
            billId = -1;
        }
        Lend lend = new Lend();
        lend.setAssetId(lendAsset.getAssetId());
        lend.setBillId(billId);
        // For collect and repay, the principal is stored as amount minus fee and the fee as
        // interest. setGeneralServiceBill marks an interest bill only when no lend bill is being
        // recorded.
        if (lendType != 1 && lendType != 3) {
            if (!categoryAdapter.isGeneralBillChecked() && billId != -1) {
                lend.setGeneralServiceBill(true);
            }
            lend.setFromCost(Math.abs(categoryAdapter.getRepaymentAmount()) - categoryAdapter.getFee());
            lend.setInterest(categoryAdapter.getFee());
        } else {
            // Lend-out and borrow store the due date and the raw repayment cost, with no fee
            // split.
            lend.setInTime(lendTime);
            lend.setFromCost(categoryAdapter.getRepaymentAmount());
        }
        // A billTime of 0 falls back to the current time.
        lend.setOutTime(billTime == 0 ? System.currentTimeMillis() : billTime);
        lend.setRemark(remark.getText().toString());
        lend.setNumber(Math.abs(categoryAdapter.getLendAmount()));
        if (repaymentAsset != null) {
            lend.setRepaymentAssetId(repaymentAsset.getAssetId());
        }
        // The debt asset moves the other way from the cash side. Lend-out raises it, borrow lowers
        // it, collect lowers it and repay raises it, always by the absolute lend number.
        if (lendType == 1) {
            lend.setType(1);
            AssetRepository.increaseAssetBalance(Math.abs(categoryAdapter.getLendAmount()), lendAsset, "追加借出");
        } else if (lendType == 3) {
            AssetRepository.decreaseAssetBalance(Math.abs(categoryAdapter.getLendAmount()), lendAsset, "追加借入");
            lend.setType(3);
        } else if (lendType == 2) {
            AssetRepository.decreaseAssetBalance(Math.abs(categoryAdapter.getLendAmount()), lendAsset,
                    "从" + lendAsset.getAssetName() + "收款");
            lend.setType(2);
        } else {
            AssetRepository.increaseAssetBalance(Math.abs(categoryAdapter.getLendAmount()), lendAsset, "还款给" + lendAsset.getAssetName());
            lend.setType(4);
        }
        // Attachments are linked only after the insert returns lendId. A file whose copy into app
        // storage gives an empty path is skipped.
        long lendId = LendDao.saveNewLend(lend);
        for (BillFile file : fileAdapter.getData()) {
            String localPath = MediaFileUtils.importFile(file.getLocalPath());
            if (!TextUtils.isEmpty(localPath)) {
                file.setLocalPath(localPath);
                billFileSaver.bindFileToLend(file, lendId);
            }
        }
        // Tells other screens that debt data changed.
        EventBus.getDefault().post(new LendChangeEvent());
        return true;
    }

    /**
     * 债务记录需要记账时生成对应的账单，返回账单 id
     */
    private int createLendBill() {
        // Builds one bill for the debt movement. The cost comes from the adapter's getAmount, while
        // the currency info keeps the account-currency amount when the repayment account has its
        // own currency.
        Asset lendAsset = categoryAdapter.getLendAsset();
        Asset repaymentAsset = categoryAdapter.getRepaymentAsset();
        Bill bill = new Bill();
        bill.setTime(billTime == 0 ? System.currentTimeMillis() : billTime);
        bill.setCost(Math.abs(categoryAdapter.getAmount()));
        // Currency info uses the form 'symbol amount', separated by a space. fillFromBill parses
        // the same form when restoring a bill.
        if (repaymentAsset != null && !TextUtils.isEmpty(repaymentAsset.getCurrency())) {
            bill.setCurrencyInfo(CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + " " + categoryAdapter.getRepaymentAmount());
            bill.setCurrencyAssetNumber(categoryAdapter.getRepaymentAmount());
        }
        int lendType = categoryAdapter.getLendType();
        if (lendType == 1) {
            bill.setRemark("借出 " + lendAsset.getAssetName() + " " + remark.getText().toString());
        } else if (lendType == 3) {
            bill.setRemark("借入 " + lendAsset.getAssetName() + " " + remark.getText().toString());
        } else if (lendType == 2) {
            bill.setRemark("从" + lendAsset.getAssetName() + "收款");
        } else {
            bill.setRemark("还款给" + lendAsset.getAssetName());
        }
        // A template bill for this lend type supplies the categories. Without one, fixed fallback
        // category ids are used.
        Bill templateBill = LendDao.findBillByLendType(lendType);
        if (templateBill == null) {
            if (lendType == 1) {
                bill.setParentCategoryId(2);
                bill.setChildCategoryId(203);
            } else if (lendType == 3) {
                bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                bill.setChildCategoryId(907);
            } else if (lendType == 2) {
                bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                bill.setChildCategoryId(908);
            } else {
                bill.setParentCategoryId(2);
                bill.setChildCategoryId(0);
            }
        } else {
            bill.setParentCategoryId(templateBill.getParentCategoryId());
            bill.setChildCategoryId(templateBill.getChildCategoryId());
        }
        // These generated bills use bill type 1, while addBill gives new manual bills type 2.
        bill.setRecordTime(System.currentTimeMillis());
        bill.setBillType(1);
        // The book is the repayment account's book, or the current book when there is no repayment
        // account.
        if (repaymentAsset != null) {
            bill.setAssetId(repaymentAsset.getAssetId());
            bill.setBookId(repaymentAsset.getAccountBookId());
        } else {
            bill.setBookId(AccountBookRepository.getDefaultAccountBook().getAccountBookId());
        }
        bill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        return BillDao.addBill(bill);
    }

    /**
     * 收款、还款带利息或优惠时生成对应账单，没有时返回 -1
     */
    private int createInterestBill() {
        // Only a nonzero fee produces a bill. The sign picks the interest or discount wording and
        // template. Returns the new bill id, or -1 when there is no fee.
        if (serviceChargeAmount != 0) {
            Asset lendAsset = categoryAdapter.getLendAsset();
            Asset repaymentAsset = categoryAdapter.getRepaymentAsset();
            Bill bill = new Bill();
            bill.setTime(billTime);
            int lendType = categoryAdapter.getLendType();
            if (lendType == 2) {
                if (serviceChargeAmount > 0) {
                    bill.setRemark(lendAsset.getAssetName() + " 收款利息");
                } else {
                    bill.setRemark(lendAsset.getAssetName() + " 收款优惠");
                }
                // The template flag is true exactly when the fallback is the income category
                // (parent 9). That is interest received when collecting, and a discount when
                // repaying.
                Bill templateBill = LendDao.findBillByLendTypeAndCategory(2, serviceChargeAmount > 0);
                if (templateBill == null) {
                    if (serviceChargeAmount > 0) {
                        bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                        bill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                    } else {
                        bill.setParentCategoryId(CategoryDefaults.OTHER_CATEGORY_ID);
                    }
                    // Without a template, the current book is used. The repayment account can
                    // override it further down.
                    bill.setBookId(AccountBookRepository.getDefaultAccountBook().getAccountBookId());
                } else {
                    bill.setParentCategoryId(templateBill.getParentCategoryId());
                    bill.setChildCategoryId(templateBill.getChildCategoryId());
                    bill.setBookId(templateBill.getBookId());
                    bill.setNotIntoBudget(templateBill.isNotIntoBudget());
                    bill.setNotIntoTotal(templateBill.isNotIntoTotal());
                    bill.setTags(templateBill.getTags());
                }
            } else {
                if (serviceChargeAmount > 0) {
                    bill.setRemark(lendAsset.getAssetName() + " 还款利息");
                } else {
                    bill.setRemark(lendAsset.getAssetName() + " 还款优惠");
                }
                // For repay the flag is inverted compared with collect, so a positive repay fee
                // (interest paid) uses the non-income fallback.
                Bill templateBill = LendDao.findBillByLendTypeAndCategory(4, serviceChargeAmount < 0);
                if (templateBill == null) {
                    if (serviceChargeAmount > 0) {
                        bill.setParentCategoryId(CategoryDefaults.OTHER_CATEGORY_ID);
                    } else {
                        bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                        bill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                    }
                    bill.setBookId(AccountBookRepository.getDefaultAccountBook().getAccountBookId());
                } else {
                    bill.setParentCategoryId(templateBill.getParentCategoryId());
                    bill.setChildCategoryId(templateBill.getChildCategoryId());
                    bill.setBookId(templateBill.getBookId());
                    bill.setNotIntoBudget(templateBill.isNotIntoBudget());
                    bill.setNotIntoTotal(templateBill.isNotIntoTotal());
                    bill.setTags(templateBill.getTags());
                }
            }
            // The bill stores the absolute base-currency fee. The currency info uses the
            // account-currency fee from the adapter.
            bill.setCost(Math.abs(serviceChargeAmount));
            if (repaymentAsset != null && !TextUtils.isEmpty(repaymentAsset.getCurrency())) {
                bill.setCurrencyInfo(CurrencyAction.getSymbol(repaymentAsset.getCurrency()) + " " + Math.abs(categoryAdapter.getFee()));
                bill.setCurrencyAssetNumber(Math.abs(categoryAdapter.getFee()));
            }
            bill.setRecordTime(System.currentTimeMillis());
            bill.setBillType(1);
            if (repaymentAsset != null) {
                bill.setAssetId(repaymentAsset.getAssetId());
                // The bill moves to the repayment account's book only when that account lists
                // show-books. Otherwise the template book or the current book stays.
                if (repaymentAsset.getShowBook().size() > 0) {
                    bill.setBookId(repaymentAsset.getAccountBookId());
                }
            }
            bill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            return BillDao.addBill(bill);
        }
        return -1;
    }

    /**
     * 转账到信用卡时按还款保存，手续费（利息/优惠）单独生成账单
     */
    private boolean saveRepayTransfer() {
        // Validation order: source set, target set, the two different, received amount positive.
        // Each failure shows a toast and returns false before anything is written.
        Asset fromAsset = categoryAdapter.getFromAsset();
        Asset toAsset = categoryAdapter.getToAsset();
        if (fromAsset == null) {
            ToastUtils.showShort("请选择转出账户");
            return false;
        }
        if (toAsset == null) {
            ToastUtils.showShort("请选择转入账户");
            return false;
        }
        if (fromAsset.getAssetId() == toAsset.getAssetId()) {
            ToastUtils.showShort("请选择不同的账户");
            return false;
        }
        // Fresh rows are loaded by id before the balances are changed.
        Asset outAsset = AssetRepository.findAssetById(fromAsset.getAssetId());
        Asset inAsset = AssetRepository.findAssetById(toAsset.getAssetId());
        double fromCost = categoryAdapter.getTotalAmount();
        double toCost = categoryAdapter.getToAmount();
        // Only the received amount is checked. fromCost may differ from toCost, and both are
        // applied as absolute values.
        if (toCost <= 0) {
            ToastUtils.showShort("到账金额需要大于0");
            return false;
        }
        // The target gains toCost and the source loses fromCost, written as two separate balance
        // updates.
        AssetRepository.increaseAssetBalance(Math.abs(toCost), inAsset, "从" + outAsset.getAssetName() + "转入");
        AssetRepository.decreaseAssetBalance(Math.abs(fromCost), outAsset, "还款到" + inAsset.getAssetName());
        int billId;
        // A nonzero fee becomes a bill on the paying account and its book, using the repay
        // interest template or the fallback categories.
        if (serviceChargeAmount != 0) {
            Bill bill = new Bill();
            bill.setTime(billTime);
            if (serviceChargeAmount > 0) {
                bill.setRemark(inAsset.getAssetName() + " 还款利息");
            } else {
                bill.setRemark(inAsset.getAssetName() + " 还款优惠");
            }
            Bill templateBill = LendDao.findBillByLendTypeAndCategory(4, serviceChargeAmount < 0);
            if (templateBill == null) {
                if (serviceChargeAmount > 0) {
                    bill.setParentCategoryId(CategoryDefaults.OTHER_CATEGORY_ID);
                } else {
                    bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                }
            } else {
                bill.setParentCategoryId(templateBill.getParentCategoryId());
                bill.setChildCategoryId(templateBill.getChildCategoryId());
                bill.setNotIntoBudget(templateBill.isNotIntoBudget());
                bill.setNotIntoTotal(templateBill.isNotIntoTotal());
                bill.setTags(templateBill.getTags());
            }
            bill.setCost(Math.abs(serviceChargeAmount));
            if (!TextUtils.isEmpty(outAsset.getCurrency())) {
                bill.setCurrencyInfo(CurrencyAction.getSymbol(outAsset.getCurrency()) + " " + Math.abs(categoryAdapter.getFee()));
                bill.setCurrencyAssetNumber(Math.abs(categoryAdapter.getFee()));
            }
            bill.setRecordTime(System.currentTimeMillis());
            bill.setBillType(1);
            bill.setAssetId(outAsset.getAssetId());
            bill.setBookId(outAsset.getAccountBookId());
            bill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            billId = BillDao.addBill(bill);
        } else {
            billId = -1;
        }
        // Stored as a repay lend (type 4) on the target asset, with the paying account as the
        // repayment account, so it is listed with debt repayments.
        Lend lend = new Lend();
        lend.setAssetId(inAsset.getAssetId());
        lend.setBillId(billId);
        lend.setOutTime(billTime);
        lend.setRemark(remark.getText().toString());
        lend.setNumber(Math.abs(toCost));
        lend.setFromCost(fromCost);
        lend.setInterest(categoryAdapter.getFee());
        lend.setType(4);
        lend.setRepaymentAssetId(outAsset.getAssetId());
        long lendId = LendDao.saveNewLend(lend);
        // The event is posted before the attachments are processed.
        EventBus.getDefault().post(new RepaymentChangeEvent());
        for (BillFile file : fileAdapter.getData()) {
            String localPath = MediaFileUtils.importFile(file.getLocalPath());
            if (!TextUtils.isEmpty(localPath)) {
                file.setLocalPath(localPath);
                billFileSaver.bindFileToLend(file, lendId);
            }
        }
        return true;
    }

    /**
     * 保存普通转账，手续费（或优惠）单独生成账单
     */
    private boolean saveTransfer() {
        // Same validation and balance steps as saveRepayTransfer, but the result is stored as a
        // Transfer row.
        Asset fromAsset = categoryAdapter.getFromAsset();
        Asset toAsset = categoryAdapter.getToAsset();
        if (fromAsset == null) {
            ToastUtils.showShort("请选择转出账户");
            return false;
        }
        if (toAsset == null) {
            ToastUtils.showShort("请选择转入账户");
            return false;
        }
        if (fromAsset.getAssetId() == toAsset.getAssetId()) {
            ToastUtils.showShort("请选择不同的账户");
            return false;
        }
        Asset outAsset = AssetRepository.findAssetById(fromAsset.getAssetId());
        Asset inAsset = AssetRepository.findAssetById(toAsset.getAssetId());
        double fromCost = categoryAdapter.getTotalAmount();
        double toCost = categoryAdapter.getToAmount();
        if (toCost <= 0) {
            ToastUtils.showShort("到账金额需要大于0");
            return false;
        }
        AssetRepository.increaseAssetBalance(Math.abs(toCost), inAsset, "从" + outAsset.getAssetName() + "转入");
        AssetRepository.decreaseAssetBalance(Math.abs(fromCost), outAsset, "转出到" + inAsset.getAssetName());
        int billId;
        if (serviceChargeAmount != 0) {
            Bill bill = new Bill();
            bill.setTime(billTime);
            if (serviceChargeAmount > 0) {
                bill.setRemark(outAsset.getAssetName() + " 转账手续费");
            } else {
                bill.setRemark(outAsset.getAssetName() + " 转账优惠");
            }
            // The template flag is true for a discount (negative fee), which matches the income
            // fallback used without a template.
            Bill templateBill = TransferDao.getLastBillByCategory(serviceChargeAmount < 0);
            if (templateBill == null) {
                if (serviceChargeAmount > 0) {
                    bill.setParentCategoryId(CategoryDefaults.OTHER_CATEGORY_ID);
                } else {
                    bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                }
            } else {
                bill.setParentCategoryId(templateBill.getParentCategoryId());
                bill.setChildCategoryId(templateBill.getChildCategoryId());
                bill.setNotIntoBudget(templateBill.isNotIntoBudget());
                bill.setNotIntoTotal(templateBill.isNotIntoTotal());
                bill.setTags(templateBill.getTags());
            }
            bill.setCost(Math.abs(serviceChargeAmount));
            if (!TextUtils.isEmpty(outAsset.getCurrency())) {
                bill.setCurrencyInfo(CurrencyAction.getSymbol(outAsset.getCurrency()) + " " + Math.abs(categoryAdapter.getFee()));
                bill.setCurrencyAssetNumber(Math.abs(categoryAdapter.getFee()));
            }
            bill.setRecordTime(System.currentTimeMillis());
            bill.setBillType(1);
            bill.setAssetId(outAsset.getAssetId());
            bill.setBookId(outAsset.getAccountBookId());
            bill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            billId = BillDao.addBill(bill);
        } else {
            billId = -1;
        }
        // Both amounts are stored, fromCost sent and toCost received, together with the fee in the
        // source account's currency and the id of the fee bill (-1 when none).
        Transfer transfer = new Transfer();
        transfer.setFromAssetId(outAsset.getAssetId());
        transfer.setToAssetId(inAsset.getAssetId());
        transfer.setCost(fromCost);
        transfer.setToCost(toCost);
        transfer.setBillId(billId);
        transfer.setServiceCharge(categoryAdapter.getFee());
        transfer.setTime(billTime);
        transfer.setRemark(remark.getText().toString());
        // The transfer id is needed to link attachments, so files are uploaded after the insert.
        long transferId = TransferDao.saveTransfer(transfer);
        for (BillFile file : fileAdapter.getData()) {
            String localPath = MediaFileUtils.importFile(file.getLocalPath());
            if (!TextUtils.isEmpty(localPath)) {
                file.setLocalPath(localPath);
                billFileSaver.bindFileToTransfer(file, transferId);
            }
        }
        return true;
    }

    /**
     * 更新当前金额与账户余额/额度的差异提示。
     * 会结合是否多币种、本次输入金额以及账单是否来自同一账户等规则判断。
     */
    private void updateAssetNumberTip() {
        // Skipped when disabled in settings or when the amount text is not numeric, which leaves
        // the previous tip as it was.
        if (!SettingAction.isShowBalanceTip()) {
            return;
        }
        if (TextUtils.isEmpty(cost.getText()) || !MoneyFormatUtils.isNumeric(cost.getText().toString())) {
            return;
        }
        double numberValue = MoneyFormatUtils.parseDoubleSafe(cost.getText().toString());
        // curAssetNumber is the amount the account itself will lose. It is the typed amount, or
        // the converted account-currency amount when a foreign currency is selected; for example,
        // 10 entered as a foreign amount converts to 72 and 72 is checked.
        double curAssetNumber = numberValue;
        if (currency != null
                && asset != null
                && numberValue > 0
                && !SettingAction.getCurrencyCode().equals(currency.getCurrencyCode())
                && currencyAssetAmount > 0) {
            curAssetNumber = currencyAssetAmount;
        }
        // When editing a bill on the same account, its old amount is added back so it is not
        // counted twice. Income bills (parent 9) are not added back.
        Asset originalAsset = null;
        if (originalBill != null && originalBill.getAssetId() != 0) {
            originalAsset = AssetRepository.findAssetById(originalBill.getAssetId());
        }
        if (originalAsset != null
                && asset != null
                && originalAsset.getAssetId() == asset.getAssetId()
                && originalBill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID
        ) {
            // 冲掉原始账单的数量参与计算
            double originalNumber = Math.abs(originalBill.getCurrencyCost());
            // For example, balance 50, old bill 30 and new amount 70 give 50 − 70 + 30 = 10, which
            // is not negative, so no warning.
            if (billType == TYPE_EXPENSE
                    && numberValue > 0
                    && asset.getAssetType() != 2
                    && MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) - curAssetNumber + originalNumber < 0) {
                assetNumTip.setVisibility(View.VISIBLE);
                assetNumTip.setText("余额不足");
            } else if (billType == TYPE_EXPENSE
                    && numberValue > 0
                    && asset.getAssetType() == 2
                    && asset.getCurrentQuota() > 0
                    && MoneyFormatUtils.roundTo2Decimals(asset.getRemainderQuota()) - curAssetNumber + MoneyFormatUtils.roundTo2Decimals(originalNumber) < 0) {
                assetNumTip.setVisibility(View.VISIBLE);
                assetNumTip.setText("额度不足");
            } else {
                assetNumTip.setVisibility(View.GONE);
            }
        } else {
            // New bill or different account: a plain comparison. Balance 50 with amount 70 gives
            // −20 and shows '余额不足'. Only expenses ever warn.
            if (billType == TYPE_EXPENSE
                    && numberValue > 0
                    && asset != null
                    && asset.getAssetType() != 2
                    && MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) - curAssetNumber < 0) {
                assetNumTip.setVisibility(View.VISIBLE);
                assetNumTip.setText("余额不足");
            } else if (billType == TYPE_EXPENSE
                    && numberValue > 0
                && asset != null
                && asset.getAssetType() == 2
                && asset.getCurrentQuota() > 0
                && MoneyFormatUtils.roundTo2Decimals(asset.getRemainderQuota()) - curAssetNumber < 0) {
            assetNumTip.setVisibility(View.VISIBLE);
            assetNumTip.setText("额度不足");
        } else {
            assetNumTip.setVisibility(View.GONE);
        }
        }
    }

    @OnClick({R.id.service_charge_layout})
    void serviceChargeLayout() {
        // The placeholder '手续费' means no fee has been entered yet.
        String charge = "";
        if (!TextUtils.isEmpty(serviceCharge.getText()) && !serviceCharge.getText().equals("手续费")) {
            charge = serviceCharge.getText().toString();
        }
        Asset checkAsset;
        // Transfers take the currency from the source account, and debt records from the repayment
        // account.
        if (billType == TYPE_TRANSFER) {
            checkAsset = categoryAdapter.getFromAsset();
        } else {
            checkAsset = categoryAdapter.getRepaymentAsset();
        }
        // A foreign-currency account edits the fee in that currency, with negatives allowed. The
        // adapter gets the account-currency value and serviceChargeAmount the base value.
        if (checkAsset != null && !TextUtils.isEmpty(checkAsset.getCurrency())) {
            CurrencyEditDialog.newInstance(TextUtils.isEmpty(charge) ? 0 : MoneyFormatUtils.parseDoubleSafe(charge),
                            serviceChargeAmount,
                            checkAsset.getCurrency(),
                            CurrencyAction.getSymbol(checkAsset.getCurrency()),
                            false)
                    .setAllowEmpty(true)
                    .setListener((costNumber, assetAmount) -> {
                        serviceChargeAmount = assetAmount;
                        categoryAdapter.setFee(costNumber);
                        if (costNumber != 0) {
                            serviceCharge.setText(MoneyFormatUtils.formatDecimal2(costNumber));
                            serviceChargeCurrency.setVisibility(View.VISIBLE);
                            serviceChargeCurrency.setText("≈" + MoneyFormatUtils.getCurrencyCode() + MoneyFormatUtils.formatMoney(serviceChargeAmount));
                        } else {
                            serviceCharge.setText("手续费");
                            serviceChargeCurrency.setVisibility(View.GONE);
                        }
                    })
                    .show(getSupportFragmentManager(), "currencyEdit");
            return;
        }
        // Base-currency path. The signed decimal input is applied on dismiss, not on save, and
        // non-numeric input changes nothing.
        new BottomEditDialog(this, "手续费", charge, "手续费输入正数，优惠输入负数", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setSaveVisible(true)
                .setCallback(new BottomEditDialog.BottomEditListener() {
                    @Override
                    public void onSave(String result) {

                    }
                    @Override
                    public void onDismiss(String result) {
                        if (MoneyFormatUtils.isNumeric(result)) {
                            double numberValue = MoneyFormatUtils.parseDoubleSafe(result);
                            // Both fee fields get the same value here, because the account
                            // currency and the base currency are the same.
                            if (numberValue != 0) {
                                serviceCharge.setText(MoneyFormatUtils.formatDecimal2(numberValue));
                            } else {
                                serviceCharge.setText("手续费");
                            }
                            categoryAdapter.setFee(numberValue);
                            serviceChargeAmount = numberValue;
                            serviceChargeCurrency.setVisibility(View.GONE);
                        }
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 分类编辑返回
        if (requestCode == 4 && resultCode == RESULT_OK) {
            categoryAdapter.notifyDataSetChanged();
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            String photoPath = AppHelper.getPhotoPath();
            if (TextUtils.isEmpty(photoPath)) {
                ToastUtils.showShort("拍照失败");
            } else {
                fileAdapter.addData(billFileSaver.createBillFileFromPath(photoPath));
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            String[] choiceResult = data.getStringArrayExtra("choiceResult");
            if (choiceResult != null && choiceResult.length > 0) {
                for (String path : choiceResult) {
                    fileAdapter.addData(billFileSaver.createBillFileFromPath(path));
                }
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                byte[] fileBytes = UriUtils.uri2Bytes(uri);
                if (fileBytes != null && fileBytes.length > 0) {
                    // lastPathSegment removes directory parts, and '.', '..' and empty names are
                    // rejected, so the name has no separators before it is joined to
                    // AppPaths.uploadDir.
                    String fileName = lastPathSegment(MediaFileUtils.getDisplayName(this, uri));
                    if (!".".equals(fileName) && !"..".equals(fileName) && !"".equals(fileName)) {
                        String localPath = AppPaths.uploadDir + fileName;
                        FileUtils.createOrExistsFile(localPath);
                        MediaFileUtils.writeBytesToFile(fileBytes, localPath);
                        if (!TextUtils.isEmpty(localPath)) {
                            fileAdapter.addData(billFileSaver.createBillFileFromPath(localPath));
                        }
                    }
                }
            }
        } else if (requestCode == 16 && resultCode == RESULT_OK) {
            updateCurrencySymbol(true);
            updateAssetNumberTip();
        }
    }

    private static String lastPathSegment(String name) {
        // Backslashes are turned into slashes first, so 'a\b.jpg' becomes 'b.jpg'. A null name is
        // returned as null.
        if (name == null) {
            return null;
        }
        return new File(name.replace('\\', '/')).getName();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy. AssetSelectedEvent is handled while the
        // screen exists.
        EventBus.getDefault().register(this);

        // When this is the only activity in the stack, the theme is applied here.
        if (ActivityUtils.getActivityList().size() == 1) {
            new ThemeManager().applyThemeOnLaunch(MyApplication.getInstance());
        }

        // Defaults to the current time. The intent's 'time' extra overrides it, and 0 falls back
        // to now.
        billTime = System.currentTimeMillis();
        if (getIntent() != null && getIntent().getExtras() != null) {
            addInMain = getIntent().getExtras().getBoolean("addInMain", false);
            // 账单id
            long billId = getIntent().getExtras().getLong("billId", -1);
            // 获取账单用户id
            int userId = getIntent().getExtras().getInt("userId", MyApplication.getInstance().getCurrentUser().getId());
            // An id of -1 means a new bill. Editing sets categoryChanged so that remark auto-fill
            // cannot move the saved category.
            if (billId != -1) {
                originalBill = BillDao.findBillByBillId(userId, billId);
                categoryChanged = true;
            }
            billTime = getIntent().getExtras().getLong("time", System.currentTimeMillis());
            if (billTime == 0) {
                billTime = System.currentTimeMillis();
            }
            asset = AssetRepository.findAssetById(getIntent().getExtras().getLong("assetId", -1));
            inAssetMode = getIntent().getExtras().getBoolean("inAsset", false);
            // The 'changeCategory' extra overrides the value chosen above.
            categoryChanged = getIntent().getExtras().getBoolean("changeCategory", categoryChanged);
            billInfo = getIntent().getExtras().getParcelable("billInfo");
            moduleTransfer = getIntent().getExtras().getParcelable(ModuleTransfer.class.getSimpleName());
            reimbursementAsset = AssetRepository.findAssetById(getIntent().getExtras().getLong("reimbursementId", -1));
            long bookId = getIntent().getExtras().getLong("accountBookId", -1);
            if (bookId != -1) {
                accountBook = AccountBookRepository.getAccountBookById(bookId);
            }
            notIntoTotal = getIntent().getExtras().getBoolean("notIntoTotal", false);
            notIntoBudget = getIntent().getExtras().getBoolean("notIntoBudget", false);
            double discountNum = getIntent().getExtras().getDouble("discountNum", 0);
            double currencyDiscountNum = getIntent().getExtras().getDouble("currencyDiscountNum", 0);
            discountNumber = discountNum;
            currencyDiscountNumber = currencyDiscountNum;
            assetGroupMode = getIntent().getExtras().getBoolean("assetGroup", false);
            // Tags are looked up by name. Names that are not found are dropped silently.
            ArrayList<String> tagNames = getIntent().getExtras().getStringArrayList("tags");
            if (tagNames != null && !tagNames.isEmpty()) {
                tags = new ArrayList<>();
                for (String tagName : tagNames) {
                    Tag tag = TagRepository.findTagByName(tagName);
                    if (tag != null) {
                        tags.add(tag);
                    }
                }
            }
            files = getIntent().getExtras().getParcelableArrayList("files");
        }
        // Falls back to the application's current book when the intent gives none.
        if (accountBook == null) {
            accountBook = MyApplication.getInstance().getAccountBook();
        }
        // 如果用户为空则跳转到登录页面
        if (accountBook == null && MyApplication.getInstance().getCurrentUser() == null) {
            ActivityUtils.startActivity(LoginActivity.class);
            finish();
        } else {
            // ButterKnife binding has to come first. initViews must run before initData, because
            // initData uses categoryAdapter, fileAdapter and the popups that initViews creates.
            ButterKnife.bind(this);
            initViews();
            initData();
            // New bills take their address fields from this location manager when addBill runs.
            LocationManager2.getInstance().locate(this, null);
            AssetSyncManager.syncAssetsIfLoggedIn();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 监听账户数据选择事件，同时更新组合账户数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AssetSelectedEvent event) {
        // A single group asset behaves like an ordinary account choice: it takes that entry's
        // amount and clears group mode.
        if (event.getGroupAssets() != null && !event.getGroupAssets().isEmpty()) {
            if (event.getGroupAssets().size() == 1) {
                assetInfoLayout.setVisibility(View.VISIBLE);
                groupAssetList.setVisibility(View.GONE);
                GroupAsset groupAsset = event.getGroupAssets().get(0);
                asset = groupAsset.getAsset();
                cost.setText(MoneyFormatUtils.formatDecimal2(groupAsset.getNumber()));
                numberKeyBoard.setText(MoneyFormatUtils.formatDecimal2(groupAsset.getNumber()));
                numberKeyBoard.setClearOld(true);
                groupAssets = new ArrayList<>();
                updateAssetView();
            } else {
                List<String> groupAssetUrls = new ArrayList<>();
                groupAssets = new ArrayList<>(event.getGroupAssets());
                double groupCnyTotal = 0;
                groupTotal = 0;
                String currencyCode = null;
                boolean isSameCurrency = true;
                // Walks the group. It checks whether all entries share one currency (no currency
                // counts as base), sums native amounts into groupTotal and base amounts into
                // groupCnyTotal, and collects icons.
                for (GroupAsset tempGroupAsset : event.getGroupAssets()) {
                    if (TextUtils.isEmpty(currencyCode)) {
                        if (TextUtils.isEmpty(tempGroupAsset.getAsset().getCurrency())) {
                            currencyCode = SettingAction.getCurrencyCode();
                        } else {
                            currencyCode = tempGroupAsset.getAsset().getCurrency();
                        }
                    } else if (!currencyCode.equals(TextUtils.isEmpty(tempGroupAsset.getAsset().getCurrency()) ? SettingAction.getCurrencyCode() : tempGroupAsset.getAsset().getCurrency())) {
                        isSameCurrency = false;
                    }
                    groupTotal += tempGroupAsset.getNumber();
                    groupCnyTotal += tempGroupAsset.getCnyNumber();
                    String groupAssetUrl = AssetRepository.getAssetIconById(tempGroupAsset.getAsset().getAssetId());
                    if (!TextUtils.isEmpty(groupAssetUrl)) {
                        groupAssetUrls.add(groupAssetUrl);
                    }
                }
                // currency is set to null so addBill skips single-currency conversion. Each group
                // bill sets its own currency info.
                currency = null;
                // All base currency shows the plain total. One shared foreign currency shows the
                // native total with a base conversion. Mixed currencies show the base total.
                if (isSameCurrency && SettingAction.getCurrencyCode().equals(currencyCode)) {
                    symbol.setVisibility(View.GONE);
                    currencyInfo.setVisibility(View.GONE);
                    cost.setText(MoneyFormatUtils.formatDecimal2(groupTotal));
                    numberKeyBoard.setText(MoneyFormatUtils.formatDecimal2(groupTotal));
                    numberKeyBoard.setClearOld(true);
                } else if (isSameCurrency) {
                    symbol.setVisibility(View.VISIBLE);
                    symbol.setText(currencyCode);
                    cost.setText(MoneyFormatUtils.formatDecimal2(groupTotal));
                    numberKeyBoard.setText(MoneyFormatUtils.formatDecimal2(groupTotal));
                    numberKeyBoard.setClearOld(true);
                    currencyInfo.setVisibility(View.VISIBLE);
                    foreignCost = groupCnyTotal;
                    currencyInfo.setText("≈" + MoneyFormatUtils.getCurrencyCode() + MoneyFormatUtils.formatMoney(foreignCost));
                } else {
                    // With mixed currencies groupTotal becomes the base total. That way the
                    // equality check in complete compares the displayed amount with a total in the
                    // same units.
                    groupTotal = groupCnyTotal;
                    symbol.setVisibility(View.GONE);
                    currencyInfo.setVisibility(View.GONE);
                    cost.setText(MoneyFormatUtils.formatDecimal2(groupCnyTotal));
                    numberKeyBoard.setText(MoneyFormatUtils.formatDecimal2(groupCnyTotal));
                    numberKeyBoard.setClearOld(true);
                }
                // asset is null in group mode, because addBill takes the account from each group
                // entry.
                asset = null;
                assetInfoLayout.setVisibility(View.GONE);
                groupAssetList.setVisibility(View.VISIBLE);
                groupAssetList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                GroupAssetImageAdapter groupAssetImageAdapter = new GroupAssetImageAdapter(groupAssetUrls);
                groupAssetImageAdapter.setOnItemClickListener((adapter, view, position) -> {
                    // 点击列表后可以重新进入分组编辑
                    choiceAsset();
                });
                groupAssetList.setAdapter(groupAssetImageAdapter);
            }
        } else {
            // An empty event clears both the single account and the group.
            asset = null;
            assetInfoLayout.setVisibility(View.VISIBLE);
            groupAssetList.setVisibility(View.GONE);
            groupAssets = new ArrayList<>();
            updateAssetView();
        }
    }

    /**
     * 初始化标签页、分类分页、附件与标签列表、弹窗以及默认账户
     */
    private void initViews() {
        billFileSaver = new OssStorageManager();
        tabLayout.setLongClickListener(this::showSortTabDialog);
        List<String> tabTitleList = TabWeightAction.listTabNames();
        for (String title : tabTitleList) {
            // Editing shows only the expense and income tabs, so an existing bill cannot become a
            // transfer or debt.
            if (originalBill == null) {
                TabLayout.Tab tab = tabLayout.newTab();
                tabLayout.addTab(tab.setText(title));
            } else {
                if (title.equals("支出") || title.equals("收入")) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    tabLayout.addTab(tab.setText(title));
                }
            }
        }
        tabLayout.setSelectedTabIndicatorColor(SkinCompatResources.getColor(this, R.color.colorPrimary));
        tabLayout.setTabTextColors(SkinCompatResources.getColor(this, R.color.grey), SkinCompatResources.getColor(this, R.color.textColorBlack));

        if (originalBill == null) {
            // The page count is 4 for new bills and 2 when editing, matching the tabs added above.
            categoryAdapter = new CategoryPagerAdapter(4, accountBook.getAccountBookId(), this);
        } else {
            categoryAdapter = new CategoryPagerAdapter(2, accountBook.getAccountBookId(), this);
        }
        categoryPager.setAdapter(categoryAdapter);
        // Keeps the neighbouring pages alive, so the category selections on other pages survive
        // tab switches.
        categoryPager.setOffscreenPageLimit(2);
        categoryPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Pager-to-tab direction of the two-way sync.
                tabLayout.getTabAt(position).select();
            }
        });
        fileList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fileAdapter = new BillFileShortAdapter(new ArrayList<>());
        fileList.setAdapter(fileAdapter);
        // Intent attachments replace the empty list.
        if (files != null && files.size() > 0) {
            fileAdapter.setNewData(files);
        }
        // 支持自动换行
        tagList.setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP));
        tagAdapter = new TagAdapter(new ArrayList<>());
        tagList.setAdapter(tagAdapter);
        tagAdapter.setListener(new TagAdapter.TagClickListener() {
            @Override
            public void onTagClick(Tag tag) {
                // Tapping any tag opens the full tag editor. Its result replaces the whole list
                // through replaceTags.
                showEditTagDialog();
            }

            @Override
            public void onTagLongClick(Tag tag) {
                // A long press removes the tag from both the adapter and the full list.
                tagAdapter.remove(tag);
                tags.remove(tag);
            }
        });
        numberKeyBoard.setInputCallback(this);
        tag.addTextChangedListener(this);
        defaultTagPopupManager = new SelectDefaultTagPopupManager(this);
        defaultTagPopupManager.setSelectListener(this::onDefaultTagsChosen);
        remarkPopup = new TagPopup(this);
        remarkPopup.setRemarkListener(this::onRemarkSuggestionChosen);
        updateAccountBookVisibility();
        accountBookName.setText(accountBook.getBookName());
        // Listens on every layout pass, but updateKeyboardOffset measures only the first time.
        numberKeyBoard.getViewTreeObserver().addOnGlobalLayoutListener(this::updateKeyboardOffset);
        updateReimbursementView();
        refreshTagAdapter();
        // Used when no account came from the intent. A setting of -2 disables defaults and
        // category switching. A positive id loads that account and turns switching off if it
        // exists. Other negatives turn switching off but still load the last account. Zero loads
        // the last account with switching left on.
        if (asset == null) {
            long defaultAssetId = SettingAction.getDefaultAssetId();
            if (defaultAssetId == -2) {
                useDefaultAsset = false;
            } else {
                if (defaultAssetId > 0) {
                    asset = AssetRepository.findAssetById(defaultAssetId);
                } else if (defaultAssetId < 0) {
                    useDefaultAsset = false;
                }
                // 没有可用的默认账户时使用上次使用的账户
                if (asset == null) {
                    asset = AssetRepository.findAssetInCurrentBook(SettingAction.getLastAssetId());
                } else {
                    useDefaultAsset = false;
                }
            }
        }
        // As a further fallback, when a last account id is recorded but could not be loaded, the
        // account of the book's most recent bill is used.
        if (asset == null && SettingAction.getDefaultAssetId() != -2 && SettingAction.getLastAssetId() > 0) {
            Bill lastBill = BillDao.findLatestAssetBill(accountBook.getAccountBookId());
            if (lastBill != null) {
                asset = AssetRepository.findAssetById(lastBill.getAssetId());
            }
        }
        if (!inAssetMode) {
            bindCategoryCallback();
        }
        if (SettingAction.isMultiCurrencyEnabled()) {
            bindAssetChangeCallback();
        }
        bindTypeCallback();
        tabLayout.addOnTabSelectedListener(this);
        // The listener fires only on later changes, so the initially selected tab is applied by
        // hand.
        TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        if (tab != null) {
            switchBillType(tab.getText().toString());
        }
        updateMenuLayout();
        // The bottom padding is set from the window insets only on API 35 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(bottomLayout, this::onApplyWindowInsets);
        }
    }

    /**
     * 刷新标签列表，最多显示 4 个标签，超出时以 "..." 表示
     */
    private void refreshTagAdapter() {
        // Five or more tags show the first four plus a '...' item; for example, 6 tags show 4 +
        // '...'. The adapter gets its own list so the full list is never changed through it.
        if (tags.size() < 5) {
            tagAdapter.setNewData(new ArrayList<>(tags));
        } else {
            List<Tag> showTag = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                showTag.add(tags.get(i));
            }
            showTag.add(new Tag("..."));
            tagAdapter.setNewData(showTag);
        }
    }

    /**
     * 根据账本数量决定显示账本名还是分类编辑按钮
     */
    private void updateAccountBookVisibility() {
        // With more than one book, the header shows the book name. Otherwise the category edit
        // button takes its place.
        if (AccountBookRepository.getAccountBookList(true).size() > 1) {
            accountBookName.setVisibility(View.VISIBLE);
            editBtn.setVisibility(View.GONE);
            categoryAdapter.setIncome(true);
        } else {
            accountBookName.setVisibility(View.GONE);
            editBtn.setVisibility(View.VISIBLE);
            categoryAdapter.setIncome(false);
        }
        // When book switching is not allowed, editing always hides the book name.
        if (!MyApplication.getInstance().canSwitchBook() && originalBill != null) {
            accountBookName.setVisibility(View.GONE);
            editBtn.setVisibility(View.VISIBLE);
            categoryAdapter.setIncome(false);
        }
    }

    private void showAssetPicker() {
        // Opens the asset chooser for the current book's assets with a null callback. setAssetId
        // receives the book id.
        List<Asset> assets = AssetManager.getAssetParentList(accountBook.getAccountBookId());
        AssetChoiceDialog assetChoiceDialog = new AssetChoiceDialog();
        assetChoiceDialog.setAssetId(accountBook.getAccountBookId());
        assetChoiceDialog.showDialog(this, assets, null);
    }

    private void onAssetsChanged(Asset fromAsset, Asset toAsset) {
        // Only the first asset (the transfer's from asset) drives the currency.
        updateCurrencyByAsset(fromAsset);
    }

    /**
     * 根据当前输入生成账单并保存；组合支付时按账户拆分为多个账单
     */
    private void addBill() {
        Bill bill = new Bill();
        // Editing reuses the saved row id and bill id so that the save overwrites the existing
        // bill.
        if (originalBill != null && originalBill.getId() != -1) {
            bill.assignBaseObjId((int) originalBill.getId());
            bill.setBillId(originalBill.getBillId());
        }
        bill.setTime(billTime);
        if (billType == TYPE_EXPENSE) {
            bill.setParentCategoryId(categoryAdapter.getParentCategoryId());
            bill.setChildCategoryId(categoryAdapter.getCategoryId());
        } else {
            // Income bills always use parent 9 with the child id from the income page.
            bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
            bill.setChildCategoryId(categoryAdapter.getTransferCategoryId());
        }
        double cost = MoneyFormatUtils.parseDoubleSafe(this.cost.getText().toString());
        // A foreign currency stores the base amount foreignCost as cost and keeps 'symbol amount'
        // as currency info. For example, '$ 10.00' is stored with a cost of 72.
        if (currency != null && !SettingAction.getCurrencyCode().equals(currency.getCurrencyCode())) {
            bill.setCurrencyInfo(currency.getSymbol() + " " + MoneyFormatUtils.formatDecimal2(cost));
            bill.setCost(foreignCost);
            if (asset != null && currencyAssetAmount != 0) {
                bill.setCurrencyAssetNumber(currencyAssetAmount);
            }
        } else {
            // Base-currency bills store the typed amount with empty currency info.
            bill.setCurrencyInfo("");
            bill.setCost(cost);
        }
        bill.setRemark(remark.getText().toString());
        // Editing clears the cached totals for the old date, and keeps the location, record time,
        // reimbursement-end flag, bill type and in-asset time from the saved bill.
        if (originalBill != null) {
            HomeFragment.billNumberCache.remove(TimeUtils.millis2String(originalBill.getTime(), "yyyy-MM-dd"));
            BillCacheManager.removeDay(TimeUtils.millis2String(originalBill.getTime(), "yyyy-MM-dd"));
            bill.setPoiAddress(originalBill.getPoiAddress());
            bill.setTotalAddress(originalBill.getTotalAddress());
            bill.setRecordTime(originalBill.getRecordTime());
            bill.setReimbursementEnd(originalBill.isReimbursementEnd());
            bill.setBillType(originalBill.getBillType());
            if (originalBill.getInAssetTime() != 0) {
                bill.setInAssetTime(originalBill.getInAssetTime());
            }
        } else {
            // New bills take the address from the location manager and get bill type 2.
            bill.setPoiAddress(LocationManager2.getInstance().getFeatureName());
            bill.setTotalAddress(LocationManager2.getInstance().getAddress());
            bill.setRecordTime(System.currentTimeMillis());
            bill.setBillType(2);
        }
        List<Long> tagIds = new ArrayList<>();
        // Saving each tag returns its id, which creates tags that were only typed by name.
        for (Tag tag : tags) {
            tagIds.add(TagRepository.saveOrMergeTag(tag));
        }
        bill.setTags(tagIds);
        if (billType == TYPE_EXPENSE && reimbursementAsset != null && reimbursementAsset.getAssetId() != -1) {
            // 标记为报销账单
            bill.setReimbursement(true);
            if (originalBill != null) {
                Reimbursement reimbursement = ReimbursementAction.getByBillId(originalBill.getBillId());
                // When the reimbursement moves to a different asset, the end flag is copied from
                // the existing record.
                if (reimbursement != null && (reimbursementAsset == null || reimbursement.getAssetId() != reimbursementAsset.getAssetId())) {
                    bill.setReimbursementEnd(reimbursement.isEnd());
                }
            }
        } else {
            bill.setReimbursement(false);
        }

        bill.setBookId(accountBook.getAccountBookId());
        bill.setUserId(accountBook.getUserId());
        bill.setNotIntoBudget(notIntoBudget);
        bill.setNotIntoTotal(notIntoTotal);
        bill.setDiscountNumber(discountNumber);
        bill.setCurrencyDiscountNumber(currencyDiscountNumber);
        // One Bill object is reused for each group entry. Its bill id and row id are reset to 0
        // before each save, so every entry is inserted as a new row.
        if (groupAssets != null && groupAssets.size() > 1) {
            // 选择多个账户，生成多个账单
            List<Integer> billIds = new ArrayList<>();
            for (GroupAsset groupAsset : groupAssets) {
                bill.setAssetId(groupAsset.getAsset().getAssetId());
                String currencyCode = groupAsset.getAsset().getCurrency();
                // Entries in a foreign currency store their base amount as cost and their native
                // amount as the asset number.
                if (currencyCode != null && !SettingAction.getCurrencyCode().equals(currencyCode)) {
                    bill.setCurrencyInfo(CurrencyAction.getSymbol(currencyCode) + " " + MoneyFormatUtils.formatDecimal2(groupAsset.getNumber()));
                    bill.setCost(groupAsset.getCnyNumber());
                    bill.setCurrencyAssetNumber(groupAsset.getNumber());
                } else {
                    bill.setCurrencyInfo("");
                    bill.setCost(groupAsset.getNumber());
                    bill.setCurrencyAssetNumber(0);
                }
                if (discountNumber != 0) {
                    // The discount is split in proportion to cost. A discount of 10 on an entry of
                    // 60 out of a total of 100 gives 6.
                    bill.setDiscountNumber(discountNumber * bill.getCost() / groupTotal);
                }
                bill.setBillId(0);
                bill.assignBaseObjId(0L);
                int tempBillId = BillDao.saveBill(bill);
                billIds.add(tempBillId);
                saveBillFiles(bill);
                updateReimbursement(tempBillId);
            }
            BillGroup billGroup = new BillGroup();
            billGroup.setRemark(remark.getText().toString());
            // The new bill ids are grouped under the shared remark, then the groups are synced.
            BillGroupUtils.buildGroup(billGroup, billIds);
            BillGroupUtils.saveGroup(billGroup);
            BillGroupUtils.reloadCache();
        } else {
            // The chosen account is remembered as the last used account, or 0 when there is none,
            // which initViews reads next time.
            if (asset != null) {
                bill.setAssetId(asset.getAssetId());
                SettingAction.setLastAssetId(asset.getAssetId());
            } else {
                SettingAction.setLastAssetId(0);
            }
            int tempBillId = BillDao.saveBill(bill);
            saveBillFiles(bill);
            updateReimbursement(tempBillId);
            if (originalBill != null) {
                // Instalment data is updated only for bills that were edited.
                InstalmentHelper.updateOnBillCostChange(bill);
            }
        }
        EventBus.getDefault().post(new BillChangedEvent3());
        EventBus.getDefault().post(new AssetChangeEvent());
        // The toast is shown only when the main screen is not in the stack to show the change
        // itself.
        if (!ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
            ToastUtils.showShort("新增账单成功");
        }
    }

    /**
     * 保存新添加的附件，有附件上传成功时稍后同步账单
     */
    private void saveBillFiles(Bill bill) {
        boolean hasRemoteFile = false;
        for (BillFile file : fileAdapter.getData()) {
            // Only new attachments (fileId 0) are copied and uploaded. If any ends up with a
            // remote path, the bill is saved again 200 ms later.
            if (file.getFileId() == 0) {
                String localPath = MediaFileUtils.importFile(file.getLocalPath());
                if (!TextUtils.isEmpty(localPath)) {
                    file.setLocalPath(localPath);
                    billFileSaver.saveBillFileWithBillId(file, bill.getBillId());
                    if (!TextUtils.isEmpty(file.getRemotePath())) {
                        hasRemoteFile = true;
                    }
                }
            }
        }
        if (hasRemoteFile) {
            long billId = bill.getBillId();
            int userId = bill.getUserId();
            AppExecutors.scheduleWithDelay(() -> {
                Bill savedBill = BillDao.findBillByBillId(userId, billId);
                if (savedBill != null) {
                    saveBillRecord(savedBill);
                }
            }, 200L);
        }
    }

    /**
     * 根据报销账户的选择新增、修改或删除账单的报销记录
     */
    private void updateReimbursement(int billId) {
        // A new expense creates a reimbursement record when a reimbursement asset is chosen.
        if (originalBill == null && billType == TYPE_EXPENSE) {
            if (reimbursementAsset != null && reimbursementAsset.getAssetId() != -1) {
                Reimbursement reimbursement = new Reimbursement();
                reimbursement.setAssetId(reimbursementAsset.getAssetId());
                reimbursement.setBillId(billId);
                ReimbursementAction.addReimbursement(reimbursement, false);
            }
        } else if (originalBill != null) {
            // When editing, an existing record is moved to a different asset, or deleted if the
            // bill is no longer an expense or has no reimbursement asset. A missing record is
            // created. The same asset leaves it unchanged.
            Reimbursement reimbursement = ReimbursementAction.getByBillId(originalBill.getBillId());
            if (reimbursement != null) {
                if (reimbursementAsset != null && billType == TYPE_EXPENSE) {
                    if (reimbursement.getAssetId() != reimbursementAsset.getAssetId() && reimbursementAsset.getAssetId() != -1) {
                        reimbursement.setAssetId(reimbursementAsset.getAssetId());
                        ReimbursementAction.saveAndSync(reimbursement);
                        EventBus.getDefault().post(new BillChangedEvent3());
                    }
                } else {
                    ReimbursementAction.deleteReimbursement2(reimbursement);
                    EventBus.getDefault().post(new BillChangedEvent3());
                }
            } else if (billType == TYPE_EXPENSE && reimbursementAsset != null && reimbursementAsset.getAssetId() != -1) {
                Reimbursement newReimbursement = new Reimbursement();
                newReimbursement.setAssetId(reimbursementAsset.getAssetId());
                newReimbursement.setBillId(billId);
                ReimbursementAction.addReimbursement(newReimbursement, false);
                EventBus.getDefault().post(new BillChangedEvent3());
            }
        }
    }

    private void replaceTags(List<Tag> tagList) {
        tags = tagList;
        refreshTagAdapter();
    }

    private static void saveBillRecord(Bill bill) {
        // The update time is bumped, the bill is saved locally, then it is uploaded.
        bill.setUpdateTime(System.currentTimeMillis());
        bill.save();
        BillDao.uploadBill(bill);
    }

    private void showEditTagDialog() {
        EditTagDialog.newInstance(tags)
                .setParentId(accountBook.getAccountBookId())
                .setListener(this::replaceTags)
                .show(getSupportFragmentManager(), "edit_tag");
    }

    private void addSelectedTag(Tag selectedTag) {
        // The listener is detached while the input is cleared, so the clear does not run
        // onTextChanged again.
        tag.removeTextChangedListener(this);
        tag.setText("");
        tag.addTextChangedListener(this);
        if (!tags.contains(selectedTag)) {
            tags.add(selectedTag);
            // The adapter mirrors at most four tags. At exactly four, the new tag appears as
            // '...', and once '...' is present nothing more is added.
            if (tagAdapter.getData().size() == 4) {
                tagAdapter.addData(new Tag("..."));
            } else if (tagAdapter.getData().size() < 4) {
                tagAdapter.addData(selectedTag);
            }
        }
    }

    private void addTagByName(String tagName) {
        tag.removeTextChangedListener(this);
        tag.setText("");
        tag.addTextChangedListener(this);
        // Unknown names become new Tag objects. addBill stores them when it saves the tags.
        Tag selectedTag = TagRepository.findTagByName(tagName);
        if (selectedTag == null) {
            selectedTag = new Tag(tagName);
        }
        if (!tags.contains(selectedTag)) {
            tags.add(selectedTag);
            if (tagAdapter.getData().size() == 4) {
                tagAdapter.addData(new Tag("..."));
            } else if (tagAdapter.getData().size() < 4) {
                tagAdapter.addData(selectedTag);
            }
        }
    }

    /**
     * 多币种开启时，将记账货币切换为该账户的货币（账户无货币属性时为本位币）
     * @param asset 转出账户
     */
    private void updateCurrencyByAsset(Asset asset) {
        if (!SettingAction.isMultiCurrencyEnabled()) {
            return;
        }
        // Resets to the base currency first, then switches to the asset's currency only if that
        // currency is known.
        SettingAction.setSelectedCurrencyCode(SettingAction.getCurrencyCode());
        if (asset != null && !TextUtils.isEmpty(asset.getCurrency()) && CurrencyAction.findByCode(asset.getCurrency()) != null) {
            SettingAction.setSelectedCurrencyCode(asset.getCurrency());
        }
        updateCurrencySymbol(true);
    }

    private void resetCurrencyToDefault() {
        SettingAction.setSelectedCurrencyCode(SettingAction.getCurrencyCode());
        updateCurrencySymbol(true);
    }

    private void hideTagInput(boolean dismissPopup) {
        // Also restores the tag button's colour. The tag popup is left open when dismissPopup is
        // false.
        KeyboardUtils.hideSoftInput(this);
        tag.setVisibility(View.GONE);
        remark.setVisibility(View.VISIBLE);
        if (dismissPopup) {
            defaultTagPopupManager.dismiss();
        }
        tagBtnName.setTextColor(SkinCompatResources.getColor(this, R.color.black));
        tagBtnIcon.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(this, R.color.black)));
    }

    private void updateCurrencyInfo(boolean update) {
        String cost = this.cost.getText().toString();
        // With update false, the stored foreignCost and currencyAssetAmount are kept and only
        // redrawn, as needed when restoring a saved bill.
        if (currency != null) {
            double costNumber = 0;
            if (MoneyFormatUtils.isNumeric(cost)) {
                costNumber = MoneyFormatUtils.parseDoubleSafe(cost);
            }
            // Conversions are shown only for a nonzero amount in a currency other than the base
            // currency.
            if (costNumber != 0 && !SettingAction.getCurrencyCode().equals(currency.getCurrencyCode())) {
                // 和本位币不同，显示转换
                currencyInfo.setVisibility(View.VISIBLE);
                if (update) {
                    // Base amount = amount / rate of the selected currency against the base code,
                    // rounded to cents; for example, 10 at rate 0.14 gives 71.43.
                    foreignCost = MoneyFormatUtils.roundTo2Decimals(costNumber / currency.getCurrentRate(SettingAction.getCurrencyCode()));
                }
                currencyInfo.setText("≈" + MoneyFormatUtils.getCurrencyCode() + MoneyFormatUtils.formatMoney(foreignCost));
                if (asset != null) {
                    if (!TextUtils.isEmpty(asset.getCurrency()) && !currency.getCurrencyCode().equals(asset.getCurrency())) {
                        // 和账户货币不同，显示转换
                        currencyAssetInfo.setVisibility(View.VISIBLE);
                        if (update) {
                            // Account-currency amount = amount / selected currency rate / rate of
                            // the account currency from the rate map, rounded to cents.
                            currencyAssetAmount = MoneyFormatUtils.roundTo2Decimals(costNumber / currency.getRate() / CurrencyAction.getRateMap().get(asset.getCurrency()));
                        }
                        currencyAssetInfo.setText("≈" + CurrencyAction.getSymbol(asset.getCurrency()) + MoneyFormatUtils.formatMoney(currencyAssetAmount));
                    } else {
                        // 账户没有货币属性时使用本位币金额，账户货币与本次一致时直接使用输入金额
                        if (TextUtils.isEmpty(asset.getCurrency())) {
                            currencyAssetAmount = foreignCost;
                        } else {
                            currencyAssetAmount = costNumber;
                        }
                        currencyAssetInfo.setVisibility(View.GONE);
                    }
                } else {
                    currencyAssetInfo.setVisibility(View.GONE);
                    currencyAssetAmount = 0;
                }
            } else {
                currencyInfo.setVisibility(View.GONE);
                currencyAssetInfo.setVisibility(View.GONE);
                currencyAssetAmount = 0;
                foreignCost = costNumber;
            }
        } else {
            currencyInfo.setVisibility(View.GONE);
            currencyAssetInfo.setVisibility(View.GONE);
            foreignCost = 0;
            currencyAssetAmount = 0;
        }
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        // Keyboard show and hide events drive both suggestion popups through
        // onKeyboardStateChanged.
        KeyboardUtils.registerSoftInputChangedListener(this, this::onKeyboardStateChanged);
        // 设置选择日期
        date.setText(DateUtils.formatRelativeDate(this, billTime));
        if (moduleTransfer != null) {
            // 从其他模块传入的转账信息
            Asset fromAsset = AssetRepository.findAssetById(moduleTransfer.getFromAssetId());
            Asset toAsset = AssetRepository.findAssetById(moduleTransfer.getToAssetId());
            // Transfers that touch an asset of type 6 or 7 open the debt page. Module type 4 maps
            // to lend type 2 and module type 2 to lend type 4. The other side becomes the
            // repayment account.
            if (toAsset != null
                    && (toAsset.getAssetType() == 6
                        || toAsset.getAssetType() == 7)) {
                // 转入到债务账户
                if (moduleTransfer.getType() == 4) {
                    categoryAdapter.setLendType(2);
                } else if (moduleTransfer.getType() == 2) {
                    categoryAdapter.setLendType(4);
                }
                categoryPager.setCurrentItem(categoryAdapter.getTypeIndex("债务"), false);
                categoryAdapter.setLendAsset(toAsset);
                categoryAdapter.setRepaymentAsset(fromAsset);
            } else if (fromAsset != null &&
                    (fromAsset.getAssetType() == 6
                            || fromAsset.getAssetType() == 7)) {
                // 从债务账户转出
                if (moduleTransfer.getType() == 4) {
                    categoryAdapter.setLendType(2);
                } else if (moduleTransfer.getType() == 2) {
                    categoryAdapter.setLendType(4);
                }
                categoryPager.setCurrentItem(categoryAdapter.getTypeIndex("债务"), false);
                categoryAdapter.setLendAsset(fromAsset);
                categoryAdapter.setRepaymentAsset(toAsset);
            } else {
                // Any other module transfer opens the transfer page with whichever accounts are
                // known.
                categoryPager.setCurrentItem(categoryAdapter.getTypeIndex("转账"), false);
                if (fromAsset != null) {
                    categoryAdapter.setFromAsset(fromAsset);
                }
                if (toAsset != null) {
                    categoryAdapter.setToAsset(toAsset);
                }
            }
            remark.setText(moduleTransfer.getRemark());
            // A nonzero prefilled amount is highlighted until the keypad clears it through
            // onClearInput.
            if (moduleTransfer.getCost() != 0) {
                cost.setText(moduleTransfer.getCost() + "");
                numberKeyBoard.setText(moduleTransfer.getCost() + "");
                numberKeyBoard.setClearOld(true);
                cost.setBackgroundColor(SkinCompatResources.getColor(this, R.color.colorPrimaryAlpha30));
            }
            // The fee is written to the label, the adapter and serviceChargeAmount together, so
            // saving sees the same value.
            if (moduleTransfer.getServiceCharge() != 0) {
                serviceCharge.setText(MoneyFormatUtils.formatDecimal2(moduleTransfer.getServiceCharge()));
                categoryAdapter.setFee(moduleTransfer.getServiceCharge());
                serviceChargeAmount = moduleTransfer.getServiceCharge();
            } else {
                serviceCharge.setText("手续费");
            }
        } else {
            if (billInfo != null) {
                // 根据传入的账单信息预填
                remark.setText(billInfo.getRemark());
                // 使用给定数据覆盖键盘数字
                if (!TextUtils.isEmpty(billInfo.getNumber()) && MoneyFormatUtils.isNumeric(billInfo.getNumber())) {
                    // A nonzero amount is rounded to cents, placed in both the amount text and the
                    // keypad, and highlighted.
                    double checkNumber = MoneyFormatUtils.parseDoubleSafe(billInfo.getNumber());
                    if (checkNumber != 0) {
                        double numberValue = MoneyFormatUtils.roundTo2Decimals(checkNumber);
                        cost.setText(numberValue + "");
                        numberKeyBoard.setText(numberValue + "");
                        numberKeyBoard.setClearOld(true);
                        cost.setBackgroundColor(SkinCompatResources.getColor(this, R.color.colorPrimaryAlpha30));
                    }
                }
                if (billInfo.getDiscountNumber() != 0) {
                    discount.setText(MoneyFormatUtils.formatDecimal2(billInfo.getDiscountNumber()));
                } else {
                    discount.setText("优惠");
                }
                // The type has the form 'parent-child'. Without a '-', the child name is empty.
                String[] category = billInfo.getType().split("-");
                String categoryName = category[0];
                String childCategoryName = "";
                if (category.length > 1) {
                    childCategoryName = category[1];
                }
                ParentCategory parentCategory = ParentCategoryActions.getCategoryByName(categoryName);
                if (parentCategory != null) {
                    if (parentCategory.getCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                        categoryPager.setCurrentItem(categoryAdapter.getTypeIndex("收入"), false);
                    } else {
                        categoryPager.setCurrentItem(categoryAdapter.getTypeIndex("支出"), false);
                        categoryAdapter.setParentCategoryId(parentCategory.getCategoryId());
                    }
                    ChildCategory childCategory = ChildCategoryHelper.findByParentAndName(parentCategory.getCategoryId(), childCategoryName);
                    if (childCategory != null) {
                        // Child selection branches on billType, so it depends on the tab change
                        // above having already updated billType.
                        if (billType == TYPE_EXPENSE) {
                            categoryAdapter.setCategoryId(childCategory.getCategoryId());
                        } else {
                            categoryAdapter.setTransferCategoryId(childCategory.getCategoryId());
                            // Income children may sit under another income child. That parent is
                            // selected when present, and the child itself otherwise.
                            if (childCategory.getParentChildCategoryId() > 0) {
                                categoryAdapter.setChildCategoryId(childCategory.getParentChildCategoryId());
                            } else {
                                categoryAdapter.setChildCategoryId(childCategory.getCategoryId());
                            }
                        }
                    }
                }
            }
            // 填写账单详情、更新状态
            fillFromBill();
        }
        // Added after all the prefilling, so the remarks set above do not trigger auto-fill or
        // suggestion updates.
        remark.addTextChangedListener(remarkWatcher);
        if (assetGroupMode) {
            // Waits 200 ms before opening the asset picker.
            AppExecutors.postToMainDelayed(this::showAssetPicker, 200);
        }
    }

    private void fillFromBill() {
        if (originalBill != null) {
            // Parent 9 opens the income page. Any other parent opens the expense page with that
            // parent selected.
            if (originalBill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                // 收入
                categoryPager.setCurrentItem(categoryAdapter.getTypeIndex("收入"), false);
            } else {
                // 支出
                categoryPager.setCurrentItem(categoryAdapter.getTypeIndex("支出"), false);
                categoryAdapter.setParentCategoryId(originalBill.getParentCategoryId());
            }
            if (billType == TYPE_EXPENSE) {
                categoryAdapter.setCategoryId(originalBill.getChildCategoryId());
            } else {
                categoryAdapter.setTransferCategoryId(originalBill.getChildCategoryId());
                ChildCategory childCategory = ChildCategoryHelper.findByCategoryId(originalBill.getChildCategoryId());
                if (childCategory != null && childCategory.getParentChildCategoryId() > 0) {
                    categoryAdapter.setChildCategoryId(childCategory.getParentChildCategoryId());
                } else {
                    categoryAdapter.setChildCategoryId(originalBill.getChildCategoryId());
                }
            }
            // The saved tag ids are resolved to Tag objects. Ids that no longer resolve are
            // dropped.
            if (originalBill.getTags() != null) {
                tags.clear();
                for (Long tagId : originalBill.getTags()) {
                    Tag tag = TagRepository.findTagById(tagId);
                    if (tag != null) {
                        tags.add(tag);
                    }
                }
                refreshTagAdapter();
            }
            notIntoBudget = originalBill.isNotIntoBudget();
            notIntoTotal = originalBill.isNotIntoTotal();
            remark.setText(originalBill.getRemark());
            // The amount is shown as an absolute value, and the keypad is set through
            // setTextNoCallback.
            cost.setText(MoneyFormatUtils.formatDecimal2(Math.abs(originalBill.getCost())));
            numberKeyBoard.setTextNoCallback(MoneyFormatUtils.formatDecimal2(Math.abs(originalBill.getCost())));
            billTime = originalBill.getTime();
            date.setText(DateUtils.formatRelativeDate(this, originalBill.getTime()));
            asset = AssetRepository.findAssetById(originalBill.getAssetId());
            Reimbursement reimbursement = ReimbursementAction.getByBillId(originalBill.getBillId());
            if (reimbursement != null) {
                reimbursementAsset = AssetRepository.findAssetById(reimbursement.getAssetId());
                updateReimbursementView();
            }
            // Falls back to the current book when the saved book cannot be loaded.
            accountBook = AccountBookRepository.getAccountBookById(originalBill.getBookId());
            if (accountBook == null) {
                accountBook = MyApplication.getInstance().getAccountBook();
            }
            accountBookName.setText(accountBook.getBookName());
            categoryAdapter.setBookId(accountBook.getAccountBookId());
            List<BillFile> billFiles = BillFileAction.findByBillId(originalBill.getBillId());
            fileAdapter.setNewData(billFiles);
        }
        // These two run for new bills as well. updateAssetView resyncs the currency with the
        // account, with update=true.
        updateDiscountView();
        updateAssetView();

        // Currency is restored after updateAssetView, so the saved currency and amounts override
        // the account-based sync, which is then redrawn with update=false.
        if (originalBill != null) {
            // 账单有已记录的外币金额，则复现
            if (!TextUtils.isEmpty(originalBill.getCurrencyInfo())) {
                // Expects the form 'symbol amount'; for example, '$ 10.00' splits into '$' and
                // '10.00'. Any other shape, or an unknown symbol, is ignored.
                String[] currencyInfo = originalBill.getCurrencyInfo().split(" ");
                if (currencyInfo.length == 2 && MoneyFormatUtils.isNumeric(currencyInfo[1])) {
                    Currency selectCurrency = CurrencyAction.findBySymbolOrCode(currencyInfo[0]);
                    if (selectCurrency != null) {
                        SettingAction.setSelectedCurrencyCode(selectCurrency.getCurrencyCode());
                        CurrencyAction.saveCurrency(selectCurrency);
                        cost.setText(MoneyFormatUtils.roundTo2Decimals(MoneyFormatUtils.parseDoubleSafe(currencyInfo[1])) + "");
                        numberKeyBoard.setTextNoCallback(MoneyFormatUtils.formatDecimal2(Math.abs(MoneyFormatUtils.parseDoubleSafe(currencyInfo[1]))));
                        currencyAssetAmount = originalBill.getCurrencyAssetNumber();
                        foreignCost = originalBill.getCost();
                        updateCurrencySymbol(false);
                    }
                }
            } else if (SettingAction.isMultiCurrencyEnabled()) {
                // 本位币账单，但是开启多币种，使用本位币
                SettingAction.setSelectedCurrencyCode(SettingAction.getCurrencyCode());
                updateCurrencySymbol(false);
            }
        } else if (getIntent() != null && getIntent().getExtras() != null && !TextUtils.isEmpty(getIntent().getExtras().getString("currencyInfo"))) {
            String[] currencyInfo = getIntent().getExtras().getString("currencyInfo").split(" ");
            if (currencyInfo.length == 2 && MoneyFormatUtils.isNumeric(currencyInfo[1])) {
                Currency selectCurrency = CurrencyAction.findBySymbolOrCode(currencyInfo[0]);
                if (selectCurrency != null) {
                    SettingAction.setSelectedCurrencyCode(selectCurrency.getCurrencyCode());
                    CurrencyAction.saveCurrency(selectCurrency);
                    cost.setText(MoneyFormatUtils.roundTo2Decimals(MoneyFormatUtils.parseDoubleSafe(currencyInfo[1])) + "");
                    numberKeyBoard.setTextNoCallback(MoneyFormatUtils.formatDecimal2(Math.abs(MoneyFormatUtils.parseDoubleSafe(currencyInfo[1]))));
                    currencyAssetAmount = getIntent().getExtras().getDouble("currencyAssetNumber");
                    if (billInfo != null && !TextUtils.isEmpty(billInfo.getNumber()) && MoneyFormatUtils.isNumeric(billInfo.getNumber())) {
                        foreignCost = MoneyFormatUtils.parseDoubleSafe(billInfo.getNumber());
                    }
                    updateCurrencySymbol(false);
                }
            }
        }
    }

    /**
     * 读取设置的货币，更新布局。根据多货币设置使用不同的货币逻辑
     * 同时还会识别子布局中是否当前显示为转账，转账则隐藏所有货币转换功能
     */
    private void updateCurrencySymbol(boolean update) {
        if (SettingAction.isMultiCurrencyEnabled()) { // 打开多货币开关，显示对应的货币布局
            symbol.setVisibility(View.VISIBLE);
            // 优先使用本次选择的货币，否则使用设置中的货币
            String currencyCode = SettingAction.getSelectedCurrencyCode();
            if (TextUtils.isEmpty(currencyCode)) {
                currencyCode = SettingAction.getCurrencyCode();
            }
            currency = CurrencyAction.findByCode(currencyCode);
            // An unknown code falls back to a built-in base currency with rate 1, which makes
            // every conversion an identity.
            if (currency == null) {
                currency = new Currency();
                currency.setRate(1);
                currency.setSymbol(MoneyFormatUtils.getCurrencyCode());
                currency.setCurrencyCode(SettingAction.getCurrencyCode());
            }
            symbol.setText(currency.getSymbol());
            // Transfers keep the symbol but hide all conversion lines.
            if (billType == TYPE_TRANSFER) {
                hideCurrencyViews();
            } else {
                updateCurrencyInfo(update);
            }
        } else {
            symbol.setVisibility(View.GONE);
            currencyInfo.setVisibility(View.GONE);
            currencyAssetInfo.setVisibility(View.GONE);
        }
    }

    /**
     * 每当选择的账户发生变化时，都要更新账户显示，并且根据货币设置以及账户属性更新货币转换功能
     */
    private void updateAssetView() {
        // With an account, its icon and name are shown and the currency follows its currency.
        // Without one, a tinted 'no account' icon is shown.
        if (asset != null) {
            ImageUtils.setIconImageForVip(this, assetIcon, asset.getCurrentIcon());
            assetName.setText(asset.getAssetName());
            syncCurrencyWithAsset();
        } else {
            ImageUtils.setIconImageForVip(this, assetIcon, "ic_no_asset");
            assetIcon.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(this, R.color.black)));
            assetName.setText("无账户");
        }
        // Always ends by refreshing the balance warning for the new account.
        updateAssetNumberTip();
    }

    /**
     * 用于外币账户（有货币属性的账户）的货币同步
     */
    private void syncCurrencyWithAsset() {
        if (!SettingAction.isMultiCurrencyEnabled()) {
            return;
        }
        // 有绑定货币，显示绑定货币
        if (asset != null && !TextUtils.isEmpty(asset.getCurrency())) {
            // An asset currency that is not known leaves the current selection unchanged.
            if (CurrencyAction.findByCode(asset.getCurrency()) != null) {
                SettingAction.setSelectedCurrencyCode(asset.getCurrency());
                updateCurrencySymbol(true);
            }
        } else {
            // Accounts without a currency switch back to the base currency.
            SettingAction.setSelectedCurrencyCode(SettingAction.getCurrencyCode());
            updateCurrencySymbol(true);
        }
    }

    /**
     * 每当报销账户发生变化时更新报销账户选择框
     */
    private void updateReimbursementView() {
        if (reimbursementAsset != null) {
            ImageUtils.setIconImageForVip(this, reimbursementIcon, reimbursementAsset.getCurrentIcon());
            reimbursementName.setText(reimbursementAsset.getAssetName());
        } else {
            ImageUtils.setIconImageForVip(this, reimbursementIcon, "ic_data_no_baoxiao");
            reimbursementIcon.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(this, R.color.black)));
            reimbursementName.setText("不报销");
        }
    }

    private void hideCurrencyViews() {
        currencyInfo.setVisibility(View.GONE);
        currencyAssetInfo.setVisibility(View.GONE);
        serviceChargeCurrency.setVisibility(View.GONE);
    }

    private void updateDiscountView() {
        // When editing, the saved discounts replace the intent values. The foreign discount is
        // shown first, with its base equivalent.
        if (originalBill != null) {
            discountNumber = originalBill.getDiscountNumber();
            currencyDiscountNumber = originalBill.getCurrencyDiscountNumber();
        }
        if (currencyDiscountNumber != 0) {
            discount.setText(MoneyFormatUtils.formatDecimal2(currencyDiscountNumber));
            discountCurrency.setVisibility(View.VISIBLE);
            discountCurrency.setText("≈" + MoneyFormatUtils.getCurrencyCode() + MoneyFormatUtils.formatMoney(discountNumber));
        } else if (discountNumber != 0) {
            discount.setText(MoneyFormatUtils.formatDecimal2(discountNumber));
            discountCurrency.setVisibility(View.GONE);
        } else {
            discount.setText("优惠");
            discountCurrency.setVisibility(View.GONE);
        }
    }

    private static void saveTabOrder(List<String> newTabTitleList) {
        // Only the stored order changes here. The tabs on screen stay as they are.
        TabWeightAction.saveTabWeights(newTabTitleList);
        ToastUtils.showShort("设置成功，重进生效");
    }

    /**
     * 切换记账类型（支出、收入、转账、债务）时更新界面
     *
     * @param typeName 标签页名称
     */
    private void switchBillType(String typeName) {
        // The keys are tab titles from TabWeightAction. An unknown title changes nothing except
        // the balance tip refresh at the end.
        switch (typeName) {
            case "支出":
                cost.setTextColor(SkinCompatResources.getColor(this, R.color.moneyPay));
                tagLayout.setVisibility(View.VISIBLE);
                tagList.setVisibility(View.VISIBLE);
                reimbursementLayout.setVisibility(View.VISIBLE);
                assetLayout.setVisibility(View.VISIBLE);
                configLayout.setVisibility(View.VISIBLE);
                // Re-evaluates the book name, because the transfer and debt pages hide it.
                updateAccountBookVisibility();
                serviceChargeLayout.setVisibility(View.GONE);
                discountLayout.setVisibility(View.VISIBLE);
                lendDateLayout.setVisibility(View.GONE);
                billType = TYPE_EXPENSE;
                // Expense and income take the currency from the chosen account.
                syncCurrencyWithAsset();
                break;
            case "收入":
                cost.setTextColor(SkinCompatResources.getColor(this, R.color.moneyIncome));
                tagLayout.setVisibility(View.VISIBLE);
                tagList.setVisibility(View.VISIBLE);
                reimbursementLayout.setVisibility(View.GONE);
                assetLayout.setVisibility(View.VISIBLE);
                configLayout.setVisibility(View.VISIBLE);
                updateAccountBookVisibility();
                serviceChargeLayout.setVisibility(View.GONE);
                discountLayout.setVisibility(View.VISIBLE);
                lendDateLayout.setVisibility(View.GONE);
                billType = TYPE_INCOME;
                syncCurrencyWithAsset();
                break;
            case "转账":
                cost.setTextColor(SkinCompatResources.getColor(this, R.color.textColorBlack));
                tagLayout.setVisibility(View.GONE);
                tagList.setVisibility(View.GONE);
                reimbursementLayout.setVisibility(View.GONE);
                assetLayout.setVisibility(View.GONE);
                accountBookName.setVisibility(View.GONE);
                configLayout.setVisibility(View.GONE);
                serviceChargeLayout.setVisibility(View.VISIBLE);
                discountLayout.setVisibility(View.GONE);
                lendDateLayout.setVisibility(View.GONE);
                billType = TYPE_TRANSFER;
                // Transfers take the currency from the source account.
                updateCurrencyByAsset(categoryAdapter.getFromAsset());
                break;
            case "债务":
                cost.setTextColor(SkinCompatResources.getColor(this, R.color.textColorBlack));
                tagLayout.setVisibility(View.GONE);
                tagList.setVisibility(View.GONE);
                reimbursementLayout.setVisibility(View.GONE);
                assetLayout.setVisibility(View.GONE);
                accountBookName.setVisibility(View.GONE);
                configLayout.setVisibility(View.GONE);
                discountLayout.setVisibility(View.GONE);
                // Collect (2) and repay (4) show the fee row. Lend-out and borrow show the
                // due-date row with a placeholder until a date is chosen.
                if (categoryAdapter.getLendType() == 2 || categoryAdapter.getLendType() == 4) {
                    serviceChargeLayout.setVisibility(View.VISIBLE);
                    lendDateLayout.setVisibility(View.GONE);
                } else {
                    serviceChargeLayout.setVisibility(View.GONE);
                    lendDateLayout.setVisibility(View.VISIBLE);
                    if (lendTime == 0) {
                        if (categoryAdapter.getLendType() == 1) {
                            lendDate.setText("收款日期");
                        } else {
                            lendDate.setText("还款日期");
                        }
                    }
                }
                billType = TYPE_DEBT_REPAY;
                // Debt records always use the base currency.
                resetCurrencyToDefault();
                break;
            default:
                break;
        }
        updateAssetNumberTip();
    }

    private void updateLendLayout(int lendType) {
        // Reacts only while the debt page is active, using the same rules as switchBillType's debt
        // branch.
        if (billType == TYPE_DEBT_REPAY) {
            if (lendType == 2 || lendType == 4) {
                serviceChargeLayout.setVisibility(View.VISIBLE);
                lendDateLayout.setVisibility(View.GONE);
            } else {
                serviceChargeLayout.setVisibility(View.GONE);
                lendDateLayout.setVisibility(View.VISIBLE);
                if (lendTime == 0) {
                    if (categoryAdapter.getLendType() == 1) {
                        lendDate.setText("收款日期");
                    } else {
                        lendDate.setText("还款日期");
                    }
                }
            }
        }
    }

    private void showSortTabDialog() {
        CommonSortDialog.newInstance(TabWeightAction.listTabNames())
                .setListener(AddBillActivity::saveTabOrder)
                .show(getSupportFragmentManager(), "sortTab");
    }

    TextWatcher remarkWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty remark switches the popup back to its category-based or type-based lists.
            // Typed text filters by content.
            if (TextUtils.isEmpty(remark.getText())) {
                if (billType == TYPE_EXPENSE) {
                    remarkPopup.showCategoryItems(categoryAdapter.getParentCategoryId(), categoryAdapter.getCategoryId());
                } else if (billType == TYPE_INCOME) {
                    remarkPopup.showCategoryItems(CategoryDefaults.INCOME_CATEGORY_ID, categoryAdapter.getTransferCategoryId());
                } else if (billType == TYPE_TRANSFER) {
                    remarkPopup.showAllTransfers();
                } else {
                    remarkPopup.showAllLends();
                }
            } else {
                remarkPopup.showItemsOfType(billType, remark.getText().toString(), accountBook.getAccountBookId());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Auto-fill applies only to expense and income, whose categories it can select.
            if (billType == TYPE_INCOME || billType == TYPE_EXPENSE) {
                autoFillFromRemark(editable.toString());
            }
        }
    };

    private void onDefaultTagsChosen(List<Tag> selectedTags) {
        if (selectedTags != null) {
            // Each chosen tag goes through addSelectedTag, so duplicates and the four-tag display
            // limit are handled there.
            for (Tag autoTag : selectedTags) {
                addSelectedTag(autoTag);
            }
        }
        hideTagInput(false);
    }

    private void onRemarkSuggestionChosen(String content) {
        // Setting the text runs remarkWatcher, which may auto-fill the category from the chosen
        // remark.
        remark.setText(content);
        remark.setSelection(remark.getText().length());
        KeyboardUtils.hideSoftInput(this);
        remarkPopup.dismiss();
    }

    /**
     * 根据备注智能填充分类。如果用户未手动变更分类且备注匹配到历史账单,
     * 则自动切换到对应的大类和小类。
     *
     * @param remark 用户输入的备注内容
     */
    private void autoFillFromRemark(String remark) {
        if (!SettingAction.isRemarkAutoFillEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(remark)) {
            return;
        }

        // Looks up a past bill with this remark. It applies only while no category has been chosen
        // in this session.
        Bill matchedBill = BillDao.findLatestBillByRemark(remark);
        if (matchedBill != null && !categoryChanged) {
            if (matchedBill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                // 收入
                categoryPager.setCurrentItem(categoryAdapter.getTypeIndex("收入"), false);
                ChildCategory childCategory = ChildCategoryHelper.findByCategoryId(matchedBill.getChildCategoryId());
                if (childCategory != null && childCategory.getParentChildCategoryId() > 0) {
                    categoryAdapter.setChildCategoryId(childCategory.getParentChildCategoryId());
                } else if (childCategory != null) {
                    categoryAdapter.setChildCategoryId(childCategory.getCategoryId());
                }
                categoryAdapter.setTransferCategoryId(matchedBill.getChildCategoryId());
            } else {
                // 支出
                categoryPager.setCurrentItem(categoryAdapter.getTypeIndex("支出"), false);
                categoryAdapter.setParentCategoryId(matchedBill.getParentCategoryId());
                categoryAdapter.setCategoryId(matchedBill.getChildCategoryId());
            }

            // loadAssetByCategory sets categoryChanged, so auto-fill happens at most once for each
            // screen.
            loadAssetByCategory(matchedBill.getParentCategoryId(), matchedBill.getChildCategoryId());
        }
    }

    // ─── 资产信息 ──────────────────────────────────────────────────
    // 当选择分类时，自动加载配置好的默认资产
    private void loadAssetByCategory(int parentId, int childId) {
        // Any category choice, manual or automatic, turns off further remark auto-fill.
        categoryChanged = true;

        // 仅在新建账单、仍使用默认账户且不是从账户页进入时加载分类绑定的账户
        if (originalBill == null && useDefaultAsset && !inAssetMode) {
            // -1 means no account is bound to the category. The bound account is used only if it
            // is available in the current book.
            long assetId = CategoryAssetAction.getAssetIdForCategory(parentId, childId);
            if (assetId != -1) {
                Asset selectedAsset = AssetRepository.findAssetByIdAndBook(assetId, accountBook.getAccountBookId());
                if (selectedAsset != null) {
                    asset = selectedAsset;
                    updateAssetView();
                }
            }
        }
    }

    /**
     * 长按菜单项时弹出菜单设置（仅支出、收入）
     */
    private void showSettingsDialog() {
        // The menu setup applies only to the expense and income options. Long presses on other
        // pages do nothing.
        if (billType == TYPE_EXPENSE || billType == TYPE_INCOME) {
            AddBillMenuSettingDialog.newInstance().setListener(this::updateMenuLayout)
                    .show(getSupportFragmentManager(), "StatisticsSetting");
        }
    }

    /**
     * 根据菜单设置重新排列操作菜单
     */
    public void updateMenuLayout() {
        List<AddBillMenu> menuList = AddBillMenuRepository.getAddBillMenus();
        // With no stored configuration, the views keep their layout from the XML.
        if (menuList == null || menuList.isEmpty()) {
            return;
        }
        // The option views are moved into menuLayout in the configured order. A checked entry with
        // an unknown name still counts as present.
        menuLayout.removeAllViews();
        boolean hasMain = false;
        for (int i = 0; i < menuList.size(); i++) {
            AddBillMenu menu = menuList.get(i);
            if (menu.isCheck()) {
                switch (menu.getName()) {
                    case "日期":
                        menuLayout.addView(dateLayout);
                        break;
                    case "账户":
                        menuLayout.addView(assetLayout);
                        break;
                    case "报销":
                        menuLayout.addView(reimbursementLayout);
                        break;
                    case "属性":
                        menuLayout.addView(configLayout);
                        break;
                    case "优惠":
                        menuLayout.addView(discountLayout);
                        break;
                    case "附件":
                        menuLayout.addView(addFileLayout);
                        break;
                    default:
                        break;
                }
                hasMain = true;
            }
        }
        // With nothing checked, the date row is still shown.
        if (!hasMain) {
            menuLayout.addView(dateLayout);
        }
        // 债务部分是补充，不走菜单配置
        menuLayout.addView(lendDateLayout);
        menuLayout.addView(serviceChargeLayout);
    }
}
