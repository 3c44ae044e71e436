package com.welrovel.bill.auto;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.antiless.support.widget.TabLayout;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.android.accessibility.selecttospeak.SelectToSpeakService;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.adapter.BillFileAdapter;
import com.welrovel.bill.adapter.TagSelectAdapter3;
import com.welrovel.bill.adapter.auto.AutoCategoryPagerAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.CategoryIconData;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.AutoAssetMapAction;
import com.welrovel.bill.database.action.AutoParameterAction;
import com.welrovel.bill.database.action.AutoSettingAction;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BillRelatedRepository;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.InstalmentHelper;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.RefundRepository;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.TabWeightAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AutoParameter;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.database.entity.ParentCategory;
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
import com.welrovel.bill.manager.LocationManager2;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.manager.AuthManager;
import com.welrovel.bill.manager.ThemeManager;
import com.welrovel.bill.popup.AssetChoicePopup;
import com.welrovel.bill.popup.ChoiceDatePopupManager;
import com.welrovel.bill.popup.ChoiceTagPopupManager;
import com.welrovel.bill.popup.RepeatTipPopupManager;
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
import java.util.List;

import keyboard.GlobalLayoutListener;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

/**
 * The panel is a LinearLayout that inflates its own content into itself and listens to its own
 * TabLayout; the tab text, not the tab index, decides which fields are shown and which save path
 * runs.
 */
public class AutoAddLayout extends LinearLayout implements TabLayout.OnTabSelectedListener {

    /**
     * Joins remembered remarks into one stored string and splits them back, so ["Lunch", "Cafe"]
     * is stored as "LunchSPLITCafe"; a remark that itself contains this text comes back as several
     * entries.
     */
    private static final String SPLIT_SEPARATOR = "SPLIT";

    /**
     * Root of the inflated layout; its on-screen top is the reference for every setY on
     * contentLayout, and its width and height decide whether adjustLandscapeLayout turns the
     * landscape row into a column.
     */
    @BindView(R.id.parent_layout)
    public RelativeLayout parentLayout;

    /**
     * The card that moves: adjustContentPosition sets its Y for the keyboard, and smallBtn
     * animates its translationY to tuck it away or bring it back.
     */
    @BindView(R.id.content_layout)
    public LinearLayout contentLayout;

    /**
     * Its bottom edge is the point adjustContentPosition lines up with the screen bottom while the
     * keyboard is showing.
     */
    @BindView(R.id.edit_layout)
    RelativeLayout editLayout;

    /**
     * 类型
     */
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    /**
     * 分类
     */
    @BindView(R.id.category_pager)
    ViewPager2 viewPager;

    /**
     * 账本名称
     */
    @BindView(R.id.account_book_name)
    TextView accountBook;

    /**
     * 账本图标
     */
    @BindView(R.id.account_book_icon)
    ImageView accountBookIcon;

    /**
     * 日期
     */
    @BindView(R.id.date)
    TextView dateView;

    /**
     * 金额
     */
    @BindView(R.id.cost)
    EditText numView;

    /**
     * 金额符号
     */
    @BindView(R.id.num_symbol)
    TextView numSymbol;

    /**
     * 备注
     */
    @BindView(R.id.remark)
    EditText remarkView;

    /**
     * 标签
     */
    @BindView(R.id.tag_list)
    RecyclerView tagListView;

    /**
     * 重复提醒
     */
    @BindView(R.id.repeat_tip)
    TextView repeatTip;

    // 账户选择布局
    @BindView(R.id.asset_layout)
    LinearLayout assetLayout;

    // 账户图标
    @BindView(R.id.asset_icon)
    ImageView assetIcon;

    // 账户名称
    @BindView(R.id.asset_name)
    TextView assetName;

    /**
     * 报销账户
     */
    @BindView(R.id.reimbursement_layout)
    LinearLayout reimbursementLayout;

    /**
     * 报销账户图标
     */
    @BindView(R.id.reimbursement_icon)
    ImageView reimbursementIcon;

    /**
     * 报销账户名称
     */
    @BindView(R.id.reimbursement_name)
    TextView reimbursementName;

    // 账户金额状态提示，如余额不足等
    @BindView(R.id.asset_num_tip)
    TextView assetNumTip;

    /**
     * Shown on the transfer tab and on the debt tab for modes 2 and 4; hidden on every other tab
     * by updateTabUi.
     */
    @BindView(R.id.service_charge_layout)
    LinearLayout serviceChargeLayout;

    /**
     * One signed number read by several savers: a positive value is a fee or interest and a
     * negative value a discount, which decides the generated bill's remark and category side; its
     * hint is blanked while it has focus under the keyboard.
     */
    @BindView(R.id.service_charge_edit)
    EditText serviceChargeEdit;

    /**
     * Shows a placeholder label until a lend date is picked, then the formatted date from
     * setLendDate.
     */
    @BindView(R.id.lend_date)
    TextView lendDate;

    /**
     * Visible only on the debt tab for modes 1 and 3, where the lend date is stored on the Lend
     * record.
     */
    @BindView(R.id.lend_date_layout)
    LinearLayout lendDateLayout;

    /**
     * 退款入账日期
     */
    @BindView(R.id.refund_in_date_layout)
    LinearLayout refundInDateLayout;

    /**
     * Shows the refund entry date picked through refundInDateLayout; its row only appears for a
     * credit-card asset on the refund tab.
     */
    @BindView(R.id.refund_in_date)
    TextView refundInDate;

    /**
     * Visible on the expense and income tabs; its text feeds the discount of the BillInfo built by
     * saveBill and openAddBill.
     */
    @BindView(R.id.discount_layout)
    LinearLayout discountLayout;

    /**
     * 优惠金额
     */
    @BindView(R.id.discount_edit)
    EditText discountEdit;

    /**
     * Visible on the expense, income, transfer and debt tabs; hidden on refund and reimbursement,
     * whose save paths attach no files.
     */
    @BindView(R.id.file_layout)
    LinearLayout fileLayout;

    /**
     * Horizontal list of attachments added through addFiles; fileAdapter's data is what every save
     * path imports.
     */
    @BindView(R.id.file_list)
    RecyclerView fileList;

    /**
     * Also turned grey by checkRepeat when a similar bill already exists.
     */
    @BindView(R.id.btn_save)
    LinearLayout btnSave;

    /**
     * Shows the countdown as "新增(n)" while saveTimer runs; cancelCountdown puts back "新增".
     */
    @BindView(R.id.btn_save_text)
    TextView btnSaveText;

    @BindView(R.id.menu_layout)
    LinearLayout menuLayout;

    // 标签选择弹窗
    private ChoiceTagPopupManager tagPopup;

    // 备注选择弹窗
    private SearchTagPopupManager remarkPopup;

    /**
     * 账户选择弹窗
     */
    private AssetChoicePopup assetPopup;

    // 账本选择弹窗
    private SearchAccountBookPopupManager bookPopup;

    // 账单时间
    private long billTime;
    /**
     * Zero means no lend date was picked, which keeps the placeholder label; saveDebt stores it
     * unchanged as the Lend in-time for modes 1 and 3.
     */
    private long lendTime;

    // 备注信息
    private String remark;

    /**
     * The account name captured with the bill; initFromParameter matches an Asset from it, and
     * onAssetSelected records a mapping from it to the asset the user picks.
     */
    private String assetNameOrigin;

    // 账本信息
    private AccountBook currentBook;

    // 标签id列表
    private List<Long> tagIds;

    // 标签适配器
    private TagSelectAdapter3 tagAdapter;

    // 默认选择的大类
    private int parentCategoryId = CategoryDefaults.OTHER_CATEGORY_ID;
    // 默认选择的小类
    private int childCategoryId = -1;
    /**
     * Set once the user taps a category; after that fillCategoryFromRemark stops replacing the
     * category while the remark is typed.
     */
    private boolean categoryPicked = false;
    /**
     * True while tab selections come from setup; selectExpenseTab, selectIncomeTab and the
     * transfer branch of initFromBillInfo clear it, and from then on onTabSelected cancels the
     * countdown on every tab change.
     */
    private boolean tabChangeAllowed = true;
    // 防止重复点击
    private boolean submitting = false;

    // 账户基础信息
    private Asset asset;

    // 金额
    private double amount;

    /**
     * 账单自动记录的信息
     */
    private BillInfo billInfo;

    /**
     * 报销账户基础信息
     */
    private Asset reimbursementAsset;

    /**
     * Owns the pages behind the tabs and holds the choices made on them: expense and income
     * categories, lend mode and assets, transfer assets, selected refund and reimbursement bills.
     */
    private AutoCategoryPagerAdapter categoryAdapter;

    // 文件适配器
    private BillFileAdapter fileAdapter;

    /**
     * 自动记账参数
     */
    private AutoParameter autoParameter;

    /**
     * The "+ 标签" entry kept last in the tag list so a tap on it opens the tag popup; every path
     * that turns the list into tags removes it first.
     */
    private Tag addTagPlaceholder;
    /**
     * Created lazily by addFiles, the only place that adds to fileAdapter, so it is non-null
     * whenever the save paths find attachments to store.
     */
    private OssStorageManager attachmentManager;

    /**
     * Flag pseudo-tag with id -2 shown in the tag list when the total-exclusion setting is on; it
     * is stripped before tags are saved, and tagAdapter.isUntaggedSelected() is what the save
     * paths read for the not-into-total flag.
     */
    private Tag notCountTag;
    /**
     * Flag pseudo-tag with id -1 for the budget-exclusion setting; stripped before saving, with
     * tagAdapter.isAllSelected() read for the not-into-budget flag.
     */
    private Tag notBudgetTag;

    /**
     * Non-null only while the auto-save countdown is running; cancelCountdown cancels it and sets
     * it back to null, which makes later cancels no-ops.
     */
    private CountDownTimer saveTimer;

    /**
     * True shortly after the keyboard opens and false shortly after it closes; dispatchKeyEvent
     * lets the back key close the panel only while it is false.
     */
    private boolean inputFocused;

    /**
     * Builds an empty shell: no layout is inflated and no field is bound, so only the BillInfo
     * constructor yields a usable panel.
     */
    public AutoAddLayout(Context context) {
        super(context);
    }

    /**
     * The captured bill must be stored before any init step, since all three read billInfo.
     */
    public AutoAddLayout(Context context, BillInfo billInfo) {
        super(context);
        this.billInfo = billInfo;
        // Inflates, binds views and creates categoryAdapter and tagAdapter, which both later steps
        // use.
        initViews();
        // Sets remark, book, billTime and the popups; initFromParameter reads currentBook and
        // billTime, so this must run first.
        initFromBillInfo();
        // Last step: picks category, account, book and tags, then attaches remarkWatcher so none
        // of the setText calls made during setup trigger it.
        initFromParameter();
    }

    /**
     * Runs after the temporary activity has had time to start; it gives up when no top activity
     * exists and allows five attachments in total, so with two already attached the dialog may
     * import three.
     */
    private void openImportDialog() {
        if (ActivityUtils.getTopActivity() == null) {
            return;
        }
        // The top activity is cast to AppCompatActivity to reach a fragment manager, so it must be
        // one.
        FloatFileImportDialog.newInstance(5 - fileAdapter.getData().size())
                .setListener(this::unregisterListener)
                .show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "import_file");
    }

    /**
     * Passed as the import dialog's listener when the temporary activity is already on top; it
     * asks AutoAddWindowManager to detach this panel.
     */
    private void registerListener() {
        AutoAddWindowManager.getInstanceWithContext(getContext()).detachAutoLayout(this);
    }

    /**
     * 切换到支出
     */
    private void selectExpenseTab() {
        // Posted about 100 after applyCategory switches the pager, so the expense page has been
        // laid out before its height is measured for the pager.
        int index = categoryAdapter.indexOfTypeName("支出");
        resizePager(categoryAdapter.getItemViews()[index]);
        // From here on tab changes count as user actions and cancel the countdown in
        // onTabSelected.
        tabChangeAllowed = false;
    }

    /**
     * 切换到收入
     */
    private void selectIncomeTab() {
        int index = categoryAdapter.indexOfTypeName("收入");
        resizePager(categoryAdapter.getItemViews()[index]);
        tabChangeAllowed = false;
    }

    /**
     * Called by the adapter when the debt mode changes; it repeats the debt branch of updateTabUi,
     * so the two must stay in step. Modes 2 and 4 show the fee row, modes 1 and 3 the lend date
     * row.
     */
    private void updateLendLayout(int mode) {
        if (mode == 2 || mode == 4) {
            serviceChargeLayout.setVisibility(VISIBLE);
            lendDateLayout.setVisibility(GONE);
        } else {
            serviceChargeLayout.setVisibility(GONE);
            lendDateLayout.setVisibility(VISIBLE);
            // Once a date has been picked, lendTime is non-zero and the label keeps that date
            // instead of the placeholder.
            if (lendTime == 0) {
                // The label is chosen from the adapter's current mode, not from the argument: mode
                // 1 gets "收款日期", every other mode "还款日期".
                if (categoryAdapter.getLendMode() == 1) {
                    lendDate.setText("收款日期");
                } else {
                    lendDate.setText("还款日期");
                }
            }
        }
    }

    /**
     * Scheduled 100 after the keyboard appears, so a back press arriving together with the
     * keyboard still closes the panel.
     */
    private void markInputFocused() {
        this.inputFocused = true;
    }

    /**
     * Scheduled 100 after the keyboard hides, so the back press that hid the keyboard does not
     * also close the panel.
     */
    private void clearInputFocused() {
        this.inputFocused = false;
    }

    /**
     * 布局位置调整
     */
    private void adjustContentPosition(boolean isKeyboardShowing, int keyboardHeight, int screenHeight, int realScreenHeight) {
        // Called by the GlobalLayoutListener on each layout change; setY is relative to the
        // parent, so the parent's screen top is subtracted from the screen height passed in.
        int[] parentLocation = new int[2];
        this.parentLayout.getLocationOnScreen(parentLocation);
        // Keyboard heights of 200 or less are treated as no keyboard, so small inset changes do
        // not move the card.
        if (isKeyboardShowing && keyboardHeight > 200) {
            // The keyboard appearing means the user is editing, so the auto-save countdown stops.
            cancelCountdown();
            AppExecutors.scheduleWithDelay(this::markInputFocused, 100);
            // Only the focused field loses its hint; both hints come back once the keyboard is
            // gone.
            if (this.serviceChargeEdit.isFocused()) {
                this.serviceChargeEdit.setHint("");
            } else if (this.discountEdit.isFocused()) {
                this.discountEdit.setHint("");
            }
            // Puts editLayout's bottom on the screen bottom: with realScreenHeight 2400, parent
            // top 0 and editLayout bottom 900, Y becomes 1500.
            this.contentLayout.setY((realScreenHeight - parentLocation[1]) - this.editLayout.getBottom());
            return;
        }
        // Clears inputFocused after a delay, mirroring markInputFocused, so the back key can close
        // the panel again.
        AppExecutors.scheduleWithDelay(this::clearInputFocused, 100);
        this.serviceChargeEdit.setHint("手续费");
        this.discountEdit.setHint("优惠");
        // With no keyboard, the whole content sits at the screen bottom, lifted by the
        // ConvertUtils.dp2px(10.0f) margin.
        this.contentLayout.setY(((realScreenHeight - parentLocation[1]) - this.contentLayout.getHeight()) - ConvertUtils.dp2px(10.0f));
    }

    /**
     * The ids are not used here; the adapter keeps the chosen category itself and saveByTab reads
     * it back at save time. Marking the pick blocks remark-driven category changes, and the page
     * is re-measured because the selection can change its height.
     */
    private void onCategoryPicked(int parentId, int childId) {
        cancelCountdown();
        categoryPicked = true;
        int selectedPosition = tabLayout.getSelectedTabPosition();
        // Item views are indexed by tab position, so the tab and pager orders must match.
        View currentView = categoryAdapter.getItemViews()[selectedPosition];
        resizePager(currentView);
    }

    /**
     * Listener for bill selection on the adapter's pages. On the refund tab it sets the sign and
     * color from the chosen bill, where refunding an income bill shows "-", and switches the
     * account to the bill's own; on any other tab it only fills an account that is still empty.
     */
    private void onRefundBillSelected(Bill bill) {
        // 判断是否是退款
        if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("退款")) {
            // 检查是负账单
            if (bill != null && bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                // 修改为支出
                numView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                numSymbol.setTextColor(SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                numSymbol.setText("-");
            } else {
                // 修改为收入
                numView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                numSymbol.setTextColor(SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                numSymbol.setText("+");
            }

            // 如果账单有关联资产
            if (bill != null && bill.getAssetId() > 0) {
                // 查找账单关联的资产
                Asset a = AssetRepository.findAssetById(bill.getAssetId());
                // An asset id that no longer resolves leaves the current account unchanged.
                if (a != null) {
                    // 设置资产
                    asset = a;
                    // 刷新资产显示
                    refreshAssetView();
                }
            }
        } else {
            // 如果不是退款，需要判断是否选择了账户
            if (asset == null) {
                // Outside the refund tab the selected bill's account is only a fallback, used when
                // nothing was chosen yet.
                Asset a = AssetRepository.findAssetById(bill.getAssetId());
                if (a != null) {
                    // 设置资产
                    asset = a;
                    // 刷新资产显示
                    refreshAssetView();
                }
            }
        }
    }

    /**
     * Tag list clicks: a non-null tag opens the tag popup, while a null tag only stops the
     * countdown.
     */
    private void onTagSelected(Tag tag) {
        // 打开标签选择弹窗
        if (tag != null) {
            // openTagPopup cancels the countdown itself before showing the popup.
            openTagPopup();
        } else {
            cancelCountdown();
        }
    }

    /**
     * Registered by onRemarkFocusChanged; passing false builds the suggestion list from the
     * captured remark, shop name and remembered remarks instead of searching history.
     */
    private void hideRemarkSuggestions() {
        updateRemarkSuggestions(false);
    }

    /**
     * Registered as the remark field's focus listener in initFromBillInfo; losing focus also
     * happens in fillRemark, which closes the popup through this path.
     */
    private void onRemarkFocusChanged(View v, boolean hasFocus) {
        // 获得焦点后延时500毫秒显示备注提示
        if (hasFocus) {
            // The delay of 500 lets the keyboard settle before the popup is shown above the remark
            // field.
            AppExecutors.postToMainDelayed(this::hideRemarkSuggestions, 500);
        } else {
            // Dismisses only when showing, since the popup may never have opened.
            if (remarkPopup.isShowing()) {
                remarkPopup.dismiss();
            }
        }
    }

    /**
     * 设置借贷日期
     */
    private void setLendDate(long timeInMillis) {
        // Date picker callback; storing a non-zero lendTime also stops updateLendLayout and
        // updateTabUi from resetting the label to the placeholder.
        lendTime = timeInMillis;
        String date = DateUtils.formatRelativeDate(getContext(), lendTime);
        lendDate.setText(date);
    }

    // 竖屏时将横屏布局改为纵向排列
    private void adjustLandscapeLayout() {
        // Called 300 after every onMeasure; it skips unmeasured views, where width or height is 0,
        // and layouts that are already wider than tall.
        if (parentLayout == null || parentLayout.getWidth() == 0 || parentLayout.getHeight() == 0) return;
        // Only a tall parent needs the column layout, for example 1080 by 2000; a 2000 by 1080
        // parent returns here.
        if (parentLayout.getWidth() >= parentLayout.getHeight()) return;

        // These views are looked up by id rather than bound, and the method returns when either is
        // absent from the inflated layout.
        LinearLayout landscapeParent = findViewById(R.id.landscape_parent);
        LinearLayout landscapeContent = findViewById(R.id.landscape_content);
        if (landscapeParent == null || landscapeContent == null) return;

        ViewGroup.LayoutParams contentParams = landscapeContent.getLayoutParams();
        // The content and pager take the full width once the row is turned into a column.
        contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        landscapeContent.setLayoutParams(contentParams);

        ViewGroup.LayoutParams pagerParams = viewPager.getLayoutParams();
        pagerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        viewPager.setLayoutParams(pagerParams);

        // Applied on every call, which is harmless because the same widths and orientation are set
        // each time.
        landscapeParent.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 设置退款入账日期
     */
    private void setRefundInDate(long timeInMillis) {
        // Date picker callback; saveRefund stores refundInTime as the RefundInfo entry time, and
        // it stays 0 when no date is picked.
        refundInTime = timeInMillis;
        String date = DateUtils.formatRelativeDate(getContext(), refundInTime);
        refundInDate.setText(date);
    }

    /**
     * The "不报销" choice from reimbursementLayout arrives as an Asset with id -1, not as null, so
     * the name shown is that entry's and saveAutoParameter stores -1 either way.
     */
    private void setReimbursementAsset(Asset reimbursementAsset) {
        this.reimbursementAsset = reimbursementAsset;
        // Refreshes the reimbursement row immediately so the popup choice shows without waiting
        // for another event.
        refreshReimbursementView();
    }

    /**
     * 记录自动记账参数
     */
    private void saveAutoParameter() {
        // Remembers, per shop name, the remark, category, accounts, book, tags and flags used for
        // this bill so initFromParameter can prefill them next time. Called from saveByTab for the
        // expense and income tabs, just before saveBill.
        AutoParameter autoParameterSave;

        // Without a shop name there is no key to store the parameters under.
        if (TextUtils.isEmpty(billInfo.getShopName())) {
            return;
        }

        // 判断是否是购物平台
        if (isShoppingPlatform()) {
            // Shops on the platform list share one name across many sellers, so nothing is
            // remembered for them.
            return;
        }

        // 查找已保存的自动记账参数（仅保存三条常用备注）
        autoParameterSave = AutoParameterAction.findAutoParameterByRemark(billInfo.getShopName());
        // Reuses the record loaded in initFromParameter when one was found, so the stored entry is
        // updated instead of duplicated.
        if (autoParameter == null) {
            autoParameter = new AutoParameter();
        }
        // 记录自动备注
        autoParameter.setRemark(billInfo.getShopName());
        // 记录账单备注（修改后的备注）
        List<String> billRemarks = new ArrayList<>();
        // 第一条为最新的备注
        billRemarks.add(remark);

        // 取最新三条备注
        if (autoParameterSave != null && !TextUtils.isEmpty(autoParameterSave.getBillRemark())) {
            // Example: current remark "Lunch" and stored "CafeSPLITLunchSPLITBar" give Lunch, then
            // Cafe, skip the duplicate Lunch, then Bar, which makes three.
            String[] remarks = autoParameterSave.getBillRemark().split(SPLIT_SEPARATOR);
            for (String r : remarks) {
                // The newest remark stays first, duplicates are skipped and at most three remarks
                // are kept.
                if (billRemarks.size() < 3 && !billRemarks.contains(r)) {
                    billRemarks.add(r);
                }
                // 只取三个
                if (billRemarks.size() == 3) {
                    // Stops scanning once three remarks are collected, even if more are stored.
                    break;
                }
            }
        }

        // Always true here, since the current remark was added first; the loop puts the separator
        // only between items, so [Lunch, Cafe, Bar] becomes "LunchSPLITCafeSPLITBar".
        if (billRemarks.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < billRemarks.size(); i++) {
                if (i == 0) {
                    stringBuilder.append(billRemarks.get(i));
                } else {
                    stringBuilder.append(SPLIT_SEPARATOR);
                    stringBuilder.append(billRemarks.get(i));
                }
            }
            autoParameter.setBillRemark(stringBuilder.toString());
        }

        // 类别保存
        autoParameter.setParentCategoryId(parentCategoryId);
        // A child id of -1 is stored as is and means the parent category alone.
        autoParameter.setChildCategoryId(childCategoryId);

        // 账户
        if (asset != null) {
            // An id of -1 marks that no account was chosen.
            autoParameter.setAssetId(asset.getAssetId());
        } else {
            // -1 when no account is set.
            autoParameter.setAssetId(-1);
        }
        // 报销账户
        if (reimbursementAsset != null) {
            autoParameter.setReimbursementId(reimbursementAsset.getAssetId());
        } else {
            autoParameter.setReimbursementId(-1);
        }
        // 标签
        if (billInfo.getTagList() == null || tagIds == null) {
            // When either list is missing, the ids are stored unchanged, which may be null.
            autoParameter.setTags(tagIds == null ? null : tagIds);
        } else {
            // Works on a copy so tagIds itself is left intact for saveBill.
            List<Long> t = new ArrayList<>(tagIds);
            // Only the tags the user added are remembered: ids [3, 5, 8] with captured tags [5]
            // store [3, 8].
            t.removeAll(billInfo.getTagList());
            autoParameter.setTags(t);
        }
        // -1 when no book is set.
        if (currentBook != null) {
            autoParameter.setBookId(currentBook.getAccountBookId());
        } else {
            autoParameter.setBookId(-1);
        }
        // Records whether the user kept the platform remark. Next time, the remark is then
        // restored from the captured info instead of the remembered list. billInfo.getRemark()
        // may be null here.
        autoParameter.setUseDefaultRemark(TextUtils.equals(billInfo.getRemark(), remark));
        // Both flags are read from the pseudo-tag selection in the tag adapter, the same calls
        // saveBill uses.
        autoParameter.setNotIntoBudget(tagAdapter.isAllSelected());
        autoParameter.setNotIntoTotal(tagAdapter.isUntaggedSelected());

        // Saves the merged record under the shop name stored as its remark.
        AutoParameterAction.saveAutoParameter(autoParameter);
    }

    /**
     * Remark popup callback: fills the chosen text and hides the keyboard.
     */
    private void fillRemark(String remark) {
        remarkView.setText(remark);
        KeyboardUtils.hideSoftInput(remarkView);
        // Making the field unfocusable drops its focus, which fires onRemarkFocusChanged and
        // closes the suggestion popup.
        remarkView.setFocusable(false);
        // Restores touch focusability at once so the next tap can edit the remark again.
        remarkView.setFocusableInTouchMode(true);
    }

    /**
     * Builds a BillInfo from the panel's state and hands it to BillAmountManager.addBill as an
     * auto bill, then imports new attachments under the returned bill id.
     */
    private void saveBill() {
        BillInfo info = new BillInfo();
        // The amount travels as text, so 12.5 becomes "12.5".
        info.setNumber(amount + "");
        info.setRemark(remark);
        info.setNotIntoBudget(tagAdapter.isAllSelected());
        info.setNotIntoTotal(tagAdapter.isUntaggedSelected());
        String discount = discountEdit.getText().toString();
        // A discount that is empty or not numeric is left out rather than stored as zero.
        if (!TextUtils.isEmpty(discount) && MoneyFormatUtils.isNumeric(discount)) {
            info.setDiscountNumber(MoneyFormatUtils.parseDoubleSafe(discount));
        }
        // A child id of -1 means only the parent category is set, so the type is just the parent
        // name.
        if (childCategoryId == -1) {
            info.setParentCategoryId(parentCategoryId);
            info.setType(ParentCategoryActions.categoryNames.get(parentCategoryId));
        } else {
            info.setParentCategoryId(parentCategoryId);
            info.setChildCategoryId(childCategoryId);
            // The type text joins the cached names with "-", for example parent name, "-", child
            // name.
            info.setType(ParentCategoryActions.categoryNames.get(parentCategoryId) + "-" + ChildCategoryHelper.nameById.get(childCategoryId));
        }
        // Marks the remark as already set, so it is taken as given.
        info.setContainRemark(true);
        // 账单时间
        long time = billTime > 0 ? billTime : System.currentTimeMillis();

        // -1 stands for no account; the account is passed by id, the reimbursement account as an
        // object.
        int billId = BillAmountManager.addBill(info, time, asset == null ? -1 : asset.getAssetId(), reimbursementAsset, tagIds, currentBook, Bill.TYPE_AUTO);
        boolean needUpdate = false;

        // 处理附件
        for (BillFile billFile : fileAdapter.getData()) {
            // 已存在文件不做处理
            if (billFile.getFileId() != 0) {
                // A non-zero file id means the file is already stored and is not imported twice.
                continue;
            }
            // 移动本地文件
            String localPath = MediaFileUtils.importFile(billFile.getLocalPath());
            // copy失败，不进行添加
            if (TextUtils.isEmpty(localPath)) {
                // A failed copy leaves no local path, and that file is skipped rather than stored
                // without one.
                continue;
            }
            billFile.setLocalPath(localPath);
            // 保存文件数据
            attachmentManager.saveBillFileWithBillId(billFile, billId);
            // Any file that already has a remote path makes the bill need a later update.
            if (!TextUtils.isEmpty(billFile.getRemotePath())) {
                needUpdate = true;
            }
        }

        if (needUpdate) {
            // The bill id is captured in the lambda; markBillUpdated runs about 200 later, after
            // the file records are saved.
            AppExecutors.scheduleWithDelay(() -> markBillUpdated(billId), 200);
        }
    }

    /**
     * Animator update for hiding: values 0 to 1 slide the card down and fade the background.
     */
    private void hideContent(int heightAuto, ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        // With heightAuto 900 and value 0.5 the card is 450 lower and the background alpha 0.5.
        contentLayout.setTranslationY(heightAuto * value);
        // The background fades out as the card moves away.
        background.setAlpha(1.0f - value);
    }

    /**
     * Reverse of hideContent: the card moves from heightAuto back to 0 while the background fades
     * in.
     */
    private void showContent(int heightAuto, ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        contentLayout.setTranslationY((1.0f - value) * heightAuto);
        background.setAlpha(value);
    }

    /**
     * 保存借还款账单
     */
    private void saveDebt() {
        // Saves one debt step for lend mode 1 to 4. With the general-bill option it writes one
        // ordinary bill, otherwise it changes the paying account directly and only writes a bill
        // for interest; either way it writes a Lend record, moves the debt account and imports
        // attachments.
        Asset assetLend = categoryAdapter.getLendAsset();
        Asset assetPay = categoryAdapter.getPayAsset();
        int billId = -1;

        int mode = categoryAdapter.getLendMode();
        // Returns before any balance or record is written when no debt account is chosen.
        if (assetLend == null) {
            ToastUtils.showShort("请选择债务");
            return;
        }
        // 手续费或收取利息
        double serviceCharge = 0;
        // A fee that is empty or not numeric counts as 0.
        String s = serviceChargeEdit.getText().toString();
        if (!TextUtils.isEmpty(s) && MoneyFormatUtils.isNumeric(s)) {
            serviceCharge = MoneyFormatUtils.parseDoubleSafe(s);
        }

        // 创建普通账单
        if (categoryAdapter.isGeneralBillChecked()) {
            // Modes 1 and 3 ignore the fee; for example lending 100 writes a bill of 100.
            if (mode != 2 && mode != 4) {
                billId = saveLendBill(Math.abs(amount));
            } else {
                // Collection or repayment bills include the fee: amount 100 with fee 5 gives a
                // bill of 105.
                billId = saveLendBill(Math.abs(amount) + serviceCharge);
            }
        } else {
            // Without a paying account no balance changes here and billId stays -1.
            if (assetPay != null) {
                // Each mode moves the paying account in the direction of the cash flow, as the
                // texts describe.
                if (mode == 1) {
                    // 借出 资产伴随变更
                    AssetRepository.decreaseAssetBalance(Math.abs(amount), assetPay, "资金借出-" + assetLend.getAssetName());
                } else if (mode == 3) {
                    // 借入 资产伴随变更
                    AssetRepository.increaseAssetBalance(Math.abs(amount), assetPay, "资金借入-" + assetLend.getAssetName());
                } else if (mode == 2) {
                    AssetRepository.increaseAssetBalance(Math.abs(amount), assetPay, "收款-" + assetLend.getAssetName());
                    // 产生利息账单
                    billId = saveInterestBill(serviceCharge);
                } else {
                    AssetRepository.decreaseAssetBalance(Math.abs(amount), assetPay, "还款-" + assetLend.getAssetName());
                    billId = saveInterestBill(serviceCharge);
                }
            }
        }
        // The Lend record is written in every mode, linked to the bill id, or -1 when no bill was
        // made.
        Lend lend = new Lend();
        lend.setAssetId(assetLend.getAssetId());
        lend.setBillId(billId);
        // Modes 1 and 3 keep the lend date and the amount as entered; modes 2 and 4 store the
        // absolute amount and the fee as interest.
        if (mode == 1 || mode == 3) {
            lend.setInTime(lendTime);
            lend.setFromCost(amount);
        } else {
            // Marks a separate interest bill, which exists only when the general-bill option is
            // off and saveInterestBill returned an id.
            if (!categoryAdapter.isGeneralBillChecked() && billId != -1) {
                lend.setGeneralServiceBill(true);
            }
            lend.setFromCost(Math.abs(amount));
            lend.setInterest(serviceCharge);
        }
        // Falls back to the current time when billTime is 0.
        lend.setOutTime(billTime == 0 ? System.currentTimeMillis() : billTime);
        lend.setRemark(remark);
        lend.setNumber(amount);
        if (assetPay != null) {
            lend.setRepaymentAssetId(assetPay.getAssetId());
        }
        // 1借出 2收款 3借入 4还款
        if (mode == 1) {
            lend.setType(1);
            // 资产伴随变更
            AssetRepository.increaseAssetBalance(Math.abs(amount), assetLend, "追加借出");
        } else if (mode == 3) {
            // 资产伴随变更
            AssetRepository.decreaseAssetBalance(Math.abs(amount), assetLend, "追加借入");
            lend.setType(3);
        } else if (mode == 2) {
            // 资产伴随变更
            AssetRepository.decreaseAssetBalance(Math.abs(amount), assetLend, "从" + assetLend.getAssetName() + "收款");
            lend.setType(2);
        } else {
            // 资产伴随变更
            AssetRepository.increaseAssetBalance(Math.abs(amount), assetLend, "还款给" + assetLend.getAssetName());
            lend.setType(4);
        }
        // The new Lend id is the owner key for the attachments bound below.
        long id = LendDao.saveNewLend(lend);

        // 处理附件
        for (BillFile billFile : fileAdapter.getData()) {
            // 移动本地文件
            String localPath = MediaFileUtils.importFile(billFile.getLocalPath());
            // copy失败，不进行添加
            if (TextUtils.isEmpty(localPath)) {
                continue;
            }
            billFile.setLocalPath(localPath);
            // 保存文件数据
            attachmentManager.bindFileToLend(billFile, id);
        }

        // Posts a refresh event once the debt record and its files are stored.
        EventBus.getDefault().post(new RefreshEvent2());
    }

    /**
     * Runs inside AppExecutors.executeCached with the amount text read beforehand on the UI side;
     * the selected tab text picks the saver.
     */
    private void saveByTab(String numberText) {
        // Parsed once into the amount field, which every saver reads.
        amount = MoneyFormatUtils.parseDoubleSafe(numberText);

        // Each branch compares the tab text, so tab names must match these literals exactly.
        if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("转账")) {
            // 转账
            Asset assetTo = categoryAdapter.getToAsset();

            // A transfer to a credit-card account (type 2) with the repayment box ticked is saved
            // as a repayment instead of a plain transfer.
            if (assetTo != null && assetTo.getAssetType() == 2 && categoryAdapter.getRepaymentCheckBox().isChecked()) {
                // 信用卡还款
                saveRepayTransfer();
            } else {
                saveTransfer();
            }
        } else if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("债务")) {
            // 借还款
            saveDebt();
        } else if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("退款")) {
            // 退款
            saveRefund();
        } else if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("报销")) {
            // 报销
            saveReimbursement();
        } else {
            // 收支
            if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("支出")) {
                // The adapter's current selection replaces whatever recognition set, so the user's
                // last pick on the page wins.
                parentCategoryId = categoryAdapter.getPayCategory();
                childCategoryId = categoryAdapter.getPayChild();
            } else if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("收入")) {
                // Income always uses the income parent id; only the child comes from the page.
                parentCategoryId = CategoryDefaults.INCOME_CATEGORY_ID;
                childCategoryId = categoryAdapter.getIncomeChild();
            }
            // tagIds is rebuilt from the visible tag list, replacing any ids from the captured
            // info or the remembered parameter.
            tagIds = new ArrayList<>();
            // An empty list leaves tagIds empty but non-null.
            if (!tagAdapter.getData().isEmpty()) {
                // The placeholder and the two flag tags are removed from a copy of the adapter's
                // list, not the list itself, before the remaining tags are turned into ids.
                List<Tag> tags = new ArrayList<>(tagAdapter.getData());
                // 移除占位置
                tags.remove(addTagPlaceholder);
                // 移除不计预算和不计总额
                tags.remove(notBudgetTag);
                tags.remove(notCountTag);
                // What remains are the real tags; saveOrMergeTag returns the stored id for each.
                for (Tag t : tags) {
                    // Tags that exist only in the list are saved here so the bill can reference
                    // their ids.
                    tagIds.add(TagRepository.saveOrMergeTag(t));
                }
            }

            // Remembering runs before saving, and both use the same category and tag values set
            // above.
            saveAutoParameter();
            saveBill();
        }
    }

    /**
     * 退款入账时间
     */
    private long refundInTime;

    /**
     * 保存退款账单
     * 金额校准
     */
    private void saveRefund() {

        // Adds one refund to a chosen bill. It keeps a running Refund record, moves the chosen
        // account, lowers the bill's cost, and when the refund exceeds the cost creates a
        // difference bill for the surplus.
        Bill bill = categoryAdapter.getSelectedBill();
        // Refunds accumulate on one Refund record per bill, so a second refund extends the first.
        Refund billRefund = RefundRepository.findRefundByBillIdLong(bill.getBillId());
        if (billRefund == null) {
            // 第一次退款
            billRefund = new Refund();
            billRefund.setBillId(bill.getBillId());
        }
        // The running refund total grows by this refund's amount.
        billRefund.addRefundNum(amount);
        RefundInfo refundInfo = new RefundInfo();
        refundInfo.setRemark(remark);
        refundInfo.setTime(billTime);
        refundInfo.setInTime(refundInTime);
        // 退款操作账户
        if (asset != null) {
            // Without an account, no balance moves; the refund only changes the bill.
            refundInfo.setAssetId(asset.getAssetId());
            // 退款的账单计入资产金额
            if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                // 负账单，退款计入支出
                AssetRepository.decreaseAssetBalance(Math.abs(amount), asset, "退款：" + BillDao.getBillRemark(bill));
            } else {
                // A refund on an ordinary bill returns money to the account.
                AssetRepository.increaseAssetBalance(Math.abs(amount), asset, "收到退款：" + BillDao.getBillRemark(bill));
            }
        }


        // 退款后账单金额调整
        double restCost = MoneyFormatUtils.roundTo2Decimals(Math.abs(bill.getCost()) - amount);
        // 金额大于0，修改账单金额
        if (restCost >= 0) {
            // Example: cost 80 and refund 30 give restCost 50, so the bill now costs 50; a refund
            // of 100 gives -20 and goes to the else branch.
            bill.setCost(restCost);
        } else {
            // 产生退款账单
            Bill refundBill = new Bill();
            // 退款时间（账单时间）
            refundBill.setTime(billTime);
            // 退款差额金额
            refundBill.setCost(-restCost);
            // 退款差额备注
            if (TextUtils.isEmpty(bill.getRemark())) {
                refundBill.setRemark("退款差额");
            } else {
                refundBill.setRemark("退款差额：" + bill.getRemark());
            }

            // Reuses the category of an earlier refund-difference bill of the matching side, so
            // the surplus lands where the user filed it last time.
            Bill billDemo = BillDao.findRefundDiffBill(bill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID);
            // No earlier difference bill: a surplus on an expense becomes other income, a surplus
            // on an income bill becomes the other category.
            if (billDemo == null) {
                // 未查找到历史退款差额账单，默认分类
                if (bill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID) {
                    refundBill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                    refundBill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                } else {
                    refundBill.setParentCategoryId(CategoryDefaults.OTHER_CATEGORY_ID);
                }
            } else {
                // 已查找到历史退款差额账单，使用其分类
                refundBill.setParentCategoryId(billDemo.getParentCategoryId());
                refundBill.setChildCategoryId(billDemo.getChildCategoryId());
            }
            // 创建时间
            refundBill.setRecordTime(System.currentTimeMillis());
            // Marks the generated bill with type 1, the same value every generated bill in this
            // class uses.
            refundBill.setBillType(1);
            // 操作账本
            refundBill.setBookId(bill.getBookId());
            // 用户id
            refundBill.setUserId(bill.getUserId());
            // 保存退款账单
            int refundBillId = BillDao.addBill(refundBill);
            // 添加账单关联
            BillRelatedRepository.addBillRelation(bill.getBillId(), refundBillId);
            // 退款信息记录还原金额
            refundInfo.setRestoreCostNum(Math.abs(bill.getCost()));
            // 清空账单金额
            bill.setCost(0);
            // The restore amount above is read before the cost is set to 0, so the original cost
            // is what gets recorded.
            refundInfo.setRelatedBillId(refundBillId);
        }
        // The bill is saved first; the instalment and credit-card updates then see the new cost.
        BillDao.saveBill(bill, false);
        InstalmentHelper.updateOnBillCostChange(bill);
        CreditBillManager.getInstance().refreshForBill(bill);
        // 额外处理负账单
        if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
            // Signs differ by side: on an income bill of 80 refunded 30, the current number is 50
            // and number, asset and cost amounts are -30; on an expense bill they are -50 and +30.
            refundInfo.setCurrentNumber(Math.abs(bill.getCost()));
            refundInfo.setNumber(-1 * amount);
            refundInfo.setAssetNum(-1 * Math.abs(amount));
            refundInfo.setCostNum(-1 * Math.abs(amount));
        } else {
            refundInfo.setCurrentNumber(-1 * Math.abs(bill.getCost()));
            refundInfo.setNumber(amount);
            refundInfo.setAssetNum(Math.abs(amount));
            refundInfo.setCostNum(Math.abs(amount));
        }
        // Each refund is appended as one Gson JSON entry before the record is stored.
        billRefund.addRefundInfo(new Gson().toJson(refundInfo));
        RefundRepository.addRefund(billRefund);
        // 更新账单分组信息
        BillGroupUtils.removeBillFromGroups(bill, false, true);
    }

    /**
     * Tag popup callback; the flag pseudo-tags are inserted at the front when their settings are
     * on, so the budget flag goes in first and the total flag ends up first.
     */
    private void onTagsChosen(List<Tag> selectedTags) {
        if (AutoSettingAction.isBillBudgetShow()) {
            // Example: chosen [A, B] becomes [budget, A, B], then [total, budget, A, B].
            selectedTags.add(0, notBudgetTag);
        }
        if (AutoSettingAction.isBillTotalShow()) {
            selectedTags.add(0, notCountTag);
        }
        // 显示标签
        tagAdapter.setList(selectedTags);
        // 添加标签按钮
        selectedTags.add(addTagPlaceholder);
    }

    /**
     * 保存报销
     */
    private void saveReimbursement() {
        // Splits one reimbursement payment across the selected bills in proportion to what each
        // still has open, gives the last bill the remainder so the parts add up to the amount,
        // credits the account and can add a difference bill.
        List<Bill> bills = categoryAdapter.getSelectedBills();
        boolean isEnd = categoryAdapter.isEndReimbursementChecked();
        int count = 0;
        double sumReimbursement = 0;
        for (Bill b : bills) {
            // Bills for which notSelf() is true are skipped here and in the second loop alike, so
            // count and index refer to the same bills.
            if (b.notSelf()) {
                continue;
            }
            Reimbursement r = ReimbursementAction.getByBillId(b.getBillId());
            // Only open reimbursements are counted; missing or ended ones take no share.
            if (r != null && !r.isEnd()) {
                // 未结束报销，需要计算总报销金额
                count++;
                // The open part of a bill is its cost minus what was reimbursed before: 60 with 10
                // done leaves 50.
                sumReimbursement += Math.abs(b.getCost()) - r.getReimbursementNum();
            }
        }
        // 待报销账单总金额
        double billSum = MoneyFormatUtils.roundTo2Decimals(sumReimbursement);
        // 报销总金额
        double allNum = amount;
        // 报销总金额/待报销账单总金额，金额转换比例
        double rate = allNum / billSum;
        // index counts the eligible bills in the second loop so the last one, index equal to
        // count, can be found.
        int index = 0;
        // Running sum of the parts already given out, used for the last bill's remainder.
        double totalReimbursementHad = 0.0;
        for (Bill b : bills) {
            if (b.notSelf()) {
                continue;
            }
            Reimbursement r = ReimbursementAction.getByBillId(b.getBillId());
            if (r == null || r.isEnd()) {
                // 不存在报销数据或已结束报销，不处理
                continue;
            }
            // The end flag is set on every eligible record, but it is only saved in the branches
            // below.
            r.setEnd(isEnd);
            index++;
            // 计算报销账单转换后金额
            double reimbursementNum;
            // Example: three open bills of 10 and an amount of 10 give rate one third; the first
            // two get 3.33 each and the last gets 10 - 6.66 = 3.34.
            if (index == count) {
                // 最后一个账单直接用总的报销金额减去已经使用的报销金额
                reimbursementNum = allNum - totalReimbursementHad;
            } else {
                // Every bill but the last is rounded to two decimals; the last bill absorbs the
                // rounding.
                reimbursementNum = MoneyFormatUtils.roundTo2Decimals((Math.abs(b.getCost()) - r.getReimbursementNum()) * rate);
            }
            // 该账单有未报销金额
            if (reimbursementNum > 0) {
                // The reimbursed total grows by this part before the detail entry is added.
                r.addReimbursementNum(reimbursementNum);
                // asset is non-null here because btnSave refuses the reimbursement tab without an
                // account.
                r.addReimbursementNumber(asset.getAssetId(), reimbursementNum, billTime, remark, 0);
                ReimbursementAction.saveAndSync(r);
                b.setReimbursementEnd(isEnd);
                // 报销后账单更新
                BillDao.updateBill(b);
                // Only positive parts count toward the sum the last bill's remainder is taken
                // from.
                totalReimbursementHad += reimbursementNum;
            } else {
                // 如果设置为账单报销结束，依然将关联账单状态更改为结束
                if (isEnd) {
                    ReimbursementAction.saveAndSync(r);
                    b.setReimbursementEnd(isEnd);
                    // 报销后账单更新
                    BillDao.updateBill(b);
                }
            }
            // 更新账单分组
            BillGroupUtils.removeBillFromGroups(b, false, false);
        }
        // Groups are rebuilt once after all bills were removed from them.
        BillGroupUtils.refreshAllGroups();
        // 更新资产金额
        AssetRepository.increaseAssetBalance(allNum, asset, "金额报销到账");
        // 如果存在报销总金额和账单总金额不一致情况，且设置为账单结束，询问差额账单
        if (billSum != allNum && isEnd) {
            // 提醒生成差额账单
            CommonDialog.newInstance("提示", "由于报销账单不计入收支，当报销金额与账单金额不一致时，差额部分如要记作收入或支出，需要生成差额账单，是否为本次报销生成差额账单？", "生成", "不生成")
                    .setListener(new CommonDialog.DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            // 生成差额账单
                            double poor = allNum - billSum;
                            // The difference is the amount minus the open total: 50 paid against
                            // 60 open gives -10, stored as the bill's cost with its sign.
                            Bill bill = new Bill();
                            bill.setTime(billTime);
                            // The sign of poor decides the category branch below; the cost keeps
                            // that sign.
                            bill.setCost(poor);
                            // The first selected bill supplies the remark and the fallback
                            // category.
                            Bill b = bills.get(0);
                            if (TextUtils.isEmpty(b.getRemark())) {
                                bill.setRemark("报销差额");
                            } else {
                                bill.setRemark("报销差额：" + b.getRemark());
                            }
                            // 判断正负账单
                            if (poor > 0) {
                                // 得到最近的收入差额账单
                                Bill demo = BillDao.findReimburseDiffBill(true);
                                if (demo == null) {
                                    bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                                    bill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                                } else {
                                    bill.setParentCategoryId(demo.getParentCategoryId());
                                    bill.setChildCategoryId(demo.getChildCategoryId());
                                }
                            } else {
                                // With one bill, a shortfall is filed under that bill's own
                                // category.
                                if (bills.size() == 1) {
                                    // 当只有一个账单报销时，默认使用账单分类
                                    bill.setParentCategoryId(b.getParentCategoryId());
                                    bill.setChildCategoryId(b.getChildCategoryId());
                                } else {
                                    // 得到最近的支出差额账单
                                    Bill demo = BillDao.findReimburseDiffBill(false);
                                    if (demo == null) {
                                        // 未查询到最近账单使用第一个关联账单分类
                                        bill.setParentCategoryId(b.getParentCategoryId());
                                        bill.setChildCategoryId(b.getChildCategoryId());
                                    } else {
                                        bill.setParentCategoryId(demo.getParentCategoryId());
                                        bill.setChildCategoryId(demo.getChildCategoryId());
                                    }
                                }
                            }
                            bill.setRecordTime(System.currentTimeMillis());
                            bill.setBillType(1);
                            // The difference bill goes to the app's current book and user.
                            bill.setBookId(MyApplication.getInstance().getAccountBook().getAccountBookId());
                            bill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
                            BillDao.addBill(bill);

                            // 添加关联信息
                            for (Bill related : bills) {
                                // Each selected bill is linked to the difference bill, including
                                // ones skipped above.
                                BillRelatedRepository.addBillRelation(related.getBillId(), bill.getBillId());
                            }

                            // 保存成功
                            delayedFinish();
                        }

                        @Override
                        public void cancel() {
                            // Declining the difference bill still ends the save and closes the
                            // panel.
                            delayedFinish();
                        }
                    })
                    .show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "tip");
        } else {
            // saveInBackground does not finish the reimbursement tab itself, so this branch must
            // call delayedFinish.
            delayedFinish();
        }
    }

    /**
     * False when a shop name is present and the remark is empty or equal to it; otherwise true
     * only for a shop name on the fixed list. Example: a listed shop with remark "Shoes" gives
     * true, the same shop with no remark gives false.
     */
    private boolean isShoppingPlatform() {
        if (!TextUtils.isEmpty(billInfo.getShopName())
                && !TextUtils.isEmpty(billInfo.getRemark()) && billInfo.getRemark().equals(billInfo.getShopName())) {
            return false;
        }
        if (!TextUtils.isEmpty(billInfo.getShopName()) && TextUtils.isEmpty(billInfo.getRemark())) {
            return false;
        }
        // Matches whole names only; a shop name that merely contains a listed name is not a
        // platform.
        return "拼多多".equals(billInfo.getShopName())
                || "阿里巴巴".equals(billInfo.getShopName())
                || "饿了么".equals(billInfo.getShopName())
                || "快手".equals(billInfo.getShopName())
                || "盒马购物".equals(billInfo.getShopName())
                || "盒马".equals(billInfo.getShopName())
                || "闲鱼".equals(billInfo.getShopName())
                || "京东商城".equals(billInfo.getShopName())
                || "美团".equals(billInfo.getShopName())
                || "淘宝".equals(billInfo.getShopName())
                || "抖音".equals(billInfo.getShopName());
    }

    /**
     * 信用卡还款
     */
    private void saveRepayTransfer() {
        // Pays a credit card from another account. The same money moves in and out of both
        // accounts, a nonzero fee field writes an interest or discount bill, and a repayment Lend
        // record of mode 4 is linked to it.
        Asset assetFrom = categoryAdapter.getFromAsset();
        Asset assetTo = categoryAdapter.getToAsset();

        if (assetFrom == null) {
            ToastUtils.showShort("请选择转出账户");
            return;
        }
        if (assetTo == null) {
            ToastUtils.showShort("请选择转入账户");
            return;
        }

        // Same account on both sides is refused, and submitting is cleared so a later save can
        // start and saveInBackground does not finish.
        if (assetFrom.getAssetId() == assetTo.getAssetId()){
            ToastUtils.showShort("请选择不同的账户");
            // Without this reset the panel would close despite the error.
            submitting = false;
            return;
        }
        Asset oldAssetFrom = AssetRepository.findAssetById(assetFrom.getAssetId());
        Asset oldAssetTo = AssetRepository.findAssetById(assetTo.getAssetId());
        double toNumber = amount;
        String serviceCharge = serviceChargeEdit.getText().toString();
        // 处理服务费资产计算
        if (SettingAction.getTransferMode() != 0
                && !TextUtils.isEmpty(serviceCharge)
                && MoneyFormatUtils.isNumeric(serviceCharge)) {
            // A fee at least as large as the amount is refused: amount 5 with fee 5 leaves nothing
            // to move.
            if (toNumber <= MoneyFormatUtils.parseDoubleSafe(serviceCharge)) {
                ToastUtils.showShort("到账金额需要大于0");
                submitting = false;
                return;
            } else {
                // 减去服务费
                toNumber = toNumber - MoneyFormatUtils.parseDoubleSafe(serviceCharge);
                // 转入
                AssetRepository.increaseAssetBalance(toNumber, oldAssetTo, "从" + oldAssetFrom.getAssetName() + "转入");
                // 转出，还款
                AssetRepository.decreaseAssetBalance(toNumber, oldAssetFrom, "还款给" + oldAssetTo.getAssetName());

            }
        } else {
            // 转入
            AssetRepository.increaseAssetBalance(Math.abs(toNumber), oldAssetTo, "从" + oldAssetFrom.getAssetName() + "转入");
            // 转出，还款
            AssetRepository.decreaseAssetBalance(Math.abs(toNumber), oldAssetFrom, "还款给" + oldAssetTo.getAssetName());
        }

        // 利息或优惠金额
        double interestOrDiscount = 0;
        // The fee is read again regardless of mode, so in the default mode it still writes a bill
        // without reducing the moved amount.
        if (!TextUtils.isEmpty(serviceCharge) && MoneyFormatUtils.isNumeric(serviceCharge)) {
            interestOrDiscount = MoneyFormatUtils.parseDoubleSafe(serviceCharge);
        }

        // 存在利息或优惠金额，生成对应账单
        int billId = -1;
        // A zero fee writes no bill and leaves billId -1 on the Lend record.
        if (interestOrDiscount != 0) {
            Bill bill = new Bill();
            // 时间
            bill.setTime(billTime);
            // 利息和优惠备注
            if (interestOrDiscount > 0) {
                bill.setRemark(oldAssetTo.getAssetName() + " 还款利息");
            } else {
                bill.setRemark(oldAssetTo.getAssetName() + " 还款优惠");
            }
            // The boolean is true for a discount, which is filed on the income side; the last
            // repayment bill of that kind gives the category.
            Bill billDemo = LendDao.findBillByLendTypeAndCategory(4, !(interestOrDiscount > 0));
            if (billDemo == null) {
                // 没有账单记录，按照默认分类
                if (interestOrDiscount > 0) {
                    bill.setParentCategoryId(CategoryDefaults.OTHER_CATEGORY_ID);
                } else {
                    bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                }
            } else {
                // 使用上次关联账单数据
                bill.setParentCategoryId(billDemo.getParentCategoryId());
                bill.setChildCategoryId(billDemo.getChildCategoryId());
                bill.setNotIntoBudget(billDemo.isNotIntoBudget());
                bill.setNotIntoTotal(billDemo.isNotIntoTotal());
                bill.setTags(billDemo.getTags());
            }
            // 金额
            bill.setCost(Math.abs(interestOrDiscount));
            // 创建时间
            bill.setRecordTime(System.currentTimeMillis());
            bill.setBillType(1);
            // The fee bill is charged to the paying account and that account's book.
            bill.setAssetId(oldAssetFrom.getAssetId());
            // 设置账本 id
            bill.setBookId(oldAssetFrom.getAccountBookId());
            // 设置用户 id
            bill.setUserId(MyApplication.getInstance().getCurrentUser().getId());

            billId = BillDao.addBill(bill);
        }

        // 保存其他信息
        Lend lend = new Lend();
        // The Lend record belongs to the card account; the paying account is kept as the repayment
        // account.
        lend.setAssetId(oldAssetTo.getAssetId());
        lend.setBillId(billId);
        lend.setOutTime(billTime);
        lend.setRemark(remark);
        // With fee mode on this is the net amount, so 100 with fee 2 records 98.
        lend.setNumber(Math.abs(toNumber));
        lend.setInterest(interestOrDiscount);
        // Repayment uses Lend type 4, the same as a debt repayment.
        lend.setType(4);
        if (oldAssetFrom != null) {
            lend.setRepaymentAssetId(oldAssetFrom.getAssetId());
        }
        long id = LendDao.saveNewLend(lend);

        // 处理附件
        for (BillFile billFile : fileAdapter.getData()) {
            // 移动本地文件
            String localPath = MediaFileUtils.importFile(billFile.getLocalPath());
            // copy失败，不进行添加
            if (TextUtils.isEmpty(localPath)) {
                continue;
            }
            billFile.setLocalPath(localPath);
            // 保存文件数据
            attachmentManager.bindFileToLend(billFile, id);
        }

        EventBus.getDefault().post(new RefreshEvent2());
    }

    /**
     * 未选择退款账单时，按金额和备注查找账单
     */
    private void ensureBill() {
        // On the refund tab, pre-selects a bill with the captured amount and remark when none is
        // chosen yet.
        if (categoryAdapter.getSelectedBill() == null) {
            // The captured income flag narrows the match to bills of the same side.
            Bill bill = BillDao.findBillByCostAndRemark(MoneyFormatUtils.parseDoubleSafe(billInfo.getNumber()), billInfo.getRemark(), billInfo.isIncome());
            if (bill != null) {
                categoryAdapter.setSelectedBill(bill);
            }
        }
    }

    /**
     * 刷新备注输入弹窗提示
     */
    private void updateRemarkSuggestions(boolean loadTagList) {
        // Does nothing when suggestions are disabled or already shown, so repeated text changes do
        // not reopen the popup.
        if (!SettingAction.isRemarkTipEnabled() || remarkPopup.isShowing()) {
            return;
        }
        List<String> tagList = new ArrayList<>();
        // With loadTagList set and some typed text, the suggestions come from history searches
        // instead of the captured info.
        if (loadTagList && !TextUtils.isEmpty(remarkView.getText())) {
            // Any tab other than expense, income and transfer searches debt remarks, including
            // refund and reimbursement.
            if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("支出") || tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("收入")) {
                // 输入文字，查询支出或者收入
                List<Bill> bills = BillDao.searchRemarks(remarkView.getText().toString(), currentBook.getAccountBookId());
                for (Bill bill : bills) {
                    tagList.add(bill.getRemark());
                }
            } else if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("转账")) {
                // 输入文字，查询转账
                List<Transfer> transfers = TransferDao.searchRecentRemarks(remarkView.getText().toString());
                for (Transfer transfer : transfers) {
                    tagList.add(transfer.getRemark());
                }
            } else {
                // 输入文字，查询债务
                List<Lend> lends = LendDao.findRemarkSuggestions(remarkView.getText().toString());
                for (Lend lend : lends) {
                    tagList.add(lend.getRemark());
                }
            }
        } else {
            // Order of the captured suggestions: remark, shop name, then both combinations, so
            // remark "R" and shop "S" give R, S, S-R, R-S.
            if (!TextUtils.isEmpty(billInfo.getRemark())) {
                tagList.add(billInfo.getRemark());
            }
            // The shop name is skipped when it equals the remark, so no duplicate appears.
            if (!TextUtils.isEmpty(billInfo.getShopName())
                    && !billInfo.getShopName().equals(billInfo.getRemark())) {
                tagList.add(billInfo.getShopName());
            }
            // Combinations are only offered when both parts exist and differ.
            if (!TextUtils.isEmpty(billInfo.getRemark())
                    && !TextUtils.isEmpty(billInfo.getShopName())
                    && !billInfo.getShopName().equals(billInfo.getRemark())) {
                tagList.add(billInfo.getShopName() + "-" + billInfo.getRemark());
                tagList.add(billInfo.getRemark() + "-" + billInfo.getShopName());
            }
            // Remembered remarks are appended after the captured ones and duplicates are skipped.
            if (autoParameter != null && !TextUtils.isEmpty(autoParameter.getBillRemark())) {
                for (String r : autoParameter.getBillRemark().split(SPLIT_SEPARATOR)) {
                    if (!tagList.contains(r)) {
                        tagList.add(r);
                    }
                }
            }
        }
        // An empty list shows nothing.
        if (!tagList.isEmpty()) {
            // Choosing a suggestion fills the remark through fillRemark.
            remarkPopup.setListener(this::fillRemark);
            remarkPopup.setTags(tagList);
            remarkPopup.showAbove(remarkView);
        }
    }

    /**
     * 保存转账
     */
    private void saveTransfer() {
        // Moves money between two accounts. With fee mode on, the fee is taken out of the moved
        // amount; a nonzero fee field writes a fee or discount bill, and the Transfer record is
        // linked to it.
        Asset assetFrom = categoryAdapter.getFromAsset();
        Asset assetTo = categoryAdapter.getToAsset();

        if (assetFrom == null) {
            ToastUtils.showShort("请选择转出账户");
            return;
        }
        if (assetTo == null) {
            ToastUtils.showShort("请选择转入账户");
            return;
        }
        // Same-account transfers are refused and submitting is cleared so the panel stays open.
        if (assetFrom.getAssetId() == assetTo.getAssetId()){
            ToastUtils.showShort("请选择不同的账户");
            submitting = false;
            return;
        }
        Asset oldAssetFrom = AssetRepository.findAssetById(assetFrom.getAssetId());
        Asset oldAssetTo = AssetRepository.findAssetById(assetTo.getAssetId());
        double toNumber = amount;
        String serviceCharge = serviceChargeEdit.getText().toString();
        // 处理服务费资产计算
        if (SettingAction.getTransferMode() != 0
                && !TextUtils.isEmpty(serviceCharge)
                && MoneyFormatUtils.isNumeric(serviceCharge)) {
            // Example: amount 100 with fee 2 moves 98; a fee of 100 or more is refused.
            if (toNumber <= MoneyFormatUtils.parseDoubleSafe(serviceCharge)) {
                ToastUtils.showShort("到账金额需要大于0");
                submitting = false;
                return;
            } else {
                // 减去服务费
                toNumber = toNumber - MoneyFormatUtils.parseDoubleSafe(serviceCharge);
                // 转入
                AssetRepository.increaseAssetBalance(toNumber, oldAssetTo, "从" + oldAssetFrom.getAssetName() + "转入");
                // 转出
                AssetRepository.decreaseAssetBalance(toNumber, oldAssetFrom, "转出到" + oldAssetTo.getAssetName());

            }
        } else {
            // 转入
            AssetRepository.increaseAssetBalance(Math.abs(toNumber), oldAssetTo, "从" + oldAssetFrom.getAssetName() + "转入");
            // 转出
            AssetRepository.decreaseAssetBalance(Math.abs(toNumber), oldAssetFrom, "转出到" + oldAssetTo.getAssetName());
        }

        // 手续费或优惠金额
        double chargeOrDiscount = 0;
        // Read regardless of fee mode; only a nonzero value writes a bill.
        if (!TextUtils.isEmpty(serviceCharge) && MoneyFormatUtils.isNumeric(serviceCharge)) {
            chargeOrDiscount = MoneyFormatUtils.parseDoubleSafe(serviceCharge);
        }

        // 存在手续费或优惠金额，生成对应账单
        int billId = -1;
        // A positive value is a fee, filed as expense; a negative value is a discount, filed as
        // income.
        if (chargeOrDiscount != 0) {
            Bill bill = new Bill();
            // 时间
            bill.setTime(billTime);
            // 手续费和优惠备注
            if (chargeOrDiscount > 0) {
                bill.setRemark(oldAssetFrom.getAssetName() + " 转账手续费");
            } else {
                bill.setRemark(oldAssetFrom.getAssetName() + " 转账优惠");
            }
            // Reuses the category of the last transfer-linked bill on the same side.
            Bill billDemo = TransferDao.getLastBillByCategory(!(chargeOrDiscount > 0));
            if (billDemo == null) {
                // 没有账单记录，按照默认分类
                if (chargeOrDiscount > 0) {
                    bill.setParentCategoryId(CategoryDefaults.OTHER_CATEGORY_ID);
                } else {
                    bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                }
            } else {
                // 使用上次转账关联账单数据
                bill.setParentCategoryId(billDemo.getParentCategoryId());
                bill.setChildCategoryId(billDemo.getChildCategoryId());
                bill.setNotIntoBudget(billDemo.isNotIntoBudget());
                bill.setNotIntoTotal(billDemo.isNotIntoTotal());
                bill.setTags(billDemo.getTags());
            }
            // 金额
            bill.setCost(Math.abs(chargeOrDiscount));
            // 创建时间
            bill.setRecordTime(System.currentTimeMillis());
            bill.setBillType(1);
            // The fee bill is charged to the source account and its book.
            bill.setAssetId(oldAssetFrom.getAssetId());
            // 设置账本 id
            bill.setBookId(oldAssetFrom.getAccountBookId());
            // 设置用户 id
            bill.setUserId(MyApplication.getInstance().getCurrentUser().getId());

            billId = BillDao.addBill(bill);
        }

        // 保存其他信息
        Transfer transfer = new Transfer();
        transfer.setFromAssetId(oldAssetFrom.getAssetId());
        transfer.setToAssetId(oldAssetTo.getAssetId());
        // Holds the net amount when the fee was deducted, otherwise the amount as entered.
        transfer.setCost(toNumber);
        transfer.setBillId(billId);
        // The fee is recorded whenever it is numeric, whichever mode is set.
        if (MoneyFormatUtils.isNumeric(serviceCharge)) {
            transfer.setServiceCharge(MoneyFormatUtils.parseDoubleSafe(serviceCharge));
        }
        transfer.setTime(billTime);
        transfer.setRemark(remark);
        // The returned id is the owner key for the attachments below.
        long id = TransferDao.saveTransfer(transfer);

        // 处理附件
        for (BillFile billFile : fileAdapter.getData()) {
            // 移动本地文件
            String localPath = MediaFileUtils.importFile(billFile.getLocalPath());
            // copy失败，不进行添加
            if (TextUtils.isEmpty(localPath)) {
                continue;
            }
            billFile.setLocalPath(localPath);
            // 保存文件数据
            attachmentManager.bindFileToTransfer(billFile, id);
        }
    }

    /**
     * Marks submission, reads the amount on the calling thread and runs the tab's saver inside
     * AppExecutors.executeCached.
     */
    private void saveInBackground() {
        submitting = true;
        // The text is read before the task starts, so later edits do not change what is saved.
        String numberInput = numView.getText().toString();
        // Reimbursement finishes on its own after its optional dialog, so it is excluded here.
        boolean finishHere = !tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("报销");
        // saveByTab runs inside the executor task rather than on the calling thread.
        AppExecutors.executeCached(() -> {
            saveByTab(numberInput);
            // A saver that refuses input clears submitting, which keeps the panel open for a retry
            // instead of finishing it.
            if (finishHere && submitting) {
                delayedFinish();
            }
        });
    }

    /**
     * 更新账单分类
     */
    private void fillCategoryFromRemark(String remark) {
        // Called by remarkWatcher on every change on the income and expense tabs; an empty remark
        // changes nothing.
        if (TextUtils.isEmpty(remark)) {
            return;
        }
        // 根据备注查询账单
        Bill bill = BillDao.findLatestBillByRemark(remark);
        // 将查询到的账单类别强制赋值给记账页
        if (bill == null || categoryPicked) {
            return;
        }
        // The last bill with this exact remark gives the category, as long as the user has not
        // picked one.
        parentCategoryId = bill.getParentCategoryId();
        childCategoryId = bill.getChildCategoryId();
        // The meal adjustment runs before the category is shown.
        adjustMealCategory();
        applyCategory();
    }

    /**
     * 取消倒计时自动保存
     */
    private void cancelCountdown() {
        // Safe to call repeatedly: only a running countdown is cancelled and its label reset.
        if (saveTimer != null) {
            saveTimer.cancel();
            saveTimer = null;
            btnSaveText.setText("新增");
        }
    }

    /**
     * 余额在自动记账时提示，不拦截当前过程，只是做个提示
     */
    private void checkAssetBalance() {
        // Shows a shortfall hint for expenses only and never blocks saving.
        if (!SettingAction.isShowBalanceTip()) {
            return;
        }
        double moneyInput = 0;
        // Non-numeric or empty amounts count as 0 and hide the hint.
        if (!TextUtils.isEmpty(numView.getText()) && MoneyFormatUtils.isNumeric(numView.getText().toString())) {
            moneyInput = MoneyFormatUtils.parseDoubleSafe(numView.getText().toString());
        }
        // 支出
        if ("支出".equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText())
                && moneyInput > 0 && asset != null && asset.getAssetType() != 2) {
            // Non-credit accounts compare the rounded balance: 50.004 rounds to 50, and an amount
            // of 60 shows "余额不足".
            if (MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) - moneyInput < 0) {
                assetNumTip.setVisibility(VISIBLE);
                assetNumTip.setText("余额不足");
                return;
            }
        }
        // 信用卡
        if ("支出".equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText())
                && moneyInput > 0 && asset != null && asset.getAssetType() == 2
                && asset.getCurrentQuota() > 0) {
            // Credit cards (type 2) with a positive quota compare the remaining quota instead.
            if (MoneyFormatUtils.roundTo2Decimals(asset.getRemainderQuota()) - moneyInput < 0) {
                assetNumTip.setVisibility(VISIBLE);
                assetNumTip.setText("额度不足");
                return;
            }
        }
        // Reached on every other tab and whenever there is no shortfall, so a stale hint is
        // hidden.
        assetNumTip.setVisibility(GONE);
    }

    /**
     * Chooses a category when nothing was remembered: categories recognized with the capture win;
     * otherwise the shop name and remark are matched, asynchronously, and the result goes through
     * applyRedPacketCategory.
     */
    private void fillCategoryFromShop() {
        String targetRemark;
        // For platform shops only the remark is matched; for other shops the shop name and remark
        // are matched together.
        if (isShoppingPlatform()) {
            targetRemark = billInfo.getRemark();
        } else {
            // Concatenated without a separator: shop "S" and remark "R" are matched as "SR".
            targetRemark = billInfo.getShopName() + billInfo.getRemark();
        }
        // The defaults are set first, so a match that fails still leaves the other category.
        parentCategoryId = CategoryDefaults.OTHER_CATEGORY_ID;
        childCategoryId = -1;
        // 存在已识别的分类，使用已识别的分类
        if (billInfo.getParentCategoryId() != 0 || billInfo.getChildCategoryId() != 0) {
            parentCategoryId = billInfo.getParentCategoryId();
            childCategoryId = billInfo.getChildCategoryId();
            // 三餐账单识别相应时间的三餐
            adjustMealCategory();
            applyCategory();
            return;
        }
        if (!TextUtils.isEmpty(targetRemark)) {
            // The callback runs when matching finishes, and the remark is passed along for keyword
            // rules.
            BillAmountManager.matchCategory(targetRemark, billTime,
                    (parentId, childId) -> applyRedPacketCategory(targetRemark, parentId, childId));
        } else {
            // With no text to match, the defaults set above are applied.
            applyCategory();
        }
    }

    /**
     * The default book icon is tinted with the theme text color; a custom icon has its tint
     * removed so it shows its own colors.
     */
    private void refreshBookIcon() {
        // An empty icon name or the default resource name both mean the built-in icon.
        if (TextUtils.isEmpty(currentBook.getIconUrl())
                || currentBook.getIconUrl().equals("ic_main_account_book")) {
            accountBookIcon.setImageResource(R.mipmap.ic_main_account_book);
            accountBookIcon.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary)));
        } else {
            ImageUtils.setIconImageForVip(getContext(), accountBookIcon, currentBook.getIconUrl());
            accountBookIcon.setImageTintList(null);
        }
    }

    /**
     * Moves a meal category to the meal for the bill's hour: 4 to before 10 is breakfast, 10 to
     * before 15 is lunch, all else dinner. A bill at 12:30 tagged with any meal becomes lunch.
     */
    private void adjustMealCategory() {
        String parentName = ParentCategoryActions.categoryNames.get(parentCategoryId);
        String childName = ChildCategoryHelper.nameById.get(childCategoryId);
        if (isMealCategory(parentName)) {
            int subId;
            // A parent-level meal is replaced by the parent category found by name for that time
            // of day.
            if (DateUtils.getHour(billTime) >= 4 && DateUtils.getHour(billTime) < 10) {
                // 早餐
                subId = ParentCategoryActions.findCategoryIdByNameLike("早餐", "早饭", "早点");
            } else if (DateUtils.getHour(billTime) >= 10 && DateUtils.getHour(billTime) < 15) {
                // 午餐
                subId = ParentCategoryActions.findCategoryIdByNameLike("午餐", "午饭");
            } else {
                // 晚餐
                subId = ParentCategoryActions.findCategoryIdByNameLike("晚餐", "晚饭");
            }
            // An id of 0 means no match and the current parent stays; on a switch the child is
            // cleared to -1.
            if (subId != 0 && subId != parentCategoryId) {
                parentCategoryId = subId;
                childCategoryId = -1;
            }
        } else if (isMealCategory(childName)) {
            ChildCategory childCategory;
            // A child-level meal is replaced by the child found by name, along with its parent.
            if (DateUtils.getHour(billTime) >= 4 && DateUtils.getHour(billTime) < 10) {
                childCategory = ChildCategoryHelper.findByNameLike("早餐", "早饭", "早点");
            } else if (DateUtils.getHour(billTime) >= 10 && DateUtils.getHour(billTime) < 15) {
                childCategory = ChildCategoryHelper.findByNameLike("午餐", "午饭");
            } else {
                childCategory = ChildCategoryHelper.findByNameLike("晚餐", "晚饭");
            }
            // No matching child leaves both ids unchanged.
            if (childCategory != null) {
                parentCategoryId = childCategory.getParentCategoryId();
                childCategoryId = childCategory.getCategoryId();
            }
        }
    }

    /**
     * Called during setup, before the panel is attached; a visible repeat tip makes
     * onAttachedToWindow skip the countdown and makes btnSave ask for confirmation.
     */
    private void checkRepeat() {
        if (BillDao.hasSimilarBill(billTime, MoneyFormatUtils.parseDoubleSafe(billInfo.getNumber()), billInfo.isIncome())) {
            repeatTip.setVisibility(View.VISIBLE);
            // 修改按钮样式
            btnSave.setBackgroundResource(R.drawable.selectable_item_light_grey_background);
            // No timer exists yet when this runs during setup, so this call has no effect then.
            cancelCountdown();
        } else {
            repeatTip.setVisibility(View.GONE);
        }
    }

    /**
     * viewPager 高度随tab调整
     */
    private void resizePager(View view) {
        // Fits the pager's height to one page's content; a null view is ignored.
        if (view == null) {
            return;
        }
        // Before the pager is measured, the screen width minus 20 dp is used, for example 1080
        // minus 60 px at density 3 gives 1020.
        int defaultVal = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20.0f);
        // Once measured, the pager's real width replaces the estimate.
        if (viewPager.getWidth() != 0) {
            defaultVal = viewPager.getWidth();
        }
        // Width is capped at that value and height left free, so the measured height is the page's
        // natural height.
        view.measure(View.MeasureSpec.makeMeasureSpec(defaultVal, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout params are only reset when the height changes, which avoids extra layout passes.
        if (viewPager.getLayoutParams().height != view.getMeasuredHeight()) {
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            params.height = view.getMeasuredHeight();
            viewPager.setLayoutParams(params);
        }
    }

    /**
     * True when the name contains any of the seven meal words; null or empty names are never
     * meals.
     */
    private boolean isMealCategory(String name) {
        return !TextUtils.isEmpty(name)
                && (name.contains("早餐") || name.contains("午餐") || name.contains("晚餐")
                || name.contains("早点") || name.contains("早饭") || name.contains("午饭") || name.contains("晚饭"));
    }

    /**
     * 保存债务账单
     */
    private int saveLendBill(double amount) {
        // Writes the ordinary bill for a debt step; the parameter already holds the amount to
        // record, for example 105 for 100 plus a fee of 5.
        Asset assetLend = categoryAdapter.getLendAsset();
        Asset assetPay = categoryAdapter.getPayAsset();
        Bill lendBill = new Bill();
        // A billTime of 0 falls back to the current time.
        lendBill.setTime(billTime == 0 ? System.currentTimeMillis() : billTime);
        lendBill.setCost(Math.abs(amount));
        int mode = categoryAdapter.getLendMode();
        // Modes 1 and 3 append the user's remark; modes 2 and 4 use only the counterparty's name.
        if (mode == 1) {
            lendBill.setRemark("借出 " + assetLend.getAssetName() + " " + remark);
        } else if (mode == 3) {
            lendBill.setRemark("借入 " + assetLend.getAssetName() + " " + remark);
        } else if (mode == 2) {
            lendBill.setRemark("从" + assetLend.getAssetName() + "收款");
        } else {
            lendBill.setRemark("还款给" + assetLend.getAssetName());
        }
        // The last bill of the same lend mode gives the category, so the user's own filing is
        // kept.
        Bill demo = LendDao.findBillByLendType(mode);
        // Without an earlier bill each mode falls back to a fixed category pair.
        if (demo == null) {
            if (mode == 1) {
                // 借出
                lendBill.setParentCategoryId(2);
                lendBill.setChildCategoryId(203);
            } else if (mode == 3) {
                // 借入
                lendBill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                lendBill.setChildCategoryId(907);
            } else if (mode == 2) {
                // 收款
                lendBill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                lendBill.setChildCategoryId(908);
            } else {
                // 还款
                lendBill.setParentCategoryId(2);
                lendBill.setChildCategoryId(0);
            }
        } else {
            lendBill.setParentCategoryId(demo.getParentCategoryId());
            lendBill.setChildCategoryId(demo.getChildCategoryId());
        }
        lendBill.setRecordTime(System.currentTimeMillis());
        lendBill.setBillType(1);
        // With a paying account the bill uses it and its book; otherwise only the current book is
        // set.
        if (assetPay != null) {
            lendBill.setAssetId(assetPay.getAssetId());
            lendBill.setBookId(assetPay.getAccountBookId());
        } else {
            lendBill.setBookId(currentBook.getAccountBookId());
        }
        // 设置用户 id
        lendBill.setUserId(MyApplication.getInstance().getCurrentUser().getId());

        return BillDao.addBill(lendBill);
    }

    /**
     * Writes the interest or discount bill for a collection or repayment and returns its id, or -1
     * when the amount is 0.
     */
    private int saveInterestBill(double interest) {
        int billId = -1;
        // A zero amount means no bill, which saveDebt records as billId -1.
        if (interest == 0) {
            return billId;
        }
        Asset assetLend = categoryAdapter.getLendAsset();
        Asset assetPay = categoryAdapter.getPayAsset();
        Bill interestBill = new Bill();
        interestBill.setTime(billTime);
        int mode = categoryAdapter.getLendMode();
        // Mode 2 is handled here; every other mode uses the repayment branch below.
        if (mode == 2) {
            if (interest > 0) {
                interestBill.setRemark(assetLend.getAssetName() + " 收款利息");
            } else {
                interestBill.setRemark(assetLend.getAssetName() + " 收款优惠");
            }
            // For collections the boolean is true when interest is positive, the income case.
            Bill billDemo = LendDao.findBillByLendTypeAndCategory(2, interest > 0);
            if (billDemo == null) {
                // 没有账单记录，按照默认分类
                if (interest > 0) {
                    interestBill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                    interestBill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                } else {
                    interestBill.setParentCategoryId(CategoryDefaults.OTHER_CATEGORY_ID);
                }
                // Without an earlier bill the current book is used, unless a paying account
                // overrides it below.
                interestBill.setBookId(currentBook.getAccountBookId());
            } else {
                // 使用上次关联账单数据
                interestBill.setParentCategoryId(billDemo.getParentCategoryId());
                interestBill.setChildCategoryId(billDemo.getChildCategoryId());
                interestBill.setBookId(billDemo.getBookId());
                interestBill.setNotIntoBudget(billDemo.isNotIntoBudget());
                interestBill.setNotIntoTotal(billDemo.isNotIntoTotal());
                interestBill.setTags(billDemo.getTags());
            }
        } else {
            // For repayments a positive amount is interest paid and a negative one a discount
            // received.
            if (interest > 0) {
                interestBill.setRemark(assetLend.getAssetName() + " 还款利息");
            } else {
                interestBill.setRemark(assetLend.getAssetName() + " 还款优惠");
            }
            // Here the boolean is true for a discount, again the income case.
            Bill billDemo = LendDao.findBillByLendTypeAndCategory(4, !(interest > 0));
            if (billDemo == null) {
                // 没有账单记录，按照默认分类
                if (interest > 0) {
                    interestBill.setParentCategoryId(CategoryDefaults.OTHER_CATEGORY_ID);
                } else {
                    interestBill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                    interestBill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                }
                interestBill.setBookId(currentBook.getAccountBookId());
            } else {
                // 使用上次关联账单数据
                interestBill.setParentCategoryId(billDemo.getParentCategoryId());
                interestBill.setChildCategoryId(billDemo.getChildCategoryId());
                interestBill.setBookId(billDemo.getBookId());
                interestBill.setNotIntoBudget(billDemo.isNotIntoBudget());
                interestBill.setNotIntoTotal(billDemo.isNotIntoTotal());
                interestBill.setTags(billDemo.getTags());
            }
        }
        interestBill.setCost(Math.abs(interest));
        interestBill.setRecordTime(System.currentTimeMillis());
        interestBill.setBillType(1);
        // A paying account's book overrides the one chosen above.
        if (assetPay != null) {
            interestBill.setAssetId(assetPay.getAssetId());
            interestBill.setBookId(assetPay.getAccountBookId());
        }
        // 设置用户 id
        interestBill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        billId = BillDao.addBill(interestBill);
        return billId;
    }

    /**
     * 刷新账户点击显示
     */
    private void refreshAssetView() {
        // Shows the chosen account or the "无账户" placeholder, then updates the balance hint and the
        // refund date row.
        if (asset != null) {
            assetName.setText(asset.getAssetName());
            ImageUtils.setIconImageForVip(getContext(), assetIcon, asset.getCurrentIcon());
        } else {
            assetName.setText("无账户");
            ImageUtils.setIconImageForVip(getContext(), assetIcon, "ic_no_asset");
            assetIcon.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.iconTint)));
        }
        // Any account change may change the balance hint.
        checkAssetBalance();
        // On the refund tab the entry-date row is only shown for credit-card accounts (type 2).
        if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("退款")) {
            if (asset == null || asset.getAssetType() != 2) {
                refundInDateLayout.setVisibility(GONE);
            } else {
                refundInDateLayout.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 应用自动记账分类
     */
    private void applyCategory() {
        // Makes sure the name caches exist, then moves the pager to the income or expense page and
        // stores the category on the adapter; the tab follows a little later.
        if (ParentCategoryActions.categoryNames == null || ParentCategoryActions.categoryNames.isEmpty()) {
            ParentCategoryActions.rebuildCache();
        }
        if (ChildCategoryHelper.nameById == null || ChildCategoryHelper.nameById.isEmpty()) {
            ChildCategoryHelper.reloadCaches();
        }

        // 切换分类
        if (parentCategoryId != CategoryDefaults.INCOME_CATEGORY_ID) {
            // 支出
            viewPager.setCurrentItem(categoryAdapter.indexOfTypeName("支出"), true);
            categoryAdapter.setPayCategory(parentCategoryId);
            categoryAdapter.setPayChild(childCategoryId);
            // The expense tab is selected about 100 later, after the pager move has taken effect.
            AppExecutors.postToMainDelayed(this::selectExpenseTab, 100);
        } else {
            // 收入
            viewPager.setCurrentItem(categoryAdapter.indexOfTypeName("收入"), true);
            // The child id is stored before the parent used for display is worked out.
            categoryAdapter.setIncomeChild(childCategoryId);
            ChildCategory selectChild = ChildCategoryHelper.findByCategoryId(childCategoryId);
            // A child with a positive parent-child id shows under that parent: child C under
            // parent P sets category P with child C; otherwise the child itself is used.
            if (selectChild == null || selectChild.getParentChildCategoryId() <= 0) {
                categoryAdapter.setIncomeCategory(childCategoryId);
            } else {
                categoryAdapter.setIncomeCategory(selectChild.getParentChildCategoryId());
            }
            // Income tab selection follows about 100 later, as for expense.
            AppExecutors.postToMainDelayed(this::selectIncomeTab, 100);
        }
    }

    /**
     * Second setup stage. For a normal bill it loads the remembered parameter for the shop and
     * fills remark, category, book, accounts, tags and flags, then walks an account fallback
     * chain. For a transfer it matches the source and destination accounts and the fee instead.
     */
    private void initFromParameter() {
        // Transfers have their own matching and skip remembered parameters entirely.
        if (!billInfo.isTransfer()) {
            // 查询账户
            if (!TextUtils.isEmpty(assetNameOrigin)) {
                // A missing book passes 0 as the book id.
                asset = BillAmountManager.matchAsset(assetNameOrigin, currentBook == null ? 0 : currentBook.getAccountBookId());
            }

            // 查找自动记账参数
            if (!TextUtils.isEmpty(billInfo.getShopName()) && !isShoppingPlatform()) {
                // Platform shops are never looked up, matching saveAutoParameter, which never
                // stores them.
                autoParameter = AutoParameterAction.findAutoParameterByRemark(billInfo.getShopName());
            }
            if (autoParameter != null) {
                if (AutoSettingAction.isAddRemark()) {
                    // Uses the platform remark when it was kept last time; otherwise the first
                    // stored remark, which saveAutoParameter keeps as the newest.
                    if (autoParameter.isUseDefaultRemark() && !TextUtils.isEmpty(billInfo.getRemark())) {
                        // 使用平台备注
                        remarkView.setText(billInfo.getRemark());
                    } else if (!TextUtils.isEmpty(autoParameter.getBillRemark())) {
                        // Only the first entry is used; the rest serve as suggestions.
                        String[] remarks = autoParameter.getBillRemark().split(SPLIT_SEPARATOR);
                        remarkView.setText(remarks[0]);
                    }
                }

                // 历史参数的收支类型与当前账单一致时才使用历史分类，否则重新识别分类
                if ((billInfo.isIncome() && autoParameter.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID)
                        || (!billInfo.isIncome() && autoParameter.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID)) {
                    // 类别匹配
                    ParentCategory category = ParentCategoryActions.findCategoryById(autoParameter.getParentCategoryId());
                    // Looked up by id so deleted categories resolve to null.
                    ChildCategory childCategory = ChildCategoryHelper.findByCategoryId(autoParameter.getChildCategoryId());

                    // A deleted parent falls back to the other category with no child.
                    if (category == null) {
                        parentCategoryId = CategoryDefaults.OTHER_CATEGORY_ID;
                        childCategoryId = -1;
                    } else {
                        parentCategoryId = category.getCategoryId();
                        // A deleted child keeps the parent with child -1.
                        if (childCategory == null) {
                            childCategoryId = -1;
                        } else {
                            childCategoryId = childCategory.getCategoryId();
                        }
                    }
                    // 三餐账单识别相应时间的三餐
                    adjustMealCategory();
                    // Shows the remembered category after the meal adjustment.
                    applyCategory();
                } else {
                    // The remembered category is on the other side, so the category is recognized
                    // again from the shop.
                    fillCategoryFromShop();
                }

                // 报销账户
                reimbursementAsset = AssetRepository.findAssetById(autoParameter.getReimbursementId());

                // 账本
                if (AutoSettingAction.isAccountBookChoice()) {
                    // The remembered book is used only when book choice is enabled.
                    currentBook = AccountBookRepository.findAccessibleAccountBook(autoParameter.getBookId());
                    // A missing or hidden book falls back to the app's current book.
                    if (currentBook == null || currentBook.isHide()) {
                        currentBook = MyApplication.getInstance().getAccountBook();
                    }
                }

                // 账户
                if (asset == null) {
                    // 默认账户
                    long assetId = AutoSettingAction.getDefaultAsset();
                    // The auto-bookkeeping default account comes before the remembered one.
                    if (assetId > 0) {
                        asset = AssetRepository.findAssetById(assetId);
                    }
                    // The remembered account is used only when the default is unset or missing.
                    if (asset == null) {
                        asset = AssetRepository.findAssetById(autoParameter.getAssetId());
                    }
                }

                // 标签
                if (tagIds != null) {
                    // Remembered tags are added to the captured ones; refreshTags later skips
                    // duplicates.
                    tagIds.addAll(autoParameter.getTags());
                } else {
                    tagIds = autoParameter.getTags();
                }

                // currentBook must be set here; initFromBillInfo filled it from the app earlier.
                accountBook.setText(currentBook.getBookName());
                refreshBookIcon();
                categoryAdapter.setBookId(currentBook.getAccountBookId());

                // Flag selection is restored only when its pseudo-tag is shown.
                if (AutoSettingAction.isBillTotalShow()) {
                    tagAdapter.setUntaggedSelected(autoParameter.isNotIntoTotal());
                }
                if (AutoSettingAction.isBillBudgetShow()) {
                    tagAdapter.setAllSelected(autoParameter.isNotIntoBudget());
                }
            } else {
                // No remembered parameters: the category comes from recognition.
                fillCategoryFromShop();
            }

            // 回显标签
            refreshTags();

            // 如果未找到已记录的账户，根据来源和账户信息进行查询
            if (asset == null && !TextUtils.isEmpty(billInfo.getAsset())) {
                // 根据明确的账户信息查询账户
                asset = BillAmountManager.fuzzyMatchAsset(billInfo.getOrigin() + billInfo.getAsset(), 0, true, 0.49);
            }
            // Read once; it only matters if every earlier match failed.
            long assetId = AutoSettingAction.getDefaultAsset();
            // 默认账户
            if (asset == null) {
                // 默认账户
                if (assetId > 0) {
                    asset = AssetRepository.findAssetById(assetId);
                }
                if (asset == null) {
                    // Next comes the app-wide default account.
                    if (SettingAction.getDefaultAssetId() > 0) {
                        asset = AssetRepository.findAssetById(SettingAction.getDefaultAssetId());
                    }
                    // A default account id of -2 turns off both last-account fallbacks.
                    if (asset == null && SettingAction.getDefaultAssetId() != -2) {
                        asset = AssetRepository.findAssetInCurrentBook(SettingAction.getLastAssetId());
                    }
                }
            }
            // 账户与来源平台不符时清空
            if (asset != null && asset.getAssetName().contains("微信") && "支付宝".equals(billInfo.getOrigin())) {
                // Drops a matched account whose name belongs to one payment platform when the
                // capture came from the other, so the origin match below can run.
                asset = null;
            } else if (asset != null && (asset.getAssetName().contains("支付宝") || asset.getAssetName().contains("余额宝"))
                    && "微信".equals(billInfo.getOrigin())) {
                asset = null;
            }
            // Last matching step by origin alone, without the account text.
            if (asset == null && !TextUtils.isEmpty(billInfo.getOrigin())) {
                // The false flag and 0.49 threshold differ from the first fuzzy match only in that
                // flag.
                asset = BillAmountManager.fuzzyMatchAsset(billInfo.getOrigin(), 0, false, 0.49);
            }
            // 当账户仍为null时，使用账本最近一笔账单的账户
            if (asset == null && SettingAction.getDefaultAssetId() != -2 && SettingAction.getLastAssetId() > 0) {
                // Final fallback: the account of the most recent bill in the current book.
                Bill lastBill = BillDao.findLatestAssetBill(currentBook.getAccountBookId());
                if (lastBill != null) {
                    asset = AssetRepository.findAssetById(lastBill.getAssetId());
                }
            }
        } else {
            // 转账
            if (!TextUtils.isEmpty(billInfo.getFromAsset())) {
                // Direct name matching comes first; a user-made mapping from onAssetSelected is
                // the fallback.
                Asset billAsset = BillAmountManager.matchAsset(billInfo.getFromAsset(), 0);
                // A null match tries the stored name-to-account map.
                if (billAsset == null) {
                    // 尝试从映射表中获取
                    billAsset = AutoAssetMapAction.findAssetByName(billInfo.getFromAsset());
                }
                // The matched account is read again by id before it is handed to the adapter.
                if (billAsset != null) {
                    Asset fromAsset = AssetRepository.findAssetById(billAsset.getAssetId());
                    categoryAdapter.setFromAsset(fromAsset);
                }
            }
            if (!TextUtils.isEmpty(billInfo.getToAsset())) {
                Asset billAsset = BillAmountManager.matchAsset(billInfo.getToAsset(), 0);
                if (billAsset == null) {
                    // 尝试从映射表中获取
                    billAsset = AutoAssetMapAction.findAssetByName(billInfo.getToAsset());
                }
                if (billAsset != null) {
                    Asset toAsset = AssetRepository.findAssetById(billAsset.getAssetId());
                    categoryAdapter.setToAsset(toAsset);
                }
            }

            // 手续费
            if (billInfo.getServiceCharge() != 0) {
                // A captured fee is shown with two decimals, for example 2 becomes "2.00" if
                // formatDecimal2 pads.
                serviceChargeEdit.setText(MoneyFormatUtils.formatDecimal2(billInfo.getServiceCharge()));
            }
        }

        // 刷新报销账户
        refreshReimbursementView();
        // 初始化账户布局
        refreshAssetView();
        // 备注变化时识别分类和显示备注提示
        remarkView.addTextChangedListener(remarkWatcher);
    }

    /**
     * Registers the debt-mode listener so field visibility follows mode changes on the page.
     */
    private void bindCategoryListener() {
        // 债务类型切换
        categoryAdapter.setLendTypeListener(mode -> updateLendLayout(mode));
    }

    /**
     * 刷新报销账户布局
     */
    private void refreshReimbursementView() {
        // Shows the chosen reimbursement account or the "不报销" placeholder with a tinted icon.
        if (reimbursementAsset != null) {
            reimbursementName.setText(reimbursementAsset.getAssetName());
            ImageUtils.setIconImageForVip(getContext(), reimbursementIcon, reimbursementAsset.getCurrentIcon());
        } else {
            // The placeholder icon is tinted like the no-account icon.
            ImageUtils.setIconImageForVip(getContext(), reimbursementIcon, "ic_data_no_baoxiao");
            reimbursementName.setText("不报销");
            reimbursementIcon.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.iconTint)));
        }
    }

    /**
     * 根据选中的类型切换界面
     */
    private void updateTabUi(TabLayout.Tab tab) {
        // Sets field visibility and amount colors for the tab text, then re-measures the pager and
        // re-checks the balance hint.
        String title = tab.getText().toString();
        // The refund date row starts hidden; only the refund branch may show it again.
        refundInDateLayout.setVisibility(View.GONE);
        switch (title) {
            case "债务": {
                assetLayout.setVisibility(View.GONE);
                reimbursementLayout.setVisibility(View.GONE);
                discountLayout.setVisibility(View.GONE);
                tagListView.setVisibility(View.GONE);
                numSymbol.setVisibility(View.GONE);
                fileLayout.setVisibility(View.VISIBLE);
                numView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.black));
                // Modes 2 and 4 show the fee, the others the lend date, as in updateLendLayout.
                int mode = categoryAdapter.getLendMode();
                // 收款和还款显示手续费
                if (mode == 2 || mode == 4) {
                    serviceChargeLayout.setVisibility(View.VISIBLE);
                    lendDateLayout.setVisibility(View.GONE);
                } else {
                    serviceChargeLayout.setVisibility(View.GONE);
                    lendDateLayout.setVisibility(View.VISIBLE);
                    // A picked lend date is kept; only an unpicked one shows the placeholder
                    // label.
                    if (lendTime == 0) {
                        if (categoryAdapter.getLendMode() == 1) {
                            lendDate.setText("收款日期");
                        } else {
                            lendDate.setText("还款日期");
                        }
                    }
                }
                break;
            }
            case "退款": {
                assetLayout.setVisibility(View.VISIBLE);
                reimbursementLayout.setVisibility(View.GONE);
                discountLayout.setVisibility(View.GONE);
                serviceChargeLayout.setVisibility(View.GONE);
                tagListView.setVisibility(View.GONE);
                lendDateLayout.setVisibility(View.GONE);
                numSymbol.setVisibility(View.VISIBLE);
                fileLayout.setVisibility(View.GONE);
                // Credit-card accounts (type 2) get an entry date for the refund.
                if (asset != null && asset.getAssetType() == 2) {
                    // 信用卡退款显示入账日期
                    refundInDateLayout.setVisibility(View.VISIBLE);
                } else {
                    refundInDateLayout.setVisibility(View.GONE);
                }

                // 设置默认
                if (categoryAdapter.getSelectedBill() != null && categoryAdapter.getSelectedBill().getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    // 修改为支出
                    numView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                    numSymbol.setTextColor(SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                    numSymbol.setText("-");
                } else {
                    // 修改为收入
                    numView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                    numSymbol.setTextColor(SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                    numSymbol.setText("+");
                }

                // 创建自动记账Activity
                if (ActivityUtils.getTopActivity() == null || !(ActivityUtils.getTopActivity() instanceof AutoTempActivity)) {
                    // sourceType "float" is set before the temporary activity starts, and it is
                    // started only when it is not already on top.
                    AutoTempActivity.sourceType = "float";
                    ActivityUtils.startActivity(AutoTempActivity.class);
                }

                // A refund bill is pre-selected from the captured amount and remark if none is
                // chosen.
                ensureBill();
                break;
            }
            case "报销": {
                assetLayout.setVisibility(View.VISIBLE);
                reimbursementLayout.setVisibility(View.GONE);
                discountLayout.setVisibility(View.GONE);
                serviceChargeLayout.setVisibility(View.GONE);
                tagListView.setVisibility(View.GONE);
                lendDateLayout.setVisibility(View.GONE);
                numSymbol.setVisibility(View.GONE);
                fileLayout.setVisibility(View.GONE);
                refundInDateLayout.setVisibility(View.GONE);
                // Reimbursement shows no sign and uses plain black for the amount.
                numView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.black));

                // 创建自动记账Activity
                if (ActivityUtils.getTopActivity() == null || !(ActivityUtils.getTopActivity() instanceof AutoTempActivity)) {
                    AutoTempActivity.sourceType = "float";
                    ActivityUtils.startActivity(AutoTempActivity.class);
                }

                break;
            }
            // Transfers show the fee row and attachments but no account, tags or sign.
            case "转账":
                assetLayout.setVisibility(View.GONE);
                reimbursementLayout.setVisibility(View.GONE);
                serviceChargeLayout.setVisibility(View.VISIBLE);
                discountLayout.setVisibility(View.GONE);
                lendDateLayout.setVisibility(View.GONE);
                tagListView.setVisibility(View.GONE);
                numSymbol.setVisibility(View.GONE);
                fileLayout.setVisibility(View.VISIBLE);
                numView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.black));
                break;
            // Color mode 0 uses the pay color for expenses; any other mode swaps pay and income
            // colors.
            case "支出":
                assetLayout.setVisibility(View.VISIBLE);
                reimbursementLayout.setVisibility(View.VISIBLE);
                serviceChargeLayout.setVisibility(View.GONE);
                discountLayout.setVisibility(View.VISIBLE);
                lendDateLayout.setVisibility(View.GONE);
                tagListView.setVisibility(View.VISIBLE);
                numSymbol.setVisibility(View.VISIBLE);
                fileLayout.setVisibility(View.VISIBLE);
                if (SettingAction.getMoneyColorMode() == 0) {
                    numView.setTextColor(ContextCompat.getColor(getContext(), R.color.moneyPay));
                    numSymbol.setTextColor(ContextCompat.getColor(getContext(), R.color.moneyPay));
                } else {
                    numView.setTextColor(ContextCompat.getColor(getContext(), R.color.moneyIncome));
                    numSymbol.setTextColor(ContextCompat.getColor(getContext(), R.color.moneyIncome));
                }
                numSymbol.setText("-");
                break;
            case "收入":
                assetLayout.setVisibility(View.VISIBLE);
                reimbursementLayout.setVisibility(View.GONE);
                serviceChargeLayout.setVisibility(View.GONE);
                discountLayout.setVisibility(View.VISIBLE);
                lendDateLayout.setVisibility(View.GONE);
                tagListView.setVisibility(View.VISIBLE);
                numSymbol.setVisibility(View.VISIBLE);
                fileLayout.setVisibility(View.VISIBLE);
                if (SettingAction.getMoneyColorMode() == 0) {
                    numView.setTextColor(ContextCompat.getColor(getContext(), R.color.moneyIncome));
                    numSymbol.setTextColor(ContextCompat.getColor(getContext(), R.color.moneyIncome));
                } else {
                    numView.setTextColor(ContextCompat.getColor(getContext(), R.color.moneyPay));
                    numSymbol.setTextColor(ContextCompat.getColor(getContext(), R.color.moneyPay));
                }
                numSymbol.setText("+");
                break;
        }
        // 按新选中的页面调整 viewPager 高度
        if (tab.getPosition() < categoryAdapter.getItemViews().length) {
            // The bounds check keeps a tab without a page view from throwing.
            resizePager(categoryAdapter.getItemViews()[tab.getPosition()]);
        }
        // The balance hint depends on the tab, so it is re-checked on every switch.
        checkAssetBalance();
    }

    /**
     * Rebuilds the tag list from tagIds; when tagIds is null the list is left as it is.
     */
    private void refreshTags() {
        // 回显标签信息
        if (tagIds != null) {
            // Order: flag pseudo-tags, then real tags, then the placeholder.
            List<Tag> tags = new ArrayList<>();
            // The total flag goes before the budget flag here.
            if (AutoSettingAction.isBillTotalShow()) {
                tags.add(notCountTag);
            }
            if (AutoSettingAction.isBillBudgetShow()) {
                tags.add(notBudgetTag);
            }
            // Deleted tags and duplicate ids are skipped, so merged remembered tags appear once.
            for (Long id : tagIds) {
                Tag t = TagRepository.findTagById(id);
                // 部分标签被删除，不显示
                if (t != null && !tags.contains(t)) {
                    tags.add(t);
                }
            }
            // 添加标签按钮
            tags.add(addTagPlaceholder);
            // Replaces the adapter's list with the rebuilt one.
            tagAdapter.setList(tags);
        }
    }

    /**
     * 备注变化时识别分类，并刷新备注提示
     */
    TextWatcher remarkWatcher = new TextWatcher() {
        // Registered only at the end of initFromParameter, so text set during setup never re-runs
        // category recognition.
        public void afterTextChanged(Editable editable) {
            // 自动记录当前备注的账单分类，仅在收入和支出时识别
            if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("收入")
                    || tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("支出")){
                // 填写分类
                fillCategoryFromRemark(editable.toString());
            }
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        // While the remark has focus, typing searches history once text exists and falls back to
        // captured suggestions when it is cleared.
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Text set without focus, as by updateRemark, only closes an open popup.
            if (remarkView.isFocused()) {
                updateRemarkSuggestions(!TextUtils.isEmpty(remarkView.getText()));
            } else {
                if (remarkPopup.isShowing()) {
                    remarkPopup.dismiss();
                }
            }
        }
    };

    /**
     * First setup stage: theme, inflation, view binding, keyboard handling, tabs, category pages,
     * tag and file lists and input watchers.
     */
    private void initViews() {

        // The theme is applied before inflation so the views pick up its colors.
        new ThemeManager().applyThemeOnLaunch((Application) getContext().getApplicationContext());
        // Inflated through the application context, since the panel may not live inside an
        // activity.
        LayoutInflater inflater = (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        // 横向layout
        if (ScreenUtils.isLandscape()) {
            // The landscape layout is chosen once at creation; adjustLandscapeLayout later adapts
            // it when the panel turns out taller than wide.
            view = inflater.inflate(R.layout.view_auto_add_new_landscape, this);
        } else {
            view = inflater.inflate(R.layout.view_auto_add_new, this);
        }

        // Binding must follow inflation; every @BindView field is null before this.
        ButterKnife.bind(this, view);

        // 键盘弹起时调整布局位置
        parentLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new GlobalLayoutListener(parentLayout, this::adjustContentPosition));

        // init tab layout
        for (String tab : TabWeightAction.listTabNamesWithRefundReimburse()){
            // Tab order must match the adapter's page order, because tabs and pages are linked by
            // position.
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        // Indicator and text colors come from the active skin.
        tabLayout.setSelectedTabIndicatorColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
        tabLayout.setTabTextColors(SkinCompatResources.getColor(getContext(), R.color.grey), SkinCompatResources.getColor(getContext(), R.color.textColorBlack));

        // 初始化分类
        categoryAdapter = new AutoCategoryPagerAdapter(6, MyApplication.getInstance().getAccountBook().getAccountBookId(), getContext());
        // A static setting, so it applies to every adapter instance, not just this one.
        AutoCategoryPagerAdapter.ITEM_SCALE = 0.75f;
        // The adapter is created before any init step reads it.
        viewPager.setAdapter(categoryAdapter);
        // Several pages are kept in memory beside the current one, so their item views exist when
        // they are measured.
        viewPager.setOffscreenPageLimit(5);
        // Category taps go through onCategoryPicked; the adapter keeps the ids.
        categoryAdapter.setCategorySelectListener(
                (pid, cid) -> onCategoryPicked(pid, cid));
        // Bill selection on the refund and other pages goes to onRefundBillSelected.
        categoryAdapter.setBillSelectListener(
                b -> onRefundBillSelected(b));
        // Any refresh on a page counts as user activity and stops the countdown.
        categoryAdapter.setRefreshListener(
                () -> cancelCountdown());
        bindCategoryListener();
        // Swiping the pager selects the matching tab, which calls onTabSelected; setting the same
        // item again does not loop.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // getTabAt assumes each page position has a tab.
                tabLayout.getTabAt(position).select();
            }
        });

        // Flexbox rows let tag chips wrap onto several lines.
        tagListView.setLayoutManager(new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP));
        tagAdapter = new TagSelectAdapter3(new ArrayList<>());
        tagListView.setAdapter(tagAdapter);
        // The placeholder and flag tags are created once and compared by identity when removed
        // from lists.
        addTagPlaceholder = new Tag("+ 标签");
        notCountTag = new Tag("不计收支");
        // The negative ids keep the flag tags apart from stored tags.
        notCountTag.setTagId(-2);
        notBudgetTag = new Tag("不计预算");
        notBudgetTag.setTagId(-1);
        // Flags are shown only when their settings are on; the placeholder always goes last.
        if (AutoSettingAction.isBillTotalShow()) {
            tagAdapter.addData(notCountTag);
        }
        if (AutoSettingAction.isBillBudgetShow()) {
            tagAdapter.addData(notBudgetTag);
        }
        tagAdapter.addData(addTagPlaceholder);
        // Tag clicks go through onTagSelected.
        tagAdapter.setOnTagClickListener(tag -> onTagSelected(tag));

        fileList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        fileAdapter = new BillFileAdapter(new ArrayList<>());
        fileList.setAdapter(fileAdapter);

        // Keeps the adapter's extra amount in step with the fee field and re-measures the page.
        serviceChargeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-numeric text is ignored, leaving the previous extra amount in place.
                if (MoneyFormatUtils.isNumeric(s.toString())) {
                    double serviceCharge = MoneyFormatUtils.parseDoubleSafe(s.toString());
                    categoryAdapter.setExtraAmount(serviceCharge);
                    // The extra amount can change the page's content, so its height is measured
                    // again.
                    View view = categoryAdapter.getItemViews()[viewPager.getCurrentItem()];
                    resizePager(view);
                }
            }
        });
        // Keeps the page's transfer amount and the balance hint in step with the amount field.
        numView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 同步更新账单金额
                if (MoneyFormatUtils.isNumeric(s.toString())) {
                    double sync = Math.abs(MoneyFormatUtils.parseDoubleSafe(s.toString()));
                    // The page gets the absolute value, so "-20" shows as 20.
                    categoryAdapter.setTransferAmount(sync);
                }
                // 查找资产余额显示是否足够
                checkAssetBalance();
            }
        });

        // Registered after the tabs are added, so those additions produce no callback here.
        tabLayout.addOnTabSelectedListener(this);
        // The initial tab's UI is applied by hand for that reason.
        TabLayout.Tab initialTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        if (initialTab != null) {
            // Runs once for whichever tab is selected at this point.
            updateTabUi(initialTab);
        }
    }

    /**
     * Second setup stage: copies captured values into fields, sets up popups and the book, fixes
     * billTime, and flags a possible repeat.
     */
    private void initFromBillInfo() {
        // The captured remark is the starting remark even when it is not shown in the field.
        remark = billInfo.getRemark();
        // Kept for account matching and for the mapping saved when an account is picked.
        assetNameOrigin = billInfo.getAsset();
        // Copied so later additions do not change the captured list.
        if (billInfo.getTagList() != null) {
            tagIds = new ArrayList<>(billInfo.getTagList());
        }
        // The remark is put in the field only when the add-remark setting is on.
        if (AutoSettingAction.isAddRemark()) {
            remarkView.setText(remark);
        }
        // Registered here, before remarkWatcher, so focus handling exists from the start.
        remarkView.setOnFocusChangeListener(this::onRemarkFocusChanged);
        // 使用当前账本直接显示
        currentBook = MyApplication.getInstance().getAccountBook();
        // 显示金额
        numView.setText(MoneyFormatUtils.formatDecimal2(Math.abs(MoneyFormatUtils.parseDoubleSafe(billInfo.getNumber()))));
        // Popups are built with the application context.
        assetPopup = new AssetChoicePopup(getContext().getApplicationContext());
        assetPopup.showAddAssetButton();
        bookPopup = new SearchAccountBookPopupManager(getContext().getApplicationContext(), true);
        remarkPopup = new SearchTagPopupManager(getContext().getApplicationContext(), true);
        // currentBook comes from the app and may still be replaced by initFromParameter.
        if (currentBook != null) {
            accountBook.setText(currentBook.getBookName());
            refreshBookIcon();
            categoryAdapter.setBookId(currentBook.getAccountBookId());
        }

        // A capture without a time uses the current time, so billTime is always positive after
        // this.
        if (billInfo.getTime() > 0) {
            billTime = billInfo.getTime();
        } else {
            billTime = System.currentTimeMillis();
        }
        String billDate = DateUtils.formatRelativeDate(getContext(), billTime);
        // The date text gets the weekday appended after a Chinese comma.
        dateView.setText(billDate + "，" + DateUtils.getWeekdayName(DateUtils.getDayOfWeek(billTime)));

        if (billInfo.isTransfer()) {
            // Transfers jump to the transfer page without animation, and later tab changes will
            // cancel the countdown.
            viewPager.setCurrentItem(categoryAdapter.indexOfTypeName("转账"), false);
            tabChangeAllowed = false;
        }
        // A captured discount is shown as is.
        if (!TextUtils.isEmpty(billInfo.getDiscount())) {
            discountEdit.setText(billInfo.getDiscount());
        }

        // Must run before attach so onAttachedToWindow can see the repeat tip.
        checkRepeat();

        // Starts a location refresh alongside setup.
        LocationManager2.getInstance().updateLocation();

        // Starts an account sync when the user is logged in.
        AssetSyncManager.syncAssetsIfLoggedIn();
    }

    /**
     * 切换账本并刷新显示
     */
    private void reinitAccountBook(AccountBook selectedAccountBook) {
        // Book popup callback: switches the book, updates its name and icon and points the
        // category pages at it.
        currentBook = selectedAccountBook;
        accountBook.setText(selectedAccountBook.getBookName());
        refreshBookIcon();
        // Pages filter their categories by the book id set here.
        categoryAdapter.setBookId(currentBook.getAccountBookId());
    }

    /**
     * 更新账单修改时间并重新保存
     */
    private static void markBillUpdated(int billId) {
        // Runs about 200 after saveBill stored the attachments; a bill that no longer exists is
        // ignored.
        Bill bill = BillDao.findBillByBillId(billId);
        if (bill != null) {
            // A newer update time marks the bill as changed before it is saved and uploaded.
            bill.setUpdateTime(System.currentTimeMillis());
            bill.save();
            BillDao.uploadBill(bill);
        }
    }

    /**
     * 关闭临时 Activity
     */
    private static void dismissTempActivity() {
        // Used 500 after addFiles, once the import no longer needs the temporary activity.
        ActivityUtils.finishActivity(AutoTempActivity.class);
    }

    /**
     * 提示新增成功，关闭临时 Activity 并移除悬浮布局
     */
    private void finishAdd() {
        // Success path for every tab: shows a toast, closes the temporary activity if it is on
        // top, counts the use and removes the panel.
        ToastUtils.showShort("新增成功");
        if (ActivityUtils.getTopActivity() instanceof AutoTempActivity) {
            ActivityUtils.finishActivity(AutoTempActivity.class);
        }
        // This counter is what btnSave checks for the 20-use limit.
        AutoSettingAction.incrementAutoTimes();
        // Records when the last auto bill ended, as closeBtn does.
        SelectToSpeakService.lastAutoBillTime = System.currentTimeMillis();
        // Removing the panel through its manager is what makes it disappear.
        AutoAddWindowManager.getInstanceWithContext(getContext()).removeAutoLayout(this);
    }

    /**
     * 选择账户，并在有账户名称时记录账户映射
     */
    private void onAssetSelected(Asset asset) {
        // Account popup callback; the "无账户" entry arrives as an Asset with id -1.
        this.asset = asset;
        // A mapping from the captured account name is saved so later transfers can find this
        // account by that name.
        if (asset != null && !TextUtils.isEmpty(assetNameOrigin)) {
            AutoAssetMapAction.saveAssetMap(assetNameOrigin, asset.getAssetId());
        }
        refreshAssetView();
    }

    /**
     * 将当前填写内容带入 {@link AddBillActivity}，并移除悬浮布局
     */
    private void openAddBill() {
        // Hands the current input to the full add-bill page and removes the panel; used when a
        // grouped account is tapped in the account popup.
        Bundle bundle = new Bundle();
        BillInfo billInfoSave = new BillInfo();
        // The adapter's current category is read here just as saveByTab does.
        if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("支出")) {
            parentCategoryId = categoryAdapter.getPayCategory();
            childCategoryId = categoryAdapter.getPayChild();
        } else if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("收入")) {
            parentCategoryId = CategoryDefaults.INCOME_CATEGORY_ID;
            childCategoryId = categoryAdapter.getIncomeChild();
        }

        // Non-numeric amounts are left out of the hand-off.
        String numberText = numView.getText().toString();
        if (MoneyFormatUtils.isNumeric(numberText)) {
            billInfoSave.setNumber(numberText);
        }
        billInfoSave.setRemark(remarkView.getText().toString());
        String discountText = discountEdit.getText().toString();
        if (!TextUtils.isEmpty(discountText) && MoneyFormatUtils.isNumeric(discountText)) {
            billInfoSave.setDiscountNumber(MoneyFormatUtils.parseDoubleSafe(discountText));
        }
        // The type text is built the same way as in saveBill.
        if (childCategoryId == -1) {
            billInfoSave.setParentCategoryId(parentCategoryId);
            billInfoSave.setType(ParentCategoryActions.categoryNames.get(parentCategoryId));
        } else {
            billInfoSave.setParentCategoryId(parentCategoryId);
            billInfoSave.setChildCategoryId(childCategoryId);
            billInfoSave.setType(ParentCategoryActions.categoryNames.get(parentCategoryId) + "-" + ChildCategoryHelper.nameById.get(childCategoryId));
        }
        billInfoSave.setContainRemark(true);
        // Any type other than "其他-其他" tells the page that a category was chosen.
        if (!"其他-其他".equals(billInfoSave.getType())) {
            bundle.putBoolean("changeCategory", true);
        }
        // The rebuilt BillInfo travels as a parcelable.
        bundle.putParcelable("billInfo", billInfoSave);
        // 账单时间
        bundle.putLong("time", billTime > 0 ? billTime : System.currentTimeMillis());

        // 选择账户
        bundle.putLong("assetId", asset == null ? 0 : asset.getAssetId());

        // 选择报销
        bundle.putLong("reimbursementId", reimbursementAsset != null ? reimbursementAsset.getAssetId() : 0);
        // 不计总额
        bundle.putBoolean("notIntoTotal", tagAdapter.isUntaggedSelected());
        // 不计预算
        bundle.putBoolean("notIntoBudget", tagAdapter.isAllSelected());

        // This removes the placeholder and flag tags from the adapter's own list.
        if (!tagAdapter.getData().isEmpty()) {
            // Only tag names are passed, not ids.
            ArrayList tagSelectList = new ArrayList<>();
            List<Tag> tags = tagAdapter.getData();
            // 移除占位置
            tags.remove(addTagPlaceholder);
            // 移除不计预算和不计总额
            tags.remove(notBudgetTag);
            tags.remove(notCountTag);
            for (Tag t : tags) {
                tagSelectList.add(t.getTagName());
            }
            if (!tagSelectList.isEmpty()) {
                bundle.putParcelableArrayList("tags", tagSelectList);
            }
        }

        // 图片信息
        List<BillFile> billFiles = fileAdapter.getData();
        // Attachments are passed as the adapter's own list.
        if (!billFiles.isEmpty()) {
            bundle.putParcelableArrayList("files", (ArrayList) billFiles);
        }

        // Always asks the page for grouped accounts.
        bundle.putBoolean("assetGroup", true);
        // NEW_TASK is needed because the start comes from the application context.
        ActivityLauncher.startActivityWithExtrasAndFlags(MyApplication.getInstance().getApplicationContext(),
                AddBillActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
        // The panel is removed as soon as the page is started.
        AutoAddWindowManager.getInstanceWithContext(MyApplication.getInstance()).removeAutoLayout(this);
    }

    /**
     * 根据识别出的分类和收支类型确定分类，并按备注中的红包、转账等关键字调整，
     * 最后调用 {@link #applyCategory()} 应用
     */
    private void applyRedPacketCategory(String remark, int parentId, int childId) {
        // An income capture only accepts an income match; any other match becomes other income.
        if (billInfo.isIncome()) {
            if (parentId == CategoryDefaults.INCOME_CATEGORY_ID) {
                parentCategoryId = parentId;
                childCategoryId = childId;
            } else {
                // Example: an income capture matched to an expense category ends up as income,
                // other income.
                parentCategoryId = CategoryDefaults.INCOME_CATEGORY_ID;
                childCategoryId = CategoryIconData.OTHER_INCOME_ID;
            }
        } else {
            // An expense capture ignores income matches and keeps the other category set by
            // fillCategoryFromShop.
            if (parentId != CategoryDefaults.INCOME_CATEGORY_ID) {
                parentCategoryId = parentId;
                childCategoryId = childId;
            }
        }
        if (!TextUtils.isEmpty(remark)) {
            // Keyword rules run last and override the side check above.
            if (parentId == CategoryDefaults.INCOME_CATEGORY_ID && (remark.equals("微信红包") || remark.equals("支付宝红包"))) {
                // 支出的微信红包和支付宝红包
                if (!billInfo.isIncome()) {
                    // An expense whose remark is one of the two plain red-packet remarks gets a
                    // fixed expense category.
                    parentCategoryId = 2;
                    childCategoryId = 202;
                }
            } else if (parentId != CategoryDefaults.INCOME_CATEGORY_ID && remark.contains("的红包")) {
                // 识别到他人红包类型，优先使用
                parentCategoryId = CategoryDefaults.INCOME_CATEGORY_ID;
                // A remark containing "的红包" is forced to a fixed income child.
                childCategoryId = 908;
            } else if (parentId != CategoryDefaults.INCOME_CATEGORY_ID && (remark.contains("二维码收款-来自")
                    || remark.contains("微信红包-来自")
                    || remark.contains("转账-来自")
                    || remark.contains("转账-退款") || remark.contains("退款-来自") || remark.contains("微信收款") || remark.contains("支付宝收款"))) {
                // 强制收入分类
                parentCategoryId = CategoryDefaults.INCOME_CATEGORY_ID;
                // Incoming payment remarks force income with no child.
                childCategoryId = -1;
            } else if (parentId == CategoryDefaults.INCOME_CATEGORY_ID && ((remark.startsWith("待") && remark.endsWith("确认收款")) || remark.equals("支付宝转账") || remark.contains("转账给"))
                    && !billInfo.isIncome()) {
                // 强制其他支出分类
                parentCategoryId = CategoryDefaults.OTHER_CATEGORY_ID;
                // Outgoing transfer remarks on an income match force the other expense category.
                childCategoryId = -1;
            }
        }
        // Every path ends by applying the chosen ids.
        applyCategory();
    }

    /**
     * 更新账单时间和日期显示（附带星期）
     */
    private void setBillTime(long timeInMillis) {
        // Date popup callback; later saves and the meal rule read this value.
        billTime = timeInMillis;
        String billDate = DateUtils.formatRelativeDate(getContext(), billTime);
        // Same date and weekday format as in initFromBillInfo.
        dateView.setText(billDate + "，" + DateUtils.getWeekdayName(DateUtils.getDayOfWeek(billTime)));
    }

    /**
     * Passed as the import dialog's listener when the temporary activity had to be started first.
     */
    private void unregisterListener() {
        AutoAddWindowManager.getInstanceWithContext(getContext()).detachAutoLayout(this);
    }

    /**
     * 添加图片
     */
    public void addFiles(List<BillFile> files) {
        // Null or empty input adds nothing, but the temporary activity is still closed below.
        if (files != null && files.size() > 0) {
            // 初始化文件管理器
            if (attachmentManager == null) {
                // The storage manager is created on the first files, before any save needs it.
                attachmentManager = new OssStorageManager();
            }
            // Files are added one at a time to the adapter's list.
            for (BillFile billFile : files) {
                fileAdapter.addData(billFile);
            }
        }
        // Closes the temporary activity after about 500, whether or not files arrived.
        AppExecutors.postToMainDelayed(AutoAddLayout::dismissTempActivity, 500);
    }

    /**
     * Called from the save task, so the finish is posted instead of run directly.
     */
    void delayedFinish() {
        AppExecutors.postToMain(this::finishAdd);
    }

    /**
     * Full-screen backdrop whose alpha follows the hide and show animations.
     */
    @BindView(R.id.background)
    public View background;

    /**
     * Shows every account book and switches to the chosen one through reinitAccountBook.
     */
    @OnClick(R.id.account_book_layout)
    void accountBookLayout() {
        // Opening any popup stops the auto-save countdown.
        cancelCountdown();
        // The true flag is passed to the repository's list query.
        List<AccountBook> accountBooks = AccountBookRepository.getAccountBookList(true);
        bookPopup.setListener(this::reinitAccountBook);
        bookPopup.setAccountBooks(accountBooks);
        if (!bookPopup.isShowing()) {
            bookPopup.show(accountBook);
        }
    }

    /**
     * Shows the accounts of the current book with an extra "无账户" entry at the end.
     */
    @OnClick(R.id.asset_layout)
    void assetLayout() {
        cancelCountdown();
        List<Asset> assets = AssetManager.getAssetParentList(currentBook.getAccountBookId());
        // The placeholder uses id -1, the same value stored for no account.
        Asset noAsset = new Asset();
        noAsset.setAssetName("无账户");
        noAsset.setAssetIcon("ic_no_asset");
        noAsset.setAssetId(-1);
        assets.add(noAsset);
        assetPopup.setOnAssetSelectedListener(this::onAssetSelected);
        // Tapping a grouped account opens the full add page instead of selecting it.
        assetPopup.setOnGroupAssetClickListener(this::openAddBill);
        assetPopup.setShowGroupAsset(true);
        assetPopup.setTitle("选择账户");
        assetPopup.setAssets(assets);
        // Display mode 1 for accounts; reimbursementLayout uses 2.
        assetPopup.setDisplayMode(1);
        if (!assetPopup.isShowing()) {
            assetPopup.showAboveView(assetName);
        }
    }

    /**
     * Opens a new tag popup each time, with the current real tags pre-checked.
     */
    void openTagPopup() {
        cancelCountdown();
        // A fresh popup is built per opening, so no earlier selection state carries over.
        tagPopup = new ChoiceTagPopupManager(getContext().getApplicationContext());
        // 标签选择监听
        tagPopup.setListener(this::onTagsChosen);
        // A copy is edited, so the visible list keeps its placeholder and flags.
        List<Tag> tags = new ArrayList<>(tagAdapter.getData());
        // 移除占位置
        tags.remove(addTagPlaceholder);
        // 移除不计预算和不计总额
        tags.remove(notBudgetTag);
        tags.remove(notCountTag);
        for (Tag t : tags) {
            // Pre-checking is set on the same Tag objects the visible list holds.
            t.setCheck(true);
        }
        // Tags are offered for the current book.
        tagPopup.setTagData(tags, currentBook.getAccountBookId());
        if (!tagPopup.isShowing()) {
            tagPopup.show(tagListView);
        }
    }

    /**
     * Validates the input for the selected tab, then saves; the countdown's onFinish also lands
     * here.
     */
    @OnClick(R.id.btn_save)
    void btnSave() {
        // Stops the countdown first so a manual press and the timer cannot both save.
        cancelCountdown();
        // 防止重复提交
        if (submitting) {
            // A save already in progress blocks a second one.
            return;
        }

        // The remark is taken from the field at press time, after any edits.
        remark = remarkView.getText().toString();
        // 判断金额
        if (TextUtils.isEmpty(numView.getText().toString())) {
            ToastUtils.showShort("金额不能为空");
            return;
        }
        // 转账
        if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("转账")
                && (categoryAdapter.getFromAsset() == null || categoryAdapter.getToAsset() == null)) {
            ToastUtils.showShort("请选择转出或转入账户");
            return;
        }

        // 债务
        if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("债务") && categoryAdapter.getLendAsset() == null) {
            ToastUtils.showShort("请选择债务");
            return;
        }

        // 退款
        if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("退款") && categoryAdapter.getSelectedBill() == null) {
            ToastUtils.showShort("请选择退款账单");
            return;
        }

        // 退款内容
        if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("退款") && MoneyFormatUtils.parseDoubleSafe(numView.getText().toString()) == 0) {
            ToastUtils.showShort("退款金额不能为0");
            return;
        }

        // 报销
        if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("报销") && (categoryAdapter.getSelectedBills() == null || categoryAdapter.getSelectedBills().isEmpty())) {
            ToastUtils.showShort("请选择报销账单");
            return;
        }

        // 报销内容
        if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("报销") && MoneyFormatUtils.parseDoubleSafe(numView.getText().toString()) == 0) {
            ToastUtils.showShort("报销金额不能为0");
            return;
        }
        // 报销到账
        if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("报销") && asset == null) {
            ToastUtils.showShort("请选择报销到账账户");
            return;
        }

        // 非会员次数限制
        if (MyApplication.getInstance().getCurrentUser().vipType == 0 && AutoSettingAction.getAutoTimes() >= 20) {
            // Non-member users (vipType 0) are blocked once 20 auto bills have been counted by
            // finishAdd.
            ToastUtils.showShort("自动记账试用次数已达上限");
            return;
        }

        // A suspected repeat asks for confirmation first, except on the transfer and debt tabs.
        if (repeatTip.getVisibility() == View.VISIBLE && !tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("转账") && !tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().equals("债务")) {
            // The popup is given the captured time, amount and side to list the similar bills.
            RepeatTipPopupManager repeatTipPopupManager = new RepeatTipPopupManager(getContext(), billTime, MoneyFormatUtils.parseDoubleSafe(billInfo.getNumber()), billInfo.isIncome());
            // Confirming starts the same background save as a normal press.
            repeatTipPopupManager.setOnConfirmListener(this::saveInBackground);
            repeatTipPopupManager.show(btnSave);
            return;
        }

        // No repeat and all checks passed: save right away.
        saveInBackground();
    }

    /**
     * Closes without saving: temporary activity, countdown, timestamp, then removal of the panel.
     */
    @OnClick(R.id.close_btn)
    void closeBtn() {
        if (ActivityUtils.getTopActivity() instanceof AutoTempActivity) {
            ActivityUtils.finishActivity(AutoTempActivity.class);
        }
        cancelCountdown();
        // Sets the same last-auto-bill time as a save does.
        SelectToSpeakService.lastAutoBillTime = System.currentTimeMillis();
        AutoAddWindowManager.getInstanceWithContext(getContext()).removeAutoLayout(this);
    }

    /**
     * Replaces the remark with a newer captured one, only while the field still shows the old
     * captured text, so user edits are never overwritten.
     */
    public void updateRemark(String remark) {
        if (!TextUtils.isEmpty(billInfo.getRemark()) && billInfo.getRemark().equals(remarkView.getText().toString())) {
            LogUtils.e("sssss", "update remark:" + remark);
            // The stored captured remark is updated too, so a later update is compared against it.
            billInfo.setRemark(remark);
            remarkView.setText(billInfo.getRemark());
        }
    }

    /**
     * Shows a date popup starting at billTime; the choice goes to setBillTime.
     */
    @OnClick(R.id.date_layout)
    void dateLayout() {
        cancelCountdown();
        ChoiceDatePopupManager datePopupManager = new ChoiceDatePopupManager(getContext().getApplicationContext(), billTime);
        datePopupManager.setListener(this::setBillTime);
        datePopupManager.show(dateView);
    }

    /**
     * A back key release closes the panel unless the keyboard has just been in use; the event is
     * still passed on.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !inputFocused) {
            closeBtn();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Opens the file import, starting the temporary activity first when needed; at most five files
     * in total.
     */
    @OnClick(R.id.file_layout)
    void fileLayout() {
        // Stops the countdown before any permission check.
        cancelCountdown();

        // 检查图片权限
        if (!AuthManager.getInstance().hasMediaImagePermission()) {
            ToastUtils.showShort("请先授予图片访问权限");
            return;
        }

        // Without the temporary activity on top, it is started with source "auto" and the dialog
        // follows about 500 later.
        if (ActivityUtils.getTopActivity() == null || !(ActivityUtils.getTopActivity() instanceof AutoTempActivity)) {
            AutoTempActivity.sourceType = "auto";
            ActivityUtils.startActivity(AutoTempActivity.class);
            AppExecutors.postToMainDelayed(this::openImportDialog, 500);
        } else {
            // With the activity already on top, the dialog opens at once with the remaining slots,
            // five minus the files present.
            FloatFileImportDialog.newInstance(5 - fileAdapter.getData().size())
                    .setListener(this::registerListener)
                    .show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "import_file");
        }
    }


    /**
     * Exposes the captured bill, including any remark changed by updateRemark.
     */
    public BillInfo getBillInfo() {
        return billInfo;
    }

    /**
     * Tab clicks and pager swipes both arrive here.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // 初始化完成后的切换才取消倒计时
        if (!tabChangeAllowed) {
            // Only after setup has programmatically picked a tab does a tab change count as user
            // activity.
            cancelCountdown();
        }
        // Keeps the pager on the tab's page, relying on matching positions.
        viewPager.setCurrentItem(tab.getPosition());
        // Field visibility follows the newly selected tab.
        updateTabUi(tab);
    }

    /**
     * Date popup for the lend date, starting from now when none is picked.
     */
    @OnClick(R.id.lend_date_layout)
    void lendDateLayout() {
        cancelCountdown();
        // The popup is anchored at the bill date view, not the lend date view.
        ChoiceDatePopupManager datePopupManager = new ChoiceDatePopupManager(getContext().getApplicationContext(), lendTime == 0 ? System.currentTimeMillis() : lendTime);
        datePopupManager.setListener(this::setLendDate);
        datePopupManager.show(dateView);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Starts the five-second auto-save countdown when auto-add is on and no repeat tip is shown.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A visible repeat tip always leaves saving to the user.
        if (!AutoSettingAction.isAutoAdd() || repeatTip.getVisibility() == VISIBLE) {
            return;
        }
        // 5秒倒数后自动保存账单
        saveTimer = new CountDownTimer(5000, 1000) {
            // Ticks about every 1000 ms, starting from 5000.
            @Override
            public void onTick(long millisUntilFinished) {
                // 4999 ms left gives 4999 / 1000 = 4, so the label reads "新增(4)".
                btnSaveText.setText(("新增(" + millisUntilFinished / 1000) + ")");
            }

            @Override
            public void onFinish() {
                // Pressing save stops the timer and runs the full validation.
                btnSave();
            }
        };
        // Starts only once the panel is attached to a window.
        saveTimer.start();
    }

    /**
     * Every measure pass schedules a landscape check about 300 later, once sizes are final.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppExecutors.postToMainDelayed(this::adjustLandscapeLayout, 300);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Date popup for the refund entry date, starting from now when none is picked.
     */
    @OnClick(R.id.refund_in_date_layout)
    void refundInDateLayout() {
        // Uses the app instance as context for the popup.
        ChoiceDatePopupManager datePopupManager = new ChoiceDatePopupManager(MyApplication.getInstance(), refundInTime == 0 ? System.currentTimeMillis() : refundInTime);
        datePopupManager.setListener(this::setRefundInDate);
        datePopupManager.show(dateView);
    }

    /**
     * Shows the book's reimbursement accounts plus a "不报销" entry with id -1.
     */
    @OnClick(R.id.reimbursement_layout)
    void reimbursementLayout() {
        cancelCountdown();
        // The list comes from the current book.
        List<Asset> assets = AssetRepository.listReimburseAssetsInBook(currentBook.getAccountBookId());
        Asset noAsset = new Asset();
        noAsset.setAssetName("不报销");
        noAsset.setAssetIcon("ic_data_no_baoxiao");
        // -1 is the same value saveAutoParameter stores when nothing is chosen.
        noAsset.setAssetId(-1);
        assets.add(noAsset);
        // The shared account popup is pointed at the reimbursement callback each time it opens
        // here.
        assetPopup.setOnAssetSelectedListener(this::setReimbursementAsset);
        assetPopup.setTitle("选择报销账户");
        assetPopup.setAssets(assets);
        // Display mode 2 for reimbursement; the account popup uses 1.
        assetPopup.setDisplayMode(2);
        if (!assetPopup.isShowing()) {
            assetPopup.showAboveView(reimbursementName);
        }
    }

    /**
     * Toggles the card between shown and tucked away, deciding by its current offset.
     */
    @OnClick(R.id.small_btn)
    void smallBtn() {
        // Hiding or showing the card stops the countdown.
        cancelCountdown();
        // One animator from 0 to 1 drives either direction.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        // The card moves by 90% of its height: 1000 tall gives 900.
        int heightAuto = (int) (contentLayout.getHeight() * 0.9f);
        // 判断隐藏还是显示布局
        if (contentLayout.getTranslationY() < heightAuto * 0.5f) {
            // 隐藏布局
            animator.addUpdateListener(animation -> hideContent(heightAuto, animation));
        } else {
            // 显示布局
            animator.addUpdateListener(animation -> showContent(heightAuto, animation));
        }
        // Runs for 500 ms; a card at offset 0 hides, one at 900, which is past 450, comes back.
        animator.setDuration(500).start();
    }
}
