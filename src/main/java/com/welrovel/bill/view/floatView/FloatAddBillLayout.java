/*
 * Builds the floating quick-entry form that records an expense, income, transfer, debt, refund or
 * reimbursement without opening the main screens. The constructor inflates and binds the views,
 * sets the default state and loads the default account, and only then attaches the remark watcher.
 * The selected tab's text drives most behavior: which rows are visible, the color and sign of the
 * amount, and which save path saveByTabType runs. Per-tab choices such as category, accounts, lend
 * mode and chosen bills live in the category pager adapter, and the save methods read them back
 * from it. btnSave validates on the main thread, then saves on an IO thread; success is posted
 * back to the main thread, which resets the form and removes the view.
 */
package com.welrovel.bill.view.floatView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.antiless.support.widget.TabLayout;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.adapter.auto.AutoCategoryPagerAdapter;
import com.welrovel.bill.adapter.BillFileAdapter;
import com.welrovel.bill.adapter.TagSelectAdapter3;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.auto.AutoTempActivity;
import com.welrovel.bill.auto.AutoAddWindowManager;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.CategoryIconData;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.BillRelatedRepository;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.RefundRepository;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.InstalmentHelper;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.AutoSettingAction;
import com.welrovel.bill.database.action.TabWeightAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.database.entity.Refund;
import com.welrovel.bill.database.entity.Reimbursement;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.database.entity.Transfer;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.FloatFileImportDialog;
import com.welrovel.bill.entity.RefundInfo;
import com.welrovel.bill.http.entity.BillInfo;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.manager.AssetSyncManager;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.manager.CreditBillManager;
import com.welrovel.bill.manager.FloatBallManager;
import com.welrovel.bill.manager.LocationManager2;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.manager.AuthManager;
import com.welrovel.bill.manager.ThemeManager;
import com.welrovel.bill.popup.AssetChoicePopup;
import com.welrovel.bill.popup.ChoiceDatePopupManager;
import com.welrovel.bill.popup.ChoiceTagPopupManager;
import com.welrovel.bill.popup.SearchAccountBookPopupManager;
import com.welrovel.bill.popup.SearchTagPopupManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MediaFileUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import com.welrovel.bill.event.RefreshEvent2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import keyboard.GlobalLayoutListener;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

public class FloatAddBillLayout extends LinearLayout implements TabLayout.OnTabSelectedListener {
    private static final String SPLIT_MARKER = "SPLIT";
    /**
     * Created in the constructor but attached to the remark field only at the end of
     * loadDefaultAsset. Setup code that runs earlier therefore changes the remark without
     * triggering suggestions or category auto-fill.
     */
    TextWatcher remarkWatcher;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.cost)
    EditText numView;
    @BindView(R.id.account_book_icon)
    ImageView accountBookIcon;
    @BindView(R.id.asset_icon)
    ImageView assetIcon;

    /**
     * Holds the attachments picked through the import dialog. Each save path imports every file's
     * local path and binds the file to the saved bill, lend or transfer. fileLayout caps the
     * dialog at 5 minus the current count.
     */
    private BillFileAdapter fileAdapter;

    @BindView(R.id.asset_num_tip)
    TextView assetNumTip;
    @BindView(R.id.lend_date)
    TextView lendDate;
    @BindView(R.id.menu_layout)
    LinearLayout menuLayout;
    @BindView(R.id.account_book_name)
    TextView accountBook;
    @BindView(R.id.asset_name)
    TextView assetName;
    @BindView(R.id.background)
    public View background;
    @BindView(R.id.content_layout)
    public LinearLayout contentLayout;
    @BindView(R.id.file_layout)
    LinearLayout fileLayout;
    @BindView(R.id.file_list)
    RecyclerView fileList;
    @BindView(R.id.remark)
    EditText remarkView;
    @BindView(R.id.service_charge_edit)
    EditText serviceChargeEdit;
    @BindView(R.id.discount_edit)
    EditText discountEdit;
    @BindView(R.id.discount_layout)
    LinearLayout discountLayout;
    @BindView(R.id.asset_layout)
    LinearLayout assetLayout;
    @BindView(R.id.edit_layout)
    RelativeLayout editLayout;
    @BindView(R.id.tag_list)
    RecyclerView tagListView;
    @BindView(R.id.date)
    TextView dateView;
    @BindView(R.id.category_pager)
    ViewPager2 viewPager;
    @BindView(R.id.service_charge_layout)
    LinearLayout serviceChargeLayout;
    @BindView(R.id.reimbursement_icon)
    ImageView reimbursementIcon;
    @BindView(R.id.reimbursement_name)
    TextView reimbursementName;
    @BindView(R.id.reimbursement_layout)
    LinearLayout reimbursementLayout;
    @BindView(R.id.lend_date_layout)
    LinearLayout lendDateLayout;
    @BindView(R.id.parent_layout)
    public RelativeLayout parentLayout;
    @BindView(R.id.num_symbol)
    TextView numSymbol;
    @BindView(R.id.refund_in_date)
    TextView refundInDate;
    @BindView(R.id.refund_in_date_layout)
    LinearLayout refundInDateLayout;
    @BindView(R.id.repeat_tip)
    TextView repeatTip;

    /**
     * Shared by auto-fill, openEditBill, saveNormalBill and searchRemarkSuggestions. Before an
     * expense or income save it is reloaded from the pager adapter, so a stale value here never
     * reaches those saves.
     */
    private int parentCategoryId = CategoryDefaults.OTHER_CATEGORY_ID;
    /**
     * -1 means no child category. In that case the bill's type text is just the parent name and no
     * child id is set.
     */
    private int childCategoryId = -1;
    /**
     * 用户是否手动选择过分类，选择过后不再根据备注自动切换分类
     */
    private boolean categoryChosen = false;
    /**
     * A value of 0 or less means no date is chosen. btnSave replaces it with the current time
     * before saving, and resetForm sets it back to 0, so the next entry is dated when it is saved.
     */
    private long billTime;
    /**
     * Date picked for a lend entry. While it is 0, the lend date row shows a placeholder label and
     * the picker opens at the current time.
     */
    private long lendTime;
    /**
     * Date picked for when a refund arrives. It is stored as the RefundInfo in-time and is 0 until
     * the user picks one.
     */
    private long refundTime;
    /**
     * Copied from the remark field in btnSave on the main thread, then read by the save methods on
     * the IO thread.
     */
    private String remark;
    /**
     * Parsed from the amount text at the start of saveByTabType and read by every save method, so
     * it is valid only during a save.
     */
    private double amount;
    /**
     * Rebuilt for each expense or income save from the tags that TagRepository stores or merges;
     * the other save paths do not read it.
     */
    private List<Long> tagIds;

    /**
     * Starts as the application's account book and is replaced through the account book popup. It
     * supplies the book id for category pages, asset lists, tag and remark lookups, and new bills.
     */
    private AccountBook currentAccountBook;
    private AutoCategoryPagerAdapter categoryPagerAdapter;

    /**
     * Its list holds, in order, any enabled special tags, the user's chosen tags, and addTag at
     * the end. Save and edit paths strip the three fixed tags before using the rest.
     */
    private TagSelectAdapter3 tagAdapter;

    /**
     * Account the entry is charged to. On the reimbursement tab it is the account that receives
     * the money. While it is null the row shows the no-account label, and saveNormalBill passes
     * -1.
     */
    private Asset selectedAsset;
    /**
     * Optional account passed to BillAmountManager.addBill for expense and income bills. null
     * shows the no-reimbursement label.
     */
    private Asset reimbursementAsset;
    private ChoiceTagPopupManager tagPopupManager;

    private SearchAccountBookPopupManager accountBookPopupManager;
    private SearchTagPopupManager remarkPopupManager;
    private AssetChoicePopup assetPopupManager;
    /**
     * Placeholder tag at the end of the tag list. It, notIntoTotalTag and notIntoBudgetTag are
     * removed from copies of the list before tags are saved or sent to the edit screen.
     */
    private Tag addTag;
    /**
     * 标记不计入总收支的标签
     */
    private Tag notIntoTotalTag;
    /**
     * 标记不计入预算的标签
     */
    private Tag notIntoBudgetTag;
    /**
     * 键盘弹出时为 true，此时返回键不关闭悬浮窗
     */
    private boolean suppressBackClose;

    /**
     * Created lazily in attachFiles when the first files arrive. The save paths use it only inside
     * loops over attached files.
     */
    private OssStorageManager billFileManager;

    /**
     * Night-mode bits of the configuration, captured in initLayout.
     */
    public int uiMode;

    /**
     * The order matters: initViews binds views and creates the adapters, initDefaultState depends
     * on the bound views and the pager adapter, and loadDefaultAsset attaches the remark watcher
     * last.
     */
    public FloatAddBillLayout(Context context) {
        super(context);

        // 自动填充
        remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing in the focused field refreshes suggestions. Changes made while it is
                // unfocused, such as resetForm clearing the text, only dismiss an open popup.
                if (remarkView.isFocused()) {
                    searchRemarkSuggestions();
                } else {
                    if (remarkPopupManager.isShowing()) {
                        remarkPopupManager.dismiss();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 根据备注自动填充分类
                if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("支出")
                        || tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("收入")) {
                    autoFillFromRemark(s.toString());
                }
            }
        };

        // init views
        initViews();
        // 初始化默认状态
        initDefaultState();

        loadDefaultAsset();
    }

    /**
     * 根据 remark 匹配账单，自动填充对应分类
     *
     * @param remark 用户当前输入的备注文字
     */
    private void autoFillFromRemark(String remark) {
        // An empty remark, including the one resetForm sets, leaves the current category
        // untouched.
        if (TextUtils.isEmpty(remark)) {
            return;
        }
        // The lookup always runs, but the match is applied only until the user taps a category;
        // onCategoryPageSelected then sets categoryChosen and later matches are ignored.
        Bill match = BillDao.findLatestBillByRemark(remark);
        if (match != null && !categoryChosen) {
            parentCategoryId = match.getParentCategoryId();
            childCategoryId = match.getChildCategoryId();
            switchPagerToCategory();
        }
    }

    /**
     * Switches the category pager to the expense or income page of the current category.
     */
    private void switchPagerToCategory() {
        // The name caches are rebuilt if they are empty. openEditBill and saveNormalBill later
        // turn the ids into type text through these maps.
        HashMap<Integer, String> parentNames = ParentCategoryActions.categoryNames;
        if (parentNames == null || parentNames.size() == 0) {
            ParentCategoryActions.rebuildCache();
        }
        HashMap<Integer, String> childNames = ChildCategoryHelper.nameById;
        if (childNames == null || childNames.size() == 0) {
            ChildCategoryHelper.reloadCaches();
        }
        // Any parent other than the income id is treated as an expense: the pager moves to the
        // expense page and the adapter gets both ids. For income only the child is set, because
        // saves fix the parent to INCOME_CATEGORY_ID.
        if (parentCategoryId != CategoryDefaults.INCOME_CATEGORY_ID) {
            viewPager.setCurrentItem(categoryPagerAdapter.indexOfTypeName("支出"), true);
            categoryPagerAdapter.setPayCategory(parentCategoryId);
            categoryPagerAdapter.setPayChild(childCategoryId);
            // The pager height is matched to the target page 100 ms after the page change is
            // requested, through resizeCategoryPager.
            AppExecutors.postToMainDelayed(this::scrollToExpenseCategory, 100);
        } else {
            viewPager.setCurrentItem(categoryPagerAdapter.indexOfTypeName("收入"), true);
            categoryPagerAdapter.setIncomeChild(childCategoryId);
            AppExecutors.postToMainDelayed(this::scrollToIncomeCategory, 100);
        }
    }

    /**
     * 支出时检查账户余额或剩余额度，不足时显示提示
     */
    private void checkAssetBalance() {
        // The setting turns the check off entirely; the tip is then left as it was.
        if (!SettingAction.isShowBalanceTip()) {
            return;
        }
        // Despite its name, balance holds the entered amount. For example "12.50" gives 12.5, and
        // an empty field stays 0, which skips both checks and hides the tip.
        double balance = 0;
        if (!TextUtils.isEmpty(numView.getText())) {
            balance = MoneyFormatUtils.parseDoubleSafe(numView.getText().toString());
        }
        // Compares the account's rounded balance with the amount, for accounts whose type is not
        // 2. For example, a balance of 10.00 and an amount of 12.5 give -2.5, so the
        // balance-shortage message is shown.
        if ("支出".equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText()) && balance > 0) {
            if (selectedAsset != null
                    && selectedAsset.getAssetType() != 2
                    && MoneyFormatUtils.roundTo2Decimals(selectedAsset.getAssetNumber()) - balance < 0) {
                assetNumTip.setVisibility(VISIBLE);
                assetNumTip.setText("余额不足");
                return;
            }
        }
        // 类型为2的账户检查剩余额度
        if ("支出".equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText()) && balance > 0) {
            if (selectedAsset != null
                    && selectedAsset.getAssetType() == 2
                    && selectedAsset.getCurrentQuota() > 0
                    && MoneyFormatUtils.roundTo2Decimals(selectedAsset.getRemainderQuota()) - balance < 0) {
                assetNumTip.setVisibility(VISIBLE);
                assetNumTip.setText("额度不足");
                return;
            }
        }
        // Reached when there is no shortage, the tab is not expense, or the amount is 0 or less.
        assetNumTip.setVisibility(GONE);
    }

    private void initViews(){
        // The theme is applied to the application before inflation, so the skin colors read below
        // come from it.
        new ThemeManager().applyThemeOnLaunch(MyApplication.getInstance());
        // Inflates the form into this LinearLayout through the application context's inflater,
        // because the view is shown through AutoAddWindowManager rather than inside an activity.
        LayoutInflater inflater = (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_auto_add_new, this);
        // Binding must come before initLayout and every other step here, since they all use the
        // bound fields.
        ButterKnife.bind(this, view);

        initLayout();

        // setup tabs
        for (String name : TabWeightAction.listTabNames()) {
            tabLayout.addTab(tabLayout.newTab().setText(name));
        }
        tabLayout.setSelectedTabIndicatorColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
        tabLayout.setTabTextColors(SkinCompatResources.getColor(getContext(), R.color.grey), SkinCompatResources.getColor(getContext(), R.color.textColorBlack));

        // setup category ViewPager2
        categoryPagerAdapter = new AutoCategoryPagerAdapter(6, MyApplication.getInstance().getAccountBook().getAccountBookId(), getContext());
        AutoCategoryPagerAdapter.ITEM_SCALE = 0.75f;
        viewPager.setAdapter(categoryPagerAdapter);
        // With a limit of 5, ViewPager2 keeps up to five pages on each side of the current one
        // laid out.
        viewPager.setOffscreenPageLimit(5);
        // A tapped category marks the choice as manual, and a picked bill may fill the account
        // through applyBillAsset.
        categoryPagerAdapter.setCategorySelectListener(this::onCategoryPageSelected);
        categoryPagerAdapter.setBillSelectListener(this::applyBillAsset);
        // 页面切换时同步选中tab
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tabLayout.getTabAt(position).select();
            }
        });

        // setup tag selection
        tagListView.setLayoutManager(new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP));
        tagAdapter = new TagSelectAdapter3(new ArrayList<>());
        tagListView.setAdapter(tagAdapter);
        // The two special tags get ids -2 and -1. They are added only when their settings are on,
        // and they are removed before saving, so TagRepository never receives them.
        addTag = new Tag("+ 标签");
        notIntoTotalTag = new Tag("不计入收支");
        notIntoTotalTag.setTagId(-2);
        notIntoBudgetTag = new Tag("不计入预算");
        notIntoBudgetTag.setTagId(-1);
        // The resulting order is total tag, budget tag, then addTag. addSpecialTags rebuilds the
        // same order by inserting the budget tag at index 0 and then the total tag at index 0.
        if (AutoSettingAction.isBillTotalShow()) {
            tagAdapter.addData(notIntoTotalTag);
        }
        if (AutoSettingAction.isBillBudgetShow()) {
            tagAdapter.addData(notIntoBudgetTag);
        }
        tagAdapter.addData(addTag);
        tagAdapter.setOnTagClickListener(this::onTagChosen);

        // setup file list
        fileList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        fileAdapter = new BillFileAdapter(new ArrayList<>());
        fileList.setAdapter(fileAdapter);

        // Despite its name, initFileListener registers the lend-type listener that switches the
        // debt rows.
        initFileListener();

        // setup listeners
        serviceChargeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only numeric text is applied; an empty or non-numeric value leaves the adapter's
                // last extra amount until resetForm sets it to 0. The current page is then
                // re-measured, because its content can change height.
                if (MoneyFormatUtils.isNumeric(s.toString())) {
                    double fee = MoneyFormatUtils.parseDoubleSafe(s.toString());
                    categoryPagerAdapter.setExtraAmount(fee);
                    // Pages are looked up by the pager's current index in the adapter's item view
                    // array.
                    View form = categoryPagerAdapter.getItemViews()[viewPager.getCurrentItem()];
                    resizeCategoryPager(form);
                }
            }
        });
        numView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The transfer amount is stored as an absolute value, so "-25" becomes 25. The
                // balance check then runs for any text, numeric or not.
                if (MoneyFormatUtils.isNumeric(s.toString())) {
                    categoryPagerAdapter.setTransferAmount(Math.abs(MoneyFormatUtils.parseDoubleSafe(s.toString())));
                }
                // 检查账户余额
                checkAssetBalance();
            }
        });
        // initDefaultState sets the amount colors for the initially selected tab directly.
        tabLayout.addOnTabSelectedListener(this);
    }

    /**
     * Configures default form state: today's date, account book, popups, amount field.
     */
    private void initDefaultState() {
        // Gaining focus shows suggestions after a delay, and losing it hides the popup.
        remarkView.setOnFocusChangeListener((v, hasFocus) -> onRemarkFocusChanged(v, hasFocus));
        currentAccountBook = MyApplication.getInstance().getAccountBook();
        // Setting the text fires the amount watcher. With 0.00 the balance check just hides the
        // tip.
        numView.setText("0.00");
        // One asset popup serves both the account picker and the reimbursement picker. Each opener
        // resets its listener, title, list and display mode before showing it.
        assetPopupManager = new AssetChoicePopup(getContext().getApplicationContext());
        assetPopupManager.showAddAssetButton();
        accountBookPopupManager = new SearchAccountBookPopupManager(getContext().getApplicationContext(), true);
        remarkPopupManager = new SearchTagPopupManager(getContext().getApplicationContext(), true);
        // With no account book, neither the label nor the adapter's book id is updated.
        if (currentAccountBook != null) {
            accountBook.setText(currentAccountBook.getBookName());
            refreshAccountBookIcon();
            // 更新 adapter 的 bookId
            categoryPagerAdapter.setBookId(currentAccountBook.getAccountBookId());
        }
        // Sets billTime to now even though initLayout already did, and shows the relative date and
        // weekday joined by a full-width comma.
        billTime = System.currentTimeMillis();
        String dateStr = DateUtils.formatRelativeDate(getContext(), billTime);
        dateView.setText(dateStr + "，" + DateUtils.getWeekdayName(DateUtils.getDayOfWeek(billTime)));
        // The initial tab's color and sign are set here: red minus for expense, green plus for
        // income, and no sign with black text for any other tab.
        if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("支出")) {
            numView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.moneyPay));
            numSymbol.setTextColor(SkinCompatResources.getColor(getContext(), R.color.moneyPay));
            numSymbol.setText("-");
        } else if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("收入")) {
            numView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
            numSymbol.setTextColor(SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
            numSymbol.setText("+");
        } else {
            numSymbol.setVisibility(GONE);
            numView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.black));
        }

        // 更新当前位置
        LocationManager2.getInstance().updateLocation();
        // 刷新账户
        AssetSyncManager.syncAssetsIfLoggedIn();
    }

    /**
     * Shows the icon of the current account book, or the default icon when it has none.
     */
    private void refreshAccountBookIcon() {
        // An empty icon URL or the default icon name falls back to the built-in mipmap tinted with
        // the text color. A custom icon is shown untinted.
        if (!TextUtils.isEmpty(currentAccountBook.getIconUrl()) && !currentAccountBook.getIconUrl().equals("ic_main_account_book")) {
            ImageUtils.setIconImageForVip(getContext(), accountBookIcon, currentAccountBook.getIconUrl());
            accountBookIcon.setImageTintList(null);
        } else {
            accountBookIcon.setImageResource(R.mipmap.ic_main_account_book);
            accountBookIcon.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary)));
        }
    }

    /**
     * 设置报销账户并刷新显示
     */
    private void setReimbursementAsset(Asset asset){
        this.reimbursementAsset = asset;
        refreshReimbursementView();
    }

    /**
     * Switches the active account book and refreshes the category adapter accordingly.
     * @param accountBook the newly selected account book
     */
    private void changeAccountBook(AccountBook accountBook) {
        // Only the label, icon and the adapter's book id change. selectedAsset is kept, while
        // later bills and popup lists use the new book.
        currentAccountBook = accountBook;
        this.accountBook.setText(currentAccountBook.getBookName());
        refreshAccountBookIcon();
        // 更新 adapter 的 bookId
        categoryPagerAdapter.setBookId(currentAccountBook.getAccountBookId());
    }

    /**
     * Updates the bill's update time, saves it and uploads it. Missing bills are skipped.
     * @param billId primary key of the bill to update
     */
    private static void touchBill(int billId) {
        // Run 200 ms after saveNormalBill binds a file that has a remote path. Saving the bill
        // with a fresh update time and uploading it again sends the bill after its files are
        // bound. A bill that is not found is skipped.
        Bill bill = BillDao.findVisibleBill(billId);
        if (bill != null) {
            bill.setUpdateTime(System.currentTimeMillis());
            bill.save();
            BillDao.uploadBill(bill);
        }
    }

    /**
     * Finishes {@link AutoTempActivity}.
     */
    private static void finishAutoTempActivity() {
        ActivityUtils.finishActivity(AutoTempActivity.class);
    }

    /**
     * Handles a post-save cleanup: finishes any open {@link AutoTempActivity}, toasts success,
     * clears the form, and removes this view from the floating window manager.
     */
    private void onSaveSuccess() {
        // 关闭底部页面
        if (ActivityUtils.getTopActivity() instanceof AutoTempActivity) {
            ActivityUtils.finishActivity(AutoTempActivity.class);
        }
        ToastUtils.showShort("新增成功");
        // Runs on the main thread (scheduleSaveFinish posts here) because resetForm updates views.
        // The form is cleared before the view is removed from the window manager.
        resetForm();
        AutoAddWindowManager.getInstanceWithContext(MyApplication.getInstance()).removeView(FloatAddBillLayout.this);
    }

    /**
     * Applies the asset chosen in {@link AssetChoicePopup} and refreshes the asset display.
     * @param asset the selected asset
     */
    private void onAssetSelected(Asset asset) {
        selectedAsset = asset;
        refreshAssetView();
    }

    /**
     * Gathers the current form data and launches {@link AddBillActivity} for full editing.
     */
    private void openEditBill() {
        // The category is read from the adapter exactly as a save would read it. On other tabs the
        // last parentCategoryId and childCategoryId are sent.
        Bundle bundle = new Bundle();
        BillInfo billInfo = new BillInfo();
        // 根据Tab类型获取分类信息
        if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("支出")) {
            parentCategoryId = categoryPagerAdapter.getPayCategory();
            childCategoryId = categoryPagerAdapter.getPayChild();
        } else if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("收入")) {
            parentCategoryId = CategoryDefaults.INCOME_CATEGORY_ID;
            childCategoryId = categoryPagerAdapter.getIncomeChild();
        }

        String amountStr = numView.getText().toString();
        // A non-numeric amount is left out of BillInfo instead of being sent as text.
        if (MoneyFormatUtils.isNumeric(amountStr)) {
            billInfo.setNumber(amountStr);
        }
        billInfo.setRemark(remarkView.getText().toString());
        String discountStr = discountEdit.getText().toString();
        if (!TextUtils.isEmpty(discountStr) && MoneyFormatUtils.isNumeric(discountStr)) {
            billInfo.setDiscountNumber(MoneyFormatUtils.parseDoubleSafe(discountStr));
        }
        // Type text is "P" for a parent named P with no child, or "P-C" with a child named C, both
        // taken from the name caches.
        if (childCategoryId == -1) {
            billInfo.setParentCategoryId(parentCategoryId);
            billInfo.setType(ParentCategoryActions.categoryNames.get(parentCategoryId));
        } else {
            billInfo.setParentCategoryId(parentCategoryId);
            billInfo.setChildCategoryId(childCategoryId);
            billInfo.setType(ParentCategoryActions.categoryNames.get(parentCategoryId) + "-" + ChildCategoryHelper.nameById.get(childCategoryId));
        }
        billInfo.setContainRemark(true);
        // The edit screen gets changeCategory only when the type text is anything other than
        // exactly "其他-其他".
        if (!"其他-其他".equals(billInfo.getType())) {
            bundle.putBoolean("changeCategory", true);
        }
        bundle.putParcelable("billInfo", billInfo);
        // billTime of 0 or less is replaced by the current time; ids of 0 mean no account and no
        // reimbursement account.
        bundle.putLong("time", billTime <= 0 ? System.currentTimeMillis() : billTime);
        bundle.putLong("assetId", selectedAsset == null ? 0 : selectedAsset.getAssetId());
        bundle.putLong("reimbursementId", reimbursementAsset == null ? 0 : reimbursementAsset.getAssetId());
        // The two flags map onto the tag adapter's two selection states: untagged-selected becomes
        // notIntoTotal and all-selected becomes notIntoBudget.
        bundle.putBoolean("notIntoTotal", tagAdapter.isUntaggedSelected());
        bundle.putBoolean("notIntoBudget", tagAdapter.isAllSelected());
        // Tags are sent to the edit screen by name after the three fixed tags are removed; an
        // empty result adds no tags extra.
        if (!tagAdapter.getData().isEmpty()) {
            ArrayList tagList = new ArrayList<>();
            List<Tag> checkedTags = tagAdapter.getData();
            checkedTags.remove(addTag);
            checkedTags.remove(notIntoBudgetTag);
            checkedTags.remove(notIntoTotalTag);
            for (Tag tag : checkedTags) {
                tagList.add(tag.getTagName());
            }
            if (!tagList.isEmpty()) {
                bundle.putParcelableArrayList("tags", tagList);
            }
        }
        // Attachments are passed as a parcelable list by casting the adapter's data to ArrayList.
        List<BillFile> billFiles = fileAdapter.getData();
        if (!billFiles.isEmpty()) {
            bundle.putParcelableArrayList("files", (ArrayList) billFiles);
        }
        bundle.putBoolean("assetGroup", true);
        // The activity is started from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        ActivityLauncher.startActivityWithExtrasAndFlags(MyApplication.getInstance().getApplicationContext(), AddBillActivity.class, bundle,
                new int[]{Intent.FLAG_ACTIVITY_NEW_TASK});
        // The overlay is removed right after the full editor is launched.
        AutoAddWindowManager.getInstanceWithContext(MyApplication.getInstance()).removeView(FloatAddBillLayout.this);
    }

    /**
     * Parses {@code amountStr}, collects category and tag data, then dispatches to the
     * appropriate save path based on the currently selected tab
     * (transfer, debt, refund, reimbursement, or regular bill).
     * @param amountStr raw amount string from the amount field
     */
    private void saveByTabType(String amountStr) {
        // Runs on an IO thread, started by btnSave. The amount text has already passed btnSave's
        // checks; it is parsed here into the shared field.
        amount = MoneyFormatUtils.parseDoubleSafe(amountStr);
        if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("转账")) {
            // 转入账户类型为2且勾选时按还款记录
            Asset targetAsset = categoryPagerAdapter.getToAsset();
            // A transfer into a type-2 account with the repayment box checked is saved as a
            // repayment lend entry. Every other transfer becomes a Transfer record.
            if (targetAsset != null && targetAsset.getAssetType() == 2 && categoryPagerAdapter.getRepaymentCheckBox().isChecked()) {
                saveTransfer();
            } else {
                saveAssetTransfer();
            }
        } else if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("债务")) {
            saveDebt();
        } else if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("退款")) {
            saveRefund();
        } else if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("报销")) {
            saveLendTransfer();
        } else {
            // Expense takes parent and child from the adapter. Income fixes the parent to
            // INCOME_CATEGORY_ID and takes only the child.
            if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("支出")) {
                parentCategoryId = categoryPagerAdapter.getPayCategory();
                childCategoryId = categoryPagerAdapter.getPayChild();
            } else if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("收入")) {
                parentCategoryId = CategoryDefaults.INCOME_CATEGORY_ID;
                childCategoryId = categoryPagerAdapter.getIncomeChild();
            }
            // 标签
            tagIds = new ArrayList<>();
            if (tagAdapter.getData().size() > 0) {
                List<Tag> checkedTags = new ArrayList<>(tagAdapter.getData());
                checkedTags.remove(addTag);
                checkedTags.remove(notIntoBudgetTag);
                checkedTags.remove(notIntoTotalTag);
                for (Tag tag : checkedTags) {
                    long tagId = TagRepository.saveOrMergeTag(tag);
                    tagIds.add(tagId);
                }
            }

            saveNormalBill();
        }
        // The reimbursement path calls scheduleSaveFinish itself, after its dialog or at once, so
        // it is skipped here.
        if (!tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("报销")) {
            scheduleSaveFinish();
        }
    }

    /**
     * Saves a regular bill with all captured fields and stores its attached files.
     */
    private void saveNormalBill() {
        // The amount is sent as text built from the double, so 12.5 becomes "12.5". The remark
        // comes from the field captured in btnSave.
        BillInfo billInfo = new BillInfo();
        billInfo.setNumber(amount + "");
        billInfo.setRemark(remark);
        billInfo.setNotIntoBudget(tagAdapter.isAllSelected());
        billInfo.setNotIntoTotal(tagAdapter.isUntaggedSelected());
        String discountStr = discountEdit.getText().toString();

        if (!TextUtils.isEmpty(discountStr) && MoneyFormatUtils.isNumeric(discountStr)) {
            billInfo.setDiscountNumber(MoneyFormatUtils.parseDoubleSafe(discountStr));
        }
        if (childCategoryId == -1) {
            billInfo.setParentCategoryId(parentCategoryId);
            billInfo.setType(ParentCategoryActions.categoryNames.get(parentCategoryId));
        } else {
            billInfo.setParentCategoryId(parentCategoryId);
            billInfo.setChildCategoryId(childCategoryId);
            billInfo.setType(ParentCategoryActions.categoryNames.get(parentCategoryId) + "-" + ChildCategoryHelper.nameById.get(childCategoryId));
        }
        billInfo.setContainRemark(true);
        // billTime was already set by btnSave; the fallback covers a value of 0 or less.
        long time = billTime <= 0 ? System.currentTimeMillis() : billTime;
        // -1 is passed as the asset id when no account is chosen.
        int billId = BillAmountManager.addBill(billInfo, time, selectedAsset == null ? -1 : selectedAsset.getAssetId(),
                reimbursementAsset, tagIds, currentAccountBook, 5);

        boolean billUpdated = false;
        List<BillFile> billFiles = fileAdapter.getData();
        // Only files with fileId 0 are imported. An empty name from importFile means the import
        // failed, and that file is skipped.
        for (BillFile billFile : billFiles) {
            if (billFile.getFileId() == 0) {
                String fileName = MediaFileUtils.importFile(billFile.getLocalPath());
                if (!TextUtils.isEmpty(fileName)) {
                    billFile.setLocalPath(fileName);
                    billFileManager.saveBillFileWithBillId(billFile, billId);
                    if (!TextUtils.isEmpty(billFile.getRemotePath())) {
                        billUpdated = true;
                    }
                }
            }
        }
        // The update and upload are delayed by 200 ms and run only when at least one bound file
        // has a remote path.
        if (billUpdated) {
            AppExecutors.scheduleWithDelay(() -> touchBill(billId), 200);
        }
    }

    /**
     * Resets all form controls back to their default values after a successful save.
     */
    private void resetForm() {
        // Runs on the main thread from onSaveSuccess and returns the form to its empty state.
        remarkView.setText("");
        numView.setText("0.00");
        // Turning focusable off clears the amount field's focus; it is then made focusable again
        // for the next entry.
        numView.setFocusable(false);
        numView.setFocusable(true);
        numView.setFocusableInTouchMode(true);
        tagAdapter.setAllSelected(false);
        tagAdapter.setUntaggedSelected(false);
        // The adapter's selection flags are cleared first; fresh special tag objects are then
        // created and the list is rebuilt in the same order as initViews.
        tagAdapter.setList(null);
        addTag = new Tag("+ 标签");
        notIntoTotalTag = new Tag("不计入收支");
        notIntoTotalTag.setTagId(-2);
        notIntoBudgetTag = new Tag("不计入预算");
        notIntoBudgetTag.setTagId(-1);
        if (AutoSettingAction.isBillTotalShow()) {
            tagAdapter.addData(notIntoTotalTag);
        }
        if (AutoSettingAction.isBillBudgetShow()) {
            tagAdapter.addData(notIntoBudgetTag);
        }
        tagAdapter.addData(addTag);
        // With billTime at 0, the next save is dated at the moment btnSave runs.
        billTime = 0;
        fileAdapter.setList(null);
        reimbursementAsset = null;
        refreshReimbursementView();
        // Clears the per-tab choices held by the pager adapter, so the next entry starts with no
        // accounts, bills or amounts.
        categoryPagerAdapter.setFromAsset(null);
        categoryPagerAdapter.setToAsset(null);
        categoryPagerAdapter.setLendAsset(null);
        categoryPagerAdapter.setPayAsset(null);
        categoryPagerAdapter.setExtraAmount(0);
        categoryPagerAdapter.setTransferAmount(0);
        categoryPagerAdapter.setGeneralBillChecked(false);
        categoryPagerAdapter.setSelectedBill(null);
        categoryPagerAdapter.setSelectedBills(null);
        // The end-reimbursement choice goes back to checked, not unchecked.
        categoryPagerAdapter.setEndReimbursementChecked(true);
        serviceChargeEdit.setText("");
        discountEdit.setText("");
    }

    /**
     * Shows the selected account on the asset row, rechecks the balance and, on the refund
     * tab, shows the refund-in-date row for accounts of type 2.
     */
    private void refreshAssetView() {
        // A chosen account shows its name and icon. No account shows the no-account label and a
        // tinted placeholder icon.
        if (selectedAsset != null) {
            assetName.setText(selectedAsset.getAssetName());
            ImageUtils.setIconImageForVip(MyApplication.getInstance(), assetIcon, selectedAsset.getCurrentIcon());
        } else {
            assetName.setText("无账户");
            ImageUtils.setIconImageForVip(MyApplication.getInstance(), assetIcon, "ic_no_asset");
            assetIcon.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(MyApplication.getInstance(), R.color.iconTint)));
        }
        // 检查当前余额
        checkAssetBalance();

        // Only the refund tab is handled: the refund-in-date row appears for type-2 accounts and
        // is hidden otherwise. On other tabs the row is left as onTabSelected set it.
        if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("退款") && selectedAsset != null && selectedAsset.getAssetType() == 2) {
            refundInDateLayout.setVisibility(VISIBLE);
        } else if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("退款")) {
            refundInDateLayout.setVisibility(GONE);
        }
    }

    /**
     * Refreshes the reimbursement account row with the currently selected asset's name and icon.
     */
    private void refreshReimbursementView() {
        if (reimbursementAsset != null) {
            reimbursementName.setText(reimbursementAsset.getAssetName());
            ImageUtils.setIconImageForVip(MyApplication.getInstance(), reimbursementIcon, reimbursementAsset.getCurrentIcon());
        } else {
            ImageUtils.setIconImageForVip(MyApplication.getInstance(), reimbursementIcon, "ic_data_no_baoxiao");
            reimbursementName.setText("不报销");
            reimbursementIcon.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(MyApplication.getInstance(), R.color.iconTint)));
        }
    }

    /**
     * Applies the bill chosen in the category pager: on the refund tab sets the amount color
     * and the bill's account; otherwise uses the bill's account when none is selected yet.
     * @param bill the chosen bill
     */
    private void applyBillAsset(Bill bill) {
        // On the refund tab the sign follows the chosen bill: refunding an income bill shows a red
        // minus, and anything else, including null, shows a green plus. The bill's account
        // replaces the selected account when it exists.
        if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("退款")) {
            if (bill == null || bill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID) {
                numView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                numSymbol.setTextColor(SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                numSymbol.setText("+");
            } else {
                numView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                numSymbol.setTextColor(SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                numSymbol.setText("-");
            }
            if (bill != null && bill.getAssetId() > 0) {
                Asset asset = AssetRepository.findAssetById(bill.getAssetId());
                if (asset != null) {
                    selectedAsset = asset;
                    refreshAssetView();
                }
            }
        } else {
            // On other tabs the bill's account is used only when no account is chosen yet.
            if (selectedAsset == null) {
                Asset asset = AssetRepository.findAssetById(bill.getAssetId());
                if (asset != null) {
                    selectedAsset = asset;
                    refreshAssetView();
                }
            }
        }
    }

    /**
     * Shows the tag picker popup when a tag is tapped in the selection adapter.
     * @param tag the tapped tag
     */
    private void onTagChosen(Tag tag) {
        // Any non-null tapped tag opens the picker.
        if (tag != null) {
            showTagPopup();
        }
    }

    /**
     * A new picker is built on each call. Its result goes to addSpecialTags, which rebuilds the
     * adapter list.
     */
    void showTagPopup() {
        tagPopupManager = new ChoiceTagPopupManager(getContext().getApplicationContext());
        tagPopupManager.setListener(this::addSpecialTags);
        // The list is copied so that removing the fixed tags does not change the adapter's list;
        // the remaining tags are marked checked before being handed to the picker.
        List checkedTags = new ArrayList<>(tagAdapter.getData());
        checkedTags.remove(addTag);
        checkedTags.remove(notIntoBudgetTag);
        checkedTags.remove(notIntoTotalTag);
        for (Tag tag : (List<Tag>) checkedTags) {
            tag.setCheck(true);
        }
        tagPopupManager.setTagData(checkedTags, currentAccountBook.getAccountBookId());
        if (!tagPopupManager.isShowing()) {
            tagPopupManager.show(tagListView);
        }
    }

    private void onRemarkFocusChanged(View v, boolean hasFocus) {
        // Suggestions appear 500 ms after the remark field gains focus.
        if (hasFocus) {  // 获得焦点时显示历史
            AppExecutors.postToMainDelayed(() -> searchRemarkSuggestions(), 500);
        } else {  // 失去焦点时隐藏 PopupWindow
            if (remarkPopupManager.isShowing()) {
                remarkPopupManager.dismiss();
            }
        }
    }

    /**
     * Stores the lend date and shows it as a relative date; this replaces the placeholder label
     * set by onLendTypeChanged.
     */
    private void setLendDate(long lendTime) {
        this.lendTime = lendTime;
        String dateStr = DateUtils.formatRelativeDate(getContext(), this.lendTime);
        lendDate.setText(dateStr);
    }

    /**
     * Stores the refund arrival date that saveRefund writes into RefundInfo.
     */
    private void setRefundInDate(long date){
        refundTime = date;
        String dateStr = DateUtils.formatRelativeDate(getContext(), refundTime);
        refundInDate.setText(dateStr);
    }

    /**
     * Persists a debt or repayment entry, optionally creating a bill for it or for the
     * interest, and updates the balances of the involved accounts.
     */
    private void saveDebt() {
        // The lend asset is the debt record; the pay asset is the account money moves through and
        // may be null.
        Asset selectedAsset = categoryPagerAdapter.getLendAsset();
        Asset fromAsset = categoryPagerAdapter.getPayAsset();
        int type = categoryPagerAdapter.getLendMode();

        if (selectedAsset == null) {
            ToastUtils.showShort("请选择债务");
            return;
        }

        String interestStr = serviceChargeEdit.getText().toString();
        double interest = 0;
        // The interest is parsed when the text starts with a number; otherwise it stays 0.
        if (!TextUtils.isEmpty(interestStr) && MoneyFormatUtils.hasLeadingNumber(interestStr)) {
            interest = MoneyFormatUtils.parseDoubleSafe(interestStr);
        }

        int billId = -1;

        // With the general-bill box checked, one bill is created and the pay account's balance is
        // not changed here. Modes 2 and 4 add the interest: an amount of 100 with interest 5 gives
        // a bill of 105.
        if (categoryPagerAdapter.isGeneralBillChecked()) {
            if (type == 2 || type == 4) {
                billId = createDebtBill(Math.abs(amount) + interest);
            } else {
                billId = createDebtBill(Math.abs(amount));
            }
        } else {
            // Without the box, the pay account's balance changes by the absolute amount, in the
            // direction set by the mode, and modes 2 and 4 also record the interest as its own
            // bill.
            if (fromAsset != null) {
                if (type == 1) {
                    AssetRepository.decreaseAssetBalance(Math.abs(amount), fromAsset, "资金借出-" + selectedAsset.getAssetName());
                } else if (type == 3) {
                    AssetRepository.increaseAssetBalance(Math.abs(amount), fromAsset, "资金借入-" + selectedAsset.getAssetName());
                } else if (type == 2) {
                    AssetRepository.increaseAssetBalance(Math.abs(amount), fromAsset, "收款-" + selectedAsset.getAssetName());
                    billId = createRepayBill(interest);
                } else {
                    AssetRepository.decreaseAssetBalance(Math.abs(amount), fromAsset, "还款-" + selectedAsset.getAssetName());
                    billId = createRepayBill(interest);
                }
            }
        }

        Lend lend = new Lend();
        lend.setAssetId(selectedAsset.getAssetId());
        lend.setBillId(billId);
        // Modes 1 and 3 store the lend date and the signed amount. Other modes store the absolute
        // amount and the interest.
        if (type == 1 || type == 3) {
            lend.setInTime(lendTime);
            lend.setFromCost(amount);
        } else {
            // Flags the record when a separate interest bill was created outside general-bill
            // mode.
            if (!categoryPagerAdapter.isGeneralBillChecked() && billId != -1) {
                // 手续费账单
                lend.setGeneralServiceBill(true);
            }
            lend.setFromCost(Math.abs(amount));
            lend.setInterest(interest);
        }
        // The out time falls back to now when billTime is 0.
        lend.setOutTime(billTime == 0 ? System.currentTimeMillis() : billTime);
        lend.setRemark(remark);
        lend.setNumber(amount);

        if (fromAsset != null) {
            lend.setRepaymentAssetId(fromAsset.getAssetId());
        }

        // The debt record's balance moves with the mode: mode 1 increases it, mode 3 and mode 2
        // decrease it, and any other mode increases it and is saved as type 4.
        if (type == 1) {
            lend.setType(1);
            AssetRepository.increaseAssetBalance(Math.abs(amount), selectedAsset, "追加借出");
        } else if (type == 3) {
            AssetRepository.decreaseAssetBalance(Math.abs(amount), selectedAsset, "追加借入");
            lend.setType(3);
        } else if (type == 2) {
            AssetRepository.decreaseAssetBalance(Math.abs(amount), selectedAsset, "从" + selectedAsset.getAssetName() + "收款");
            lend.setType(2);
        } else {
            AssetRepository.increaseAssetBalance(Math.abs(amount), selectedAsset, "还款给" + selectedAsset.getAssetName());
            lend.setType(4);
        }

        // The saved lend id is used to bind attachments. Every attachment is imported here,
        // without the fileId check used in saveNormalBill.
        long lendId = LendDao.saveNewLend(lend);

        List<BillFile> billFiles = fileAdapter.getData();
        for (BillFile billFile : billFiles) {
            String fileName = MediaFileUtils.importFile(billFile.getLocalPath());
            if (!TextUtils.isEmpty(fileName)) {
                billFile.setLocalPath(fileName);
                billFileManager.bindFileToLend(billFile, lendId);
            }
        }
        // Posts a refresh event once the lend entry and its files are stored.
        EventBus.getDefault().post(new RefreshEvent2());
    }

    /**
     * Processes a refund: reduces the original bill amount, handles any overage by creating a
     * separate refund-difference bill, and records the refund entry against the chosen bill.
     */
    private void saveRefund() {
        // btnSave guarantees a selected bill. An existing Refund for that bill is extended;
        // otherwise a new one is created.
        Bill refundBill = categoryPagerAdapter.getSelectedBill();
        Refund refund = RefundRepository.findRefundByBillIdLong(refundBill.getBillId());
        if (refund == null) {
            refund = new Refund();
            refund.setBillId(refundBill.getBillId());
        }
        refund.addRefundNum(amount);

        RefundInfo info = new RefundInfo();
        info.setRemark(remark);
        info.setTime(billTime);
        info.setInTime(refundTime);
        // With an account chosen, refunding an income bill lowers its balance and refunding any
        // other bill raises it.
        if (selectedAsset != null) {
            info.setAssetId(selectedAsset.getAssetId());
            if (refundBill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                AssetRepository.decreaseAssetBalance(Math.abs(amount), selectedAsset, "退款：" + BillDao.getBillRemark(refundBill));
            } else {
                AssetRepository.increaseAssetBalance(Math.abs(amount), selectedAsset, "收到退款：" + BillDao.getBillRemark(refundBill));
            }
        }

        // Example: a bill of 100 refunded 30 gives 70, which becomes the bill's new cost. A refund
        // of 120 gives -20, so the bill is zeroed and a difference bill of 20 is created.
        double differ = MoneyFormatUtils.roundTo2Decimals(Math.abs(refundBill.getCost()) - amount);
        if (differ >= 0) {
            refundBill.setCost(differ);
        } else {
            Bill diffBill = new Bill();
            diffBill.setTime(billTime);
            diffBill.setCost(-differ);
            diffBill.setRemark("退款差额");

            // The difference bill reuses the category of the last such bill of the same direction.
            // Otherwise expense refunds default to other income and income refunds default to the
            // other category.
            Bill diffBillHistory = BillDao.findRefundDiffBill(refundBill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID);
            if (diffBillHistory == null) {
                if (refundBill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID) {
                    diffBill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                    diffBill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                } else {
                    diffBill.setParentCategoryId(CategoryDefaults.OTHER_CATEGORY_ID);
                }
            } else {
                diffBill.setParentCategoryId(diffBillHistory.getParentCategoryId());
                diffBill.setChildCategoryId(diffBillHistory.getChildCategoryId());
            }

            diffBill.setRecordTime(System.currentTimeMillis());
            diffBill.setBillType(1);
            diffBill.setBookId(refundBill.getBookId());
            diffBill.setUserId(refundBill.getUserId());
            // The difference bill is linked to the refunded bill.
            int billId = BillDao.saveBill(diffBill);
            BillRelatedRepository.addBillRelation(refundBill.getBillId(), billId);

            // The original cost is recorded before it is zeroed.
            info.setRestoreCostNum(Math.abs(refundBill.getCost()));
            refundBill.setCost(0);
            info.setRelatedBillId(billId);
        }
        // The changed cost is saved, then instalment and credit-bill data that depend on it are
        // refreshed.
        BillDao.saveBill(refundBill, false);
        InstalmentHelper.updateOnBillCostChange(refundBill);
        CreditBillManager.getInstance().refreshForBill(refundBill);

        // Signs depend on direction. For example, 30 refunded on an expense bill of 100 records
        // number 30, asset 30, cost 30 and current -70; for an income bill these turn negative and
        // current turns positive.
        if (refundBill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID){
            // 收入
            info.setCurrentNumber(Math.abs(refundBill.getCost()));
            info.setNumber(-1 * amount);
            info.setAssetNum(-1 * Math.abs(amount));
            info.setCostNum(-1 * Math.abs(amount));
        }else {
            info.setCurrentNumber(-1 * Math.abs(refundBill.getCost()));
            info.setNumber(amount);
            info.setAssetNum(Math.abs(amount));
            info.setCostNum(Math.abs(amount));
        }

        // Each refund appends one JSON-encoded RefundInfo, so repeated refunds of one bill build a
        // history.
        refund.addRefundInfo(new Gson().toJson(info));
        RefundRepository.addRefund(refund);
        // The refunded bill is taken out of its bill groups.
        BillGroupUtils.removeBillFromGroups(refundBill, false, true);
    }

    /**
     * Persists a reimbursement: distributes the received amount across the selected bills,
     * credits the selected account and optionally records a difference bill.
     */
    private void saveLendTransfer() {
        // The first pass counts open reimbursements and sums what remains on them. Bills for which
        // notSelf is true, bills with no record and ended records are skipped.
        List<Bill> selectedBills = categoryPagerAdapter.getSelectedBills();
        boolean isEnd = categoryPagerAdapter.isEndReimbursementChecked();

        // 处理待报销的账单
        double restTotal = 0;
        int lastIndex = 0;
        for (Bill bill : selectedBills) {
            if (!bill.notSelf()) {
                Reimbursement reimbursement = ReimbursementAction.getByBillId(bill.getBillId());
                if (reimbursement != null && !reimbursement.isEnd()) {
                    lastIndex++;
                    restTotal = restTotal + Math.abs(bill.getCost()) - reimbursement.getReimbursementNum();
                }
            }
        }
        final double canReimbursementNum = MoneyFormatUtils.roundTo2Decimals(restTotal);
        final double reimbursementAmount = amount;
        // 报销比例
        double scale = reimbursementAmount / canReimbursementNum;
        int i = 0;
        double parentReimbursementNum = 0;
        for (Bill bill : selectedBills) {
            if (!bill.notSelf()) {
                Reimbursement reimbursement = ReimbursementAction.getByBillId(bill.getBillId());
                if (reimbursement != null && !reimbursement.isEnd()) {
                    reimbursement.setEnd(isEnd);
                    i++;
                    // 本次报销金额，最后一笔取剩余金额
                    double num = 0;
                    // The last open bill takes whatever is left, which absorbs the rounding of the
                    // earlier shares.
                    if (i == lastIndex) {
                        num = reimbursementAmount - parentReimbursementNum;
                    } else {
                        double restNum = Math.abs(bill.getCost()) - reimbursement.getReimbursementNum();
                        num = MoneyFormatUtils.roundTo2Decimals(restNum * scale);
                    }
                    // 金额不大于0时只更新结束状态
                    if (num <= 0) {
                        if (isEnd) {
                            ReimbursementAction.saveAndSync(reimbursement);
                            bill.setReimbursementEnd(isEnd);
                            BillDao.updateBill(bill);
                        }
                    } else {
                        // The share is added to the running total and recorded against the
                        // receiving account, date and remark.
                        reimbursement.addReimbursementNum(num);
                        reimbursement.addReimbursementNumber(selectedAsset.getAssetId(), num, billTime, remark, 0);
                        ReimbursementAction.saveAndSync(reimbursement);

                        bill.setReimbursementEnd(isEnd);
                        BillDao.updateBill(bill);

                        // 累计已分配的报销金额
                        parentReimbursementNum += num;
                    }
                    // The bill is removed from its groups whether or not it received a share.
                    BillGroupUtils.removeBillFromGroups(bill, false, false);
                }
            }
        }
        // The group cache is reloaded once, after all bills are processed.
        BillGroupUtils.reloadCache();
        // The receiving account is credited with the full received amount, not the sum of the
        // shares.
        AssetRepository.increaseAssetBalance(reimbursementAmount, selectedAsset, "金额报销到账");
        // 报销金额与账单金额不一致并且将报销置为结束状态才需要生成差额账单
        boolean isGenerationBill = canReimbursementNum != reimbursementAmount && isEnd;
        // The reimbursement tab starts AutoTempActivity, so there is a top activity; it is cast to
        // AppCompatActivity so its fragment manager can host the dialog.
        if (isGenerationBill) {
            CommonDialog.newInstance("提示", "由于报销账单不计入收支，当报销金额与账单金额不一致时，" +
                    "差额部分如要记作收入或支出，需要生成差额账单，是否为本次报销生成差额账单？", "生成", "不生成")
                    .setListener(new CommonDialog.DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            // 生成差额账单
                            double tempNum = reimbursementAmount - canReimbursementNum;
                            Bill bill = new Bill();
                            bill.setTime(billTime);
                            bill.setCost(tempNum);
                            Bill selectedBill = selectedBills.get(0);
                            if (TextUtils.isEmpty(selectedBill.getRemark())) {
                                bill.setRemark("报销差额");
                            } else {
                                bill.setRemark("报销差额：" + selectedBill.getRemark());
                            }
                            if (tempNum > 0) {
                                // 生成收入账单
                                Bill diffBillHistory = BillDao.findReimburseDiffBill(true);
                                if (diffBillHistory == null) {
                                    bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                                    bill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                                } else {
                                    bill.setParentCategoryId(diffBillHistory.getParentCategoryId());
                                    bill.setChildCategoryId(diffBillHistory.getChildCategoryId());
                                }
                            } else {
                                // 生成支出账单
                                if (selectedBills.size() == 1) {
                                    bill.setParentCategoryId(selectedBill.getParentCategoryId());
                                    bill.setChildCategoryId(selectedBill.getChildCategoryId());
                                } else {
                                    Bill diffBillHistory = BillDao.findReimburseDiffBill(false);
                                    if (diffBillHistory == null) {
                                        bill.setParentCategoryId(selectedBill.getParentCategoryId());
                                        bill.setChildCategoryId(selectedBill.getChildCategoryId());
                                    } else {
                                        bill.setParentCategoryId(diffBillHistory.getParentCategoryId());
                                        bill.setChildCategoryId(diffBillHistory.getChildCategoryId());
                                    }
                                }
                            }
                            bill.setRecordTime(System.currentTimeMillis());
                            bill.setBillType(1);
                            // Book and user come from the application, not from the selected
                            // bills.
                            bill.setBookId(MyApplication.getInstance().getAccountBook().getAccountBookId());
                            bill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
                            BillDao.saveBill(bill);
                            // The difference bill is linked to every source bill.
                            for (Bill sourceBill : selectedBills) {
                                // 差额账单和每一个原账单关联
                                BillRelatedRepository.addBillRelation(sourceBill.getBillId(), bill.getBillId());
                            }
                            // Both dialog buttons end with scheduleSaveFinish, so the form closes
                            // either way.
                            scheduleSaveFinish();
                        }

                        @Override
                        public void cancel() {
                            scheduleSaveFinish();
                        }
                    })
                    .show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "tip");
        } else {
            scheduleSaveFinish();
        }
    }

    /**
     * Creates the interest or discount bill of a collection or repayment.
     * @param interest signed interest amount; {@code 0} creates no bill
     * @return the ID of the new bill, or {@code -1} if none was created
     */
    private int createRepayBill(double interest) {
        // A zero interest creates nothing and returns -1.
        if (interest != 0) {
            Asset selectedAsset = categoryPagerAdapter.getLendAsset();
            Asset fromAsset = categoryPagerAdapter.getPayAsset();
            Bill bill = new Bill();
            bill.setTime(billTime);
            int type = categoryPagerAdapter.getLendMode();
            // Mode 2: positive interest is labeled and defaulted as other income, negative as the
            // other category. Any other mode reverses this. Each looks up the last bill of its
            // lend type and sign to reuse its category, book, flags and tags.
            if (type == 2) {
                if (interest > 0) {
                    bill.setRemark(selectedAsset.getAssetName() + " 收款利息");
                } else {
                    bill.setRemark(selectedAsset.getAssetName() + " 收款优惠");
                }
                Bill billHistory = LendDao.findBillByLendTypeAndCategory(2, interest > 0);
                if (billHistory == null) {
                    if (interest > 0) {
                        bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                        bill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                    } else {
                        bill.setParentCategoryId(CategoryDefaults.OTHER_CATEGORY_ID);
                    }
                    // The book falls back to the current book, but a chosen pay account later
                    // overrides it with that account's book.
                    bill.setBookId(currentAccountBook.getAccountBookId());
                } else {
                    bill.setParentCategoryId(billHistory.getParentCategoryId());
                    bill.setChildCategoryId(billHistory.getChildCategoryId());
                    bill.setBookId(billHistory.getBookId());
                    bill.setNotIntoBudget(billHistory.isNotIntoBudget());
                    bill.setNotIntoTotal(billHistory.isNotIntoTotal());
                    bill.setTags(billHistory.getTags());
                }
            } else {
                if (interest > 0) {
                    bill.setRemark(selectedAsset.getAssetName() + " 还款利息");
                } else {
                    bill.setRemark(selectedAsset.getAssetName() + " 还款优惠");
                }
                Bill billHistory = LendDao.findBillByLendTypeAndCategory(4, interest < 0);
                if (billHistory == null) {
                    if (interest > 0) {
                        bill.setParentCategoryId(CategoryDefaults.OTHER_CATEGORY_ID);
                    } else {
                        bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                        bill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                    }
                    bill.setBookId(currentAccountBook.getAccountBookId());
                } else {
                    bill.setParentCategoryId(billHistory.getParentCategoryId());
                    bill.setChildCategoryId(billHistory.getChildCategoryId());
                    bill.setBookId(billHistory.getBookId());
                    bill.setNotIntoBudget(billHistory.isNotIntoBudget());
                    bill.setNotIntoTotal(billHistory.isNotIntoTotal());
                    bill.setTags(billHistory.getTags());
                }
            }
            // The sign only chooses the label and category; the stored cost is the absolute
            // interest.
            bill.setCost(Math.abs(interest));
            bill.setRecordTime(System.currentTimeMillis());
            bill.setBillType(1);
            if (fromAsset != null) {
                bill.setAssetId(fromAsset.getAssetId());
                bill.setBookId(fromAsset.getAccountBookId());
            }
            bill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            return BillDao.saveBill(bill);
        }
        return -1;
    }

    /**
     * Records a transfer as a repayment: updates both account balances, records the fee or
     * discount as a bill when given and saves a repayment lend entry.
     */
    private void saveTransfer() {
        // Repeats the account checks made in btnSave and shows a toast for each failure.
        Asset outAsset = categoryPagerAdapter.getFromAsset();
        Asset inAsset = categoryPagerAdapter.getToAsset();
        if (outAsset == null) {
            ToastUtils.showShort("请选择转出账户");
            return;
        }
        if (inAsset == null) {
            ToastUtils.showShort("请选择转入账户");
            return;
        }
        if (outAsset.getAssetId() == inAsset.getAssetId()) {
            ToastUtils.showShort("请选择不同的账户");
            return;
        }
        // Both accounts are reloaded from the database, so balance changes apply to stored rows
        // rather than the adapter's copies.
        Asset outAssetDb = AssetRepository.findAssetById(outAsset.getAssetId());
        Asset inAssetDb = AssetRepository.findAssetById(inAsset.getAssetId());

        double arrive = this.amount;
        String interestStr = serviceChargeEdit.getText().toString();
        // 开启自定义到账金额
        if (SettingAction.getTransferMode() != 0 && !TextUtils.isEmpty(interestStr) && MoneyFormatUtils.isNumeric(interestStr)) {
            if (arrive <= MoneyFormatUtils.parseDoubleSafe(interestStr)) {
                ToastUtils.showShort("到账金额需要大于0");
            } else {
                arrive = arrive - MoneyFormatUtils.parseDoubleSafe(interestStr);
                AssetRepository.increaseAssetBalance(arrive, inAssetDb, "从" + outAssetDb.getAssetName() + "转入");
                AssetRepository.decreaseAssetBalance(arrive, outAssetDb, "还款给" + inAssetDb.getAssetName());
            }
        } else {
            AssetRepository.increaseAssetBalance(Math.abs(arrive), inAssetDb, "从" + outAssetDb.getAssetName() + "转入");
            AssetRepository.decreaseAssetBalance(Math.abs(arrive), outAssetDb, "还款给" + inAssetDb.getAssetName());
        }

        // The same fee text is read again as interest: a positive value becomes a
        // repayment-interest bill and a negative one a repayment-discount bill.
        double interest = 0.0;
        if (!TextUtils.isEmpty(interestStr) && MoneyFormatUtils.hasLeadingNumber(interestStr)) {
            interest = MoneyFormatUtils.parseDoubleSafe(interestStr);
        }
        int billId = -1;
        if (interest != 0) {
            Bill bill = new Bill();
            bill.setTime(billTime);
            if (interest > 0) {
                bill.setRemark(inAssetDb.getAssetName() + " 还款利息");
            } else {
                bill.setRemark(inAssetDb.getAssetName() + " 还款优惠");
            }
            Bill billHistory = LendDao.findBillByLendTypeAndCategory(4, interest < 0);
            if (billHistory == null) {
                if (interest > 0) {
                    bill.setParentCategoryId(CategoryDefaults.OTHER_CATEGORY_ID);
                } else {
                    bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                }
            } else {
                bill.setParentCategoryId(billHistory.getParentCategoryId());
                bill.setChildCategoryId(billHistory.getChildCategoryId());
                bill.setNotIntoBudget(billHistory.isNotIntoBudget());
                bill.setNotIntoTotal(billHistory.isNotIntoTotal());
                bill.setTags(billHistory.getTags());
            }
            bill.setCost(Math.abs(interest));
            bill.setRecordTime(System.currentTimeMillis());
            bill.setBillType(1);
            // The interest bill is charged to the outgoing account and filed in that account's
            // book.
            bill.setAssetId(outAssetDb.getAssetId());
            bill.setBookId(outAssetDb.getAccountBookId());
            bill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            billId = BillDao.saveBill(bill);
        }
        // Saved as a type-4 lend on the receiving account, with the outgoing account as the
        // repayment account and the absolute arrival amount.
        Lend lend = new Lend();
        lend.setAssetId(inAssetDb.getAssetId());
        lend.setBillId(billId);
        lend.setOutTime(billTime);
        lend.setRemark(remark);
        lend.setNumber(Math.abs(arrive));
        lend.setInterest(interest);
        lend.setType(4);
        if (outAssetDb != null) {
            lend.setRepaymentAssetId(outAssetDb.getAssetId());
        }
        long lendId = LendDao.saveNewLend(lend);
        List<BillFile> billFiles = fileAdapter.getData();
        for (BillFile billFile : billFiles) {
            String fileName = MediaFileUtils.importFile(billFile.getLocalPath());
            if (!TextUtils.isEmpty(fileName)) {
                billFile.setLocalPath(fileName);
                billFileManager.bindFileToLend(billFile, lendId);
            }
        }
        EventBus.getDefault().post(new RefreshEvent2());
    }

    /**
     * Records a transfer between two accounts: updates both balances, records the fee or
     * discount as a bill when given and saves the transfer entry.
     */
    private void saveAssetTransfer() {
        // The same account checks as saveTransfer, for plain transfers.
        Asset outAsset = categoryPagerAdapter.getFromAsset();
        Asset inAsset = categoryPagerAdapter.getToAsset();
        if (outAsset == null) {
            ToastUtils.showShort("请选择转出账户");
            return;
        }
        if (inAsset == null) {
            ToastUtils.showShort("请选择转入账户");
            return;
        }
        if (outAsset.getAssetId() == inAsset.getAssetId()) {
            ToastUtils.showShort("请选择不同的账户");
            return;
        }
        Asset outAssetDb = AssetRepository.findAssetById(outAsset.getAssetId());
        Asset inAssetDb = AssetRepository.findAssetById(inAsset.getAssetId());

        double arrive = this.amount;
        String feeStr = serviceChargeEdit.getText().toString();
        // Uses the same arrival rule as saveTransfer, with transfer labels on both balance
        // changes.
        if (SettingAction.getTransferMode() != 0 && !TextUtils.isEmpty(feeStr) && MoneyFormatUtils.isNumeric(feeStr)) {
            if (arrive <= MoneyFormatUtils.parseDoubleSafe(feeStr)) {
                ToastUtils.showShort("到账金额需要大于0");
            } else {
                arrive = arrive - MoneyFormatUtils.parseDoubleSafe(feeStr);
                AssetRepository.increaseAssetBalance(arrive, inAssetDb, "从" + outAssetDb.getAssetName() + "转入");
                AssetRepository.decreaseAssetBalance(arrive, outAssetDb, "转出到" + inAssetDb.getAssetName());
            }
        } else {
            AssetRepository.increaseAssetBalance(Math.abs(arrive), inAssetDb, "从" + outAssetDb.getAssetName() + "转入");
            AssetRepository.decreaseAssetBalance(Math.abs(arrive), outAssetDb, "转出到" + inAssetDb.getAssetName());
        }

        double fee = 0.0;
        if (!TextUtils.isEmpty(feeStr) && MoneyFormatUtils.hasLeadingNumber(feeStr)) {
            fee = MoneyFormatUtils.parseDoubleSafe(feeStr);
        }
        int billId = -1;
        if (fee != 0) {
            Bill bill = new Bill();
            bill.setTime(billTime);
            if (fee > 0) {
                bill.setRemark(outAssetDb.getAssetName() + " 转账手续费");
            } else {
                bill.setRemark(outAssetDb.getAssetName() + " 转账优惠");
            }
            // A positive fee defaults to the other category and a negative one to other income,
            // unless the last fee or discount bill of the same sign supplies its category, flags
            // and tags.
            Bill billHistory = TransferDao.getLastBillByCategory(fee < 0);
            if (billHistory == null) {
                if (fee > 0) {
                    bill.setParentCategoryId(CategoryDefaults.OTHER_CATEGORY_ID);
                } else {
                    bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                }
            } else {
                bill.setParentCategoryId(billHistory.getParentCategoryId());
                bill.setChildCategoryId(billHistory.getChildCategoryId());
                bill.setNotIntoBudget(billHistory.isNotIntoBudget());
                bill.setNotIntoTotal(billHistory.isNotIntoTotal());
                bill.setTags(billHistory.getTags());
            }
            bill.setCost(Math.abs(fee));
            bill.setRecordTime(System.currentTimeMillis());
            bill.setBillType(1);
            bill.setAssetId(outAssetDb.getAssetId());
            bill.setBookId(outAssetDb.getAccountBookId());
            bill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            billId = BillDao.saveBill(bill);
        }
        // The transfer's cost is the arrival value: amount less fee in custom mode, otherwise the
        // parsed amount.
        Transfer transfer = new Transfer();
        transfer.setFromAssetId(outAssetDb.getAssetId());
        transfer.setToAssetId(inAssetDb.getAssetId());
        transfer.setCost(arrive);
        transfer.setBillId(billId);
        // The fee is stored only when it is numeric.
        if (MoneyFormatUtils.isNumeric(feeStr)) {
            transfer.setServiceCharge(MoneyFormatUtils.parseDoubleSafe(feeStr));
        }
        transfer.setTime(billTime);
        transfer.setRemark(remark);
        // Attachments are bound to the new transfer's id.
        long transferId = TransferDao.saveTransfer(transfer);
        List<BillFile> billFiles = fileAdapter.getData();
        for (BillFile billFile : billFiles) {
            String fileName = MediaFileUtils.importFile(billFile.getLocalPath());
            if (!TextUtils.isEmpty(fileName)) {
                billFile.setLocalPath(fileName);
                billFileManager.bindFileToTransfer(billFile, transferId);
            }
        }
    }

    /**
     * Creates the bill of a debt entry.
     * @param amount bill amount
     * @return the ID of the new bill
     */
    private int createDebtBill(double amount) {
        // Builds the bill created when general-bill mode is checked; the caller has already added
        // any interest to the amount.
        Asset selectedAsset = categoryPagerAdapter.getLendAsset();
        Asset fromAsset = categoryPagerAdapter.getPayAsset();
        Bill bill = new Bill();
        // Uses now when billTime is 0, and always stores the absolute amount.
        bill.setTime(billTime == 0 ? System.currentTimeMillis() : billTime);
        bill.setCost(Math.abs(amount));
        int type = categoryPagerAdapter.getLendMode();
        if (type == 1) {
            bill.setRemark("借出 " + selectedAsset.getAssetName() + " " + remark);
        } else if (type == 3) {
            bill.setRemark("借入 " + selectedAsset.getAssetName() + " " + remark);
        } else if (type == 2) {
            bill.setRemark("从" + selectedAsset.getAssetName() + "收款");
        } else {
            bill.setRemark("还款给" + selectedAsset.getAssetName());
        }
        // The category comes from the last bill with the same lend mode; with none, fixed defaults
        // are used for each mode.
        Bill billHistory = LendDao.findBillByLendType(type);
        if (billHistory == null) {
            if (type == 1) {
                bill.setParentCategoryId(2);
                bill.setChildCategoryId(203);
            } else if (type == 3) {
                bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                bill.setChildCategoryId(907);
            } else if (type == 2) {
                bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                bill.setChildCategoryId(908);
            } else {
                bill.setParentCategoryId(2);
                bill.setChildCategoryId(0);
            }
        } else {
            bill.setParentCategoryId(billHistory.getParentCategoryId());
            bill.setChildCategoryId(billHistory.getChildCategoryId());
        }
        bill.setRecordTime(System.currentTimeMillis());
        bill.setBillType(1);
        // With a pay account, the bill goes to that account and its book; otherwise it goes to the
        // current book.
        if (fromAsset != null) {
            bill.setAssetId(fromAsset.getAssetId());
            bill.setBookId(fromAsset.getAccountBookId());
        } else {
            bill.setBookId(currentAccountBook.getAccountBookId());
        }
        bill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        return BillDao.saveBill(bill);
    }

    /**
     * Adjusts {@link #contentLayout}'s vertical position whenever the keyboard opens or closes.
     * @param isOpen         whether the keyboard is currently visible
     * @param keyboardHeight keyboard height in pixels
     * @param rootHeight     unused
     * @param screenBottom   Y coordinate used as the bottom edge
     */
    private void onKeyboardVisibilityChanged(boolean isOpen, int keyboardHeight, int rootHeight, int screenBottom) {
        // Positions are computed relative to parentLayout's top on screen.
        int[] location = new int[2];
        parentLayout.getLocationOnScreen(location);
        // Keyboard heights of 200 px or less are treated as closed.
        if (isOpen && keyboardHeight > 200) {
            // Back-key closing is blocked 100 ms after the keyboard opens; the hints of the
            // focused fee or discount field are cleared.
            AppExecutors.scheduleWithDelay(this::blockBackClose, 100);
            if (serviceChargeEdit.isFocused()) {
                serviceChargeEdit.setHint("");
            } else if (discountEdit.isFocused()) {
                discountEdit.setHint("");
            }
            // Places the content so the edit row's bottom sits at screenBottom. Example: a bottom
            // of 1500, a parent top of 100 and an edit bottom of 600 give y = 800.
            contentLayout.setY(screenBottom - location[1] - editLayout.getBottom());
        } else {
            AppExecutors.scheduleWithDelay(this::allowBackClose, 100);
            serviceChargeEdit.setHint("手续费");
            discountEdit.setHint("优惠");
            // With the keyboard closed, the content's bottom sits 10 dp above screenBottom, and
            // the hints are restored.
            contentLayout.setY(screenBottom - location[1] - contentLayout.getHeight() - ConvertUtils.dp2px(10.0f));
        }
    }

    /**
     * Runs {@link #onSaveSuccess()} on the main thread.
     */
    void scheduleSaveFinish() {
        // Save paths run on an IO thread, so completion is posted to the main thread before views
        // are touched.
        AppExecutors.postToMain(this::onSaveSuccess);
    }

    private void onCategoryPageSelected(int parent, int child) {
        // Marks the category as chosen by hand, which stops remark auto-fill, and resizes the
        // pager to the current tab's page.
        categoryChosen = true;
        resizeCategoryPager(categoryPagerAdapter.getItemViews()[tabLayout.getSelectedTabPosition()]);
    }

    /**
     * Shows the service charge or the lend date row depending on the debt type.
     * @param type the selected debt type
     */
    private void onLendTypeChanged(int type) {
        // Modes 2 and 4 show the fee row, used as interest. Other modes show the lend date row,
        // labeled as collection date for mode 1 and repayment date otherwise while no date is
        // picked.
        if (type != 2 && type != 4) {
            serviceChargeLayout.setVisibility(GONE);
            lendDateLayout.setVisibility(VISIBLE);
            if (lendTime == 0) {
                if (categoryPagerAdapter.getLendMode() == 1) {
                    lendDate.setText("收款日期");
                } else {
                    lendDate.setText("还款日期");
                }
            }
        } else {
            serviceChargeLayout.setVisibility(VISIBLE);
            lendDateLayout.setVisibility(GONE);
        }
    }

    private void initFileListener() {
        categoryPagerAdapter.setLendTypeListener(this::onLendTypeChanged);
    }

    /**
     * Sets the flag that keeps the back key from closing the overlay.
     */
    private void blockBackClose() {
        // Called 100 ms after the keyboard opens.
        suppressBackClose = true;
    }

    /**
     * Resizes the category pager to match the measured height of the given page.
     * @param childView the page view, or {@code null} to abort
     */
    private void resizeCategoryPager(View childView) {
        // A null page leaves the pager height unchanged.
        if (childView != null) {
            // Before the first layout the pager width is 0. A width of 20 dp less than the value
            // from ScreenUtils.getScreenWidth() is then used instead, so measuring does not collapse to nothing.
            int targetWidth = viewPager.getWidth() != 0 ? viewPager.getWidth()
                    : ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20.0f);
            // Measures with the width as an upper bound and no height limit, so the measured
            // height is the page's natural height.
            childView.measure(
                    View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The layout params height is assigned only when it differs from the measured height.
            if (viewPager.getLayoutParams().height != childView.getMeasuredHeight()) {
                viewPager.getLayoutParams().height = childView.getMeasuredHeight();
            }
        }
    }

    /**
     * Clears the back-press suppression flag, re-enabling back-key to close the overlay.
     */
    private void allowBackClose() {
        // Called 100 ms after the keyboard closes.
        suppressBackClose = false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key up and only while no keyboard is open; the event still goes to
        // super in every case.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (!suppressBackClose){
                closeBtn();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @OnClick(R.id.close_btn)
    void closeBtn(){
        // Finishes the helper activity if it is on top, then hides this layout through
        // FloatBallManager instead of removing it.
        if (ActivityUtils.getTopActivity() instanceof AutoTempActivity) {
            ActivityUtils.finishActivity(AutoTempActivity.class);
        }
        FloatBallManager.getInstance(MyApplication.getInstance()).hideAddBillLayout(FloatAddBillLayout.this);
    }

    @OnClick(R.id.btn_save)
    void btnSave() {
        // The remark is captured here on the main thread; the save path reads it later from the
        // field.
        remark = remarkView.getText().toString();
        String amount = numView.getText().toString();
        // Only an empty string is rejected here; a non-numeric amount reaches parseDoubleSafe.
        if (TextUtils.isEmpty(amount)) {
            ToastUtils.showShort("金额不能为空");
            return;
        }
        if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("转账")) {
            if (categoryPagerAdapter.getFromAsset() == null
                    || categoryPagerAdapter.getToAsset() == null) {
                ToastUtils.showShort("请选择转出或转入账户");
                return;
            }
            String feeStr = serviceChargeEdit.getText().toString();
            // Same arrival rule as the save methods: in custom mode, an amount of 5 with a fee of
            // 5 is rejected because nothing would arrive.
            if (SettingAction.getTransferMode() != 0 && !TextUtils.isEmpty(feeStr) && MoneyFormatUtils.isNumeric(feeStr)
                    && MoneyFormatUtils.parseDoubleSafe(amount) <= MoneyFormatUtils.parseDoubleSafe(feeStr)) {
                ToastUtils.showShort("到账金额需要大于0");
                return;
            }
        }

        if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("债务")) {
            if (categoryPagerAdapter.getLendAsset() == null) {
                ToastUtils.showShort("请选择债务");
                return;
            }
        }
        if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("退款")) {
            if (categoryPagerAdapter.getSelectedBill() == null) {
                ToastUtils.showShort("请选择退款账单");
                return;
            }
        }

        // Refund and reimbursement reject an amount that parses to 0.
        if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("退款") && MoneyFormatUtils.parseDoubleSafe(numView.getText().toString()) == 0) {
            ToastUtils.showShort("退款金额不能为0");
            return;
        }

        if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("报销")) {
            if (categoryPagerAdapter.getSelectedBills() == null || categoryPagerAdapter.getSelectedBills().isEmpty()) {
                ToastUtils.showShort("请选择报销账单");
                return;
            }
        }

        if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("报销") && MoneyFormatUtils.parseDoubleSafe(numView.getText().toString()) == 0) {
            ToastUtils.showShort("报销金额不能为0");
            return;
        }


        // A reimbursement needs a receiving account, because saveLendTransfer credits
        // selectedAsset.
        if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("报销")) {
            if (selectedAsset == null) {
                ToastUtils.showShort("请选择报销到账账户");
                return;
            }
        }
        // The date is fixed before the IO task starts, so every record of one save shares it.
        if (billTime <= 0) {
            billTime = System.currentTimeMillis();
        }
        // All database work runs on the IO executor; the amount text is handed over as a captured
        // value.
        AppExecutors.executeIo(() -> saveByTabType(amount));
    }

    /**
     * Called from initViews right after binding. billTime is still 0 then, so the date is always
     * filled here first.
     */
    public void initLayout(){
        tabLayout.setSelectedTabIndicatorColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
        tabLayout.setTabTextColors(SkinCompatResources.getColor(getContext(), R.color.grey), SkinCompatResources.getColor(getContext(), R.color.textColorBlack));
        // 记录当前的夜间模式
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // 监听软键盘弹出和收起
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(parentLayout, this::onKeyboardVisibilityChanged));
        // 日期
        if (billTime == 0) {
            billTime = System.currentTimeMillis();
            String dateStr = DateUtils.formatRelativeDate(getContext(), billTime);
            dateView.setText(dateStr + "，" + DateUtils.getWeekdayName(DateUtils.getDayOfWeek(billTime)));
        }
    }

    /**
     * Toggles the content layout between expanded and moved down by 90% of its height.
     */
    @OnClick(R.id.small_view)
    void smallBtn() {
        // Example: a height of 1000 gives y = 900; a translation below 450 collapses the form,
        // otherwise it expands back to 0.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        int y = (int) (contentLayout.getHeight() * 0.9f);
        if (contentLayout.getTranslationY() < y * 0.5f) {
            valueAnimator.addUpdateListener(animation -> animateContentHide(y, animation));
        } else {
            valueAnimator.addUpdateListener(animation -> animateContentShow(y, animation));
        }
        // The animator runs from 0 to 1 over 500 ms; the chosen update listener maps that fraction
        // onto the translation and alpha.
        valueAnimator.setDuration(500).start();
    }

    @OnClick(R.id.date_layout)
    void dateLayout() {
        // The picker opens at the current billTime, and onDateSelected stores the result.
        ChoiceDatePopupManager datePopupManager = new ChoiceDatePopupManager(MyApplication.getInstance(), billTime);
        datePopupManager.setListener(this::onDateSelected);
        datePopupManager.show(dateView);
    }

    @OnClick(R.id.lend_date_layout)
    void lendDateLayout() {
        // 加载时间修改框
        ChoiceDatePopupManager datePopupManager = new ChoiceDatePopupManager(MyApplication.getInstance(), lendTime == 0 ? System.currentTimeMillis() : lendTime);
        datePopupManager.setListener(this::setLendDate);
        datePopupManager.show(dateView);
    }

    @OnClick(R.id.refund_in_date_layout)
    void refundInDateLayout() {
        // 加载时间修改框
        ChoiceDatePopupManager datePopupManager = new ChoiceDatePopupManager(MyApplication.getInstance(), refundTime == 0 ? System.currentTimeMillis() : refundTime);
        datePopupManager.setListener(this::setRefundInDate);
        datePopupManager.show(dateView);
    }

    @OnClick(R.id.file_layout)
    void fileLayout() {
        // Without image permission only a toast is shown.
        if (!AuthManager.getInstance().hasMediaImagePermission()) {
            ToastUtils.showShort("请先授予图片访问权限");
        } else if (!(ActivityUtils.getTopActivity() instanceof AutoTempActivity)) {
            AutoTempActivity.sourceType = "float";
            ActivityUtils.startActivity(AutoTempActivity.class);
            AppExecutors.postToMainDelayed(this::showFileImportDialog, 500);
        } else {
            FloatFileImportDialog.newInstance(5 - fileAdapter.getData().size())
                    .setListener(()-> {
                        showFileImportPicker();
                    })
                    .show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "import_file");
        }
    }

    /**
     * Hides this layout through the float ball manager.
     */
    private void registerFileListener() {
        // Used as the import dialog's listener: it hides the overlay while files are picked.
        FloatBallManager.getInstance(MyApplication.getInstance()).hideAddBillLayout(this);
    }

    /**
     * Shows the file import dialog on the top activity, if there is one.
     */
    private void showFileImportDialog() {
        // The dialog is shown only when a top activity exists; it is cast to AppCompatActivity to
        // reach its fragment manager.
        if (ActivityUtils.getTopActivity() != null) {
            FloatFileImportDialog.newInstance(5 - fileAdapter.getData().size())
                    .setListener(this::registerFileListener)
                    .show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "import_file");
        }
    }

    /**
     * Hides this layout through the float ball manager.
     */
    private void showFileImportPicker() {
        // Same effect as registerFileListener, used when the helper activity was already on top.
        FloatBallManager.getInstance(MyApplication.getInstance()).hideAddBillLayout(this);
    }

    /**
     * Resizes the category pager to the income page.
     */
    private void scrollToIncomeCategory() {
        // The page index is found by the income tab name rather than by position.
        View child = categoryPagerAdapter.getItemViews()[categoryPagerAdapter.indexOfTypeName("收入")];
        resizeCategoryPager(child);
    }

    /**
     * Resizes the category pager to the expense page.
     */
    private void scrollToExpenseCategory() {
        View child = categoryPagerAdapter.getItemViews()[categoryPagerAdapter.indexOfTypeName("支出")];
        resizeCategoryPager(child);
    }

    /**
     * Switches the pager page and the visible rows for the selected tab.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The pager follows the tab, and the refund date row is hidden first; only the refund case
        // may show it again.
        viewPager.setCurrentItem(tab.getPosition());
        refundInDateLayout.setVisibility(GONE);
        switch (tab.getText().toString()) {
            case "支出":
                assetLayout.setVisibility(VISIBLE);
                reimbursementLayout.setVisibility(VISIBLE);
                discountLayout.setVisibility(VISIBLE);
                serviceChargeLayout.setVisibility(GONE);
                tagListView.setVisibility(VISIBLE);
                lendDateLayout.setVisibility(GONE);
                numSymbol.setVisibility(VISIBLE);
                fileLayout.setVisibility(VISIBLE);
                numView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                numSymbol.setTextColor(SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                numSymbol.setText("-");
                break;
            case "收入":
                assetLayout.setVisibility(VISIBLE);
                reimbursementLayout.setVisibility(GONE);
                discountLayout.setVisibility(VISIBLE);
                serviceChargeLayout.setVisibility(GONE);
                tagListView.setVisibility(VISIBLE);
                numSymbol.setVisibility(VISIBLE);
                lendDateLayout.setVisibility(GONE);
                fileLayout.setVisibility(VISIBLE);
                numView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                numSymbol.setTextColor(SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                numSymbol.setText("+");
                break;
            case "退款":
                assetLayout.setVisibility(VISIBLE);
                reimbursementLayout.setVisibility(GONE);
                discountLayout.setVisibility(GONE);
                serviceChargeLayout.setVisibility(GONE);
                tagListView.setVisibility(GONE);
                lendDateLayout.setVisibility(GONE);
                numSymbol.setVisibility(VISIBLE);
                fileLayout.setVisibility(GONE);
                // On refund, the date row needs a type-2 account and the sign follows the chosen
                // bill, as in applyBillAsset.
                if (selectedAsset != null && selectedAsset.getAssetType() == 2) {
                    refundInDateLayout.setVisibility(VISIBLE);
                } else {
                    refundInDateLayout.setVisibility(GONE);
                }
                if(categoryPagerAdapter.getSelectedBill() != null && categoryPagerAdapter.getSelectedBill().getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID){
                    numView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                    numSymbol.setTextColor(SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                    numSymbol.setText("-");
                }else {
                    numView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                    numSymbol.setTextColor(SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                    numSymbol.setText("+");
                }
                // Refund and reimbursement start AutoTempActivity when it is not on top;
                // saveLendTransfer's dialog later relies on a top activity.
                if (!(ActivityUtils.getTopActivity() instanceof AutoTempActivity)) {
                    AutoTempActivity.sourceType = "float";
                    ActivityUtils.startActivity(AutoTempActivity.class);
                }
                break;
            case "债务":
                assetLayout.setVisibility(GONE);
                reimbursementLayout.setVisibility(GONE);
                discountLayout.setVisibility(GONE);
                tagListView.setVisibility(GONE);
                numSymbol.setVisibility(GONE);
                fileLayout.setVisibility(VISIBLE);
                numView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.black));

                // The debt tab shows the same rows as onLendTypeChanged for the current lend mode.
                if (categoryPagerAdapter.getLendMode() == 2 || categoryPagerAdapter.getLendMode() == 4) {
                    serviceChargeLayout.setVisibility(VISIBLE);
                    lendDateLayout.setVisibility(GONE);
                } else {
                    serviceChargeLayout.setVisibility(GONE);
                    lendDateLayout.setVisibility(VISIBLE);
                    if (lendTime == 0) {
                        if (categoryPagerAdapter.getLendMode() == 1) {
                            lendDate.setText("收款日期");
                        } else {
                            lendDate.setText("还款日期");
                        }
                    }
                }
                break;
            case "报销":
                serviceChargeLayout.setVisibility(GONE);
                lendDateLayout.setVisibility(GONE);
                numSymbol.setVisibility(GONE);
                fileLayout.setVisibility(GONE);
                refundInDateLayout.setVisibility(GONE);
                numView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.black));
                if (!(ActivityUtils.getTopActivity() instanceof AutoTempActivity)) {
                    AutoTempActivity.sourceType = "float";
                    ActivityUtils.startActivity(AutoTempActivity.class);
                }
                discountLayout.setVisibility(GONE);
                reimbursementLayout.setVisibility(GONE);
                assetLayout.setVisibility(VISIBLE);
                tagListView.setVisibility(GONE);
                break;
            case "转账":
                reimbursementLayout.setVisibility(GONE);
                assetLayout.setVisibility(GONE);
                discountLayout.setVisibility(GONE);
                serviceChargeLayout.setVisibility(VISIBLE);
                tagListView.setVisibility(GONE);
                numSymbol.setVisibility(GONE);
                lendDateLayout.setVisibility(GONE);
                fileLayout.setVisibility(VISIBLE);
                numView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.black));
                break;
        }
        // The guard skips resizing for a tab position with no page view.
        if (tab.getPosition() < categoryPagerAdapter.getItemViews().length) {
            resizeCategoryPager(categoryPagerAdapter.getItemViews()[tab.getPosition()]);
        }
        // 选项卡切换后重新检查账户余额
        checkAssetBalance();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @OnClick(R.id.account_book_layout)
    void accountBookLayout() {
        // The popup is refilled with the book list each time it opens; choosing a book runs
        // changeAccountBook.
        List<AccountBook> list = AccountBookRepository.getAccountBookList(true);
        accountBookPopupManager.setListener(this::changeAccountBook);
        accountBookPopupManager.setAccountBooks(list);
        if (!accountBookPopupManager.isShowing()) {
            accountBookPopupManager.show(accountBook);
        }
    }

    @OnClick(R.id.asset_layout)
    void assetLayout() {
        // 加载数据
        List<Asset> list = AssetManager.getAssetParentList(currentAccountBook.getAccountBookId());
        Asset noAsset = new Asset();
        noAsset.setAssetName("无账户");
        noAsset.setAssetIcon("ic_no_asset");
        noAsset.setAssetId(-1);
        list.add(noAsset);
        // 设置账户选择回调
        assetPopupManager.setOnAssetSelectedListener(this::onAssetSelected);
        // Tapping a grouped account opens the full editor with the current form data.
        assetPopupManager.setOnGroupAssetClickListener(this::openEditBill);
        assetPopupManager.setShowGroupAsset(true);
        assetPopupManager.setTitle("选择账户");
        assetPopupManager.setAssets(list);
        assetPopupManager.setDisplayMode(1);
        if (!assetPopupManager.isShowing()) {
            assetPopupManager.showWithAnchor(assetName);
        }
    }

    @OnClick(R.id.reimbursement_layout)
    void reimbursementLayout() {
        // 加载数据
        List<Asset> list = AssetRepository.listReimburseAssetsInBook(currentAccountBook.getAccountBookId());
        Asset noAsset = new Asset();
        noAsset.setAssetName("不报销");
        noAsset.setAssetIcon("ic_data_no_baoxiao");
        noAsset.setAssetId(-1);
        list.add(noAsset);
        // 设置账户选择回调
        assetPopupManager.setOnAssetSelectedListener(this::setReimbursementAsset);
        assetPopupManager.setTitle("选择报销账户");
        assetPopupManager.setAssets(list);
        assetPopupManager.setDisplayMode(2);
        if (!assetPopupManager.isShowing()) {
            assetPopupManager.showWithAnchor(reimbursementName);
        }
    }

    /**
     * Moves {@link #contentLayout} down and fades {@link #background} out.
     * @param y         target translation distance in pixels
     * @param animation animation update value
     */
    private void animateContentHide(int y, ValueAnimator animation) {
        // At a value of 0.5 with y = 900, the content moves down 450 px and the background's alpha
        // is 0.5.
        Float value = (Float) animation.getAnimatedValue();
        contentLayout.setTranslationY(y * value);
        background.setAlpha(1 - value);
    }

    /**
     * Moves {@link #contentLayout} back up and fades {@link #background} in.
     * @param y         target translation distance in pixels
     * @param animation animation update value
     */
    private void animateContentShow(int y, ValueAnimator animation) {
        // Mirror of the hide step: the translation goes from y back to 0 while the background
        // fades in.
        Float value = (Float) animation.getAnimatedValue();
        contentLayout.setTranslationY(y * (1 - value));
        background.setAlpha(value);
    }

    /**
     * Puts the "not into budget" and "not into total" tags in front when enabled in the
     * settings, shows the list and appends the "add" tag.
     * @param tags the chosen tags
     */
    private void addSpecialTags(List tags) {
        // Inserting at index 0 twice gives the order total tag, budget tag, then the chosen tags.
        if (AutoSettingAction.isBillBudgetShow()) {
            tags.add(0, notIntoBudgetTag);
        }
        if (AutoSettingAction.isBillTotalShow()) {
            tags.add(0, notIntoTotalTag);
        }
        // addTag is appended to the same list object after it has been handed to the adapter.
        tagAdapter.setList(tags);
        tags.add(addTag);
    }

    private void loadDefaultAsset() {
        // A default id of -2 skips the default account. A positive id is looked up first, then the
        // stored default name.
        long defaultAssetId = SettingAction.getDefaultAssetId();
        if (defaultAssetId != -2) {
            if (selectedAsset == null && defaultAssetId > 0) {
                selectedAsset = AssetRepository.findAssetById(defaultAssetId);
            }
            if (selectedAsset == null) {
                selectedAsset = AssetRepository.findNormalAssetByName(SettingAction.getDefaultAssetName());
            }
        }
        // Both rows are drawn, the balance check runs, and the remark watcher is attached last.
        refreshReimbursementView();
        refreshAssetView();
        remarkView.addTextChangedListener(remarkWatcher);
    }

    private void onDateSelected(long time) {
        // Stores the picked time and redraws the date as relative text plus weekday.
        billTime = time;
        String dateStr = DateUtils.formatRelativeDate(getContext(), billTime);
        dateView.setText(dateStr + "，" + DateUtils.getWeekdayName(DateUtils.getDayOfWeek(billTime)));
    }

    /**
     * Adds the given files to the file list and finishes {@link AutoTempActivity} after a delay.
     * @param files the newly selected files to attach to the bill
     */
    public void addBillFiles(List<BillFile> files) {
        // Delegates to attachFiles, which appends the files and finishes the helper activity.
        attachFiles(files);
    }

    void attachFiles(List billFiles) {
        // A null or empty list adds nothing; the storage manager is created before the first file
        // is added.
        if (billFiles != null && billFiles.size() > 0) {
            if (billFileManager == null) {
                billFileManager = new OssStorageManager();
            }
            for (Object billFile : billFiles) {
                fileAdapter.addData((BillFile) billFile);
            }
        }
        // The helper activity is finished 500 ms later even when no files arrived.
        AppExecutors.postToMainDelayed(FloatAddBillLayout::finishAutoTempActivity, 500);
    }

    private void setRemarkText(String text) {
        // After a suggestion is picked, the keyboard is hidden and focus is dropped. Re-enabling
        // focus in touch mode lets the next tap focus the field again.
        remarkView.setText(text);
        KeyboardUtils.hideSoftInput(remarkView);
        remarkView.setFocusable(false);
        remarkView.setFocusableInTouchMode(true);
    }

    private void searchRemarkSuggestions() {
        // 如果开关关闭，直接返回
        if (!SettingAction.isRemarkTipEnabled()) {
            return;
        }
        if (remarkPopupManager.isShowing()) {
            return;
        }
        List<String> remaks = new ArrayList<>();
        // 有备注从备注搜索
        if (!TextUtils.isEmpty(remarkView.getText())) {
            if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("支出")
                    || tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("收入")) {
                // 根据备注搜索账单
                List<Bill> searchBills = BillDao.searchRemarks(remarkView.getText().toString(), currentAccountBook.getAccountBookId());
                for (Bill bill : searchBills) {
                    remaks.add(bill.getRemark());
                }
            } else if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("转账")) {
                List<Transfer> searchTransfers = TransferDao.searchRecentRemarks(remarkView.getText().toString());
                for (Transfer transfer : searchTransfers) {
                    remaks.add(transfer.getRemark());
                }
            } else {
                List<Lend> searchLends = LendDao.findRemarkSuggestions(remarkView.getText().toString());
                for (Lend lend : searchLends) {
                    remaks.add(lend.getRemark());
                }
            }
        } else {
            // 无备注时查找当前分类下的账单
            if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("支出")) {
                parentCategoryId = categoryPagerAdapter.getPayCategory();
                childCategoryId = categoryPagerAdapter.getPayChild();
            } else if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("收入")) {
                parentCategoryId = CategoryDefaults.INCOME_CATEGORY_ID;
                childCategoryId = categoryPagerAdapter.getIncomeChild();
            }
            List<Bill> searchBills = BillDao.findRecentRemarks(parentCategoryId, childCategoryId);
            for (Bill bill : searchBills) {
                remaks.add(bill.getRemark());
            }
        }
        // 如果没有数据则跳过展示
        if (remaks.size() < 1) {
            return;
        }
        // A picked suggestion replaces the remark through setRemarkText.
        remarkPopupManager.setListener(this::setRemarkText);
        remarkPopupManager.setTags(remaks);
        remarkPopupManager.show(remarkView);
    }
}
