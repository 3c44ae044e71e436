/*
 * Shows an editable confirmation form for one automatically parsed bill and saves it as a new bill
 * when the user confirms. The constructor runs initView, which fills the form from the parsed
 * BillInfo and then calls applyAutoParameter. applyAutoParameter restores the category, remark,
 * asset, reimbursement, account book and tags that were stored under the bill's shop name, or
 * guesses them when nothing is stored. The click handlers and popups then change the shared
 * selection fields (category ids, selectedAsset, reimbursementAsset, currentAccountBook, tagIds,
 * timeMillis). On save, saveBill runs on a background executor: it saves the tags, stores the
 * choices as the shop's AutoParameter, adds the bill, and then removes this view from the overlay
 * on the main thread.
 */
package com.welrovel.bill.auto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.android.accessibility.selecttospeak.SelectToSpeakService;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.BillInfoTagAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.CategoryIconData;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.AutoAssetMapAction;
import com.welrovel.bill.database.action.AutoParameterAction;
import com.welrovel.bill.database.action.AutoSettingAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AutoParameter;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.http.entity.BillInfo;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.manager.ThemeManager;
import com.welrovel.bill.manager.AssetSyncManager;
import com.welrovel.bill.manager.LocationManager2;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.popup.ChoiceDatePopupManager;
import com.welrovel.bill.popup.ChoiceTagPopupManager;
import com.welrovel.bill.popup.RepeatTipPopupManager;
import com.welrovel.bill.popup.SearchTagPopupManager;
import com.welrovel.bill.popup.SearchAccountBookPopupManager;
import com.welrovel.bill.popup.AssetChoicePopup;
import com.welrovel.bill.popup.CategoryPopup;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;

import keyboard.GlobalLayoutListener;

import skin.support.content.res.SkinCompatResources;

/**
 * The form is added to AutoAddWindowManager's window and built in code from a parsed BillInfo.
 * Every selection lives in fields rather than in the views, so the views must be refreshed through
 * the update methods after any field changes.
 */
public class FirstAddLayout extends LinearLayout {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.parent_layout)
    RelativeLayout parentLayout;
    @BindView(R.id.category_icon)
    ImageView categoryIcon;
    @BindView(R.id.category)
    TextView category;
    @BindView(R.id.content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.asset_icon)
    ImageView assetIcon;
    @BindView(R.id.asset)
    TextView assetName;
    @BindView(R.id.date)
    TextView dateView;
    @BindView(R.id.remark)
    EditText remarkView;
    @BindView(R.id.reimbursement_icon)
    ImageView reimbursementIcon;
    @BindView(R.id.reimbursement)
    TextView reimbursementName;
    @BindView(R.id.tag_list)
    RecyclerView tagListView;
    @BindView(R.id.num)
    EditText numView;
    @BindView(R.id.account_book)
    TextView accountBook;

    /**
     * Holds the tags currently shown under the form. saveBill reads this adapter's data, not
     * tagIds, to decide which tags the bill gets.
     */
    private BillInfoTagAdapter tagAdapter;
    // 一级分类id
    private int parentCategoryId = CategoryDefaults.OTHER_CATEGORY_ID;
    // 二级分类id
    private int childCategoryId = -1;

    private Asset selectedAsset;

    private Asset reimbursementAsset;

    private AccountBook currentAccountBook;

    private CategoryPopup categoryPopup;

    private AssetChoicePopup assetPopup;

    /**
     * Stored parse settings for this bill's shop name. It is null when nothing was stored yet, or
     * when isEcommerceShop is true, because then the lookup is skipped. saveAutoParameter creates
     * it when needed.
     */
    private AutoParameter autoParameter;

    /**
     * Joins up to three remembered remarks in a single stored string, for example "aSPLITbSPLITc".
     * String.split treats it as a regex, but it has no special characters, so it splits on the
     * literal text.
     */
    private static final String REMARK_SEPARATOR = "SPLIT";

    private BillInfo billInfo;

    /**
     * Starts as the parsed remark. btnSave overwrites it with the field's text before saving.
     * saveAutoParameter compares it with the parsed remark to set the default-remark flag.
     */
    private String remark;

    private double amount;

    /**
     * Starts as a copy of the parsed tag ids, and applyAutoParameter adds the stored ones to it,
     * so the list can hold duplicates. saveBill replaces it with the ids of the tags actually
     * shown.
     */
    private List<Long> tagIds;

    /**
     * The raw asset text from the parser. setAsset uses it as the key when it records which asset
     * the user picked for that text.
     */
    private String assetText;

    private long timeMillis;

    private boolean keyboardShown;

    /**
     * Set once the first save is requested and never cleared. Further save presses are ignored
     * while the background save runs and the view is being removed.
     */
    private boolean saveStarted;

    /**
     * Becomes true once the user picks a category in the popup. From then on, remark edits no
     * longer replace the category with the one from an earlier bill.
     */
    private boolean categoryManuallySet = false;

    private SearchAccountBookPopupManager accountBookPopup;

    private SearchTagPopupManager remarkPopup;

    private ChoiceTagPopupManager tagPopup;

    /**
     * Added only at the end of applyAutoParameter, so the remark set during setup does not trigger
     * suggestions or a category lookup. After that, every edit runs the lookup in
     * afterTextChanged.
     */
    TextWatcher remarkWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only a focused field opens suggestions. An empty field shows the parsed candidates,
            // and typed text searches earlier bill remarks. A change made while the field is
            // unfocused closes any open popup instead.
            if (remarkView.isFocused()) {
                if (TextUtils.isEmpty(remarkView.getText())) {
                    showRemarkSuggestions(false);
                } else {
                    showRemarkSuggestions(true);
                }
            } else {
                if (remarkPopup.isShowing()) {
                    remarkPopup.dismiss();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every change, including text set from a picked suggestion. The category can
            // therefore follow the newest bill that has the same remark.
            applyCategoryFromRemark(s.toString());
        }
    };

    /**
     * The billInfo field must be set before initView, because initView and everything it calls
     * read the parsed values from it.
     */
    public FirstAddLayout(Context context, BillInfo billInfo) {
        super(context);
        this.billInfo = billInfo;
        initView();
    }

    /**
     * A null reimbursementAsset means "no reimbursement". The placeholder icon is tinted black
     * from the skin resources, while a real asset's icon is left untinted.
     */
    private void updateReimbursementView() {
        if (reimbursementAsset != null) {
            reimbursementName.setText(reimbursementAsset.getAssetName());
            ImageUtils.setIconImageForVip(getContext(), reimbursementIcon, reimbursementAsset.getCurrentIcon());
        } else {
            ImageUtils.setIconImageForVip(getContext(), reimbursementIcon, "ic_data_no_baoxiao");
            reimbursementName.setText("不报销");
            reimbursementIcon.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
        }
    }

    /**
     * Resolves each stored id to a Tag, drops ids with no Tag, and removes duplicates using the
     * list's equality check. Duplicates can appear after applyAutoParameter merges in the stored
     * tags. For example, ids [3, 5, 3] give two tags if both exist. When tagIds is null, the
     * adapter is left as it is.
     */
    private void refreshSelectedTags() {
        if (tagIds != null) {
            List<Tag> newTags = new ArrayList<>();
            for (Long tagId : tagIds) {
                Tag tag = TagRepository.findTagById(tagId);
                if (tag != null && !newTags.contains(tag)) {
                    newTags.add(tag);
                }
            }
            tagAdapter.setList(newTags);
        }
    }

    private void initView() {
        // The theme is applied to the application before inflation, so the inflated views pick up
        // the current skin colours.
        new ThemeManager().applyThemeOnLaunch(MyApplication.getInstance());
        ButterKnife.bind(this,
                ((LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.view_auto_first_add, this));
        remark = this.billInfo.getRemark();
        assetText = this.billInfo.getAsset();

        // GlobalLayoutListener reports keyboard changes. onGlobalLayoutChanged then pads the form
        // above the keyboard and records whether the keyboard is open for the back-key handling.
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(parentLayout, (isOpen, keyboardHeight, screenHeight, visibleHeight) -> {
            FirstAddLayout.this.onGlobalLayoutChanged(isOpen, keyboardHeight, screenHeight, visibleHeight);
        }));

        tagListView.setLayoutManager(new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP));

        tagAdapter = new BillInfoTagAdapter(new ArrayList<>());
        tagAdapter.setListener(tag -> FirstAddLayout.this.onTagClicked(tag));
        tagListView.setAdapter(tagAdapter);

        // The parsed remark goes into the field only when the add-remark setting is on. The
        // watcher is not attached yet, so this causes no category lookup.
        if (AutoSettingAction.isAddRemark()) {
            remarkView.setText(remark);
        }
        remarkView.setOnFocusChangeListener((v, hasFocus) -> FirstAddLayout.this.onRemarkFocusChanged(v, hasFocus));
        currentAccountBook = MyApplication.getInstance().getAccountBook();

        // The parsed amount is parsed safely and shown with two decimals. For example, "12.5" is
        // shown as the formatted value of 12.5.
        numView.setText(MoneyFormatUtils.formatDecimal2(MoneyFormatUtils.parseDoubleSafe(billInfo.getNumber())));

        assetPopup = new AssetChoicePopup(getContext().getApplicationContext());
        assetPopup.showAddAssetButton();

        accountBookPopup = new SearchAccountBookPopupManager(getContext().getApplicationContext(), true);
        categoryPopup = new CategoryPopup(getContext().getApplicationContext());

        remarkPopup = new SearchTagPopupManager(getContext().getApplicationContext(), true);

        // This can be null. In that case the book label stays empty until a stored parameter or
        // the book picker sets it.
        if (currentAccountBook != null) {
            accountBook.setText(currentAccountBook.getBookName());
            categoryPopup.setBookId(currentAccountBook.getAccountBookId());
        }

        // 账单时间
        if (billInfo.getTime() > 0) {
            timeMillis = billInfo.getTime();
        } else {
            timeMillis = System.currentTimeMillis();
        }

        // 标签
        if (billInfo.getTagList() != null) {
            tagIds = new ArrayList<>(billInfo.getTagList());
        }

        // The label is the relative date, a comma, and the weekday name taken from the same
        // timestamp.
        String billDate = DateUtils.formatRelativeDate(getContext(), timeMillis);
        dateView.setText(billDate + "，" + DateUtils.getWeekdayName(DateUtils.getDayOfWeek(timeMillis)));
        // Must run after timeMillis is set, because the duplicate check searches around that time
        // for a bill with the same amount and direction.
        updateTitle();

        // 解析分类、资产、标签
        applyAutoParameter();

        // 更新位置
        LocationManager2.getInstance().updateLocation();

        // 同步资产
        AssetSyncManager.syncAssetsIfLoggedIn();
    }

    /**
     * The category popup's book id is updated as well, so categories are listed for the newly
     * chosen book. A null book is not checked here.
     */
    private void setAccountBook(AccountBook accountBook) {
        currentAccountBook = accountBook;
        this.accountBook.setText(currentAccountBook.getBookName());
        categoryPopup.setBookId(currentAccountBook.getAccountBookId());
    }

    /**
     * The "no account" placeholder from assetLayout is not null and has id -1. Picking it
     * therefore also records a mapping from the parsed asset text to -1.
     */
    private void setAsset(Asset asset) {
        selectedAsset = asset;
        if (selectedAsset != null && !TextUtils.isEmpty(assetText)) {
            AutoAssetMapAction.saveAssetMap(assetText, selectedAsset.getAssetId());
        }
        updateAssetView();
    }

    /**
     * Marks the category as user-chosen, so that later remark-based lookups do not override it.
     */
    private void onCategoryPicked(int parentId, int childId) {
        categoryManuallySet = true;
        parentCategoryId = parentId;
        childCategoryId = childId;
        updateCategoryView();
    }

    /**
     * Only the time and its label change here. The title keeps the duplicate state that initView
     * computed.
     */
    private void updateDate(long timeMillis) {
        this.timeMillis = timeMillis;
        String billDate = DateUtils.formatRelativeDate(getContext(), this.timeMillis);
        dateView.setText(billDate + "，" + DateUtils.getWeekdayName(DateUtils.getDayOfWeek(this.timeMillis)));
    }

    /**
     * Callback target for BillAmountManager.matchCategory. An income bill always ends up under the
     * income category: a non-income match becomes the fixed other-income child. An expense bill
     * keeps its current category when the match is the income category. Fixed remark phrases then
     * override the result.
     */
    private void applyCategoryFromText(String remarkText, int categoryId, int childId) {
        // For example, an income bill matched to a non-income parent becomes INCOME_CATEGORY_ID
        // with OTHER_INCOME_ID. An expense bill matched to income keeps the values
        // applyAutoParameter set just before, which are OTHER_CATEGORY_ID and -1.
        if (billInfo.isIncome()) {
            if (categoryId == CategoryDefaults.INCOME_CATEGORY_ID) {
                parentCategoryId = categoryId;
                childCategoryId = childId;
            } else {
                parentCategoryId = CategoryDefaults.INCOME_CATEGORY_ID;
                childCategoryId = CategoryIconData.OTHER_INCOME_ID;
            }
        } else if (categoryId != CategoryDefaults.INCOME_CATEGORY_ID) {
            parentCategoryId = categoryId;
            childCategoryId = childId;
        }

        // The remark rules are checked in order, and the first match wins. An exact match on
        // either of two fixed remarks changes only expense bills. Remarks containing the fixed
        // incoming-payment phrases force the income parent without a child. Outgoing-transfer
        // phrases on expense bills reset the category to the other category.
        if (!TextUtils.isEmpty(remarkText)) {
            if (remarkText.equals("微信红包") || remarkText.equals("支付宝红包")) {
                if (!billInfo.isIncome()) {
                    parentCategoryId = 2;
                    childCategoryId = 202;
                }
            } else if (remarkText.contains("的红包")) {
                parentCategoryId = CategoryDefaults.INCOME_CATEGORY_ID;
                childCategoryId = 908;
            } else if (remarkText.contains("二维码收款-来自")
                    || remarkText.contains("微信红包-来自")
                    || remarkText.contains("转账-来自")
                    || remarkText.contains("转账-退款")
                    || remarkText.contains("退款-来自")
                    || remarkText.contains("微信收款")
                    || remarkText.contains("支付宝收款")) {
                parentCategoryId = CategoryDefaults.INCOME_CATEGORY_ID;
                childCategoryId = -1;
            } else if ((remarkText.startsWith("待") && remarkText.endsWith("确认收款")
                    || remarkText.equals("支付宝转账") || remarkText.contains("转账给"))
                    && !billInfo.isIncome()) {
                parentCategoryId = CategoryDefaults.OTHER_CATEGORY_ID;
                childCategoryId = -1;
            }
        }
        updateCategoryView();
    }

    /**
     * Pads the bottom by the keyboard height plus 20dp, so the form stays above the soft keyboard.
     * The padding goes back to 20dp when the height reported is zero.
     */
    private void onGlobalLayoutChanged(boolean isOpen, int keyboardHeight, int screenHeight, int visibleHeight) {
        keyboardShown = isOpen;
        int[] parentLocation = new int[2];
        parentLayout.getLocationOnScreen(parentLocation);
        parentLayout.setPadding(0, 0, 0, keyboardHeight + ConvertUtils.dp2px(20.0F));
    }

    /**
     * Tapping a shown tag removes it from the adapter. Only the adapter's contents are saved, so
     * the tag is dropped from the bill.
     */
    private void onTagClicked(Tag tag) {
        tagAdapter.remove(tag);
    }

    /**
     * Gaining focus shows the parsed candidates (false means they do not come from the typed
     * text). Losing focus closes the suggestion popup.
     */
    private void onRemarkFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            showRemarkSuggestions(false);
        } else if (remarkPopup.isShowing()) {
            remarkPopup.dismiss();
        }
    }

    private void onReimbursementPicked(Asset asset) {
        reimbursementAsset = asset;
        updateReimbursementView();
    }

    /**
     * Setting the text triggers the watcher's category lookup. Turning focusable off clears focus,
     * which closes the popup through the focus listener. Turning touch-mode focus back on lets a
     * later tap edit the field again.
     */
    private void onRemarkSuggestionPicked(String tag) {
        remarkView.setText(tag);
        KeyboardUtils.hideSoftInput(remarkView);
        remarkView.setFocusable(false);
        remarkView.setFocusableInTouchMode(true);
    }

    /**
     * Runs on the main thread after the bill is stored. It removes this form from the overlay
     * window.
     */
    private void onSaveSucceeded() {
        ToastUtils.showShort("新增账单成功");
        AutoAddWindowManager.getInstanceWithContext(MyApplication.getInstance()).removeView(FirstAddLayout.this);
    }

    /**
     * Runs on a background executor. The steps must stay in this order: tag ids are rebuilt from
     * the shown tags first, so that saveAutoParameter and addBill both use the final ids, and the
     * view is removed only after the bill is added.
     */
    private void saveBill(String amountString) {
        amount = MoneyFormatUtils.parseDoubleSafe(amountString);

        tagIds = new ArrayList<>();
        // Each shown tag goes through saveOrMergeTag, and the id it returns is the one used. Tags
        // picked in the popup therefore have a stored id before the bill refers to them.
        if (!tagAdapter.getData().isEmpty()) {
            for (Tag tag : tagAdapter.getData()) {
                long tagId = TagRepository.saveOrMergeTag(tag);
                tagIds.add(tagId);
            }
        }
        // 保存参数
        saveAutoParameter();
        // 添加账单
        addBill();
        AppExecutors.postToMain(() -> FirstAddLayout.this.onSaveSucceeded());

        // Counts this automatic save. btnSave compares the counter with 20 for users whose vipType
        // is 0.
        AutoSettingAction.incrementAutoTimes();
        SelectToSpeakService.lastAutoBillTime = System.currentTimeMillis();
    }

    private void onTagsPicked(List<Tag> list) {
        tagAdapter.setList(list);
    }

    /**
     * Returns true only when the remark is non-empty, differs from the shop name, and the shop
     * name is one of a fixed list of eleven names. For example, an empty shop name, an empty
     * remark, or a remark equal to the shop name all give false. When it returns true, no
     * parameters are looked up for that shop name.
     */
    private boolean isEcommerceShop() {
        if (TextUtils.isEmpty(billInfo.getShopName()) || TextUtils.isEmpty(billInfo.getRemark()) || !billInfo.getRemark().equals(billInfo.getShopName())) {
            if (TextUtils.isEmpty(billInfo.getShopName()) || !TextUtils.isEmpty(billInfo.getRemark())) {
                return "拼多多".equals(billInfo.getShopName()) || "阿里巴巴".equals(billInfo.getShopName())
                        || "饿了么".equals(billInfo.getShopName())
                        || "快手".equals(billInfo.getShopName()) || "盒马购物".equals(billInfo.getShopName())
                        || "盒马".equals(billInfo.getShopName())
                        || "闲鱼".equals(billInfo.getShopName()) || "京东商城".equals(billInfo.getShopName())
                        || "美团".equals(billInfo.getShopName())
                        || "淘宝".equals(billInfo.getShopName()) || "抖音".equals(billInfo.getShopName());
            }
            return false;
        }
        return false;
    }

    /**
     * Shows nothing when remark tips are turned off, or when the popup is already open. Typed text
     * gives matching earlier remarks from the current book. Otherwise the candidates are the
     * parsed remark, the shop name when it differs from that remark, and the remembered remarks,
     * without repeats.
     */
    private void showRemarkSuggestions(boolean isFromText) {
        if (!SettingAction.isRemarkTipEnabled()) {
            return;
        }
        if (remarkPopup.isShowing()) {
            return;
        }
        List<String> tags = new ArrayList<>();
        if (isFromText && !TextUtils.isEmpty(remarkView.getText())) {
            // currentAccountBook is read here without a null check, so the typed-text search
            // expects a book to be set.
            List<Bill> list = BillDao.searchRemarks(remarkView.getText().toString(),
                    currentAccountBook.getAccountBookId());
            for (Bill bill : list) {
                tags.add(bill.getRemark());
            }
        } else {
            if (!TextUtils.isEmpty(billInfo.getRemark())) {
                tags.add(billInfo.getRemark());
            }
            if (!TextUtils.isEmpty(billInfo.getShopName()) && !billInfo.getShopName().equals(billInfo.getRemark())) {
                tags.add(billInfo.getShopName());
            }
            if (autoParameter != null && !TextUtils.isEmpty(autoParameter.getBillRemark())) {
                String[] remarkArray = autoParameter.getBillRemark().split(REMARK_SEPARATOR);
                for (String remark : remarkArray) {
                    // 添加参数备注后检查是否重复
                    if (!tags.contains(remark)) {
                        tags.add(remark);
                    }
                }
            }
        }
        // An empty candidate list leaves the popup closed. Each time it is shown, the listener is
        // set again so that a pick fills the remark field.
        if (tags.size() >= 1) {
            remarkPopup.setListener(tag -> FirstAddLayout.this.onRemarkSuggestionPicked(tag));
            remarkPopup.setTags(tags);
            remarkPopup.show(remarkView);
        }
    }

    /**
     * Reads the amount text on the calling thread before handing off, because saveBill runs on a
     * cached executor and must not touch the view. The saveStarted check keeps a second press from
     * adding the bill twice.
     */
    private void saveBillAfterConfirm() {
        if (saveStarted) {
            return;
        }
        saveStarted = true;
        String amountString = numView.getText().toString();
        AppExecutors.executeCached(() -> FirstAddLayout.this.saveBill(amountString));
    }

    /**
     * 保存自动解析参数
     */
    private void saveAutoParameter() {
        // Parameters are stored only when there is a shop name, since the shop name is the lookup
        // key. The stored remarks keep the newest remark first, then at most two different older
        // ones.
        if (!TextUtils.isEmpty(billInfo.getShopName())) {
            AutoParameter save = AutoParameterAction.findAutoParameterByRemark(billInfo.getShopName());
            if (autoParameter == null) {
                autoParameter = new AutoParameter();
            }
            autoParameter.setRemark(billInfo.getShopName());  // keyword部分仍然使用商家名
            List<String> remarks = new ArrayList<>();
            remarks.add(remark);
            // For example, a current remark "a" with stored "bSPLITaSPLITcSPLITd" gives [a, b, c],
            // saved as "aSPLITbSPLITc". The repeated "a" is skipped, and the loop stops at three.
            if (save != null && !TextUtils.isEmpty(save.getBillRemark())) {
                String[] remarkArray = save.getBillRemark().split(REMARK_SEPARATOR);
                for (String old : remarkArray) {

                    if (remarks.size() < 3 && !remarks.contains(old)) {
                        remarks.add(old);
                    }
                    if (remarks.size() == 3) {
                        break;
                    }
                }
            }
            if (remarks.size() > 0) {
                StringBuilder remarkString = new StringBuilder();
                for (int i = 0; i < remarks.size(); i++) {
                    if (i == 0) {
                        remarkString.append(remarks.get(i));
                    } else {
                        remarkString.append(REMARK_SEPARATOR).append(remarks.get(i));
                    }
                }
                autoParameter.setBillRemark(remarkString.toString());
            }
            // The category, asset and reimbursement are saved as they are now. A missing asset or
            // reimbursement is stored as -1.
            autoParameter.setParentCategoryId(parentCategoryId);
            autoParameter.setChildCategoryId(childCategoryId);
            // 选中的资产
            if (selectedAsset != null) {
                autoParameter.setAssetId(selectedAsset.getAssetId());
            } else {
                autoParameter.setAssetId(-1L);
            }
            if (reimbursementAsset != null) {
                autoParameter.setReimbursementId(reimbursementAsset.getAssetId());
            } else {
                autoParameter.setReimbursementId(-1L);
            }

            // 已选标签
            if (billInfo.getTagList() != null && tagIds != null) {
                List<Long> newTag = new ArrayList<>(tagIds);
                newTag.removeAll(billInfo.getTagList());
                autoParameter.setTags(newTag);
            } else {
                autoParameter.setTags(tagIds);
            }

            // 账本
            if (currentAccountBook != null) {
                autoParameter.setBookId(currentAccountBook.getAccountBookId());
            } else {
                autoParameter.setBookId(-1L);
            }
            // A missing parsed remark counts as not kept. The flag records whether the user
            // kept the parser's remark, which makes applyAutoParameter prefer it next time.
            if (TextUtils.equals(billInfo.getRemark(), remark)) {
                autoParameter.setUseDefaultRemark(true);
            } else {
                autoParameter.setUseDefaultRemark(false);
            }
            AutoParameterAction.saveAutoParameter(autoParameter);
        }
    }

    /**
     * 添加账单
     */
    private void addBill() {
        // A new local BillInfo shadows the field, so the parsed bill is not changed. It carries
        // the amount, the edited remark and the category to BillAmountManager.
        BillInfo billInfo = new BillInfo();
        // The amount goes back to text through string concatenation. For example, 12.5 becomes
        // "12.5", and a failed parse becomes the value parseDoubleSafe returned.
        billInfo.setNumber(amount + "");
        billInfo.setRemark(remark);
        // With no child category, the type text is the parent name with the fixed "other" suffix.
        // Otherwise it is "parent-child", using the cached name maps.
        if (childCategoryId == -1) {
            billInfo.setParentCategoryId(parentCategoryId);
            billInfo.setType(ParentCategoryActions.categoryNames.get(parentCategoryId) + "-其他");
        } else {
            billInfo.setParentCategoryId(parentCategoryId);
            billInfo.setChildCategoryId(childCategoryId);
            billInfo.setType(ParentCategoryActions.categoryNames.get(parentCategoryId) + "-" + ChildCategoryHelper.nameById
                    .get(childCategoryId));
        }
        billInfo.setContainRemark(true);
        long time = timeMillis;
        // A time of zero or less falls back to the current time.
        if (time <= 0) {
            time = System.currentTimeMillis();
        }
        BillAmountManager.addBill(
                billInfo,
                time,
                selectedAsset == null ? -1L : selectedAsset.getAssetId(),
                reimbursementAsset,
                tagIds,
                currentAccountBook,
                Bill.TYPE_AUTO
        );
    }

    /**
     * 重复备注时更新分类
     *
     * @param repeatRemark 重复备注
     */
    private void applyCategoryFromRemark(String repeatRemark) {
        // Looks up the newest bill whose remark exactly matches the text and takes its category,
        // unless the user already picked one in the popup. Empty text and no match both leave the
        // category as it is.
        if (!TextUtils.isEmpty(repeatRemark)) {
            Bill repeatBill = BillDao.findLatestBillByRemark(repeatRemark);
            if (repeatBill != null && !categoryManuallySet) {
                parentCategoryId = repeatBill.getParentCategoryId();
                childCategoryId = repeatBill.getChildCategoryId();

                adjustCategoryByMealTime();
                updateCategoryView();
            }
        }
    }

    /**
     * 根据三餐时段调整当前分类
     */
    private void adjustCategoryByMealTime() {
        String parentName = ParentCategoryActions.categoryNames.get(parentCategoryId);
        String childName = ChildCategoryHelper.nameById.get(childCategoryId);
        // A meal name on the parent switches to the parent category whose name matches the meal
        // words, and the child is cleared. A meal name on the child switches both ids to the
        // matching child and its parent.
        if (isMealCategory(parentName)) {
            int targetCategoryId;
            if (DateUtils.getHour(timeMillis) >= 4 && DateUtils.getHour(timeMillis) < 10) {
                targetCategoryId = ParentCategoryActions.findCategoryIdByNameLike("早餐", "早饭", "早点");
            } else if (DateUtils.getHour(timeMillis) >= 10 && DateUtils.getHour(timeMillis) < 15) {
                targetCategoryId = ParentCategoryActions.findCategoryIdByNameLike("午餐", "午饭");
            } else {
                targetCategoryId = ParentCategoryActions.findCategoryIdByNameLike("晚餐", "晚饭");
            }
            // A result of 0 is treated as no matching parent, and the category is left unchanged.
            if (targetCategoryId != 0 && targetCategoryId != parentCategoryId) {
                parentCategoryId = targetCategoryId;
                childCategoryId = -1;
            }
        } else if (isMealCategory(childName)) {
            ChildCategory targetChild;
            if (DateUtils.getHour(timeMillis) >= 4 && DateUtils.getHour(timeMillis) < 10) {
                targetChild = ChildCategoryHelper.findByNameLike("早餐", "早饭", "早点");
            } else if (DateUtils.getHour(timeMillis) >= 10 && DateUtils.getHour(timeMillis) < 15) {
                targetChild = ChildCategoryHelper.findByNameLike("午餐", "午饭");
            } else {
                targetChild = ChildCategoryHelper.findByNameLike("晚餐", "晚饭");
            }
            // A null result means no child matches the meal words, so the current category stays.
            if (targetChild != null) {
                parentCategoryId = targetChild.getParentCategoryId();
                childCategoryId = targetChild.getCategoryId();
            }
        }
    }

    /**
     * The title text also works as state. btnSave compares it with the duplicate label to decide
     * whether to ask for confirmation. The check uses the bill time, the parsed amount and the
     * income flag.
     */
    private void updateTitle() {
        if (BillDao.hasSimilarBill(timeMillis, MoneyFormatUtils.parseDoubleSafe(billInfo.getNumber()), billInfo.isIncome())) {
            title.setText("重复账单");
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        } else {
            title.setText("一木记账");
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.grey));
        }
    }

    /**
     * Matches when the name contains any of seven breakfast, lunch or dinner words. An empty or
     * null name never matches.
     */
    private boolean isMealCategory(String name) {
        return !TextUtils.isEmpty(name)
                && (name.contains("早餐") || name.contains("午餐") || name.contains("晚餐")
                || name.contains("早点") || name.contains("早饭") || name.contains("午饭")
                || name.contains("晚饭"));
    }

    /**
     * A null asset shows the "no account" placeholder icon, tinted black. A real asset shows its
     * own name and icon.
     */
    private void updateAssetView() {
        if (selectedAsset != null) {
            assetName.setText(selectedAsset.getAssetName());
            LogUtils.e("icon:" + selectedAsset.getCurrentIcon());
            ImageUtils.setIconImageForVip(getContext(), assetIcon, selectedAsset.getCurrentIcon());
        } else {
            assetName.setText("无账户");
            ImageUtils.setIconImageForVip(getContext(), assetIcon, "ic_no_asset");
            assetIcon.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
        }
    }

    /**
     * The static name caches are rebuilt when they are null or empty, before they are read. A
     * child id not in the cache, including -1, shows the parent's icon and name. Otherwise the
     * child's icon and the combined "parent-child" name are shown.
     */
    private void updateCategoryView() {
        if (ParentCategoryActions.categoryNames == null || ParentCategoryActions.categoryNames.isEmpty()) {
            ParentCategoryActions.rebuildCache();
        }
        if (ChildCategoryHelper.nameById == null || ChildCategoryHelper.nameById.isEmpty()) {
            ChildCategoryHelper.reloadCaches();
        }
        if (!ChildCategoryHelper.nameById.containsKey(childCategoryId)) {
            ImageUtils.setIconImageForVip(getContext(), categoryIcon, ParentCategoryActions.getCurrentIconUrl(parentCategoryId));
            category.setText(ParentCategoryActions.categoryNames.get(parentCategoryId));
        } else {
            ImageUtils.setIconImageForVip(getContext(), categoryIcon, ChildCategoryHelper.getIconUrlById(childCategoryId));
            category.setText(MoneyFormatUtils.getCategoryName(parentCategoryId, childCategoryId) + "-" + ChildCategoryHelper.nameById.get(childCategoryId));
        }
    }

    /**
     * Decides every initial selection. First comes the asset from the parsed asset text. Then the
     * stored parameter for the shop name is applied, or the category is guessed when there is
     * none. Then a chain of asset fallbacks runs, and last the remark watcher is attached.
     */
    private void applyAutoParameter() {
        // 转换当前账单中的资产
        if (!TextUtils.isEmpty(assetText)) {
            selectedAsset = BillAmountManager.matchAsset(assetText,
                    currentAccountBook == null ? 0L : currentAccountBook.getAccountBookId());
        }

        // 读取自动记账参数
        if (!TextUtils.isEmpty(billInfo.getShopName())) {
            // Shops on the fixed list are skipped here. Their stored parameters are never read,
            // even though saveAutoParameter still writes them.
            if (!isEcommerceShop()) {
                autoParameter = AutoParameterAction.findAutoParameterByRemark(billInfo.getShopName());
            }
        }

        if (autoParameter != null) {
            if (AutoSettingAction.isAddRemark()) {
                // The parsed remark wins when the earlier save kept it unchanged. Otherwise the
                // newest remembered remark, the first entry of the split string, is used.
                if (autoParameter.isUseDefaultRemark() && !TextUtils.isEmpty(billInfo.getRemark())) {
                    remarkView.setText(billInfo.getRemark());
                } else if (!TextUtils.isEmpty(autoParameter.getBillRemark())) {
                    String[] remarkArray = autoParameter.getBillRemark().split(REMARK_SEPARATOR);
                    remarkView.setText(remarkArray[0]);
                }
            }
            ParentCategory savePCategory = ParentCategoryActions.findCategoryById(autoParameter.getParentCategoryId());
            ChildCategory saveCCategory = ChildCategoryHelper.findByCategoryId(autoParameter.getChildCategoryId());
            // A stored parent id that no longer exists falls back to the other category with no
            // child. A missing child keeps the parent and clears the child.
            if (savePCategory == null) {
                parentCategoryId = CategoryDefaults.OTHER_CATEGORY_ID;
                childCategoryId = -1;
            } else {
                parentCategoryId = savePCategory.getCategoryId();
                if (saveCCategory == null) {
                    childCategoryId = -1;
                } else {
                    childCategoryId = saveCCategory.getCategoryId();
                }
            }
            reimbursementAsset = AssetRepository.findAssetById(autoParameter.getReimbursementId());
            // The stored book is used only when the account-book setting allows it, and it falls
            // back to the application's current book when it is no longer accessible.
            if (AutoSettingAction.isAccountBookChoice()) {
                currentAccountBook = AccountBookRepository.findAccessibleAccountBook(autoParameter.getBookId());
                if (currentAccountBook == null) {
                    currentAccountBook = MyApplication.getInstance().getAccountBook();
                }
            }
            // The asset matched from the parsed text takes priority. Otherwise the configured
            // default automatic asset is used, and after that the asset stored with the parameter.
            if (selectedAsset == null) {
                long savedDefaultAssetId = AutoSettingAction.getDefaultAsset();
                if (savedDefaultAssetId > 0) {
                    selectedAsset = AssetRepository.findAssetById(savedDefaultAssetId);
                }
                // 选中的资产
                if (selectedAsset == null) {
                    selectedAsset = AssetRepository.findAssetById(autoParameter.getAssetId());
                }
            }


            // 标签
            if (tagIds != null) {
                tagIds.addAll(autoParameter.getTags());
            } else {
                tagIds = autoParameter.getTags();
            }
            // 账本
            accountBook.setText(currentAccountBook.getBookName());
            categoryPopup.setBookId(currentAccountBook.getAccountBookId());
            adjustCategoryByMealTime();
            updateCategoryView();
            updateReimbursementView();
        } else {
            // Shops on the fixed list are matched by their remark alone. Other bills are matched
            // by the shop name followed by the remark. Note that the string concatenation turns a
            // null part into "null".
            String parameterRemark;
            if (isEcommerceShop()) {
                parameterRemark = billInfo.getRemark();
            } else {
                parameterRemark = billInfo.getShopName() + billInfo.getRemark();
            }

            parentCategoryId = CategoryDefaults.OTHER_CATEGORY_ID;
            childCategoryId = -1;
            // A category that came with the parsed bill (either id non-zero) is used as it is,
            // after the meal-time adjustment. Otherwise text matching runs, and with no text the
            // default other category is shown.
            if (billInfo.getParentCategoryId() != 0 || billInfo.getChildCategoryId() != 0) {
                parentCategoryId = billInfo.getParentCategoryId();
                childCategoryId = billInfo.getChildCategoryId();
                adjustCategoryByMealTime();
                updateCategoryView();
            } else if (!TextUtils.isEmpty(parameterRemark)) {
                // The category is applied in the callback, through applyCategoryFromText, which
                // also refreshes the view.
                BillAmountManager.matchCategory(parameterRemark, timeMillis, (categoryId, childId) -> {
                    FirstAddLayout.this.applyCategoryFromText(parameterRemark, categoryId, childId);
                });
            } else {
                updateCategoryView();
            }
        }
        refreshSelectedTags();

        // The fallbacks run in order and stop at the first asset found: a fuzzy match on origin
        // plus asset text with a 0.49 threshold, then the automatic default asset, then the
        // general default asset in the current book unless that setting is -2.
        if (selectedAsset == null && !TextUtils.isEmpty(billInfo.getAsset())) {
            selectedAsset = BillAmountManager.fuzzyMatchAsset(billInfo.getOrigin() + billInfo.getAsset(),
                    0L, true, 0.49);
        }
        long savedDefaultAssetId = AutoSettingAction.getDefaultAsset();
        if (selectedAsset == null) {
            if (savedDefaultAssetId > 0) {
                selectedAsset = AssetRepository.findAssetById(savedDefaultAssetId);
            }
            // 默认账户
            if (selectedAsset == null) {
                if (SettingAction.getDefaultAssetId() != -2L) {
                    selectedAsset = AssetRepository.findAssetInCurrentBook(SettingAction.getDefaultAssetId());
                }
            }
        }

        // 部分 资源字段已经有很明显的 来源字段，特殊处理
        if (selectedAsset != null && selectedAsset.getAssetName().contains("微信")
                && "支付宝".equals(billInfo.getOrigin())) {
            selectedAsset = null;
        } else if (selectedAsset != null && (selectedAsset.getAssetName().contains("支付宝")
                || selectedAsset.getAssetName().contains("余额宝"))
                && "微信".equals(billInfo.getOrigin())) {
            selectedAsset = null;
        }

        // The origin alone is fuzzy-matched with the same 0.49 threshold. After that, a positive
        // general default asset id is looked up directly.
        if (selectedAsset == null && !TextUtils.isEmpty(billInfo.getOrigin())) {
            // 通过来源寻找资产
            selectedAsset = BillAmountManager.fuzzyMatchAsset(billInfo.getOrigin(),
                    0L, true, 0.49);
        }
        // 如果未找到当前资产，使用默认资产
        if (selectedAsset == null && SettingAction.getDefaultAssetId() > 0) {
            selectedAsset = AssetRepository.findAssetById(SettingAction.getDefaultAssetId());
        }

        // As a last resort, the asset of the newest bill in the current book is used. This runs
        // only when the general default asset id is positive.
        if (selectedAsset == null) {
            // 默认账户
            if (SettingAction.getDefaultAssetId() != -2L && SettingAction.getDefaultAssetId() > 0) {
                Bill lastAssetBill = BillDao.findLatestAssetBill(currentAccountBook.getAccountBookId());
                if (lastAssetBill != null) {
                    selectedAsset = AssetRepository.findAssetById(lastAssetBill.getAssetId());
                }
            }
        }
        updateAssetView();

        // Attached only after setup, so the remark text set above does not start a category lookup
        // or suggestions.
        remarkView.addTextChangedListener(remarkWatcher);
    }

    /**
     * The popup is refilled with the current book list each time it opens. A pick goes through
     * setAccountBook, which also rebinds the category popup.
     */
    @OnClick({R.id.account_book_layout})
    void accountBookLayout() {
        List<AccountBook> allAccountBooks = AccountBookRepository.getAccountBookList(true);
        accountBookPopup.setListener(accountBook -> FirstAddLayout.this.setAccountBook(accountBook));
        accountBookPopup.setAccountBooks(allAccountBooks);
        if (!accountBookPopup.isShowing()) {
            accountBookPopup.showAbove(accountBook);
        }
    }

    /**
     * The asset list gets a "no account" placeholder with id -1 at the end. Picking it goes
     * through setAsset like any real asset, and displayMode 1 is used for this list.
     */
    @OnClick({R.id.asset_layout})
    void assetLayout() {
        List<Asset> assets = AssetManager.getAssetParentList(currentAccountBook.getAccountBookId());
        Asset none = new Asset();
        none.setAssetName("无账户");
        none.setAssetIcon("ic_no_asset");
        none.setAssetId(-1L);
        assets.add(none);
        assetPopup.setOnAssetSelectedListener(asset -> FirstAddLayout.this.setAsset(asset));
        assetPopup.setTitle("选择报销账户");
        assetPopup.setAssets(assets);
        assetPopup.setDisplayMode(1);
        if (!assetPopup.isShowing()) {
            assetPopup.showAboveView(assetName);
        }
    }

    /**
     * Clearing also resets the remark field directly. btnSave reads the field again anyway before
     * saving.
     */
    @OnClick({R.id.btn_clear})
    void btnClear() {
        remarkView.setText("");
        remark = "";
    }

    /**
     * The remark is read first. The checks then run in order: an empty amount stops the save, then
     * a vipType of 0 with 20 or more automatic saves stops it, then a duplicate title asks for
     * confirmation, and otherwise the save starts right away. For example, with vipType 0 the 21st
     * save is refused, because the counter is already 20.
     */
    @OnClick({R.id.btn_save})
    void btnSave() {
        remark = remarkView.getText().toString();
        if (TextUtils.isEmpty(numView.getText().toString())) {
            ToastUtils.showShort("金额不能为空");
        } else if (MyApplication.getInstance().getCurrentUser().vipType == 0 && AutoSettingAction.getAutoTimes() >= 20) {
            ToastUtils.showShort("自动记账试用次数已达上限");
        } else if (title.getText().equals("重复账单")) {
            // The confirmation popup uses the parsed bill's time and amount, not the edited
            // values. Confirming leads to the same guarded save.
            RepeatTipPopupManager repeatTipPopupManager = new RepeatTipPopupManager(getContext(), billInfo.getTime(),
                    MoneyFormatUtils.parseDoubleSafe(billInfo.getNumber()), billInfo.isIncome());
            repeatTipPopupManager.setOnConfirmListener(FirstAddLayout.this::saveBillAfterConfirm);
            repeatTipPopupManager.show(title);
        } else {
            saveBillAfterConfirm();
        }
    }

    @OnClick({R.id.category_layout})
    @SuppressLint("SetTextI18n")
    void categoryLayout() {
        // The current ids are passed in so that the popup opens with them selected. A pick marks
        // the category as manually set.
        if (!categoryPopup.isShowing()) {
            categoryPopup.setSelectListener((firstCategoryId, secondCategoryId) -> FirstAddLayout.this.onCategoryPicked(firstCategoryId, secondCategoryId));
            categoryPopup.setSelection(parentCategoryId, childCategoryId);
            categoryPopup.showAtCenter(parentLayout);
        }
    }

    /**
     * Stamps lastAutoBillTime in the same way as saving does, then removes the form without adding
     * a bill.
     */
    @OnClick({R.id.close_btn})
    void closeBtn() {
        SelectToSpeakService.lastAutoBillTime = System.currentTimeMillis();
        AutoAddWindowManager.getInstanceWithContext(MyApplication.getInstance()).removeView(FirstAddLayout.this);
    }

    @OnClick({R.id.date_layout})
    void dateLayout() {
        // The picker starts at the current bill time. A new time updates only the time and the
        // date label.
        ChoiceDatePopupManager choiceDatePopupManager = new ChoiceDatePopupManager(MyApplication.getInstance(), timeMillis);
        choiceDatePopupManager.setListener(timeMillis -> FirstAddLayout.this.updateDate(timeMillis));
        choiceDatePopupManager.show(dateView);
    }

    /**
     * Back-key release hides the soft keyboard when it is open, and closes the form otherwise. The
     * event is still passed on to the superclass in both cases.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (keyboardShown) {
                KeyboardUtils.hideSoftInput(FirstAddLayout.this);
            } else {
                closeBtn();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @OnClick({R.id.reimbursement_layout})
    void reimbursementLayout() {
        // A "no reimbursement" placeholder with id -1 is appended. A size of 1 means the book has
        // no reimbursement assets, so the popup is shown through showWithAnchor with its previous
        // data, and the listener and list are not reset.
        List<Asset> assets = AssetRepository.listReimburseAssetsInBook(currentAccountBook.getAccountBookId());
        Asset none = new Asset();
        none.setAssetName("不报销");
        none.setAssetIcon("ic_data_no_baoxiao");
        none.setAssetId(-1L);
        assets.add(none);
        if (assets.size() == 1) {
            assetPopup.showWithAnchor(reimbursementName);
        } else {
            assetPopup.setOnAssetSelectedListener(asset -> FirstAddLayout.this.onReimbursementPicked(asset));
            assetPopup.setTitle("选择账户");
            assetPopup.setAssets(assets);
            assetPopup.setDisplayMode(2);
            if (!assetPopup.isShowing()) {
                assetPopup.showAboveView(reimbursementName);
            }
        }
    }

    /**
     * A new tag popup is created each time. When no tags are visible it is dismissed and nothing
     * opens. Otherwise it opens with the tags currently shown, for the current book, and a pick
     * replaces the shown tags.
     */
    @OnClick({R.id.tag_layout})
    void tagLayout() {
        List<Tag> tags = TagRepository.getVisibleTags();
        tagPopup = new ChoiceTagPopupManager(getContext().getApplicationContext());
        if (tags == null || tags.size() == 0) {
            tagPopup.dismiss();
            return;
        }
        tagPopup.setListener(selectedTags -> FirstAddLayout.this.onTagsPicked(selectedTags));
        tagPopup.setTagData(tagAdapter.getData(), currentAccountBook.getAccountBookId());
        if (!tagPopup.isShowing()) {
            tagPopup.show(tagListView);
        }
    }
}
