/*
 * Gives a small overlay for quick bill entry from one line of typed or spoken text, with optional
 * tags. Every edit to the input goes through afterTextChanged. There, highlightTags colours the
 * tags and offers tag suggestions, and recognizeInput strips the tags out and runs the recognizer.
 * The recognizer's result fills the amount, date, category and asset, or it switches the panel to
 * a transfer layout when two assets are found. The send button saves the bill or transfer from
 * that shared state (time, asset, accountBook, tagNames, billMessage, billInfo, categoryText,
 * transferInfo) and then starts the enabled backups. The expand button hands the same state to the
 * full bill editor instead. Extras must be read before the layout is bound, and initData must run
 * only after binding and a successful login check.
 */
package com.welrovel.bill.activity;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.github.ybq.android.spinkit.SpinKitView;
import com.umeng.analytics.MobclickAgent;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.login.LoginActivity;
import com.welrovel.bill.activity.vip.OpenVipActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.CategoryAssetAction;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.action.BackupConfig;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.dialog.CategoryChoiceDialog;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.entity.ModuleTransfer;
import com.welrovel.bill.entity.TransferAI;
import com.welrovel.bill.http.entity.BillInfo;
import com.welrovel.bill.manager.AnimationHelper;
import com.welrovel.bill.manager.AuthManager;
import com.welrovel.bill.manager.ThemeManager;
import com.welrovel.bill.manager.SpeechManager2;
import com.welrovel.bill.manager.LocationManager2;
import com.welrovel.bill.manager.TransferAiSaver;
import com.welrovel.bill.manager.AssetSyncManager;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.popup.TagSearchPopup;
import com.welrovel.bill.popup.AssetChoicePopup;
import com.welrovel.bill.popup.SearchAccountBookPopupManager;
import com.welrovel.bill.recognize.BillRecognizeResult;
import com.welrovel.bill.recognize.RecognizeManager;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.BackupManager;

import java.util.ArrayList;
import java.util.List;

import keyboard.GlobalLayoutListener;
import skin.support.content.res.SkinCompatResources;

/**
 * Acts as its own text watcher for the input, as the touch listener for the hold-to-talk button
 * (slide up to cancel), and as the listener for speech results.
 */
public class TransparentActivity extends AppCompatActivity implements TextWatcher, View.OnTouchListener, SpeechManager2.SpeechListener {

    @BindView(R.id.parent_layout)
    RelativeLayout parentLayout;
    @BindView(R.id.word_edit)
    EditText wordEdit;
    @BindView(R.id.tag_btn)
    ImageView tagBtn;
    @BindView(R.id.send_btn)
    ImageView sendBtn;
    @BindView(R.id.content_layout)
    RelativeLayout contentLayout;
    @BindView(R.id.book_name)
    TextView bookName;
    @BindView(R.id.book_icon)
    ImageView bookIcon;
    @BindView(R.id.asset_name)
    TextView assetName;
    @BindView(R.id.asset_icon)
    ImageView assetIcon;
    @BindView(R.id.reimbursement_name)
    TextView reimbursementName;
    @BindView(R.id.reimbursement_icon)
    ImageView reimbursementIcon;
    @BindView(R.id.date_text)
    TextView dateText;
    @BindView(R.id.category_name)
    TextView categoryName;
    @BindView(R.id.category_icon)
    ImageView categoryIcon;
    @BindView(R.id.money_num)
    TextView moneyNum;
    @BindView(R.id.speech_layout)
    ImageView speechLayout;
    @BindView(R.id.speech_content_layout)
    RelativeLayout speechContentLayout;
    @BindView(R.id.spin_kit)
    SpinKitView animView;
    @BindView(R.id.speech_status)
    TextView speechStatus;
    @BindView(R.id.cancel_tip)
    TextView cancelTip;
    @BindView(R.id.category_layout)
    LinearLayout categoryLayout;
    @BindView(R.id.top_transfer_menu)
    LinearLayout topTransferMenu;
    @BindView(R.id.from_asset_icon)
    ImageView fromAssetIcon;
    @BindView(R.id.to_asset_name)
    TextView toAssetName;
    @BindView(R.id.to_asset_icon)
    ImageView toAssetIcon;
    @BindView(R.id.from_asset_name)
    TextView fromAssetName;
    @BindView(R.id.top_menu)
    LinearLayout topMenu;

    // 自动记账参数
    private String recognizedText;
    /**
     * Built only when recognition finds an amount, holding the amount text, message, remark and
     * category. Later failed parses or empty input leave the last value in place.
     */
    private BillInfo billInfo;
    /**
     * Category string saved with a plain bill, set by recognition or by the category dialog. It
     * can differ from the categoryName label, which may show a mapped parent name instead.
     */
    private String categoryText;
    /**
     * Null means no asset; add then passes -1 as the asset id.
     */
    private Asset asset;
    /**
     * Bill time in epoch milliseconds, used for the date label, saving and the expanded editor.
     */
    private long time;
    private GlobalLayoutListener keyboardListener; // 键盘监听
    private TagSearchPopup tagPopup; // 标签选择弹窗
    private AssetChoicePopup assetPopup; // 账户选择弹窗
    private Asset reimbursementAsset; // 报销账户
    private AccountBook accountBook; // 账本
    private SearchAccountBookPopupManager bookPopup; // 账本选择弹窗
    private String speechText; // 语音识别结果
    /**
     * True only after a long press has actually started recording, so lifting the finger stops
     * speech only in that case.
     */
    private boolean speaking;
    /**
     * Y coordinate of the last ACTION_DOWN on the speech button, used to measure the upward slide.
     */
    private int touchStartY;
    private boolean cancelSpeech = false; // 是否取消语音
    /**
     * Latched once the last speech result arrives, so later callbacks cannot overwrite speechText
     * until startSpeech resets it.
     */
    private boolean speechEdited = false;
    /**
     * Non-null while the input is recognised as a transfer or repayment with both assets known.
     * This switches add and btnExpand to their transfer paths.
     */
    private TransferAI transferInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Status and navigation bars are made transparent and the theme is applied before the
        // layout is inflated, so the overlay draws over the previous screen.
        BarUtils.setStatusBarLightMode(getWindow(), false);
        BarUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        BarUtils.setNavBarColor(this, Color.TRANSPARENT);
        ThemeManager themeManager = new ThemeManager();
        themeManager.applyThemeOnLaunch(MyApplication.getInstance());
        // Extras are read before super.onCreate. An assetId of 0 and an accountBookId of -1 both
        // mean none was given, and a missing time defaults to now.
        if (getIntent().getExtras() != null) {
            initialAssetId = getIntent().getExtras().getLong("assetId", 0);
            initialAccountBookId = getIntent().getExtras().getLong("accountBookId", -1);
            time = getIntent().getExtras().getLong("time", System.currentTimeMillis());
            // A time of 0 is left alone here, and initData later replaces it with the current
            // time.
            if (time != 0) {
                // A day other than today is moved to that day's end time, while today keeps the
                // current clock time.
                if (!TimeUtils.isToday(time)) {
                    time = DateUtils.getDayEndTime(time);
                } else {
                    time = DateUtils.withCurrentTime(time);
                }
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        ButterKnife.bind(this);
        // Without a logged-in user the activity opens the login screen and closes without running
        // initData, so none of the popups or listeners are set up.
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ActivityUtils.startActivity(LoginActivity.class);
            finish();
        } else {
            initData();
            LocationManager2.getInstance().locate(this, null);
            AssetSyncManager.syncAssetsIfLoggedIn();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initData() {
        // 监听键盘
        keyboardListener = new GlobalLayoutListener(parentLayout, (isVisible, left, top, right) ->
                onKeyboardLayout(isVisible, left, top, right));
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);

        // 初始化时间
        if (time == 0) {
            time = System.currentTimeMillis();
        }
        // Only the day of the month is shown, for example "7" for any time on the 7th.
        dateText.setText(DateUtils.getDayOfMonth(time) + "");

        wordEdit.addTextChangedListener(this);

        // 标签选择弹窗
        tagPopup = new TagSearchPopup(this);
        tagPopup.setOnTagSelectedListener(this::onTagChosen);

        // 账户选择弹窗
        assetPopup = new AssetChoicePopup(this, false);
        // This listener is only the initial one. The asset popup is shared by the asset,
        // reimbursement, from-asset and to-asset pickers, and each of them rebinds the listener
        // before showing it.
        assetPopup.setOnAssetSelectedListener(this::onAssetChosen);

        bookPopup = new SearchAccountBookPopupManager(this, false);

        // 语音监听
        speechLayout.setOnTouchListener(this);

        // The keyboard's Done action saves just like the send button. Returning false lets the
        // editor's default handling continue.
        wordEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                addBill();
            }
            return false;
        });

        // Book resolution: the book from the extras if it is accessible, otherwise the app's
        // current book.
        if (initialAccountBookId != -1) {
            accountBook = AccountBookRepository.findAccessibleAccountBook(initialAccountBookId);
        }
        if (accountBook == null) {
            accountBook = MyApplication.getInstance().getAccountBook();
        }
        if (accountBook != null) {
            bookName.setText(accountBook.getBookName());
            refreshBook();
        }

        // Default asset resolution when no asset came with the intent. A setting of -2 means no
        // asset and no auto-selection. A positive id is looked up, and if found it disables
        // auto-selection. Any other negative value disables auto-selection but still falls back to
        // the last used asset in the current book. Failing that, when a last asset id exists, the
        // asset of the book's latest bill is used.
        if (initialAssetId == 0) {
            long assetId = SettingAction.getDefaultAssetId();
            if (assetId == -2) {
                assetAutoSelect = false;
            } else {
                if (assetId > 0) {
                    asset = AssetRepository.findAssetById(assetId);
                } else if (assetId < 0) {
                    assetAutoSelect = false;
                }
                if (asset == null) {
                    asset = AssetRepository.findAssetInCurrentBook(SettingAction.getLastAssetId());
                } else {
                    assetAutoSelect = false;
                }
                if (asset == null && SettingAction.getLastAssetId() > 0) {
                    Bill bill = BillDao.findLatestAssetBill(accountBook.getAccountBookId());
                    if (bill != null) {
                        asset = AssetRepository.findAssetById(bill.getAssetId());
                    }
                }
            }
        } else {
            // An asset passed in explicitly is never replaced by the category-based
            // auto-selection.
            assetAutoSelect = false;
            asset = AssetRepository.findAssetInCurrentBook(initialAssetId);
        }
        refreshAsset();

        refreshReimbursement();
    }

    private void onBookChanged(AccountBook book) {
        accountBook = book;
        bookName.setText(accountBook.getBookName());
        refreshBook();
        // An asset whose showBook list is empty is visible in every book. Otherwise the asset is
        // cleared when the new book is not in its list.
        if (asset != null && asset.getShowBook().size() != 0 && !asset.getShowBook().contains(accountBook.getAccountBookId())) {
            asset = null;
            refreshAsset();
        }
    }

    private void onTimeChosen(String text, long timeInMillis) {
        dateText.setText(DateUtils.getDayOfMonth(timeInMillis) + "");
        time = timeInMillis;
        // The date dialog hid the keyboard, so it is shown again to continue typing.
        KeyboardUtils.showSoftInput(wordEdit);
    }

    private void onFromAssetChosen(Asset asset) {
        transferInfo.setFromAsset(asset);
        fromAssetName.setText(asset.getAssetName());
        ImageUtils.setIconImageForVip(this, fromAssetIcon, asset.getCurrentIcon());
    }

    private void onKeyboardLayout(boolean isVisible, int left, int top, int right) {
        int[] location = new int[2];
        parentLayout.getLocationOnScreen(location);
        // The fourth listener value is used as a screen y coordinate. Subtracting the parent's
        // screen top converts it to parent coordinates, and 210dp more lifts the panel above it.
        // For example, 1800 - 0 - 630 (210dp at density 3) = 1170.
        contentLayout.setY(right - location[1] - ConvertUtils.dp2px(210));
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void onTagChosen(Tag tag) {
        insertTag(tag.getTagName());
    }

    private void onAssetChosen(Asset asset) {
        this.asset = asset;
        refreshAsset();
    }

    private List<String> tagNames;

    private String billMessage;

    private long initialAssetId;

    private long initialAccountBookId;

    private boolean assetAutoSelect = true;

    //region 语义识别
    @Override
    public void afterTextChanged(Editable s) {
        // Both steps read the same Editable on every change. Highlighting also drives the tag
        // suggestion popup.
        highlightTags(s);
        recognizeInput(s);  // 识别输入语义
    }

    private void highlightTags(Editable s) {
        String text = s.toString();
        // A black span over the whole text is the base colour, and the tag spans added after it
        // draw on top.
        ForegroundColorSpan normalWordColor = new ForegroundColorSpan(SkinCompatResources.getColor(this, R.color.black));
        s.setSpan(normalWordColor, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //若无输入#，取消高亮
        if (TextUtils.isEmpty(text) || !text.contains("#")) {
            return;
        }

        char[] strings = text.toCharArray();

        int startIndex = -1;
        int endIndex = -1;

        // A tag runs from the most recent '#' up to the next space. In "lunch #food 30", '#' at 6
        // and the space at 11 give a highlighted span of 6..11 covering "#food". A space seen
        // before any '#' does not close anything, because endIndex must be greater than
        // startIndex.
        for (int i = 0; i < strings.length; i++) {
            if (strings[i] == '#') {
                startIndex = i;
            }
            if (strings[i] == ' ') {
                endIndex = i;
            }
            if (startIndex != -1 && endIndex != -1 && endIndex > startIndex) {
                s.setSpan(new ForegroundColorSpan(SkinCompatResources.getColor(this, R.color.colorPrimaryDark)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new BackgroundColorSpan(SkinCompatResources.getColor(this, R.color.colorPrimaryLight)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 重置
                startIndex = -1;
                endIndex = -1;
            }
        }

        // Only the text after the last '#' with no space yet (the tag being typed) drives
        // suggestions. A bare '#' searches with a null query, and "#fo" searches with "fo".
        int lastTagIndex = text.lastIndexOf("#");
        if (lastTagIndex != -1) {
            String subTag = text.substring(lastTagIndex);
            if (!subTag.contains(" ")) {
                if (subTag.equals("#")) {
                    showTagSuggestions(null);
                } else {
                    showTagSuggestions(subTag.substring(1));
                }
            }
        }
    }

    /**
     * 提取标签
     */
    private List<String> parseTags(String text) {
        // Returns null when the text has no '#'. Otherwise it returns a list that may be empty.
        List<String> tags = null;
        if (TextUtils.isEmpty(text) || !text.contains("#")) {
            return tags;
        }
        tags = new ArrayList<>();

        char[] strings = text.toCharArray();

        int startIndex = -1;
        int endIndex = -1;

        for (int i = 0; i < strings.length; i++) {
            if (strings[i] == '#') {
                startIndex = i;
            }
            if (strings[i] == ' ') {
                endIndex = i;
            }
            if (startIndex != -1 && endIndex != -1 && endIndex > startIndex) {
                // A tag counts only once a space closes it, and "# " with nothing between is
                // skipped. "taxi 25 #work #trip " gives [work, trip], while "taxi #work" gives an
                // empty list.
                if (endIndex > startIndex + 1) {
                    tags.add(text.substring(startIndex + 1, endIndex));
                }
                // 重置
                startIndex = -1;
                endIndex = -1;
            }
        }
        return tags;
    }

    /**
     * 移除标签和空格
     */
    private String removeTags(String text, List<String> tags) {
        // With no tags, the text is returned as is, spaces included, so "taxi 25" stays "taxi 25".
        if (tags == null) {
            return text;
        }
        for (String tag : tags) {
            // Every "#tag" occurrence is removed, then all spaces are removed. "taxi 25 #work "
            // becomes "taxi25".
            text = text.replace("#" + tag, "");
        }
        text = text.replace(" ", "");
        return text;
    }

    private void recognizeInput(Editable s) {
        String content = s.toString();
        // tagNames and billMessage are refreshed on every keystroke and later read by add and
        // btnExpand.
        tagNames = parseTags(content);
        billMessage = removeTags(content, tagNames);
        recognizedText = billMessage;
        // Input that is empty after stripping tags (for example only "#work ") clears any transfer
        // and restores the normal layout, but keeps the amount and category labels.
        if (TextUtils.isEmpty(recognizedText)) {
            transferInfo = null;
            topTransferMenu.setVisibility(View.GONE);
            tagBtn.setVisibility(View.VISIBLE);
            topMenu.setVisibility(View.VISIBLE);
            categoryLayout.setVisibility(View.VISIBLE);
            return;
        }

        // Falls back to the app's current book when none is set on the activity.
        long bookId = accountBook != null ? accountBook.getAccountBookId() : MyApplication.getInstance().getAccountBook().getAccountBookId();

        // The recognizer is reloaded for the book before each parse, so the book's own categories
        // and assets are used.
        BillRecognizeResult result = RecognizeManager.getInstance().reload(bookId).parseBill(billMessage);
        // A result without an amount is treated as no result.
        if (result != null && result.getAmount() != null) {
            if (result.getDate() != null) {
                time = result.getDate().getTimeInMillis();
                // A parsed date that yields a non-positive time is replaced by the current time.
                if (time <= 0) {
                    time = System.currentTimeMillis();
                }
                dateText.setText(DateUtils.getDayOfMonth(time) + "");
            }
            String amountText;
            // Whole amounts drop the decimal part, so 30.0 shows as "30", while 12.5 stays "12.5".
            if (result.getAmount() % 1 == 0) {
                amountText = result.getAmount().intValue() + "";
            } else {
                amountText = result.getAmount() + "";
            }
            billInfo = new BillInfo();
            billInfo.setNumber(amountText);
            billInfo.setMessage(billMessage);
            billInfo.setRemark(result.getRemark());

            // The transfer layout needs both assets. A transfer with one asset missing falls
            // through to the normal bill display.
            if (result.isTransferOrRepay() && result.getFromAsset() != null && result.getToAsset() != null) {
                transferInfo = new TransferAI();
                transferInfo.setType(result.getType() == BillRecognizeResult.TYPE_TRANSFER ? TransferAI.TYPE_TRANSFER : TransferAI.TYPE_REPAYMENT);
                transferInfo.setFromAsset(result.getFromAsset());
                transferInfo.setToAsset(result.getToAsset());
                // 展示划转布局
                topTransferMenu.setVisibility(View.VISIBLE);
                topMenu.setVisibility(View.GONE);
                categoryLayout.setVisibility(View.GONE);
                tagBtn.setVisibility(View.GONE);
                fromAssetName.setText(transferInfo.getFromAsset().getAssetName());
                toAssetName.setText(transferInfo.getToAsset().getAssetName());
                ImageUtils.setIconImageForVip(this, toAssetIcon, transferInfo.getToAsset().getCurrentIcon());
                ImageUtils.setIconImageForVip(this, fromAssetIcon, transferInfo.getFromAsset().getCurrentIcon());
                moneyNum.setText(amountText);
                // Returning here skips showRecognizeResult, so the category label and the selected
                // asset are left as they were.
                return;
            } else {
                transferInfo = null;
            }

            showRecognizeResult(result, amountText);
        } else {
            // Without an amount, the layout is reset, but the previous amount, category and
            // billInfo stay in place.
            transferInfo = null;
            // 取消划转视图，显示普通布局
            topTransferMenu.setVisibility(View.GONE);
            tagBtn.setVisibility(View.VISIBLE);
            topMenu.setVisibility(View.VISIBLE);
            categoryLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showTagSuggestions(String query) {
        List<Tag> tags = TagRepository.searchTagsForBook(query, accountBook.getAccountBookId());
        // No matches closes the popup. Otherwise the list is replaced in place, and the popup is
        // only shown when it is not already open.
        if (tags == null || tags.size() == 0) {
            tagPopup.dismiss();
            return;
        }
        tagPopup.setTags(tags);
        if (!tagPopup.isShowing()) {
            tagPopup.showAboveAnchor(wordEdit);
        }
    }

    //endregion

    private void showRecognizeResult(BillRecognizeResult result, String s) {
        // 取消划转视图，显示普通布局
        topTransferMenu.setVisibility(View.GONE);
        tagBtn.setVisibility(View.VISIBLE);
        topMenu.setVisibility(View.VISIBLE);
        categoryLayout.setVisibility(View.VISIBLE);
        // 设置账户
        if (result.getAsset() != null) {
            asset = result.getAsset();
            refreshAsset();
        }
        String category;
        // Category text is "parent-child". A parent alone gets the child "其他", and without matched
        // categories the raw names from the result are used.
        if (result.getParentCategory() != null && result.getChildCategory() != null) {
            category = result.getParentCategory().getCategoryName() + "-" + result.getChildCategory().getCategoryName();
        } else if (result.getParentCategory() != null) {
            category = result.getParentCategory().getCategoryName() + "-" + "其他";
        } else {
            category = result.getParentName() + "-" + result.getChildName();
        }
        billInfo.setType(category);
        categoryText = category;
        categoryName.setText(category);

        // The category is split on '-'. "Food-Lunch" gives parent "Food" and child "Lunch", and
        // text with no '-' gives an empty child.
        String[] categoryTexts = category.split("-");
        String inputParentCategory = categoryTexts[0];
        String inputChildCategory = "";
        if (categoryTexts.length > 1) {
            inputChildCategory = categoryTexts[1];
        }

        ParentCategory parentCategory = ParentCategoryActions.getCategoryByName(inputParentCategory);
        if (parentCategory != null) {
            ChildCategory childCategory = ChildCategoryHelper.findByParentAndName(parentCategory.getCategoryId(), inputChildCategory);
            // When the child category maps to a parent-child id with a known name, only the label
            // shows that name plus the child name. categoryText keeps the original string for
            // saving.
            if (childCategory != null && childCategory.getParentChildCategoryId() > 0 &&
                    ChildCategoryHelper.parentChildIdById.containsKey(childCategory.getCategoryId())) {
                Integer parentChildCategoryId = ChildCategoryHelper.parentChildIdById.get(childCategory.getCategoryId());
                if (ChildCategoryHelper.nameById.containsKey(parentChildCategoryId)) {
                    String parentChildCategoryName = ChildCategoryHelper.nameById.get(parentChildCategoryId);
                    categoryName.setText(parentChildCategoryName + "-" + inputChildCategory);
                }
            }
        }

        moneyNum.setText(s);

        // 没有识别账户时，自动选择账户
        if (result.getAsset() == null && assetAutoSelect) {
            // 查询账户
            long assetId = CategoryAssetAction.getAssetIdByName(category);
            if (assetId != -1) {
                Asset linkedAsset = AssetRepository.findAssetByIdAndBook(assetId, accountBook.getAccountBookId());
                if (linkedAsset != null) {
                    asset = linkedAsset;
                    refreshAsset();
                }
            }
        }
    }

    private void stopSpeech() {
        SpeechManager2.getInstance(this).stop();
        speechContentLayout.setVisibility(View.GONE);
    }

    //region 其它方法
    private void refreshAsset() {
        // With no asset, a placeholder label and icon are shown, and the icon is tinted black.
        if (asset == null) {
            assetName.setText("无账户");
            ImageUtils.setIconImageForVip(this, assetIcon, "ic_no_asset");
            assetIcon.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(this,
                    R.color.black)));
        } else {
            assetName.setText(asset.getAssetName());
            ImageUtils.setIconImageForVip(this, assetIcon, asset.getCurrentIcon());
        }
    }

    private void refreshReimbursement() {
        // With no reimbursement asset, a "不报销" placeholder with a black-tinted icon is shown.
        if (reimbursementAsset != null) {
            ImageUtils.setIconImageForVip(this, reimbursementIcon, reimbursementAsset.getCurrentIcon());
            reimbursementName.setText(reimbursementAsset.getAssetName());
        } else {
            ImageUtils.setIconImageForVip(this, reimbursementIcon, "ic_data_no_baoxiao");
            reimbursementName.setText("不报销");
            reimbursementIcon.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(this,
                    R.color.black)));
        }
    }

    private void enableSend() {
        // The send button's clickability is toggled by onTextChanged and by add.
        sendBtn.setClickable(true);
    }

    private void disableSend() {
        sendBtn.setClickable(false);
    }

    private void insertTag(String text) {
        String currentText = wordEdit.getText().toString();
        // Everything after the last '#' is replaced with the chosen name and a space, which closes
        // the tag. "taxi #wo" with "work" becomes "taxi #work ". setText runs the text watcher
        // again, so the new tag is highlighted and parsed.
        int lastTag = currentText.lastIndexOf("#");
        if (lastTag != -1) {
            String insert = currentText.substring(0, lastTag + 1) + text + " ";
            wordEdit.setText(insert);
            wordEdit.setSelection(insert.length());
        }
    }

    private void showAssetChoice() {
        // A sentinel "无账户" entry with id -1 is put first. A list of size 1 then means the book has
        // no assets, so the popup is closed instead of shown.
        List<Asset> assets = AssetManager.getAssetParentList(accountBook.getAccountBookId());
        Asset noAsset = new Asset();
        noAsset.setAssetName("无账户");
        noAsset.setAssetIcon("ic_no_asset");
        noAsset.setAssetId(-1);
        assets.add(0, noAsset);

        if (assets.size() == 1) {
            assetPopup.dismiss();
            return;
        }
        // The listener is rebound because the popup is shared with the other asset pickers.
        assetPopup.setOnAssetSelectedListener(this::onAssetSelected);
        assetPopup.setTitle("选择账户");
        assetPopup.setAssets(assets);
        if (!assetPopup.isShowing()) {
            assetPopup.showAboveView(assetName);
        }
    }

    private void onAssetSelected(Asset asset) {
        // A manual choice turns off category-based auto-selection for the rest of this activity.
        // The -1 sentinel maps back to no asset.
        assetAutoSelect = false;
        if (asset.getAssetId() == -1) {
            this.asset = null;
        } else {
            this.asset = asset;
        }
        refreshAsset();
    }

    private void showReimbursementChoice() {
        // This follows the same pattern as showAssetChoice, with a "不报销" sentinel of id -1 and the
        // book's reimbursement assets.
        List<Asset> assets = AssetRepository.listReimburseAssetsInBook(accountBook.getAccountBookId());
        Asset noReimbursement = new Asset();
        noReimbursement.setAssetName("不报销");
        noReimbursement.setAssetIcon("ic_data_no_baoxiao");
        noReimbursement.setAssetId(-1);
        assets.add(0, noReimbursement);

        if (assets.size() == 1) {
            assetPopup.dismiss();
            return;
        }
        assetPopup.setOnAssetSelectedListener(this::onReimbursementSelected);
        assetPopup.setTitle("选择报销账户");
        assetPopup.setAssets(assets);
        if (!assetPopup.isShowing()) {
            assetPopup.showAboveView(reimbursementName);
        }
    }

    private void onReimbursementSelected(Asset asset) {
        // The -1 sentinel clears the reimbursement.
        if (asset.getAssetId() == -1) {
            reimbursementAsset = null;
        } else {
            reimbursementAsset = asset;
        }
        refreshReimbursement();
    }
    //endregion

    //region 发送语音

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Returning false on ACTION_DOWN leaves the long-click detection intact, and that
                // long click starts recording in startSpeech.
                touchStartY = (int) event.getY();
                speaking = false;
                cancelSpeech = false;
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                // Sliding up more than 50dp marks the recording for cancellation. For example, a
                // start of 900 and a current 700 gives 200px, which exceeds 150px at density 3.
                // Sliding back down clears the mark.
                if ((touchStartY - event.getY()) > ConvertUtils.dp2px(50)) {
                    cancelSpeech = true;
                    cancelTip.setText("松开手指，取消录音");
                    cancelTip.setTextColor(ContextCompat.getColor(this, R.color.red));
                } else {
                    cancelSpeech = false;
                    cancelTip.setText("手指上滑，取消输入");
                    cancelTip.setTextColor(ContextCompat.getColor(this, R.color.darkGrey));
                }
                // The break reaches the final return true, so move events are consumed.
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Speech is stopped only if a recording actually started. Otherwise the lift is a
                // plain tap.
                if (speaking) {
                    speaking = false;
                    stopSpeech();
                }
                return false;
            }
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // focusPending lets the keyboard open automatically only on the first focus gain, so later
        // focus changes do not reopen it.
        if (focusPending) {
            focusPending = false;
            KeyboardUtils.showSoftInput(wordEdit);
        }
    }

    private boolean focusPending = true;

    @Override
    public void onSpeechBegin() {
        speechStatus.setText("正在说话...");
    }

    @Override
    public void onResult(String s, boolean isLast) {
        // Partial results overwrite speechText until the last result, and after that it is frozen
        // until the next recording.
        if (!speechEdited) {
            speechText = s;
        }
        if (isLast) {
            speechEdited = true;
        }
    }

    @Override
    public void onSpeechEnd() {
        // A cancelled recording, or one without a result, leaves the input untouched. Otherwise
        // the recognised text replaces it, and recognition runs again.
        if (!cancelSpeech && !TextUtils.isEmpty(speechText)) {
            wordEdit.setText(speechText);
            wordEdit.setSelection(wordEdit.getText().length());
        }
    }

    //endregion

    @Override
    protected void onStart() {
        super.onStart();
        // The spinner colour is reread from the skin on every start.
        animView.setColor(SkinCompatResources.getColor(this, R.color.textColorPrimary));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty input disables sending, and any text enables it.
        if (s.length() == 0) {
            disableSend();
        } else {
            enableSend();
        }

        // Only a single typed character is checked. A full-width '＃' is swapped for '#' so tag
        // parsing sees it, and the cursor is put back just after the inserted character. setText
        // runs the watcher again with the converted text.
        if (count == 1 && before == 0) {
            char c = s.charAt(start);
            if (c == '＃') {
                wordEdit.setText(s.toString().replace('＃', '#'));
                wordEdit.setSelection(start + count);
            }
        }
    }

    private void refreshBook() {
        // An empty or default icon uses the built-in book image tinted with the text colour. A
        // custom icon clears the tint.
        if (TextUtils.isEmpty(accountBook.getIconUrl()) || accountBook.getIconUrl().equals("ic_main_account_book")) {
            bookIcon.setImageResource(R.mipmap.ic_main_account_book);
            bookIcon.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(this, R.color.textColorPrimary)));
        } else {
            ImageUtils.setIconImageForVip(this, bookIcon, accountBook.getIconUrl());
            bookIcon.setImageTintList(null);
        }
    }

    private void add() {
        // Sending is disabled for the duration of the save.
        disableSend();
        if (transferInfo != null) {
            // Transfers use the amount shown in the editable amount field, so a manual edit of the
            // amount is applied to a transfer.
            transferInfo.setCost(MoneyFormatUtils.parseDoubleSafe(moneyNum.getText().toString()));
            transferInfo.setTime(time);
            TransferAiSaver.saveTransferAI(transferInfo);
        } else {
            // A plain bill is saved only when a category is shown, meaning the label is not the
            // "暂无分类" placeholder. Otherwise nothing is saved, but the backups below still run.
            if (!categoryName.getText().toString().equals("暂无分类")) {
                BillInfo billInfoInput = new BillInfo();
                // The amount comes from the label, so edits made through moneyLayout are saved.
                billInfoInput.setNumber(moneyNum.getText().toString());
                // Without any recognition, the tag-stripped message becomes the remark.
                if (billInfo == null) {
                    billInfoInput.setRemark(billMessage);
                } else {
                    // Otherwise the remark has the displayed parent and child names removed. With
                    // the label "Food-Lunch" and the remark "Lunch at cafe", the remark becomes "
                    // at cafe".
                    if (!TextUtils.isEmpty(billInfo.getRemark())) {
                        String[] categoryTexts = categoryName.getText().toString().split("-");
                        String inputParentCategory = categoryTexts[0];
                        String inputChildCategory = categoryTexts[1];
                        billInfoInput.setRemark(billInfo.getRemark().replace(inputParentCategory, "")
                                .replace(inputChildCategory, ""));
                    }
                }
                // categoryText is saved, not the label, which may show a mapped parent name.
                billInfoInput.setType(categoryText);
                List<Long> tagsId = new ArrayList<>();
                // Each tag name is turned into an id and created if missing, so new tags typed
                // inline are stored.
                if (tagNames != null && tagNames.size() > 0) {
                    for (String tag : tagNames) {
                        tagsId.add(TagRepository.getOrCreateTagId(tag));
                    }
                }
                long id = BillAmountManager.addBill(billInfoInput, time, asset == null ? -1 : asset.getAssetId(),
                        reimbursementAsset, tagsId, accountBook, 1);
                // An id of -1 reports a failed insert.
                if (id != -1) {
                    ToastUtils.showShort("新增账单成功");
                } else {
                    ToastUtils.showShort("添加账单失败");
                }
            }
        }

        // After each add by a logged-in user, the local and WebDAV backups start if they are
        // enabled.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            if (BackupConfig.isLocalAutoBackup()) {
                BackupManager.startAutoBackup();
            }
            if (BackupConfig.isRemoteAutoBackup()) {
                BackupManager.backupToWebdav(true, null, null);
            }
        }
    }

    @OnClick(R.id.send_btn)
    void addBill() {
        // A vipType of 0 sends the user to the VIP page and closes this panel without saving.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            ActivityUtils.startActivity(this, OpenVipActivity.class);
            finish();
        } else {
            // "0.00" is the amount label's reset value, and while it shows, pressing send does
            // nothing.
            if (!moneyNum.getText().toString().equals("0.00")) {
                add();
                // After saving, the panel closes through the same path as tapping outside it.
                parentLayout();
            }
        }
    }

    @OnLongClick(R.id.send_btn)
    void addBillAgain() {
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            ActivityUtils.startActivity(this, OpenVipActivity.class);
            finish();
        } else {
            if (!moneyNum.getText().toString().equals("0.00")) {
                add();
                // Each further bill is moved 1ms later unless the time is already at day end. This
                // keeps the saved times increasing within the same day.
                if (!DateUtils.isEndOfDay(time)) {
                    time = time + 1;
                }
                // Clearing the input resets the layout through recognizeInput. The amount and
                // category labels are then set back to their placeholders, so the next save needs
                // new values.
                wordEdit.setText("");
                moneyNum.setText("0.00");
                categoryName.setText("暂无分类");
            }
        }
    }

    @OnClick(R.id.tag_btn)
    void addTag() {
        // The appended '#' makes highlightTags open the suggestion list for all tags.
        wordEdit.setText(wordEdit.getText().toString() + "#");
        wordEdit.setSelection(wordEdit.length());
    }

    @OnClick(R.id.category_layout)
    void categoryLayout() {
        // The keyboard is hidden so the category dialog is not covered.
        KeyboardUtils.hideSoftInput(wordEdit);

        // 展示分类选择框
        CategoryChoiceDialog.newInstance(true, true, false, accountBook.getAccountBookId())
                .setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
                    @Override
                    public void onChildCategorySelected(int parentPosition, int childPosition) {
                        // The label and categoryText are built from different name sources, and
                        // categoryText is the one that gets saved.
                        categoryName.setText(MoneyFormatUtils.getCategoryName(parentPosition, childPosition) + "-" + ChildCategoryHelper.nameById.get(childPosition));
                        categoryText = ParentCategoryActions.categoryNames.get(parentPosition) + "-" + ChildCategoryHelper.nameById.get(childPosition);
                        KeyboardUtils.showSoftInput(wordEdit);
                    }

                    @Override
                    public void onParentCategorySelected(int parentPosition) {
                        // Choosing only a parent uses "其他" as the child, the same as in
                        // recognition.
                        categoryName.setText(ParentCategoryActions.categoryNames.get(parentPosition) + "-" + "其他");
                        categoryText = categoryName.getText().toString();
                        KeyboardUtils.showSoftInput(wordEdit);
                    }
                })
                .show(getSupportFragmentManager(), "category_choice");
    }

    @OnClick(R.id.asset_layout)
    void choiceAsset() {
        showAssetChoice();
    }

    @OnClick(R.id.reimbursement_layout)
    void choiceReimbursement() {
        showReimbursementChoice();
    }

    @OnClick(R.id.date_layout)
    void choiceTime() {
        KeyboardUtils.hideSoftInput(wordEdit);
        // The dialog opens on the bill's current time.
        ChoiceDateDialog choiceDateDialog = ChoiceDateDialog.newInstance(time, false, true);
        choiceDateDialog.setDateSelectListener((dateString, timeInMillis) -> onTimeChosen(dateString, timeInMillis));
        choiceDateDialog.show(getSupportFragmentManager(), "choiceDate");
    }

    @OnLongClick(R.id.speech_layout)
    void startSpeech() {
        // Without record permission, a request is made and no recording starts.
        if (AuthManager.getInstance().hasRecordAudioPermission()) {
            speaking = true;
            speechContentLayout.setVisibility(View.VISIBLE);
            cancelTip.setVisibility(View.VISIBLE);
            animView.setVisibility(View.VISIBLE);
            cancelTip.setText("手指上滑，取消输入");
            cancelTip.setTextColor(ContextCompat.getColor(this, R.color.darkGrey));
            speechStatus.setText("说出你要记录的账单");
            // Result state is cleared for each recording, so an earlier result cannot leak into
            // this one.
            speechEdited = false;
            speechText = null;
            startRecognizer();
        } else {
            AuthManager.getInstance().requestRecordAudioPermission(this);
        }
    }

    /**
     * Hold-to-talk: recognition runs until the finger is lifted.
     */
    void startRecognizer() {
        SpeechManager2.getInstance(this).restartWithTouch(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back goes through the animated two-step close instead of finishing at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            parentLayout();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @OnClick(R.id.btn_expand)
    void btnExpand() {
        Bundle bundle = new Bundle();
        // For a transfer, the cost is the recognised amount from billInfo (0 if there is none)
        // together with both asset ids.
        if (transferInfo != null) {
            ModuleTransfer moduleTransfer = new ModuleTransfer();
            moduleTransfer.setCost(billInfo == null ? 0 : MoneyFormatUtils.parseDoubleSafe(billInfo.getNumber()));
            moduleTransfer.setFromAssetId(transferInfo.getFromAsset().getAssetId());
            moduleTransfer.setToAssetId(transferInfo.getToAsset().getAssetId());
            bundle.putLong("time", time);
            bundle.putParcelable(ModuleTransfer.class.getSimpleName(), moduleTransfer);
        } else {
            // Otherwise billInfo, which may be null, goes along with the time, any selected
            // assets, and the tag names under "tags".
            bundle.putParcelable("billInfo", billInfo);
            bundle.putLong("time", time);
            if (asset != null) {
                bundle.putLong("assetId", asset.getAssetId());
            }
            if (reimbursementAsset != null) {
                bundle.putLong("reimbursementId", reimbursementAsset.getAssetId());
            }
            if (tagNames != null && tagNames.size() > 0) {
                bundle.putParcelableArrayList("tags", (ArrayList) tagNames);
            }
        }
        // The panel finishes after launching the full editor, with the keyboard hidden first.
        ActivityLauncher.startActivityWithExtras(this, AddBillActivity.class, bundle);
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    @OnClick(R.id.parent_layout)
    void parentLayout() {
        // Closing takes two steps. If the keyboard is visible, the repositioning listener is
        // removed and the close waits for onPanelClosed after hiding it. If not, the panel
        // animates out at once.
        if (KeyboardUtils.isSoftInputVisible(this)) {
            parentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            KeyboardUtils.registerSoftInputChangedListener(this, keyboardHeight -> onPanelClosed(keyboardHeight));
            KeyboardUtils.hideSoftInput(wordEdit);
        } else {
            AnimationHelper.getInstance(this).showViewsSequence(null, parentLayout);
            AnimationHelper.getInstance(this).hideViewWithCallback(null, contentLayout);
            // Finishing is delayed 300ms so the hide animations can run.
            AppExecutors.postToMainDelayed(this::finish, 300);
        }
    }

    private void onPanelClosed(int height) {
        // The close continues only once the keyboard height reaches 0, meaning it is fully hidden.
        if (height == 0) {
            AnimationHelper.getInstance(this).showViewsSequence(null, parentLayout);
            AnimationHelper.getInstance(this).hideViewWithCallback(null, contentLayout);
            AppExecutors.postToMainDelayed(this::finish, 300);
        }
    }

    @OnClick(R.id.money_layout)
    void moneyLayout() {
        BottomEditDialog bottomEditDialog = new BottomEditDialog(this, "金额编辑", "", "请输入账单金额",
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        bottomEditDialog.setCancelable(false).setCallback(new BottomEditDialog.BottomEditListener() {
            @Override
            public void onSave(String text) {
                // Input that is not numeric is ignored and the label keeps its old value. Valid
                // input is shown rounded to two decimals.
                if (MoneyFormatUtils.isNumeric(text)) {
                    moneyNum.setText(MoneyFormatUtils.roundTo2Decimals(MoneyFormatUtils.parseDoubleSafe(text)) + "");
                }
            }

            @Override
            public void onDismiss(String text) {
                // The keyboard returns to the input whether the dialog saved or not.
                KeyboardUtils.showSoftInput(wordEdit);
            }
        }).show();
    }

    @OnClick(R.id.book_layout)
    void bookLayout() {
        List<AccountBook> accountBooks = AccountBookRepository.getAccountBookList(true);
        // A chosen book goes through onBookChanged, which may clear an asset not shown in that
        // book.
        bookPopup.setListener(this::onBookChanged);
        bookPopup.setAccountBooks(accountBooks);
        if (!bookPopup.isShowing()) {
            bookPopup.showAbove(bookName);
        }
    }

    @OnClick(R.id.from_asset_layout)
    void fromAssetLayout() {
        // Unlike showAssetChoice, no sentinel entry is added here, and the list is requested with
        // -1 as the book id. A single asset closes the popup.
        List<Asset> assets = AssetManager.getAssetParentList(-1);
        if (assets.size() == 1) {
            assetPopup.dismiss();
            return;
        }
        // The pick updates transferInfo, which add and btnExpand then use.
        assetPopup.setOnAssetSelectedListener(this::onFromAssetChosen);
        assetPopup.setTitle("选择转出账户");
        assetPopup.setAssets(assets);
        if (!assetPopup.isShowing()) {
            assetPopup.showAboveView(fromAssetName);
        }
    }

    @OnClick(R.id.to_asset_layout)
    void toAssetLayout() {
        List<Asset> assets = AssetManager.getAssetParentList(-1);
        if (assets.size() == 1) {
            assetPopup.dismiss();
            return;
        }
        // The shared popup is rebound to update the transfer's destination asset.
        assetPopup.setOnAssetSelectedListener(this::onToAssetChosen);
        assetPopup.setTitle("选择转入账户");
        assetPopup.setAssets(assets);
        if (!assetPopup.isShowing()) {
            assetPopup.showAboveView(toAssetName);
        }
    }

    private void onToAssetChosen(Asset asset) {
        // Only transferInfo and the transfer row change. The normal asset selection is untouched.
        transferInfo.setToAsset(asset);
        toAssetName.setText(asset.getAssetName());
        ImageUtils.setIconImageForVip(this, toAssetIcon, asset.getCurrentIcon());
    }

    @Override
    @NonNull
    public AppCompatDelegate getDelegate() {
        // A skin-aware delegate is returned so skin colours from SkinCompatResources apply to this
        // activity's views.
        return androidx.appcompat.app.SkinAppCompatDelegateImpl.get(this, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics session tracking is paired with onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Required by TextWatcher, and nothing needs to happen before a change.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

}
