/*
 * Shows a bottom-sheet dialog where the user types a bill in free text and saves it as a normal
 * bill or as a transfer. Each edit runs the text watcher in a fixed order. It highlights `#tag `
 * spans, may show word or tag tips, strips the tags, and starts recognition on the IO executor.
 * Results come back on the main thread and are dropped if the text has changed since. An accepted
 * result fills `billInfo` and sometimes `transfer`, shows the analysis rows and enables the add
 * button. A tap or IME Done saves and closes the dialog. A long press saves, clears the text and
 * keeps the dialog open. Callers construct the object, optionally call `presetAsset`,
 * `setReimbursementAsset` and `setCallback`, then call `show`.
 */
package com.welrovel.bill.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.activity.asset.reimbursement.AddReimbursementActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AddBillTipAction;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.CategoryAssetAction;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.AddBillTip;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetTypeChoiceDialog;
import com.welrovel.bill.entity.AssetTypeInfo;
import com.welrovel.bill.entity.ModuleTransfer;
import com.welrovel.bill.entity.TransferAI;
import com.welrovel.bill.http.entity.BillInfo;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.manager.AssetSyncManager;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.manager.TransferAiSaver;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.popup.AddBillWordTipPopup;
import com.welrovel.bill.popup.AccountBookPopupManager;
import com.welrovel.bill.popup.TagSearchPopup;
import com.welrovel.bill.popup.AssetChoicePopup;
import com.welrovel.bill.recognize.BillRecognizeResult;
import com.welrovel.bill.recognize.RecognizeManager;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Not a `Dialog` subclass: it owns a plain `Dialog` built in `initView` and keeps all entry state
 * in fields shared by the watcher, the pickers and the save paths.
 */
public class AddBillDialog {

    @BindView(R.id.parent_layout)
    RelativeLayout parentLayout;
    @BindView(R.id.content_layout)
    CardView contentLayout;
    @BindView(R.id.word_edit_tip)
    TextView wordEditTip;
    @BindView(R.id.word_edit)
    EditText wordEdit;
    @BindView(R.id.from_info)
    TextView fromInfo;
    @BindView(R.id.to_info)
    TextView toInfo;
    @BindView(R.id.from_layout)
    LinearLayout fromLayout;
    @BindView(R.id.category_info)
    TextView categoryInfo;
    @BindView(R.id.category_layout)
    LinearLayout categoryLayout;
    @BindView(R.id.num_info)
    TextView numInfo;
    @BindView(R.id.to_layout)
    LinearLayout toLayout;
    @BindView(R.id.analysis_layout)
    LinearLayout analysisLayout;
    @BindView(R.id.date_text)
    TextView dateText;
    @BindView(R.id.book_icon)
    ImageView bookIcon;
    @BindView(R.id.book_name)
    TextView bookName;
    @BindView(R.id.book_layout)
    LinearLayout bookLayout;
    @BindView(R.id.asset_icon)
    ImageView assetIcon;
    @BindView(R.id.asset_name)
    TextView assetName;
    @BindView(R.id.asset_layout)
    LinearLayout assetLayout;
    @BindView(R.id.reimbursement_icon)
    ImageView reimbursementIcon;
    @BindView(R.id.reimbursement_name)
    TextView reimbursementName;
    @BindView(R.id.reimbursement_layout)
    LinearLayout reimbursementLayout;
    @BindView(R.id.asset_num_tip)
    TextView assetNumTip;
    @BindView(R.id.add_background)
    ImageView addBackground;
    @BindView(R.id.add_btn)
    RelativeLayout addBtn;
    @BindView(R.id.tag_btn)
    ImageView tagBtn;

    /**
     * Set only by `presetAsset`. While true, recognition never replaces `asset`, and a transfer
     * with no recognised source uses `asset` as its source. The value is also passed to the full
     * editor as `inAsset`.
     */
    private boolean assetPreset = false;
    /**
     * Stays true until the user picks an account by hand in `onAssetChosen`. After that,
     * `applyCategory` no longer switches the account to the one linked with the category.
     */
    private boolean autoSelectAsset = true;

    private AccountBook accountBook;
    /**
     * Null means no account; `saveBillAsync` passes -1 as the asset id in that case.
     */
    private Asset asset;
    private Asset reimbursementAsset;
    /**
     * Non-null only while the current text has a recognised amount; save paths do nothing without
     * it.
     */
    private BillInfo billInfo;
    /**
     * Text with tags and spaces removed. `onRecognized` compares against it to discard results for
     * text the user has already changed.
     */
    private String inputText;
    /**
     * Null when the text has no `#`. It is an empty list when a `#` was never closed by a space.
     */
    private List<String> tags;
    /**
     * 转账信息
     */
    private TransferAI transfer;

    private FragmentActivity activity;
    private Dialog dialog;
    private Callback2 callback;
    /**
     * `time` is the timestamp to save and may be replaced by a recognised date. `defaultTime` is
     * what `time` falls back to when the text is cleared or no date is recognised.
     */
    private long time;
    private long defaultTime;
    /**
     * Once the user picks a category, this value overrides the recognised category for every later
     * recognition in the same dialog.
     */
    private String lastCategory = null;

    /**
     * 标签搜索弹窗
     */
    private TagSearchPopup tagPopup;
    /**
     * 快捷记账关键字提示
     */
    private AddBillWordTipPopup wordTipPopup;
    /**
     * One popup serves both the account picker and the reimbursement picker, so each
     * `show...Picker` method resets its listener, title and list before showing it.
     */
    private AssetChoicePopup assetPicker;

    /**
     * Builds the whole view at once, so setters can be called right after construction; the given
     * time becomes both the current time and the fallback time.
     */
    public AddBillDialog(FragmentActivity activity, long time) {
        this.activity = activity;
        this.time = time;
        this.defaultTime = time;
        initView();
    }

    public AddBillDialog initView() {
        // Inflated with no parent; the layout params are attached explicitly further down, before
        // the window is configured.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_add_bill, null);
        view.setMinimumWidth(ScreenUtils.getScreenWidth());

        ButterKnife.bind(this, view);

        // `setFlags` replaces every paint flag, including anti-aliasing, which is why
        // anti-aliasing is switched back on in the block below.
        categoryInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        numInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        fromInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        toInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        categoryInfo.getPaint().setAntiAlias(true);
        numInfo.getPaint().setAntiAlias(true);
        fromInfo.getPaint().setAntiAlias(true);
        toInfo.getPaint().setAntiAlias(true);

        autoSelectAsset = true;
        // 初始化时间
        dateText.setText(DateUtils.getDayOfMonth(time) + "");
        // 监听文字输入变化
        wordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // `onTextChanged` greys out the add button as soon as the text becomes empty and
            // converts a full-width `＃` to a half-width `#` as it is typed.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    disableAddButton();
                }
                // 将输入的全角＃替换为半角#
                if (count == 1 && before == 0 && s.charAt(start) == '＃') {
                    wordEdit.setText(s.toString().replace('＃', '#'));
                    wordEdit.setSelection(start + count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                highlightTags(s);
                updateWordTip(s);
                analyzeInput(s);
            }
        });
        // IME Done saves like a tap on the add button; returning false leaves the editor's default
        // handling in place.
        wordEdit.setOnEditorActionListener(this::onEditorAction);
        // The button stays unclickable until a recognition result enables it.
        addBtn.setClickable(false);
        // Debouncing stops a quick double tap from saving the same bill twice.
        addBtn.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                addBill();
            }
        });
        wordTipPopup = new AddBillWordTipPopup(activity);
        wordTipPopup.setOnTipSelectListener(this::applyWordTip);

        tagPopup = new TagSearchPopup(activity);
        tagPopup.setOnTagSelectedListener(this::applyTag);

        // 资产选择弹窗
        assetPicker = new AssetChoicePopup(activity, false);

        // Picks the starting account. A default id of -2 skips selection entirely, and a positive
        // id is looked up directly. If that finds nothing, the last-used id is tried in the
        // current book. If that also fails and the last-used id is positive, the account of the
        // newest bill with an account in the app's current book is used.
        long defaultId = SettingAction.getDefaultAssetId();
        if (defaultId != -2) {
            if (defaultId > 0) {
                asset = AssetRepository.findAssetById(defaultId);
            }
            if (asset == null) {
                long lastUseId = SettingAction.getLastAssetId();
                asset = AssetRepository.findAssetInCurrentBook(lastUseId);
                if (asset == null && lastUseId > 0) {
                    Bill lastUseBill = BillDao.findLatestAssetBill((MyApplication.getInstance().getAccountBook().getAccountBookId()));
                    if (lastUseBill != null) {
                        asset = AssetRepository.findAssetById(lastUseBill.getAssetId());
                    }
                }
            }
        }

        // 账本
        refreshBook();

        // 资产
        refreshAsset();

        // 报销
        refreshReimbursement();

        dialog = new Dialog(activity, R.style.EditDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this::onDialogDismissed);
        dialog.setOnShowListener(this::onDialogShown);

        // Width is the full screen width and the window is pinned to the bottom edge with no
        // offset.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);
        // Resize mode keeps the sheet above the keyboard, and the visible state asks for the
        // keyboard when the dialog opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return this;
    }

    /**
     * 刷新账本显示
     */
    private void refreshBook() {
        // Falls back to the app's current book only when none was chosen. `setAccountBook`
        // replaces it with the book picked in the popup.
        if (accountBook == null) {
            accountBook = MyApplication.getInstance().getAccountBook();
        }
        bookName.setText(accountBook.getBookName());
        if (TextUtils.isEmpty(accountBook.getIconUrl())) {
            bookIcon.setVisibility(View.GONE);
        } else {
            bookIcon.setVisibility(View.VISIBLE);
            ImageUtils.setIconImageForVip(activity, bookIcon, accountBook.getIconUrl());
            // Clears any tint so the book icon keeps its own colours.
            bookIcon.setImageTintList(null);
        }
    }

    /**
     * 刷新资产显示
     */
    private void refreshAsset() {
        // With no account, a placeholder icon tinted black is shown. With an account, its own icon
        // is shown with the tint cleared.
        if (asset == null) {
            assetName.setText("无账户");
            ImageUtils.setIconImageForVip(activity, assetIcon, "ic_no_asset");
            assetIcon.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(activity, R.color.black)));
        } else {
            assetName.setText(asset.getAssetName());
            assetIcon.setImageTintList(null);
            ImageUtils.setIconImageForVip(activity, assetIcon, asset.getCurrentIcon());
        }
        // The balance warning depends on the chosen account, so it is recomputed on every account
        // change.
        updateBalanceTip();
    }

    /**
     * 刷新报销显示
     */
    private void refreshReimbursement() {
        // Without a reimbursement account, a placeholder icon tinted black and the
        // no-reimbursement label are shown.
        if (reimbursementAsset != null) {
            ImageUtils.setIconImageForVip(activity, reimbursementIcon, reimbursementAsset.getCurrentIcon());
            reimbursementName.setText(reimbursementAsset.getAssetName());
        } else {
            ImageUtils.setIconImageForVip(activity, reimbursementIcon, "ic_data_no_baoxiao");
            reimbursementName.setText("不报销");
            reimbursementIcon.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(activity, R.color.black)));
        }
    }

    /**
     * Copies the field references into locals before handing work to the cached executor, so
     * resetting `billInfo` or bumping `time` on the UI thread right afterwards cannot change what
     * gets saved. A null account is sent as id -1.
     */
    private void saveBillAsync() {
        BillInfo savedInfo = billInfo;
        List<String> savedTags = tags;
        long savedTime = time;
        Asset savedAsset = asset;
        Asset savedReimbursement = reimbursementAsset;
        AccountBook savedBook = accountBook;
        AppExecutors.executeCached(() -> BillAmountManager.saveBillInfo(savedInfo, savedTags, savedTime, savedAsset == null ? -1 : savedAsset.getAssetId(), savedReimbursement, savedBook));
    }

    /**
     * Called from the book popup. Recognition and tag search then use this book, while the account
     * pickers and the `show` check still read the app's current book.
     */
    private void setAccountBook(AccountBook book) {
        this.accountBook = book;
        refreshBook();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            addBill();
        }
        return false;
    }

    /**
     * `setText` re-runs the text watcher, so choosing a tip triggers recognition of its content.
     */
    private void applyWordTip(AddBillTip tip) {
        wordEdit.setText(tip.getContent());
        wordEdit.setSelection(wordEdit.length());
    }

    private void applyTag(Tag tag) {
        insertTag(tag.getTagName());
    }

    /**
     * Runs on every dismissal, whether from a save, the expand button, a back press or a tap
     * outside.
     */
    private void onDialogDismissed(DialogInterface d) {
        if (callback != null) {
            callback.dismiss();
        }
    }

    /**
     * The 100 ms delay lets the window finish attaching before the keyboard is requested.
     */
    private void onDialogShown(DialogInterface d) {
        AppExecutors.postToMainDelayed(this::restoreFocusAfterShow, 100);
    }

    private void restoreFocusAfterShow() {
        KeyboardUtils.showSoftInput(wordEdit);
    }

    /**
     * A picked date becomes the new fallback too, so clearing the text or a result without a date
     * keeps it instead of the original time.
     */
    private void onDateChosen(String annual, long selectedTime) {
        dateText.setText(DateUtils.getDayOfMonth(selectedTime) + "");
        time = selectedTime;
        defaultTime = selectedTime;
        AppExecutors.postToMainDelayed(this::restoreFocusAfterDate, 200);
    }

    private void restoreFocusAfterDate() {
        KeyboardUtils.showSoftInput(wordEdit);
    }

    /**
     * Id -1 is the placeholder entry that `showAssetPicker` puts at index 0 and means no account.
     * Any manual pick turns off category-based account selection.
     */
    private void onAssetChosen(Asset chosen) {
        autoSelectAsset = false;
        if (chosen.getAssetId() == -1) {
            asset = null;
        } else {
            asset = chosen;
        }
        refreshAsset();
    }

    /**
     * Runs on the main thread. A result whose input no longer matches `inputText` belongs to older
     * text and is ignored.
     */
    private void onRecognized(String currentInput, BillRecognizeResult result) {
        if (!currentInput.equals(inputText)) {
            return;
        }
        applyRecognition(result);
    }

    /**
     * Runs on the IO executor. It reloads the recognizer for the book before parsing, then posts
     * the result to the main thread with the input it was computed for.
     */
    private void recognizeAsync(long bookId, String currentInput) {
        BillRecognizeResult result = RecognizeManager.getInstance()
                .reload(bookId)
                .parseBill(currentInput);
        AppExecutors.postToMain(() -> onRecognized(currentInput, result));
    }

    /**
     * Only reachable while a transfer is shown, since the to row is visible only then. A -1 pick
     * changes nothing, but the keyboard is still brought back.
     */
    private void onToAssetChosen(Asset chosen) {
        if (chosen.getAssetId() != -1) {
            transfer.setToAsset(chosen);
            toInfo.setText(transfer.getToAsset().getAssetName());
        }
        AppExecutors.postToMainDelayed(this::restoreFocusAfterTo, 200);
    }

    private void restoreFocusAfterTo() {
        KeyboardUtils.showSoftInput(wordEdit);
    }

    /**
     * Same as the destination picker, for the source account of the transfer.
     */
    private void onFromAssetChosen(Asset chosen) {
        if (chosen.getAssetId() != -1) {
            transfer.setFromAsset(chosen);
            fromInfo.setText(transfer.getFromAsset().getAssetName());
        }
        AppExecutors.postToMainDelayed(this::restoreFocusAfterAsset, 200);
    }

    private void restoreFocusAfterAsset() {
        KeyboardUtils.showSoftInput(wordEdit);
    }

    private void restoreFocusAfterTime() {
        KeyboardUtils.showSoftInput(wordEdit);
    }

    /**
     * Used as the date picker's cancel listener so the keyboard returns after cancelling.
     */
    private void scheduleTimeFocus() {
        AppExecutors.postToMainDelayed(this::restoreFocusAfterTime, 200);
    }

    private void scheduleCategoryFocus() {
        AppExecutors.postToMainDelayed(this::restoreFocusAfterCategory, 200);
    }

    private void restoreFocusAfterCategory() {
        KeyboardUtils.showSoftInput(wordEdit);
    }

    /**
     * Long press saves without closing, for entering several bills in a row. When `vipType` is 0,
     * saving stops after 5 uses recorded today. After a save, `time` moves forward by 1 ms unless
     * `isEndOfDay` is true, so consecutive bills keep their order. For example, 12:00:00.000
     * becomes 12:00:00.001.
     */
    @OnLongClick(R.id.add_btn)
    void addBillAgain() {
        int aiUsage = 0;
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            aiUsage = getAiUsageToday();
            if (aiUsage >= 5) {
                VipManager.showVipTip((AppCompatActivity) activity, "智能记账", "非会员每日可使用5次智能记账");
                return;
            }
        }
        // Greyed out before saving; clearing the text below keeps it disabled until a new amount
        // is recognised.
        disableAddButton();

        if (transfer != null) {
            AddBillTipAction.addOrIncrementTip(wordEdit.getText().toString());
            transfer.setCost(MoneyFormatUtils.parseDoubleSafe(billInfo.getNumber()));
            transfer.setTime(time);
            TransferAiSaver.saveTransferAI(transfer);
            if (!DateUtils.isEndOfDay(time)) {
                time = time + 1;
                // `defaultTime` moves with `time` because clearing the text makes `analyzeInput`
                // reset `time` to `defaultTime`; without this the bump would be lost.
                defaultTime = time;
            }
            // Clearing the text re-runs the watcher, which sets `billInfo` and `transfer` to null,
            // so the next entry starts fresh.
            wordEdit.setText("");
            incrementAiUsage();
        } else if (billInfo != null) {
            AddBillTipAction.addOrIncrementTip(wordEdit.getText().toString());
            // The save runs on a background thread with the values captured here, so clearing
            // billInfo just below does not affect it.
            saveBillAsync();
            ToastUtils.showShort("添加账单成功");
            if (!DateUtils.isEndOfDay(time)) {
                time = time + 1;
                defaultTime = time;
            }
            billInfo = null;
            wordEdit.setText("");
            incrementAiUsage();
        }
    }

    /**
     * 在输入末尾添加#，开始输入标签
     */
    @OnClick(R.id.tag_btn)
    void addTag() {
        wordEdit.setText(wordEdit.getText().toString() + "#");
        wordEdit.setSelection(wordEdit.length());
    }

    /**
     * 资产名称
     */
    @OnClick(R.id.asset_name)
    void assetName() {
        showAssetPicker();
    }

    @OnClick(R.id.parent_layout)
    void parentLayout() {
        // The parent layout is the area around the card, so a tap there closes the dialog.
        close();
    }

    /**
     * 选择报销账户
     */
    @OnClick(R.id.reimbursement_layout)
    void reimbursementName() {
        showReimbursementPicker();
    }

    /**
     * 选择转出账户
     */
    @OnClick(R.id.from_layout)
    void fromLayout() {
        KeyboardUtils.hideSoftInput(wordEdit);
        // The keyboard is hidden before the bottom sheet opens and restored in
        // `onFromAssetChosen`. The list comes from the app's current book.
        new AssetSelectDialog().showForBookId(((AppCompatActivity) activity), MyApplication.getInstance().getAccountBook().getAccountBookId(), this::onFromAssetChosen);
    }

    /**
     * 类目选择
     */
    @OnClick(R.id.category_layout)
    void categoryLayout() {
        KeyboardUtils.hideSoftInput(wordEdit);
        // Only reachable while a normal bill is shown, so `billInfo` is non-null here. A choice is
        // stored as `parent-child` in `billInfo`, colours the amount, and becomes `lastCategory`
        // so later recognitions keep it.
        CategoryChoiceDialog.newInstance(true, true, false, MyApplication.getInstance().getAccountBook().getAccountBookId())
                .setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
                    @Override
                    public void onChildCategorySelected(int pid, int cid) {
                        // The saved type uses the plain parent name, while the label uses
                        // `getCategoryName(pid, cid)`, so the two can differ.
                        String typeString = ParentCategoryActions.categoryNames.get(pid) + "-" + ChildCategoryHelper.nameById.get(cid);
                        categoryInfo.setText(MoneyFormatUtils.getCategoryName(pid, cid) + "-" + ChildCategoryHelper.nameById.get(cid));
                        billInfo.setType(typeString);
                        if (pid == CategoryDefaults.INCOME_CATEGORY_ID) {
                            numInfo.setTextColor(SkinCompatResources.getColor(activity, R.color.moneyIncome));
                        } else {
                            numInfo.setTextColor(SkinCompatResources.getColor(activity, R.color.moneyPay));
                        }
                        lastCategory = billInfo.getType();
                        updateBalanceTip();
                        AppExecutors.postToMainDelayed(this::restoreKeyboardAfterChild, 200);
                    }

                    @Override
                    public void onParentCategorySelected(int pid) {
                        String typeString = ParentCategoryActions.categoryNames.get(pid);
                        categoryInfo.setText(typeString);
                        // A parent-only pick is saved with the fixed child name `其他`, while the
                        // label shows just the parent.
                        billInfo.setType(typeString + "-其他");
                        if (pid == CategoryDefaults.INCOME_CATEGORY_ID) {
                            numInfo.setTextColor(SkinCompatResources.getColor(activity, R.color.moneyIncome));
                        } else {
                            numInfo.setTextColor(SkinCompatResources.getColor(activity, R.color.moneyPay));
                        }
                        lastCategory = billInfo.getType();
                        updateBalanceTip();
                        AppExecutors.postToMainDelayed(this::restoreKeyboardAfterParent, 200);
                    }

                    private void restoreKeyboardAfterParent() {
                        KeyboardUtils.showSoftInput(wordEdit);
                    }

                    private void restoreKeyboardAfterChild() {
                        KeyboardUtils.showSoftInput(wordEdit);
                    }
                })
                .setDismissCallback(this::scheduleCategoryFocus)
                .show(activity.getSupportFragmentManager(), "category_choice");
    }

    /**
     * 选择转入账户
     */
    @OnClick(R.id.to_layout)
    void toLayout() {
        KeyboardUtils.hideSoftInput(wordEdit);
        new AssetSelectDialog().showForBookId(((AppCompatActivity) activity), MyApplication.getInstance().getAccountBook().getAccountBookId(), this::onToAssetChosen);
    }

    /**
     * 选择日期
     */
    @OnClick(R.id.choice_time)
    void choiceTime() {
        KeyboardUtils.hideSoftInput(wordEdit);
        // The picker opens at the bill's current time, which may be a recognised date.
        ChoiceDateDialog picker = ChoiceDateDialog.newInstance(time, false, true);
        picker.setDateSelectListener(this::onDateChosen);
        picker.setCancelListener(this::scheduleTimeFocus);
        picker.show(activity.getSupportFragmentManager(), "choiceDate");
    }

    /**
     * Hands the current entry to the full editor screen. A transfer sends amount and both account
     * ids; a normal bill sends `billInfo`, time, account, reimbursement and tags. The bundle is
     * filled before the text is cleared, so the reset triggered by clearing does not affect it.
     */
    @OnClick(R.id.expand_btn)
    void expandBtn() {
        Bundle bundle = new Bundle();
        if (transfer != null) {
            ModuleTransfer data = new ModuleTransfer();
            data.setCost(billInfo == null ? 0 : MoneyFormatUtils.parseDoubleSafe(billInfo.getNumber()));
            data.setFromAssetId(transfer.getFromAsset().getAssetId());
            data.setToAssetId(transfer.getToAsset().getAssetId());
            bundle.putLong("time", time);
            bundle.putParcelable(ModuleTransfer.class.getSimpleName(), data);
        } else {
            bundle.putParcelable("billInfo", billInfo);
            bundle.putLong("time", time);
            if (asset != null) {
                bundle.putLong("assetId", asset.getAssetId());
            }
            if (reimbursementAsset != null) {
                bundle.putLong("reimbursementId", reimbursementAsset.getAssetId());
            }
            if (tags != null && tags.size() > 0) {
                bundle.putParcelableArrayList("tags", (ArrayList) tags);
            }
        }
        wordEdit.setText("");
        bundle.putBoolean("inAsset", assetPreset);

        ActivityLauncher.startActivityWithExtras(activity, AddBillActivity.class, bundle);
        close();
    }

    /**
     * 修改账单金额
     */
    @OnClick(R.id.num_layout)
    void numLayout() {
        // Accepts digits with a decimal point. Invalid input only shows a toast and keeps the old
        // amount. The label and `billInfo` are updated together so the balance check and the save
        // use the same value.
        KeyboardUtils.hideSoftInput(wordEdit);
        CommonInputDialog.newInstanceWithType("账单金额", "请输入账单金额",
                activity.getString(R.string.confirm), activity.getString(R.string.cancel), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setListener(new CommonInputDialog.InputListener() {
                    @Override
                    public void onConfirm(String value) {
                        if (!TextUtils.isEmpty(value) && MoneyFormatUtils.isNumeric(value)) {
                            numInfo.setText(value);
                            if (billInfo != null) {
                                billInfo.setNumber(value);
                            }
                        } else {
                            ToastUtils.showShort("请输入正确的金额");
                        }
                        updateBalanceTip();
                        AppExecutors.postToMainDelayed(this::restoreKeyboardAfterConfirm, 200);
                    }

                    @Override
                    public void cancel() {
                        AppExecutors.postToMainDelayed(this::restoreKeyboardAfterCancel, 200);
                    }

                    private void restoreKeyboardAfterConfirm() {
                        KeyboardUtils.showSoftInput(wordEdit);
                    }

                    private void restoreKeyboardAfterCancel() {
                        KeyboardUtils.showSoftInput(wordEdit);
                    }
                })
                .show(activity.getSupportFragmentManager(), "tip");
    }

    /**
     * 选择账本
     */
    @OnClick(R.id.book_layout)
    void bookLayout() {
        // The picked book goes to `setAccountBook`, and the popup is shown above the book row.
        new AccountBookPopupManager(activity, this::setAccountBook).showAbove(bookLayout);
    }


    /**
     * The key holds today's local date, so a new day starts a new count at 0. Every successful
     * save adds 1, whatever the user's `vipType`.
     */
    private void incrementAiUsage() {
        String prefKey = "ai_bill_" + TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        int count = SPStaticUtils.getInt(prefKey, 0);
        SPStaticUtils.put(prefKey, count + 1);
    }


    /**
     * Save path for tap and IME Done, which always closes the dialog. A transfer needs `billInfo`
     * as well, since its amount is read from it. With no `billInfo`, only the button is greyed
     * out. The daily limit check is the same as in `addBillAgain`.
     */
    void addBill() {
        int aiUsage = 0;
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            aiUsage = getAiUsageToday();
            if (aiUsage >= 5) {
                VipManager.showVipTip((AppCompatActivity) activity, "智能记账", "非会员每日可使用5次智能记账");
                return;
            }
        }
        disableAddButton();
        if (transfer != null && billInfo != null) {
            AddBillTipAction.addOrIncrementTip(wordEdit.getText().toString());
            transfer.setCost(MoneyFormatUtils.parseDoubleSafe(billInfo.getNumber()));
            transfer.setTime(time);
            TransferAiSaver.saveTransferAI(transfer);
            close();
            if (callback != null) {
                callback.complete();
            }
            incrementAiUsage();
        } else if (billInfo != null) {
            AddBillTipAction.addOrIncrementTip(wordEdit.getText().toString());
            // The save runs on a background thread with values captured beforehand, as in the
            // long-press save, so clearing billInfo a few lines below does not affect it.
            saveBillAsync();
            ToastUtils.showShort("添加账单成功");
            if (callback != null) {
                callback.complete();
            }
            billInfo = null;
            // `close` fires the dismiss listener, so `Callback2.dismiss` follows `complete` here.
            close();
            incrementAiUsage();
        }
    }

    /**
     * Replaces everything after the last `#` with the chosen name and a space; the space closes
     * the tag for `extractTags`. For example, `lunch 20 #fo` with tag `food` becomes `lunch 20
     * #food `.
     */
    private void insertTag(String tagName) {
        String text = wordEdit.getText().toString();
        int index = text.lastIndexOf("#");
        if (index != -1) {
            int insert = index + 1;
            String newText = text.substring(0, insert) + tagName + " ";
            wordEdit.setText(newText);
            wordEdit.setSelection(newText.length());
        }
    }

    /**
     * Tint and clickability always change together, so the button's colour shows whether a save is
     * possible.
     */
    private void enableAddButton() {
        addBtn.setClickable(true);
        addBtn.setFocusable(true);
        addBackground.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(activity, R.color.colorPrimary)));
    }

    private void disableAddButton() {
        addBtn.setClickable(false);
        addBtn.setFocusable(false);
        addBackground.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(activity, R.color.colorPrimaryAlpha30)));
    }

    /**
     * Updates `tags` and `inputText` on every edit. Text that is empty, or for which
     * `containsChineseNumeral` returns false, resets everything, including `time` to
     * `defaultTime`. Other text is sent to background recognition with the book id and input
     * captured now.
     */
    private void analyzeInput(Editable s) {
        String text = s.toString();
        tags = extractTags(text);
        inputText = removeTags(text, tags);

        // 输入为空或无法识别时，清空识别结果
        if (TextUtils.isEmpty(inputText) || !MoneyFormatUtils.containsChineseNumeral(inputText)) {
            billInfo = null;
            transfer = null;
            time = defaultTime;
            dateText.setText(DateUtils.getDayOfMonth(time) + "");
            analysisLayout.setVisibility(View.GONE);
            disableAddButton();
            assetLayout.setVisibility(View.VISIBLE);
            reimbursementLayout.setVisibility(View.VISIBLE);
            tagBtn.setVisibility(View.VISIBLE);
            updateBalanceTip();
            return;
        }

        String currentInput = inputText;
        long bookId = accountBook.getAccountBookId();
        // Locals are captured so the background task is not affected by later edits; staleness is
        // checked again in `onRecognized`.
        AppExecutors.executeIo(() -> recognizeAsync(bookId, currentInput));
    }

    /**
     * Puts a -1 "no account" entry at index 0. A list size of 1 therefore means the book has no
     * real accounts, and an offer to create one is shown instead.
     */
    private void showAssetPicker() {
        List<Asset> assets = AssetManager.getAssetParentList(MyApplication.getInstance().getAccountBook().getAccountBookId());
        Asset noAsset = new Asset();
        noAsset.setAssetName("无账户");
        noAsset.setAssetIcon("ic_no_asset");
        noAsset.setAssetId(-1L);
        assets.add(0, noAsset);
        if (assets.size() == 1) {
            CommonDialog.newInstance("资产账户", "当前未创建可用的资产账户，请先创建，创建后可在首页底部资产页进行管理", "去创建", "取消").setListener(new CommonDialog.DialogActionListener() {
                @Override
                public void onConfirm() {
                    new AssetTypeChoiceDialog().show(activity, false, true);
                }

                @Override
                public void cancel() {

                }
            }).show(activity.getSupportFragmentManager(), "tip");
            return;
        }
        assetPicker.setOnAssetSelectedListener(this::onAssetChosen);
        assetPicker.setTitle("选择账户");
        assetPicker.setAssets(assets);
        if (!assetPicker.isShowing()) {
            assetPicker.showAboveView(assetName);
        }
    }

    /**
     * Same layout as the account picker, listing reimbursement accounts; confirming the empty-list
     * prompt opens the reimbursement creation screen.
     */
    private void showReimbursementPicker() {
        List<Asset> reimbursements = AssetRepository.listVisibleReimburseAssets();
        Asset noAsset = new Asset();
        noAsset.setAssetName("不报销");
        noAsset.setAssetIcon("ic_data_no_baoxiao");
        noAsset.setAssetId(-1L);
        reimbursements.add(0, noAsset);
        if (reimbursements.size() == 1) {
            CommonDialog.newInstance("报销账户", "当前未创建可用的报销账户，请先创建，创建后可在首页底部资产页进行管理", "去创建", "取消").setListener(new CommonDialog.DialogActionListener() {
                @Override
                public void onConfirm() {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(AssetTypeInfo.class.getSimpleName(), new AssetTypeInfo("报销", "ic_asset_baoxiao", 9));
                    ActivityLauncher.startActivityWithExtras(activity, AddReimbursementActivity.class, bundle);
                }

                @Override
                public void cancel() {

                }
            }).show(activity.getSupportFragmentManager(), "tip");
            return;
        }
        assetPicker.setOnAssetSelectedListener(this::onReimbursementChosen);
        assetPicker.setTitle("选择报销账户");
        assetPicker.setAssets(reimbursements);
        if (!assetPicker.isShowing()) {
            assetPicker.showAboveView(reimbursementName);
        }
    }

    private void onReimbursementChosen(Asset selectedReimbursement) {
        if (selectedReimbursement.getAssetId() == -1) {
            reimbursementAsset = null;
        } else {
            reimbursementAsset = selectedReimbursement;
        }
        refreshReimbursement();
    }

    /**
     * Must build the same `ai_bill_` + `yyyy-MM-dd` key as `incrementAiUsage`, or the daily limit
     * stops matching the counter.
     */
    private int getAiUsageToday() {
        String date = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        String prefKey = "ai_bill_" + date;
        return SPStaticUtils.getInt(prefKey, 0);
    }

    /**
     * Does nothing when the setting is off. The amount is read from the displayed label, not from
     * `billInfo`. Only normal bills whose type does not start with the income prefix are checked.
     * For an asset type other than 2, the rounded balance is compared. For type 2 with a positive
     * current quota, the rounded remaining quota is compared. Example: balance 10.004 rounds to
     * 10.00, and an amount of 12 gives -2, so the first warning shows.
     */
    private void updateBalanceTip() {
        if (!SettingAction.isShowBalanceTip()) {
            return;
        }
        double numberFiled = 0;
        if (!TextUtils.isEmpty(numInfo.getText())) {
            numberFiled = MoneyFormatUtils.parseDoubleSafe(numInfo.getText().toString());
        }
        if (transfer == null && billInfo != null && !TextUtils.isEmpty(billInfo.getType()) && !billInfo.getType().startsWith("收入") && numberFiled > 0) {
            if (asset != null && asset.getAssetType() != 2 && MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) - numberFiled < 0) {
                assetNumTip.setVisibility(View.VISIBLE);
                assetNumTip.setText("余额不足");
                return;
            }
        }
        if (transfer == null && billInfo != null && !TextUtils.isEmpty(billInfo.getType()) && !billInfo.getType().startsWith("收入") && numberFiled > 0) {
            if (asset != null && asset.getAssetType() == 2 && asset.getCurrentQuota() > 0 && MoneyFormatUtils.roundTo2Decimals(asset.getRemainderQuota()) - numberFiled < 0) {
                assetNumTip.setVisibility(View.VISIBLE);
                assetNumTip.setText("额度不足");
                return;
            }
        }
        assetNumTip.setVisibility(View.GONE);
    }

    /**
     * Removes each `#tag` and then every space, so `lunch 20 #food ` with tags `[food]` gives
     * `lunch20`. A `#` with no closing space stays in the result.
     */
    private String removeTags(String text, List<String> tags) {
        if (tags == null) {
            return text;
        }
        String result = text;
        for (String tag : tags) {
            result = result.replace("#" + tag, "");
        }
        return result.replace(" ", "");
    }

    /**
     * A tag runs from a `#` to the next space after it. A later `#` restarts the span, and a space
     * before any `#` is overwritten by the next space. For `a b #c d`, only `#c` (indexes 4 to 6)
     * is highlighted. After that, the text after the last `#` is used as a live tag search while
     * no space follows it.
     */
    private void highlightTags(Editable s) {
        String string = s.toString();

        for (ForegroundColorSpan span : s.getSpans(0, s.length(), ForegroundColorSpan.class)) {
            s.removeSpan(span);
        }
        for (BackgroundColorSpan span : s.getSpans(0, s.length(), BackgroundColorSpan.class)) {
            s.removeSpan(span);
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(SkinCompatResources.getColor(activity, R.color.black));
        // Removes spans from an earlier pass and resets the whole text to black so no stale
        // highlighting is left after edits.
        s.setSpan(colorSpan, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 标签高亮
        if (!TextUtils.isEmpty(string) && string.contains("#")) {
            char[] chars = string.toCharArray();
            int startIndex = -1;
            int endIndex = -1;
            for (int i = 0; i < chars.length; i++) {
                char aChar = chars[i];
                if (aChar == '#') {
                    startIndex = i;
                }
                if (aChar == ' ') {
                    endIndex = i;
                }
                if (startIndex != -1 && endIndex != -1 && endIndex > startIndex) {
                    s.setSpan(new ForegroundColorSpan(SkinCompatResources.getColor(activity, R.color.colorPrimaryDark)),
                            startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    s.setSpan(new BackgroundColorSpan(SkinCompatResources.getColor(activity, R.color.colorPrimaryLight)),
                            startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    startIndex = -1;
                    endIndex = -1;
                }
            }
            int lastAtIndex = string.lastIndexOf("#");
            if (lastAtIndex != -1) {
                string = string.substring(lastAtIndex);
                if (!string.contains(" ")) {
                    if (string.equals("#")) {
                        // A bare `#` searches with a null keyword instead of an empty one.
                        showTagTip(null);
                    } else {
                        showTagTip(string.substring(1));
                    }
                }
            }
        }
    }

    /**
     * 搜索账本标签
     *
     * @param keyword 关键字
     */
    private void showTagTip(String keyword) {
        // Searches the dialog's selected book and hides the popup when nothing matches, so it
        // never shows an empty list.
        List<Tag> tags = TagRepository.searchTagsForBook(keyword, accountBook.getAccountBookId());
        if (tags == null || tags.size() == 0) {
            tagPopup.dismiss();
            return;
        }
        tagPopup.setTags(tags);
        if (!tagPopup.isShowing()) {
            tagPopup.showAboveAnchor(wordEdit);
        }
    }

    /**
     * Tips are hidden for empty text, text with `#`, or text for which `containsChineseNumeral`
     * returns true. Otherwise they are shown only when `loadTips` reports that it found some.
     */
    private void updateWordTip(Editable s) {
        String text = s.toString();
        if (!SettingAction.isShowWordTip()) {
            return;
        }
        // 显示智能快捷记账提示
        if (TextUtils.isEmpty(text) || text.contains("#") || MoneyFormatUtils.containsChineseNumeral(text)) {
            wordTipPopup.dismiss();
        } else if (wordTipPopup.loadTips(text)) {
            wordTipPopup.showAsDropDown(wordEdit);
        } else {
            wordTipPopup.dismiss();
        }
    }

    /**
     * Uses the same `#`-to-space pairing as `highlightTags` but skips empty tags, so `# ` adds
     * nothing. It returns null when the text has no `#`.
     */
    private List<String> extractTags(String text) {
        List<String> tags = null;
        if (!TextUtils.isEmpty(text) && text.contains("#")) {
            tags = new ArrayList<>();
            char[] chars = text.toCharArray();
            int startIndex = -1;
            int endIndex = -1;
            for (int i = 0; i < chars.length; i++) {
                char aChar = chars[i];
                if (aChar == '#') {
                    startIndex = i;
                }
                if (aChar == ' ') {
                    endIndex = i;
                }
                if (startIndex != -1 && endIndex != -1 && endIndex > startIndex) {
                    if (endIndex > startIndex + 1) {
                        tags.add(text.substring(startIndex + 1, endIndex));
                    }
                    startIndex = -1;
                    endIndex = -1;
                }
            }
        }
        return tags;
    }

    /**
     * A missing result or amount resets the analysis like `analyzeInput` does, except that `time`
     * is left unchanged. A recognised date that is not positive becomes the current time.
     */
    private void applyRecognition(BillRecognizeResult result) {
        if (result == null || result.getAmount() == null) {
            billInfo = null;
            transfer = null;
            analysisLayout.setVisibility(View.GONE);
            disableAddButton();
            assetLayout.setVisibility(View.VISIBLE);
            reimbursementLayout.setVisibility(View.VISIBLE);
            tagBtn.setVisibility(View.VISIBLE);
            updateBalanceTip();
            return;
        }

        if (result.getDate() != null) {
            time = result.getDate().getTimeInMillis();
            if (time <= 0) {
                time = System.currentTimeMillis();
            }
        } else {
            time = defaultTime;
        }
        dateText.setText(DateUtils.getDayOfMonth(time) + "");

        String numberString;
        // Whole amounts lose their decimals: 25.0 becomes `25`, while 25.5 stays `25.5`.
        if (result.getAmount().doubleValue() % 1 == 0) {
            numberString = String.valueOf(result.getAmount().intValue());
        } else {
            numberString = String.valueOf(result.getAmount());
        }

        billInfo = new BillInfo();
        billInfo.setNumber(numberString);
        billInfo.setMessage(inputText);
        billInfo.setRemark(result.getRemark());

        // A transfer or repayment keeps type 1 when recognised as 1 and is set to 2 otherwise. The
        // transfer layout is shown only when both accounts are known. Otherwise `transfer` is
        // cleared and the input is treated as a normal bill.
        if (result.isTransferOrRepay()) {
            transfer = new TransferAI();
            transfer.setType(result.getType() == 1 ? 1 : 2);
            if (result.getFromAsset() != null) {
                transfer.setFromAsset(result.getFromAsset());
            }
            if (result.getToAsset() != null) {
                transfer.setToAsset(result.getToAsset());
            }
            if (assetPreset && transfer.getFromAsset() == null && asset != null) {
                transfer.setFromAsset(asset);
            }
            if (transfer.getFromAsset() != null && transfer.getToAsset() != null) {
                analysisLayout.setVisibility(View.VISIBLE);
                categoryLayout.setVisibility(View.GONE);
                fromLayout.setVisibility(View.VISIBLE);
                toLayout.setVisibility(View.VISIBLE);
                enableAddButton();
                fromInfo.setText(transfer.getFromAsset().getAssetName());
                toInfo.setText(transfer.getToAsset().getAssetName());
                numInfo.setText(numberString);
                numInfo.setTextColor(SkinCompatResources.getColor(activity, R.color.black));
                assetLayout.setVisibility(View.GONE);
                reimbursementLayout.setVisibility(View.GONE);
                tagBtn.setVisibility(View.GONE);
                updateBalanceTip();
                return;
            }
        }
        transfer = null;
        applyCategory(result, numberString);
        updateBalanceTip();
    }

    /**
     * Category priority is `lastCategory` first, then the recognised parent and child entity
     * names, then the parent with `其他`, then the raw parent and child name strings. The recognised
     * account replaces `asset` unless one was preset.
     */
    private void applyCategory(BillRecognizeResult result, String numberString) {
        if (!assetPreset && result.getAsset() != null) {
            asset = result.getAsset();
            refreshAsset();
        }
        String typeString;
        if (!TextUtils.isEmpty(lastCategory)) {
            typeString = lastCategory;
        } else {
            typeString = result.getParentName() + "-" + result.getChildName();
        }
        if (TextUtils.isEmpty(lastCategory)) {
            if (result.getParentCategory() != null && result.getChildCategory() != null) {
                typeString = result.getParentCategory().getCategoryName() + "-" + result.getChildCategory().getCategoryName();
            } else if (result.getParentCategory() != null) {
                typeString = result.getParentCategory().getCategoryName() + "-其他";
            }
        }
        billInfo.setType(typeString);
        analysisLayout.setVisibility(View.VISIBLE);
        categoryLayout.setVisibility(View.VISIBLE);
        fromLayout.setVisibility(View.GONE);
        toLayout.setVisibility(View.GONE);
        assetLayout.setVisibility(View.VISIBLE);
        reimbursementLayout.setVisibility(View.VISIBLE);
        tagBtn.setVisibility(View.VISIBLE);
        enableAddButton();
        categoryInfo.setText(typeString);

        String[] split = typeString.split("-");
        String pName = split[0];
        String cName = "";
        if (split.length > 1) {
            cName = split[1];
        }
        // 子类目挂在上级子类目下时，显示上级子类目名称
        ParentCategory parent = ParentCategoryActions.findCategoryByName(pName);
        String paName = "";
        if (parent != null) {
            ChildCategory child = ChildCategoryHelper.findIdAndChildByParentAndName(parent.getCategoryId(), cName);
            if (child != null && child.getParentChildCategoryId() > 0 && ChildCategoryHelper.parentChildIdById.containsKey(child.getCategoryId())) {
                int paId = ChildCategoryHelper.parentChildIdById.get(child.getCategoryId());
                if (ChildCategoryHelper.nameById.containsKey(paId)) {
                    paName = ChildCategoryHelper.nameById.get(paId);
                    categoryInfo.setText((ChildCategoryHelper.nameById.get(paId) + "-" + cName));
                }
            }
        }
        if (!TextUtils.isEmpty(billInfo.getRemark())) {
            // Category names are removed from the remark so it holds only the remaining free text.
            billInfo.setRemark(billInfo.getRemark().replace(pName, "").replace(cName, "").replace(paName, ""));
        }

        numInfo.setText(numberString);
        if (typeString.startsWith("收入-")) {
            numInfo.setTextColor(SkinCompatResources.getColor(activity, R.color.moneyIncome));
        } else {
            numInfo.setTextColor(SkinCompatResources.getColor(activity, R.color.moneyPay));
        }
        // The category-linked account is used only when nothing is preset or recognised, the user
        // has not picked one by hand, and the default account setting is 0.
        if (!assetPreset && result.getAsset() == null && autoSelectAsset && SettingAction.getDefaultAssetId() == 0) {
            long assetId = CategoryAssetAction.getAssetIdByName(typeString);
            if (assetId != -1) {
                Asset linkedAsset = AssetRepository.findAssetInCurrentBook(assetId);
                if (linkedAsset != null) {
                    asset = linkedAsset;
                    refreshAsset();
                }
            }
        }
    }

    /**
     * Meant to be called before `show`. It pins the account for this dialog so recognition cannot
     * replace it; null leaves the current choice.
     */
    public AddBillDialog presetAsset(Asset selectedAsset) {
        if (selectedAsset != null) {
            assetPreset = true;
            asset = selectedAsset;
            refreshAsset();
            ImageUtils.setIconImageForVip(activity, assetIcon, asset.getCurrentIcon());
        }
        return this;
    }

    public AddBillDialog setReimbursementAsset(Asset selectedAsset) {
        if (selectedAsset != null) {
            reimbursementAsset = selectedAsset;
            refreshReimbursement();
        }
        return this;
    }

    public AddBillDialog setCallback(Callback2 callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Replaces both the current and fallback time but does not re-run recognition on existing
     * text.
     */
    public void setDate(long time) {
        this.time = time;
        this.defaultTime = time;
        dateText.setText(DateUtils.getDayOfMonth(time) + "");
        refreshAsset();
        refreshReimbursement();
    }

    public void close() {
        KeyboardUtils.hideSoftInput(wordEdit);
        dialog.dismiss();
    }

    /**
     * Drops an account whose non-empty `showBook` list does not include the app's current book,
     * then shows the dialog and starts an account sync.
     */
    public void show() {
        if (asset != null && !asset.getShowBook().isEmpty() && !asset.getShowBook().contains(MyApplication.getInstance().getAccountBook().getAccountBookId())) {
            asset = null;
            refreshAsset();
        }
        dialog.show();
        AssetSyncManager.syncAssetsIfLoggedIn();
    }


    /**
     * `complete` is called only by `addBill` after a save; a long-press save does not call it.
     * `dismiss` is called on every dismissal.
     */
    public interface Callback2 {
        void complete();

        void dismiss();
    }
}
